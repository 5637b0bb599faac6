/*
 * Lets the user tick SwitchButtonTable rows in one of two modes, chosen by the type passed to
 * setData. For types 2, 3 and 4, a tap while any row is ticked clears all ticks and ticks only the
 * tapped row; for other types, each tap toggles its own row. Toggles, setData and selectAll call
 * Return, which reports the ticked count to SwitchPickerListener together with a total: 1 in the
 * single-pick modes and the list size otherwise. Selection is stored in each row's isSelect field,
 * so it is shared with whoever owns the list.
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
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitchPickerAdapter extends BaseAdapter {

    private Context mContext;
    private List<SwitchButtonTable> mList = new ArrayList<>();
    private SwitchPickerListener mListener;
    /**
     * Set by setData; the values 2, 3 and 4 switch on single-pick behaviour.
     */
    private int mType;

    public interface SwitchPickerListener {
        void onSelect(int select, int sum);
    }

    public SwitchPickerAdapter(BaseActivity mContext) {
        this.mContext = mContext;
    }

    public void setListener(SwitchPickerListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_picker,
                parent,
                false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SwitchButtonTable button = mList.get(position);

        Holder mHolder = (Holder) holder;
        mHolder.mTvName.setText(button.objectName);
        mHolder.mTvDes.setText(button.objectDesc);
        mHolder.mIvCheck.setSelected(button.isSelect);

        // Types 1 and 2 show fixed group and click icons, type 3 asks SettingManager for an icon
        // based on device category and type, and type 4 hides the image; other values set nothing
        // here.
        switch (button.type) {
            case 1:
                mHolder.mIvImage.setVisibility(View.VISIBLE);
                mHolder.mIvImage.setImageResource(R.drawable.ic_scene_action_group);
                break;
            case 2:
                mHolder.mIvImage.setVisibility(View.VISIBLE);
                mHolder.mIvImage.setImageResource(R.drawable.ic_scene_action_click);
                break;
            case 3:
                mHolder.mIvImage.setVisibility(View.VISIBLE);
                mHolder.mIvImage.setImageResource(SettingManager.getManager().getIcon(button.deviceCategory, button.deviceType));
                break;
            case 4:
                mHolder.mIvImage.setVisibility(View.GONE);
                break;
        }

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single-pick modes with any row already ticked, including this one, the tap
                // clears every tick and ticks this row. It then returns before Return, so no
                // onSelect call is made for this tap. For example, with mType 3 and row 0 ticked,
                // tapping row 2 clears row 0 and ticks row 2.
                if ((mType == 4) | (mType == 3) | (mType == 2)) {
                    if (getSelectItem().size() > 0) {
                        claerSelect();
                        button.isSelect = true;
                        mList.set(position, button);
                        notifyItemChanged(position);
                        return;
                    }
                }
                // Reached in multi-pick mode, or in single-pick mode when nothing is ticked yet;
                // this flips the tapped row and reports through Return.
                button.isSelect = !button.isSelect;
                mList.set(position, button);
                Return(position);
            }
        });
    }

    /**
     * Reports the current ticked count to the listener. The total is 1 in single-pick modes and
     * the list size otherwise; for example, 2 of 5 rows ticked with mType 1 gives onSelect(2, 5).
     * A pos of -1 means there is no single row to refresh, as when setData and selectAll redraw
     * everything.
     */
    private void Return(int pos) {
        if (mListener != null)
            if ((mType == 4) | (mType == 3) | (mType == 2))
                mListener.onSelect(getSelectItem().size(), 1);
            else
                mListener.onSelect(getSelectItem().size(), mList.size());
        if (pos != -1) notifyItemChanged(pos);
    }

    public void setData(int type, List<SwitchButtonTable> list) {
        mType = type;
        mList = list;
        Return(-1);
        notifyDataSetChanged();
    }

    /**
     * Clears isSelect on every row in place and redraws all rows; it does not call the listener.
     */
    public void claerSelect() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isSelect = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call by scanning all rows, so the cost grows linearly with the
     * list size.
     */
    public ArrayList<SwitchButtonTable> getSelectItem() {
        ArrayList<SwitchButtonTable> select = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            SwitchButtonTable button = mList.get(i);
            if (button.isSelect) select.add(button);
        }

        return select;
    }

    /**
     * Sets every row to the same flag, redraws all rows, then reports the new count through
     * Return.
     */
    public void selectAll(boolean isSelectAll) {
        for (int i = 0; i < mList.size(); i++) {
            SwitchButtonTable button = mList.get(i);
            button.isSelect = isSelectAll;
        }
        notifyDataSetChanged();
        Return(-1);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView mTvName;
        public final TextView mTvDes;
        public final ImageView mIvCheck;
        public final ImageView mIvImage;


        public Holder(View v) {
            super(v);
            root = v;
            mTvName = v.findViewById(R.id.switch_picker_name);
            mTvDes = v.findViewById(R.id.switch_picker_des);
            mIvCheck = v.findViewById(R.id.switch_picker_check);
            mIvImage = v.findViewById(R.id.switch_picker_img);
        }
    }
}
