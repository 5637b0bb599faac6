/*
 * Shows a single-choice list of country names in which one row at a time is marked selected.
 * selection holds the chosen index, and each bind marks the row whose position equals it. A tap
 * stores the tapped position, redraws every row so the old mark clears, then reports the index to
 * the listener. setSelection moves the mark from code without calling the listener.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.CountryEntity;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private Context mContext;

    //数据
    private List<CountryEntity> mList = new ArrayList<>();

    //最后的选择
    private int selection = 0;

    public CountryAdapter(BaseActivity context) {
        this.mContext = context;
    }

    public void setListener(CountrySelectListener listener) {
        this.mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final CountryEntity mCountry = mList.get(position);
        final Holder newHolder = (Holder) holder;

        newHolder.name.setText(mCountry.getName());

        // Rows are reused, so the selected flag is set on every bind, to either true or false.
        newHolder.name.setSelected(selection == position);
        newHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selection = position;
                // All rows are redrawn because the index of the previously marked row is not kept.
                notifyDataSetChanged();
                if (mListener != null)
                    mListener.onSelect(selection);
            }
        });
    }


    public void setData(List<CountryEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    /**
     * The index starts at 0, so the first row is marked until a tap or setSelection; setData does
     * not reset it.
     */
    public int getSelection() {
        return selection;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;

        public final TextView name;

        public Holder(View view) {
            super(view);
            root = view;
            name = view.findViewById(R.id.country_tv);
        }
    }

    private CountryAdapter.CountrySelectListener mListener;

    public interface CountrySelectListener {
        void onSelect(int position);
    }

}
