/*
 * Lists areas as compact rows with a role icon and a name, and marks the area the signed-in user
 * is currently in. setData reads the stored user record through LoginManager at the same time as
 * it swaps in the list, so the mark matches the user record from the latest data update. Each row
 * compares its areaId with that record's inAreaId. On a match the icon is selected and the name
 * takes the primary colour; other rows get the dark text colour. A tap is passed to the listener
 * with the row's position and area.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AreaMiniAdapter extends BaseAdapter {

    private Context mContext;

    private OnItemClickListener mListener;

    private UserTable userInfo;

    //数据
    private List<AreaTable> mList = new ArrayList<>();

    public AreaMiniAdapter(BaseActivity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_mini_list, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AreaTable area = mList.get(position);
        final Holder newHolder = (Holder) holder;
        if (area.roleType == 0)
            newHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_owner);
        else
            newHolder.mIvHead.setImageResource(R.drawable.ic_icon_area_sharer);


        // userInfo is only filled by setData; the list starts empty, so no row binds before that
        // call.
        newHolder.mIvHead.setSelected(area.areaId.equals(userInfo.inAreaId));

        newHolder.mTvName.setText(area.name);
        // Both colour branches are applied on every bind, so a recycled row never keeps the
        // highlight of the area it showed before.
        newHolder.mTvName.setTextColor(area.areaId.equals(userInfo.inAreaId) ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.colorTextDark));

        newHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(position, area);
            }
        });


    }


    /**
     * The user record is read before the list is swapped, so the redraw below compares against the
     * current area.
     */
    public void setData(List<AreaTable> list) {
        userInfo = LoginManager.getManager().readUserInfo();
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AreaTable area);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final ImageView mIvHead;

        public final TextView mTvName;

        public final View root;

        public Holder(View view) {
            super(view);
            root = view;
            mIvHead = view.findViewById(R.id.area_mini_item_head);
            mTvName = view.findViewById(R.id.area_mini_item_name);
        }
    }
}
