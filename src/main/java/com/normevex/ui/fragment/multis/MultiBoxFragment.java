/*
 * Shows one power button for a batch-control target and toggles it. setMultiInfo decodes the
 * target's status and calls updateData, which marks the button selected when the status is open.
 */
package com.normevex.ui.fragment.multis;

import android.view.View;
import android.widget.ImageView;

import com.normevex.R;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.bean.DeviceStatus;

public class MultiBoxFragment extends BaseOneKeyFragment {

    private ImageView mIvPower;

    @Override
    protected void initView(View view) {
        mIvPower = view.findViewById(R.id.include_control_power);
    }

    @Override
    protected void initData() {
        updateData();
    }

    @Override
    public void updateData() {
        super.updateData();
        if (!isInit) return;
        if (mStatus == null) return;
        // Returns before the view or status exist, or while hidden, so the button keeps its
        // previous look.
        if (isHidden()) return;

        mIvPower.setSelected(mStatus.isOpen());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.include_control_power:

                DeviceStatus statusNew = new DeviceStatus();
                // The command carries only the inverse of the current open state; the button's
                // look changes once mStatus reports the new state.
                statusNew.setOpen(!mStatus.isOpen());

                DeviceManager.getManager().oneKeyControl(
                        mMultiInfo.batchControlId, mMultiInfo.objectType, mMultiInfo.objectId,
                        statusNew);

                break;
        }
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }

    @Override
    protected int getLayout() {
        return R.layout.multi_control_box;
    }


}
