/*
 * Lists SocketBean entries, each with an icon chosen from its machine_type, its machine_name and a
 * short time text built from its time field. The entry whose machine_code equals the application's
 * UUID gets the multi_this label and no click action. Every other entry shows the multi_kit text,
 * and a tap on it is forwarded to the OnItemClickListener with the position and entry. Data and
 * listener are set separately, and the listener is read at tap time.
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
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.bean.SocketBean;
import com.normevex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiAdapter extends BaseAdapter {

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvTime;
        private final TextView mTvName;
        private final ImageView mIvImg;
        private final TextView mTvKit;

        public Holder(View view) {
            super(view);
            this.root = view;

            mIvImg = view.findViewById(R.id.multi_img);
            mTvName = view.findViewById(R.id.multi_name);
            mTvTime = view.findViewById(R.id.multi_time);
            mTvKit = view.findViewById(R.id.multi_kit);
        }
    }

    private Context mContext;
    private List<SocketBean> mList = new ArrayList<>();
    private OnItemClickListener mListener;
    private UserTable userInfo;

    public MultiAdapter(BaseActivity context) {
        super();
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Holder viewHolder = (Holder) holder;
        final SocketBean entity = mList.get(position);
        // Fallback icon for any machine_type not listed below.
        int id = R.drawable.ic_socket_unknow;
        boolean showTv = true;
        switch (entity.machine_type) {
            case "1":
                id = R.drawable.ic_socket_android;
                break;
            case "2":
                id = R.drawable.ic_socket_pad;
                break;
            case "3":
                id = R.drawable.ic_socket_ios;
                break;
            case "5":
                id = R.drawable.ic_socket_pc;
                break;
            case "8":
                // Type 8 also hides the action text, though the branches below still set its
                // label.
                showTv = false;
                id = R.drawable.ic_socket_applet;
                break;
            default:
                break;
        }
        viewHolder.mTvKit.setVisibility(showTv ? View.VISIBLE : View.GONE);
        viewHolder.mIvImg.setImageResource(id);
        // Every icon, the fallback included, is tinted with colorPrimary.
        viewHolder.mIvImg.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));

        viewHolder.mTvName.setText(entity.machine_name);
        // time holds whole seconds as a decimal string and is scaled to milliseconds, so "120"
        // becomes 120000. A non-numeric value makes Long.parseLong throw NumberFormatException.
        viewHolder.mTvTime.setText(TimeUtil.getTimedateShort(Long.parseLong(entity.time) * 1000));

        // The matching entry is marked selected with the multi_this text, and this branch clears
        // any click listener on mTvKit.
        if (X2Application.getApp().UUID.equals(entity.machine_code)) {
            // Holders are recycled, so this view may still carry a listener from an entry it
            // showed earlier.
            viewHolder.mTvKit.setOnClickListener(null);
            viewHolder.mTvKit.setSelected(true);
            viewHolder.mTvKit.setText(mContext.getString(R.string.multi_this));
        } else {
            viewHolder.mTvKit.setSelected(false);
            viewHolder.mTvKit.setText(mContext.getString(R.string.multi_kit));
            // The listener field is read when the tap happens, so a listener set after binding
            // still takes effect.
            viewHolder.mTvKit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position, entity);
                    }
                }
            });
        }
    }

    /**
     * Stores the caller's list and redraws every row. Null is accepted because getItemCount treats
     * it as empty.
     */
    public void setData(List<SocketBean> mList) {
        userInfo = LoginManager.getManager().readUserInfo();
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SocketBean entity);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
