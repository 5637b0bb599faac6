/*
 * Shows device categories as single-choice cards. Each card is labelled with categoryName, while
 * the selection is tracked by the deviceCategory value rather than by position. setData takes the
 * list together with the id to preselect. A tap stores the tapped category's id, redraws every row
 * so only matching cards stay selected, and then reports the position.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.DeviceCategoryTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FlowCategoryAdapter extends BaseAdapter {


    private List<DeviceCategoryTable> mList = new ArrayList<>();
    /**
     * Null means nothing is selected. In that case bind leaves each holder's selected state as it
     * was.
     */
    private String selectCategory = null;
    private onFlowSelectListener mListener;
    private Context              mContext;

    public FlowCategoryAdapter(BaseActivity context) {
        mContext = context;

    }

    public void setListener(onFlowSelectListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_card, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceCategoryTable table = mList.get(position);
        Holder mHolder = (Holder) holder;
        // 设置默认选中项
        if (selectCategory != null) {
            // Matching is by deviceCategory, so every category that shares the same id is shown as
            // selected.
            mHolder.mTv.setSelected(selectCategory.equals(table.deviceCategory));
        }
        mHolder.mTv.setText(table.categoryName);
        mHolder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategory = table.deviceCategory;
                notifyDataSetChanged();
                if (mListener != null) {
                    // Only the position is reported, so the listener must resolve it against the
                    // same list it passed to setData.
                    mListener.onSelect(position);
                }

            }
        });

    }

    public void setData(List<DeviceCategoryTable> list, String id) {
        mList = list;
        // If the id is null or matches no entry, no card is marked selected by this bind.
        selectCategory = id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View     root;
        public final TextView mTv;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTv = (TextView) root.findViewById(R.id.bottom_value_select);
        }
    }

    public interface onFlowSelectListener {

        void onSelect(int pos);


    }
}
