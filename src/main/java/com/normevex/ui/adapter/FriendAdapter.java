/*
 * Shows FriendBean entries as rows with a nickname, an avatar and a second text line. The second
 * line is chosen by relationType: type 3 shows relatedUserId, any other type shows phone. Avatars
 * load through Glide from the bean's avatar string, with a bundled drawable used when that string
 * is empty. A tap and a long press both pass the row position and its bean to one optional
 * listener, and setData swaps the whole list and redraws.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.net.http.bean.result.friends_get_res.FriendBean;
import com.normevex.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendBean> mList = new ArrayList<>();
    private FriendAdapterListener mListener;

    public FriendAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FriendBean friendEntity = mList.get(position);
        Holder vh = (Holder) holder;

        vh.mTvName.setText(friendEntity.nick);
        String phone = "";

        // For example, relationType 3 puts relatedUserId in the phone slot, while relationType 1
        // shows the phone field.
        if (friendEntity.relationType == 3) {
            phone = friendEntity.relatedUserId;
        } else {
            phone = friendEntity.phone;
        }

        vh.mTvPhone.setText(phone);

        // TextUtils.isEmpty is true for both null and "", so either case loads the bundled
        // placeholder instead of a remote image.
        if (TextUtils.isEmpty(friendEntity.avatar)) {
            Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(vh.mImgHead);
        } else {
            // Glide is bound to the activity passed to the constructor, so image requests follow
            // that activity's lifecycle.
            Glide.with(mContext).load(friendEntity.avatar).into(vh.mImgHead);
        }

        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(position, friendEntity);
                }
            }
        });

        vh.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mListener) {
                    mListener.onItemLongClick(position, friendEntity);
                }
                // Returning true consumes the long press even when no listener is set, so a plain
                // click is not also delivered for the same gesture.
                return true;
            }
        });
    }

    public void setData(List<FriendBean> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Precondition: setData must be given a non-null list, because size() is called here
        // without a null check.
        return mList.size();
    }

    public void setListener(FriendAdapterListener listener) {
        this.mListener = listener;
    }

    public interface FriendAdapterListener {
        void onItemClick(int pos, FriendBean f);

        void onItemLongClick(int pos, FriendBean f);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final CircleImageView mImgHead;
        public final TextView mTvName;
        private final TextView mTvPhone;

        public Holder(@NonNull View root) {
            super(root);
            this.root = root;
            mImgHead = root.findViewById(R.id.item_friend_head);
            mTvName = root.findViewById(R.id.item_friend_name);
            mTvPhone = root.findViewById(R.id.item_friend_phone);
        }
    }
}
