/*
 * Shows a list of GroupTable rows in a RecyclerView, one inflated item per group with its name and
 * a description built from its device and mode counts. Callers push a whole new list with setData,
 * which replaces the list reference and redraws every row. Taps go to the Callback set through
 * setOnclick, if there is one, with the row position and its GroupTable.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneGroupAdapter extends BaseAdapter {
    private List<GroupTable> mList = new ArrayList<>();
    /**
     * Kept from the constructor so that onBindViewHolder can format the localized description
     * string.
     */
    private Context mContext;

    public SceneGroupAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_scene_group, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GroupTable groupTable = mList.get(position);
        Holder myHolder = (Holder) holder;
        myHolder.name.setText(groupTable.name);
        // The format string receives deviceCount and then groupModeCount as its two arguments, in
        // that order.
        myHolder.des.setText(mContext.getString(R.string.group_manager_item_des, groupTable.deviceCount, groupTable.groupModeCount));
        // The position and groupTable are captured at bind time; setData redraws every row, so a
        // rebound row gets fresh values.
        myHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onclick != null) {
                    onclick.onItemClick(position, groupTable);
                }
            }
        });
    }

    public void setData(List<GroupTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData reads as zero rows here instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView name;
        public final TextView des;

        public Holder(View view) {
            super(view);
            root = view;
            name = view.findViewById(R.id.scene_group_name);
            des = view.findViewById(R.id.scene_group_des);
        }
    }

    /**
     * Stays null until setOnclick is called, and until then taps are ignored by the null check in
     * the click handler.
     */
    private Callback onclick;

    public void setOnclick(Callback onclick) {
        this.onclick = onclick;
    }

    public interface Callback {
        void onItemClick(int pos, GroupTable table);
    }
}
