/*
 * Resets a password in two stages on one screen. The user asks for a code for a phone number or
 * email and submits the code. Once the password section is visible, the user sets a new password.
 * Submit picks its stage from liSetPass visibility. Replies arrive as UserEvent codes, handled
 * only while isFont() returns true. Code 10 locks the contact field and starts a 60-second
 * countdown on the get-code button. Code 13 shows the password section. Code 32 shows success and
 * closes the screen after 1.5 seconds. verifyRunnable runs on the base class handler and posts
 * itself again once a second.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.CommonUtil;
import com.normevex.util.MyToast;
import com.normevex.util.ToastUtil;
import com.normevex.util.ValidateFormatUtil;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity {
    private EditText mEdPhone, mEdCode, mEdNew1, mEdNew2;
    private TextView mTvGet;
    private LinearLayout liSetPass;
    /**
     * Seconds left in the countdown. It is set to 60 when counting starts and again when counting
     * ends.
     */
    private int codeTime;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, ForgetPassActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.forget_forgetpass);
        setRight(false, null);
        liSetPass = (LinearLayout) findViewById(R.id.forget_li_setpass);
        mEdPhone = (EditText) findViewById(R.id.forget_phone);
        mEdCode = (EditText) findViewById(R.id.forget_code);
        mEdNew1 = (EditText) findViewById(R.id.forget_new1);
        mEdNew2 = (EditText) findViewById(R.id.forget_new2);
        mTvGet = (TextView) findViewById(R.id.forget_get_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.forget_get_code:
                //判断手机号或者邮箱是否正确
                String str1 = mEdPhone.getText().toString();
                if (TextUtils.isEmpty(str1)) {
                    MyToast.show(this, R.string.validate_contact);
                    return;
                }
                // The mobile check runs first and sends channel 2 as 1; an email sends 2. Any
                // other text stops here with an error toast. The country code comes from
                // SettingManager.
                if (ValidateFormatUtil.isMobile(str1)) {
                    LoginManager.getManager().VerifyGet(1, 1, SettingManager.getManager().getCountry().getCode(), str1);
                } else if (ValidateFormatUtil.isEmail(str1)) {
                    LoginManager.getManager().VerifyGet(1, 2, SettingManager.getManager().getCountry().getCode(), str1);
                } else {
                    MyToast.show(this, R.string.validate_contact_error);
                    return;
                }
                break;
            case R.id.forget_submit:
                // A visible password section means the code has already been accepted, so submit
                // sets the password; otherwise it checks the code.
                if (liSetPass.getVisibility() == View.VISIBLE) {
//            设置密码
                    if(TextUtils.isEmpty(mEdNew1.getText().toString())){
                        ToastUtil.getManager().showShort(getString(R.string.setpass_hint_new));
                        return;
                    }
                    if(TextUtils.isEmpty(mEdNew2.getText().toString())){
                        ToastUtil.getManager().showShort(getString(R.string.setpass_hint_sure));
                        return;
                    }
                    // The two entries must match exactly; for example, "Abc12345" and "Abc1234"
                    // are rejected before the strength check runs.
                    if (!mEdNew1.getText().toString().equals(mEdNew2.getText().toString())) {
                        ToastUtil.getManager().showShort(getString(R.string.forget_vertify_different));
                        return;
                    }
                    if (!ValidateFormatUtil.isStrongPassword(mEdNew2.getText().toString())) {
                        MyToast.show(this, getString(R.string.forget_vertify_verify));
                        return;
                    }
                    // mEdPhone holds whichever contact was entered, phone or email.
                    LoginManager.getManager().changePwdByPhone(mEdPhone.getText().toString(), mEdNew2.getText().toString());
                } else {
//            校验验证码
                    if (TextUtils.isEmpty(mEdCode.getText().toString())) {
                        MyToast.show(this, R.string.action_login_hint_code);
                        return;
                    }
                    // Sends the contact and the code. The answer comes back as code 12 or code 13.
                    LoginManager.getManager().VerifyCode(1, mEdPhone.getText().toString(), mEdCode.getText().toString());
                }
                break;
        }
    }

    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (codeTime <= 60) {
                // Keeps the button disabled while the countdown runs.
                mTvGet.setEnabled(false);
            }
            mTvGet.setText(codeTime + "");
            // At 0 the chain ends: the label comes back, the button is enabled, codeTime returns
            // to 60 and the runnable is not posted again.
            if (codeTime <= 0) {
                mTvGet.setText(R.string.action_sms_get);
                mTvGet.setEnabled(true);
                codeTime = 60;
                return;
            }
            // The next tick is posted before the decrement. Starting at 60, the button shows 60,
            // 59 and so on down to 0, then the label returns on the run after 0.
            handler.postDelayed(this, 1000);
            codeTime--;
        }
    };

    @Subscribe
    public void UserEvent(UserEvent event) {
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            case 9: //获取验证码
                MyToast.show(this, R.string.validate_get_code_error);
                break;
            case 10:
                codeTime = 60;
                mEdPhone.setEnabled(false);
                liSetPass.setVisibility(View.GONE);
                // Removing any pending run first means repeated code 10 events cannot start two
                // chains that would each subtract a second.
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable, 0);
                break;
            case 12: //验证验证码
                // Code 12 unlocks the contact field so a new code can be requested, and keeps the
                // password section hidden.
                mEdPhone.setEnabled(true);
                liSetPass.setVisibility(View.GONE);
                break;
            case 13:
                liSetPass.setVisibility(View.VISIBLE);
                break;
            case 32:
                MyToast.show(this, R.string.public_change_success);
                //关闭
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CommonUtil.autoFixTextView(mTvGet);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_forget;
    }
}
