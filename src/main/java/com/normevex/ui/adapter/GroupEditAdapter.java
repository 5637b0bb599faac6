/*
 * Lists devices for a group in one of two modes fixed at construction. In add mode each row is a
 * toggle that collects device ids into a selection list, asking for confirmation first when the
 * device already belongs to another group, and the listener hears every change. In edit mode each
 * row shows whether the device is bound to the current group, plus a button that binds or unbinds
 * it through DeviceManager.changeDeviceGroup. That button asks for confirmation before moving a
 * device from another group or removing the group's last device. The group id given to setData
 * drives both the labels and the binding decisions.
 */
package com.normevex.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupEditAdapter extends BaseAdapter {

    /**
     * Chooses the layout and view set for all rows: TYPE_ADD for picking devices, TYPE_EDIT for
     * binding controls.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    public interface GroupEditListener {
        public void onSelectChange();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public ImageView mChk;
        public TextView mBtnBind;
        public final TextView mTvDes;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            // The holder reads the adapter's mType, so mChk exists only in add mode and mBtnBind
            // only in edit mode.
            if (mType == TYPE_ADD) {
                mIvHead = (ImageView) itemView.findViewById(R.id.item_group_add_img);
                mTvName = (TextView) itemView.findViewById(R.id.item_group_add_name);
                mTvDes = (TextView) itemView.findViewById(R.id.item_group_add_des);
                mChk = (ImageView) itemView.findViewById(R.id.item_group_add_check);
            } else {
                mIvHead = (ImageView) itemView.findViewById(R.id.item_group_edit_img);
                mTvName = (TextView) itemView.findViewById(R.id.item_group_edit_name);
                mTvDes = (TextView) itemView.findViewById(R.id.item_group_edit_des);
                mBtnBind = (TextView) itemView.findViewById(R.id.item_group_edit_bind);
            }
        }
    }

    private List<DeviceTable> mList = new ArrayList<>();

    private List<String> mSelectList = new ArrayList<>();

    private Context mContext;

    private int mType;


    private String mGroupId;

    public GroupEditAdapter(BaseActivity mContext, int mType) {
        this.mContext = mContext;
        this.mType = mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        if (mType == TYPE_ADD) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add, parent, false);
        } else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_edit, parent, false);
        }
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        Holder holder = (Holder) hold;
        final DeviceTable table = mList.get(position);

        Glide.with(mContext).load(SettingManager.getManager().getIcon(table.deviceCategory, table.deviceType)).into(holder.mIvHead);
        holder.mTvName.setText(table.name);
        if (mType == TYPE_ADD) {

            holder.mTvDes.setText(table.descrip);

            holder.mChk.setSelected(mSelectList.contains(table.deviceId));
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check view's selected state, set during binding from the selection list,
                    // decides whether this tap removes or adds the id.
                    if (holder.mChk.isSelected()) {
                        mSelectList.remove(table.deviceId);
                        if (mListener != null) {
                            mListener.onSelectChange();
                        }
                    } else {
                        // Only the exact string "0" counts as free here; any other value, null
                        // included, opens a confirmation, and the id is added only after the user
                        // confirms.
                        if (!"0".equals(table.groupId)) {
                            new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.group_info_has_other), new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        mSelectList.add(table.deviceId);
                                        if (mListener != null) {
                                            mListener.onSelectChange();
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                            // Returning skips the refresh below; the dialog callback refreshes on
                            // its own after adding.
                            return;
                        } else {
                            mSelectList.add(table.deviceId);
                            if (mListener != null) {
                                mListener.onSelectChange();
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Overwrites the description set above with the binding state: empty or "0" shows the
            // unbound label, otherwise the current group name. The single bar evaluates both
            // tests.
            String groupName = TextUtils.isEmpty(table.groupId) | "0".equals(table.groupId) ? mContext.getString(R.string.public_unbinding) : table.groupName;
            holder.mTvDes.setText(groupName);
        } else {
            // mGroupId must already be set through setData, since it is dereferenced here for
            // every row.
            boolean isBind = mGroupId.equals(table.groupId);
            // A device in this group shows the bound label; otherwise it shows unbound for empty
            // or "0", or the name of the group it is in.
            String bindName = isBind ? mContext.getString(R.string.public_binding) : (TextUtils.isEmpty(table.groupId) | "0".equals(table.groupId) ? mContext.getString(R.string.public_unbinding) : table.groupName);
            holder.mTvDes.setText(bindName);
            holder.mBtnBind.setText(isBind ? R.string.public_unbind : R.string.public_bind);
            holder.mBtnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "0" means the device belongs to no group
                    String groupId = "0";
                    if (isBind) {
                        // With three listed devices of which only this one is in the group,
                        // countInGroup returns 1 and the unbind waits for confirmation.
                        if (countInGroup() == 1) {
                            new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.group_info_delete_last), new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        DeviceManager.getManager().changeDeviceGroup(table.areaId, table.deviceId, "0");
                                    }
                                }
                            }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                            return;
                        }
                    } else {
                        // A device sitting in another group moves to this group only after
                        // confirmation; a free device gets this group id directly.
                        if (!"0".equals(table.groupId)) {
                            new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.group_info_has_other), new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                        DeviceManager.getManager().changeDeviceGroup(table.areaId, table.deviceId, mGroupId);
                                    }
                                }
                            }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                            return;
                        } else {
                            groupId = mGroupId;
                        }
                    }
                    // The adapter neither changes its own list nor refreshes rows here.
                    DeviceManager.getManager().changeDeviceGroup(table.areaId, table.deviceId, groupId);
                }
            });
        }
    }

    /**
     * Takes a raw list that must hold DeviceTable entries, since binding reads each element as
     * one. Replaces both the list and the target group and rebinds all rows.
     */
    public void setData(List list, String groupId) {
        mList = list;
        mGroupId = groupId;
        notifyDataSetChanged();
    }

    public void clearSelect() {
        // Clears ids without refreshing, so checks already on screen change only at the next bind.
        mSelectList.clear();
    }

    public List<String> getSeleceList() {
        // Returns the live list, not a copy.
        return mSelectList;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    private int countInGroup() {
        // Counts listed devices whose groupId equals the target group id; devices outside mList
        // are not counted.
        int count = 0;
        for (DeviceTable t : mList) {
            if (mGroupId.equals(t.groupId)) {
                count++;
            }
        }
        return count;
    }

    private GroupEditListener mListener;

    public void setListener(GroupEditListener l) {
        mListener = l;
    }
}
