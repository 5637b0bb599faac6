/*
 * Lists bindable devices with their name, description and an icon, and hands the tapped device to
 * a Callback. SettingManager supplies the icon resource, looked up by the device's deviceCategory
 * and deviceType.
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
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 室内风机绑定适配器
 * @ProjectName : normevex
 */
public class NzBindAdapter extends BaseAdapter {

    /**
     * setData replaces this with the caller's list; getItemCount treats a null list as empty.
     */
    private List<DeviceTable> mList = new ArrayList<>();
    private Context mContext;
    private int selectPosition = 0;//选择


    public NzBindAdapter(BaseActivity context) {
        mContext = context;
    }

    /**
     * The listener is checked for null only at tap time, so a listener set after the rows are
     * bound still receives taps, and with none set a tap only redraws the list.
     */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    private Callback listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nz_bind, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceTable data = mList.get(position);
        Holder h = (Holder) holder;
        h.name.setText(data.name);
        h.des.setText(data.descrip);
        h.img.setImageResource(SettingManager.getManager().getIcon(data.deviceCategory, data.deviceType));
        h.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped position and rebinds every row before passing the device to
                // the callback; data is the item captured when this row was bound.
                selectPosition = position;
                notifyDataSetChanged();
                if (null != listener) {
                    listener.onOpenCover(data);
                }
            }
        });
    }

    public void setData(List<DeviceTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //设置数量
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView name;
        private final TextView des;
        private final ImageView img;

        public Holder(View view) {
            super(view);
            root = view;
            name = (TextView) view.findViewById(R.id.item_nz_bind_name);
            des = (TextView) view.findViewById(R.id.item_nz_bind_describe);
            img = (ImageView) view.findViewById(R.id.item_nz_bind_img);
        }
    }

    public interface Callback {
        void onOpenCover(DeviceTable nz);
    }
}
