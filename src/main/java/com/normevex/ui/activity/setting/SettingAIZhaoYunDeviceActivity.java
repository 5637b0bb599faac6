/*
 * Hosts four fragments in one container and shows one at a time, chosen by the selected tab.
 * initView adds the fragments, or takes the ones the fragment manager restored, in a single
 * transaction and builds four tabs. Selecting a tab sets mType, and updataData then hides all four
 * and shows the one matching mType. mType also sends back presses and activity results to the
 * fragment currently shown. The area passed through startActivity arrives as the PARENT extra and
 * is kept in the public mParent field.
 */
package com.normevex.ui.activity.setting;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.fragment.ZhaoYunDeviceFragment;
import com.normevex.ui.fragment.ZhaoYunGroupFragment;
import com.normevex.ui.fragment.ZhaoYunGroupModeFragment;
import com.normevex.ui.fragment.ZhaoYunSceneFragment;
import com.normevex.util.Logger;

public class SettingAIZhaoYunDeviceActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SettingAIZhaoYunDeviceActivity.class);


    private FragmentManager fm;
    private FragmentTransaction tr;

    private TabLayout mTabLayout;

    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SCENE = 2;
    public static final int TYPE_GROUP_MODE = 3;


    /**
     * Starts on the device tab. TabLayout selects its first added tab without firing the listener,
     * which is registered later, so the tab strip and mType agree at position 0.
     */
    private int mType = TYPE_DEVICE;
    /**
     * Read from the PARENT extra in initSupport; it is null if the activity was started without
     * that extra.
     */
    public AreaTable mParent;

    private ZhaoYunDeviceFragment device;
    private ZhaoYunGroupFragment group;
    private ZhaoYunSceneFragment scene;
    private ZhaoYunGroupModeFragment groupMode;

    /**
     * All four fragments are created once per activity instance; initView replaces them with the
     * copies the fragment manager restored, if any, so tab switching, back handling and result
     * forwarding reach the fragments actually shown.
     */
    public SettingAIZhaoYunDeviceActivity() {
        device = new ZhaoYunDeviceFragment();
        group = new ZhaoYunGroupFragment();
        scene = new ZhaoYunSceneFragment();
        groupMode = new ZhaoYunGroupModeFragment();
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The key must match the one startActivity writes; the cast throws ClassCastException if
        // the extra holds another Serializable type.
        mParent = (AreaTable) getIntent().getSerializableExtra("PARENT");
    }

    public static void startActivity(BaseActivity activity, AreaTable table, int requestCode) {
        Intent intent = new Intent(activity, SettingAIZhaoYunDeviceActivity.class);
        intent.putExtra("PARENT", table);
        // Started for a result, so the caller gets requestCode back in its onActivityResult when
        // this screen finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_ai_zhaoyun_device_title);
        setRight(false, null);
        // fm is kept for updataData, so updataData needs initView to have run first.
        fm = getSupportFragmentManager();


        // All four fragments go into the same container in one transaction; after that, visibility
        // is controlled only through hide and show, never by adding or replacing.
        tr = fm.beginTransaction();
        device = addOrRestore(tr, device, "device");
        group = addOrRestore(tr, group, "group");
        scene = addOrRestore(tr, scene, "scene");
        groupMode = addOrRestore(tr, groupMode, "groupMode");
        tr.commit();

        mTabLayout = findViewById(R.id.setting_ai_zhaoyun_tab);
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_device)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_group)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_scene)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.public_group_mode)));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position follows the order the tabs were added above: 0 device, 1 group, 2
                // scene, 3 group mode.
                int position = mTabLayout.getSelectedTabPosition();
                switch (position){
                    case 0:
                        mType = TYPE_DEVICE;
                        break;
                    case 1:
                        mType = TYPE_GROUP;
                        break;
                    case 2:
                        mType = TYPE_SCENE;
                        break;
                    case 3:
                        mType = TYPE_GROUP_MODE;
                        break;
                }
                updataData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab changes nothing, so no transaction is run.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T addOrRestore(FragmentTransaction tr, T fragment, String tag) {
        // The tag identifies a fragment across recreation. After a configuration change the
        // manager already holds, for example, "group", so that instance is returned and the one
        // built in the constructor is dropped. This keeps a second copy from stacking in the
        // container.
        Fragment restored = fm.findFragmentByTag(tag);
        if (restored != null) {
            return (T) restored;
        }
        tr.add(R.id.setting_ai_zhaoyun_space, fragment, tag);
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // Every fragment is hidden first so that exactly one ends up visible. With mType
        // TYPE_SCENE (2), only scene is shown. The commit is scheduled, not run at once.
        tr = fm.beginTransaction();
        tr.hide(device);
        tr.hide(group);
        tr.hide(scene);
        tr.hide(groupMode);
        switch (mType){
            case TYPE_GROUP:
                tr.show(group);
                break;
            case TYPE_SCENE:
                tr.show(scene);
                break;
            case TYPE_GROUP_MODE:
                tr.show(groupMode);
                break;
            case TYPE_DEVICE:
                tr.show(device);
                break;
        }
        tr.commit();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai_zhaoyun_device;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment currently shown gets the first chance. A true return means it consumed the
        // press and the activity stays open; otherwise the default back handling runs and usually
        // finishes the activity.
        switch (mType){
            case TYPE_GROUP:
                if (group.onBackPressed()){
                    return;
                }
                break;
            case TYPE_SCENE:
                if (scene.onBackPressed()){
                    return;
                }
                break;
            case TYPE_GROUP_MODE:
                if (groupMode.onBackPressed()){
                    return;
                }
                break;
            case TYPE_DEVICE:
                if (device.onBackPressed()){
                    return;
                }
                break;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to the fragment of the current tab, whichever screen
        // started the request.
        switch (mType){
            case TYPE_GROUP:
                group.onActivityResult(requestCode, resultCode, data);
                break;
            case TYPE_SCENE:
                scene.onActivityResult(requestCode, resultCode, data);
                break;
            case TYPE_GROUP_MODE:
                groupMode.onActivityResult(requestCode, resultCode, data);
                break;
            case TYPE_DEVICE:
                device.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
