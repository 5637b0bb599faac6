/*
 * Shows the multi_control_vrv_air_con layout for one multi-control entry. setMultiInfo stores the
 * entry, decodes its function type and value into mStatus and calls updateData, which only runs
 * the base update and returns early while uninitialised or statusless.
 */
package com.normevex.ui.fragment.multis;

import android.view.View;

import com.normevex.R;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;
import com.normevex.ui.bean.DeviceStatus;

public class MultiVrvAirConFragment extends BaseOneKeyFragment {
    @Override
    public void updateData() {
        super.updateData();
        if(isInit == false)
            return ;
        if(mStatus == null)
            return ;

    }
    @Override
    public void setMultiInfo(multi_info_res.MultiInfo mMultiInfo) {
        this.mMultiInfo = mMultiInfo;
        // Decoding on every call keeps mStatus matched to the latest entry.
        this.mStatus = new DeviceStatus().decode(mMultiInfo.functionType,mMultiInfo.value);
        updateData();
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {

    }
    @Override
    protected int getLayout() {
        return R.layout.multi_control_vrv_air_con;
    }
}
