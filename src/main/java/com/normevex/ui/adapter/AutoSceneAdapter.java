/*
 * Shows scenes as cards with a name, a description and an on/off switch, and lets the user reorder
 * or swipe cards through the touch support in BaseAdapter. Taps, long presses, switch changes,
 * deletions and the end of a drag all go to one Listener set with setListener. Reordering changes
 * the adapter's own list in place. getItems returns that same list, so the owning screen can read
 * the new order once onMoveFinish arrives. Deleting a card only notifies the listener; the list
 * itself is not changed here.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.normevex.R;
import com.normevex.db.table.SceneTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AutoSceneAdapter extends BaseAdapter{

    private Context mContext;

    private List<SceneTable> mList = new ArrayList<>();

    public AutoSceneAdapter(BaseActivity context) {
        mContext = context;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same card layout, so the default single view type is kept.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_card, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final SceneTable scene = mList.get(position);
        final Holder newHolder = (Holder) holder;

        // findViewById returns null for an id the layout lacks, so each view is checked before use
        // and the rest still bind.
        if (newHolder.mName != null) {
            newHolder.mName.setText(scene.name);
        }

        if (newHolder.mDes != null) {
            newHolder.mDes.setText(scene.sceneDesc);
        }
        if (newHolder.mSwitch != null) {
            // The old listener is removed first, so setting the state of a recycled switch cannot
            // report the previous row's scene. The checked state itself is then set without firing
            // an event.
            newHolder.mSwitch.setOnCheckedChangeListener(null);
            // executeStatus 3 shows the switch on; every other status shows it off.
            newHolder.mSwitch.setCheckedImmediatelyNoEvent(scene.executeStatus == 3);
            newHolder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null)
                        mListener.onSwitchClick(position, scene, isChecked);
                }
            });
        }

        if (newHolder.mCard != null) {
            newHolder.mCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCardClick(position, scene);
                }
            });
            newHolder.mCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null)
                        mListener.onCardLongClick(position, scene);
                    return true;
                }
            });
        }
    }


    public void setData(List<SceneTable> list) {
        mList = list;
        // A null list becomes an empty one, which is why getItemCount can read mList without a
        // null check.
        if (mList == null)
            mList = new ArrayList<>();
        notifyDataSetChanged();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        // Example: moving [A, B, C] from 0 to 2 gives [B, C] after the remove, then [B, C, A]
        // after the insert.
        SceneTable obj = mList.remove(fromPosition);
        mList.add(toPosition, obj);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // actionState holds the last value passed to onSelectedChanged. 2 is
        // ItemTouchHelper.ACTION_STATE_DRAG, so the listener hears of a finished move only after a
        // drag, not after a swipe.
        if (mListener != null && actionState == 2) {
            mListener.onMoveFinish();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Stored after the base class applies the lift effect, so clearView can read it when the
        // gesture ends.
        this.actionState = actionState;
    }

    @Override
    public void onItemDelete(int position) {
        // The card is read at position and stays in mList.
        super.onItemDelete(position);
        //通知删除的卡片
        if (mListener != null)
            mListener.onCardDelete(position, mList.get(position));
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live list, not a copy, so changes made on either side are seen by the other.
     */
    public List<SceneTable> getItems() {
        return mList;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public SwitchButton mSwitch;

        public final RelativeLayout mCard;

        public final TextView mName;

        public final TextView mDes;


        public Holder(View view) {
            super(view);
            mSwitch = (SwitchButton) view.findViewById(R.id.item_base_model_check);
            mCard = (RelativeLayout) view.findViewById(R.id.base_layout);
            mName = (TextView) view.findViewById(R.id.card_name);
            mDes = (TextView) view.findViewById(R.id.card_des);
        }
    }


    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }


    public interface Listener {

        //点击监听
        void onCardClick(int position, SceneTable card);

        //长按监听
        void onCardLongClick(int position, SceneTable card);

        //删除监听
        void onCardDelete(int position, SceneTable card);

        //移动监听
        void onCardMove(int fromPos, int toPos, SceneTable card);

        //设置监听
        void onCardSetting(int position, SceneTable card);

        //移动完成监听
        void onMoveFinish();

        //开关打开 //true开 false 关
        void onSwitchClick(int position, SceneTable card, boolean open);
    }


}
