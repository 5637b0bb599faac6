/*
 * Lists transmit-history records with a type label, location name, receiver phone and formatted
 * time, and passes each tap to OnItemClickListener with its position and record. Labels come from
 * string resources through the application object. The time field is a string of seconds that is
 * parsed, scaled to milliseconds and formatted with a date pattern built from localized year,
 * month and day words.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.net.http.bean.result.bean.transmit_history_res;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.X2Application;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TransmitHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<transmit_history_res.TransmitHistory> mList = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * The pattern is built once at construction, with string resources placed after yyyy, MM and
     * dd, followed by a 24-hour time. For example, resources of "-", "-" and "" would give
     * yyyy-MM-dd HH:mm:ss. Times are formatted in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + X2Application.getApp().getResources().getString(R.string.public_time_year) +
                                                                "MM" + X2Application.getApp().getResources().getString(R.string.public_time_month) +
                                                                "dd" + X2Application.getApp().getResources().getString(R.string.public_time_day) + " HH:mm:ss");

    public TransmitHistoryAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmit_history,
                parent,
                false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final transmit_history_res.TransmitHistory history = mList.get(position);
        Holder mHolder = (Holder) holder;
        // objectType 1 to 4 map to the local, building, floor and area labels; any other value
        // sets no text here.
        switch (history.objectType) {
            case 1:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_local));
                break;
            case 2:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_building));
                break;
            case 3:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_floor));
                break;
            case 4:
                mHolder.mTransmitType.setText(X2Application.getApp().getResources().getString(R.string.location_transmit_area));
                break;
        }

        mHolder.mTvLocationName.setText(history.objectName);
        // The phone value is inserted into the location_transmit_receiver format string.
        mHolder.mReceiverContact.setText(mContext.getString(R.string.location_transmit_receiver, history.phone));
        // history.time holds seconds: Long.decode parses it, also accepting 0x or # prefixes, and
        // multiplying by 1000 gives milliseconds, so "120" becomes 120000. A null or non-numeric
        // time throws during binding.
        mHolder.mTransmitTime.setText(mContext.getString(R.string.location_transmit_time, sdf.format(Long.decode(history.time) * 1000)));

        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, history);
                }
            }
        });
    }

    /**
     * The caller's list is used directly; null is allowed, and getItemCount then reports 0.
     */
    public void setData(List<transmit_history_res.TransmitHistory> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView mTvLocationName;
        public final TextView mTransmitType;
        public final TextView mReceiverContact;
        public final TextView mTransmitTime;

        public Holder(View v) {
            super(v);
            root = v;
            mTvLocationName = v.findViewById(R.id.item_transmit_location_name);
            mTransmitType = v.findViewById(R.id.item_transmit_type);
            mReceiverContact = v.findViewById(R.id.item_transmit_receiver);
            mTransmitTime = v.findViewById(R.id.item_transmit_timestamp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, transmit_history_res.TransmitHistory history);
    }
}
