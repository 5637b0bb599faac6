/*
 * Shows meter nodes as cards with a name, the electricity usage decoded from the node, an
 * underlined sign link, an edit icon and a spinner for choosing a day interval from 1 to 30. Every
 * user action (tap, long press, edit, sign or interval change) goes out through onEleBoxListener
 * with the bound node. The spinner labels are built once in the constructor. Each bind installs a
 * fresh ArrayAdapter and sets the selection, and the holder's flag absorbs the selection callback
 * that this setup fires.
 */
package com.normevex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class EleBoxMeterAdapterSmart extends BaseAdapter {

    private        List<VrvNodeTable> mList     = new ArrayList<>();
    private        onEleBoxListener   mListener;
    private        Context            mContext;
    private boolean isEditor = false;  // 是否是编辑中

    /**
     * Holds exactly 30 labels; index i stands for i + 1 days.
     */
    private List<String> insSpiList = new ArrayList<>();   // 间隔天数选项

    public EleBoxMeterAdapterSmart(BaseActivity context) {
        mContext = context;
        insSpiList.clear();
        for (int i = 1; i <= 30; i++) {
            // Each label is the number followed directly by the localized day string, with no
            // space in between.
            insSpiList.add(i + mContext.getString(R.string.public_day));
        }
    }

    public void setListener(onEleBoxListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ele_box_meter_smart, parent
                , false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        @SuppressLint("RecyclerView") VrvNodeTable nodeEntity = mList.get(position);
        Holder mHolder = (Holder) holder;
        // 开关状态
        DeviceStatus status = new DeviceStatus().decode(nodeEntity.functions, nodeEntity.functionValues);

        mHolder.mTvName.setText(nodeEntity.name);

        // Concatenating with an empty string turns the usage value into text for setText.
        mHolder.mTvText.setText(status.getEleUsage() + "");

        // setFlags replaces all paint flags with the underline flag alone, which drops
        // anti-aliasing; the next line turns it back on.
        mHolder.mTvSign.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHolder.mTvSign.getPaint().setAntiAlias(true);

        mHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNameChange(nodeEntity);
                }
            }
        });

        mHolder.mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSign(nodeEntity);
                }

            }
        });

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(nodeEntity);
                }
            }
        });

        mHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onDelete(nodeEntity);
                }
                // Returning true consumes the long press, so the root's click listener does not
                // also fire.
                return true;
            }
        });

        // 间隔天数选择,首次回调为初始化触发,忽略
        mHolder.flag = false;
        // All rows share the same insSpiList, but each bind creates its own ArrayAdapter over it.
        ArrayAdapter dayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_textview, insSpiList);
        dayAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        mHolder.mSpiDelay.setAdapter(dayAdapter);
        mHolder.mSpiDelay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the zero-based option index, so choosing the fifth option (5 days)
                // reports 4, one less than the day count.
                if (!mHolder.flag) {
                    mHolder.flag = true;
                    return;
                }
                if (mListener != null) {
                    mListener.onDelayChange(nodeEntity, pos);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // An interval of 1..30 maps to index interval - 1; an interval below 1 selects index 0,
        // i.e. 1 day. An interval above 30 would be outside the 30 options.
        mHolder.mSpiDelay.setSelection(status.getEleInterval() >= 1 ? status.getEleInterval() - 1 : 0);

    }

    public void setData(List<VrvNodeTable> list) {
        // The list reference is kept, not copied. A null list yields zero rows.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared across positions.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final TextView      mTvName;
        private final ImageView     mTvEdit;
        public final  View          root;
        private final TextView      mTvText;
        private final TextView      mTvSign;
        private final Spinner       mSpiDelay;
        /**
         * Stays false from the start of each bind until the spinner's first selection callback;
         * only callbacks after that reach onDelayChange.
         */
        private       boolean       flag;

        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mTvName = (TextView) root.findViewById(R.id.item_ele_box_meter_name);
            mTvEdit = (ImageView) root.findViewById(R.id.item_ele_box_meter_edit);
            mTvText = (TextView) root.findViewById(R.id.item_ele_box_meter_text);
            mTvSign = (TextView) root.findViewById(R.id.item_ele_box_meter_sign);
            mSpiDelay = (Spinner) root.findViewById(R.id.item_ele_box_meter_sign_delay);
        }
    }

    public interface onEleBoxListener {

        /**
         * position is the spinner index, not the number of days; add 1 to get days.
         */
        void onDelayChange(VrvNodeTable node, int position);

        void onNameChange(VrvNodeTable node);

        void onSign(VrvNodeTable node);

        void onClick(VrvNodeTable node);

        void onDelete(VrvNodeTable node);
    }
}
