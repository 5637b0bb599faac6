/*
 * Inflates multi_control_none with no bound views, and ignores every entry passed to setMultiInfo,
 * so it never stores an entry or decoded status and never refreshes.
 */
package com.normevex.ui.fragment.multis;

import android.view.View;

import com.normevex.R;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ui.base.BaseOneKeyFragment;

public class MultiNoneFragment extends BaseOneKeyFragment {
    @Override
    protected void initView(View view) {
    }

    @Override
    public void setMultiInfo(multi_info_res.MultiInfo info) {
        return ;
    }

    @Override
    protected int getLayout() {
        return R.layout.multi_control_none;
    }

    @Override
    protected void initData() {

    }
}
