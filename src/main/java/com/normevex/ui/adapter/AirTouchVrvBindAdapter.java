/*
 * Shows a list of member records as rows of two text lines, the member name and its node number,
 * inflated from the item_air_touch layout. Data arrives only through setData, which swaps the
 * whole list and redraws every row; getItemCount and onBindViewHolder both read that same list.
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
import com.normevex.net.http.bean.result.menber_data_res;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AirTouchVrvBindAdapter extends BaseAdapter {

    private Context mContext;

    //数据
    private List<menber_data_res.MemberObject> mList = new ArrayList<>();

    public AirTouchVrvBindAdapter(BaseActivity context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_touch, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position comes from RecyclerView and stays below getItemCount, so get does not run past
        // the list.
        final menber_data_res.MemberObject member = mList.get(position);
        final Holder newHolder = (Holder) holder;
        // Empty fields are shown as empty text, so a recycled holder never shows the previous row's
        // text for that view.
        if(!TextUtils.isEmpty(member.memberName)){
            newHolder.name.setText(member.memberName);
        } else {
            newHolder.name.setText("");
        }
        if(!TextUtils.isEmpty(member.memberNodeNo)){
            newHolder.des.setText(member.memberNodeNo);
        } else {
            newHolder.des.setText("");
        }
    }


    /**
     * A null or empty list is ignored and the rows already shown stay. Any other list is stored by
     * reference, not copied, so later changes to it appear on the next redraw.
     */
    public void setData(List<menber_data_res.MemberObject> list) {
        if(list==null)return;
        if(list.size()<=0)return;

        this.mList=list;


        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final TextView name;

        public final TextView des;

        public final View root;

        /**
         * Both text views are looked up once per inflated row, so binding does not search the view
         * tree again.
         */
        public Holder(View view) {
            super(view);
            root = view;
            name = view.findViewById(R.id.item_air_touch_name);
            des = view.findViewById(R.id.item_air_touch_des);
        }
    }
}
