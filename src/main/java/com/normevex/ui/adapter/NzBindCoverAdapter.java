/*
 * Shows the nodes of one device as a single-choice list and marks the row at selectPosition by
 * setting its check image to selected. A tap moves the selection to that row and rebinds every row
 * so that the old mark is cleared. Callers read the chosen index through getSelectPosition.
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
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 室内风机子区域绑定适配器
 * @ProjectName : normevex
 */
public class NzBindCoverAdapter extends BaseAdapter {

    private List<VrvNodeTable> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts at 0, so the first row is marked before any tap; setData leaves it unchanged.
     */
    private int selectPosition = 0;//选择


    public NzBindCoverAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nz_bind_cover, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VrvNodeTable data = mList.get(position);
        Holder h = (Holder) holder;
        // The row label is the bind_nz_name string resource formatted with the node's machineNo.
        h.name.setText(mContext.getString(R.string.bind_nz_name, data.machineNo));
        h.check.setSelected(position == selectPosition);
        h.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public void setData(List<VrvNodeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //设置数量
        return mList != null ? mList.size() : 0;
    }

    /**
     * An index into the list last passed to setData.
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView name;
        private final ImageView check;

        public Holder(View view) {
            super(view);
            root = view;
            name = (TextView) view.findViewById(R.id.item_nz_bind_cover_name);
            check = (ImageView) view.findViewById(R.id.item_nz_bind_cover_check);
        }
    }
}
