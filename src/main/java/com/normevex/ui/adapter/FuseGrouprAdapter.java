/*
 * Shows GroupTable rows with a name and an edit button, which is shown on all rows or on none
 * depending on a single role flag. Tapping the row passes the whole GroupTable to onEnter, and
 * tapping the button passes it to onEdit, both through an optional callback. setData takes a raw
 * List, so elements are cast to GroupTable only when onBindViewHolder reads them, and a list of
 * another type fails there rather than at the call.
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
import com.normevex.db.table.GroupTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FuseGrouprAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupTable> mList = new ArrayList<>();
    /**
     * Stays true until setRoleType is called, so edit buttons are shown by default.
     */
    private boolean isOwner = true;
    private OnGroupClickListener callback;

    public FuseGrouprAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public void setCallback(OnGroupClickListener l) {
        this.callback = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuse_group, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder vh = (Holder) holder;
        final GroupTable area = mList.get(position);
        vh.mTvName.setText(area.name);
        vh.mBtnBind.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        // The button label is reset to the edit string on every bind, whatever text the layout
        // defines.
        vh.mBtnBind.setText(R.string.public_edit);
        vh.mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Both callbacks receive the row object captured at bind time rather than a
                    // position, so the caller does not need to look the item up again.
                    callback.onEdit(area);
                }
            }
        });
        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEnter(area);
                }
            }
        });
    }

    public void setData(List mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setRoleType(int i) {
        // Only 0 means owner; the change is not notified, so rows already on screen keep their
        // button visibility until they are rebound.
        isOwner = 0 == i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView mTvName;
        public TextView mBtnBind;
        public ImageView mChk;

        public Holder(@NonNull View root) {
            super(root);
            this.root = root;
            mTvName = root.findViewById(R.id.item_group_edit_name);
            mBtnBind = root.findViewById(R.id.item_group_edit_bind);
        }
    }
    public interface OnGroupClickListener {
        void onEnter(GroupTable table);
        void onEdit(GroupTable table);
    }
}
