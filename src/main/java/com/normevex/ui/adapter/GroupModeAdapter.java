/*
 * Shows group modes as cards labelled with the mode name and forwards card taps and long presses
 * to an optional listener, together with the bound position and the mode. Views are looked up once
 * per holder, and each is used only when the inflated layout contains it. setData replaces the
 * list wholesale and rebinds every row.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupModeAdapter extends BaseAdapter {

    public interface DeviceAdapterListener {
        public void onCardClick(int position, GroupModeTable table);

        public void onCardLongClick(int position, GroupModeTable table);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final CardView mCard;
        private final TextView mName;

        public Holder(View view) {
            super(view);
            // findViewById returns null when the id is absent from the layout, which is why
            // binding checks both fields before use.
            mCard = (CardView) view.findViewById(R.id.group_mode_card);
            mName = (TextView) view.findViewById(R.id.group_mode_name);
        }
    }

    private List<GroupModeTable> mList = new ArrayList<>();

    private Context mContext;

    public GroupModeAdapter(BaseActivity context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_mode, parent, false);
        return new GroupModeAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        final GroupModeTable table = mList.get(position);
        GroupModeAdapter.Holder holder = (GroupModeAdapter.Holder) hold;
        if (holder.mName != null) {
            holder.mName.setText(table.modeName);
        }
        if (holder.mCard != null) {
            holder.mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCardClick(position, table);
                    }
                }
            });
        }
        if (holder.mCard != null) {
            holder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onCardLongClick(position, table);
                    }
                    // Long presses are consumed whether or not a listener is set.
                    return true;
                }
            });
        }
    }

    public void setData(List<GroupModeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so setData must never be given null.
        return mList.size();
    }

    /**
     * Optional; with none set, card taps do nothing and long presses are only consumed.
     */
    private DeviceAdapterListener mListener;

    public void setListener(DeviceAdapterListener l) {
        mListener = l;
    }
}
