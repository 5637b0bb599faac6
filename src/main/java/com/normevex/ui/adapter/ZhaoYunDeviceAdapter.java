/*
 * Shows one of four lists (devices, groups, scenes or group modes) in a RecyclerView, all drawn
 * with the same row layout, and switches each row between a bind/unbind button and a selection
 * check mark. Each setter stores its list, records which kind is active in mType and refreshes the
 * view. getItemCount, onBindViewHolder, getSelects, selectAll and isSelectAll all branch on mType,
 * so they read only the most recently set list. Row positions the user ticks in check mode go into
 * selects, which getSelects maps back to ids in the current list. Taps and long presses go to
 * whichever of the four listener objects have been set.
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

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.SettingManager;
import com.normevex.util.PxUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunDeviceAdapter extends BaseAdapter {
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_SCENE = 2;
    public static final int TYPE_GROUP_MODE = 3;

    private Context context;
    /**
     * Chooses which list the adapter reads. It starts as TYPE_DEVICE with an empty list, so a new
     * adapter shows no rows.
     */
    private int mType = TYPE_DEVICE;

    /**
     * Holds the positions of the ticked rows in the current list, in the order they were ticked.
     * The row click toggles a position in and out, so it holds each position at most once.
     */
    public List<Integer> selects = new ArrayList<>();
    /**
     * When true, rows show the check image instead of the bind button, and a tap on a row toggles
     * its selection.
     */
    public boolean isViewCheck = false;
    private ItemDeviceListener itemDeviceListener;
    private ItemGroupListener itemGroupListener;
    private ItemSceneListener itemSceneListener;
    private ItemModeListener itemModeListener;

    public ZhaoYunDeviceAdapter(Context context){
        this.context = context;
    }

    /**
     * Each setter replaces its list whole. The lists not currently shown keep whatever they last
     * held.
     */
    private List<DeviceTable> mDevices = new ArrayList<>();
    private List<GroupTable> mGroups = new ArrayList<>();
    private List<SceneTable> mScenes = new ArrayList<>();
    private List<GroupModeTable> mGroupModes = new ArrayList<>();

    /**
     * Stores the caller's list by reference and makes devices the active kind. The selection is
     * left as it is, so positions ticked earlier are read against this list.
     */
    public void setDevice(List<DeviceTable> devices){
        mType = TYPE_DEVICE;
        mDevices = devices;
        notifyDataSetChanged();
    }

    /**
     * Follows the same pattern as setDevice, for groups.
     */
    public void setGroup(List<GroupTable> groups){
        mType = TYPE_GROUP;
        mGroups = groups;
        notifyDataSetChanged();
    }

    public void setScene(List<SceneTable> scenes){
        mType = TYPE_SCENE;
        mScenes = scenes;
        notifyDataSetChanged();
    }

    public void setMode(List<GroupModeTable> groupModeTables) {
        mType = TYPE_GROUP_MODE;
        mGroupModes = groupModeTables;
        notifyDataSetChanged();
    }

    public void clearSelect() {
        selects.clear();
    }

    /**
     * Maps each selected position to the id of the row at that position in the active list,
     * keeping the selection order. For example, with selects [2, 0] and devices A, B, C, it
     * returns [C.deviceId, A.deviceId]. A position past the end of the current list throws
     * IndexOutOfBoundsException.
     */
    public List<String> getSelects(){
        List<String> ids = new ArrayList<>();
        switch (mType){
            case TYPE_DEVICE:
                for (int i = 0; i < selects.size(); i++) {
                    ids.add(mDevices.get(selects.get(i)).deviceId);
                }
                break;
            case TYPE_GROUP:
                for (int i = 0; i < selects.size(); i++) {
                    ids.add(mGroups.get(selects.get(i)).groupId);
                }
                break;
            case TYPE_SCENE:
                for (int i = 0; i < selects.size(); i++) {
                    ids.add(mScenes.get(selects.get(i)).sceneId);
                }
                break;
            case TYPE_GROUP_MODE:
                for (int i = 0; i < selects.size(); i++) {
                    ids.add(mGroupModes.get(selects.get(i)).groupModeId);
                }
                break;
        }
        return ids;
    }


    @Override
    public int getItemCount() {
        switch (mType){
            case TYPE_DEVICE:
                return mDevices==null?0:mDevices.size();
            case TYPE_GROUP:
                return mGroups==null?0:mGroups.size();
            case TYPE_SCENE:
                return mScenes==null?0:mScenes.size();
            case TYPE_GROUP_MODE:
                return mGroupModes==null?0:mGroupModes.size();
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhaoyun_devicelist, parent, false);
        return new ZhaoYunHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ZhaoYunHolder){
            ZhaoYunHolder zhaoYunHolder= (ZhaoYunHolder) holder;
            // Both visibilities are set on every bind because holders are recycled between check
            // mode and normal mode.
            zhaoYunHolder.btnBind.setVisibility(isViewCheck ? View.GONE : View.VISIBLE);
            zhaoYunHolder.checkBind.setVisibility(isViewCheck ? View.VISIBLE : View.GONE);
            // Calls every listener that is set, whatever list is showing, with the position
            // captured at bind time. Returning true consumes the long press, so no click follows
            // it.
            zhaoYunHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(itemDeviceListener!=null){itemDeviceListener.onLongClick(v,position);}
                    if(itemSceneListener!=null){itemSceneListener.onLongClick(v,position);}
                    if(itemGroupListener!=null){itemGroupListener.onLongClick(v,position);}
                    if(itemModeListener!=null){itemModeListener.onLongClick(v,position);}
                    return true;
                }
            });
            // The icon size is set in each case below because a recycled holder keeps the size
            // from the kind it showed before: 50 dp for devices, 22 dp for the others.
            ViewGroup.LayoutParams layoutParams = zhaoYunHolder.mIvIcon.getLayoutParams();

            switch (mType) {
                case TYPE_DEVICE: {
                    final DeviceTable deviceEntity = mDevices.get(position);
                    layoutParams.height = PxUtil.dip2px(context, 50);
                    layoutParams.width = PxUtil.dip2px(context, 50);
                    zhaoYunHolder.mIvIcon.setLayoutParams(layoutParams);
                    // SettingManager picks the icon source from the device's category and type,
                    // and Glide loads it asynchronously into the view.
                    Glide.with(context).load(SettingManager.getManager().getIcon(deviceEntity.deviceCategory, deviceEntity.deviceType)).into(zhaoYunHolder.mIvIcon);
                    zhaoYunHolder.mTvRoomName.setText(deviceEntity.name);
                    zhaoYunHolder.mTvRoomDes.setText(deviceEntity.descrip);
                    // A tag of "bind" marks a row that is already bound (isYunBind 1) and shows
                    // the unbind label. A tag of "unbind" marks an unbound row and shows the bind
                    // label. The click handler reads the tag, not the entity, so the tag and the
                    // label must be set together.
                    if(deviceEntity.isYunBind==1){
                        zhaoYunHolder.btnBind.setTag("bind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    }else {
                        zhaoYunHolder.btnBind.setTag("unbind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }

                    zhaoYunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tag of "unbind" (not bound yet) asks the listener to bind, and a
                            // tag of "bind" asks it to unbind. For example, a device with
                            // isYunBind 0 gets the tag "unbind", and a tap calls onBindClick.
                            if("unbind".equals(v.getTag())){
                                if(itemDeviceListener!=null){itemDeviceListener.onBindClick(v,position,deviceEntity);}
                            }else if("bind".equals(v.getTag())){
                                if(itemDeviceListener!=null){itemDeviceListener.onUnBindClick(v,position,deviceEntity);}
                            }
                        }
                    });
                    break;
                }
                case TYPE_GROUP: {
                    final GroupTable groupEntity = mGroups.get(position);
                    layoutParams.height = PxUtil.dip2px(context, 22);
                    layoutParams.width = PxUtil.dip2px(context, 22);
                    zhaoYunHolder.mIvIcon.setLayoutParams(layoutParams);
                    Glide.with(context).load(R.drawable.ic_scene_action_group_mode).into(zhaoYunHolder.mIvIcon);
                    zhaoYunHolder.mTvRoomName.setText(groupEntity.name);
                    // The description is the home_group_count string filled in with the group's
                    // device count.
                    zhaoYunHolder.mTvRoomDes.setText(context.getString(R.string.home_group_count, groupEntity.deviceCount));

                    if(groupEntity.isYunBind==1){
                        zhaoYunHolder.btnBind.setTag("bind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    }else {
                        zhaoYunHolder.btnBind.setTag("unbind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }

                    zhaoYunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("unbind".equals(v.getTag())){
                                // Uses the same tag rule as the device row, routed to
                                // itemGroupListener.
                                if(itemGroupListener!=null){itemGroupListener.onBindClick(v,position,groupEntity);}
                            }else if("bind".equals(v.getTag())){
                                if(itemGroupListener!=null){itemGroupListener.onUnBindClick(v,position,groupEntity);}
                            }
                        }
                    });
                    break;
                }
                case TYPE_SCENE: {
                    final SceneTable sceneEntity = mScenes.get(position);
                    layoutParams.height = PxUtil.dip2px(context, 22);
                    layoutParams.width = PxUtil.dip2px(context, 22);
                    zhaoYunHolder.mIvIcon.setLayoutParams(layoutParams);
                    // A sceneType of 1 gets one icon, and any other value gets the other.
                    if (sceneEntity.sceneType == 1) {
                        Glide.with(context).load(R.drawable.ic_scene_set_click).into(zhaoYunHolder.mIvIcon);
                    }else {
                        Glide.with(context).load(R.drawable.ic_scene_action_scene).into(zhaoYunHolder.mIvIcon);
                    }
                    zhaoYunHolder.mTvRoomName.setText(sceneEntity.name);
                    zhaoYunHolder.mTvRoomDes.setText(sceneEntity.sceneDesc);

                    if(sceneEntity.isYunBind==1){
                        zhaoYunHolder.btnBind.setTag("bind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    }else {
                        zhaoYunHolder.btnBind.setTag("unbind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }

                    zhaoYunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("unbind".equals(v.getTag())){
                                // Uses the same tag rule as the device row, routed to
                                // itemSceneListener.
                                if(itemSceneListener!=null){itemSceneListener.onBindClick(v,position,sceneEntity);}
                            }else if("bind".equals(v.getTag())){
                                if(itemSceneListener!=null){itemSceneListener.onUnBindClick(v,position,sceneEntity);}
                            }
                        }
                    });
                    break;
                }
                case TYPE_GROUP_MODE: {
                    final GroupModeTable groupMode = mGroupModes.get(position);
                    layoutParams.height = PxUtil.dip2px(context, 22);
                    layoutParams.width = PxUtil.dip2px(context, 22);
                    zhaoYunHolder.mIvIcon.setLayoutParams(layoutParams);
                    Glide.with(context).load(R.drawable.ic_scene_action_group_mode).into(zhaoYunHolder.mIvIcon);
                    zhaoYunHolder.mTvRoomName.setText(groupMode.modeName);
                    zhaoYunHolder.mTvRoomDes.setText(groupMode.modeDesc);
                    if(groupMode.isYunBind==1){
                        zhaoYunHolder.btnBind.setTag("bind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_unbind));
                    }else {
                        zhaoYunHolder.btnBind.setTag("unbind");
                        zhaoYunHolder.btnBind.setText(context.getString(R.string.public_bind));
                    }

                    zhaoYunHolder.btnBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("unbind".equals(v.getTag())){
                                // Uses the same tag rule as the device row, routed to
                                // itemModeListener.
                                if(itemModeListener!=null){itemModeListener.onBindClick(v,position,groupMode);}
                            }else if("bind".equals(v.getTag())){
                                if(itemModeListener!=null){itemModeListener.onUnBindClick(v,position,groupMode);}
                            }
                        }
                    });
                    break;
                }
                default: {
                }
            }
            // Ticks the check image when this position is in selects. This is how the toggle below
            // becomes visible once notifyItemChanged rebinds the row.
            zhaoYunHolder.checkBind.setSelected(selects.contains(position));
            View.OnClickListener longClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside check mode, a tap on the row or the check image changes nothing
                    // here.
                    if (!isViewCheck) return;
                    // Boxing the position makes selects.remove call remove(Object), which deletes
                    // that value. The int overload would delete by index instead: removing 5 from
                    // [5] that way would throw.
                    Integer pos = position;
                    if (!selects.contains(pos)) {
                        selects.add(pos);
                    } else {
                        selects.remove(pos);
                    }

                    // Listeners are told after selects has changed, so they can call getSelects or
                    // isSelectAll and see the new state.
                    if(itemDeviceListener!=null){itemDeviceListener.onCheckChange(v,position);}
                    if(itemSceneListener!=null){itemSceneListener.onCheckChange(v,position);}
                    if(itemGroupListener!=null){itemGroupListener.onCheckChange(v,position);}
                    if(itemModeListener!=null){itemModeListener.onCheckChange(v,position);}
                    // Rebinds only this row, so its check image follows the new selection.
                    notifyItemChanged(position);
                }
            };
            // The same listener goes on the check image and the whole row, so a tap on either one
            // toggles the selection.
            zhaoYunHolder.checkBind.setOnClickListener(longClickListener);
            zhaoYunHolder.root.setOnClickListener(longClickListener);
        }
    }

    /**
     * Clears the selection on every mode change but does not notify the adapter. Rows already on
     * screen keep their old button and check visibility until they are rebound or the adapter is
     * notified.
     */
    public void setViewCheck(boolean viewCheck) {
        isViewCheck = viewCheck;
        selects.clear();
    }

    /**
     * Looks up the row's views once, when the holder is created, so that each bind reuses them.
     */
    private class ZhaoYunHolder extends RecyclerView.ViewHolder{
        private final View root;
        private final ImageView mIvIcon;
        private final TextView mTvRoomName;
        private final TextView mTvRoomDes;
        private final TextView btnBind;
        private final ImageView checkBind;
        ZhaoYunHolder(View itemView) {
            super(itemView);
            root=itemView;
            mIvIcon = itemView.findViewById(com.normevex.R.id.zhaoyun_ic_role_icon);
            mTvRoomName = itemView.findViewById(com.normevex.R.id.zhaoyun_tv_loation_name);
            mTvRoomDes = itemView.findViewById(com.normevex.R.id.zhaoyun_tv_loation_des);
            btnBind = itemView.findViewById(com.normevex.R.id.zhaoyun_tv_bind);
            checkBind = itemView.findViewById(com.normevex.R.id.zhaoyun_chk_bind);
        }
    }

    /**
     * Either selects every row of the current list or clears the selection. Every type, including
     * TYPE_GROUP_MODE, has a case here.
     */
    public void selectAll(boolean select){
        // Clearing first means select false leaves nothing selected, and select true holds each
        // position from 0 to size-1 exactly once. An unknown mType with select true also leaves
        // the selection empty.
        selects.clear();
        if (select) {
            switch (mType){
                case TYPE_DEVICE:
                    for (int i = 0; i < mDevices.size(); i++) {
                        selects.add(i);
                    }
                    break;
                case TYPE_GROUP:
                    for (int i = 0; i < mGroups.size(); i++) {
                        selects.add(i);
                    }
                    break;
                case TYPE_SCENE:
                    for (int i = 0; i < mScenes.size(); i++) {
                        selects.add(i);
                    }
                    break;
                case TYPE_GROUP_MODE:
                    for (int i = 0; i < mGroupModes.size(); i++) {
                        selects.add(i);
                    }
                    break;
            }
        }

        // Rebinds every row so that each check image matches the new selection.
        notifyDataSetChanged();
    }

    /**
     * Compares counts, not contents. With an empty list it returns true even when nothing is
     * selected, for example 0 >= 0.
     */
    public boolean isSelectAll(){
        // For example, three devices with selects [0, 2] gives 2 >= 3, so the method returns
        // false. An mType outside the four constants also returns false.
        switch (mType){
            case TYPE_DEVICE:
                if(selects.size()>=mDevices.size()){return true;}
                break;
            case TYPE_GROUP:
                if(selects.size()>=mGroups.size()){return true;}
                break;
            case TYPE_SCENE:
                if(selects.size()>=mScenes.size()){return true;}
                break;
            case TYPE_GROUP_MODE:
                if(selects.size()>=mGroupModes.size()){return true;}
                break;
        }
        return false;
    }
    /**
     * Each setter replaces any earlier listener. Passing null stops that listener's callbacks,
     * because every call site checks for null.
     */
    public void setDeviceListener(ItemDeviceListener l) {
        itemDeviceListener = l;
    }
    public void setGroupListener(ItemGroupListener l) {
        itemGroupListener = l;
    }
    public void setSceneListener(ItemSceneListener l) {
        itemSceneListener = l;
    }
    public void setModeListener(ItemModeListener l) {
        itemModeListener = l;
    }

    /**
     * onBindClick fires for a row tagged "unbind" and onUnBindClick for a row tagged "bind". pos
     * is the position the row had when it was bound.
     */
    public interface ItemDeviceListener{
        public void onBindClick(View v, int pos, DeviceTable deviceEntity);
        public void onUnBindClick(View v, int pos, DeviceTable deviceEntity);
        public void onLongClick(View v, int pos);
        public void onCheckChange(View v, int pos);
    }
    /**
     * Has the same callbacks as ItemDeviceListener, with a GroupTable row.
     */
    public interface ItemGroupListener {
        public void onBindClick(View v, int pos, GroupTable groupEntity);
        public void onUnBindClick(View v, int pos, GroupTable groupEntity);
        public void onLongClick(View v, int pos);
        public void onCheckChange(View v, int pos);
    }
    /**
     * Has the same callbacks as ItemDeviceListener, with a SceneTable row.
     */
    public interface ItemSceneListener {
        public void onBindClick(View v, int pos, SceneTable sceneEntity);
        public void onUnBindClick(View v, int pos, SceneTable sceneEntity);
        public void onLongClick(View v, int pos);
        public void onCheckChange(View v, int pos);
    }
    /**
     * Has the same callbacks as ItemDeviceListener, with a GroupModeTable row.
     */
    public interface ItemModeListener {
        public void onBindClick(View v, int pos, GroupModeTable groupMode);
        public void onUnBindClick(View v, int pos, GroupModeTable groupMode);
        public void onLongClick(View v, int pos);
        public void onCheckChange(View v, int pos);
    }
}
