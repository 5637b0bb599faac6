/*
 * Shows a list of VrvNodeTable nodes as tappable cards. Each card's selected state follows the
 * on/off state decoded from the node's functions and functionValues. setData replaces the list and
 * redraws every row. onBindViewHolder decodes a fresh DeviceStatus on each bind and wires a click
 * that asks the listener to switch power to the opposite state. The adapter never changes the node
 * itself, so the card only changes after the caller supplies new data.
 */
package com.normevex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class EleBoxAdapterSmart extends BaseAdapter {

    private        List<VrvNodeTable> mList     = new ArrayList<>();
    private        onEleBoxListener   mListener;
    private        Context            mContext;
    private boolean isEditor = false;  // 是否是编辑中

    public EleBoxAdapterSmart(BaseActivity context) {
        mContext = context;

    }

    public void setListener(onEleBoxListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ele_box_smart, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        @SuppressLint("RecyclerView") VrvNodeTable nodeEntity = mList.get(position);
        Holder mHolder = (Holder) holder;
        // 开关状态
        DeviceStatus status = new DeviceStatus().decode(nodeEntity.functions, nodeEntity.functionValues);
        if (mHolder.mTvName != null) {
            mHolder.mTvName.setText(nodeEntity.name);
        }
        if (mHolder.mIvFault != null) {
            // A status of 0 hides the fault icon; any other value, such as 1 or -1, shows it.
            mHolder.mIvFault.setVisibility(nodeEntity.status == 0 ? View.GONE : View.VISIBLE);
        }

        if (mHolder.root != null) {
            // The decoded open state becomes the root view's selected state.
            mHolder.root.setSelected(status.isOpen());
            mHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // This sends the inverse of the state captured at bind time, so a card
                        // bound as open requests false. Until the row is rebound, repeated taps
                        // keep sending the same value.
                        mListener.onPowerChange(nodeEntity, !status.isOpen());
                    }
                }
            });
        }
    }

    public void setData(List<VrvNodeTable> list) {
        // The list reference is kept, not copied. A null list is tolerated because getItemCount
        // then returns 0.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView  mTvName;
        private final TextView  mTvRun;
        private final ImageView mIvFault;
        public final  View      root;

        /**
         * Any of these lookups can return null if the layout lacks the id, which is why the bind
         * step null-checks the views before using them.
         */
        public Holder(View itemView) {
            super(itemView);
            root = itemView;

            mTvName = (TextView) root.findViewById(R.id.item_ele_box_name);
            mTvRun = (TextView) root.findViewById(R.id.item_ele_box_switch);
            mIvFault = (ImageView) root.findViewById(R.id.item_ele_box_fault);
        }
    }

    /**
     * isOpen is the state requested by the tap, not the node's current state.
     */
    public interface onEleBoxListener {
        void onPowerChange(VrvNodeTable node,
                           boolean isOpen);
    }
}
