/*
 * Edits one set of device actions that is applied to several chosen nodes. Row 0 holds a nested
 * VrvMotionSonAdapter grid for one DeviceStatus plus a multi-select spinner of nodes, and the last
 * row is a footer that reports add requests to the listener. setData builds, once, the spinner
 * options with their checked state and the row status from the stored motion entries, and the
 * spinner's confirm button saves option changes back into multiSpinners. getStatusList then copies
 * the edited status once per checked option, with each copy carrying that option's value as its
 * machine number.
 */
package com.normevex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.DeviceMotions;
import com.normevex.db.table.FunctionTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.zjj.spinnerlibrary.model.SpinnerModel;
import com.zjj.spinnerlibrary.views.MySpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VrvMotionConfigAdapterMutile extends BaseAdapter {


    private BaseActivity mContext;

    private List<VrvNodeTable> mNodeList = new ArrayList<>();
    private List<FunctionTable> mFunctionList = new ArrayList<>();
    private ArrayList<DeviceStatus> mStatusList = new ArrayList<>();
    /**
     * Spinner options for each config row, keyed by the row position as a decimal string, so row 0
     * uses "0".
     */
    private Map<String, List<SpinnerModel>> multiSpinners = new HashMap<>();
    private boolean hasInit = false;
    public static final int TYPE_FOOTER_VIEW = 1;
    /**
     * Number of config rows before the footer. This class never reassigns it, so there is one
     * config row at position 0 and the footer at position 1.
     */
    private int itemCount = 1;
    private VrvMotionConfigMutileListener listener;


    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the config rows, at position itemCount. Other positions
        // defer to the superclass.
        if (position == itemCount) {
            return TYPE_FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    public void setListener(VrvMotionConfigMutileListener listener) {
        this.listener = listener;
    }

    public interface VrvMotionConfigMutileListener {
        public void onAddItem(boolean hasCheckedAll);
    }

    public VrvMotionConfigAdapterMutile(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER_VIEW) {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_motion_config_vrv_mutile_footer, parent, false);
            return new Holder(mView);
        }
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_motion_config_vrv_mutile, parent, false);
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        if (position == itemCount) {
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports whether no config rows exist. With itemCount at 1, this passes
                        // false.
                        listener.onAddItem(itemCount == 0);
                    }
                }
            });
            return;
        }
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mHolder.mRecycler.setLayoutManager(mGridLayoutManager);
        VrvMotionSonAdapter mAdapter = new VrvMotionSonAdapter(mContext);
        // Needs a status at this position, which setData or clearData puts in place. Binding
        // before either of them throws on the empty list.
        mAdapter.setData(mFunctionList, mStatusList.get(position));
        mAdapter.setOnUpdateListener(new VrvMotionSonAdapter.OnUpdateListener() {
            @Override
            public void onUpdate(DeviceStatus mStatus) {
                mStatusList.set(position, mStatus);
            }
        });
        mHolder.mRecycler.setAdapter(mAdapter);


        // The spinner content view is inflated afresh on each bind and fed the options stored for
        // this row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_mutile_spinner, null);
        mHolder.mSpinner.setContentView(view);
        // wdList is used without a null check, so setData must have filled multiSpinners before
        // this row binds.
        List<SpinnerModel> wdList = multiSpinners.get(position + "");
        MutilSpinner mutilSpinnerAdapter = new MutilSpinner(mContext, wdList, true);
        ListView listView = view.findViewById(R.id.listview_sp);
        listView.setAdapter(mutilSpinnerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                mutilSpinnerAdapter.click(position2);
            }
        });
        // Cancel only closes the popup, leaving multiSpinners and the label as they were.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.mSpinner.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.mSpinner.dismiss();
                // Stores the adapter's option list back under this row's key. It then rebuilds the
                // label by joining the texts of the checked options with "、".
                List<SpinnerModel> newData = mutilSpinnerAdapter.getData();
                multiSpinners.put(position + "", newData);
                String machineNo = "";
                int checkCount = 0;
                for (int i = 0; i < newData.size(); i++) {
                    if (newData.get(i).isChecked()) {
                        checkCount++;
                        if (machineNo.length() > 0) {
                            machineNo += "、";
                        }
                        machineNo += newData.get(i).getText();
                    }
                }
                // When more than one option is checked and the label contains "ALL", the "ALL、"
                // segment is removed. Example: checked texts ALL, A and B join to "ALL、A、B" and
                // show as "A、B", while a single checked option is shown unchanged.
                if (checkCount > 1 && machineNo.contains("ALL"))
                    machineNo = machineNo.replace("ALL、", "");
                mHolder.mSpinner.setText(machineNo);
            }
        });
        // Builds the same label from the stored options, so the spinner shows the current choice
        // whenever the row binds.
        String machineNo = "";
        int checkCount = 0;
        for (int i = 0; i < wdList.size(); i++) {
            if (wdList.get(i).isChecked()) {
                checkCount++;
                if (machineNo.length() > 0) {
                    machineNo += "、";
                }
                machineNo += wdList.get(i).getText();
            }
        }
        if (checkCount > 1 && machineNo.contains("ALL"))
            machineNo = machineNo.replace("ALL、", "");
        mHolder.mSpinner.setText(machineNo);
    }


    /**
     * Resets hasInit, so a later setData call rebuilds statuses and spinner options.
     */
    public void clearData() {
        // Clears both lists in place, which also empties the node list object last passed to
        // setData. It leaves one none status so row 0 can still bind, and multiSpinners keeps its
        // options.
        if (mStatusList != null) mStatusList.clear();
        if (mNodeList != null) mNodeList.clear();
        DeviceStatus mNone = new DeviceStatus();
        mNone.setNone();
        mStatusList.add(mNone);
        hasInit = false;
        notifyDataSetChanged();
    }

    public void setData(List<VrvNodeTable> mNodeList, List<FunctionTable> mFunctionList, DeviceMotionTable mMotion) {
        if (!hasInit) {
            // The node list must be non-null. hasInit stays false for an empty list, so a later
            // call can still load nodes.
            if (mNodeList.size() > 0) {
                hasInit = true;
            }
            this.mNodeList = mNodeList;
            this.mFunctionList = mFunctionList;

            for (int w = 0; w < itemCount; w++) {
                List<SpinnerModel> duoxuan = new ArrayList<>();//多选框节点选项
                // Option 0 is the ALL entry, created unchecked and checked only if the first
                // motion decodes to machine number 255.
                duoxuan.add(new SpinnerModel("255", "ALL", false));
                // A null motion table or motion list leaves ALL unchecked here.
                if (mMotion != null && mMotion.motions != null && mMotion.motions.size() > 0) {
                    //获取ALL状态是否被勾选
                    String allMachineNo = new DeviceStatus().decode(mMotion.motions.get(0).function, mMotion.motions.get(0).value).getMachineNo() + "";
                    if ("255".equals(allMachineNo)) {
                        duoxuan.get(0).setChecked(true);
                    }
                }
                int checkedCount = 0;//单勾选数量
                for (int n = 0; n < this.mNodeList.size(); n++) {
                    // One option per node, checked when any motion decodes to that node's
                    // machineNo. checkedCount rises once per matching motion, not once per node.
                    SpinnerModel spinnerModelx = new SpinnerModel(this.mNodeList.get(n).name, this.mNodeList.get(n).machineNo);
                    if (mMotion != null && mMotion.motions != null) {
                        for (int i = 0; i < mMotion.motions.size(); i++) {
                            DeviceStatus mStatus = new DeviceStatus();
                            DeviceMotions data = mMotion.motions.get(i);
                            mStatus.decode(data.function, data.value);
                            if (("" + mStatus.getMachineNo()).equals(this.mNodeList.get(n).machineNo)) {
                                spinnerModelx.setChecked(true);
                                checkedCount++;
                            }
                        }
                    }
                    duoxuan.add(spinnerModelx);
                }
                // Equal counts also check ALL. Example: three nodes each matched by one motion
                // give 3 == 3, and with no nodes, 0 == 0 checks ALL as well.
                if (checkedCount == this.mNodeList.size()) {
                    //如果选择了全部，那么勾选下All
                    duoxuan.get(0).setChecked(true);
                }
                multiSpinners.put(w + "", duoxuan);
            }

            // Cleared first so the list holds exactly itemCount statuses, replacing the none
            // status that clearData leaves.
            mStatusList.clear();
            for (int w = 0; w < itemCount; w++) {
                boolean hasData = false;
                // Every config row starts from the status decoded from the first motion entry, or
                // from the none status when there are no entries.
                if (mMotion != null && mMotion.motions != null && mMotion.motions.size() > 0) {
                    DeviceStatus mStatus = new DeviceStatus();
                    DeviceMotions data = mMotion.motions.get(0);
                    mStatus.decode(data.function, data.value);
                    mStatusList.add(mStatus);
                    hasData = true;
                }
                if (!hasData) {
                    DeviceStatus mStatus = new DeviceStatus();
                    mStatus.setNone();
                    mStatusList.add(mStatus);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return itemCount + 1;
    }

    /**
     * Reads only row 0 and returns an empty list while that status is none. Otherwise it encodes
     * the status to a function and value pair and, for each checked option, decodes a fresh copy
     * and sets its machine number to the option's value. Example: two checked node options yield
     * two statuses that differ only in machine number, and ALL, when checked, adds one more.
     */
    public ArrayList<DeviceStatus> getStatusList() {
        ArrayList<DeviceStatus> mResult = new ArrayList<>();
        List<SpinnerModel> wdList = multiSpinners.get("0");
        DeviceStatus mStatus = mStatusList.get(0);
        String[] strs = mStatus.encode();
        if (mStatus.isHasNone()) {
            return mResult;
        }
        for (int i = 0; i < wdList.size(); i++) {
            SpinnerModel spinnerModel = wdList.get(i);
            if (spinnerModel.isChecked()) {
                DeviceStatus dataStatus = new DeviceStatus();
                dataStatus.decode(strs[0], strs[1]);
                dataStatus.setMachineNo(spinnerModel.getValue());
                mResult.add(dataStatus);
            }
        }
        return mResult;
    }

    public void setMachineNo(String machineNo) {
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final View root;
        private final RecyclerView mRecycler;
        private final MySpinner mSpinner;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mRecycler = root.findViewById(R.id.item_device_motion_config_vrv_recycle);
            mSpinner = root.findViewById(R.id.ms_selected_machine_nos);
        }
    }
}
