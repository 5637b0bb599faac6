/*
 * Shows one card per scene with its name, a run button and a back button. The run button passes
 * the bound scene to SceneManager.runScene with true as the second argument. The back button only
 * shows a short toast naming the scene. setData swaps the list reference and redraws everything.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.SceneTable;
import com.normevex.manager.SceneManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeSceneAdapter extends BaseAdapter {

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvName;
        private final Button mBtnRun;
        private final ImageView mBack;

        public Holder(View view) {
            super(view);
            this.root = view;

            mBack = view.findViewById(R.id.home_group_back);
            mTvName = view.findViewById(R.id.home_group_name);
            mBtnRun = view.findViewById(R.id.home_group_run);
        }
    }

    public interface OutColorListener {
        public void onPickColor(String color);

        public void onLongColor(String color);
    }

    private Context mContext;
    private List<SceneTable> mList = new ArrayList<>();
    private OutColorListener mListener;

    public HomeSceneAdapter(BaseActivity context) {
        super();
        mContext = context;
    }

    public void setListener(OutColorListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_scene_card, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position1) {
        // Both click handlers capture this scene, so they keep acting on it until the holder is
        // bound again.
        final SceneTable sceneEntity = mList.get(position1);

        final Holder viewHolder = (Holder) holder;
        // Each view is null-checked because findViewById yields null when the inflated layout
        // lacks that id; the card then simply omits that part.
        if (viewHolder.mTvName != null) {
            viewHolder.mTvName.setText(sceneEntity.name);
        }
        if (viewHolder.mBtnRun != null) {
            viewHolder.mBtnRun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SceneManager.getManager().runScene(sceneEntity, true);
                }
            });
        }
        if (viewHolder.mBack != null) {
            viewHolder.mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    Toast.makeText(mContext, "撤回场景：" + sceneEntity.name, 0).show();
                }
            });
        }
    }

    public void setData(List<SceneTable> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so a holder is never reused for another position's
        // scene.
        return position;
    }

}
