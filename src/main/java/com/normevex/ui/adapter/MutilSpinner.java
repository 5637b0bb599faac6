/*
 * Backs a multi-select dropdown of SpinnerModel items, drawing each as a title and icon whose
 * selected state mirrors the item's checked flag. click toggles one item and then keeps item 0
 * consistent with the rest. showAll chooses between two rules: item 0 as a select-all entry, or
 * item 0 as an entry that excludes all others. The list is held by reference and changed in place,
 * so getData returns the caller's own objects with their updated flags.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normevex.R;
import com.zjj.spinnerlibrary.model.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

public class MutilSpinner extends android.widget.BaseAdapter {
    private List<SpinnerModel> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private boolean showAll = false;

    public MutilSpinner(Context context, List<SpinnerModel> list, boolean showAll) {
        this.showAll = showAll;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only swaps the reference. The display updates on the next notifyDataSetChanged, such as the
     * one that click issues.
     */
    public void setList(List<SpinnerModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpinnerModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerModel groupModel = list.get(position);
        ViewHodler holder = null;
        View item = null;
        // Reuses a recycled row and its tagged holder when one is given; otherwise inflates a new
        // row and tags it.
        if (convertView == null) {
            holder = new ViewHodler();
            item = inflater.inflate(R.layout.item_mutile_spinner, null);
            holder.icon = item.findViewById(R.id.ic_img);
            holder.title = item.findViewById(R.id.title_tv);
            item.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
            item = convertView;
        }
        // A value of "255" shows the text alone, and any other value becomes a prefix: value "3"
        // with text "Hall" gives "3#Hall".
        String title = "255".equals(groupModel.getValue()) ? "" : (groupModel.getValue() + "#");
        holder.title.setText(title + groupModel.getText());
        holder.title.setSelected(groupModel.isChecked());
        holder.icon.setSelected(groupModel.isChecked());
        return item;
    }

    class ViewHodler {
        TextView title;
        ImageView icon;
    }

    /**
     * The clicked item is toggled first, and item 0 is then adjusted from that new state.
     */
    public void click(int position) {
        SpinnerModel model = list.get(position);
        model.setChecked(!model.isChecked());
        if (showAll) {
            // Select-all mode: checking item 0 checks items 1 onward, and unchecking it clears
            // them.
            if (position == 0) {
                if (model.isChecked()) {
                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                }
            } else {
                int checkCount = 0;
                for (int i = 1; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        checkCount++;
                    }
                }

                // Item 0 follows the others: with 4 items, it is checked only when all 3 of items
                // 1 to 3 are checked.
                if (checkCount == list.size() - 1) {
                    list.get(0).setChecked(true);
                } else {
                    list.get(0).setChecked(false);
                }
            }
        } else {
            // Exclusive mode: after any click, at least one item stays checked.
            if (position == 0) {
                if (model.isChecked()) {
                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                } else {
                    // Unchecking item 0 falls back to checking item 1. In a one-item list, item 0
                    // is re-checked, so it cannot be cleared.
                    if (list.size() >= 2) {
                        list.get(1).setChecked(true);
                    } else {
                        model.setChecked(true);
                    }
                }
            } else {
                int checkCount = 0;
                for (int i = 1; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        checkCount++;
                    }
                }
                // Item 0 is checked exactly when none of the other items are.
                if (checkCount > 0) {
                    list.get(0).setChecked(false);
                } else {
                    list.get(0).setChecked(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<SpinnerModel> getData() {
        return list;
    }

}
