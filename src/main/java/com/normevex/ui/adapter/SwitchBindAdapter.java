/*
 * Shows SwitchButtonTable rows as a name, a description and an optional extra line, and relays
 * delete and move gestures to a listener. onItemDelete and onItemMove override BaseAdapter hooks:
 * the base behaviour runs first, then the OnBindItemEditListener, if one is set, receives the same
 * positions. setData also reads the logged-in user's info through LoginManager into userInfo
 * before it swaps in the list.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitchBindAdapter extends BaseAdapter {
    private Context mContext;
    private OnBindItemEditListener mListener;
    /**
     * setData replaces this with the caller's list, which may be null; getItemCount reports 0 in
     * that case.
     */
    private List<SwitchButtonTable> mList = new ArrayList<>();
    private UserTable userInfo;

    public SwitchBindAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Receives positions after BaseAdapter has handled the gesture; oldPos and newPos are the
     * positions given to onItemMove.
     */
    public interface OnBindItemEditListener {
        void onMove(int oldPos, int newPos);

        void onDelete(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_bind,
                parent,
                false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SwitchButtonTable switchButtonTable = mList.get(position);

        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(switchButtonTable.objectName);
        mHolder.mTvDes.setText(switchButtonTable.objectDesc);
        // The extra line appears only when objectExt is not null, not empty and not the string
        // "0". For example, "512" shows the formatted switch_bind_ext_key text, while "0" sets the
        // view to GONE so it takes no space. Both branches set visibility because holders are
        // reused between rows.
        if (!TextUtils.isEmpty(switchButtonTable.objectExt) &&
                !"0".equals(switchButtonTable.objectExt)) {
            mHolder.mTvSize.setVisibility(View.VISIBLE);
            mHolder.mTvSize.setText(mContext.getString(R.string.switch_bind_ext_key,
                    switchButtonTable.objectExt));
        } else {
            mHolder.mTvSize.setVisibility(View.GONE);
        }
    }

    public void setData(List<SwitchButtonTable> list) {
        // Read from LoginManager on every setData call, before the list is replaced.
        userInfo = LoginManager.getManager().readUserInfo();
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onItemDelete(int position) {
        // super runs first, so the listener is told only after BaseAdapter's own handling of the
        // same position.
        super.onItemDelete(position);
        if (mListener != null) mListener.onDelete(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        if (mListener != null) mListener.onMove(fromPosition, toPosition);
    }

    public void setOnBindItemEditListener(OnBindItemEditListener mListener) {
        this.mListener = mListener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView mTvName;
        private final TextView mTvDes;
        private final TextView mTvSize;

        public Holder(View v) {
            super(v);
            root = v;
            mTvName = v.findViewById(R.id.switch_bind_list_name);
            mTvDes = v.findViewById(R.id.switch_bind_list_des);
            mTvSize = v.findViewById(R.id.switch_bind_list_size);
        }
    }
}
