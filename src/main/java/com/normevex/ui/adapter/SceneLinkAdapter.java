/*
 * Lists SceneTable scenes in a RecyclerView, each row showing the scene's name beside one fixed
 * scene icon. setData replaces the list and redraws all rows. A tap on a row hands its position
 * and SceneTable to the OnItemClickListener when one is set.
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
import com.normevex.db.table.SceneTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneLinkAdapter extends BaseAdapter {
    private List<SceneTable> mList = new ArrayList<>();
    private OnItemClickListener mListener;
    private Context mContext;


    public SceneLinkAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_scene_link, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final SceneTable sceneTable = mList.get(position);
        Holder myHolder = (Holder) holder;
        // Every row gets the same drawable; the icon is not chosen per scene.
        myHolder.mIvImg.setImageResource(R.drawable.ic_scene_action_scene);
        myHolder.mTvText.setText(sceneTable.name);
        // The whole item view is the click target, not only the text or the image.
        myHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position, sceneTable);
                }
            }
        });

    }

    public void setData(List<SceneTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list from setData, so the RecyclerView sees zero rows.
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final ImageView mIvImg;
        private final TextView mTvText;

        public Holder(View View) {
            super(View);
            root = View;
            mIvImg = View.findViewById(R.id.scene_link_img);
            mTvText = View.findViewById(R.id.scene_link_text);
        }
    }

    /**
     * Passing null removes the listener; taps are then ignored because the click handler in
     * onBindViewHolder checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SceneTable sceneTable);
    }
}
