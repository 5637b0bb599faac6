/*
 * Lists GroupModeTable entries in a RecyclerView as cards that show each mode's name. setData
 * swaps in a new list and redraws every row. Each card forwards a tap and a long press to the
 * DeviceAdapterListener, if one is set, passing the row position and the mode's groupModeId, so
 * the listener identifies a mode by its id rather than by the object.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneGroupModeAdapter extends BaseAdapter {
    private List<GroupModeTable> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;
    private Context mContext;


    public SceneGroupModeAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_scene_group_mode, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GroupModeTable table = mList.get(position);
        Holder myHolder = (Holder) holder;
        // Views are null-checked because findViewById returns null when the inflated layout lacks
        // that id; a missing card leaves the row without any click handling.
        if (myHolder.mName != null) {
            myHolder.mName.setText(table.modeName);
        }
        if (myHolder.mCard != null) {
            myHolder.mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onCardClick(position, table.groupModeId);
                    }
                }
            });
        }
        if (myHolder.mCard != null) {
            myHolder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onCardLongClick(position, table.groupModeId);
                    }
                    // Returning true marks the long press as consumed, so Android does not also
                    // fire the normal click for the same gesture.
                    return true;
                }
            });
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy; later changes the caller makes to that
     * list show up only on the next redraw.
     */
    public void setData(List<GroupModeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final CardView mCard;
        private final TextView mName;

        public Holder(View View) {
            super(View);
            mCard = View.findViewById(R.id.scene_group_mode_card);
            mName = View.findViewById(R.id.scene_group_mode_name);
        }
    }

    public void setListener(DeviceAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks receive the position captured when the row was bound, together with the
     * mode's id.
     */
    public interface DeviceAdapterListener {

        void onCardClick(int position, String groupModeId);

        void onCardLongClick(int position, String groupModeId);
    }
}
