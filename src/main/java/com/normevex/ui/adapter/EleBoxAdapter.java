/*
 * Lists VrvNodeTable nodes as switch rows whose selected state follows the on or off state decoded
 * from each node's functions and functionValues. A tap asks the onEleBoxListener for the opposite
 * state, and a long press reports the node. The adapter changes neither the node nor its row when
 * tapped, so what is shown changes only when the rows are bound again. An editor flag is kept with
 * a getter and setter.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class EleBoxAdapter extends BaseAdapter {

    private List<VrvNodeTable> mList = new ArrayList<>();
    private Context mContext;
    private onEleBoxListener mListener;
    private boolean isEditor = false;

    public EleBoxAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final TextView mTvName;
        private final TextView mTvRun;

        public Holder(View root) {
            super(root);
            this.root = root;
            mTvName = root.findViewById(R.id.item_ele_box_name);
            mTvRun = root.findViewById(R.id.item_ele_box_switch);
        }
    }

    public void setListener(onEleBoxListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder at another position and inflates one holder per row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ele_box, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VrvNodeTable nodeEntity = mList.get(position);
        Holder mholder = (Holder) holder;
        // Decoded again on each bind and captured by the click listener, so the requested state is
        // the opposite of what this bind showed.
        final DeviceStatus status = new DeviceStatus().decode(nodeEntity.functions, nodeEntity.functionValues);
        // The null checks skip a view the layout does not provide.
        if (mholder.mTvName != null) {
            mholder.mTvName.setText(nodeEntity.name);
        }
        if (mholder.root != null) {
            mholder.root.setSelected(status.isOpen());
            mholder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPowerChange(nodeEntity, !status.isOpen());
                    }
                }
            });
            mholder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onLongClick(nodeEntity);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    public void setData(List<VrvNodeTable> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setData was given null.
        return this.mList != null ? this.mList.size() : 0;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    public interface onEleBoxListener {
        void onPowerChange(VrvNodeTable entity, boolean isOpen);

        void onLongClick(VrvNodeTable entity);
    }
}
