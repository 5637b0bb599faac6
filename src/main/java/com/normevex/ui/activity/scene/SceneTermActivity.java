/*
 * Lets the user pick what triggers a scene: a manual run, a timer, or a state of one device, and
 * returns the choice to the caller. The SceneTermTable passed in through the intent, or a new one,
 * is held in mEntity. Two fixed rows handle the manual and timed triggers. Below them is a paged
 * device list that DeviceManager fills through DeviceEvent replies. Tapping a row or a device, and
 * then the pick or config screens it opens, set termType to 1, 2 or 3 and fill the matching
 * fields. Every completed path ends in returnEntity, which sends mEntity back with RESULT_OK.
 */
package com.normevex.ui.activity.scene;

import android.app.Activity;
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
import com.normevex.db.table.SceneTermTable;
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
 * Screen state is shared between the click handlers and onActivityResult: tempDevice must be set
 * by a card click before any device result is handled, and mEntity keeps fields from earlier steps
 * until it is returned.
 */
public class SceneTermActivity extends BaseActivity {

    /**
     * Holds the label and drawable resource id for one fixed trigger row, which addTerm turns into
     * a view.
     */
    public class TremBean {
        String title;
        int res;

        public TremBean(String title, int res) {
            this.title = title;
            this.res = res;
        }
    }

    /**
     * Request codes that onActivityResult matches to decide how to read each returned intent;
     * device card clicks use the literal codes 5008 and 5009 instead of constants.
     */
    private static final int REQUEST_PICK_TIME = 123;
    private static final int REQUEST_LIGHT = 1008;
    private static final int REQUEST_LIGHT_VALUE = 1009;
    private static final int REQUEST_LIGHT_COLOR = 1010;
    private static final int REQUEST_FILTER =1111;
    private static final int REQUEST_BOX = 2008;
    private static final int REQUEST_SENSOR_TEM_HUM = 3008;
    private static final int REQUEST_SENSOR_TEM_HUM_VALUE = 3009;
    private static final int REQUEST_SENSOR_RADER =4008;
    /**
     * Intent extra key that startActivity writes and initSupport reads; both sides must use this
     * same key for the entity to arrive.
     */
    private static final String SCENCE_ENTITY = "SCENCE";
    /**
     * The trigger being built and returned; each branch overwrites termType and only the fields
     * for that trigger type.
     */
    private SceneTermTable mEntity;
    private LinearLayout mLiTerm;
    private RecyclerView mRecycleView;
    private DeviceAdapter adapter;
    /**
     * Devices from every page loaded so far; a reply whose page.current is 1 clears it, and later
     * pages are appended.
     */
    private List<DeviceTable> list = new ArrayList<>();
    /**
     * Device from the last card click; each device result branch copies its id, name, category and
     * type into the motion entity.
     */
    private DeviceTable tempDevice;
    private RefreshLayout refreshLayout;
    /**
     * Most recent page reply; loadMore uses its current and pages to decide whether another page
     * exists, and stays idle while it is null.
     */
    private DeviceBean page;
    /**
     * Filter mode sent back by the filter tool, -1 meaning no filter; it is passed back to that
     * tool so it can show the current choice.
     */
    private int mMode =-1;
    /**
     * Exactly one of these three filter fields is non-null after a result with mode 0, 1 or 2; all
     * three are null for mode -1.
     */
    private String gatewayId;
    private String coordain;
    private String keyword;
    /**
     * Raw filter text from the filter tool, stored so that reopening the tool shows it again.
     */
    private String mKeyword;

    @Override
    public int getLayout() {
        return R.layout.activity_scence_term_action_base;
    }

    protected void initSupport() {
        // Set first so that leaving through back or the toolbar, without a completed choice,
        // reports a cancel to the caller.
        setResult(Activity.RESULT_CANCELED);
        mEntity = (SceneTermTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        // With no entity in the intent, a blank one is built so that later field writes and
        // returnEntity still have an object to use.
        if (mEntity == null) {
            mEntity = new SceneTermTable();
        }

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_term_title);
        setRight(false, null);
        mLiTerm = (LinearLayout) findViewById(R.id.scene_term_action_base);
        mRecycleView = findViewById(R.id.scene_trem_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DeviceAdapter(this, true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(adapter);
        // Only onCardClick does anything; the other card callbacks are left empty, so delete, move
        // and regroup gestures have no effect here.
        adapter.setListener(new DeviceAdapter.DeviceAdapterListener() {
            @Override
            public void onCardDelete(int pos, DeviceTable device) {

            }

            @Override
            public void onCardSetting(int pos, DeviceTable device) {

            }

            @Override
            public void onCardClick(int pos, DeviceTable device) {
                // Stored because the answer arrives later, in onActivityResult, which needs this
                // device's identity fields.
                tempDevice = device;
                // VRV devices go to a config screen whose result, under 5009, is a list of
                // statuses; all other devices use 5008, whose result is a single status.
                if (SettingManager.getManager().isVrvDevice(tempDevice)) {
                    VrvMotionConfigActivity.startActivity(SceneTermActivity.this, tempDevice, 1, 5009);
                } else {
                    DeviceMotionConfigActivity.startActivity(SceneTermActivity.this, tempDevice, 1, 5008);
                }
            }

            @Override
            public void onCardLongClick(int pos, DeviceTable device) {

            }

            @Override
            public void onCardMove(int sourc, int dest) {

            }

            @Override
            public void onCardReGroup(int pos, DeviceTable entity) {

            }
        });
        adapter.showReGroup(false);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so new data arrives only through initData, a filter
        // change, or the load-more gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

    }


    /**
     * Inflates one trigger row and tags its clickable view with pos; onClick reads that tag back
     * as an int to tell the manual row (0) from the timer row (1).
     */
    public void addTerm(TremBean bean, int pos) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_scene_term_action_base, null);
        TextView title = v.findViewById(R.id.scene_term_action_base_title);
        title.setText(bean.title);
        ImageView img = v.findViewById(R.id.scene_term_action_base_img);
        img.setImageResource(bean.res);
        View click = v.findViewById(R.id.scene_term_action_click);
        // The tag must be an Integer, because onClick casts it with (int); a tag of any other type
        // would fail there.
        click.setTag(pos);
        mLiTerm.addView(v);
    }

    /**
     * Both initData and updataData add the two fixed rows again, so clearing first keeps them from
     * piling up on each list update.
     */
    public void clearTerm() {
        mLiTerm.removeAllViews();
    }


    @Override
    protected void initData() {
        clearTerm();
        // Position 0 maps to the manual trigger and position 1 to the timer in onClick, so these
        // indexes must stay in step with that switch.
        addTerm(new TremBean(getString(R.string.run_type_hand), R.drawable.ic_scene_set_click), 0);
        addTerm(new TremBean(getString(R.string.run_type_time), R.drawable.ic_scene_set_time), 1);
        // Asks for the first page of 100 devices with the current filters, all null at first; the
        // reply comes later as a DeviceEvent with code 19.
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
    }

    /**
     * Requests the next page only when one exists, and otherwise just stops the load-more spinner.
     * For example, current 1 of 3 pages asks for page 2, while current 3 of 3 only finishes the
     * spinner.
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

    @Override
    protected void updataData() {
        clearTerm();
        addTerm(new TremBean(getString(R.string.run_type_hand), R.drawable.ic_scene_set_click), 0);
        addTerm(new TremBean(getString(R.string.run_type_time), R.drawable.ic_scene_set_time), 1);
        refreshLayout.finishLoadMore();
        adapter.setData(list);
    }

    /**
     * Routes the toolbar back button, the fixed trigger rows and the filter button. The manual row
     * returns at once; the other choices open a further screen whose result comes to
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.scene_term_action_click:
                int pos = (int) v.getTag();
                switch (pos) {
                    case 0:
                        // The manual trigger needs no further data, so the entity is returned
                        // straight away with only termType changed.
                        mEntity.termType =  1;
                        returnEntity();
                        break;
                    case 1:
                        // termType is set before the time picker opens, and the entity is returned
                        // only when REQUEST_PICK_TIME comes back with RESULT_OK.
                        mEntity.termType = 2;
                        SceneTermTimeActivity.startActivity(this, null, 0, REQUEST_PICK_TIME);
                        break;
                }
                break;
            case R.id.scene_trem_filter:
                // Passes the current mode and text so the filter tool opens with the active
                // filter; the new choice comes back under REQUEST_FILTER.
                BottomDeviceFilterTool.startActivity(SceneTermActivity.this,mMode,mKeyword,REQUEST_FILTER);
                break;
        }
    }

    /**
     * Shared exit for every completed choice: the whole mEntity goes back under the "entity" extra
     * with RESULT_OK, and the screen closes.
     */
    public void returnEntity() {
        Intent intent = new Intent();
        intent.putExtra("entity", mEntity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each entry is the [function, value] pair from DeviceStatus.encode(); every device branch
        // copies these pairs one by one into DeviceMotions.
        List<String[]> actions = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case  REQUEST_FILTER:
                    // A missing TYPE reads as 0, which is then treated as a gateway filter.
                    mMode = data.getIntExtra("TYPE",0);
                    mKeyword = data.getStringExtra("DATA");
                    // Any mode other than -1 to 2 leaves the three filter fields unchanged, so the
                    // following request reuses the previous filter.
                    switch (mMode){
                        case -1:
                            gatewayId =null;
                            coordain =null;
                            keyword =null;
                            break;
                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;
                        case 1 :
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword= null;
                            break;
                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    // Reloads from page 0 with the new filter; the list is reset only if the reply
                    // reports current 1.
                    DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
                    break;
                case REQUEST_PICK_TIME:
                    // termType is already 2 from the timer row click; this step only attaches the
                    // picked timing.
                    mEntity.timingEntity = (TimingTable) data.getSerializableExtra("entity");
                    returnEntity();
                    break;
                case REQUEST_LIGHT:
                    // VALUE 0 or 1 builds an off or on condition at once. Values 2 and 3 open the
                    // value picker in mode 0 or 1. Value 4 opens the color picker with a starting
                    // color. Any other value does nothing.
                    int type= data.getIntExtra("VALUE",0);
                    switch (type){
                        case 0:
                        case 1:
                            mEntity.termType = 3;
                            mEntity.deviceMotionEntity = new DeviceMotionTable();
                            DeviceStatus status = new DeviceStatus();
                            // For example, VALUE 1 gives setOpen(true) and VALUE 0 gives
                            // setOpen(false); both encode to a single action pair.
                            status.setOpen(type == 1? true:false);
                            actions.add(status.encode());
                            mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                            mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                            mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                            mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                            //2.Process motions
                            for(int i=0;i<actions.size();i++) {
                                DeviceMotions motion = new DeviceMotions();
                                motion.function = actions.get(i)[0];
                                motion.value = actions.get(i)[1];
                                mEntity.deviceMotionEntity.motions.add(motion);
                            }
                            returnEntity();
                            // Leaves onActivityResult at once. Code after the switch would have no
                            // further effect anyway, so this ends the same way a break would.
                            return;
                        case 2:
                            DeviceMotionPickTool.startActivity(this,0,REQUEST_LIGHT_VALUE);
                            break;
                        case 3:
                            DeviceMotionPickTool.startActivity(this,1,REQUEST_LIGHT_VALUE);
                            break;
                        case 4:
                            //RGB
                            BottomColorPickTool.startActivity(this,"#FF0000",REQUEST_LIGHT_COLOR);
                            break;
                    }
                    break;
                case REQUEST_LIGHT_VALUE:
                    // "type" picks the setter: 0 sets brightness, 1 colour temperature and 7
                    // curtain position. Any other type encodes a status with none of these set.
                    int tp = data.getIntExtra("type",0);
                    int v=data.getIntExtra("data",0);
                    //数值
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status = new DeviceStatus();
                    if(tp==0){
                        status.setLight(v);
                    }else if(tp ==1){
                        status.setColorTempure(v);
                    }else if(tp ==7){
                        status.setCurtainOpen(v);
                    }
                    actions.add(status.encode());
                    // These four identity fields come from tempDevice, which must have been set by
                    // a card click before this result arrives.
                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }
                    returnEntity();
                    break;
                case REQUEST_LIGHT_COLOR:
                    // The colour picker returns the picked colour as a string under "data", which
                    // is stored through setColor unchanged.
                    String color =data.getStringExtra("data");
                    //颜色
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status1 = new DeviceStatus();
                    status1.setColor(color);
                    actions.add(status1.encode());
                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }
                    returnEntity();
                    break;

                case REQUEST_BOX:
                    // VALUE 1 means on, and any other value, including a missing one that reads as
                    // 0, means off.
                    int t = data.getIntExtra("VALUE",0);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status3 = new DeviceStatus();
                    status3.setOpen(t == 1? true:false);
                    actions.add(status3.encode());
                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }
                    returnEntity();
                    break;

                case REQUEST_SENSOR_TEM_HUM:
                    int ty1 = data.getIntExtra("VALUE",0);
                    // VALUE 0 or 1 gives an on/off condition at once. Value 2 opens the
                    // temperature picker and value 3 the humidity picker, both reporting back
                    // under REQUEST_SENSOR_TEM_HUM_VALUE. Any other value leaves the screen open
                    // with nothing changed.
                    if( (ty1 ==0 )||(ty1 == 1) ){
                        mEntity.termType = 3;
                        mEntity.deviceMotionEntity = new DeviceMotionTable();
                        DeviceStatus status2 = new DeviceStatus();
                        status2.setOpen(ty1 == 1? true:false);
                        actions.add(status2.encode());
                        mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                        mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                        mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                        mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                        //2.Process motions
                        for(int i=0;i<actions.size();i++) {
                            DeviceMotions motion = new DeviceMotions();
                            motion.function = actions.get(i)[0];
                            motion.value = actions.get(i)[1];
                            mEntity.deviceMotionEntity.motions.add(motion);
                        }
                        returnEntity();
                    }

                    else if(ty1 == 2) {
                        //温度
                        DeviceMotionPickTool.startActivity(this, 2, REQUEST_SENSOR_TEM_HUM_VALUE);
                    }
                    else if(ty1 == 3 ) {
                        //湿度
                        DeviceMotionPickTool.startActivity(this, 3, REQUEST_SENSOR_TEM_HUM_VALUE);

                    }
                    break;
                case REQUEST_SENSOR_TEM_HUM_VALUE:
                    int tttp = data.getIntExtra("type",0);
                    int vvv = data.getIntExtra("data",0);
                    // "than" defaults to 1 when absent; setThan returns the status, so the
                    // threshold setter can be chained onto it.
                    int than = data.getIntExtra("than",1);
                    //数值
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus statusValue = new DeviceStatus();
                    // Type 2 stores a temperature threshold and type 3 a humidity threshold, each
                    // with the comparison from "than". Any other type encodes a status with
                    // neither set.
                    if(tttp == 2){
                        statusValue.setThan(than).setRealTimeTempure(vvv);
                    }
                    if(tttp==3){
                        statusValue.setThan(than).setHumidity(vvv);
                    }
                    actions.add(statusValue.encode());
                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }
                    returnEntity();
                    break;

                case REQUEST_SENSOR_RADER:
                    int t1 = data.getIntExtra("VALUE",0);
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    DeviceStatus status4 = new DeviceStatus();

                    // 0 and 1 set the on/off state, and 2 and 3 set the body detection flag. A
                    // value outside 0 to 3 still encodes and returns a status with nothing set.
                    switch (t1){
                        case 0:
                            status4.setOpen(true);
                            break;
                        case 1:
                            status4.setOpen(false);
                            break;
                        case 2:
                            status4.setBodyCatch(true);
                            break;
                        case 3:
                            status4.setBodyCatch(false);
                            break;
                    }

                    actions.add(status4.encode());
                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }
                    returnEntity();
                    break;

                case 5008:
                    // The single DeviceStatus built by DeviceMotionConfigActivity; its one encoded
                    // pair becomes the only motion.
                    DeviceStatus t2 = (DeviceStatus) data.getSerializableExtra("result");
                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();

                    actions.add(t2.encode());
                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }
                    returnEntity();
                    break;

                case 5009:
                    // VRV results are a list of statuses. Entries whose isHasNone is true are
                    // skipped, so three statuses with one empty one yield two motions.
                    ArrayList<DeviceStatus> t4 = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                    int compareType = data.getIntExtra("compareType",-1);

                    mEntity.termType = 3;
                    mEntity.deviceMotionEntity = new DeviceMotionTable();
                    for(int i=0;i<t4.size();i++){
                        if(!t4.get(i).isHasNone()){
                            actions.add(t4.get(i).encode());
                        }
                    }

                    mEntity.deviceMotionEntity.deviceId =tempDevice.deviceId;
                    mEntity.deviceMotionEntity.deviceName = tempDevice.name;
                    mEntity.deviceMotionEntity.deviceCategory = tempDevice.deviceCategory;
                    mEntity.deviceMotionEntity.deviceType = tempDevice.deviceType;
                    //2.Process motions
                    for(int i=0;i<actions.size();i++) {
                        DeviceMotions motion = new DeviceMotions();
                        motion.function = actions.get(i)[0];
                        motion.value = actions.get(i)[1];
                        mEntity.deviceMotionEntity.motions.add(motion);
                    }

                    // -1 is the default when no "compareType" extra was sent; in that case the new
                    // DeviceMotionTable keeps its own value.
                    if(compareType!=-1){
                        mEntity.deviceMotionEntity.compareType =  compareType;
                    }
                    returnEntity();
                    break;
            }
        }
    }

    /**
     * Opens this screen for a result under the caller's requestCode. The picked trigger later
     * arrives in the caller's onActivityResult under the "entity" extra.
     */
    public static void startActivity(BaseActivity baseActivity, SceneTermTable mEntity, int requestCode) {
        Intent intent = new Intent(baseActivity, SceneTermActivity.class);
        intent.putExtra(SCENCE_ENTITY, mEntity);
        baseActivity.startActivityForResult(intent, requestCode);
        baseActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // 19: device list result
        if (event.getCode() == 19) {
            if (event.getCategory() != null) {
                return;
            }
            page = event.getResultDevice();
            if (page == null) {
                return;
            }
            // Page 1 starts the list over, and any other page is appended. For example, 10 records
            // on page 1 then 5 on page 2 leave 15 devices shown.
            if (page.current == 1) {
                list.clear();
            }
            list.addAll(page.records);
            updataData();
        }

    }

}
