/*
 * Hosts two scene pages, ManualSceneFragment first and AutoSceneFragment second, in a ViewPager
 * kept in step with a TabLayout in both directions. A create button opens SceneActivity with no
 * scene unless SettingManager.verify returns true. When the fragment is shown again, or on socket
 * code 2, it requests the scene list for the current tab: getSceneList(1) for tab 0 and
 * getSceneList(0) for any other tab.
 */
package com.normevex.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.SceneManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity.scene.SceneActivity;
import com.normevex.ui.adapter.MyFragmentStatePagerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.NoScrollViewPager;

import java.util.ArrayList;

public class AutomationFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ImageView mIvCreate;
    private ArrayList<BaseFragment> pagers;
    private NoScrollViewPager mViewPager;

    @Override
    protected int getLayout() {
        return R.layout.fragment_automation;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View v) {
        mIvCreate = v.findViewById(R.id.automation_img_right);
        mTabLayout = v.findViewById(R.id.automation_tab);
        // Tab selection moves the pager, and the page listener added in initViewPager moves the
        // tabs, so the two stay in step.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = mTabLayout.getSelectedTabPosition();
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initViewPager(v);
        mIvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from verify ends the click, and no activity is opened.
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 5, null)) {
                    return;
                }
                // Null is passed in place of a SceneTable, unlike the card click in
                // AutoSceneFragment, which passes the clicked scene.
                SceneActivity.startActivity((BaseActivity) getActivity(), null);
            }
        });
    }


    private void initViewPager(View v) {
        pagers = new ArrayList<>();
        pagers.add(new ManualSceneFragment());
        pagers.add(new AutoSceneFragment());
        mViewPager = v.findViewById(R.id.scene_viewPager);
        FragmentManager fragmentManager = getChildFragmentManager();
        MyFragmentStatePagerAdapter homeAdapter = new MyFragmentStatePagerAdapter(fragmentManager, pagers);
        mViewPager.setAdapter(homeAdapter);
        // The limit equals the page count (2), so both pages stay attached while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(pagers.size());
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(
                    ContextCompat.getColor(getActivity(), R.color.colorHomeBg),
                    ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
            // Tab 0 (ManualSceneFragment) loads type 1 and tab 1 (AutoSceneFragment) loads type 0,
            // matching the type check in AutoSceneFragment's code-1 handler.
            if (mTabLayout.getSelectedTabPosition() == 0) {
                SceneManager.getManager().getSceneList(1);
            } else {
                SceneManager.getManager().getSceneList(0);
            }
        }
    }


    @Subscribe
    public void SocketEvent(SocketEvent event) {
        switch (event.getCode()) {
            // Code 2 reloads the current tab's list with the same tab-to-type mapping as
            // onHiddenChanged.
            case 2:
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    SceneManager.getManager().getSceneList(1);
                } else {
                    SceneManager.getManager().getSceneList(0);
                }
                break;
        }
    }
}
