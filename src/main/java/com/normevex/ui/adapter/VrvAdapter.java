/*
 * Lists VRV nodes with a multi-selection kept as a list of machine numbers, apart from the rows
 * themselves. Each bind decodes the node's function values into a DeviceStatus, stores it on the
 * node, and uses it for the on/off background, the temperature text and the mode icon. Tapping a
 * row toggles its machine number in the selection, rebinds that row and tells the listener through
 * onSelectChange. setData and setSelect replace the rows or the selection, and getSelectNode hands
 * out the live selection list.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class VrvAdapter extends BaseAdapter {

    private Context mContext;
    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Selected machine numbers, in the order they were added. Membership is tested with equals, so
     * rows sharing a machineNo show as selected together.
     */
    private List<String> mSelect = new ArrayList<>();

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onSelectChange();

        void onItemClick(int index, VrvNodeTable mData);

        void onItemLongClick(int index, VrvNodeTable vrv_data);
    }

    public VrvAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_vrv_node, parent, false);
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VrvNodeTable mData = mList.get(position);
        Holder mHolder = (Holder) holder;
        // The decoded status is written back onto the node object, so anyone holding the same list
        // sees the status from the most recent bind.
        mData.mStatus = new DeviceStatus().decode(mData.functions, mData.functionValues);
        mHolder.mBg.setSelected(mSelect.contains(mData.machineNo));
        mHolder.mBgStatus.setSelected(mData.mStatus.isOpen());
        mHolder.mTvName.setText(mData.machineNo + "#" + mData.name);
        mHolder.mTvValue.setText(String.valueOf(mData.mStatus.getTempure()));

        // Starts with the cool icon, so a mode outside the listed values still shows it.
        int mIcon = R.drawable.ic_device_air_con_clod_selected;
        // mode: 0 cool, 1 dry, 2 heat, 3 wind, 4 auto, 5 lock
        switch (mData.mStatus.getMode()) {
            case 0:
                mIcon = R.drawable.ic_device_air_con_clod_selected;
                break;
            case 1:
                mIcon = R.drawable.ic_device_air_con_dry_selected;
                break;
            case 2:
                mIcon = R.drawable.ic_device_air_con_warm_selected;
                break;
            case 3:
                mIcon = R.drawable.ic_device_air_wind_selected;
                break;
            case 4:
                mIcon = R.drawable.ic_device_air_auto_selected;
                break;
            case 5:
                mIcon = R.drawable.ic_device_air_lock_selected;
                break;
        }
        mHolder.mIvImg.setImageResource(mIcon);
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by machineNo: a first tap adds it and a second removes it.
                // notifyItemChanged then rebinds only this row, so its background follows the new
                // selection.
                if (mSelect.contains(mData.machineNo)) {
                    mSelect.remove(mData.machineNo);
                } else {
                    mSelect.add(mData.machineNo);
                }
                notifyItemChanged(position);
                if (mListener != null) {
                    mListener.onSelectChange();
                }
            }
        });
    }

    /**
     * A null list empties the currently held list in place and drops the selection. A non-null
     * list is held as is, and the selection is dropped only when that list is empty, so selected
     * machine numbers otherwise carry over even if they are absent from the new rows.
     */
    public void setData(List<VrvNodeTable> mList) {
        if (mList != null) {
            this.mList = mList;
        } else {
            this.mList.clear();
        }
        if (mList == null) {
            mSelect.clear();
        } else {
            if (this.mList.size() <= 0) {
                mSelect.clear();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public List<VrvNodeTable> getList() {
        return mList;
    }

    /**
     * Rebuilds the selection as the machine numbers present in both lists, without duplicates and
     * ordered as in the current rows. A null machineNo in the argument is compared as an empty
     * string. Example: rows 1, 2, 3 and argument 3, 1, 1 give selection 1, 3. A null argument just
     * clears the selection.
     */
    public void setSelect(List<VrvNodeTable> list) {
        mSelect.clear();
        if (list != null) {
            for (int l = 0; l < mList.size(); l++) {
                for (int s = 0; s < list.size(); s++) {
                    String machineNo = list.get(s).machineNo;
                    if (machineNo == null) {
                        machineNo = "";
                    }
                    if (machineNo.equals(mList.get(l).machineNo)) {
                        if (!mSelect.contains(machineNo)) {
                            mSelect.add(machineNo);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes the caller makes alter what the rows show after the next
     * rebind.
     */
    public List<String> getSelectNode() {
        return mSelect;
    }

    /**
     * Click事件接口
     *
     * @param mListener
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        private final LinearLayout mBg;
        private final LinearLayout mBgStatus;
        private final TextView mTvValue;
        private final TextView mTvName;
        private final ImageView mIvImg;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mBg = root.findViewById(R.id.item_bottom_vrv_node_background);
            mBgStatus = root.findViewById(R.id.item_bottom_vrv_node_status);
            mTvValue = root.findViewById(R.id.item_bottom_vrv_node_value);
            mTvName = root.findViewById(R.id.item_bottom_vrv_node_name);
            mIvImg = root.findViewById(R.id.item_bottom_vrv_node_img);
        }
    }
}
