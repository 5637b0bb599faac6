/*
 * Renders GatewayTable rows with an icon, a name, a description and a status label. The icon
 * resource is looked up through SettingManager by the gateway's category and type, and the status
 * label depends on linkStatus. setData replaces the list with a raw List and redraws. A row tap
 * reports its position to the optional listener set with setCbk.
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
import com.normevex.db.table.GatewayTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GatewayListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GatewayTable> mList = new ArrayList<>();
    private Listener cbk;

    public GatewayListAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder vh = (Holder) holder;
        final GatewayTable gatewayTable = mList.get(position);
        // The icon is looked up on every bind from the category and type pair, so all gateways of
        // the same kind get the same resource.
        vh.mIvHead.setImageResource(SettingManager.getManager().getIcon(gatewayTable.gateWayCategory, gatewayTable.gateWayType));
        vh
        .mTvName.setText(gatewayTable.name);
        vh.mTvDes.setText(gatewayTable.descrip);
        // linkStatus 2 shows the grouping text and 0 shows the offline text, while any other
        // value, for example 1, hides the label. Setting GONE is needed because a recycled holder
        // may still be showing a label from an earlier row.
        if (gatewayTable.linkStatus == 2) {
            vh.mTvNetwork.setVisibility(View.VISIBLE);
            vh.mTvNetwork.setText(R.string.gateway_list_grouping);
        } else if (gatewayTable.linkStatus == 0) {
            vh.mTvNetwork.setVisibility(View.VISIBLE);
            vh.mTvNetwork.setText(R.string.gateway_list_offline);
        } else {
            vh.mTvNetwork.setVisibility(View.GONE);
        }

        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bind-time position is reported, so the listener must read the item from
                // its own copy of the list.
                if (null != cbk) cbk.onItemClick(position);
            }
        });
    }

    /**
     * The raw List is assigned unchecked, and each element is cast to GatewayTable when
     * onBindViewHolder reads it.
     */
    public void setData(List mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;
        private final TextView mTvNetwork;

        public Holder(@NonNull View root) {
            super(root);
            this.root = root;
            mIvHead = root.findViewById(R.id.item_gateway_filter_img);
            mTvName = root.findViewById(R.id.item_gateway_filter_name);
            mTvDes = root.findViewById(R.id.item_gateway_filter_des);
            mTvNetwork = root.findViewById(R.id.item_gateway_filter_network);
        }
    }

    public void setCbk(Listener l) {
        this.cbk = l;
    }

    public interface Listener  {
        void onItemClick(int pos);
    }
}
