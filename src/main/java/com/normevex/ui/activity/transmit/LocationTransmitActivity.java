/*
 * Lets the current user pick another account by email or phone number, confirm it with a
 * verification code, and then choose which of four location levels to hand over. The first submit
 * looks the account up through LoginManager. Bus event 22 stores the found user and reveals the
 * code row, after which a second submit sends the code for checking. The get-code countdown lives
 * in codeTime and verifyRunnable, and event 10 starts it. Event 13 opens a four-item sheet under
 * request 111, and the choice starts LocationTransmitCreateActivity with a type from 1 to 4 and
 * the target user.
 */
package com.normevex.ui.activity.transmit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.MyToast;
import com.normevex.util.ValidateFormatUtil;

public class LocationTransmitActivity extends BaseActivity {

    private LinearLayout mLiCode;
    private EditText mEdUser;
    private Button mBtnGet;
    private EditText mEdPass;
    private TextView mTvSubmit;
    /**
     * Account read from LoginManager at startup. Submit compares the entered email or phone
     * against it, and while it is null no lookup is sent and no message is shown.
     */
    private UserTable mUser;
    /**
     * Set from event 22 and handed to LocationTransmitCreateActivity; it stays null until a lookup
     * returns a user.
     */
    private UserTable targetUser;

    @Override
    protected void initSupport() {
        mUser = LoginManager.getManager().readUserInfo();
    }


    @Override
    public int getLayout() {
        return R.layout.activity_location_transmit;
    }

    @Override
    protected void updataData() {
    }

    @Override
    protected void initData() {
    }

    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, LocationTransmitActivity.class));
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.location_transmit_title);
        setRight(true, R.string.location_transmit_history);
        mLiCode = (LinearLayout) findViewById(R.id.login_code);
        mEdUser = (EditText) findViewById(R.id.login_user);
        mBtnGet = (Button) findViewById(R.id.login_get);
        mEdPass = (EditText) findViewById(R.id.login_pass);
        mTvSubmit = (TextView) findViewById(R.id.login_submit);
        // The code row starts hidden, so the first submit performs an account lookup rather than
        // code verification, and validate skips the code check.
        mLiCode.setVisibility(View.GONE);
        // codeTime is 0 on a fresh instance, so the get button starts enabled; a positive value
        // resumes the countdown at once.
        if (codeTime <= 0) {
            if (mBtnGet instanceof Button) {
                mBtnGet.setEnabled(true);
            }
        } else {
            handler.removeCallbacks(verifyRunnable);
            handler.postDelayed(verifyRunnable, 0);
        }
        mTvSubmit.setText(getString(R.string.location_transmit_check));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                LocationTransmitHistoryActivity.startActivity(this);
                break;
            case R.id.login_get:
                // Text that passes isMobile is sent as type 1 with the country code from
                // SettingManager. Anything else, such as an email address, is sent as type 2 with
                // an empty code. The submit view is then enabled and this button disabled until
                // event 9 or the end of the countdown re-enables it.
                LoginManager.getManager().VerifyGet(7, ValidateFormatUtil.isMobile(mEdUser.getText().toString()) ? 1 : 2, ValidateFormatUtil.isMobile(mEdUser.getText().toString()) ? SettingManager.getManager().getCountry().getCode() : "", mEdUser.getText().toString());
                mTvSubmit.setEnabled(true);
                mBtnGet.setEnabled(false);
                break;
            case R.id.login_submit:
                // validate returns true when a field is missing, after it has already shown a
                // toast, so submission stops here.
                if (validate()) {
                    return;
                }
                // The code row's visibility picks the step. Visible means a target was found and
                // the entered code is verified; gone means the entered contact still has to be
                // looked up.
                switch (mLiCode.getVisibility()) {
                    case View.VISIBLE:
                        LoginManager.getManager().VerifyCode(7, mEdUser.getText().toString(), mEdPass.getText().toString());
                        break;
                    case View.GONE:
                        if (ValidateFormatUtil.isEmail(mEdUser.getText().toString())) {
                            if (null != mUser) {
                                // Entering the current user's own email or phone is refused with a
                                // toast instead of a lookup.
                                if (mEdUser.getText().toString().equals(mUser.email)) {
                                    MyToast.show(this, getString(R.string.validate_account_repetitive));
                                } else {
                                    LoginManager.getManager().getFilterUserInfo("email", mEdUser.getText().toString());
                                }
                            }
                        } else if (ValidateFormatUtil.isMobile(mEdUser.getText().toString())) {
                            if (null != mUser) {
                                if (mEdUser.getText().toString().equals(mUser.phone)) {
                                    MyToast.show(this, getString(R.string.validate_account_repetitive));
                                } else {
                                    LoginManager.getManager().getFilterUserInfo("phone", mEdUser.getText().toString());
                                }
                            }
                        } else {
                            // Text that is neither an email nor a mobile number never reaches
                            // LoginManager.
                            MyToast.show(this, R.string.validate_contact_error);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left on the get-code countdown. It is 0 on creation, set to 60 by event 10, and
     * reset to 60 when a countdown finishes.
     */
    private int codeTime;
    /**
     * Runs once per second on handler, disabling the button, showing the remaining seconds, then
     * reposting itself and decrementing. Starting from 60 it shows 60s, 59s … 0s. On the 0 pass
     * the label is replaced at once by the get-code text, the button is re-enabled, and codeTime
     * returns to 60 without reposting.
     */
    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (codeTime <= 60 && mBtnGet instanceof Button) {
                mBtnGet.setEnabled(false);
            }
            if (mBtnGet instanceof Button) {
                mBtnGet.setText(codeTime + "s");
            }

            if (codeTime <= 0) {
                if (mBtnGet instanceof Button) {
                    mBtnGet.setText(R.string.action_sms_get);
                }
                if (mBtnGet instanceof Button) {
                    mBtnGet.setEnabled(true);
                }
                codeTime = 60;
                return;
            }
            handler.postDelayed(this, 1000);
            codeTime--;
        }
    };

    /**
     * Returns true, after a toast, when input is missing: either the account field is empty, or
     * the code row is visible and the code field is empty. False lets submission go on.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mEdUser.getText().toString())) {
            MyToast.show(this, R.string.validate_account_empty);
            return true;

        } else if (mLiCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mEdPass.getText().toString())) {
            MyToast.show(this, R.string.validate_code);
            return true;
        }
        return false;
    }

    @Subscribe
    public void UserEvent(UserEvent userEvent) {
        switch (userEvent.getCode()) {
            // Event 10 restarts the countdown from 60. Removing pending callbacks first keeps two
            // copies of verifyRunnable from ticking at once.
            case 10:
                codeTime = 60;
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable, 0);
                break;
            case 22:
                // Event 22 carries the looked-up user. Only a non-null user reveals the code row
                // and switches the submit text, and submit stays disabled until a code is
                // requested.
                targetUser = userEvent.getTargetUser();
                if (null != targetUser) {
                    mLiCode.setVisibility(View.VISIBLE);
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setText(getString(R.string.area_add_submit));
                }
                break;
            case 9:
                // Event 9 re-enables the get button so another code can be requested.
                mBtnGet.setEnabled(true);
                break;
            case 13:
                // Event 13 opens the four-item type sheet, and request 111 routes its answer to
                // onActivityResult.
                _Dialog.showSheet(this, new String[]{getString(R.string.location_transmit_local), getString(R.string.location_transmit_building), getString(R.string.location_transmit_floor), getString(R.string.location_transmit_area)}, getString(R.string.location_transmit_pick), R.color.toolbarBackColorDar2, 111);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // Sheet positions 0 to 3 map to create types 1 to 4. Each passes targetUser
                    // and closes this screen, and a missing VALUE reads as 0.
                    switch (data.getIntExtra("VALUE", 0)) {
                        case 0:
                            LocationTransmitCreateActivity.startActivity(this, 1, targetUser);
                            finish();
                            break;
                        case 1:
                            LocationTransmitCreateActivity.startActivity(this, 2, targetUser);
                            finish();
                            break;
                        case 2:
                            LocationTransmitCreateActivity.startActivity(this, 3, targetUser);
                            finish();
                            break;
                        case 3:
                            LocationTransmitCreateActivity.startActivity(this, 4, targetUser);
                            finish();
                            break;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 111:
                    // A cancelled sheet is shown again, so the user stays on the choice until an
                    // item is picked.
                    _Dialog.showSheet(this, new String[]{getString(R.string.location_transmit_local), getString(R.string.location_transmit_building), getString(R.string.location_transmit_floor), getString(R.string.location_transmit_area)}, getString(R.string.location_transmit_pick), R.color.toolbarBackColorDar2, 111);
                    break;
            }
        }
    }

}
