/*
 * Binds a list of UserTable rows to share-target cards in a RecyclerView, each card showing a
 * round head image and the nick. setData swaps in the caller's list and redraws everything, and
 * removeItem deletes matching rows from that same list. Long-pressing a card hands its position
 * and row to the listener given through setListener, if one is set.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before setData runs; after setData it is the caller's
     * own list, so removeItem edits that list directly.
     */
    private List<UserTable> mList = new ArrayList<>();
    private DeviceAdapterListener mListener;

    public ShareTargetAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_target,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UserTable friend = mList.get(position);

        Holder mHolder = (Holder) holder;

        // Type 1 loads a network avatar and type 2 loads the built-in logo; any other type sets no
        // image in this method.
        if (friend.type == 1) {// 展示头像
            String avatar;
            // Prefers the thumbnail and falls back to the full avatar URL only when avatarThumb is
            // null or empty.
            if (!TextUtils.isEmpty(friend.avatarThumb)) {
                avatar = friend.avatarThumb;
            } else {
                avatar = friend.avatar;
            }
            // The upload placeholder is shown while the image loads, and dontAnimate turns off
            // Glide's transition when the result is set.
            Glide.with(mContext).load(avatar)
                    .placeholder(R.drawable.ic_avatar_upload)
                    .dontAnimate().into(mHolder.mIvHead);
        } else if (friend.type == 2) { //展示默认图标
            Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
        }

        mHolder.mTvName.setText(friend.nick);

        // A new listener is attached on every bind and replaces the one from the holder's previous
        // row, so position and friend are the values captured in this bind. Returning true
        // consumes the long press even when no listener is set.
        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) mListener.onCardLongClick(position, friend);
                return true;
            }
        });

    }

    public void setData(List<UserTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Rows are matched with equals and each match is removed; the whole list is then refreshed
     * rather than a single row.
     */
    public void removeItem(UserTable item) {
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (item.equals(mList.get(i))) {
                index = i;
                mList.remove(index);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setListener(DeviceAdapterListener listener) {
        mListener = listener;
    }

    public interface DeviceAdapterListener {
        void onCardClick(int position, UserTable ent);

        void onCardLongClick(int position, UserTable ent);

        void onCardSetting(int position, UserTable ent);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final CircleImageView mIvHead;
        private final TextView mTvName;

        public Holder(View v) {
            super(v);
            root = v;
            mIvHead = v.findViewById(R.id.share_target_head);
            mTvName = v.findViewById(R.id.share_target_name);
        }
    }
}
