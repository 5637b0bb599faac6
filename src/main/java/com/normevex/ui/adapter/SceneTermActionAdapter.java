/*
 * Renders either the triggers (SceneTermTable) or the actions (SceneActionTable) of a scene as
 * rows with an icon, a main text and a side text, choosing the list by the type fixed in the
 * constructor: 0 for triggers, 1 for actions. onBindViewHolder turns each record's numeric type
 * into an icon resource and a localized description, formatting stored seconds as clock times and
 * decoding device motions through DeviceStatus. setData stores the list under the matching field
 * and redraws. Taps, moves and deletes only report positions to the SceneTermActionListener; the
 * adapter never reorders or removes items itself, so the shown order changes only when new data
 * arrives through setData.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.SceneActionTable;
import com.normevex.db.table.SceneTermTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class SceneTermActionAdapter extends BaseAdapter {
    private List<SceneTermTable> mTerms = new ArrayList<>();
    private List<SceneActionTable> mActions = new ArrayList<>();
    private SceneTermActionListener mListener;
    /**
     * Indexed by timingEntity.repeatType from 0 to 3; only index 3 adds a custom day list after
     * its label.
     */
    private String[] repeatTypeStringArr;
    /**
     * Indexed by the numbers in customRepeatRate: index 0 holds the once label and 1 to 7 the week
     * labels, so a value above 7 throws ArrayIndexOutOfBoundsException.
     */
    private String[] customRepeatRateStringArr;
    /**
     * Final because it picks both the list that setData fills and the branch onBindViewHolder
     * takes; any value other than 0 or 1 gives zero rows.
     */
    private final int mType;
    private Context mContext;

    public SceneTermActionAdapter(BaseActivity context, int type) {
        mContext = context;
        mType = type;

        repeatTypeStringArr = new String[]{context.getString(R.string.pick_time_delay_once),
                mContext.getString(R.string.pick_time_delay_every_day),
                mContext.getString(R.string.pick_time_delay_work_day),
                mContext.getString(R.string.pick_time_delay_zdy),
        };
        customRepeatRateStringArr = new String[]{mContext.getString(R.string.pick_time_delay_once),
                mContext.getString(R.string.pick_time_week_1),
                mContext.getString(R.string.pick_time_week_2),
                mContext.getString(R.string.pick_time_week_3),
                mContext.getString(R.string.pick_time_week_4),
                mContext.getString(R.string.pick_time_week_5),
                mContext.getString(R.string.pick_time_week_6),
                mContext.getString(R.string.pick_time_week_7),
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_scene_base, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder mHolder = (Holder) holder;
        // These defaults stay when a type matches no case, giving empty texts and a res of 0.
        String left = "";
        String right1 = "";
        int res = 0;
        switch (mType) {
            case 0:
                final SceneTermTable table = mTerms.get(position);
                // termType 1 is handled as a click trigger, 2 as a timing trigger and 3 as a
                // device trigger; any other value keeps the defaults.
                switch (table.termType) {
                    case 1:
                        left = mContext.getString(R.string.scene_term_click);
                        res = R.drawable.ic_scene_set_click;
                        break;
                    case 2:
                        left = mContext.getString(R.string.scene_term_delay);


                        String tmp = "";
                        StringBuilder repeatRate = new StringBuilder();
                        // Without a timingEntity the row keeps only the plain delay label set
                        // above.
                        if (table.timingEntity != null) {
                            // A repeatType outside 0 to 3 throws ArrayIndexOutOfBoundsException
                            // here.
                            tmp = repeatTypeStringArr[table.timingEntity.repeatType];
                            if (table.timingEntity.repeatType == 3) {
                                // Expects comma-separated integers such as "1,3,5"; an empty value
                                // shows no day, a non-numeric piece throws NumberFormatException.
                                String[] temp = table.timingEntity.customRepeatRate.split(",");
                                for (int i = 0; i < temp.length; i++) {
                                    if (temp[i].isEmpty()) {
                                        continue;
                                    }
                                    int k = Integer.parseInt(temp[i]);
                                    // Only pieces before the last get a trailing comma, so "1,3,5"
                                    // gives the week labels at indexes 1, 3 and 5 separated by
                                    // commas, with none at the end.
                                    if (i == (temp.length - 1)) {
                                        repeatRate.append(customRepeatRateStringArr[k]);
                                    } else {
                                        repeatRate.append(customRepeatRateStringArr[k]);
                                        repeatRate.append(",");
                                    }
                                }
                            }
                            // triggerTiming is read as a count of seconds: 30600 gives hour 8 and
                            // minute 30, shown as "08:30"; any leftover seconds are dropped.
                            long hour = table.timingEntity.triggerTiming / 3600;
                            long minute = (table.timingEntity.triggerTiming % 3600) / 60;

                            String hourStr = "";
                            hourStr += hour < 10 ? "0" + hour : hour;
                            hourStr += ":";
                            hourStr += minute < 10 ? "0" + minute : minute;
                            // For a custom repeat the text is the delay label, a colon, the repeat
                            // label, the days in brackets, a dash and the time; other repeat types
                            // leave out the bracket part.
                            left = mContext.getString(R.string.scene_term_delay) + ":" + tmp + (table.timingEntity.repeatType == 3 ? "(" + repeatRate.toString() + ")" : "") + "-" + hourStr;
                        }
                        res = R.drawable.ic_scene_set_time;
                        break;
                    case 3:
                        if (table.deviceMotionEntity != null && table.deviceMotionEntity.motions != null) {
                            DeviceStatus status;
                            // An empty motions list still decodes a status, using "0" for both
                            // function and value, while a null list falls back to the default
                            // device text.
                            if (table.deviceMotionEntity.motions.size() > 0) {
                                status = new DeviceStatus().decode(table.deviceMotionEntity.motions.get(0).function, table.deviceMotionEntity.motions.get(0).value);
                            } else {
                                status = new DeviceStatus().decode("0", "0");
                            }
                            left = status.toString();
                        } else {
                            left = mContext.getString(R.string.scene_term_device);
                        }

                        // The device name and category icon come from deviceMotionEntity even when
                        // its motions list is null; without the entity a generic box icon is used.
                        if (table.deviceMotionEntity != null) {
                            right1 = table.deviceMotionEntity.deviceName;
                            res = SettingManager.getManager().getIcon(table.deviceMotionEntity.deviceCategory, table.deviceMotionEntity.deviceType);
                        } else {
                            res = R.drawable.ic_device_current_box;
                        }
                        break;
                }
                break;
            case 1:
                final SceneActionTable action = mActions.get(position);
                // A null action returns before any view is set, so the recycled row keeps the
                // texts, icon and click handler of the item it showed before.
                if (action == null) {
                    return;
                }
                String tmp = "";
                switch (action.actionType) {
                    case 1:
                        // actionValue 1 picks the run label, 3 picks the open label, and any other
                        // value picks the close label.
                        tmp = action.actionValue == 1 ? mContext.getString(R.string.public_scene_run) : (action.actionValue == 3) ? mContext.getString(R.string.public_scene_open) : mContext.getString(R.string.public_scene_close);
                        left = tmp + ": " + (action.sceneEntity != null ? action.sceneEntity.name : "");
                        res = R.drawable.ic_scene_action_scene;
                        break;
                    case 2:
                        // Without a timingEntity the delay shows as zero.
                        String hourStr = "00:00:00";
                        if (action.timingEntity != null) {
                            // Unlike the trigger time, seconds are kept here: 3725 gives 1 hour, 2
                            // minutes and 5 seconds, shown as "01:02:05". Hours above 99 simply
                            // print more digits.
                            long hour = action.timingEntity.triggerTiming / 3600;
                            long minute = (action.timingEntity.triggerTiming % 3600) / 60;
                            long second = action.timingEntity.triggerTiming % 60;
                            hourStr = "";
                            hourStr += hour < 10 ? "0" + hour : hour;
                            hourStr += ":";
                            hourStr += minute < 10 ? "0" + minute : minute;
                            hourStr += ":";
                            hourStr += second < 10 ? "0" + second : second;
                        }
                        left = mContext.getString(R.string.public_delay) + ": " + hourStr;
                        res = R.drawable.ic_scene_action_delay;
                        break;
                    case 3:
                        res = R.drawable.ic_scene_action_mode;
                        // Shows the group and mode names joined by a colon, or nothing when
                        // groupModeEntity is null.
                        tmp = action != null && action.groupModeEntity != null ? action.groupModeEntity.groupName + ":" + action.groupModeEntity.modeName : "";
                        left = mContext.getString(R.string.public_group_mode) + ": " + tmp;
                        break;
                    case 4:
                        res = action.deviceMotionEntity != null ? SettingManager.getManager().getIcon(action.deviceMotionEntity.deviceCategory, action.deviceMotionEntity.deviceType) : R.drawable.ic_device_current_box;
                        right1 = action.deviceMotionEntity != null ? action.deviceMotionEntity.deviceName : "";
                        // As in trigger case 3, a null motions list falls back to the default
                        // device text.
                        left = (action.deviceMotionEntity != null && action.deviceMotionEntity.motions != null && action.deviceMotionEntity.motions.size() > 0) ? new DeviceStatus().decode(action.deviceMotionEntity.motions.get(0).function, action.deviceMotionEntity.motions.get(0).value).toString() : mContext.getString(R.string.scene_action_device);
                        break;
                    case 5:
                        left = mContext.getString(R.string.public_send_alert);
                        res = R.drawable.ic_scene_action_alert;
                        break;
                    case 6:
                        tmp = "";
                        res = R.drawable.ic_scene_action_group;
                        if (action != null) {
                            tmp += (action.groupEntity != null ? action.groupEntity.name : "") + ":";
                            // Only actionValue 1 reads as on; every other value reads as off.
                            tmp += (action.actionValue == 1 ? mContext.getString(R.string.public_on) : mContext.getString(R.string.public_off));
                        }
                        left = mContext.getString(R.string.public_group) + "：" + tmp;
                        break;
                }
                break;
        }
        // These run after the switch so that every row type sets all four views, replacing values
        // left over from the recycled row; the second side text is always empty.
        mHolder.mImage.setImageResource(res);
        mHolder.mTvLeft.setText(left);
        mHolder.mTvRight1.setText(right1);
        mHolder.mTvRight2.setText("");
        // Reports only the position, so the listener has to look the item up in its own data.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onCardClick(position);
                }
            }
        });
    }

    /**
     * Only forwards the move; the lists here stay in their old order until setData is called
     * again.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (mListener != null) {
            mListener.onCardMove(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDelete(int position) {
        if (mListener != null) {
            mListener.onCardDelete(position);
        }
    }

    /**
     * Takes a raw List because it fills whichever list mType selects. The element type is not
     * checked here, so a list of the wrong table type fails with ClassCastException only when a
     * row is bound.
     */
    public void setData(List list) {
        switch (mType) {
            case 0:
                mTerms = list;
                break;
            case 1:
                mActions = list;
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int size = 0;
        switch (mType) {
            case 0:
                size = mTerms != null ? mTerms.size() : 0;
                break;
            case 1:
                size = mActions != null ? mActions.size() : 0;
                break;
        }
        return size;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvLeft;
        private final TextView mTvRight1;
        private final TextView mTvRight2;
        private final ImageView mImage;

        public Holder(View View) {
            super(View);
            root = View;
            mTvLeft = View.findViewById(R.id.scene_base_left);
            mTvRight1 = View.findViewById(R.id.scene_base_right1);
            mTvRight2 = View.findViewById(R.id.scene_base_right2);
            mImage = View.findViewById(R.id.scene_base_img);
        }
    }

    public void setSceneTermActionListener(SceneTermActionListener listener) {
        mListener = listener;
    }

    public interface SceneTermActionListener {

        void onCardClick(int position);

        void onCardLongClick(int position);

        void onCardDelete(int position);

        void onCardMove(int fromPosition, int toPosition);
    }
}
