/*
 * Lists map POI search results with their name and address and marks one row as the chosen
 * location by showing its image. It can also format the chosen entry as a dash-separated address.
 * A tap moves the mark to that row.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.normevex.R;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
public class PoiAdapter extends BaseAdapter {

    private List<PoiInfo> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts at 0 and is reset to 0 by setData.
     */
    private int selectPosition = 0;//选择


    public PoiAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载View
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_poi, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoiInfo data = mList.get(position);
        Holder h = (Holder) holder;
        h.name.setText(data.getName());
        h.des.setText(data.getAddress());
        // INVISIBLE instead of GONE keeps the row's layout the same whether or not it is marked.
        h.image.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        h.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public void setData(List<PoiInfo> list) {
        mList = list;
        selectPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //设置数量
        return mList != null ? mList.size() : 0;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Returns an empty string for a null or empty list; otherwise it builds
     * province-city-area-address from the selected POI. The city part becomes the general_sub_city
     * string when it equals the province, and an empty area falls back to the raw city. For
     * example, province A, city A, an empty area and address X give A, that string, A and X joined
     * by dashes.
     */
    public String getSelectAddress() {
        if (mList == null) {
            return "";
        } else if (mList.size() <= 0) {
            return "";
        } else {
            PoiInfo info = mList.get(selectPosition);
            return info.getProvince() + "-" + (info.getCity().equals(info.getProvince()) ? mContext.getString(R.string.general_sub_city) : info.getCity())
                    + "-" + (TextUtils.isEmpty(info.getArea()) ? info.getCity() : info.getArea()) + "-" + info.getAddress();
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView name;
        public final TextView des;
        public final ImageView image;

        public Holder(View view) {
            super(view);
            root = view;
            name = (TextView) view.findViewById(R.id.item_map_name);
            des = (TextView) view.findViewById(R.id.item_map_des);
            image = (ImageView) view.findViewById(R.id.item_map_location);
        }
    }
}
