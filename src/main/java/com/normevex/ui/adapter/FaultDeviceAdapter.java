/*
 * Lists FaultDevice entries as cards that show only the device name, with the time field hidden on
 * every bind. A tap on a card reports the bound position and the entry through
 * DeviceAdapterListener. setData swaps the backing list and redraws all rows.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.device.FaultDevice;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FaultDeviceAdapter extends BaseAdapter {

    private boolean isOnlyShow;   // 是否显示为纯展示,不动
    private List<FaultDevice> mList     = new ArrayList<>();
    private DeviceAdapterListener mListener;
    private Context mContext;

    public FaultDeviceAdapter(BaseActivity context) {
        mContext = context;
        isOnlyShow = false;
    }

    public FaultDeviceAdapter(BaseActivity context, boolean only) {
        mContext = context;
        isOnlyShow = only;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_fault_device, parent,
                false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaultDevice faultDevice = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(faultDevice.name);
        // The time view is hidden on every bind, so no row ever shows it.
        mHolder.mTvTime.setVisibility(View.GONE);

        mHolder.base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one this holder was bound with; it is not looked up
                    // again at click time.
                    mListener.onItemClick(position, faultDevice);
                }
            }
        });

    }

    public void setData(List<FaultDevice> list) {
        // The list reference is kept, not copied. A null list yields zero rows.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setListener(DeviceAdapterListener listener) {
        mListener = listener;
    }

    public interface DeviceAdapterListener {
        void onItemClick(int position, FaultDevice faultDevice);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final CardView  base;

        private final TextView mTvName;
        private final TextView mTvTime;


        public Holder(View view) {
            super(view);
            // The name and time views are searched for under base_card, so the layout must nest
            // them inside that card.
            base = (CardView) view.findViewById(R.id.base_card);
            mTvName = (TextView) base.findViewById(R.id.item_device_fault_device_name);
            mTvTime = (TextView) base.findViewById(R.id.item_device_fault_device_time);

        }
    }
}
