/*
 * Lists AreaTable entries by name and reports a tapped row's position and entry to an
 * ItemClickListener.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.AreaTable;

import java.util.ArrayList;
import java.util.List;

public class ZhaoYunAdapter extends BaseAdapter {
    private List<AreaTable> mDatas = new ArrayList<>();
    private Context context;

    public ZhaoYunAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. Null is accepted and shows no rows.
     */
    public void updateOwnerLocations(List< AreaTable> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhaoyun_roomlist, parent, false);
        return new ZhaoYunHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ZhaoYunHolder rows are bound, which matches the single view type onCreateViewHolder
        // creates.
        if (holder instanceof ZhaoYunHolder) {
            ZhaoYunHolder mHolder = (ZhaoYunHolder)holder;
            AreaTable roomEntity = mDatas.get(position);
            mHolder.mTvRoomName.setText(roomEntity.name);
            // position and roomEntity are fixed when the row binds, so a click reports the values
            // from that bind.
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, roomEntity);
                    }
                }
            });
        }
    }

    private class ZhaoYunHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView mTvRoomName;

        ZhaoYunHolder(View root) {
            super(root);
            this.root = root;
            mTvRoomName = root.findViewById(R.id.zhaoyun_tv_loation_name);
        }

    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, AreaTable table);
    }
}
