/*
 * Shows the unsubscribe risk warning, naming the account's phone or, when that is empty, its
 * email, and asks for a second confirmation. Confirming tells the hosting UnsubscribeActivity to
 * show fragment 1, where account verification continues.
 */
package com.normevex.ui.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.ui.activity.UnsubscribeActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;

/**
 * 注销账号：风险提示
 */
public class UnsubscribeWarningFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(UnsubscribeWarningFragment.class);
    private TextView mTvTips;
    private TextView mTvGo;

    @Override
    protected void initView(View v) {
        mTvGo = (TextView) v.findViewById(R.id.unsubscribe_go);
        mTvTips = (TextView) v.findViewById(R.id.unsubscribe_account_tip);
        mTvGo.setOnClickListener(this);

        // Requires an UnsubscribeActivity host with a non-null userInfo. Here the record is only
        // read for the tip and is not kept.
        UserTable userInfo  = ((UnsubscribeActivity)getActivity()).userInfo;
        mTvTips.setText(getString(R.string.unsubscribe_account_tip,
                TextUtils.isEmpty(userInfo.phone)?userInfo.email:userInfo.phone));

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.unsubscribe_go:
                new CommomDialog(getContext()).setContent(getString(R.string.unsubscribe_double_warning))
                        .setPositiveButton(getString(R.string.unsubscribe_now))
                        .setNegativeButton(getString(R.string.unsubscribe_hezitate))
                        .setOnCloseListener(new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean positive) {
                                // Only the positive button is handled: it dismisses the dialog and
                                // switches to fragment 1. A negative press runs no code in this
                                // listener.
                                if (positive) {
                                    dialog.dismiss();
                                    // 进入验证账号信息
                                    ((UnsubscribeActivity)getActivity()).showFragment(1);
                                }
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    protected int getLayout() {

        return R.layout.fragment_unsubscribe_warning;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // updateData is empty, so showing the fragment again leaves the tip text from initView
        // unchanged.
        if(!hidden){
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
