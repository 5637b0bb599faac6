/*
 * Shows scene cards with back, settings and run buttons and lets the user reorder them by
 * dragging. Each button passes its scene and its bound position to a SceneCardListener. During a
 * drag, onItemMove reorders mList in place and reports the move. When clearView runs, the listener
 * gets onMoveFinish, and by then the new order is already in getItems.
 */
package com.normevex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.SceneTable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 场景适配器
 * @ProjectName : normevex
 */
public class SceneAdapter extends BaseAdapter {

    /**
     * Starts empty; setData replaces it with the caller's list, which onItemMove then reorders
     * directly.
     */
    private List<SceneTable> mList = new ArrayList<>();
    private SceneCardListener mListener;

    public void setListener(SceneCardListener listener) {
        mListener = listener;
    }

    public void setData(List<SceneTable> scenes) {
        mList = scenes;
        notifyDataSetChanged();
    }

    public List<SceneTable> getItems() {
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_manual, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // BaseAdapter's own binding runs first, before this row's text and listeners are set.
        super.onBindViewHolder(holder, position);
        ViewHolder h = (ViewHolder) holder;
        SceneTable data = mList.get(position);
        h.mTvName.setText(data.name);
        h.mTvDes.setText(data.sceneDesc);
        // Each listener captures position and data at bind time; with no listener set, taps do
        // nothing.
        h.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener)
                    mListener.onBack(position, data);
            }
        });
        h.mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener)
                    mListener.onSetting(position, data);
            }
        });
        h.mBtnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener)
                    mListener.onRun(position, data);
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        // Removing and then inserting shifts the items in between by one place. For example, [a,
        // b, c] moved from 0 to 2 becomes [b, c] and then [b, c, a]. notifyItemMoved lets the
        // RecyclerView move just that one row instead of redrawing the whole list.
        SceneTable data = mList.remove(fromPosition);
        mList.add(toPosition, data);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mListener != null)
            mListener.onMoveFinish();
    }

    @Override
    public int getItemCount() {
        // mList must stay non-null, since size is called on it without a check.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView mIvBack;
        private final ImageView mIvSetting;
        private final TextView mTvName;
        private final TextView mTvDes;
        private final Button mBtnActive;

        public ViewHolder(View view) {
            super(view);
            root = view;
            mIvBack = (ImageView) view.findViewById(R.id.card_back);
            mIvSetting = (ImageView) view.findViewById(R.id.card_setting);
            mTvName = (TextView) view.findViewById(R.id.card_name);
            mTvDes = (TextView) view.findViewById(R.id.card_des);
            mBtnActive = (Button) view.findViewById(R.id.card_activity);

        }
    }

    public interface SceneCardListener {
        void onBack(int position, SceneTable table);

        void onSetting(int position, SceneTable table);

        void onRun(int position, SceneTable table);

        void onMove(int from, int to);

        void onMoveFinish();
    }
}
