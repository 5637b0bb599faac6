/*
 * Shows the user's share records, each row labelled with what was shared, the other party's
 * contact, an end time and a status text. Every bind first sets the entity's roleType by comparing
 * its source user id with the logged-in user's id. That role picks the wording and, for device
 * shares, whose avatar appears. Clicks reach the listener only for records with status 1.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseAdapter{

    private Context mContext;
    private List<LocalShareEntity> mList =new ArrayList<>();
    private OnItemClickListener mListener;
    private UserTable userInfo;

    public ShareListAdapter(BaseActivity context) {
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_list,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LocalShareEntity share= mList.get(position);
        Holder mHolder=(Holder)holder;
        // roleType is recomputed and written into the entity on each bind, so it follows the
        // currently logged-in user. sourceUserId must be non-null and readUserInfo() must return a
        // user here.
        if(share.sourceUserId.equals(LoginManager.getManager().readUserInfo().userId)){
            share.roleType= 0;//自己是分享者
        }else{
            share.roleType= 1;//自己是接受者
        }

        String type="";
        // Share types 1, 2, 4, 5 and 6 get a label and an icon. Any other type leaves the label
        // empty and loads no image in this bind.
        switch (share.shareType){
            case 1:
                type=mContext.getString(R.string.public_device);
                if(share.roleType==0){
                    // As the sharer you see the receiver's avatar, and as the receiver you see the
                    // sender's.
                    Glide.with(mContext).load(share.receiverUserAvatar).placeholder(R.drawable.ic_tab_me_selected).into(mHolder.mIvHead);
                }else {
                    Glide.with(mContext).load(share.sourceUserAvatar).placeholder(R.drawable.ic_tab_me_selected).into(mHolder.mIvHead);
                }
                break;
            case 2:
                type=mContext.getString(R.string.public_group);
                Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
                break;

            case 4:
                type=mContext.getString(R.string.public_scene);
                Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
                break;

            case 5:
                type=mContext.getString(R.string.location_transmit_local);
                Glide.with(mContext).load(R.drawable.ic_map_location).into(mHolder.mIvHead);
                break;

            case 6:
                type=mContext.getString(R.string.share_pad);
                Glide.with(mContext).load(R.drawable._ic_xpad_logo).into(mHolder.mIvHead);
                break;

        }

        if(share.roleType==0){
            // The label reads "<type> to <contact>" when you shared it and "<type> from <contact>"
            // when you received it.
            mHolder.mTvName.setText(type+" to "+share.receiverUserContact);
        }else{
            mHolder.mTvName.setText(type+" from "+share.sourceUserContact);
        }

        // endTime is in seconds. Multiplying by 1000L does the product in long arithmetic and
        // gives the milliseconds SimpleDateFormat expects, so 90 seconds becomes 90000 ms.
        mHolder.mTvTime.setText(getTime(share.endTime*1000L));

        // Status codes 0 to 5 each map to a string. Any other code falls back to the same text as
        // status 5.
        String state=mContext.getString(R.string.share_manager_unless);
        switch (share.status){
            case 0:
                state=mContext.getString(R.string.share_manager_noaccept);
                break;
            case 1:
                state=mContext.getString(R.string.share_manager_ing);
                break;
            case 2:
                state=mContext.getString(R.string.share_manager_ed);
                break;
            case 3:
                state=mContext.getString(R.string.share_manager_cancel);
                break;
            case 4:
                state=mContext.getString(R.string.share_manager_return);
                break;
            case 5:
                state=mContext.getString(R.string.share_manager_unless);
                break;
        }
        mHolder.mTvState.setText(state);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only active shares are clickable
                if( share.status== 1&&mListener!=null){
                    // The position passed on is the one captured when this row was bound.
                    mListener.onItemClick(position,share);
                }
            }
        });
    }


    private String getTime(long time){
        // The pattern interleaves the date fields with localized unit strings from resources: the
        // year field, then the year unit, then the month field and its unit, and so on down to the
        // minutes. Formatting uses the default locale and time zone.
        String f="yyyy"+mContext.getString(R.string.public_time_year)+"MM"+mContext.getString(R.string.public_time_month)
                +"dd"+mContext.getString(R.string.public_time_day)+" HH"+mContext.getString(R.string.public_time_hour)
                +"mm"+mContext.getString(R.string.public_time_min_end);
        return new SimpleDateFormat(f).format(time);
    }

    public void setData(List<LocalShareEntity> list){
        // Caches the current user, then keeps the list by reference. A null list is allowed and
        // shows as zero rows through getItemCount.
        userInfo= LoginManager.getManager().readUserInfo();
        mList=list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList !=null? mList.size():0;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener=listener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position, LocalShareEntity share);
    }
    public class Holder extends RecyclerView.ViewHolder{

        public final TextView mTvName;
        public final TextView mTvTime;
        public final TextView mTvState;
        public final ImageView mIvHead;
        public final View root;
        public Holder(View itemView) {
            super(itemView);
            this.root=itemView;
            mIvHead=(ImageView)itemView.findViewById(R.id.item_share_list_head);
            mTvName=(TextView)itemView.findViewById(R.id.item_share_list_name);
            mTvTime=(TextView)itemView.findViewById(R.id.item_share_list_time);
            mTvState=(TextView)itemView.findViewById(R.id.item_share_list_state);
        }
    }
}
