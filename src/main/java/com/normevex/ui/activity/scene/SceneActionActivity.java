/*
 * Lets the user pick one action for a scene and hands it back to the calling screen as a
 * SceneActionTable result. The screen shows a fixed menu of action rows above a paged device list.
 * Tapping a row or a device card opens a sub-screen for a result, and onActivityResult copies what
 * comes back into mEntity before returnEntity finishes with RESULT_OK. Device pages arrive through
 * the Otto-subscribed DeviceEvent handler, which adds them to list and redraws the screen. The
 * filter fields gatewayId, coordain and keyword are shared by initData, loadMore and the filter
 * result, and tempDevice must be set by a card click before any device-motion result is handled.
 */
package com.normevex.ui.activity.scene;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.DeviceMotions;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.SceneActionTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.TimingTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.activity.bottom.BottomColorPickTool;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.activity.device.DeviceMotionConfigActivity;
import com.normevex.ui.activity.device.DeviceMotionPickTool;
import com.normevex.ui.activity.device.VrvMotionConfigActivity;
import com.normevex.ui.adapter.DeviceAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller gets RESULT_CANCELED unless returnEntity runs, and then it gets RESULT_OK with the
 * built action under the "entity" extra.
 */
public class SceneActionActivity extends BaseActivity {


    /**
     * Holds the inflated action rows; clearAction and addAction rebuild it on every initData and
     * updataData call.
     */
    private LinearLayout mLiAction;
    /**
     * The action being built. It comes from the launching intent or is created fresh, each result
     * branch fills in its fields, and returnEntity sends it back.
     */
    private SceneActionTable mEntity;
    /**
     * Intent extra key that startActivity writes and initSupport reads, so both must use this same
     * constant.
     */
    private static final String SCENCE_ENTITY = "SCENCE";


    private RecyclerView mRecycleView;
    private DeviceAdapter        adapter;
    private RefreshLayout refreshLayout;

    /**
     * Request code for DeviceMotionPickTool value picks (brightness or colour temperature) that
     * the 1008 branch starts; the result is handled in the branch of the same name.
     */
    private static final int REQUEST_LIGHT_VALUE = 1009;

    /**
     * Latest page of device results from DeviceEvent. It stays null until the first page arrives,
     * and loadMore compares its current and pages fields to decide whether to fetch more.
     */
    private DeviceBean page;
    /**
     * Devices gathered across all loaded pages. It is cleared only when a returned page reports
     * current 1, and it is passed whole to the adapter on every update.
     */
    List<DeviceTable> list = new ArrayList<>();
    /**
     * Device whose card was tapped last. The device-motion result branches copy its id, name,
     * category and type into the motion entity, so it must be set before those results arrive.
     */
    private DeviceTable tempDevice;


    @Override
    protected void initSupport() {

        // Sets the default result first, so leaving by back or finish without choosing an action
        // reports a cancel.
        setResult(RESULT_CANCELED);
        mEntity = (SceneActionTable) getIntent().getSerializableExtra(SCENCE_ENTITY);

        // The launching intent may carry no entity, and a fresh one is used in that case, so later
        // field writes always have an object to write to.
        if (mEntity == null) {
            mEntity = new SceneActionTable();
        }


    }

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_action_base;
    }

    /**
     * Title text and drawable resource for one action row; addAction reads both fields directly.
     */
    public class ActionBean {
        public ActionBean(String title, int res) {
            this.title = title;
            this.res = res;
        }

        String title;
        int res;
    }

    @Override
    protected void initView() {

        // Sets white and home-background colours on the status bar so it matches the white toolbar
        // set below.
        ultimateBar.setColorBar(
                ContextCompat.getColor(SceneActionActivity.this, R.color.colorWhite),
                ContextCompat.getColor(SceneActionActivity.this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_action_title);
        setRight(false, null);
        mLiAction = (LinearLayout) findViewById(R.id.scene_term_action_base);

        mRecycleView = (RecyclerView) findViewById(R.id.scene_trem_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        adapter = new DeviceAdapter(this, true);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(adapter);
        // Only a card click does anything; long click, regroup, move, setting and delete are empty
        // because this screen only picks a device.
        adapter.setListener(new DeviceAdapter.DeviceAdapterListener() {

            @Override
            public void onCardLongClick(int position, DeviceTable devicesBean) {

            }

            @Override
            public void onCardClick(int position, DeviceTable devicesBean) {
                // Kept for onActivityResult, which builds the device motion from this device once
                // the config screen returns.
                tempDevice = devicesBean;
                // VRV devices open VrvMotionConfigActivity, which answers under 5009 with a list
                // of statuses. Other devices open DeviceMotionConfigActivity, which answers under
                // 5008 with one status.
                if (SettingManager.getManager().isVrvDevice(tempDevice)) {
                    VrvMotionConfigActivity.startActivity(SceneActionActivity.this, tempDevice, 2, 5009);
                } else {
                    DeviceMotionConfigActivity.startActivity(SceneActionActivity.this, tempDevice, 2, 5008);
                }
            }


            @Override
            public void onCardReGroup(int position, DeviceTable devicesBean) {

            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {

            }

            @Override
            public void onCardSetting(int position, DeviceTable devicesBean) {

            }

            @Override
            public void onCardDelete(int position, DeviceTable devicesBean) {

            }
        });
        // Pull-to-refresh is turned off and only load-more paging stays on; loadMore decides
        // whether another page exists.
        adapter.showReGroup(false);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

    }

    /**
     * Inflates one row, fills its title and icon, and tags its click view with id. onClick
     * switches on that tag to choose the action, so ids must match the cases there (0 to 5).
     */
    public void addAction(ActionBean bean, int id) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.item_scene_term_action_base, null);


        TextView text = (TextView) convertView.findViewById(R.id.scene_term_action_base_title);
        ImageView img = (ImageView) convertView.findViewById(R.id.scene_term_action_base_img);
        text.setText(bean.title);
        img.setImageResource(bean.res);
        // The tag goes on the inner click view, not the row root, because onClick is reached
        // through R.id.scene_term_action_click.
        convertView.findViewById(R.id.scene_term_action_click).setTag(id);
        mLiAction.addView(convertView);

    }

    public void clearAction() {
        mLiAction.removeAllViews();
    }

    /**
     * Builds only rows 0 to 4 and asks for the first page of devices. The group row (id 5) appears
     * only once updataData runs after a device page arrives.
     */
    @Override
    protected void initData() {
        clearAction();
        addAction(new ActionBean(getString(R.string.scene_link_title_run), R.drawable.ic_scene_action_click), 0);
        addAction(new ActionBean(getString(R.string.scene_link_title_open), R.drawable.ic_scene_action_scene), 1);
        addAction(new ActionBean(getString(R.string.public_delay), R.drawable.ic_scene_action_delay), 2);
        addAction(new ActionBean(getString(R.string.public_group_mode), R.drawable.ic_scene_action_group_mode), 3);
        addAction(new ActionBean(getString(R.string.public_alert_owner), R.drawable.ic_scene_action_alert), 4);


        // Uses the current filter fields, which are all null at first, so the first request is
        // unfiltered: page index 0, size 100. The result comes back asynchronously through
        // DeviceEvent.
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);

    }

    /**
     * Stops the spinner without a request when no page has loaded yet or the last page is reached.
     * For example, current 3 of pages 3 just finishes, while current 2 of pages 3 asks for page 3.
     */
    private void loadMore() {

        if (page == null) {
            refreshLayout.finishLoadMore();
            return;
        }

        if (page.current >= page.pages) {
            refreshLayout.finishLoadMore();
            return;
        }
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, page.current + 1, 100);

    }

    /**
     * Rebuilds the menu with six rows, adding group (id 5) to the five from initData, then ends
     * the load-more spinner and pushes the whole gathered list to the adapter.
     */
    @Override
    protected void updataData() {

        clearAction();
        addAction(new ActionBean(getString(R.string.scene_link_title_run), R.drawable.ic_scene_action_click), 0);
        addAction(new ActionBean(getString(R.string.scene_link_title_open), R.drawable.ic_scene_action_scene), 1);
        addAction(new ActionBean(getString(R.string.public_delay), R.drawable.ic_scene_action_delay), 2);
        addAction(new ActionBean(getString(R.string.public_group_mode), R.drawable.ic_scene_action_group_mode), 3);
        addAction(new ActionBean(getString(R.string.public_alert_owner), R.drawable.ic_scene_action_alert), 4);
        addAction(new ActionBean(getString(R.string.public_group), R.drawable.ic_scene_action_group), 5);
        refreshLayout.finishLoadMore();
        adapter.setData(list);

    }

    /**
     * Handles the toolbar back button, the filter button and the action rows. The row branch reads
     * the integer tag that addAction set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back: {
                finish();
            }
            break;

            case R.id.scene_trem_filter: {
                // Passes the current mode and keyword to the filter screen; its answer comes back
                // under 1111.
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 1111);

            }
            break;
            case R.id.scene_term_action_click: {

                // The tag is the Integer set by addAction, and the cast unboxes it to the row id.
                int tag = (int) view.getTag();
                switch (tag) {
                    // Rows 0 and 1 both set actionType 1 and open SceneLinkActivity, differing
                    // only in the boolean flag. Both answer under 120.
                    case 0: {
                        mEntity.actionType = 1;
                        SceneLinkActivity.startActivity(SceneActionActivity.this,true, 120);
                    }
                    break;
                    case 1: {
                        mEntity.actionType = 1;
                        SceneLinkActivity.startActivity(SceneActionActivity.this,false, 120);
                    }
                    break;
                    case 2: {
                        // Row 2 sets actionType 2 for a delay; the 123 result only has to attach
                        // the timing entity.
                        mEntity.actionType = 2;
                        SceneActionDelayActivity.startActivity(SceneActionActivity.this, null, 0, 123);
                    }
                    break;
                    case 3: {
                        // Row 3 sets actionType 3 for a group mode; the answer comes under 124.
                        mEntity.actionType = 3;
                        SceneActionGroupActivity.startActivity(SceneActionActivity.this, 124);
                    }
                    break;
                    case 4: {
                        // The alert row needs no sub-screen, so it sets actionType 5 and returns
                        // at once.
                        mEntity.actionType = 5;
                        returnEntity();
                    }
                    break;
                    case 5: {
                        // Row 5 sets actionType 6 and uses the no-mode group picker; the answer
                        // comes under 125.
                        mEntity.actionType = 6;
                        SceneActionGroupActivity.startActivityNoMode(SceneActionActivity.this, 125);
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * Every successful path ends here: it puts mEntity under "entity", sets RESULT_OK and closes
     * the screen.
     */
    public void returnEntity() {

        Intent i = new Intent();
        i.putExtra("entity", mEntity);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Filter values sent with every device request. After a 1111 result, at most one of the three
     * is non-null, chosen by mMode.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;

    /**
     * Filter mode -1 means all devices. mKeyword keeps the raw data string from the filter screen
     * so it can be sent back when the filter reopens.
     */
    private int mMode = -1;
    private String mKeyword;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Collects encoded status pairs, with index 0 as the function and index 1 as the value.
        // Each device branch fills it and then copies every pair into DeviceMotions.
        List<String[]> mlist = new ArrayList<>();
        // Results other than RESULT_OK are ignored, leaving mEntity as it was and the screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // A chosen scene supplies the action value (its executeStatus), the object id and
                // the name, on top of the actionType 1 set at the click.
                case 120: {
                    mEntity.sceneEntity = (SceneTable) intent.getSerializableExtra("entity");
                    mEntity.actionValue = mEntity.sceneEntity.executeStatus;
                    mEntity.actionObjectId = mEntity.sceneEntity.sceneId;
                    mEntity.actionName = mEntity.sceneEntity.name;
                    returnEntity();
                }
                break;
                case 123: {
                    // Only the timing entity is attached here; actionType 2 was already set when
                    // row 2 was tapped.
                    mEntity.timingEntity = (TimingTable) intent.getSerializableExtra("entity");
                    returnEntity();

                }
                break;
                case 124: {
                    // A group mode result sets the object id to the groupModeId; actionType 3 was
                    // set at the click.
                    mEntity.groupModeEntity = (GroupModeTable) intent.getSerializableExtra("entity");
                    mEntity.actionObjectId = mEntity.groupModeEntity.groupModeId;
                    returnEntity();
                }
                break;
                case 125: {
                    mEntity.groupEntity = (GroupTable) intent.getSerializableExtra("entity");
                    // A missing "code" extra counts as true, so the action value becomes 1 (on)
                    // unless the picker sent false (0).
                    mEntity.actionValue = intent.getBooleanExtra("code", true) ? 1 : 0;
                    mEntity.actionObjectId = mEntity.groupEntity.groupId;
                    returnEntity();
                }
                break;
                // A brightness or colour-temperature value from DeviceMotionPickTool. "type" picks
                // the setter: 0 brightness, 1 colour temperature, 7 curtain. For example, type 1
                // with data 4000 calls setColorTempure(4000), and any other type encodes an
                // unchanged status.
                case REQUEST_LIGHT_VALUE: {

                    int type = intent.getIntExtra("type", 0);
                    int value = intent.getIntExtra("data", 0);

                    mEntity.actionType = 4;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status = new DeviceStatus();
                    if (type == 0) {
                        status.setLight(value);
                    } else if (type == 1) {
                        status.setColorTempure(value);
                    } else if (type == 7) {
                        status.setCurtainOpen(value);
                    }
                    mlist.add(status.encode());
                    // Device identity comes from tempDevice, the card tapped before the config
                    // screen opened.
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    // Turns each encoded pair into a DeviceMotions entry; here the list holds
                    // exactly one pair.
                    for (int i = 0; i < mlist.size(); i++) {
                        DeviceMotions motions = new DeviceMotions();
                        motions.function = mlist.get(i)[0];
                        motions.value = mlist.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motions);
                    }

                    returnEntity();


                }
                break;
                // The "VALUE" extra picks what happens next. 0 or 1 sets the open state directly,
                // 2 and 3 open the value picker for brightness (0) or colour temperature (1), and
                // 4 opens the colour picker starting at red, which answers under 1010.
                case 1008: {

                    int motionValue = intent.getIntExtra("VALUE", 0);
                    switch (motionValue) {
                        case 0:
                        case 1: {
                            // Reads the same extra as motionValue, so openCode is 0 or 1 here, and
                            // status.setOpen gets true only for 1.
                            int openCode = intent.getIntExtra("VALUE", 0);
                            mEntity.deviceMotionEntity = new DeviceMotionTable();
                            mEntity.actionType = 4;
                            mEntity.actionObjectId = mEntity.deviceMotionEntity.deviceId;
                            DeviceStatus status = new DeviceStatus();
                            status.setOpen(openCode == 1);
                            mlist.add(status.encode());
                            mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                            mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                            mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                            mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;


                            for (int i = 0; i < mlist.size(); i++) {
                                DeviceMotions motions = new DeviceMotions();
                                motions.function = mlist.get(i)[0];
                                motions.value = mlist.get(i)[1];
                                mEntity.deviceMotionEntity.motions.add(motions);
                            }

                            returnEntity();

                        }
                        break;
                        case 2: {
                            DeviceMotionPickTool.startActivity(SceneActionActivity.this, 0, REQUEST_LIGHT_VALUE);
                        }
                        break;
                        case 3: {
                            DeviceMotionPickTool.startActivity(SceneActionActivity.this, 1, REQUEST_LIGHT_VALUE);
                        }
                        break;
                        case 4: {
                            BottomColorPickTool.startActivity(SceneActionActivity.this, "#FF0000", 1010);
                        }
                        break;
                    }


                }
                break;
                case 1010: {
                    // The picked colour string is stored as one color status for tempDevice.
                    String color = intent.getStringExtra("data");
                    mEntity.actionType = 4;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status = new DeviceStatus();
                    status.setColor(color);
                    mlist.add(status.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    for (int i = 0; i < mlist.size(); i++) {
                        DeviceMotions motions = new DeviceMotions();
                        motions.function = mlist.get(i)[0];
                        motions.value = mlist.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motions);
                    }
                    returnEntity();
                }
                break;
                // Filter result: "TYPE" becomes mMode and "DATA" goes to the one field that mode
                // selects. A mode outside -1 to 2 leaves all three fields as they were.
                case 1111: {


                    mMode = intent.getIntExtra("TYPE", 0);
                    String data = intent.getStringExtra("DATA");

                    mKeyword = data;
                    // -1: all devices, 0: by gateway, 1: by coordinator, 2: by keyword
                    switch (mMode) {
                        case -1: {
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                        }
                        break;
                        case 0: {
                            gatewayId = data;
                            coordain = null;
                            keyword = null;
                        }
                        break;
                        case 1: {
                            gatewayId = null;
                            coordain = data;
                            keyword = null;
                        }
                        break;
                        case 2: {
                            gatewayId = null;
                            coordain = null;
                            keyword = data;
                        }
                        break;
                    }
                    // Reloads from page index 0 with the new filter; DeviceEvent clears the old
                    // list when the answer reports current 1.
                    DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);

                }
                break;
                case 2008: {
                    // Sets the open state directly from "VALUE": 1 means open, anything else means
                    // closed.
                    int openCode = intent.getIntExtra("VALUE", 0);
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    mEntity.actionType = 4;
                    mEntity.actionObjectId = mEntity.deviceMotionEntity.deviceId;
                    DeviceStatus status = new DeviceStatus();
                    status.setOpen(openCode == 1);
                    mlist.add(status.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < mlist.size(); i++) {
                        DeviceMotions motions = new DeviceMotions();
                        motions.function = mlist.get(i)[0];
                        motions.value = mlist.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motions);
                    }

                    returnEntity();
                }
                break;
                // 0 or 1 sets the open state as in 2008, while 2 opens DeviceMotionPickTool with
                // type 8, which answers under 4009.
                case 4008: {
                    int motionValue = intent.getIntExtra("VALUE", 0);
                    switch (motionValue) {
                        case 0:
                        case 1: {
                            int openCode = intent.getIntExtra("VALUE", 0);
                            mEntity.deviceMotionEntity = new DeviceMotionTable();
                            mEntity.actionType = 4;
                            mEntity.actionObjectId = mEntity.deviceMotionEntity.deviceId;
                            DeviceStatus status = new DeviceStatus();
                            status.setOpen(openCode == 1);
                            mlist.add(status.encode());
                            mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                            mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                            mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                            mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;


                            for (int i = 0; i < mlist.size(); i++) {
                                DeviceMotions motions = new DeviceMotions();
                                motions.function = mlist.get(i)[0];
                                motions.value = mlist.get(i)[1];
                                mEntity.deviceMotionEntity.motions.add(motions);
                            }

                            returnEntity();

                        }
                        break;
                        case 2: {
                            DeviceMotionPickTool.startActivity(SceneActionActivity.this, 8, 4009);
                        }
                        break;
                    }
                }
                break;
                case 4009: {
                    int type = intent.getIntExtra("type", 0);
                    int than = intent.getIntExtra("than", 0);
                    int value = intent.getIntExtra("data", 0);

                    mEntity.actionType = 4;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status = new DeviceStatus();
                    // "than" picks the setter: 0 stores a cold temperature and 1 a hot
                    // temperature. Any other value encodes an unchanged status.
                    if (than == 0) {
                        status.setClodTempure(value);
                    } else if (than == 1) {
                        status.setHotTempure(value);
                    }
                    mlist.add(status.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;


                    for (int i = 0; i < mlist.size(); i++) {
                        DeviceMotions motions = new DeviceMotions();
                        motions.function = mlist.get(i)[0];
                        motions.value = mlist.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motions);
                    }
                    returnEntity();
                }
                break;
                case 5008: {
                    // DeviceMotionConfigActivity returns one DeviceStatus under "result", and its
                    // encoded pair becomes the single motion.
                    DeviceStatus status = (DeviceStatus) intent.getSerializableExtra("result");

                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    mEntity.actionType = 4;
                    // Unlike the open and close branches, the object id is set straight from
                    // tempDevice here.
                    mEntity.actionObjectId = tempDevice.deviceId;

                    mlist.add(status.encode());
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < mlist.size(); i++) {
                        DeviceMotions motions = new DeviceMotions();
                        motions.function = mlist.get(i)[0];
                        motions.value = mlist.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motions);
                    }

                    returnEntity();
                }
                break;
                case 5009: {
                    // The VRV screen returns a list of statuses under "result"; statuses that
                    // report isHasNone are skipped. For example, three statuses with one marked
                    // none give two motions.
                    ArrayList<DeviceStatus> status = (ArrayList<DeviceStatus>) intent.getSerializableExtra("result");
                    int code = intent.getIntExtra("compareType", -1);
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    mEntity.actionType = 4;
                    mEntity.actionObjectId = tempDevice.deviceId;

                    for (int i = 0; i < status.size(); i++) {
                        if (status.get(i).isHasNone()) continue;
                        mlist.add(status.get(i).encode());
                    }
                    mEntity.deviceMotionEntity.deviceId = tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;

                    for (int i = 0; i < mlist.size(); i++) {
                        DeviceMotions motions = new DeviceMotions();
                        motions.function = mlist.get(i)[0];
                        motions.value = mlist.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motions);
                    }
                    // compareType is only set when the extra was present, since -1 is the default
                    // for a missing extra.
                    if (code != -1) {
                        mEntity.deviceMotionEntity.compareType = code;
                    }

                    returnEntity();

                }
                break;
            }

        }
    }

    /**
     * Starts this screen for a result with the given entity and a fade transition. The caller
     * reads the built action from the "entity" extra in its own onActivityResult.
     */
    public static void startActivity(final BaseActivity context, SceneActionTable entity, int requestCode) {


        Intent intent = new Intent(context, SceneActionActivity.class);
        intent.putExtra(SCENCE_ENTITY, entity);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


    /**
     * Finishes without calling super, so the result stays RESULT_CANCELED from initSupport, and
     * plays the same fade used on entry.
     */
    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Only code 19 with a null category is handled, and other events are ignored. A page reporting
     * current 1 replaces the list while later pages are added to it: page 1 of 3 clears then adds,
     * and page 2 appends. updataData then redraws the rows and the list.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 19: {

                if (event.getCategory() != null)
                    break;
                page = event.getResultDevice();
                if (page == null)
                    break;
                if (page.current == 1) {
                    list.clear();
                }
                list.addAll(page.records);
                updataData();
            }
            break;

        }
    }


}
