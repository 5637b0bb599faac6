/*
 * Shows devices as expandable groups, with each device's vrvNodes listed under it as checkbox
 * children, and turns the checked children into a list of bind_controller_member_req.Nodes.
 * setParent installs the group list. setSon then attaches a child list to each group whose
 * deviceId matches, so it only reaches devices that the last setParent supplied. Check state lives
 * in each VrvNodeTable's isCheck field: the checkbox listener in getChildView writes it, and
 * isChildSelectable and getSelectSons read it back.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.bean.request.bind_controller_member_req;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : ExpableListView 展开adapter
 * @ProjectName : normevex
 */
public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * setParent replaces this list with the caller's own list. setSon and the checkbox listener
     * change the DeviceTable and VrvNodeTable objects inside it in place.
     */
    private List<DeviceTable> listParent = new ArrayList<>();
    private Context mcontext;

    public DeviceTable getParent(int groupPosition) {
        return listParent.get(groupPosition);
    }

    public VrvNodeTable getSon(int groupPosition, int childPosition) {
        return listParent.get(groupPosition).vrvNodes.get(childPosition);
    }

    /**
     * Makes at most two passes over each group: first it counts the checked children, then, unless
     * all are checked, it lists each checked one. A fully checked device becomes a single entry
     * with node "255" instead of one entry per child. For example, three of three checked gives
     * one entry, while two of three checked gives two entries carrying those nodes' machineNo.
     * Groups whose vrvNodes is null add nothing.
     */
    public List<bind_controller_member_req.Nodes> getSelectSons() {
        List<bind_controller_member_req.Nodes> list = new ArrayList<>();
        for (int i = 0; i < listParent.size(); ++i) {
            DeviceTable parentTable = listParent.get(i);
            if (parentTable.vrvNodes != null) {
                int total = 0;
                for (int j = 0; j < parentTable.vrvNodes.size(); ++j) {
                    boolean single = isChildSelectable(i, j);
                    if (single) total++;
                }
                // An empty but non-null vrvNodes list also passes this test, since 0 >= 0, so it
                // adds the whole-device entry.
                if (total >= parentTable.vrvNodes.size()) {
                    //则parentTable下面的vrvnode全选
                    list.add(new bind_controller_member_req.Nodes(parentTable.deviceId, "255"));
                } else {//则parentTable不是全选的，子节点判断是哪个选的
                    for (int j = 0; j < parentTable.vrvNodes.size(); ++j) {
                        VrvNodeTable sonTable = parentTable.vrvNodes.get(j);
                        boolean single = isChildSelectable(i, j);
                        if (single) {
                            list.add(new bind_controller_member_req.Nodes(parentTable.deviceId, sonTable.machineNo));
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public int getGroupCount() {
        return listParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, a null group or a group with null vrvNodes each count as zero children, so
        // a group that setSon has not yet filled shows nothing under it.
        return ((listParent == null) || (listParent.get(groupPosition) == null)
                || listParent.get(groupPosition).vrvNodes == null) ? 0 : listParent.get(groupPosition).vrvNodes.size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return listParent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listParent.get(groupPosition).vrvNodes.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only childPosition is used, so the same child id appears in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_parent, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.item_parent_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(listParent.get(groupPosition).name);
        return convertView;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_son, parent, false);
            holder = new ChildViewHolder();
            holder.chkTitle = convertView.findViewById(R.id.item_son_text);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.chkTitle.setText(listParent.get(groupPosition).vrvNodes.get(childPosition).machineNo);
        // The listener is cleared before setChecked so that restoring the state does not fire the
        // listener left from this view's previous bind. That listener would write the value into
        // the child it still points at.
        holder.chkTitle.setOnCheckedChangeListener(null);
        holder.chkTitle.setChecked(listParent.get(groupPosition).vrvNodes.get(childPosition).isCheck);
        // A new listener is attached on every bind so a recycled checkbox writes to the child it
        // now shows; the checked state is restored from isCheck before it is attached.
        holder.chkTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VrvNodeTable sonTable = (VrvNodeTable) getChild(groupPosition, childPosition);
                sonTable.isCheck = isChecked;
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        VrvNodeTable sonTable = (VrvNodeTable) getChild(groupPosition, childPosition);
        return sonTable.isCheck;
    }

    public void setParent(List<DeviceTable> parentTables) {
        this.listParent = parentTables;
        notifyDataSetChanged();
    }

    /**
     * deviceId must not be null, because equals is called on it. Every group with a matching
     * deviceId gets the same sonTables reference. If no group matches, nothing changes, but the
     * view is still refreshed.
     */
    public void setSon(String deviceId, List<VrvNodeTable> sonTables) {
        for (int i = 0; i < listParent.size(); i++) {
            DeviceTable deviceTable = listParent.get(i);
            if (deviceId.equals(deviceTable.deviceId))
                deviceTable.vrvNodes = sonTables;

        }
        notifyDataSetChanged();
    }

    static class GroupViewHolder {
        TextView tvTitle;
    }

    static class ChildViewHolder {
        CheckBox chkTitle;
    }
}
