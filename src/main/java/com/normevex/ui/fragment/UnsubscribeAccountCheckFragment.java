/*
 * Runs the account-verification step of unsubscribing. It sends a code to the account's phone, or
 * to its email when no phone is set, counts down on the resend button, and submits the code the
 * user enters. The user record and the Handler are taken from the hosting UnsubscribeActivity, so
 * the fragment only works inside that activity. Results come back as UserEvent posts on the Otto
 * bus, which enable submit, end the countdown early, set pushShieldStatus, and finally show the
 * closing dialog.
 */
package com.normevex.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity.UnsubscribeActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.view.dialog.SingleDialog;
import com.normevex.util.Logger;
import com.normevex.util.MyToast;

/**
 * 注销账号：验证账号信息
 */
public class UnsubscribeAccountCheckFragment extends BaseFragment implements View.OnClickListener {
    Logger logger = Logger.getLogger(UnsubscribeAccountCheckFragment.class);
    private TextView mTvTips;
    private TextView mTvGetCode;
    private EditText mEtCode;
    private TextView mTvApply;
    private UserTable userInfo;
    private Handler handler;
    /**
     * Seconds left on the resend countdown. The tick runnable counts it down, event code 9 forces
     * it to 0, and reaching 0 resets it to 60.
     */
    private int codeTime = 60;

    @Override
    protected void initView(View v) {
        mTvTips = v.findViewById(R.id.validate_tv_tip);
        mEtCode = v.findViewById(R.id.validate_code);
        mTvGetCode = v.findViewById(R.id.validate_get_code);
        mTvApply = v.findViewById(R.id.validate_submit);
        // The cast throws ClassCastException under any other host, and userInfo must be non-null
        // or the next line fails.
        userInfo = ((UnsubscribeActivity)getActivity()).userInfo;
        mTvTips.setText(getString(R.string.unsubscribe_validate,
                TextUtils.isEmpty(userInfo.phone) ? userInfo.email : userInfo.phone));
        handler = ((UnsubscribeActivity)getActivity()).handler;
        mTvGetCode.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.validate_get_code:
                // Phone takes priority over email. The second argument is 1 on the phone path and
                // 2 on the email path, and only the phone path passes the +86 prefix. With neither
                // set, a toast is shown and no countdown starts.
                if (!TextUtils.isEmpty(userInfo.phone)) {
                    LoginManager.getManager().VerifyGet(4, 1, "+86", userInfo.phone);
                } else if (!TextUtils.isEmpty(userInfo.email)) {
                    LoginManager.getManager().VerifyGet(4, 2, "", userInfo.email);
                } else {
                    MyToast.show(getContext(), getString(R.string.unsubscribe_account_error));
                    return;
                }
                // 验证码倒计时
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (codeTime <= 60) {
                            mTvGetCode.setEnabled(false);
                        }

                        mTvGetCode.setText(codeTime + "");
                        if (codeTime <= 0) {
                            mTvGetCode.setText(R.string.action_sms_get);
                            mTvGetCode.setEnabled(true);
                            codeTime = 60;
                        } else {
                            handler.postDelayed(this, 1000);
                            codeTime--;
                        }
                    }
                }, 0);
                break;
            case R.id.validate_submit:
                // An empty code is refused before any request is made; otherwise the text is sent
                // as typed, untrimmed.
                if (TextUtils.isEmpty(mEtCode.getText().toString())) {
                    MyToast.show(getContext(), getString(R.string.unsubscribe_enter_verify_code));
                    return;
                }

                if (!TextUtils.isEmpty(userInfo.phone)) {
                    LoginManager.getManager().VerifyCode(4, userInfo.phone, mEtCode.getText().toString());
                } else if (!TextUtils.isEmpty(userInfo.email)) {
                    LoginManager.getManager().VerifyCode(4, userInfo.email, mEtCode.getText().toString());
                } else {
                    MyToast.show(getContext(), getString(R.string.unsubscribe_account_error));
                    return;
                }
                break;
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    protected int getLayout() {

        return R.layout.fragment_unsubscribe_account_check;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 接收到的bus
     *
     * @param event event类型
     */
    @Subscribe
    public void UserEvent(UserEvent event) {
        // Every event is ignored while isFont() returns false.
        if (!isFont()) return;

        switch (event.getCode()) {
            case 4://修改用户信息
                if (event.getNowAction() == UserEvent.Action.CHG_PUSH_SHIELD_STATUS_ON) {
                    // Reads the stored user record rather than the activity's userInfo, marks
                    // pushShieldStatus 1 and saves it. Nothing is shown if no record is stored.
                    UserTable userInfo = LoginManager.getManager().readUserInfo();
                    if (userInfo != null) {
                        userInfo.pushShieldStatus = 1;
                        userInfo.update();

                        new SingleDialog(getContext()).setTitle(getString(R.string.unsubscribe_success))
                                .setContent(getString(R.string.unsubscribe_notice1))
                                .setPositiveButton(getString(R.string.general_understand))
                                .setOnCloseListener(new SingleDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // Closing the dialog opens HomeActivity, finishes the
                                        // current activity, then finishes each activity in the
                                        // application's activitys list.
                                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                                        getActivity().finish();
                                        // 关闭当前第所有Activity
                                        for (Activity activity : X2Application.getApp().activitys) {
                                            activity.finish();
                                        }
                                    }
                                }).show();
                    }
                }
                break;
            case 13:
                // 设置注销状态为1
                UserTable userTable = new UserTable();
                userTable.userId = userInfo.userId;
                userTable.pushShieldStatus = 1;
                LoginManager.getManager().changeUserInfo(userTable, UserEvent.Action.CHG_PUSH_SHIELD_STATUS_ON);
                break;
            case 10:
                // This event is the only place the submit button's enabled state is changed.
                mTvApply.setEnabled(true);
                break;
            case 9:
                // With 0, the next countdown tick restores the button and resets the counter,
                // ending the wait early.
                codeTime = 0;
                break;
        }
    }
}
