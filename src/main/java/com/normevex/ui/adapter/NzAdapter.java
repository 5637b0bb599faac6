/*
 * Lists indoor unit nodes and lets the user toggle a multi-selection by tapping rows. The
 * selection is held as machineNo strings in mSelect rather than as positions, so it can survive
 * setData with a new non-empty list, and setSelect can preset it from a list of nodes. On each
 * bind the node's functions and functionValues are decoded into a DeviceStatus, which drives the
 * on/off background, the temperature text and the mode icon. Each toggle calls onSelectChange on
 * the registered listener.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 室内风机适配器
 * @ProjectName : normevex
 */
public class NzAdapter extends BaseAdapter {

    /**
     * Holds the list given to setData by reference, and setData(null) clears that same list
     * object.
     */
    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Machine numbers of the selected nodes; getSelectNode hands out this live list.
     */
    private List<String> mSelect = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    public NzAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_vrv_node, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        VrvNodeTable data = mList.get(position);
        Holder holder = (Holder) h;
        // Decoded again on every bind and written back to the node, so a node's mStatus reflects
        // the last time its row was shown.
        data.mStatus = new DeviceStatus().decode(data.functions, data.functionValues);
        holder.mBg.setSelected(mSelect.contains(data.machineNo));
        holder.mBgStatus.setSelected(data.mStatus.isOpen());
        holder.mTvName.setText(data.machineNo + "#" + data.name);
        holder.mTvValue.setText(String.valueOf(data.mStatus.getTempure()));
        // Cooling is the default icon, so any mode not matched below keeps it.
        int icon = R.drawable.ic_device_air_con_clod_selected;
        switch (data.mStatus.getMode()) {
            case 0://制冷
                icon = R.drawable.ic_device_air_con_clod_selected;
                break;
            case 2://制热
                icon = R.drawable.ic_device_air_con_warm_selected;
                break;
            case 3://送风
                icon = R.drawable.ic_device_air_wind_selected;
                break;
            case 1://除湿
                icon = R.drawable.ic_device_air_con_dry_selected;
                break;
            case 4://自动
                icon = R.drawable.ic_device_air_auto_selected;
                break;
            case 5://镇静
                icon = R.drawable.ic_device_air_lock_selected;
                break;
        }
        holder.mIvImg.setImageResource(icon);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by machineNo, so nodes that share a machineNo are selected or cleared
                // together. Only this row is redrawn, at the position captured when it was bound.
                if (mSelect.contains(data.machineNo)) {
                    mSelect.remove(data.machineNo);
                } else {
                    mSelect.add(data.machineNo);
                }
                notifyItemChanged(position);
                if (mListener != null) {
                    mListener.onSelectChange();
                }
            }
        });
    }

    /**
     * A non-null list replaces mList, while null empties the current list. The selection is
     * cleared only when the result is null or empty, so a refreshed list keeps the selected
     * machine numbers, including ones no longer present.
     */
    public void setData(List<VrvNodeTable> list) {
        if (list != null) {
            mList = list;
        } else {
            mList.clear();
        }
        if (list == null) {
            mSelect.clear();
        } else if (mList.size() <= 0) {
            mSelect.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //设置数量
        return mList != null ? mList.size() : 0;
    }

    public List<VrvNodeTable> getList() {
        return mList;
    }

    /**
     * Rebuilds the selection in mList order, keeping only machine numbers from nz that match a
     * node in the current mList, each added once. A null machineNo in nz becomes an empty string
     * so that equals can be called on it. For example, mList numbers 1,2,3 and nz numbers 2,2,5
     * give the selection [2]. A null nz leaves the selection empty.
     */
    public void setSelect(List<VrvNodeTable> nz) {
        mSelect.clear();
        if (nz != null) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < nz.size(); j++) {
                    String node=nz.get(j).machineNo==null?"":nz.get(j).machineNo;
                    if (node.equals(mList.get(i).machineNo)) {
                        if (!mSelect.contains(node)) {
                            mSelect.add(node);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectNode() {
        return mSelect;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onSelectChange();

        void onItemClick(int position, VrvNodeTable table);

        void onItemLongClick(int position, VrvNodeTable table);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final LinearLayout mBg;
        private final LinearLayout mBgStatus;
        private final TextView mTvValue;
        private final TextView mTvName;
        private final ImageView mIvImg;

        public Holder(View view) {
            super(view);
            root = view;
            mBg = (LinearLayout) view.findViewById(R.id.item_bottom_vrv_node_background);
            mBgStatus = (LinearLayout) view.findViewById(R.id.item_bottom_vrv_node_status);
            mTvValue = (TextView) view.findViewById(R.id.item_bottom_vrv_node_value);
            mTvName = (TextView) view.findViewById(R.id.item_bottom_vrv_node_name);
            mIvImg = (ImageView) view.findViewById(R.id.item_bottom_vrv_node_img);
        }
    }
}
