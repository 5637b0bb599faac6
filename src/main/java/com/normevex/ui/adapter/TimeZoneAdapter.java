/*
 * Lists time zones by name and GMT label and keeps one selected index, which is highlighted
 * through setSelected on both text views. setData looks up the row whose gmt matches the given
 * offset and returns that index. Taps and setSelection move the index, and getSelection returns
 * the row at it.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;

public class TimeZoneAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SettingManager.TimeZoneBean> mList = new ArrayList<>();
    /**
     * Index into mList that starts at 0; setData does not reset it, so when no gmt matches, the
     * previous index stays.
     */
    private int selection = 0;

    public interface CountrySelectListener {
        void onSelect(SettingManager.TimeZoneBean bean);
    }

    public TimeZoneAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_zone,
                parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SettingManager.TimeZoneBean bean = mList.get(position);

        Holder mHolder = (Holder) holder;
        mHolder.name.setText(bean.name);
        mHolder.sub.setText(bean.GMT);
        // Selected state on both texts marks the chosen row; other rows lose their mark only when
        // they are rebound, which the full refresh in onClick does.
        mHolder.name.setSelected(selection == position);
        mHolder.sub.setSelected(selection == position);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full refresh is needed so the previously selected row is rebound and unmarked;
                // no listener is notified.
                selection = position;
                notifyDataSetChanged();
            }
        });
    }

    public int setData(final ArrayList<SettingManager.TimeZoneBean> list, int gmt) {
        mList = list;
        // The first match wins: for rows with gmt 8, 8 and 9 and an argument of 8, selection
        // becomes 0.
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).gmt == gmt) {
                selection = i;
                break;
            }
        notifyDataSetChanged();
        return selection;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    /**
     * Assumes selection lies inside mList; on an empty list, get throws IndexOutOfBoundsException.
     */
    public SettingManager.TimeZoneBean getSelection() {
        return mList.get(selection);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView name;
        public final TextView sub;

        public Holder(View v) {
            super(v);
            root = v;
            name = v.findViewById(R.id.time_zone_tv);
            sub = v.findViewById(R.id.time_zone_sub);
        }
    }
}
