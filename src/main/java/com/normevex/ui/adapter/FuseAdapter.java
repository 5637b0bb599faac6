/*
 * Lists area names as plain strings, each row with a fixed owner icon, the name and an edit button
 * whose visibility depends on role. The role comes from one of two sources. If a PlaceTable list
 * was given through setRoleType(List), each row checks its own place's roleType. Otherwise one
 * flag set through setRoleType(int) applies to every row. The name list and the place list are
 * read at the same position, so they must be parallel. Row taps and edit taps both report the
 * position to one optional listener.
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
import com.normevex.db.table.PlaceTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FuseAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private List<PlaceTable> mPlaceList;
    /**
     * Defaults to true, so without a place list every row shows the edit button until
     * setRoleType(int) changes it.
     */
    private boolean isOwner = true;
    private OnItemClickListener mListener;

    public FuseAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuse_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final String area = mList.get(position);
        Holder vh = (Holder) holder;

        vh.mIvHead.setImageResource(R.drawable.ic_icon_area_owner);
        vh.mTvName.setText(area);
        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) mListener.onItemClick(position);
            }
        });
        if (null == mPlaceList) {
            vh.mTvEdit.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        } else {
            // The place list is indexed by the same position as mList, so it must hold at least as
            // many entries as there are names or get throws IndexOutOfBoundsException.
            PlaceTable placeTable = mPlaceList.get(position);
            // roleType 0 counts as owner here, matching setRoleType(int), where 0 also means
            // owner.
            vh.mTvEdit.setVisibility(placeTable.roleType == 0 ? View.VISIBLE : View.GONE);
        }
        vh.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemEdit(position);
                }
            }
        });
    }

    public void setData(List<String> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    public void setRoleType(int i) {
        // Only 0 means owner; for example, 1 hides every edit button. Neither overload calls
        // notify, so rows already shown change only when they are next bound, for example after
        // setData.
        isOwner = 0 == i;
    }
    public void setRoleType(List<PlaceTable> mPlaceList) {
        // A non-null list takes precedence over the int flag for every row; passing null falls
        // back to the flag.
        this.mPlaceList = mPlaceList;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);

        void onItemEdit(int pos);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvEdit;

        public Holder(@NonNull View root) {
            super(root);
            this.root = root;
            mIvHead = root.findViewById(R.id.fuse_item_head);
            mTvName = root.findViewById(R.id.fuse_item_name);
            mTvEdit = root.findViewById(R.id.fuse_item_edit);
        }
    }
}
