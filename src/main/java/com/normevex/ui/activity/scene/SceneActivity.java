/*
 * Hosts the screen that builds a new scene or edits an existing one from a list of trigger terms
 * and a list of actions, both kept inside one SceneTable. Card taps open sub-screens with numbered
 * request codes, and onActivityResult writes the returned entity back into the matching list by
 * the remembered position. Edit indexes and temp cards are set before launching and cleared to -1
 * after the result is applied. Saving renumbers both lists, builds a short description, asks for a
 * name if there is none, then creates or updates the scene through SceneManager. Bus events can
 * close the screen or swap in a fresh copy of the scene.
 */
package com.normevex.ui.activity.scene;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.DeviceMotions;
import com.normevex.db.table.SceneActionTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.SceneTermTable;
import com.normevex.db.table.TimingTable;
import com.normevex.manager.SceneManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.device.DeviceMotionConfigActivity;
import com.normevex.ui.activity.device.VrvMotionConfigActivity;
import com.normevex.ui.adapter.SceneTermActionAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SceneActivity extends BaseActivity {

    /**
     * Intent extra keys shared by startActivity and initSupport, so both sides must use these
     * constants.
     */
    private static final String IS_NEW    = "ISNEW";
    private static final String SCENCE_ENTITY = "SCENCE";

    /**
     * Decides at save time whether SceneManager creates a new scene or changes the existing one.
     */
    private boolean isNew = false;
    /**
     * Working copy that every edit on this screen mutates in place; nothing is persisted until
     * saveEntity runs.
     */
    private SceneTable mEntity;

    private TextView mTvAndOr;

    private RecyclerView recycTerm;
    private RecyclerView recycAction;

    private SceneTermActionAdapter adapterTerm;
    private SceneTermActionAdapter adapterAction;

    /**
     * Index of the term card being edited; -1 means no pending edit, so a late or stray result is
     * ignored. Action requests 127 also store their index here.
     */
    private int tempTermPosition = -1;
    /**
     * Index of the action card awaiting a device-motion result (5008/5009); reset to -1 once
     * applied or on cancel.
     */
    private int actionPosition = -1;

    /**
     * The result handlers change this object's motions and then set it back at tempTermPosition.
     */
    private SceneTermTable tempTerm;    //点击条件卡片时赋值
    private SceneActionTable tempAction; //点击Action卡片时赋值

    /**
     * 若进入的是新场景则新建页面，否则为编辑该 场景。
     */
    @Override
    protected void initSupport() {
        // A missing extra defaults to true, so opening without extras starts a blank scene.
        isNew = getIntent().getBooleanExtra(IS_NEW, true);
        if (isNew){
            isNew = true;
            mEntity = new SceneTable();
        } else {
            // Edit mode takes the scene passed in by startActivity; initData then fills in any
            // null lists.
            mEntity = (SceneTable) getIntent().getSerializableExtra(SCENCE_ENTITY);
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite), ContextCompat.getColor(this,R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.scene_create_title);

        // The right toolbar button opens the save/rename sheet handled in onClick under
        // toolbar_right.
        setRight(true,getString(R.string.public_more));

        mTvAndOr = (TextView) findViewById(R.id.scene_term_and_or);

        recycTerm = (RecyclerView) findViewById(R.id.scene_term_base);
        recycAction = (RecyclerView) findViewById(R.id.scene_action_base);

        LinearLayoutManager managerTerm = new LinearLayoutManager(this);
        LinearLayoutManager managerAction = new LinearLayoutManager(this);

        recycTerm.setLayoutManager(managerTerm);
        recycAction.setLayoutManager(managerAction);

        adapterTerm = new SceneTermActionAdapter(this,0);
        adapterAction = new SceneTermActionAdapter(this,1);

        recycTerm.setAdapter(adapterTerm);
        recycAction.setAdapter(adapterAction);

        adapterTerm.initTocher(recycTerm,true,true);
        adapterAction.initTocher(recycAction,true,true);

        adapterTerm.setSceneTermActionListener(new SceneTermActionAdapter.SceneTermActionListener() {
            @Override
            public void onCardClick(int position) {
                // Position comes from the adapter, which was fed this same list by updataData, so
                // indexes match.
                tempTerm = mEntity.sceneTermEntityList.get(position);
                switch (tempTerm.termType){
                    case 2: //时间设置
                        // The position is sent along and returned in the result, so request 113
                        // writes the new timing to the right term without using tempTermPosition.
                        SceneTermTimeActivity.startActivity(SceneActivity.this,tempTerm.timingEntity,position,113);
                        break;
                    case 3://设备交互
                        // Set before the null check, so even a rejected tap leaves this index set
                        // until a cancel result clears it.
                        tempTermPosition = position;
                        if(tempTerm.deviceMotionEntity == null){
                            ToastUtil.getManager().showShort(getString(R.string.scene_device_error));
                            return;
                        }
                        // Picks the config screen by device kind; the request code (6009 or 6008)
                        // tells onActivityResult whether to expect a list of statuses or a single
                        // status. Mode 1 is passed for terms.
                        if (SettingManager.getManager().isVrvDevice(tempTerm.deviceMotionEntity)) {
                            VrvMotionConfigActivity.startActivity(SceneActivity.this, tempTerm.deviceMotionEntity, 1, 6009);
                        } else {
                            DeviceMotionConfigActivity.startActivity(SceneActivity.this,tempTerm.deviceMotionEntity, 1, 6008);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCardDelete(final int position) {
                // When verify returns true the delete is refused before any dialog appears.
                if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) return;
                CommomDialog deleteDialog = new CommomDialog(SceneActivity.this, R.style.dialog, getString(R.string.scene_term_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // Removal happens only on confirm, but updataData runs either way, so
                            // a cancelled dialog just redraws the same list.
                            mEntity.sceneTermEntityList.remove(position);
                        }
                        updataData();
                    }
                });
                deleteDialog.setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onCardLongClick(int position) {

            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {
                // Swaps the backing list to match the dragged card; saveEntity later turns this
                // order into seqNo, so the new order is what gets saved.
                Collections.swap(mEntity.sceneTermEntityList, fromPosition, toPosition);
                //刷新界面
                adapterTerm.notifyItemMoved(fromPosition, toPosition);
            }
        });

        adapterAction.setSceneTermActionListener(new SceneTermActionAdapter.SceneTermActionListener() {
            @Override
            public void onCardClick(int position) {
                // Saved before the type switch so that a device-motion result (5008/5009) knows
                // which action slot to replace.
                actionPosition = position;
                tempAction = mEntity.sceneActionEntityList.get(position);
                switch (tempAction.actionType){
                    case 2://延时时间设置
                        // Same round-trip as term timing: the position travels in the intent and
                        // request 123 writes the delay back.
                        SceneActionDelayActivity.startActivity(SceneActivity.this,tempAction.timingEntity,position,123);
                        break;
                    case 4://设备动作
                        if(tempAction.deviceMotionEntity == null){
                            ToastUtil.getManager().showShort(getString(R.string.scene_device_error));
                            return;
                        }
                        if (SettingManager.getManager().isVrvDevice(tempAction.deviceMotionEntity)) {
                            // Mode 2 marks this as an action edit, in contrast to mode 1 for
                            // terms; results come back as 5009 or 5008.
                            VrvMotionConfigActivity.startActivity(SceneActivity.this, tempAction.deviceMotionEntity, 2, 5009);
                        } else {
                            DeviceMotionConfigActivity.startActivity(SceneActivity.this,tempAction.deviceMotionEntity, 2, 5008);
                        }
                        break;
                    case 3://群组模式
                    case 6: //群组开关
                    case 1://运行场景
                    case 5://自定义短信
                        // These action types reuse the term index field; request 127 reads it to
                        // replace the action at this position.
                        tempTermPosition = position;
                        // Opens the action picker with no preset entity; the chosen action
                        // replaces the tapped one instead of being appended.
                        SceneActionActivity.startActivity(SceneActivity.this,null,127);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCardDelete(final int position) {
                // Same check and confirm flow as term deletion, applied to the action list.
                if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) return;
                CommomDialog deleteDialog = new CommomDialog(SceneActivity.this, R.style.dialog, getString(R.string.scene_action_delete_sure), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            mEntity.sceneActionEntityList.remove(position);
                        }
                        updataData();
                    }
                });
                deleteDialog.setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onCardLongClick(int position) {

            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {
                Collections.swap(mEntity.sceneActionEntityList, fromPosition, toPosition);
                //刷新界面
                adapterAction.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Lists are made non-null here because onClick iterates the term list without a null
        // check.
        if (mEntity.sceneTermEntityList == null){
            mEntity.sceneTermEntityList = new ArrayList<SceneTermTable>();
        }
        if (mEntity.sceneActionEntityList  == null){
            mEntity.sceneActionEntityList = new ArrayList<SceneActionTable>();
        }
        // Only a saved scene has an id; a blank new scene skips the remote fetch and shows empty
        // lists.
        if (!TextUtils.isEmpty(mEntity.sceneId)){
            SceneManager.getManager().getSceneInfo(mEntity.sceneId);
        }
        updataData();
    }

    @Override
    protected void updataData() {
        if (null == mEntity){
            return;
        }
        // Zero shows the first relation label, any other value the second; onClick only ever
        // stores 0 or 1.
        if (mEntity.termsRelation == 0L){
            mTvAndOr.setText(getString(R.string.scene_term_and_or) + ":" + getString(R.string.scene_term_and_or0));
        } else {
            mTvAndOr.setText(getString(R.string.scene_term_and_or) + ":" + getString(R.string.scene_term_and_or1));
        }
        adapterTerm.setData(mEntity.sceneTermEntityList);
        adapterAction.setData(mEntity.sceneActionEntityList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_if_add://添加联动条件
                if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) return;
                // Caps terms at 20: with 20 already present the add is refused with a toast.
                if (mEntity.sceneTermEntityList != null && mEntity.sceneTermEntityList.size() >= 20){
                    Toast.makeText(getApplicationContext(),R.string.scene_term_max,Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean hasClick = false;
                // A type-1 term must stand alone: if one exists, no further term can be added.
                // Request 111 also rejects a type-1 term when the list is not empty.
                for (SceneTermTable term:mEntity.sceneTermEntityList){
                    if (term.termType == 1){
                        hasClick = true;
                        Toast.makeText(getApplicationContext(),R.string.scene_term_click_tip,Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                //添加条件
                if (!hasClick){
                    SceneTermActivity.startActivity(this,null,111);
                }
                break;
            case R.id.scene_action_add: //添加联动执行
                if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) return;
                // Caps actions at 200; the check is the only limit on actions, and duplicates are
                // allowed.
                if (mEntity.sceneActionEntityList != null && mEntity.sceneActionEntityList.size() >= 200){
                    Toast.makeText(getApplicationContext(),R.string.scene_action_max,Toast.LENGTH_SHORT).show();
                    return;
                }
                SceneActionActivity.startActivity(this,null,112);
                break;
            case R.id.scene_term_and_or: //条件逻辑切换
                // Switching from 0 to 1 is always allowed; switching back to 0 first checks the
                // rules that mode 0 enforces on terms.
                if (mEntity.termsRelation == 0L){
                    mEntity.termsRelation = 1L;
                } else if (mEntity.termsRelation == 1L){
                    boolean hasSame = false;
                    int timeCount = 0;
                    Map<String, Integer> tempMap = new ArrayMap<>();
                    if (mEntity != null && mEntity.sceneTermEntityList != null) {
                        // Counts time terms and looks for a repeated device id among device terms.
                        // Example: [time, device A, device B, time] gives timeCount 2 and is
                        // refused; [device A, device A] sets hasSame and stops at once.
                        for (int i = 0; i < mEntity.sceneTermEntityList.size(); i++) {
                            if (mEntity.sceneTermEntityList.get(i).termType == 2) {
                                timeCount++;
                            } else if (mEntity.sceneTermEntityList.get(i).termType == 3 && mEntity.sceneTermEntityList.get(i).deviceMotionEntity != null) {
                                if (tempMap.containsKey(mEntity.sceneTermEntityList.get(i).deviceMotionEntity.deviceId)) {
                                    hasSame = true;
                                    break;
                                } else {
                                    tempMap.put(mEntity.sceneTermEntityList.get(i).deviceMotionEntity.deviceId, 0);
                                }
                            }
                        }
                    }
                    if (hasSame) {
                        ToastUtil.getManager().showShort(getString(R.string.scene_term_tip_same));
                        return;
                    }
                    if (timeCount > 1) {
                        ToastUtil.getManager().showShort(getString(R.string.scene_term_tip_error_time));
                        return;
                    }
                    // Reached only when no device repeats and there is at most one time term,
                    // matching the checks request 111 applies while in mode 0.
                    mEntity.termsRelation = 0L;
                }
                updataData();
                break;
            case R.id.toolbar_right:
                if (SettingManager.getManager().verify(SceneActivity.this, 5, null)) return;
                // Shows a two-item sheet; the chosen index comes back as request 222 with VALUE 0
                // for save and anything else for rename.
                _Dialog.showSheet(this, new String[]{getString(R.string.public_save),getString(R.string.device_info_change_name)}, null, R.color.toolbarBackColorDar2, 222);
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void saveEntity() {
        // Lists are always non-null after initData, so this guard only matters if saveEntity ran
        // before it.
        if (mEntity.sceneTermEntityList == null || mEntity.sceneActionEntityList == null) {
            return;
        }
        if (mEntity.sceneTermEntityList.size() <= 0) {
            ToastUtil.getManager().showShort(getString(R.string.scene_term_less));
            return;
        }
        if (mEntity.sceneActionEntityList.size() <= 0) {
            ToastUtil.getManager().showShort(getString(R.string.scene_action_less));
            return;
        }
        // Any type-1 term marks the scene type as 1; otherwise sceneType keeps whatever value the
        // entity already had.
        for (SceneTermTable termEntity:mEntity.sceneTermEntityList){
            if (termEntity.termType == 1){
                mEntity.sceneType = 1;
                break;
            }
        }

        // seqNo is rewritten from current list order on every save, so card drags decide the
        // stored order.
        for (int i = 0; i < mEntity.sceneTermEntityList.size(); i++) {
            mEntity.sceneTermEntityList.get(i).seqNo = i;
        }
        for (int i = 0; i < mEntity.sceneActionEntityList.size(); i++) {
            mEntity.sceneActionEntityList.get(i).seqNo = i;
        }

        // With no name, saving pauses for the name editor; request 125 stores the name and calls
        // saveEntity again, which runs these steps once more.
        if (TextUtils.isEmpty(mEntity.name)) {
            _Dialog.showEditorDialog(this,getString(R.string.public_setname),getString(R.string.scene_sub),"",R.color.toolbarBackColorDar2,125);
            return;
        }

        if (mEntity != null){
            String term = "";
            // The description uses only the first term and first action. Example: first term of
            // type 2 and first action of type 1 give the delay label, a dash and the run-scene
            // label.
            switch (mEntity.sceneTermEntityList.get(0).termType){
                case 1:
                    term = getString(R.string.scene_term_click);
                    break;
                case 3:
                    // A device term with no device entity adds an empty string, so the description
                    // starts with the dash.
                    term = mEntity.sceneTermEntityList.get(0).deviceMotionEntity != null ? mEntity.sceneTermEntityList.get(0).deviceMotionEntity.deviceName : "";
                    break;
                case 2:
                    term = getString(R.string.scene_term_delay);
                    break;
            }

            String action = "";
            switch (mEntity.sceneActionEntityList.get(0).actionType){
                case 5:
                    action =  getString(R.string.public_send_alert);
                    break;
                case 3:
                    if (mEntity.sceneActionEntityList.get(0).groupModeEntity != null) {
                        // A group-mode action reads as group name, colon, mode name; without a
                        // group entity the action part stays empty.
                        action = mEntity.sceneActionEntityList.get(0).groupModeEntity.groupName + ":" + mEntity.sceneActionEntityList.get(0).groupModeEntity.modeName;
                    }
                    break;
                case 4:
                    if (mEntity.sceneActionEntityList.get(0).deviceMotionEntity != null) {
                        action = mEntity.sceneActionEntityList.get(0).deviceMotionEntity.deviceName;
                    } else {
                        action = "" + (mEntity.sceneActionEntityList.get(0).deviceMotionEntity != null ? new DeviceStatus().decode(mEntity.sceneActionEntityList.get(0).deviceMotionEntity.motions.get(0).function, mEntity.sceneActionEntityList.get(0).deviceMotionEntity.motions.get(0).value).toString() : getString(R.string.scene_action_device));
                    }
                    break;
                case 2:
                    action =  getString(R.string.public_delay);
                    break;
                case 6:
                    if (mEntity.sceneActionEntityList.get(0).groupEntity != null) {
                        // actionValue 1 shows the on label; every other value shows off.
                        action = mEntity.sceneActionEntityList.get(0).groupEntity.name + ":" + (mEntity.sceneActionEntityList.get(0).actionValue == 1 ? getString(R.string.public_on) : getString(R.string.public_off));
                    }
                    break;
                case 1:
                    action =  getString(R.string.public_scene_run);
                    break;
            }
            mEntity.sceneDesc = term + "-" + action;
        }

        // Choice made once in initSupport; a scene created here stays on createScene for repeat
        // saves during this screen's life.
        if (isNew) {
            SceneManager.getManager().createScene(mEntity);
        } else {
            SceneManager.getManager().changeScene(mEntity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Holds encoded [function, value] pairs from the device config screens before they become
        // DeviceMotions.
        List<String[]> functions = new ArrayList<>();
        // A cancelled sub-screen clears both pending indexes, so a later result for that card is
        // ignored.
        if (resultCode == RESULT_CANCELED) {
            tempTermPosition = -1;
            actionPosition = -1;
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111: //条件添加返回
                    if (mEntity.sceneTermEntityList  == null) {
                        mEntity.sceneTermEntityList = new ArrayList<SceneTermTable>();
                    }
                    SceneTermTable termTable = (SceneTermTable) data.getSerializableExtra("entity");
                    boolean flag = false;
                    // flag marks a rejected term: a type-1 term when others exist, a second time
                    // term in mode 0, or a device already used while the relation is not 1.
                    if (termTable.termType == 1 && mEntity.sceneTermEntityList.size() > 0) {
                        flag = true;
                    }
                    if (mEntity.termsRelation == 0L && termTable.termType == 2) {
                        for (SceneTermTable entity : mEntity.sceneTermEntityList
                        ) {
                            if (entity.termType == 2) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (mEntity.termsRelation != 1L && termTable.termType == 3) {
                        for (int i = 0; i < mEntity.sceneTermEntityList.size(); i++) {
                            SceneTermTable entity = mEntity.sceneTermEntityList.get(i);
                            if (entity.termType == 3 && entity.deviceMotionEntity != null) {
                                // The returned term's device is compared by deviceId against each
                                // existing device term; the first match rejects it.
                                if (termTable.deviceMotionEntity.deviceId.equals(entity.deviceMotionEntity.deviceId)) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (flag) {
                        ToastUtil.getManager().showShort(getString(R.string.scene_term_tip_error));
                        return;
                    }
                    // Accepted terms are appended, so new cards show last and get the highest
                    // seqNo at save.
                    mEntity.sceneTermEntityList.add(termTable);
                    updataData();
                    break;
                case 112: //动作添加返回
                    if (mEntity.sceneActionEntityList  == null) {
                        mEntity.sceneActionEntityList = new ArrayList<SceneActionTable>();
                    }
                    SceneActionTable actionTable = (SceneActionTable) data.getSerializableExtra("entity");
                    // Actions are appended with no duplicate or type check.
                    mEntity.sceneActionEntityList.add(actionTable);
                    updataData();
                    break;
                case 113:
                    // Defaults to 0 if the extra is missing, which would update the first term.
                    int position = data.getIntExtra("position",0);
                    TimingTable timing = (TimingTable) data.getSerializableExtra("entity");
                    mEntity.sceneTermEntityList.get(position).timingEntity = timing;
                    updataData();
                    break;
                case 123:
                    position = data.getIntExtra("position",0);
                    timing = (TimingTable) data.getSerializableExtra("entity");
                    mEntity.sceneActionEntityList.get(position).timingEntity = timing;
                    updataData();
                    break;
                case 125:
                    // Stores the typed name and retries the save; this request comes from both the
                    // empty-name prompt and the rename choice.
                    mEntity.name = data.getStringExtra("VALUE");
                    saveEntity();
                    break;
                case 222:
                    int type = data.getIntExtra("VALUE", 0);
                    // Index 0 is the save item in the sheet; the other item opens the editor
                    // pre-filled with the current name.
                    if (type == 0) {
                        saveEntity();
                    } else {
                        _Dialog.showEditorDialog(this, getString(R.string.public_setname),
                                getString(R.string.scene_sub), mEntity.name,R.color.toolbarBackColorDar2,125);
                    }
                    break;

                case 126:
                    if (tempTermPosition != -1) {
                        // Replaces the whole term at the remembered index with the returned one.
                        mEntity.sceneTermEntityList.set(tempTermPosition, (SceneTermTable) data.getSerializableExtra("entity"));
                        tempTermPosition = -1;
                    }
                    updataData();
                    break;
                case 6008: { //条件中的设备动作
                    if (tempTermPosition != -1) {
                        //翻译动作返回值成 动作结构体
                        DeviceStatus status = (DeviceStatus) data
                                .getSerializableExtra("result");
                        functions.clear();
                        // A single status encodes to one pair, index 0 the function and 1 the
                        // value, so the term ends up with one motion.
                        functions.add(status.encode());
                        // Old motions are dropped so the device keeps only the newly chosen
                        // setting.
                        tempTerm.deviceMotionEntity.motions.clear();
                        for (int i = 0; i < functions.size(); i++) {
                            DeviceMotions entity = new DeviceMotions();
                            entity.function = functions.get(i)[0];
                            entity.value = functions.get(i)[1];
                            tempTerm.deviceMotionEntity.motions.add(entity);
                        }
                        // tempTerm is the same object held in the list from the card tap, so this
                        // set writes it back at the stored index.
                        mEntity.sceneTermEntityList.set(tempTermPosition, tempTerm);
                        updataData();
                        tempTermPosition = -1;
                    }
                    break;
                }
                case 127:
                    if (tempTermPosition != -1) {
                        // Uses tempTermPosition because action types 1, 3, 5 and 6 stored their
                        // index there before launching the picker.
                        mEntity.sceneActionEntityList.set(tempTermPosition, (SceneActionTable) data.getSerializableExtra("entity"));
                        tempTermPosition = -1;
                    }
                    updataData();
                    break;
                case 5008: { //动作中的设备动作
                    if (actionPosition != -1) {
                        //翻译动作返回值成 动作结构体
                        DeviceStatus status = (DeviceStatus) data
                                .getSerializableExtra("result");
                        functions.clear();
                        // Same single-status flow as 6008, applied to the tapped action's device
                        // motions.
                        functions.add(status.encode());
                        tempAction.deviceMotionEntity.motions.clear();
                        for (int i = 0; i < functions.size(); i++) {
                            DeviceMotions entity = new DeviceMotions();
                            entity.function = functions.get(i)[0];
                            entity.value = functions.get(i)[1];
                            tempAction.deviceMotionEntity.motions.add(entity);
                        }
                        mEntity.sceneActionEntityList.set(actionPosition, tempAction);
                        updataData();
                        actionPosition = -1;
                    }
                    break;
                }
                case 6009: { //条件中的VRV设备动作
                    if (tempTermPosition != -1) {
                        // The multi-device screen returns a list; statuses where isHasNone is true
                        // are skipped, so only set items become motions.
                        List<DeviceStatus> realList = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                        int compareType = data.getIntExtra("compareType", -1);
                        functions.clear();
                        for (int i = 0; i < realList.size(); i++) {
                            if (!realList.get(i).isHasNone()) {
                                functions.add(realList.get(i).encode());
                            }
                        }
                        tempTerm.deviceMotionEntity.motions.clear();
                        for (int i = 0; i < functions.size(); i++) {
                            DeviceMotions entity = new DeviceMotions();
                            entity.function = functions.get(i)[0];
                            entity.value = functions.get(i)[1];
                            tempTerm.deviceMotionEntity.motions.add(entity);
                        }
                        // -1 is the default for a missing extra; in that case the existing
                        // compareType is kept.
                        if (compareType != -1) {
                            tempTerm.deviceMotionEntity.compareType = compareType;
                        }
                        mEntity.sceneTermEntityList.set(tempTermPosition, tempTerm);
                        updataData();
                        tempTermPosition = -1;
                    }
                    break;
                }
                case 5009: { //动作中的VRV设备动作
                    if (actionPosition != -1) {
                        // Action counterpart of 6009: filtered statuses become motions, and
                        // compareType is replaced only when one is sent back.
                        List<DeviceStatus> realList = (ArrayList<DeviceStatus>) data.getSerializableExtra("result");
                        int compareType = data.getIntExtra("compareType", -1);
                        functions.clear();
                        for (int i = 0; i < realList.size(); i++) {
                            if (!realList.get(i).isHasNone()) {
                                functions.add(realList.get(i).encode());
                            }
                        }
                        tempAction.deviceMotionEntity.motions.clear();
                        for (int i = 0; i < functions.size(); i++) {
                            DeviceMotions entity = new DeviceMotions();
                            entity.function = functions.get(i)[0];
                            entity.value = functions.get(i)[1];
                            tempAction.deviceMotionEntity.motions.add(entity);
                        }
                        if (compareType != -1) {
                            tempAction.deviceMotionEntity.compareType = compareType;
                        }
                        // Writes the modified action back at the stored index and clears it after
                        // redrawing.
                        mEntity.sceneActionEntityList.set(actionPosition, tempAction);
                        updataData();
                        actionPosition = -1;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    public static void startActivity(BaseActivity activity, SceneTable scence) {
        Intent intent = new Intent(activity, SceneActivity.class);
        // A null scene marks the screen as new; initSupport reads this flag to pick blank or edit
        // mode.
        intent.putExtra(IS_NEW, null == scence);
        intent.putExtra(SCENCE_ENTITY, scence);
        activity.startActivity(intent);
        // Zero animation ids turn off the transition, as onBackPressed does on exit.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(0,0);
    }

    @Subscribe
    public void SceneEvent(SceneEvent sceneEvent){
        // Codes 7 and 10 close the screen; code 4 carries scene info to apply.
        switch (sceneEvent.getCode()) {
            case 7:
            case 10:
                onBackPressed();
                break;
            case 4:
                SceneTable scene = sceneEvent.getSceneInfo();
                // Only a scene whose id matches the one being edited replaces the working copy;
                // this is how the getSceneInfo call in initData refreshes the lists.
                if(mEntity.sceneId.equals(scene.sceneId)){
                    // The whole entity is swapped, so unsaved local edits are lost and the
                    // adapters are given the new lists.
                    mEntity = scene;
                    updataData();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_scence;
    }
}
