/*
 * Lists VRV nodes with a selection check and keeps the selected nodes in mSelect as machineNo
 * strings. Nodes whose deviceCategory plus deviceType equals "BA002" also show a two-way switch
 * that flips keyType. Selecting such a node selects every node from the top down to it. In editor
 * mode the check is hidden and row clicks go to onEdit instead of changing the selection. Callers
 * read the results through getSelectList and getKeyTypes and can preset them with setSelect and
 * setKeyType.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VrvNodeAdapter extends BaseAdapter {

    private Context mContext;
    private List<VrvNodeTable> mList = new ArrayList<>();
    /**
     * Holds machineNo values rather than nodes. setData does not clear it, so the selection
     * carries over to a new list.
     */
    private List<String> mSelect = new ArrayList<>();
    private OnItemClickListener mListener;
    private boolean isEditor = false;

    public VrvNodeAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vrv_node, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VrvNodeTable node = mList.get(position);
        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(node.machineNo);
        mHolder.mTvSub.setText(node.name);

        // The check icon shows only outside editor mode. Its selected state is whether the node's
        // machineNo is in mSelect.
        mHolder.mIvCheck.setVisibility(isEditor ? View.GONE : View.VISIBLE);
        mHolder.mIvCheck.setSelected(mSelect.contains(node.machineNo));
        // Category and type are joined before comparing, so any split whose two parts join into
        // "BA002" matches.
        if ("BA002".equals(node.deviceCategory + node.deviceType)) {
            mHolder.mSwitch.setVisibility(View.VISIBLE);
            mHolder.mSwitchLeft.setSelected(node.keyType == 0);
            mHolder.mSwitchRight.setSelected(node.keyType == 1);
        } else {
            mHolder.mSwitch.setVisibility(View.GONE);
        }
        // A keyType of 0 becomes 1, and any other value becomes 0. The node is changed in place
        // and only this row is redrawn.
        mHolder.mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.keyType == 0) {
                    node.keyType = 1;
                } else {
                    node.keyType = 0;
                }
                mList.set(position, node);
                notifyItemChanged(position);
            }
        });
        mHolder.mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("BA002".equals(node.deviceCategory + node.deviceType)) {
                    // Selecting a BA002 node replaces the whole selection with nodes 0 through
                    // position. Clicking the node at position 2 selects nodes 0, 1 and 2, whatever
                    // their type.
                    mSelect.clear();
                    for (int index = 0; index <= position; index++) {
                        VrvNodeTable nn = mList.get(index);
                        mSelect.add(nn.machineNo);
                    }
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelect(mSelect);
                    }
                } else {
                    // For other nodes, the icon's current state decides between add and remove, so
                    // each click toggles the node.
                    if (mHolder.mIvCheck.isSelected()) {
                        mSelect.remove(node.machineNo);
                    } else {
                        mSelect.add(node.machineNo);
                    }
                    notifyItemChanged(position);

                    if (mListener != null) {
                        mListener.onSelect(mSelect);
                    }
                }
            }
        });
        // Row clicks do nothing without a listener. Outside editor mode they repeat the check
        // icon's logic; in editor mode they hand the node to onEdit.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (!isEditor) {
                        if ("BA002".equals(node.deviceCategory + node.deviceType)) {
                            mSelect.clear();
                            for (int index = 0; index <= position; index++) {
                                VrvNodeTable nn = mList.get(index);
                                mSelect.add(nn.machineNo);
                            }
                            notifyDataSetChanged();
                            mListener.onSelect(mSelect);
                        } else {
                            if (mHolder.mIvCheck.isSelected()) {
                                mSelect.remove(node.machineNo);
                            } else {
                                mSelect.add(node.machineNo);
                            }
                            notifyItemChanged(position);
                            mListener.onSelect(mSelect);
                        }
                    } else {
                        mListener.onEdit(node);
                    }
                }
            }
        });
    }

    /**
     * Returns the live list, so later selection changes also show in what the caller holds.
     */
    public List<String> getSelectList() {
        return mSelect;
    }

    /**
     * Only nodes that are both in mList and selected appear. A machineNo that occurs twice keeps
     * the later node's keyType.
     */
    public Map<String, Integer> getKeyTypes() {
        Map<String, Integer> map = new HashMap<>();
        for (int index = 0; index < mList.size(); index++) {
            VrvNodeTable node = mList.get(index);
            if (mSelect.contains(node.machineNo)) {
                map.put(node.machineNo, node.keyType);
            }
        }
        return map;
    }

    /**
     * A null list is replaced with an empty one, so later loops over mList need no null check.
     */
    public void setData(List<VrvNodeTable> list) {
        mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setEditor(boolean enable) {
        isEditor = enable;
        notifyDataSetChanged();
    }

    public boolean isEditor() {
        return isEditor;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public interface OnItemClickListener {
        void onSelect(List<String> list);

        void onEdit(VrvNodeTable node);
    }

    /**
     * Compares counts only, so it returns true for an empty list.
     */
    public boolean isSelectAll() {
        return mSelect.size() < mList.size() ? false : true;
    }

    /**
     * Rebuilds the selection from scratch: every listed node when isAll is true, none otherwise.
     * The listener is told either way.
     */
    public void selectAll(boolean isAll) {
        mSelect.clear();
        if (isAll) {
            for (int i = 0; i < mList.size(); i++) {
                mSelect.add(mList.get(i).machineNo);
            }
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSelect(mSelect);
        }
    }

    /**
     * Adds the given nodes' numbers without duplicates and keeps earlier selections. Unlike
     * selectAll, it does not notify the listener.
     */
    public void setSelect(List<VrvNodeTable> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!mSelect.contains(list.get(i).machineNo)) {
                mSelect.add(list.get(i).machineNo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies keyType onto every node in mList with the same machineNo. A null list throws
     * NullPointerException.
     */
    public void setKeyType(List<VrvNodeTable> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (list.get(i).machineNo.equals(mList.get(j).machineNo)) {
                    VrvNodeTable node = mList.get(j);
                    node.keyType = list.get(i).keyType;
                    mList.set(j, node);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView mIvCheck;
        private final TextView mTvName;
        private final TextView mTvSub;
        private final LinearLayout mSwitch;
        private final TextView mSwitchLeft;
        private final TextView mSwitchRight;

        public Holder(View root) {
            super(root);
            this.root = root;
            mIvCheck = root.findViewById(R.id.item_vrv_node_check);
            mTvName = root.findViewById(R.id.item_vrv_node_name);
            mTvSub = root.findViewById(R.id.item_vrv_node_sub);
            mSwitch = root.findViewById(R.id.item_vrv_node_switch);
            mSwitchLeft = root.findViewById(R.id.item_vrv_node_switch_left);
            mSwitchRight = root.findViewById(R.id.item_vrv_node_switch_right);
        }
    }

}
