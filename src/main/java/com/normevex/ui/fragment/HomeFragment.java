/*
 * Runs the home screen: a header whose title shows the current area name, an image banner, a
 * voice-helper button, and a two-page view pager (group page and scene page) tied to a tab layout.
 * Edit mode is a flag held in SettingManager; setEditor reads it to restyle the header, lock
 * paging and hide the activity's bottom layout, while the title click, tab listener, back press
 * and sort saving all check it first. Data arrives as Otto bus events: area events refill the area
 * list and refresh the title, login and socket events clear it, and scene and push events drive
 * one shared snackbar. initBander uses the banner view found in initView, so initView has to have
 * run before initData.
 */
package com.normevex.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.bean.request.sort_req;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UpdateEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity._PopWindow;
import com.normevex.ui.activity.bottom.BottomVoiceTool;
import com.normevex.ui.adapter.MyFragmentStatePagerAdapter;
import com.normevex.ui.adapter.WebBannerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.fragment.sonview.HomePagerViewGroup;
import com.normevex.ui.fragment.sonview.HomePagerViewScene;
import com.normevex.ui.view.NoScrollViewPager;
import com.normevex.ui.view.X2SnackBar;
import com.normevex.ui.view.banner.BannerLayout;
import com.normevex.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private NoScrollViewPager        mHomeViewpager;
    private LinearLayout             mHomeHead;
    private ImageView                mHomeLeft;
    private ImageView                mHomeRight;
    private TextView                 mHomeTitle;
    private ViewPagerIndicator       mIndicatorLine;//mHomeViewpager指示器
    private TabLayout                mTabLayout;//设备控制的tab
    private BannerLayout               banner;//轮播图
    /**
     * Fixed order: index 0 is the group page and index 1 the scene page, so a tab position is used
     * directly as a pager index.
     */
    private List<BaseFragment>       pagers;
    private List<String>             images           = new ArrayList<>();
    /**
     * Replaced wholesale when an area event arrives and cleared on certain login and socket
     * events; the index returned by the area popup is looked up in this list.
     */
    private List<AreaTable> areaEntities     = new ArrayList<>();
    /**
     * Both permissions must be granted before the voice tool opens.
     */
    private String[]                 recPermission    = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS
    };
    private FloatingActionButton     mTalkingHelper;
    /**
     * Created on the first scene-activating event and then reused; the later success and failure
     * events only update it if it already exists.
     */
    X2SnackBar                       snack            = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        banner = view.findViewById(R.id.main_banner);
        mIndicatorLine = view.findViewById(R.id.main_indicator);
        mHomeHead = view.findViewById(R.id.frag_home_head);
        mHomeTitle = view.findViewById(R.id.frag_home_title);
        mHomeLeft = view.findViewById(R.id.frag_home_left);
        mHomeRight = view.findViewById(R.id.frag_home_right);
        //设置按钮图
        Drawable locIcon = getResources().getDrawable(R.drawable.bg_home_title_img_location);
        // setCompoundDrawables draws each drawable within its own bounds, so the sizes are set
        // first: 22dp for the location icon on the left and 15dp for the arrow on the right.
        locIcon.setBounds(0, 0, PxUtil.dip2px(getActivity(), 22), PxUtil.dip2px(getActivity(), 22));
        Drawable arrIcon = getResources().getDrawable(R.drawable.ic_arrow_down);
        arrIcon.setBounds(0, 0, PxUtil.dip2px(getActivity(), 15), PxUtil.dip2px(getActivity(), 15));
        mHomeTitle.setCompoundDrawables(locIcon, null, arrIcon, null);
        mHomeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title opens the area picker only outside edit mode, and only when
                // SettingManager.verify returns false.
                if (SettingManager.getManager().isHomeGroupEdited()) return;
                if(areaEntities == null) return;
                if (SettingManager.getManager().verify((BaseActivity) getActivity(), 1, null)) {
                    return;
                }
                // Request code 903 is matched in onActivityResult, which reads the chosen area
                // index.
                _PopWindow.show(getActivity(), R.color.toolbarBackColor, 903);
            }
        });
        //编辑时的左右按钮点击事件
        mHomeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before setEditor because setEditor picks every style from
                // the flag's current value.
                if (SettingManager.getManager().isHomeGroupEdited()) {
                    SettingManager.getManager().setHomeGroupEdit(false);
                    setEditor();
                }
            }
        });
        mHomeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts on the group page in edit mode: it posts code 3 when not all items are
                // selected and code 4 when all are, so each press toggles select-all; the button's
                // look is updated later by the code 5 handler.
                if (SettingManager.getManager().isHomeGroupEdited() && pagers.get(mHomeViewpager.getCurrentItem()) instanceof HomePagerViewGroup) {
                    if (!((HomePagerViewGroup) pagers.get(mHomeViewpager.getCurrentItem())).getmHomeAdapter().isAllSelect()) {
                        BusProvider.getInstance().post(new UpdateEvent(3));
                    } else {
                        BusProvider.getInstance().post(new UpdateEvent(4));
                    }
                }
            }
        });
        initTabLayout(view);
        initViewPager(view);
    }

    //绑定设备/情景模式的界面跳转
    private void initTabLayout(View view) {
        mTabLayout = view.findViewById(R.id.home_scene_tab);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // During edit mode any tab change is undone by selecting tab 0, which keeps the
                // group page shown; when tab 0 is already the selected tab, select() only triggers
                // onTabReselected, so this does not loop.
                if(SettingManager.getManager().isHomeGroupEdited()){
                    mTabLayout.getTabAt(0).select();
                    return;
                }
                // Because tabs and pagers share the same order, the selected position maps
                // straight to the page index.
                int index = mTabLayout.getSelectedTabPosition();
                mHomeViewpager.setCurrentItem(index, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewPager(View view) {
        pagers = new ArrayList<>();
        pagers.add(new HomePagerViewGroup());
        pagers.add(new HomePagerViewScene());
        mTalkingHelper = view.findViewById(R.id.talking_helper);
        mHomeViewpager = view.findViewById(R.id.home_scene_viewPager);
        mHomeViewpager.setCanScroll(true);//是否可以滑动
        FragmentManager fm = getChildFragmentManager();
        MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(fm, pagers);
        mHomeViewpager.setAdapter(adapter);
        // The limit equals the page count (2), so both pages stay alive and neither is rebuilt
        // when switching.
        mHomeViewpager.setOffscreenPageLimit(pagers.size());
        // Swiping the pager moves the tab indicator, while the tab listener above moves the pager,
        // keeping the two in step both ways.
        mHomeViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTalkingHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).setPermissionCallback(new BaseActivity.PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        BottomVoiceTool.startActivity((BaseActivity) getActivity());
                    }
                });
                ((BaseActivity) getActivity()).requestPermission(recPermission);//开始申请语音录制权限
            }
        });
    }

    private void updateTalking() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mTalkingHelper.setVisibility(SettingManager.getManager().isTalking() ? View.VISIBLE : View.INVISIBLE);
    }

    private void initBander() {
        WebBannerAdapter adapter = new WebBannerAdapter(getActivity(), images);
        adapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int index) {
            }
        });
        // The banner shows the images list, which initData fills before calling this method.
        banner.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        //轮播图
        images.add("http://media.example/public/uploads/20181018/f9c0fdf17f94bafa8356509ece696b03.jpg");
        images.add("http://media.example/public/uploads/20181105/26bb8b81e12e144d55051dfec0144259.png");
        images.add("http://media.example/public/uploads/20181018/57c453c730998980b5f98c29d2996631.png");
        initBander();
    }

    private void updateTitle() {
        String areaName = getString(R.string.my_home);
        if (LoginManager.getManager().isLogin()) {
            // Falls back to the my_home string when logged out or when nothing matches; the last
            // matching entry wins. For example, with areas whose ids are "3" and "7" and a user
            // inAreaId of "7", the title becomes the name of area "7".
            for (AreaTable model : areaEntities) {
                //如果是已经保存的列表中
                String inAreaId = LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0";
                if (model.areaId.equals(inAreaId)) {
                    areaName = model.name;
                }
            }
        }
        mHomeTitle.setText(areaName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again: it recolors the status bar, refreshes the
        // voice button, and reloads the list behind the current tab, using groups for the user's
        // area on tab 0 and scenes otherwise.
        if (!hidden) {
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(ContextCompat.getColor(getActivity(), R.color.toolbarBackColor), ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
            updateTalking();
            // A title still showing the default name means no area has been matched yet, so the
            // area list is fetched again.
            if (getString(R.string.my_home).equals(mHomeTitle.getText().toString())) {
                AreaManager.getManager().getAreaList();
            }
            if (mTabLayout.getSelectedTabPosition() == 0) {
                GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0");
            } else {
                SceneManager.getManager().getSceneList(1);
            }
        }
    }

    /**
     * 首页编辑模式
     */
    public void setEditor() {
        // Posts code 2 only when edit mode is off, that is, when leaving it; every style choice
        // below is made from the same flag.
        if (!SettingManager.getManager().isHomeGroupEdited())
            BusProvider.getInstance().post(new UpdateEvent(2));
        ((HomeActivity) getActivity()).ultimateBar.setColorBar(SettingManager.getManager().isHomeGroupEdited() ? ContextCompat.getColor(getActivity(), R.color.colorHomeBg) : ContextCompat.getColor(getActivity(), R.color.toolbarBackColor), ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
        mHomeHead.setBackgroundColor(SettingManager.getManager().isHomeGroupEdited() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorPrimary));
        mHomeTitle.setTextColor(SettingManager.getManager().isHomeGroupEdited() ? getResources().getColor(R.color.colorBlack) : getResources().getColor(R.color.colorWhite));
        mHomeTitle.setGravity(SettingManager.getManager().isHomeGroupEdited() ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        mHomeLeft.setVisibility(SettingManager.getManager().isHomeGroupEdited() ? View.VISIBLE : View.GONE);
        mHomeRight.setVisibility(SettingManager.getManager().isHomeGroupEdited() ? View.VISIBLE : View.GONE);
        ((HomeActivity) getActivity()).setBottonLayoutShow(!SettingManager.getManager().isHomeGroupEdited());
        // In edit mode paging is locked and the title shows a selection count starting at 0;
        // leaving edit mode restores the area name through updateTitle.
        if (SettingManager.getManager().isHomeGroupEdited()) {
            mHomeViewpager.setCanScroll(false);
            mHomeTitle.setText(getResources().getString(R.string.public_select_count, 0));
        } else {
            mHomeViewpager.setCanScroll(true);
            updateTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 903:
                    // The popup returns the chosen position under "value", defaulting to 0, and
                    // that position indexes areaEntities.
                    int index = data.getIntExtra("value", 0);
                    AreaTable model = areaEntities.get(index);
                    LoginManager.getManager().changeInArea(model.areaId);
                    break;
            }
        }
    }

    /**
     * 清空区域列表并刷新标题
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        // Codes -3 and -4 empty the area list, so updateTitle falls back to the default home name.
        switch (event.getCode()) {
            case -3:
            case -4:
                areaEntities.clear();
                updateTitle();

                break;
        }
    }

    @Subscribe
    public void SocketEvent(SocketEvent event) {
        // Code 2 refetches the user info; codes 3 and 12 clear the areas and reset the title, as
        // the login case does.
        switch (event.getCode()) {
            case 2:
                LoginManager.getManager().getUserInfo();
                break;
            case 3:
            case 12:
                areaEntities.clear();
                updateTitle();
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 1:
                // Each user-event case acts only while the fragment is visible and not hidden.
                if (getUserVisibleHint() && !isHidden()) {
                    AreaManager.getManager().getAreaList();
                    ((HomeActivity) getActivity()).checkAccount();
                }
                break;
            case 16:
                if (getUserVisibleHint() && !isHidden()) {
                    updateTitle();//遍历找到相同的，然后修改
                }
                break;
            case 602:
                if (getUserVisibleHint() && !isHidden())
                    GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo() != null ? LoginManager.getManager().readUserInfo().inAreaId : "0");
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 0:
            case 1:
                // The field is replaced with the list read from AreaManager rather than copied
                // into the existing one.
                areaEntities = AreaManager.getManager().readAreaList();
                updateTitle();//遍历找到相同的，然后修改
                break;
        }
    }

    @Subscribe
    public void UpdateEvent(UpdateEvent event) {
        switch (event.getCode()) {
            case 1:
                setEditor();
                break;
            case 5:
                // Syncs the right button's selected state with the adapter's all-selected state
                // and shows the number of selected items held in SettingManager.
                if (SettingManager.getManager().isHomeGroupEdited() && pagers.get(mHomeViewpager.getCurrentItem()) instanceof HomePagerViewGroup) {
                    HomePagerViewGroup agent = (HomePagerViewGroup) pagers.get(mHomeViewpager.getCurrentItem());
                    mHomeRight.setSelected(agent.getmHomeAdapter().isAllSelect());//切换全选和非全选
                    mHomeTitle.setText(getResources().getString(R.string.public_select_count, SettingManager.getManager().getHomeSelect().size()));
                }
                break;
        }
    }

    /**
     * 情景激活状态提示
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 11:
                if (getUserVisibleHint() && !isHidden()) {
                    // Lazily created here and reused by the later scene and push cases.
                    if (snack == null)
                        snack = X2SnackBar.make(this);
                    // State -2 shows the scene as in progress; if the timeout passes first, the
                    // listener switches it to state 0 with the timeout text and dismisses it.
                    snack.setState(-2)//设置状态
                            .setDuration(2)//设置显示时间
                            .setBackColor(getResources().getColor(R.color.colorPrimary))//设置背景色
                            .setTextColor(getResources().getColor(R.color.colorHomeBg))//设置字体颜色
                            .setText(getString(R.string.scene_activiting))//设置显示内容
                            //设置超时时间
                            .setTimeOut(BaseConstance.WAITING_TIMEOUT)
                            //设置超时回调
                            .addTimeOutListener(new X2SnackBar.TimeOutListener() {
                                @Override
                                public void onTimeOut() {
                                    snack.setState(0)
                                            .setText(getString(R.string.socket_time_out))
                                            .dismiss();
                                }
                            }).show();
                }
                break;
            case 17:
                if (getUserVisibleHint() && !isHidden()) {
                    // Code 17 here and push code 8002 below both end the pending snackbar with the
                    // same scene-active message.
                    if (snack != null)
                        snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                }
                break;
            case 12:
                if (getUserVisibleHint() && !isHidden()) {
                    if (snack != null) {
                        // The failure text is prefixed with the name of the scene carried by the
                        // event.
                        snack.setState(2).setText(event.getRunScene().name + getString(R.string.scene_not_active)).dismiss();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 8002:
                if (getUserVisibleHint() && !isHidden()) {
                    if (snack != null) {
                        snack.setState(1).setText(getString(R.string.scene_has_active)).dismiss();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled while it only leaves edit mode; false
        // lets the caller handle it normally.
        if (SettingManager.getManager().isHomeGroupEdited()) {
            SettingManager.getManager().setHomeGroupEdit(false);
            setEditor();
            return true;
        }
        return false;
    }

    /**
     * 保存排序
     */
    public void saveSort() {
        // Saves the group order from the adapter in edit mode, giving each group its list position
        // as seqNo: groups A, B, C become (A,0), (B,1), (C,2), sent with type 1 and the user's id.
        if (SettingManager.getManager().isHomeGroupEdited() && pagers.get(mHomeViewpager.getCurrentItem()) instanceof HomePagerViewGroup) {
            List<GroupTable> adapterData = ((HomePagerViewGroup) pagers.get(mHomeViewpager.getCurrentItem())).getmHomeAdapter().getItems();
            if (adapterData.size() > 0) {
                List<sort_req.Sort> sorts = new ArrayList<>();
                for (int i = 0; i < adapterData.size(); i++) {
                    sort_req.Sort sort = new sort_req.Sort();
                    sort.objectId = adapterData.get(i).groupId;
                    sort.seqNo = i;
                    sorts.add(sort);
                }
                DeviceManager.getManager().sortItems(1, LoginManager.getManager().readUserInfo().userId, sorts);
            }
            // Edit mode is ended even when the list is empty and nothing was sent.
            SettingManager.getManager().setHomeGroupEdit(false);
            setEditor();
        }
    }
}
