/*
 * Shows a single-choice list of either gateways or devices, as chosen by the flag passed to
 * setData, with an icon, name and description per row. In the default mode a tap on a row moves
 * seleceIndex and rebinds every row, so only the chosen row's check view is selected, and callers
 * read the choice through getSeleceIndex. In display-only mode the check view is hidden and a tap
 * instead reports the row's gateway or device id to the FilterPickListener.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilterAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to GatewayTable when isGateway is true and to DeviceTable
     * otherwise, so the contents and the flag must match.
     */
    private List mList = new ArrayList();
    private Context mContext;
    private FilterPickListener mListener;
    /**
     * Index of the selected row, -1 when nothing is selected; setData with a non-null list resets
     * it to the first row.
     */
    private int seleceIndex = -1;
    private boolean isGateway;
    private boolean mIsOnlyShow = false;


    public DeviceFilterAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public DeviceFilterAdapter(BaseActivity mContext, boolean isOnlyShow) {
        this.mContext = mContext;
        this.mIsOnlyShow = isOnlyShow;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView mChk;
        public final TextView mTvName;
        public final TextView mTvDes;
        public final ImageView mIvHead;

        public Holder(View root) {
            super(root);
            this.root = root;
            mIvHead = root.findViewById(R.id.item_device_filter_img);
            mTvName = root.findViewById(R.id.item_device_filter_name);
            mTvDes = root.findViewById(R.id.item_device_filter_des);
            mChk = root.findViewById(R.id.item_device_filter_check);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_filter, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Holder mholder = (Holder) holder;
        mholder.mChk.setVisibility(mIsOnlyShow ? View.GONE : View.VISIBLE);
        if (isGateway) {
            GatewayTable gatewayEntity = (GatewayTable) mList.get(position);
            mholder.mIvHead.setImageResource(SettingManager.getManager().getIcon(gatewayEntity.gateWayCategory, gatewayEntity.gateWayType));
            mholder.mTvName.setText(gatewayEntity.name);
            mholder.mTvDes.setText(gatewayEntity.descrip);
        } else {
            DeviceTable gatewayEntity = (DeviceTable) mList.get(position);
            mholder.mIvHead.setImageResource(SettingManager.getManager().getIcon(gatewayEntity.deviceCategory, gatewayEntity.deviceType));
            mholder.mTvName.setText(gatewayEntity.name);
            mholder.mTvDes.setText(gatewayEntity.descrip);
        }

        // Checked on every bind, so a recycled holder drops the check it had at another position.
        if (position == seleceIndex) {
            mholder.mChk.setSelected(true);
        } else mholder.mChk.setSelected(false);
        if (mIsOnlyShow) {
            mholder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The id is read from mList when the row is tapped, using the position
                        // captured at bind time.
                        mListener.onPick(isGateway ? ((GatewayTable) mList.get(position)).gatWayId : ((DeviceTable) mList.get(position)).deviceId, isGateway);
                    }
                }
            });
        } else {
            mholder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole list is rebound so that the previously checked row is cleared as
                    // well.
                    seleceIndex = position;
                    DeviceFilterAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public void setData(boolean isGateway, List data) {
        // A null list only resets the selection to -1 and keeps the old rows and flag; a non-null
        // list selects index 0 even when it is empty.
        if (data == null) {
            seleceIndex = -1;
            return;
        } else {
            seleceIndex = 0;
        }
        this.mList = data;
        this.isGateway = isGateway;
        notifyDataSetChanged();
    }

    public void setSelece(String id) {
        if (id == null) {
            return;
        }
        // An element matches when its gateway or device id equals id, or when the element itself
        // equals id. The loop does not stop at a match, so the last matching index wins, and with
        // no match seleceIndex keeps its value.
        for (int i = 0; i < mList.size(); i++) {
            Object item = mList.get(i);
            // 列表元素是网关或设备，按其 ID 比较
            String itemId = item instanceof GatewayTable ? ((GatewayTable) item).gatWayId
                    : item instanceof DeviceTable ? ((DeviceTable) item).deviceId : null;
            if (id.equals(itemId) || id.equals(item)) seleceIndex = i;
        }
        notifyDataSetChanged();
    }

    public int getSeleceIndex() {
        return seleceIndex;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when mList is null.
        return mList != null ? mList.size() : 0;
    }

    public void clearData(){
        // Leaves seleceIndex at 0 while the list is empty.
        this.seleceIndex=0;
        this.mList = new ArrayList();
        notifyDataSetChanged();
    }

    public interface FilterPickListener {
        void onPick(String id, boolean isGateway);
    }

    public void setListener(FilterPickListener listener) {
        this.mListener = listener;
    }

}
