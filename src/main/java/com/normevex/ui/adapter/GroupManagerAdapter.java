/*
 * Shows one row per group with its name and a formatted line built from the group's device count
 * and mode count. Taps and long presses are forwarded to an optional listener with the row
 * position and the group, and long presses are always consumed. setData swaps in a new list and
 * refreshes every row; a null list yields no rows.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        public void onItemClick(int positon, GroupTable table);
        public void onItemLongClick(int positon, GroupTable table);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView mTvName;
        public final TextView mTvDes;

        public Holder(View view) {
            super(view);
            root = view;
            mTvName = (TextView) view.findViewById(R.id.group_manager_item_name);
            mTvDes = (TextView) view.findViewById(R.id.group_manager_item_des);
        }
    }

    private List<GroupTable> mList = new ArrayList<>();
    private Context mContext;
    private GroupManagerAdapter.OnItemClickListener mListener;

    public GroupManagerAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_manager_list, parent, false);
        return new GroupManagerAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
        final GroupTable table = mList.get(position);

        GroupManagerAdapter.Holder holder = (GroupManagerAdapter.Holder) hold;
        holder.mTvName.setText(table.name);

        // Both counts are passed as format arguments to the string resource, device count first,
        // then mode count.
        holder.mTvDes.setText(mContext.getString(R.string.group_manager_item_des, table.deviceCount, table.groupModeCount));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position passed on is the one captured when the row was bound.
                    mListener.onItemClick(position, table);
                }
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(position, table);
                }
                // Returning true consumes the long press even when no listener is set, so no plain
                // click follows it.
                return true;
            }
        });
    }

    public void setData(List<GroupTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(GroupManagerAdapter.OnItemClickListener l) {
        mListener = l;
    }
}
