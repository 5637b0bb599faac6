/*
 * Lets the signed-in user change their password. The stored user record is read once at setup, and
 * the old-password row is hidden when that record holds no password. A submit tap runs the form
 * checks before handing a hashed new password to LoginManager. The screen does not close on
 * submit; it waits for a UserEvent on the Otto bus and finishes when the password change reports
 * back or on the other code it listens for. The toolbar offers back and a shortcut to the
 * forgot-password screen.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.MD5Util;
import com.normevex.util.ValidateFormatUtil;

/**
 * 更改密码
 */
public class SetPassActivity extends BaseActivity {

    private TextView mTipOld;
    private RelativeLayout mRlOld;
    private EditText mEdOld;
    private EditText mEdNew1;
    private EditText mEdNew2;

    /**
     * Cached user record that initData and validate both read, so it must be loaded in initSupport
     * before either runs. Its password is compared with the MD5Util hash of the typed old
     * password, so it holds the hashed form.
     */
    private UserTable userInfo;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, SetPassActivity.class);
        activity.startActivity(intent);
        // Passing 0, 0 turns off the open animation, and the back button does the same on close.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setpass_title);
        setRight(true, getString(R.string.forget_forgetpass));

        mTipOld = (TextView) findViewById(R.id.setpass_tip_old);
        mRlOld = (RelativeLayout) findViewById(R.id.setpass_re_old);
        mEdOld = (EditText) findViewById(R.id.setpass_old);
        mEdNew1 = (EditText) findViewById(R.id.setpass_new1);
        mEdNew2 = (EditText) findViewById(R.id.setpass_new2);
    }

    @Override
    protected void initData() {
        // An empty stored password means there is no old password to confirm, so the label and the
        // input row are both hidden. validate skips the old-password checks in the same case.
        if (TextUtils.isEmpty(userInfo.password)) {
            mTipOld.setVisibility(View.GONE);
            mRlOld.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                this.finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right://忘记密码
                ForgetPassActivity.startActivity(this);
                break;
            case R.id.setpass_submit://提交
                if (validate()) {
                    UserTable user = new UserTable();
                    // Only the password field is set in the new UserTable. mEdNew2 is used because
                    // validate already proved it equals mEdNew1, and the screen stays open until
                    // the UserEvent arrives.
                    user.password = MD5Util.get_XiuXiang_Md5(mEdNew2.getText().toString());
                    LoginManager.getManager().changeUserInfo(user, UserEvent.Action.CHG_PWD);
                }
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, each with its own toast: old
     * password present (only when one is stored), both new fields filled, the two equal, strength,
     * then the old password's hash against the stored one. For example, matching new entries that
     * fail isStrongPassword never reach the hash comparison.
     */
    private boolean validate() {
        if (!TextUtils.isEmpty(userInfo.password) && TextUtils.isEmpty(mEdOld.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_empty_old), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdNew1.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_empty_new), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdNew2.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_empty_sure), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mEdNew1.getText().toString().equals(mEdNew2.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_different), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ValidateFormatUtil.isStrongPassword(mEdNew1.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_verify), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!TextUtils.isEmpty(userInfo.password) && !MD5Util.get_XiuXiang_Md5(mEdOld.getText().toString()).equals(userInfo.password) && !TextUtils.isEmpty(userInfo.password)) {
            Toast.makeText(getApplicationContext(), getString(R.string.forget_vertify_old_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            // Code 4 finishes the screen only when the event's action is CHG_PWD, so code 4 for
            // another user action leaves it open. Code 32 finishes it for any action.
            case 4:
                if (event.getNowAction() == UserEvent.Action.CHG_PWD)
                    finish();
                break;
            case 32:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setpass;
    }

}
