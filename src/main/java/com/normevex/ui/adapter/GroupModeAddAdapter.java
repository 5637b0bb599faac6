/*
 * Shows one row per device with its icon, name, gateway SSID and a state line decoded from the
 * device's first motion. Taps on a row go to a DeviceAdapterListener as either a single card click
 * or a double click. Every row's listener shares the timing state in last and lastPosition. The
 * handler delays the single-click report so that a quick second tap can cancel it. setListener may
 * be called at any time, because each callback checks for a null listener when it runs.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.DeviceMotions;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class GroupModeAddAdapter extends BaseAdapter {

    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;
        private final TextView mDes;
        private final TextView mState;
        private final View root;

        public Holder(View view) {
            super(view);
            this.root = view;

            mImg = view.findViewById(R.id.item_group_mode_img);
            mName = view.findViewById(R.id.item_group_mode_name);
            mDes = view.findViewById(R.id.item_group_mode_des);
            mState = view.findViewById(R.id.item_group_mode_state);
        }
    }

    private Context mContext;
    private List<DeviceMotionTable> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;
    /**
     * Time in milliseconds of the first tap of a pending click sequence, or -1 when no tap is
     * pending; shared by every row.
     */
    private long last = -1;
    /**
     * Bind-time position of that first tap, or -1. A second tap counts as a double click only if
     * it lands on the same position.
     */
    private long lastPosition = -1;
    private Handler handler = new Handler();

    public GroupModeAddAdapter(BaseActivity context) {
        super();
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_mode_edit, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceMotionTable deviceEntity = mList.get(position);

        DeviceStatus status = new DeviceStatus();
        // A null motions list is replaced on the entity itself with an empty one, so later reads
        // never see null. The empty list then takes the else branch below.
        if (deviceEntity.motions == null) {
            deviceEntity.motions = new ArrayList<>();
            status.setNone();
        }
        // Only the first motion is decoded for the state line.
        if (deviceEntity.motions.size() > 0) {
            DeviceMotions motions = deviceEntity.motions.get(0);
            status.decode(motions.function, motions.value);
        } else {
            status.setNone();
        }

        Holder viewHolder = (Holder) holder;
        Glide.with(mContext).load(SettingManager.getManager().getIcon(deviceEntity.deviceCategory, deviceEntity.deviceType)).into(viewHolder.mImg);
        viewHolder.mName.setText(deviceEntity.deviceName);
        viewHolder.mDes.setText(deviceEntity.gateWaySsid);

        String stateStr = "";
        if (status.isHasNone()) {
            stateStr = mContext.getString(R.string.public_none_action);
        } else {
            stateStr = status.toString();
        }
        viewHolder.mState.setText(stateStr);

        // A single click is reported after a delay; a second click on the same item within 300 ms counts as a double click
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            // Each listener has its own runnable, so removeCallbacks below cancels only this row's
            // pending report. When it runs, it reports the single click and clears the shared
            // state.
            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onCardClick(position, deviceEntity);
                    }
                    last = -1;
                    lastPosition = -1;
                }
            };

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // First tap: record it and schedule the single-click report for 400 ms later.
                if (last == -1) {
                    last = now;
                    lastPosition = position;
                    handler.removeCallbacks(callback);
                    handler.postDelayed(callback, 400);
                } else {
                    // Trace: taps at t=0 and t=250 on one row cancel the report and fire
                    // onCardDoubleClick once. A second tap at t=350 fails this test and changes
                    // nothing, so the single click from t=0 still fires at t=400.
                    if (now - last < 300) {
                        handler.removeCallbacks(callback);
                        // A second tap on a different row reports no double click, yet it still
                        // resets the shared state.
                        if (position == lastPosition) {
                            if (mListener != null) {
                                mListener.onCardDoubleClick(position, deviceEntity);
                            }
                        }
                        last = -1;
                        lastPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(List<DeviceMotionTable> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setListener(DeviceAdapterListener listener) {
        mListener = listener;
    }

    public interface DeviceAdapterListener {

        void onCardDoubleClick(int position, DeviceMotionTable deviceEntity);

        void onCardClick(int position, DeviceMotionTable deviceEntity);

    }
}
