/*
 * Lists DeviceAddTable entries with a category icon and forwards a tap or long press on a row to
 * an ItemClickListener. Entries flagged isFocus are drawn as errors: the name line shows the text
 * SettingManager returns for focusCode, the mac line shows the mac, and both turn red. Other
 * entries hide the name line and show the name in the mac view instead. Each holder keeps the text
 * colors its layout had when inflated, so a reused row can drop the red.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description DeviceUploadAdapter
 */

public class DeviceUploadAdapter extends BaseAdapter {

    private List<DeviceAddTable> mList = new ArrayList<>();
    private ItemClickListener mListener;
    private Context mContext;

    public DeviceUploadAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        private final ImageView mIvImg;
        private final TextView mTvMac;
        private final TextView mTvName;
        /**
         * Captured in the constructor, before any bind changes the colors, so these are the
         * layout's own colors.
         */
        private final ColorStateList mMacColors;
        private final ColorStateList mNameColors;

        public Holder(View root) {
            super(root);
            this.root = root;
            mIvImg = root.findViewById(R.id.device_upload_img);
            mTvMac = root.findViewById(R.id.device_upload_mac);
            mTvName = root.findViewById(R.id.device_upload_name);
            mMacColors = mTvMac.getTextColors();
            mNameColors = mTvName.getTextColors();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_upload, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DeviceAddTable table = mList.get(position);
        Holder mholder = (Holder) holder;
        // Both listeners are replaced on each bind and capture this bind's position and entry, so
        // a reused holder does not report an earlier entry.
        mholder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, table);
                }
            }
        });
        mholder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(position, table);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        mholder.mIvImg.setImageResource(SettingManager.getManager().getIcon(table.deviceCategory, table.deviceType));
        if (table.isFocus) {
            mholder.mTvName.setVisibility(View.VISIBLE);
            mholder.mTvName.setText(SettingManager.getManager().getError(table.focusCode));
            // The other branch restores the layout's text colors for recycled holders.
            mholder.mTvName.setTextColor(Color.parseColor("#ff0000"));
            mholder.mTvMac.setText(table.mac);
            mholder.mTvMac.setTextColor(Color.parseColor("#ff0000"));
        } else {
            // Text, visibility and color are all reset here, so a reused holder carries nothing
            // over from an error row.
            mholder.mTvName.setText("");
            mholder.mTvName.setVisibility(View.GONE);
            mholder.mTvName.setTextColor(mholder.mNameColors);
            // Non-error rows show the device name in the view that error rows use for the mac.
            mholder.mTvMac.setText(table.name);
            mholder.mTvMac.setTextColor(mholder.mMacColors);
        }
    }

    public void setData(List<DeviceAddTable> list) {
        // Keeps the caller's list by reference and rebinds every row.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public interface ItemClickListener {
        void onItemClick(int position, DeviceAddTable table);

        void onItemLongClick(int position, DeviceAddTable table);
    }
}
