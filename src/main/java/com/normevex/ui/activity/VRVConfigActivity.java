/*
 * Lets the user choose which numbered VRV nodes to bind to a host device, and rename bound nodes.
 * initData builds allNodeList with one placeholder per machine number from start to end inclusive
 * and requests the device's current nodes. The code 58 DeviceEvent stores those nodes in nodeList,
 * copies their vrvId and name onto the matching placeholders, rebuilds the comma-separated summary
 * in sb and preselects them in the adapter. Submitting sends the adapter's selection to
 * bindDeviceVrvNode. Renames go through an editor dialog whose result comes back to
 * onActivityResult with request code 700.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.VrvNodeAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VRVConfigActivity extends BaseActivity {

    Logger logger = Logger.getLogger(VRVConfigActivity.class);

    private RecyclerView mRecycler;
    private VrvNodeAdapter adapter;

    private List<VrvNodeTable> nodeList;
    private List<VrvNodeTable> allNodeList;

    /**
     * Comma-joined machine numbers shown in mTvDes. Both onSelect and the code 58 event clear and
     * rebuild it, so whichever runs last wins.
     */
    private StringBuilder sb = new StringBuilder();

    private static final String DATA = "DAT ";
    private DeviceTable mEntity;

    private TextView mTvName;
    private TextView mTvDes;
    private ImageView mIvEdit;
    private TextView mTvAll;

    /**
     * Inclusive machine-number range for allNodeList. The defaults, 0 and 63, give 64 nodes.
     */
    private int start;
    private int end;

    /**
     * Node chosen in onEdit, held until onActivityResult applies the dialog's text to it. It is
     * cleared after a RESULT_OK result is handled.
     */
    private VrvNodeTable tempNode;

    public static void startActivity(BaseActivity activity, DeviceTable entity){
        Intent intent = new Intent(activity,VRVConfigActivity.class);
        intent.putExtra(DATA,entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    public static void startActivity(BaseActivity activity, DeviceTable entity,int start,int end){
        Intent intent = new Intent(activity,VRVConfigActivity.class);
        intent.putExtra(DATA,entity);
        intent.putExtra("START",start);
        intent.putExtra("END",end);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);

        start = getIntent().getIntExtra("START", 0);
        end = getIntent().getIntExtra("END", 63);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite),ContextCompat.getColor(this,R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.vrv_machine_setting);
        setRight(true,getString(R.string.public_submit));
        mTvName = findViewById(R.id.vrv_config_name);
        mTvDes = findViewById(R.id.vrv_config_des);
        mIvEdit = findViewById(R.id.vrv_config_edit);
        mTvAll = findViewById(R.id.vrv_config_all);
        mRecycler = findViewById(R.id.vrv_config_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);
        adapter = new VrvNodeAdapter(this);
        mRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new VrvNodeAdapter.OnItemClickListener() {
            @Override
            public void onSelect(List<String> nums) {
                // Rebuilds the summary from scratch on every selection change, e.g. nums
                // ["3","7","12"] gives "3,7,12".
                sb.delete(0,sb.length());
                for (int i = 0;i<nums.size();i++){
                    if(i!=0){
                        sb.append(",");
                    }
                    sb.append(nums.get(i));
                }
                updataData();
            }

            @Override
            public void onEdit(VrvNodeTable node) {
                tempNode = node;
                // The request code 700 passed here is the one onActivityResult matches to apply
                // the new name.
                _Dialog.showEditorDialog(VRVConfigActivity.this, getString(R.string.public_input_tip), null, node.name, R.color.toolbarBackColorDar2, 700);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog returns here with tempNode still set; the next onEdit overwrites it.
        if(resultCode!=Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case 700:
                String value = data.getStringExtra("VALUE");
                if(tempNode == null){
                    return;
                }
                // The node object is renamed in place, then passed to
                // DeviceManager.changeDeviceVrvNode.
                tempNode.name = value;
                DeviceManager.getManager().changeDeviceVrvNode(tempNode);
                break;
        }
        tempNode = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        allNodeList = new ArrayList<>();
        // Runs end - start + 1 times. For example, start 0 and end 63 give 64 placeholders with
        // machineNo "0" to "63". keyType and status start at 0, and vrvId and name stay unset
        // until the code 58 merge.
        for (int i = start;i < end+1;i++){
            VrvNodeTable nodeTable = new VrvNodeTable();
            nodeTable.deviceCategory = mEntity.deviceCategory;
            nodeTable.deviceType = mEntity.deviceType;
            nodeTable.machineNo = i+"";
            nodeTable.keyType = 0;
            nodeTable.status = 0;
            allNodeList.add(nodeTable);
        }
        // The result arrives as a code 58 DeviceEvent; meanwhile updataData below shows the bare
        // placeholders.
        DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
        updataData();
    }

    @Override
    protected void updataData() {
        // Editor mode shows only the nodes returned by the server (nodeList, which is null before
        // the first code 58 event). Normal mode shows every placeholder.
        if(adapter.isEditor()){
            adapter.setData(nodeList);
        }else{
            adapter.setData(allNodeList);
        }
        // setRight receives !isEditor(), and the edit icon switches to a cancel icon while
        // editing, so the submit action and editing depend on the same flag.
        setRight(!adapter.isEditor(),getString(R.string.public_submit));
        mIvEdit.setImageResource(adapter.isEditor()?R.drawable.ic_general_cancel:R.drawable.ic_color_editor);
        mTvName.setText(mEntity.name);
        mTvDes.setText(sb.toString());
        mTvAll.setText(!adapter.isSelectAll()?getString(R.string.public_select_all):getString(R.string.public_select_noall));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // An empty selection stops here with a toast, and no bind request is sent.
                if(adapter.getSelectList().size()<=0){
                    ToastUtil.getManager().showShort(getString(R.string.vrv_config_empty_no));
                    return;
                }
                VrvNodeTable node = new VrvNodeTable();
                node.hostDeviceId = mEntity.deviceId;
                // Category and type are joined before comparing, e.g. category "AM" and type
                // "007". A matching host binds its nodes as category "AZ" with type "001", which
                // is "AZ001" with "AZ" removed.
                if(  ("AM007".equals(mEntity.deviceCategory+mEntity.deviceType))){
                    node.deviceCategory = "AZ";
                    node.deviceType = "AZ001".replace("AZ","");
                }else{
                    node.deviceCategory = mEntity.deviceCategory;
                    node.deviceType = mEntity.deviceType;
                }
                node.machineNos = adapter.getSelectList();
                // Key types from the adapter are sent only when category plus type equals "BA002";
                // for other devices keyTypes stays unset.
                if(("BA002".equals(mEntity.deviceCategory+mEntity.deviceType))){
                    node.keyTypes = adapter.getKeyTypes();
                }
                DeviceManager.getManager().bindDeviceVrvNode(node);
                break;
            case R.id.vrv_config_edit:
                adapter.setEditor(!adapter.isEditor());
                updataData();
                break;
            case R.id.vrv_config_all:
                adapter.selectAll(!adapter.isSelectAll());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event){
        // Events are ignored unless isFont() returns true.
        if (!isFont()) return;
        switch (event.getCode()){
            case 58:
                vrv_nodes_get_res.NodeList nodeListModel = event.getVrvNodeList();
                if(nodeListModel == null){
                    return;
                }
                nodeList = nodeListModel.records;
                sb.delete(0,sb.length());
                // Each returned node's number is appended to the summary, and its vrvId and name
                // are copied onto the placeholder with the same machineNo. The inner loop stops at
                // the first match. A returned number outside start..end finds no placeholder and
                // only appears in the summary.
                for (int i = 0;i<nodeList.size();i++){
                    if(i!=0){
                        sb.append(",");
                    }
                    sb.append(nodeList.get(i).machineNo);
                    for(int j=0;j<allNodeList.size();j++){
                        if(nodeList.get(i).machineNo.equals(allNodeList.get(j).machineNo)){
                            VrvNodeTable node = allNodeList.get(j);
                            node.vrvId = nodeList.get(i).vrvId;
                            node.name = nodeList.get(i).name;
                            allNodeList.set(j,node);
                            break;
                        }
                    }
                }
                // updataData runs before setSelect and setKeyType, so mTvDes already shows the
                // server's numbers when the adapter marks them.
                updataData();
                adapter.setSelect(nodeList);
                adapter.setKeyType(nodeList);
                break;
            // Code 64 closes the screen, and code 98 requests the node list again for the same
            // device.
            case 64:
                finish();
                break;
            case 98:
                DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vrv_config;
    }
}
