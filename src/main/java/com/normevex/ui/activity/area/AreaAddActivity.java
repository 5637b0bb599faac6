/*
 * Lets the user create a new area or edit an existing one, working on a single AreaTable held in
 * areaEntity. startActivity packs the IS_NEW and AREA extras, and initSupport reads them into
 * isNew and areaEntity. initView and initData rely on those fields, so initSupport has to run
 * first. Each field is edited in a child screen whose result is written into areaEntity before
 * updataData redraws the views. Saving hands the entity to AreaManager, and the Otto @Subscribe
 * methods close the screen or show delete progress when area and push events arrive.
 */
package com.normevex.ui.activity.area;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ui.activity.GatewayListActivity;
import com.normevex.ui.activity.SelectTimeZoneActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.activity.group.GroupManagerActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

public class AreaAddActivity extends BaseActivity {

    /**
     * Intent extra keys that startActivity writes and initSupport reads back, so both sides must
     * use the same constants.
     */
    private static final String IS_NEW = "IS_NEW";
    private static final String AREA = "AREA";
    private Logger logger = Logger.getLogger(AreaAddActivity.class);
    /**
     * Decides whether areaEntity starts blank or is the passed-in area, and which rows initView
     * hides.
     */
    private boolean isNew;

    private LinearLayout mLyGroup;
    private LinearLayout mLyGateway;
    private TextView mTvTimeZone;
    private LinearLayout mLyCount;
    private TextView mTvLocal;
    private TextView mTvDescrip;
    private TextView mTvDevice;
    private TextView mTvName;
    private TextView mTvSave;
    private TextView mLyDelete;
    private SweetAlertDialog swtDialog;

    /**
     * name and local keep the raw strings returned by child screens; areaEntity is the working
     * copy that every edit writes into and that is sent to AreaManager.
     */
    private String name;
    private String local;
    private AreaTable areaEntity;

    @Override
    public int getLayout() {
        return R.layout.activity_area_add;
    }

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing IS_NEW extra reads as false, so such an intent must carry AREA or areaEntity
        // stays null and the later field reads throw.
        isNew = getIntent().getBooleanExtra(IS_NEW, false);
        if (isNew)
            areaEntity = new AreaTable();
        else
            areaEntity = (AreaTable) getIntent().getSerializableExtra(AREA);
    }

    /**
     * When isNew is true, initSupport never reads AREA, so areaBean is not used in that case.
     */
    public static void startActivity(BaseActivity activity, boolean isNew, AreaTable areaBean) {
        Intent intent = new Intent(activity, AreaAddActivity.class);
        intent.putExtra(IS_NEW, isNew);
        intent.putExtra(AREA, areaBean);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        //开启沉浸、设置状态栏和虚拟键背景颜色
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        mTvName = (TextView) findViewById(R.id.area_add_txt_name);
        mTvLocal = (TextView) findViewById(R.id.area_add_txt_local);
        mTvDescrip = (TextView) findViewById(R.id.area_add_txt_descrip);
        mTvDevice = (TextView) findViewById(R.id.area_add_txt_count);
        mTvSave = (TextView) findViewById(R.id.toolbar_right);
        mTvTimeZone = (TextView) findViewById(R.id.area_add_txt_time_zone);
        mLyCount = (LinearLayout) findViewById(R.id.area_add_count);
        mLyGroup = (LinearLayout) findViewById(R.id.area_add_group);
        mLyDelete = findViewById(R.id.area_add_btn_delete);
        mLyGateway = (LinearLayout) findViewById(R.id.area_add_gateway);

        // A new area has no id yet, so the device count, group, gateway and delete rows are
        // hidden.
        if (isNew) {
            mLyCount.setVisibility(View.GONE);
            mLyGroup.setVisibility(View.GONE);
            mLyDelete.setVisibility(View.GONE);
            mLyGateway.setVisibility(View.GONE);
            setTitle(R.string.area_add_title_add);
            setRight(true, R.string.area_add_create);
        } else {
            mTvName.setText(areaEntity.name);
            mTvLocal.setText(areaEntity.local);
            mTvDescrip.setText(areaEntity.descrip);
            mTvDevice.setText(getString(R.string.area_add_count_device, areaEntity.deviceCount));
            setTitle(R.string.area_add_title_change);
            setRight(true, R.string.area_add_save);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Only an area with an id asks AreaManager for fresh details. The reply comes back later
        // as AreaEvent code 13.
        if (!TextUtils.isEmpty(areaEntity.areaId))
            AreaManager.getManager().getAreaInfo(areaEntity.areaId);
        // Fills the views from the entity as it stands now, without waiting for that reply.
        updataData();
    }

    @Override
    protected void updataData() {
        mTvLocal.setText(areaEntity.local);
        mTvDescrip.setText(areaEntity.descrip);
        mTvName.setText(areaEntity.name);
        // The time zone text is left unchanged when SettingManager finds no zone for the stored
        // key.
        if (SettingManager.getManager().getTimeZone(areaEntity.timeZone) != null)
            mTvTimeZone.setText(SettingManager.getManager().getTimeZone(areaEntity.timeZone).GMT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Checks run in order: name, then location, then description. The first empty one
                // shows a toast and returns, so nothing is sent to AreaManager.
                if (TextUtils.isEmpty(areaEntity.name)) {
                    ToastUtil.getManager().showShort(getString(R.string.area_add_name_hint));
                    return;
                }
                if (TextUtils.isEmpty(areaEntity.local)) {
                    ToastUtil.getManager().showShort(getString(R.string.area_add_descrip_hint));
                    return;
                }
                if (TextUtils.isEmpty(areaEntity.descrip)) {
                    ToastUtil.getManager().showShort(getString(R.string.area_add_desc_hint));
                    return;
                }
                if (isNew) {
                    AreaManager.getManager().createArea(areaEntity);
                } else {
                    // Only edits of an existing area are stamped with the logged-in user's id
                    // before sending.
                    areaEntity.userId = LoginManager.getManager().readUserInfo().userId;
                    AreaManager.getManager().changeArea(areaEntity);
                }
                break;
            case R.id.area_add_local:
                AreaFindLocalActivity.startActivity(this, 101);
                break;
            case R.id.area_add_name:
                // Request codes tie each editor to a branch of onActivityResult: 101 location, 102
                // name, 108 description, 103 time zone.
                _Dialog.showEditorDialog(this, getString(R.string.area_add_editor_title), null, mTvName.getText().toString(), R.color.toolbarBackColorDar2, 102);
                break;
            case R.id.area_add_descrip:
                _Dialog.showEditorDialog(this, getString(R.string.area_add_descrip_tip), null, mTvDescrip.getText().toString(), R.color.toolbarBackColorDar2, 108);
                break;
            case R.id.area_add_group:
                GroupManagerActivity.startActivity(this, areaEntity.areaId);
                break;
            case R.id.area_add_gateway:
                GatewayListActivity.startActivity(this, areaEntity);
                // This screen closes right after opening the gateway list.
                finish();
                break;
            case R.id.area_add_time_zone:
                SelectTimeZoneActivity.startActivity(AreaAddActivity.this, areaEntity.timeZone, 103);
                break;
            case R.id.area_add_btn_delete:
                // deleteArea is only called when the dialog reports confirm; the waiting dialog
                // appears later, when AreaEvent code 3 arrives.
                new CommomDialog(this, R.style.dialog, getString(R.string.area_add_delete_sure, areaEntity.name), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            AreaManager.getManager().deleteArea(areaEntity.areaId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For RESULT_OK, data is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    local = data.getStringExtra("local");
                    if (!TextUtils.isEmpty(local)) {
                        // The first three dash-separated pieces become local and the remainder
                        // becomes descrip. "A-B-C" gives local "A-B-C" and descrip "". "A-B-C-D"
                        // gives descrip "D". With fewer than three pieces the entity is left as it
                        // was.
                        String[] splits = local.split("-");
                        if (splits.length == 3) {
                            areaEntity.local = splits[0] + "-" + splits[1] + "-" + splits[2];
                            areaEntity.descrip = "";
                        } else if (splits.length == 4) {
                            areaEntity.local = splits[0] + "-" + splits[1] + "-" + splits[2];
                            areaEntity.descrip = splits[3];
                        } else if (splits.length > 4) {
                            areaEntity.local = splits[0] + "-" + splits[1] + "-" + splits[2];
                            // For "A-B-C-D-E", indexOf("C") is 4, and 4 + 1 + 1 skips the piece
                            // and its dash, so descrip becomes "D-E" with its inner dashes kept.
                            areaEntity.descrip = local.substring(local.indexOf(splits[2]) + splits[2].length() + 1);
                        }
                    }
                    updataData();
                    break;
                case 102:
                    name = data.getStringExtra("VALUE");
                    areaEntity.name = name;
                    updataData();
                    break;
                case 108:
                    areaEntity.descrip = data.getStringExtra("VALUE");
                    updataData();
                    break;
                case 103:
                    SettingManager.TimeZoneBean zone = (SettingManager.TimeZoneBean) data.getSerializableExtra("VALUE");
                    // Stores only the zone's gmt key; updataData looks it up again through
                    // SettingManager to show the GMT text.
                    areaEntity.timeZone = zone.gmt;
                    updataData();
                    break;
            }
        }
    }

    @Subscribe
    public void DeviceEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 34:
                finish();
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            // Ends the delete flow started by AreaEvent code 3: it closes the waiting dialog,
            // shows success and closes the screen. The event's area id is not compared with
            // areaEntity.
            case 11://删除区域推送消息
                if (swtDialog != null)
                    swtDialog.dismiss();
                ToastUtil.getManager().showShort(getString(R.string.area_add_delete_success));
                finish();
                break;
        }
    }

    @Subscribe
    public void AreaEvene(AreaEvent event) {
        String id;
        switch (event.getCode()) {
            // Codes 7 and 10 both just close the screen.
            case 7:
                finish();
                break;
            case 10:
                finish();
                break;
            // Shows a waiting dialog only when isFont() returns true, first dismissing any dialog
            // still showing so only one is kept in swtDialog.
            case 3://删除区域
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing())
                        swtDialog.dismiss();
                    swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                            .setTitleText(getString(R.string.public_waiting));
                    // setAutoError(8000) arms the onError callback below. If the push that closes
                    // the dialog has not come first, onError turns the dialog into a delete-failed
                    // error and sets it to dismiss after 1500.
                    swtDialog.setAutoError(8000);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.area_add_delete_fail));
                            swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 13://获取区域详情
                id = event.getAreaId();
                // Replaces the entity only when the reply is for this area, which drops any
                // unsaved edits. The views are not redrawn here; they update on the next
                // updataData call.
                if (TextUtils.equals(areaEntity.areaId, id)) {
                    areaEntity = AreaManager.getManager().readAreaInfo(id);
                }
                break;
        }
    }
}
