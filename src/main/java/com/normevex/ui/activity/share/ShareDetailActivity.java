/*
 * Shows one share record received through the intent: who it goes to or comes from, when it ends,
 * and the devices, groups or scenes it covers. initData draws the record it was given, then asks
 * ShareManager for fresh share info. The reply comes back as an Otto ShareEvent with code -3,
 * which swaps in the new record and redraws. updataData turns the raw map lists that Gson left in
 * the record into DeviceTable, GroupTable and SceneTable objects and hands them to
 * ShareItemAdapter. The bottom button cancels or returns the share after a confirm dialog, and
 * event code 6 closes the screen.
 */
package com.normevex.ui.activity.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.ShareManager;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ui.adapter.ShareItemAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.FormatUtil;
import com.normevex.util.Logger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareDetailActivity.class);

    /**
     * Intent extra key, written by startActivity and read by initSupport.
     */
    private static final String ENTITY = "ENTITY";
    private LocalShareEntity mEntity;
    private TextView mTvTitle, mTvTo, mTvEndtime, mTvList, mTvReturn;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ShareItemAdapter adapter;
    /**
     * Copied once from the entity in initSupport and never reassigned, so it keeps the launch
     * value even after ShareEvent replaces mEntity. Value 6 picks the mixed group-and-scene branch
     * in updataData.
     */
    private int shareType;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Launch through startActivity so this extra is present; if it is missing, mEntity is null
        // and the next line throws.
        mEntity = (LocalShareEntity) getIntent().getSerializableExtra(ENTITY);
        shareType = mEntity.shareType;
    }

    /**
     * Passing 0, 0 to overridePendingTransition turns off the open animation, matching the back
     * button, which closes without one.
     */
    public static void startActivity(BaseActivity context, LocalShareEntity mEntity) {
        Intent mIntent = new Intent(context, ShareDetailActivity.class);
        mIntent.putExtra(ENTITY, mEntity);
        context.startActivity(mIntent);
        context.overridePendingTransition(0, 0);

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.share_manager_title);
        mTvTitle = (TextView) findViewById(R.id.share_detail_title);
        mTvTo = (TextView) findViewById(R.id.share_detail_to);
        mTvEndtime = (TextView) findViewById(R.id.share_detail_endTime);
        mTvList = (TextView) findViewById(R.id.share_detail_list);
        mTvReturn = (TextView) findViewById(R.id.share_detail_return);
        recyclerView = (RecyclerView) findViewById(R.id.share_detail_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter(this);
        recyclerView.setAdapter(adapter);

        // Only scene clicks do anything. They open ShareSceneMusicActivity for this share, passing
        // its id and the receiver's contact.
        adapter.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {

            }

            @Override
            public void onSceneClick(SceneTable bean) {
                ShareSceneMusicActivity.startActivity(ShareDetailActivity.this,mEntity.shareId,mEntity.receiverUserContact,bean);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Shows a device count of zero until updataData has a record to count.
        mTvList.setText(getString(R.string.share_detail_list_device, 0));
        updataData();
        // The answer arrives asynchronously as ShareEvent code -3, handled in ShareEvent below.
        ShareManager.getManager().getShareInfo(mEntity.shareId);
    }

    @Override
    protected void updataData() {
        // The toolbar's screen action is offered only when the record carries a target width or
        // height above zero.
        boolean right = mEntity.goalDeviceWidth > 0 || mEntity.goalDeviceHeight > 0;
        setRight(right, getResources().getString(R.string.share_detail_screen));
        // roleType 0 means the logged-in user is the sender and 1 means the receiver. It chooses
        // the title, the contact shown, the button label and the status set on cancel.
        mEntity.roleType = mEntity.sourceUserId.equals(LoginManager.getManager().readUserInfo().userId) ? 0 : 1;
        mTvTitle.setText(getString(mEntity.roleType == 0 ? R.string.share_detail_to : R.string.share_detail_from));
        mTvTo.setText(mEntity.roleType == 0 ? mEntity.receiverUserContact : mEntity.sourceUserContact);
        // endTime is in seconds and SimpleDateFormat needs milliseconds. The long literal keeps
        // the product in long arithmetic, so a value such as 1,600,000,000 seconds becomes
        // 1,600,000,000,000 ms without wrapping.
        mTvEndtime.setText(getTime(mEntity.endTime * 1000L));
        // A provisional count from shareTypeId. The branches below overwrite it whenever the
        // record carries a data list.
        mTvList.setText(getString(R.string.share_detail_list_device, mEntity.shareTypeId != null ? mEntity.shareTypeId.size() : 0));
        mTvReturn.setText(getString(mEntity.roleType == 0 ? R.string.share_detail_cancel : R.string.share_detail_return));
        // For type 6, dataList holds buckets tagged by type: 2 holds groups and 4 holds scenes.
        // Buckets of any other type are skipped.
        if (shareType == 6) {
            if (mEntity.dataList != null) {
                ArrayList<LocalShareEntity.DataBean> dataList = mEntity.dataList;
                // Clearing first stops repeated calls, one per ShareEvent or dialog close, from
                // piling up duplicates.
                mEntity.groups.clear();
                mEntity.scenes.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    LocalShareEntity.DataBean bean = dataList.get(i);
                    ArrayList dataBeans = bean.data;
                    switch (bean.type) {
                        case 2:
                            for (int j = 0; j < dataBeans.size(); j++) {
                                // Gson parsed these entries without a target class, so each is a
                                // LinkedTreeMap and every JSON number is a Double. That is why the
                                // values are cast and narrowed with Double2Int.
                                LinkedTreeMap map = (LinkedTreeMap) dataBeans.get(j);
                                GroupTable bean1 = new GroupTable();
                                bean1.groupId = (String) map.get("groupId");
                                bean1.areaId = (String) map.get("areaId");
                                bean1.name = (String) map.get("name");
                                bean1.seqNo = FormatUtil.Double2Int(((Double) map.get("seqNo")));
                                bean1.status = FormatUtil.Double2Int((Double) map.get("status"));
                                bean1.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                                bean1.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                                bean1.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));
                                mEntity.groups.add(bean1);
                            }
                            break;
                        case 4:
                            for (int j = 0; j < dataBeans.size(); j++) {
                                LinkedTreeMap map = (LinkedTreeMap) dataBeans.get(j);
                                SceneTable bean1 = new SceneTable();
                                bean1.sceneId = (String) map.get("sceneId");
                                bean1.areaId = (String) map.get("areaId");
                                bean1.name = (String) map.get("name");
                                bean1.sceneType = FormatUtil.Double2Int((Double) map.get("sceneType"));
                                bean1.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                                bean1.status = FormatUtil.Double2Int((Double) map.get("status"));
                                mEntity.scenes.add(bean1);
                            }
                            break;
                    }
                }
                // The count covers both kinds, so 2 groups and 3 scenes show 5.
                mTvList.setText(getString(R.string.share_detail_list_object, (mEntity.groups.size() + mEntity.scenes.size())));
                // The adapter receives two lists in this order: scenes first, then groups.
                List list = new ArrayList();
                list.add(mEntity.scenes);
                list.add(mEntity.groups);
                adapter.setMultiData(mEntity.shareType, list, true);
            }
        } else {
            // Outside type 6, a single data list is used and dataType says what it holds: 1
            // devices, 2 groups, 4 scenes. Any other value leaves the adapter and the label as
            // they were.
            if (mEntity.data != null) {
                List data = mEntity.data;
                switch (mEntity.dataType) {
                    case 1://设备
                        mEntity.devices.clear();
                        for (int k = 0; k < data.size(); k++) {
                            LinkedTreeMap map = (LinkedTreeMap) data.get(k);
                            DeviceTable bean = new DeviceTable();
                            bean.deviceId = (String) map.get("deviceId");
                            bean.name = (String) map.get("name");
                            bean.descrip = (String) map.get("descrip");
                            bean.deviceCategory = (String) map.get("deviceCategory");
                            bean.deviceType = (String) map.get("deviceType");
                            bean.mac = (String) map.get("mac");
                            bean.gatewayId = (String) map.get("gatewayId");
                            mEntity.devices.add(bean);
                        }
                        // The adapter gets dataType along with the list, and the label below uses
                        // the device-count string.
                        adapter.setData(mEntity.dataType, mEntity.devices, true);
                        mTvList.setText(getString(R.string.share_detail_list_device, mEntity.devices.size()));
                        break;
                    case 2:
                        mEntity.groups.clear();
                        for (int k = 0; k < data.size(); k++) {
                            LinkedTreeMap map = (LinkedTreeMap) data.get(k);
                            GroupTable bean1 = new GroupTable();
                            bean1.groupId = (String) map.get("groupId");
                            bean1.areaId = (String) map.get("areaId");
                            bean1.name = (String) map.get("name");
                            bean1.seqNo = FormatUtil.Double2Int(((Double) map.get("seqNo")));
                            bean1.status = FormatUtil.Double2Int((Double) map.get("status"));
                            bean1.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                            bean1.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                            bean1.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));
                            mEntity.groups.add(bean1);
                        }
                        adapter.setData(mEntity.dataType, mEntity.groups, true);
                        mTvList.setText(getString(R.string.share_detail_list_group, mEntity.groups.size()));
                        break;
                    case 4:
                        mEntity.scenes.clear();
                        for (int k = 0; k < data.size(); k++) {
                            LinkedTreeMap map = (LinkedTreeMap) data.get(k);
                            SceneTable bean1 = new SceneTable();
                            bean1.sceneId = (String) map.get("sceneId");
                            bean1.areaId = (String) map.get("areaId");
                            bean1.name = (String) map.get("name");
                            bean1.sceneType = FormatUtil.Double2Int((Double) map.get("sceneType"));
                            bean1.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                            bean1.status = FormatUtil.Double2Int((Double) map.get("status"));
                            mEntity.scenes.add(bean1);
                        }
                        adapter.setData(mEntity.dataType, mEntity.scenes, true);
                        mTvList.setText(getString(R.string.share_detail_list_scene, mEntity.scenes.size()));
                        break;
                }

            }
        }


    }

    /**
     * Builds the pattern on every call by putting localized unit words after each field, such as
     * year after yyyy and month after MM, so the output follows the app's language.
     */
    private String getTime(long l) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + getString(R.string.public_time_year) + "MM" + getString(R.string.public_time_month) + "dd" + getString(R.string.public_time_day) + " HH" + getString(R.string.public_time_hour) + "mm" + getString(R.string.public_time_min_end));
        String time = format.format(l);
        return time;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_detail;
    }

    @Override
    public void onClick(View v) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        long nowTimeStamp = now.getTime();
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right:
                // Opens the screen settings for this share. The button is only visible when
                // updataData found a target width or height.
                ShareScreenActivity.startActivity(this, mEntity);
                break;
            case R.id.share_detail_return:
                // Nothing can be cancelled or returned without a record.
                if (mEntity == null)
                    return;
                CommomDialog dialog = new CommomDialog(this, R.style.dialog, getString(R.string.share_ask_cancel), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            // A sender cancelling sets status 3, and a receiver returning sets
                            // status 4. ShareManager.changeShare then sends the change.
                            mEntity.status = mEntity.roleType == 0 ? 3 : 4;
                            ShareManager.getManager().changeShare(mEntity);
                        }
                        // Runs whether or not the user confirmed, redrawing the screen from the
                        // local record.
                        updataData();
                    }
                }).setTitle(getString(R.string.public_please_sure));
                dialog.show();
                break;
        }
    }

    /**
     * Otto handler for share results. The event code decides whether to refresh the record or
     * close the screen.
     */
    @Subscribe
    public void ShareEvent(ShareEvent shareEvent) {
        switch (shareEvent.getCode()) {
            case -3:
                // Replaces the record only when the event is about this same share. The redraw
                // happens either way.
                if (mEntity.shareId.equals(shareEvent.getShareInfo().shareId))
                    mEntity = shareEvent.getShareInfo();
                updataData();
                break;
            // Code 6 closes the detail screen.
            case 6:
                finish();
                break;
        }
    }

}
