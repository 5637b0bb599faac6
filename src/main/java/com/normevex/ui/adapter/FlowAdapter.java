/*
 * Shows strings as single-choice cards. The chosen string is kept in selectItem, and any card
 * whose text matches it is marked selected. A tap stores the tapped string, redraws all rows so
 * the old choice clears, and then reports the position. setData preselects the first entry.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FlowAdapter extends BaseAdapter {


    private List<String> mList = new ArrayList<>();
    private String selectItem;
    private onFlowSelectListener mListener;
    private Context              mContext;

    public FlowAdapter(BaseActivity context) {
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
        String str = mList.get(position);
        Holder mHolder = (Holder) holder;
        // 设置默认选中项
        if (selectItem != null) {
            // Matching is by equals, so duplicate strings all appear selected. When selectItem is
            // null, the holder keeps whatever selected state it had from its last bind.
            mHolder.mTv.setSelected(selectItem.equals(str));
        }
        mHolder.mTv.setText(str);
        mHolder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = str;
                // A full refresh is needed because the card that was selected before may be in
                // another row and must be cleared.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelect(position);
                }

            }
        });

    }

    public void setData(List<String> list) {
        mList = list;
        // An empty list keeps the previous selectItem. A null list would throw at size().
        if (mList.size() > 0) {
            selectItem = mList.get(0);
        }
        notifyDataSetChanged();
    }

    public void setSelectItem(String select){
        // This does not notify the adapter, and setData overwrites the value with the first entry.
        // It must therefore be called after setData, and rows only change on their next bind.
        this.selectItem = select;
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
