/*
 * Holds the MultiInfo for one batch-control target together with the DeviceStatus decoded from its
 * functionType and value, and inflates the multi_control_air_con layout. updateData binds no
 * widgets, so a new status is stored but not shown.
 */
package com.normevex.ui.fragment.multis;

import android.view.View;

import com.normevex.R;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.bean.DeviceStatus;

public class MultiAirConFragment extends BaseOneKeyFragment {

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void updateData() {
        super.updateData();
        if (!isInit) return;

        if (mStatus == null) return;
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        // The status is rebuilt from the incoming info each time, replacing any earlier one before
        // updateData runs.
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }

    @Override
    protected int getLayout() {
        return R.layout.multi_control_air_con;
    }
}
