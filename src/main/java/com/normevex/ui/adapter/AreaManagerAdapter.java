/*
 * Lists areas as rows with a role icon, a name and a line of device and group counts, and reports
 * taps and long presses to one listener. The owning screen supplies rows with setData and the
 * listener with setOnItemClickListener. Binding and the click handlers read the list and listener
 * at the moment a row is drawn or tapped, so the two can be set in either order. Click handlers
 * are rebuilt on every bind, so a recycled row reports the area it now shows.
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

public class AreaManagerAdapter extends BaseAdapter {

    private Context mContext;

    private OnItemClickListener mListener;

    //数据
    private List<AreaTable> mList = new ArrayList<>();

    public AreaManagerAdapter(BaseActivity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_manager_list, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AreaTable area = mList.get(position);
        final Holder newHolder = (Holder) holder;
        // roleType 0 shows the owner icon; every other value, including an unknown role, falls
        // through to the sharer icon.
        if (area.roleType == 0)
            newHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_owner);
        else
            newHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_sharer);

        newHolder.mTvName.setText(area.name);
        // The format string receives deviceCount first and groupCount second, so its placeholders
        // must keep that order.
        newHolder.mTvDes.setText(mContext.getString(R.string.area_manager_count_des, area.deviceCount, area.groupCount));

        newHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(position, area);
            }
        });

        newHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null)
                    mListener.onItemLongClick(position, area);
                // Returning true consumes the long press, so a plain click does not follow it.
                return true;
            }
        });


    }


    /**
     * A null list is accepted: getItemCount then reports zero rows.
     */
    public void setData(List<AreaTable> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AreaTable area);

        void onItemLongClick(int position, AreaTable area);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final ImageView mIvHead;

        public final TextView mTvName;

        public final TextView mTvDes;

        public final View root;

        public Holder(View view) {
            super(view);
            root = view;
            mIvHead = view.findViewById(R.id.area_manager_item_head);
            mTvName = view.findViewById(R.id.area_manager_item_name);
            mTvDes = view.findViewById(R.id.area_manager_item_des);
        }
    }
}
