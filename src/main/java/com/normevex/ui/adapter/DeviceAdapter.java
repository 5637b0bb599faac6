/*
 * Binds a list of DeviceTable rows to device cards in a RecyclerView, showing offline, grouping,
 * fault and updating indicators, and forwards clicks, long clicks, setting and regroup taps, drags
 * and deletes to one DeviceAdapterListener. A DeviceEvent with code 34 marks a device as updating
 * by storing the current time in updatingDevices. A PushEvent with code 7 clears that mark. A
 * Handler runnable checks once a second and drops marks older than 7800 ms. Each change to the map
 * rebinds only the affected row, found by matching deviceId in mList, and user actions are
 * reported only after setListener has been called.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.normevex.R;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description 设备列表的适配器
 */

public class DeviceAdapter extends BaseAdapter {

    /**
     * Holds either the caller's own list (setData) or a private copy (setGroupData); onItemMove
     * swaps entries in place, so with setData the caller's list is reordered too.
     */
    private List<DeviceTable> mList = new ArrayList<>();
    private Context mContext;
    private DeviceAdapterListener mListener;
    /**
     * When true, open or closed state is not shown through selection and the setting icon is
     * hidden; it can be set only in the constructor.
     */
    private boolean isOnlyShow;
    /**
     * Maps deviceId to the millisecond time its updating mark was set; onBindViewHolder reads it
     * to show the spinner and runnable prunes it.
     */
    private Map<String, Long> updatingDevices = new ArrayMap<>();
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * adapter.
     */
    private Handler handler = new Handler();
    /**
     * Defaults to true; showReGroup decides whether the regroup label may appear on cards with
     * linkStatus 0 or 2.
     */
    private boolean isShowReGroup = true;

    public DeviceAdapter(BaseActivity mContext) {
        this.mContext = mContext;
        this.isOnlyShow = false;
    }

    public DeviceAdapter(BaseActivity mContext, boolean isOnlyShow) {
        this.mContext = mContext;
        this.isOnlyShow = isOnlyShow;
    }

    /**
     * Caches the card's views once per inflated row; base and mCard are looked up with the same
     * id, so both refer to the same card view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView mImage;
        private final CardView base;
        private final CardView mCard;
        private final TextView mName;
        private final TextView mDes;
        private final TextView mIvGrouping;
        private final ImageView mIvOutline;
        private final ImageView mIvFault;
        private final ImageView mIvSetting;
        private final ProgressBar mIvUpdating;
        private final LinearLayout mLiVrvFrame;
        private final TextView mTvVrvTip;
        private final TextView mTvReGroup;

        public Holder(View view) {
            super(view);
            mImage = view.findViewById(R.id.item_device_image);
            base = view.findViewById(R.id.base_card);
            mCard = view.findViewById(R.id.base_card);
            mName = view.findViewById(R.id.card_name);
            mDes = view.findViewById(R.id.card_des);
            mIvSetting = view.findViewById(R.id.card_setting);
            mIvOutline = view.findViewById(R.id.item_device_outline);
            mIvGrouping = view.findViewById(R.id.item_device_grouping);
            mIvFault = view.findViewById(R.id.item_device_fault);
            mIvUpdating = view.findViewById(R.id.item_device_updating);
            mLiVrvFrame = view.findViewById(R.id.item_device_vrv_frame);
            mTvVrvTip = view.findViewById(R.id.item_device_vrv_tip);
            mTvReGroup = view.findViewById(R.id.item_device_regroup);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_device, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The decoded status is stored on the entity itself, so its function strings are parsed
        // only on the first bind of that object.
        final DeviceTable deviceEntity = mList.get(position);
        if (deviceEntity.mStatus == null) {
            deviceEntity.mStatus = new DeviceStatus().decode(deviceEntity.funtion, deviceEntity.funtionValue);
        }
        Holder mholder = (Holder) holder;
        int img = SettingManager.getManager().getIcon(deviceEntity.deviceCategory, deviceEntity.deviceType);
        // linkStatus 0 shows the offline icon and 2 the grouping icon, and either one also allows
        // the regroup label; 1 combined with status 254 or 255 shows the fault icon.
        mholder.mIvOutline.setVisibility(deviceEntity.linkStatus == 0 ? View.VISIBLE : View.GONE);
        mholder.mIvGrouping.setVisibility(deviceEntity.linkStatus == 2 ? View.VISIBLE : View.GONE);
        mholder.mTvReGroup.setVisibility((isShowReGroup && (deviceEntity.linkStatus == 0 || deviceEntity.linkStatus == 2)) ? View.VISIBLE : View.GONE);
        mholder.mIvFault.setVisibility(deviceEntity.linkStatus == 1 && (deviceEntity.status == 254 || deviceEntity.status == 255) ? View.VISIBLE : View.GONE);
        // The signature taken from SettingManager keys Glide's cache, so a new signature value
        // makes icons load again instead of coming from cache.
        Glide.with(mContext).load(img).signature(new StringSignature("" + SettingManager.getManager().getImgSigture())).into(mholder.mImage);
        if (!isOnlyShow) {
            mholder.base.setSelected(deviceEntity.mStatus.isOpen());
            mholder.mDes.setSelected(deviceEntity.mStatus.isOpen());
        }
        mholder.mName.setText(deviceEntity.name);
        mholder.mDes.setText(deviceEntity.descrip);
        //显示升级中
        mholder.mIvUpdating.setVisibility(updatingDevices.containsKey(deviceEntity.deviceId) && !deviceEntity.deviceCategory.equals("AC") ? View.VISIBLE : View.GONE);
        // Visibility is set on every bind, so a recycled holder loses a spinner it showed for
        // another device, and the animation is started or cleared to match.
        if (mholder.mIvUpdating.getVisibility() == View.VISIBLE) {
            mholder.mIvUpdating.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_progress_rotate));
        } else {
            mholder.mIvUpdating.clearAnimation();
        }

        if (isOnlyShow) {
            mholder.mIvSetting.setVisibility(View.GONE);
        }
        // The setting icon is also hidden whenever verify returns true for these arguments,
        // independent of display-only mode.
        if (SettingManager.getManager().verify((BaseActivity) mContext, 4, new Integer[]{2})) {
            mholder.mIvSetting.setVisibility(View.GONE);
        }
        //VRV
        boolean isVrv= TextUtils.equals("AM007",deviceEntity.deviceCategory+deviceEntity.deviceType);
        // Category and type are joined before one string comparison, so only the joined text
        // matters. Matching cards are always drawn selected and show vrvNodeOnCount in the tip.
        mholder.mLiVrvFrame.setVisibility(isVrv?View.VISIBLE:View.GONE);
        if(isVrv){
            mholder.base.setSelected(true);
            mholder.mDes.setSelected(true);
            mholder.mTvVrvTip.setText(mContext.getString(R.string.device_vrv_count,deviceEntity.vrvNodeOnCount));
        }
        mholder.mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // verify is checked when the icon is tapped rather than at bind time; a true
                // result drops the tap.
                if (SettingManager.getManager().verify((BaseActivity) mContext, 5, null)) {
                    return;
                }
                if (mListener != null) {
                    mListener.onCardSetting(position, deviceEntity);
                }
            }
        });

        mholder.mCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCardClick(position, deviceEntity);
                }
            }
        });

        mholder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onCardLongClick(position, deviceEntity);
                }
                // Returning true consumes the long press, so the card's click listener does not
                // also fire.
                return true;
            }
        });

        mholder.mTvReGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCardReGroup(position, deviceEntity);
                }
            }
        });
    }

    public void setData(List<DeviceTable> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Copies the list element by element so later in-place swaps from onItemMove reorder only the
     * adapter's copy.
     */
    public void setGroupData(List<DeviceTable> list) {
        List<DeviceTable> mDeviceTableList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mDeviceTableList.add(list.get(i));
        }
        this.mList = mDeviceTableList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries, animates the move, then reports the same two positions to the
        // listener.
        Collections.swap(mList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        if (mListener != null) {
            mListener.onCardMove(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDelete(int position) {
        // Only reports the row and its entity; this method does not remove anything from mList.
        if (mListener != null) {
            mListener.onCardDelete(position, mList.get(position));
        }
    }

    public void showReGroup(boolean isShowReGroup) {
        this.isShowReGroup = isShowReGroup;
    }

    public interface DeviceAdapterListener {
        void onCardClick(int position, DeviceTable deviceEntity);

        void onCardLongClick(int position, DeviceTable deviceEntity);

        void onCardDelete(int position, DeviceTable deviceEntity);

        void onCardMove(int fromPosition, int toPosition);

        void onCardSetting(int position, DeviceTable deviceEntity);

        void onCardReGroup(int position, DeviceTable deviceEntity);
    }

    public void setListener(DeviceAdapterListener listener) {
        this.mListener = listener;
    }

    public void DeviceEvent(DeviceEvent receivedData) {
        // Records the current time for the device, rebinds its row if it is in the list, then
        // calls Handle so the once-a-second pruning runs.
        if (receivedData.getCode() == 34) { //升级
            this.updatingDevices.put(receivedData.getDeviceId(), System.currentTimeMillis());
            int position = focusPosition(receivedData.getDeviceId());
            if (position >= 0) {
                notifyItemChanged(position);
            }
            Handle();
        }
    }

    public void PushEvent(PushEvent receivedData) {
        if (receivedData.getCode() == 7) {//升级
            // Ignores devices that carry no updating mark, so an unrelated push does not rebind
            // anything.
            if (!updatingDevices.containsKey(receivedData.getDeviceId()))
                return;
            this.updatingDevices.remove(receivedData.getDeviceId());
            int position = focusPosition(receivedData.getDeviceId());
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Linear scan returning the first index whose deviceId equals the given id, or -1 for a null
     * id or no match.
     */
    private int focusPosition(String deviceId) {
        if (deviceId != null) {
            for (int index = 0; index < mList.size(); index++) {
                if (deviceId.equals(mList.get(index).deviceId)) {
                    return index;

                }
            }
        }
        return -1;
    }

    /**
     * Schedules runnable one second ahead while any device is marked, and removes pending runs
     * once the map is empty, which ends the loop.
     */
    private void Handle() {
        if (updatingDevices.size() > 0) {
            handler.postDelayed(runnable, 1000);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Removes marks older than 13*60*10 = 7800 ms through the iterator, the way to delete from the
     * map while walking it, rebinds each affected row, then calls Handle to continue or stop. A
     * mark set at 0 ms survives the runs at about 1 s to 7 s and is removed at the run near 8 s.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            Iterator<String> iterator = updatingDevices.keySet().iterator();
            while (iterator.hasNext()) {
                String deviceId = iterator.next();
                // A missing time counts as 0, which makes the difference larger than the limit, so
                // such an entry is removed.
                if ((currentTime - (updatingDevices.get(deviceId) == null ? 0 : updatingDevices.get(deviceId))) > 13 * 60 * 10) {  //7.8秒后，清除升级状态
                    iterator.remove();
                    int position = focusPosition(deviceId);
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
            }
            Handle();
        }
    };
}
