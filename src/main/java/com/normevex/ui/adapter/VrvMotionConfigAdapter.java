/*
 * Edits per-node device actions for a motion. Each node row shows its name and a nested
 * three-column grid, driven by VrvMotionSonAdapter, that edits one DeviceStatus. setData builds
 * mStatusList once from the motion's stored entries, matching them to nodes by machine number, and
 * the nested adapters write edits back into that list by row position. getStatusList stamps each
 * status with its node's machine number and returns only the statuses that were set.
 */
package com.normevex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class VrvMotionConfigAdapter extends BaseAdapter {

    private BaseActivity mContext;
    private List<VrvNodeTable> mNodeList = new ArrayList<>();
    private List<FunctionTable> mFunctionList = new ArrayList<>();
    private ArrayList<DeviceStatus> mStatusList = new ArrayList<>();
    /**
     * Set once a non-empty node list has been loaded. After that, setData ignores its arguments
     * and only refreshes.
     */
    private boolean hasInit = false;
    private DeviceMotionTable mMotion = new DeviceMotionTable();

    public VrvMotionConfigAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_motion_config_vrv, parent, false);
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder mHolder = (Holder) holder;
        VrvNodeTable data = mNodeList.get(position);
        mHolder.mTvName.setText(data.name);
        // A new grid manager and nested adapter are made on every bind, so the nested view always
        // starts from mStatusList at this position.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mHolder.mRecycler.setLayoutManager(mGridLayoutManager);
        VrvMotionSonAdapter mAdapter = new VrvMotionSonAdapter(mContext);
        mAdapter.setData(mFunctionList, mStatusList.get(position));
        mAdapter.setOnUpdateListener(new VrvMotionSonAdapter.OnUpdateListener() {
            @Override
            public void onUpdate(DeviceStatus mStatus) {
                // The name is marked selected exactly when the edited status is not the none
                // state, and that status then replaces this row's entry.
                mHolder.mTvName.setSelected(!mStatus.isHasNone());
                mStatusList.set(position, mStatus);
            }
        });
        mHolder.mRecycler.setAdapter(mAdapter);
    }

    public void setMachineNo(String machineNo) {
    }

    public void setData(List<VrvNodeTable> mNodeList, List<FunctionTable> mFunctionList, DeviceMotionTable mMotion) {
        if (!hasInit) {
            // The node list must be non-null, since size() is called on it here before any null
            // check.
            if (mNodeList.size() > 0) {
                hasInit = true;
            }
            this.mMotion = mMotion;
            this.mNodeList = mNodeList;
            this.mFunctionList = mFunctionList;
            if (mNodeList != null) {
                for (int n = 0; n < this.mNodeList.size(); n++) {
                    boolean hasData = false;
                    if (mMotion != null && mMotion.motions != null) {
                        for (int i = 0; i < mMotion.motions.size(); i++) {
                            DeviceStatus mStatus = new DeviceStatus();
                            DeviceMotions data = mMotion.motions.get(i);
                            mStatus.decode(data.function, data.value);
                            // Each motion whose decoded machine number, as a string, equals this
                            // node's machineNo appends its status. A node with no match gets a
                            // none status, so when each node matches at most one motion the list
                            // lines up index for index with mNodeList.
                            if (("" + mStatus.getMachineNo()).equals(this.mNodeList.get(n).machineNo)) {
                                mStatusList.add(mStatus);
                                hasData = true;
                            }
                        }
                    }
                    if (!hasData) {
                        DeviceStatus mStatus = new DeviceStatus();
                        mStatus.setNone();
                        mStatusList.add(mStatus);
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mNodeList != null ? mNodeList.size() : 0;
    }

    /**
     * Expects mStatusList and mNodeList to have the same length. It first writes each node's
     * machine number into the status at the same index, then keeps the statuses whose first
     * encoded field contains "|" and that are not none. Example: three nodes with the middle one
     * left as none return at most two statuses.
     */
    public ArrayList<DeviceStatus> getStatusList() {
        for (int i = 0; i < mStatusList.size(); i++) {
            mStatusList.set(i, mStatusList.get(i).setMachineNo(mNodeList.get(i).machineNo));
        }
        ArrayList<DeviceStatus> mResult = new ArrayList<>();
        for (int i = 0; i < mStatusList.size(); i++) {
            String[] ecode = mStatusList.get(i).encode();
            if (ecode.length > 0 && ecode[0].indexOf("|") != -1 && (!mStatusList.get(i).isHasNone())) {
                mResult.add(mStatusList.get(i));
            }
        }
        return mResult;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final View root;
        private final RecyclerView mRecycler;
        private final TextView mTvName;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mRecycler = root.findViewById(R.id.item_device_motion_config_vrv_recycle);
            mTvName = root.findViewById(R.id.item_device_motion_config_vrv_name);
        }
    }
}
