/*
 * Shows MusicTable songs with name and artist and lets the user toggle songs in or out of a
 * selection kept as a list of songIds. setData loads the songs together with an editor flag that
 * decides whether check marks are visible; the selection itself survives setData calls. Each
 * toggle, and each accepted setData, redraws all rows and then calls the OnSceneMusicListener's
 * onUpdate, so the listener can read getSelect or getSelectSize for the new state.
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
import com.normevex.db.table.MusicTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SceneMusicBindAdapter extends BaseAdapter {
    private List<MusicTable> mList = new ArrayList<>();
    /**
     * Holds songIds, not positions, so a selection still matches its song after the list is
     * reordered or reloaded.
     */
    private List<String> mSelect = new ArrayList<>();

    private Context mContext;
    private boolean isEditor;
    public OnSceneMusicListener mListener;

    public SceneMusicBindAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_scene_music, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final MusicTable musicTable = mList.get(position);
        Holder myHolder = (Holder) holder;
        myHolder.name.setText(musicTable.song);
        myHolder.artist.setText(musicTable.artist);
        // Check marks show only in editor mode, but the tap handler below toggles the selection in
        // either mode.
        myHolder.mIvCheck.setVisibility(isEditor ? View.VISIBLE : View.GONE);
        myHolder.mIvCheck.setSelected(mSelect.contains(musicTable.songId));
        // Only source 1 and status 0 are tested here: the first puts the source icon in its
        // selected state, and the second shows the deleted label.
        myHolder.mIvSource.setSelected(musicTable.source == 1);
        myHolder.mTvHasDelete.setVisibility(musicTable.status == 0 ? View.VISIBLE : View.GONE);
        myHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the song: a songId not yet in mSelect is added and a second tap removes
                // it; the contains check keeps the same id from being added twice.
                if (!mSelect.contains(musicTable.songId)) {
                    mSelect.add(musicTable.songId);
                } else {
                    mSelect.remove(musicTable.songId);
                }
                // Redraws all rows because a check mark's state is set only in onBindViewHolder.
                notifyDataSetChanged();

                if (mListener != null) {
                    mListener.onUpdate();
                }
            }
        });

    }

    /**
     * Returns the live list itself, so edits made by the caller change the adapter's selection
     * directly.
     */
    public List<String> getSelect() {
        return mSelect;
    }

    public int getSelectSize() {
        return mSelect.size();
    }

    /**
     * A null or empty list is ignored entirely: the old songs, the editor flag and the selection
     * stay, and no onUpdate is sent.
     */
    public void setData(boolean isEditor, List<MusicTable> list) {
        if (list == null) {
            return;
        }
        if (list.size() <= 0) {
            return;
        }

        this.isEditor = isEditor;
        mList = list;
        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onUpdate();
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView name;
        private final TextView artist;
        private final ImageView mIvCheck;
        private final TextView mTvHasDelete;
        private final ImageView mIvSource;

        public Holder(View View) {
            super(View);
            root = View;
            name = View.findViewById(R.id.item_scene_music_name);
            artist = View.findViewById(R.id.item_scene_music_artist);
            mIvCheck = View.findViewById(R.id.item_scene_music_check);
            mTvHasDelete = View.findViewById(R.id.item_scene_music_delete);
            mIvSource = View.findViewById(R.id.item_scene_music_source);
        }
    }

    public interface OnSceneMusicListener {
        void onUpdate();
    }

    public void setListener(OnSceneMusicListener listener) {
        mListener = listener;
    }
}
