/*
 * Lists FaultInfo records as expandable cards. The header shows the name and reason; tapping it
 * toggles the record's isBody flag to show or hide a body with the category code, MAC, fault time,
 * reason, advice and address. The expanded state lives on the FaultInfo objects, so it survives
 * recycling and rebinding. The sign and unsign buttons forward the position and record to
 * DeviceAdapterListener, and uiType decides whether sign appears and which text unsign shows.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.device.FaultInfo;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FaultInfoAdapter extends BaseAdapter {

    private boolean isOnlyShow;   // 是否显示为纯展示,不动
    private List<FaultInfo> mList     = new ArrayList<>();
    private DeviceAdapterListener mListener;
    private Context mContext;

    public FaultInfoAdapter(BaseActivity context) {
        mContext = context;
        isOnlyShow = false;
    }

    public FaultInfoAdapter(BaseActivity context, boolean only) {
        mContext = context;
        isOnlyShow = only;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_fault_info, parent,
                false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaultInfo faultInfo = mList.get(position);
        Holder mHolder = (Holder) holder;
        // For example, name "Pump" and reasons "Overheat" display as "Pump-Overheat".
        mHolder.mTvName.setText(faultInfo.name + "-" + faultInfo.reasons);
        mHolder.mTvCategory.setText(faultInfo.deviceCode);
        mHolder.mTvMac.setText(faultInfo.mac);
        // faultTime is treated as seconds and converted to milliseconds. The L suffix makes the
        // product a long, so 3,000,000 s becomes 3,000,000,000 ms without int overflow.
        mHolder.mTvTime.setText(TimeUtil.getTimedateShort(faultInfo.faultTime * 1000L));
        mHolder.mTvReason.setText(faultInfo.reasons);
        mHolder.mTvAdvice.setText(faultInfo.advices);
        mHolder.mTvAddress.setText(faultInfo.adds);
        mHolder.mBody.setVisibility(faultInfo.isBody ? View.VISIBLE : View.GONE);
        // The sign button shows only when uiType is 2 and is gone for every other value.
        mHolder.mTvSign.setVisibility(faultInfo.uiType != 2 ? View.GONE : View.VISIBLE);
        // The unsign button is always visible, and only its text changes: device_fault_unsign when
        // uiType is 2, device_fault_nosign otherwise. A tap calls onUnSign in both cases.
        mHolder.mTvUnsign.setText((faultInfo.uiType == 2) ? mContext.getString(R.string.device_fault_unsign) : mContext
                .getString(R.string.device_fault_nosign));

        mHolder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultInfo.isBody = !faultInfo.isBody;
                // The same object goes back in at its position, so the list given to setData must
                // support set; an unmodifiable list would throw here.
                mList.set(position, faultInfo);
                // Only this row is rebound, which redraws the body with the new isBody value.
                notifyItemChanged(position);
            }
        });

        mHolder.mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSign(position, faultInfo);
                }
            }
        });

        mHolder.mTvUnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUnSign(position, faultInfo);
                }
            }
        });

    }

    public void setData(List<FaultInfo> list) {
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
        void onSign(int position, FaultInfo faultInfo);

        void onUnSign(int position, FaultInfo faultInfo);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final CardView  base;

        private final LinearLayout mHeader;
        private final LinearLayout mBody;

        private final TextView mTvName;
        private final TextView mTvCategory;
        private final TextView mTvMac;
        private final TextView mTvTime;
        private final TextView mTvReason;
        private final TextView mTvAdvice;
        private final TextView mTvAddress;
        private final TextView mTvSign;
        private final TextView mTvUnsign;


        /**
         * Every child is searched for under base_card, so the layout must nest the header, body
         * and text views inside that card.
         */
        public Holder(View view) {
            super(view);
            base = (CardView) view.findViewById(R.id.base_card);
            mHeader = (LinearLayout) base.findViewById(R.id.item_device_fault_header);
            mBody = (LinearLayout) base.findViewById(R.id.item_device_fault_body);
            mTvName = (TextView) base.findViewById(R.id.item_device_fault_name);
            mTvCategory = (TextView) base.findViewById(R.id.item_device_fault_category);
            mTvMac = (TextView) base.findViewById(R.id.item_device_fault_mac);
            mTvTime = (TextView) base.findViewById(R.id.item_device_fault_time);
            mTvReason = (TextView) base.findViewById(R.id.item_device_fault_reason);
            mTvAdvice = (TextView) base.findViewById(R.id.item_device_fault_advice);
            mTvAddress = (TextView) base.findViewById(R.id.item_device_fault_address);
            mTvSign = (TextView) base.findViewById(R.id.item_device_fault_sign);
            mTvUnsign = (TextView) base.findViewById(R.id.item_device_fault_unsign);

        }
    }
}
