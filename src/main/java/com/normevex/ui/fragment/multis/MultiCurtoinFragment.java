/*
 * Keeps the MultiInfo and the DeviceStatus decoded from it for the multi_control_curtoin layout.
 * updateData stops early until the view is initialised and a status exists, and binds nothing
 * after that.
 */
package com.normevex.ui.fragment.multis;

import android.view.View;

import com.normevex.R;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.bean.DeviceStatus;

public class MultiCurtoinFragment extends BaseOneKeyFragment {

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
        // Decoding uses both functionType and value, and the result replaces any earlier status.
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType, mMultiInfo.value);
        updateData();
    }


    @Override
    protected int getLayout() {
        return R.layout.multi_control_curtoin;
    }
}
