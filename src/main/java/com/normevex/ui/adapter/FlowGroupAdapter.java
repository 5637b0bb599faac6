/*
 * Shows GroupTable rows as tappable text cards and marks as selected the card whose groupId
 * matches a stored id. setData replaces the list and the selected id together, then redraws.
 * Tapping a card stores that card's groupId as the new selection, redraws every row, and then
 * reports the tapped position to the optional listener. The selected id is the state shared
 * between binding and click handling.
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

public class FlowGroupAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupTable> mList = new ArrayList<>();
    /**
     * Null means nothing is selected yet; while it is null, binding leaves each card's selected
     * state as it already is.
     */
    private String selectGroupId = null;
    private onFlowSelectListener mListener;

    public FlowGroupAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public void setListener(onFlowSelectListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_card, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GroupTable categoryTable = mList.get(position);
        Holder vh = (Holder) holder;

        if (selectGroupId != null) {
            // equals is called on the stored id, so a row whose groupId is null simply compares
            // false; with selection "g2", row "g2" is selected and row "g1" is cleared.
            vh.mTv.setSelected(selectGroupId.equals(categoryTable.groupId));
        }
        vh.mTv.setText(categoryTable.name);
        vh.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroupId = categoryTable.groupId;
                // A full refresh is used because the card that was selected before may be anywhere
                // in the list and must be rebound to show it is no longer selected.
                notifyDataSetChanged();

                if(mListener != null) {
                    // The position reported is the one captured when this row was last bound.
                    mListener.onSelect(position);
                }
            }
        });
    }

    public void setData(List<GroupTable> mList, String selectGroupId) {
        this.mList = mList;
        this.selectGroupId = selectGroupId;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, which setData accepts, gives zero rows.
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView mTv;

        public Holder(@NonNull View root) {
            super(root);
            this.root = root;
            mTv = root.findViewById(R.id.bottom_value_select);
        }
    }


    public interface onFlowSelectListener{
        void onSelect(int pos);
    }
}
