/*
 * Shows AreaTable rows with a check mark and keeps the chosen rows as a list of areaId strings.
 * Tapping a row adds or removes its id based on the check view's current selected state, redraws
 * everything and calls TransmitListener.onSelect. setData replaces the rows and clears the
 * choices. In show-only mode the check mark is hidden, but taps still change mSelectList.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TransmitAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreaTable> areaList = new ArrayList<>();
    /**
     * Holds areaId values rather than positions; getSeleceList returns this same list, not a copy.
     */
    private List<String> mSelectList = new ArrayList<>();
    private TransmitListener listener;

    private boolean mOnlyShow;

    public TransmitAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public void setListener(TransmitListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transmit,
                parent,
                false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Holder mHolder = (Holder) holder;
        mHolder.mChk.setVisibility(mOnlyShow ? View.GONE : View.VISIBLE);
        final AreaTable areaTable = areaList.get(position);
        mHolder.mTvName.setText(areaTable.name);
        mHolder.mTvDes.setText(areaTable.descrip);
        mHolder.mChk.setSelected(mSelectList.contains(areaTable.areaId));

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check view's selected state, set from mSelectList at bind time, decides
                // whether to add or remove; remove(Object) deletes the first equal id.
                if (!mHolder.mChk.isSelected()) {
                    mSelectList.add(areaTable.areaId);
                } else {
                    mSelectList.remove(areaTable.areaId);
                }
                notifyDataSetChanged();
                if (listener != null) listener.onSelect();
            }
        });
    }

    /**
     * Takes a raw List; onBindViewHolder reads each element as an AreaTable. Clearing mSelectList
     * means choices never carry over from one data set to the next.
     */
    public void setData(List areaList, boolean isOnlyShow) {
        mOnlyShow = isOnlyShow;
        this.areaList = areaList;
        mSelectList.clear();
        notifyDataSetChanged();
    }

    public List<String> getSeleceList() {
        return mSelectList;
    }

    @Override
    public int getItemCount() {
        return areaList != null ? areaList.size() : 0;
    }

    //全选
    public void selectAll() {
        // Adds only ids that are not already present, so the list gets no duplicates; the listener
        // is not called.
        for (AreaTable areaTable : areaList) {
            if (!mSelectList.contains(areaTable.areaId)) mSelectList.add(areaTable.areaId);
        }
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public TextView mBtnBind;
        public final TextView mTvName;
        public final TextView mTvDes;
        public ImageView mChk;

        public Holder(View v) {
            super(v);
            root = v;
            mTvName = v.findViewById(R.id.item_group_add_name);
            mTvDes = v.findViewById(R.id.item_group_add_des);
            mChk = v.findViewById(R.id.item_group_add_check);
        }
    }

    public interface TransmitListener {
        void onSelect();
    }
}
