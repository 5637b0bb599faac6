/*
 * Builds or edits a group mode: a list of per-device motions for the devices of one group, shown
 * in a list and saved through GroupManager. initSupport decides from the intent whether the mode
 * is new. initData then asks for either the group's devices or the stored mode, and the answers
 * arrive on the event bus: DeviceEvent 22 brings pages of devices and GroupEvent 29 brings the
 * mode, each ending in updataData to redraw. Tapping a card opens a configuration screen whose
 * result returns through onActivityResult, is encoded as function/value pairs and is written by
 * fillList, which fillAll can extend to every device of the same category and type. The save
 * button sends only entries flagged hasModify, and the GroupEvent replies decide whether the
 * screen stays, restores its list or closes.
 */
package com.normevex.ui.activity.group;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.DeviceMotions;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.bottom.BottomColorPickTool;
import com.normevex.ui.activity.device.DeviceMotionConfigActivity;
import com.normevex.ui.activity.device.DeviceMotionPickTool;
import com.normevex.ui.activity.device.VrvMotionConfigActivity;
import com.normevex.ui.adapter.GroupModeAddAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.MyToast;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupModeAddActivity extends BaseActivity {
    /**
     * Intent extra key for the area id; it is private, so only startActivity below sets it.
     */
    private static final String AREAID = "AREAID";
    /**
     * Intent extra key for the serialized GroupModeTable; a missing entity, or one whose id is
     * empty or "0", opens the screen as a new mode.
     */
    public static final String GROUPMODEID = "GROUPMODEID";

    private String mAreaId;
    /**
     * The mode being edited; every list operation here works on its deviceMotionEntityList, which
     * stays null until devices or the mode info arrive.
     */
    private GroupModeTable mEntity;
    /**
     * Filled at each save with the same entry objects as the mode's list, so GroupEvent 24 or 27
     * can put that list back.
     */
    private List<DeviceMotionTable> mDeviceMotions;

    private GroupModeAddAdapter adapter;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SweetAlertDialog swtDialog;
    private Logger logger = Logger.getLogger(GroupModeAddActivity.class);
    /**
     * -1 means no comparison type has been returned yet; once a 5009 result sets it, it stays and
     * fillList applies it to every later filled entry too.
     */
    private int compareType = -1;
    /**
     * Time of the last accepted save tap, used by the 3-second throttle in onClick.
     */
    private long lastTime = 0;
    private TextView mTvName;
    private TextView mTvTip;
    /**
     * Set only in initSupport; it chooses addMode or changeMode and decides how a rename is
     * handled.
     */
    private boolean isNew =false;
    /**
     * Set by fillList and by renaming a new mode; for an existing mode without it, save sends no
     * motion list.
     */
    private boolean isChange =false;


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mAreaId = getIntent().getStringExtra(AREAID);
        mEntity = (GroupModeTable) getIntent().getSerializableExtra(GROUPMODEID);
        // An entity whose groupModeId is "0" counts as new like a missing one, but keeps its other
        // fields such as groupId, which initData passes on.
        if (mEntity == null || TextUtils.isEmpty(mEntity.groupModeId) || "0".equals(mEntity.groupModeId)) {
            isNew = true;//新增
            if (mEntity == null) {
                // A missing entity becomes an empty one, so later code can read and write its
                // fields without null checks.
                mEntity = new GroupModeTable();
            }
        }
    }

    // 跳转
    public static void startActivity(BaseActivity context, String areaId, GroupModeTable scene) {
        // scene may be null, which makes the screen open as a new mode.
        Intent intent = new Intent(context, GroupModeAddActivity.class);
        intent.putExtra(AREAID, areaId);
        intent.putExtra(GROUPMODEID, scene);
        context.startActivity(intent);
    }



    @Override
    protected void initView() {

        ultimateBar.setColorBar(
                ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));


        setTitle(R.string.group_mode_add_title);
        setRight(true, getString(R.string.public_save));

        mTvName = (TextView) findViewById(R.id.group_mode_add_name);
        mTvTip = (TextView) findViewById(R.id.group_mode_add_tip);

        recyclerView = (RecyclerView) findViewById(R.id.group_mode_add_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupModeAddAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new GroupModeAddAdapter.DeviceAdapterListener() {
            @Override
            public void onCardClick(int position ,DeviceMotionTable device) {
                // tempDevice marks which entry the coming activity result is written into;
                // fillList finds it by deviceId.
                tempDevice = device;
                // Devices that isVrvDevice accepts use their own configuration screen and answer
                // with a status list under 5009; all others answer with one status under 5008.
                if(isVrvDevice(tempDevice)){
                    VrvMotionConfigActivity.startActivity(GroupModeAddActivity.this,tempDevice,2,5009);
                }else {
                    DeviceMotionConfigActivity.startActivity(GroupModeAddActivity.this, tempDevice, 2, 5008);
                }
            }

            @Override
            public void onCardDoubleClick(int position, DeviceMotionTable device) {
                // Finds the stored entry with the same deviceId, turns its motions into
                // function/value pairs and offers to copy them to every device of its category and
                // type.
                for (int i=0; i<mEntity.deviceMotionEntityList.size();i++){
                    DeviceMotionTable d =  mEntity.deviceMotionEntityList.get(i);
                    if(d!=null && d.deviceId.equals(device.deviceId)){
                        List<String[]> functionList =  new ArrayList<>();
                        for(int a =0;a<d.motions.size();a++){
                            String[] function =new String[]{d.motions.get(a).function,d.motions.get(a).value};
                            functionList.add(function);
                        }
                        fillAll(functionList,device.deviceCategory,device.deviceType);
                    }
                }
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only load-more is used, to page through the group's devices.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private boolean isVrvDevice(DeviceMotionTable deviceMotionTable) {
        // The category and type strings are joined and compared with a fixed set of codes; a null
        // part becomes the text "null" in the join, so that key matches none of them.
        String key = deviceMotionTable.deviceCategory + deviceMotionTable.deviceType;
        switch (key) {
            case "AM007":
            case "BA001":
            case "BB001":
            case "BC001":
            case "BD001":
            case "BD002":
            case "BD003":
                return true;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mTvTip.setText(getString(R.string.group_mode_add_tip,0));
        // With no mode id, the group's devices are loaded (page 0) to build a fresh motion list.
        // Otherwise the stored mode, with its motions, is fetched and arrives as GroupEvent 29. An
        // id of "0" counts as new, so it loads the devices.
        if (isNew) {
            DeviceManager.getManager().getDeviceListFromGroup(mAreaId, mEntity.groupId, 0, null, null, null, 0);
        } else {
            GroupManager.getManager().getModeInfo(mAreaId,mEntity.groupId,mEntity.groupModeId);
        }
    }

    /**
     * Last device page received in DeviceEvent 22; loadMore reads its current and pages fields to
     * decide whether another page exists.
     */
    private DeviceBean page;
    private void loadMore(){
        if(this.page==null){
            // Before any page has arrived there is nothing to continue from, so the spinner is
            // stopped at once.
            refreshLayout.finishLoadMore();
            return;
        }

        // Example: current 2 of pages 3 requests page 3; current 3 of pages 3 stops here.
        if(this.page.current>=this.page.pages){
            refreshLayout.finishLoadMore();
            return;
        }

        DeviceManager.getManager().getDeviceListFromGroup(mAreaId, mEntity.groupId, 0, null,null,null,this.page.current+1);
    }

    /**
     * Entry targeted by the next fillList; null switches fillList to matching by category and type
     * instead of deviceId.
     */
    private DeviceMotionTable tempDevice;
    /**
     * Name already sent for an existing mode but not yet applied; a non-empty value tells
     * GroupEvent that the reply belongs to a rename.
     */
    private String tempName;
    private String root;

    @Override
    protected void updataData() {
        if(refreshLayout!=null){
            // Any load-more spinner is stopped whenever the list is redrawn.
            refreshLayout.finishLoadMore();
        }
        if(mEntity.deviceMotionEntityList==null){
            // With no list yet nothing is shown, not even the mode name.
            return;
        }
        mTvName.setText(mEntity.modeName);
        adapter.setData(mEntity.deviceMotionEntityList);
        mTvTip.setText(getString(R.string.group_mode_add_tip,mEntity.deviceMotionEntityList.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.toolbar_right:
                // Example: taps at 1000 ms and 3500 ms are 2500 ms apart, not over 3000, so the
                // second only shows the busy toast; a tap at 4001 ms would pass.
                long now = System.currentTimeMillis();
                if(now-lastTime<=3000){
                    ToastUtil.getManager().showShort(getString(R.string.public_busy));
                    return;
                }
                // lastTime is stored before the emptiness checks, so a tap that is then turned
                // away still starts a new 3-second window.
                this.lastTime = now;
                if(mEntity==null){
                    return;
                }

                if (mEntity.deviceMotionEntityList==null){
                    return;
                }

                if(mEntity.deviceMotionEntityList.size()<=0){
                    return;
                }

                // Snapshot of the current entries, holding the same objects, for GroupEvent 24 or
                // 27 to restore.
                if(mDeviceMotions!=null){
                    mDeviceMotions.clear();
                }else {
                    mDeviceMotions = new ArrayList<>();
                }


                int count = 0;
                // Counts the entries with at least one real function, one that is neither empty
                // nor "0"; an entry with a null motion list gets an empty one first.
                for (DeviceMotionTable motionEntity: mEntity.deviceMotionEntityList){
                    mDeviceMotions.add(motionEntity);
                    if (motionEntity.motions==null){
                        motionEntity.motions = new ArrayList<>();
                    }

                    int count2 = 0;
                    for (DeviceMotions motion: motionEntity.motions){
                        if(!TextUtils.isEmpty(motion.function)&&!"0".equals(motion.function)){
                            count2++;
                        }
                    }

                    if(count2<=0){
                        continue;
                    }
                    // A new mode also sends the default motions that do something.
                    motionEntity.hasModify |= isNew;

                    count++;
                }


                if(count<=0){
                    // If no entry does anything, nothing is sent and the empty-mode toast is
                    // shown.
                    ToastUtil.getManager().showShort(getString(R.string.group_manager_ctrea_empty));
                    return;
                }

                // Only the changed fields go into this new table. Without isChange no motion list
                // is sent at all, unless the mode is new.
                GroupModeTable table = new GroupModeTable();
                table.groupId = mEntity.groupId;
                if(isChange || isNew) {
                    List<DeviceMotionTable> mList = new ArrayList<>();
                    if(mEntity!=null){
                        // Example: of three entries where only the second was filled, mList holds
                        // just that one; with none flagged the field is left null rather than an
                        // empty list.
                        for (int i = 0;i < mEntity.deviceMotionEntityList.size();i++){
                            DeviceMotionTable tempDevice = mEntity.deviceMotionEntityList.get(i);
                            if(tempDevice.hasModify){
                                mList.add(tempDevice);
                            }
                        }
                    }
                    table.deviceMotionEntityList = mList.size()<=0?null:mList;
                }

                // A new mode carries its name in the add request; an existing one is renamed
                // through request 9001 on its own, so only its id is added here.
                if(isNew){
                    table.modeName = mEntity.modeName;
                    GroupManager.getManager().addMode(mAreaId,mEntity.groupId,table);
                }else {
                    table.groupModeId = mEntity.groupModeId;
                    GroupManager.getManager().changeMode(mAreaId,mEntity.groupId,mEntity.groupModeId,table);
                }
                break;
            case R.id.group_mode_add_rl_name:
                // Passes request code 9001, which onActivityResult handles as the new name.
                _Dialog.showEditorDialog(this, getString(R.string.public_setname), getString(R.string.group_add_sub),mTvName.getText().toString(), R.color.toolbarBackColorDar2,9001);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch either builds encoded DeviceStatus pairs, function at index 0 and value at
        // index 1 as fillList reads them, or opens a further picker whose result comes back here
        // under another request code.
        List<String[]> functions = new ArrayList<>();
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2008: {
                int item = data.getIntExtra("VALUE", 0);
                DeviceStatus status = new DeviceStatus();
                // VALUE 0 clears the action, 1 and 2 switch off and on; any other value encodes an
                // untouched DeviceStatus.
                if (item == 0) {
                    status.setNone();
                } else if (item == 1) {
                    status.setOpen(false);
                } else if (item == 2) {
                    status.setOpen(true);
                }
                functions.add(status.encode());
                fillList(functions,null,null);
                break;
            }
            case 3008: {
                int type7 = data.getIntExtra("VALUE", 0);
                if (type7 == 0) {
                    DeviceStatus status = new DeviceStatus();
                    status.setNone();
                    functions.add(status.encode());
                    fillList(functions,null,null);
                } else if (type7 == 1) {
                    // Value 1 opens the picker with 7, whose answer returns under 1009, where a
                    // type of 7 is read as a curtain opening.
                    DeviceMotionPickTool.startActivity(GroupModeAddActivity.this, 7, 1009);
                }
                break;
            }
            case 9001:
                if(isNew){
                    // A new mode keeps the name locally until save; isChange makes that save carry
                    // the flagged motions too.
                    isChange = true;
                    mEntity.modeName = data.getStringExtra("VALUE");
                    updataData();
                }else {
                    // For an existing mode the rename goes out at once with only the ids and name;
                    // tempName holds it until GroupEvent 23 or 26 copies it into mEntity.
                    tempName = data.getStringExtra("VALUE");
                    GroupModeTable table = new GroupModeTable();
                    table.groupModeId = mEntity.groupModeId;
                    table.groupId = mEntity.groupId;
                    table.modeName = tempName;
                    GroupManager.getManager().changeMode(mAreaId,mEntity.groupId,mEntity.groupModeId,table);
                }
                break;
            case 4008: {
                int item = data.getIntExtra("VALUE", 0);
                if (item == 0 || item == 1 || item == 2) {
                    DeviceStatus status = new DeviceStatus();
                    if (item == 0) {
                        status.setNone();
                    } else if (item == 1) {
                        status.setOpen(false);
                    } else {
                        status.setOpen(true);
                    }
                    functions.add(status.encode());
                    fillList(functions,null,null);
                } else if (item == 3) {
                    // Value 3 opens the picker with 8; its answer comes back as 4009, where the
                    // "than" extra chooses cooling or heating temperature.
                    DeviceMotionPickTool.startActivity(GroupModeAddActivity.this, 8, 4009);
                }
                break;
            }
            case 4009: {
                int type = data.getIntExtra("than", 0);
                int temp = data.getIntExtra("data", 0);
                DeviceStatus se = new DeviceStatus();
                // A "than" value other than 0 or 1 encodes a status with no temperature set.
                if (type == 0)
                    se.setClodTempure(temp);
                else if (type == 1)
                    se.setHotTempure(temp);
                functions.add(se.encode());
                fillList(functions,null,null);
                break;
            }
            case 5008:
                // A single configured status from the ordinary device configuration screen
                // replaces the target's motions.
                functions.add(((DeviceStatus) data.getSerializableExtra("result")).encode());
                fillList(functions,null,null);
                break;
            case 5009: {
                List<DeviceStatus> statuses = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                compareType = data.getIntExtra("compareType",0);
                for (int i = 0; i < statuses.size(); i++) {
                    // Statuses flagged isHasNone are skipped, so only set values are written; the
                    // returned compareType stays in the field for fillList.
                    if (!statuses.get(i).isHasNone()) {
                        functions.add(statuses.get(i).encode());
                    }
                }
                fillList(functions,null,null);
                break;
            }
            case 1008: {
                int item = data.getIntExtra("VALUE", 0);
                // Value 0 does nothing here; 3 and 4 open the picker with 0 and 1, the types 1009
                // reads as light and colour temperature, and 5 opens the colour picker starting at
                // red.
                if (item == 1 || item == 2) {
                    DeviceStatus status = new DeviceStatus();
                    if (item == 1) {
                        status.setOpen(false);
                    } else {
                        status.setOpen(true);
                    }
                    functions.add(status.encode());
                    fillList(functions,null,null);
                } else if (item == 3) {
                    DeviceMotionPickTool.startActivity(GroupModeAddActivity.this, 0, 1009);
                } else if (item == 4) {
                    DeviceMotionPickTool.startActivity(GroupModeAddActivity.this, 1, 1009);
                } else if (item == 5) {
                    BottomColorPickTool.startActivity(GroupModeAddActivity.this, "#FF0000", 1010);
                }
                break;
            }
            case 1009: {
                int type50 = data.getIntExtra("type", 0);
                int data50 = data.getIntExtra("data", 0);
                DeviceStatus status50 = new DeviceStatus();
                // A returned type other than 0, 1 or 7 encodes an untouched status.
                if (type50 == 0) {
                    status50.setLight(data50);
                } else if (type50 == 1) {
                    status50.setColorTempure(data50);
                }else if(type50==7){
                    status50.setCurtainOpen(data50);
                }
                functions.add(status50.encode());
                fillList(functions,null,null);
                break;
            }
            case 1010: {
                // The chosen colour string from the colour picker becomes a single colour motion.
                String color = data.getStringExtra("data");
                DeviceStatus statusW = new DeviceStatus();
                statusW.setColor(color);
                functions.add(statusW.encode());
                fillList(functions,null,null);
                break;
            }
        }
    }

    /**
     * Rewrites the motions of the target entries, marks them hasModify, and on every call sets
     * isChange and redraws. With tempDevice set only the entry with its deviceId is rewritten and
     * the loop stops; with tempDevice null every entry whose category and type equal the given
     * ones is rewritten, which is how fillAll copies one setting.
     */
    private void fillList(List<String[]> list,String category,String type){
        for(int i = 0;i< mEntity.deviceMotionEntityList.size();i++){
            DeviceMotionTable t = mEntity.deviceMotionEntityList.get(i);
            if(tempDevice==null){
                // This branch compares against category and type, which only fillAll passes as
                // non-null values.
                if(category.equals(t.deviceCategory)&&type.equals(t.deviceType)){
                    // Old motions are replaced, not merged.
                    t.motions.clear();
                    for(int a=0;a<list.size();a++){
                        DeviceMotions m = new DeviceMotions();
                        m.function = list.get(a)[0];
                        m.value = list.get(a)[1];
                        t.motions.add(m);
                    }
                    if(compareType!=-1){
                        t.compareType = compareType;
                    }
                    t.hasModify = true;
                }
            }else {
                if(t.deviceId.equals(tempDevice.deviceId)){
                    t.motions.clear();
                    for(int a=0;a<list.size();a++){
                        DeviceMotions m = new DeviceMotions();
                        m.function = list.get(a)[0];
                        m.value = list.get(a)[1];
                        t.motions.add(m);
                    }
                    if(compareType!=-1){
                        t.compareType = compareType;
                    }
                    t.hasModify = true;
                    // Only when the edited entry is first in the list is copying to same-type
                    // devices offered; fillAll shows nothing for lists shorter than two.
                    if(i==0){
                        fillAll(list,tempDevice.deviceCategory,tempDevice.deviceType);
                    }
                    break;
                }
            }
        }
        isChange = true;
        updataData();
    }

    private void fillAll(List<String[]> list,String category,String type){
        if(mEntity==null){
            return;
        }

        if (mEntity.deviceMotionEntityList==null){
            return;
        }

        // Copying needs at least one other entry, so a list of zero or one entries shows no
        // dialog.
        if(mEntity.deviceMotionEntityList.size()<2){
            return;
        }

        new CommomDialog(this, R.style.dialog, getString(R.string.group_mode_add_fill), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The copy runs only on confirmation; clearing tempDevice switches fillList to
                // category-and-type matching, and it stays null until the next card tap sets it.
                if (confirm) {
                    dialog.dismiss();
                    tempDevice = null;
                    fillList(list,category,type);
                }
            }
        }).setTitle(getString(R.string.public_please_sure)).show();
    }

    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 23:
            case 26:
                // A non-empty tempName means the reply follows a rename: the name is applied and
                // the screen stays; otherwise the screen closes.
                if(!TextUtils.isEmpty(tempName)){
                    mEntity.modeName = tempName;
                    tempDevice = null;
                    tempName="";
                    updataData();
                    MyToast.show(this,getString(R.string.group_mode_name_update));
                }else {
                    finish();
                }
                break;

            case 24:
            case 27:
                tempDevice = null;
                // For a rename the pending name is dropped without being applied; otherwise the
                // list is rebuilt from the snapshot taken at save, which holds the same entry
                // objects.
                if(!TextUtils.isEmpty(tempName)){
                    tempDevice = null;
                    tempName="";
                    updataData();
                }else {
                    mEntity.deviceMotionEntityList.clear();
                    mEntity.deviceMotionEntityList.addAll(mDeviceMotions);
                }
                break;

            case 29:
                // The fetched mode replaces mEntity entirely, including its device motion list,
                // and the list is redrawn from it.
                mEntity = event.getGroupModeInfo();
                updataData();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // 20 shows a progress dialog, replacing one still on screen; 21 dismisses it; 22 delivers
        // a page of the group's devices.
        switch (event.getCode()) {
            case 20:
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
            case 21:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
            case 22:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                if (mEntity == null) {
                    return;
                }
                // Stored for loadMore before the null check, so a null page also ends further
                // paging.
                page = event.getResultDevice();
                List<DeviceTable> mList = new ArrayList<>();
                if (page== null) {
                    return;
                }

                if (page.current==1){
                    mList.clear();
                }
                for (int i = 0; i < page.records.size(); i++) {
                    mList.add((DeviceTable) page.records.get(i));
                }
                List<DeviceMotionTable> motionEntities = new ArrayList<>();
                // Each device becomes an entry with one default motion from
                // SettingManager.getFunctions, first element the function and second the value;
                // none is flagged hasModify, so for a new mode the save step flags the ones that
                // do something.
                for (int i = 0; i < mList.size(); i++) {
                    DeviceTable deviceEntity = mList.get(i);
                    DeviceMotionTable entity = new DeviceMotionTable();
                    entity.deviceId = deviceEntity.deviceId;
                    entity.deviceName = deviceEntity.name;
                    entity.gateWaySsid = deviceEntity.gateWaySsid;
                    String[] motions = SettingManager.getFunctions(deviceEntity.deviceCategory,deviceEntity.deviceType);
                    entity.motions.clear();
                    DeviceMotions m = new DeviceMotions();
                    m.function = motions[0];
                    m.value = motions[1];
                    entity.motions.add(m);
                    entity.deviceCategory = deviceEntity.deviceCategory;
                    entity.deviceType = deviceEntity.deviceType;
                    entity.groupModeCount = deviceEntity.groupModeCount;
                    motionEntities.add(entity);
                }
                if (mEntity.deviceMotionEntityList==null){
                    mEntity.deviceMotionEntityList = new ArrayList<>();
                }
                // Pages are appended, so each load-more extends the list rather than replacing it.
                mEntity.deviceMotionEntityList.addAll(motionEntities);
                updataData();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_group_mode_add;
    }

}
