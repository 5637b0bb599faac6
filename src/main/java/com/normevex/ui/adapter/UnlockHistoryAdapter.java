/*
 * Shows a list of unlock records, one row per record, each row with a formatted time, a label
 * chosen from the record's unlock type code, and a success or failure state. setData swaps in the
 * record list and redraws. onBindViewHolder reads the record at the bound position and fills the
 * three text views of the Holder made by onCreateViewHolder.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.net.http.bean.result.unlock_res;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UnlockHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * After setData this holds the caller's list itself. It may become null, which getItemCount
     * reports as zero rows.
     */
    private List<unlock_res.UnlockHistory> mList = new ArrayList<>();

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int index, unlock_res.UnlockHistory mData);
    }

    public UnlockHistoryAdapter(BaseActivity context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_unlock_history, parent, false);
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        unlock_res.UnlockHistory mData = mList.get(position);
        Holder mHolder = (Holder) holder;
        // unlockTime must be a decimal string. It is scaled by 1000 before formatting, so "12"
        // becomes 12000, and a null or non-numeric value makes parseLong throw.
        mHolder.mTvTime.setText(TimeUtil.getTimedateShort_Day(Long.parseLong(mData.unlockTime) * 1000));
        String type = null;
        // Switching on a null unlockType throws NullPointerException. A code outside "0" to "7"
        // matches no case and leaves type null for setText.
        switch (mData.unlockType) {
            case "0":
                type = mContext.getString(R.string.unlock_farway);
                break;
            case "1":
                type = mContext.getString(R.string.unlock_key);
                break;
            case "2":
                type = mContext.getString(R.string.unlock_iccard);
                break;
            case "3":
                type = mContext.getString(R.string.unlock_password);
                break;
            case "4":
                type = mContext.getString(R.string.unlock_cpad);
                break;
            case "5":
                type = mContext.getString(R.string.unlock_vcode);
                break;
            case "6":
                type = mContext.getString(R.string.unlock_finger);
                break;
            case "7":
                type = mContext.getString(R.string.unlock_face);
                break;
        }
        mHolder.mTvType.setText(type);
        // Only a status of exactly "0" counts as success; null or any other value shows the error
        // text. The selected flag comes from the same test, so it is true only for success.
        mHolder.mTvState.setText(("0").equals(mData.status) ? mContext.getString(R.string.unlock_success) : mContext.getString(R.string.unlock_error));
        mHolder.mTvState.setSelected(("0").equals(mData.status));
    }

    public void setData(List<unlock_res.UnlockHistory> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Click事件接口
     *
     * @param mListener
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView mTvTime;
        public final TextView mTvType;
        public final TextView mTvState;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvTime = root.findViewById(R.id.item_unlock_history_time);
            mTvType = root.findViewById(R.id.item_unlock_history_type);
            mTvState = root.findViewById(R.id.item_unlock_history_state);
        }
    }
}
