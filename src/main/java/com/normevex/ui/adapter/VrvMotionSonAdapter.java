/*
 * Shows one row per device function from a FunctionTable list and lets the user build a single
 * DeviceStatus from those rows. Function type "0" rows show a check-style none toggle, "1" rows
 * show a power button, and every other type shows a spinner. Each spinner lists "无" followed by
 * the enum names for the row's value range. Clicks and spinner picks write into the shared mStatus
 * and call notifyDataSetChanged, so every row rebinds from the new status. Each bind then reports
 * mStatus to the OnUpdateListener, and rows appear only after setData supplies the list.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.FunctionTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceFunctionEnum;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class VrvMotionSonAdapter extends BaseAdapter {

    private Context mContext;
    private List<FunctionTable> mList = new ArrayList<>();
    /**
     * One status object is shared by all rows. setData may replace it with the caller's object,
     * which the row handlers then change in place.
     */
    private DeviceStatus mStatus = new DeviceStatus();
    private OnUpdateListener mListener;
    private UserTable userInfo;

    public VrvMotionSonAdapter(BaseActivity context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_vrv_check, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FunctionTable func = mList.get(position);
        Holder mHolder = (Holder) holder;

        mHolder.mTvType.setText("0".equals(func.functionType) && "1".equals(func.functionType)
                ? DeviceFunctionEnum.getFuncName(func.functionType) + "："
                :DeviceFunctionEnum.getFuncName(func.functionType));
        // The function type decides which controls are visible: "0" shows the label and the check,
        // "1" shows only the power block, and anything else shows the label and the spinner.
        if ("0".equals(func.functionType)) {
            mHolder.mTvType.setVisibility(View.VISIBLE);
            mHolder.mChk.setVisibility(View.VISIBLE);
            mHolder.mSpi.setVisibility(View.GONE);
            mHolder.mPower.setVisibility(View.GONE);
        } else if ("1".equals(func.functionType)) {
            mHolder.mTvType.setVisibility(View.GONE);
            mHolder.mChk.setVisibility(View.GONE);
            mHolder.mSpi.setVisibility(View.GONE);
            mHolder.mPower.setVisibility(View.VISIBLE);
        } else {
            mHolder.mTvType.setVisibility(View.VISIBLE);
            mHolder.mChk.setVisibility(View.GONE);
            mHolder.mSpi.setVisibility(View.VISIBLE);
            mHolder.mPower.setVisibility(View.GONE);
        }
        // Check and power states are read from the shared status on every row, so a status change
        // needs a full rebind to update all of them.
        mHolder.mChk.setSelected(mStatus.isHasNone());
        mHolder.mPowerImg.setEnabled(mStatus.isHasPower());
        mHolder.mPowerImg.setSelected(mStatus.isOpen());
        if (!"0".equals(func.functionType) && !"1".equals(func.functionType)) {
            final List<String> filters = new ArrayList<>();
            // valueStart and valueEnd must be numeric strings, or parseInt throws
            // NumberFormatException. For start "1" and end "3", indexes 1, 2 and 3 are looked up
            // and any with an empty name are dropped, so the spinner may hold fewer than four
            // entries.
            int firstIndex = Integer.parseInt(func.valueStart);
            int lastIndex = Integer.parseInt(func.valueEnd);
            // Entry 0 is the none choice. Picking it calls mStatus.setNone instead of storing a
            // value.
            filters.add("无");
            for (int index = firstIndex; index <= lastIndex; index++) {
                String name = DeviceFunctionEnum.getFuncValue(func.functionType, index + "");
                if (!TextUtils.isEmpty(name)) {
                    filters.add(name);
                }
            }

            // A new ArrayAdapter is built on every bind, because the entries depend on this row's
            // function and value range.
            mHolder.typeAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_textview, filters);
            mHolder.typeAdapter.setDropDownViewResource(R.layout.item_spinner_textview);

            mHolder.mSpi.setAdapter(mHolder.typeAdapter);
            mHolder.mSpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // A Spinner reports a selection on its own once its adapter is set and laid out.
                // Every rebind installs a fresh listener with this flag false, so that first
                // callback is skipped and the bind does not write back into the status or loop
                // through notifyDataSetChanged.
                boolean isInit = false;

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (!isInit) {
                        isInit = true;
                        return;
                    }
                    if (position == 0) {
                        mStatus.setNone();
                        notifyDataSetChanged();
                    } else {
                        // Each known type clears the none and power flags, then stores the value
                        // mapped back from the chosen label. Any other type reaches
                        // notifyDataSetChanged without changing the status.
                        switch (func.functionType) {
                            case "6":
                                mStatus.clearNone();
                                mStatus.clearPower();
                                mStatus.setMode(DeviceFunctionEnum.getValueFunc(func.functionType, filters.get(position)));
                                break;
                            case "7":
                                mStatus.clearNone();
                                mStatus.clearPower();
                                mStatus.setWindSpeed(DeviceFunctionEnum.getValueFunc(func.functionType, filters.get(position)));
                                break;
                            case "8":
                                mStatus.clearNone();
                                mStatus.clearPower();
                                mStatus.setWindDirection(DeviceFunctionEnum.getValueFunc(func.functionType, filters.get(position)));
                                break;
                            case "20":
                                mStatus.clearNone();
                                mStatus.clearPower();
                                // Temperature labels are parsed as integers, so a non-numeric
                                // label for type "20" throws here.
                                mStatus.setTempure(Integer.parseInt(filters.get(position)));
                                break;
                        }
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Restores the spinner to the stored value by turning that value into its enum name
            // and comparing it with each entry. With no stored value, the none entry is chosen.
            // With no matching label, the selection is left as it is.
            switch (func.functionType) {
                case "6":
                    // A break here skips the label matching below for this row. The root click
                    // listener and the onUpdate call below are still reached.
                    if (!mStatus.isHasMode()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int index = 0; index < filters.size(); index++) {
                        if (filters.get(index).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getMode() + ""))) {
                            mHolder.mSpi.setSelection(index);
                            break;
                        }
                    }
                    break;
                case "7":
                    if (!mStatus.isHasWindSpeed()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int index = 0; index < filters.size(); index++) {
                        if (filters.get(index).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getWindSpeed() + ""))) {
                            mHolder.mSpi.setSelection(index);
                            break;
                        }
                    }
                    break;
                case "8":
                    if (!mStatus.isHasWindDirection()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int index = 0; index < filters.size(); index++) {
                        if (filters.get(index).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getWindDirection() + ""))) {
                            mHolder.mSpi.setSelection(index);
                            break;
                        }
                    }
                    break;
                case "20":
                    if (!mStatus.isHasTempure()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int index = 0; index < filters.size(); index++) {
                        if (filters.get(index).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getTempure() + ""))) {
                            mHolder.mSpi.setSelection(index);
                            break;
                        }
                    }
                    break;
            }
        }

        // Only "0" and "1" rows react to clicks on the whole row. Spinner rows change only through
        // their spinner.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(func.functionType)) {
                    setNone(position);
                } else if ("1".equals(func.functionType)) {
                    // The new open state is the negation of the current one, so each click toggles
                    // power.
                    setPower(position, !mStatus.isOpen());
                }
            }
        });
        // The listener hears the status on every bind of every row, not only after a change, so
        // one refresh can call it many times.
        if (mListener != null) {
            mListener.onUpdate(mStatus);
        }
    }

    private void setNone(int position) {
        mStatus.setNone();
        notifyDataSetChanged();
    }

    private void setPower(int position, boolean open) {
        mStatus.clearAll();
        mStatus.setOpen(open);
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, so the removal below also changes the caller's list. A null
     * list gives zero rows.
     */
    public void setData(List<FunctionTable> list, DeviceStatus status) {
        userInfo = LoginManager.getManager().readUserInfo();
        mList = list;
        //去掉列表中功能类型为34的最后一项
        if (mList != null) {
            // removeIndex ends on the last match, so with type "34" at indexes 2 and 5, only index
            // 5 is removed.
            int removeIndex = -1;
            for (int i = 0; i < mList.size(); i++) {
                String functionType = mList.get(i).functionType;
                if ("34".equals(functionType)) {
                    removeIndex = i;
                }
            }
            if (removeIndex != -1) {
                mList.remove(removeIndex);
            }
        }
        // A null status keeps the current object and marks it as none, rather than creating a new
        // one.
        if (status != null) {
            mStatus = status;
        } else {
            mStatus.setNone();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Caches one row's views. typeAdapter is reassigned on each spinner-row bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final View root;
        private final TextView mTvType;
        private final TextView mChk;
        private final Spinner mSpi;
        private final LinearLayout mPower;
        private final ImageView mPowerImg;
        private ArrayAdapter<String> typeAdapter;

        public Holder(View root) {
            super(root);
            this.root = root;
            mTvType = root.findViewById(R.id.item_mode_vrv_check_type);
            mChk = root.findViewById(R.id.item_mode_vrv_check_check);
            mSpi = root.findViewById(R.id.item_mode_vrv_check_spi);
            mPower = root.findViewById(R.id.item_mode_vrv_check_power);
            mPowerImg = root.findViewById(R.id.item_mode_vrv_check_power_img);
        }
    }

    /**
     * Receives the adapter's own status object, so changes the receiver makes to it also show in
     * this adapter.
     */
    public interface OnUpdateListener {
        void onUpdate(DeviceStatus status);
    }

}
