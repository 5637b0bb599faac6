/*
 * Verifies a phone number or email with a code, then saves it to the user profile. The launching
 * Intent chooses the mode (ISPHONE) and supplies the area and the value. In phone mode the screen
 * passes the stored phone through HideDataUtil.hidePhoneNo for the tip. In email mode the code row
 * stays hidden until a valid address is confirmed. The submit button moves through states: a
 * preset email first offers public_change, which clears the field; the next tap confirms the
 * address and shows the code row; the last sends the code with VerifyCode. A code 13 UserEvent
 * saves the contact, and a code 4 event for CHG_CONTACT closes the screen.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.HideDataUtil;
import com.normevex.util.ToastUtil;
import com.normevex.util.ValidateFormatUtil;
import com.normevex.util.ViewUtil;

public class ValidateActivity extends BaseActivity {

    private static final String CODE = "CODE";
    private static final String IS_PHONE = "ISPHONE";
    private static final String AREA = "AREA";

    /**
     * mCode is the value passed in, a phone number or an email, not a verification code. In phone
     * mode it becomes the saved phone, and in email mode it pre-fills the address field.
     */
    private String mCode;
    private String mArea;

    private TextView mTvTip;//验证码发送提示
    private EditText mEdtMail;
    private EditText mEdCode;
    private TextView mBtnCode;
    private TextView mTvSubmit;
    private LinearLayout mLiCode;
    /**
     * Seconds left on the resend countdown. It is set to 60 on each tap of the get-code button and
     * reset to 60 when the countdown ends.
     */
    private int codeTime;

    private boolean isPhone;//true phone  false mail

    public static void startActivity(BaseActivity activity,boolean isPhone,String area,String value){
        Intent intent = new Intent(activity,ValidateActivity.class);
        intent.putExtra(IS_PHONE,isPhone);
        intent.putExtra(AREA,area);
        intent.putExtra(CODE,value);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }

    private UserTable userInfo;

    @Override
    protected void initSupport() {
        // Defaults to phone mode when the extra is missing.
        isPhone = getIntent().getBooleanExtra(IS_PHONE,true);
        mCode = getIntent().getStringExtra(CODE);
        mArea = getIntent().getStringExtra(AREA);
        // userInfo must be non-null. initView reads userInfo.phone in phone mode, and the event
        // handler reads userInfo.userId.
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite),ContextCompat.getColor(this,R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false,null);

        mTvTip = findViewById(R.id.validate_tv_tip);
        mEdtMail = findViewById(R.id.validate_tv_mail);
        mLiCode = findViewById(R.id.validate_li_code);
        mEdCode = findViewById(R.id.validate_code);
        mBtnCode = findViewById(R.id.validate_get_code);
        mTvSubmit = findViewById(R.id.validate_submit);

        if(isPhone){
            setTitle(getString(R.string.validate_title_phone));
            mEdtMail.setVisibility(View.GONE);
            mTvTip.setText(getString(R.string.validate_tip, HideDataUtil.hidePhoneNo(userInfo.phone)));
        }else{
            setTitle(getString(R.string.validate_title_email));
            mEdtMail.setText(mCode);
            ViewUtil.moveCursorToEnd(mEdtMail);
            mTvTip.setVisibility(View.GONE);
            mLiCode.setVisibility(View.GONE);
        }

        mEdtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only while the field holds a valid email; after change clears
                // the field, typing re-enables submit once the text passes isEmail.
                if(ValidateFormatUtil.isEmail(s.toString())){
                    mTvSubmit.setEnabled(true);
                }else{
                    mTvSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData() {
        if(!isPhone){
            // An empty preset leaves the field editable with a confirm label. A preset address is
            // locked, and submit first offers change.
            if(TextUtils.isEmpty(mCode)){
                mEdtMail.setEnabled(true);
                mTvSubmit.setText(getString(R.string.public_sure));
            }else{
                mEdtMail.setEnabled(false);
                mTvSubmit.setText(getString(R.string.public_change));
            }
        }
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0,0);
                break;
            case R.id.validate_submit:
                // The button's label acts as the state: matching public_change means this tap
                // unlocks and clears the field; any other label continues verification.
                if(getString(R.string.public_change).equals(mTvSubmit.getText().toString())){
                    mEdtMail.setEnabled(true);
                    mEdtMail.setText("");
                    mTvSubmit.setText(getString(R.string.public_sure));
                    mTvSubmit.setEnabled(false);
                }else{
                    // While the code row is hidden, which happens only in email mode, this tap
                    // rechecks the address, locks the field and shows the code row; the next tap
                    // sends the code.
                    if(mLiCode.getVisibility()!=View.VISIBLE) {
                        if(!ValidateFormatUtil.isEmail(mEdtMail.getText().toString())){
                            ToastUtil.getManager().showShort(getString(R.string.public_email_error));
                            return;
                        }
                        mLiCode.setVisibility(View.VISIBLE);
                        mEdtMail.setEnabled(false);
                    }else{
                        if(isPhone){
                            // Phone mode verifies against the stored userInfo.phone, and email
                            // mode against the address in the field. The first argument, 2 for
                            // phone and 3 for email, matches the VerifyGet calls below.
                            LoginManager.getManager().VerifyCode(2, userInfo.phone, mEdCode.getText().toString());
                        }else{
                            LoginManager.getManager().VerifyCode(3, mEdtMail.getText().toString(), mEdCode.getText().toString());
                        }
                    }
                }
                break;
            case R.id.validate_get_code:
                codeTime = 60;
                // Posted with no delay, so 60 shows at once; the runnable then repeats every 1000
                // ms, decrementing after each reschedule. The run that shows 0 restores the
                // get-code label and enables the button, 61 runs in all.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(codeTime <= 60){
                            mBtnCode.setEnabled(false);
                        }
                        mBtnCode.setText(codeTime+"");
                        if(codeTime<=0){
                            mBtnCode.setText(R.string.action_sms_get);
                            mBtnCode.setEnabled(true);
                            codeTime = 60;
                            return;
                        }
                        handler.postDelayed(this,1000);
                        codeTime--;
                    }
                },0);
                // The code request is sent right after the countdown starts. Email mode uses the
                // address currently in the field and an empty area.
                if(isPhone){
                    LoginManager.getManager().VerifyGet(2, 1, mArea, userInfo.phone);
                }else{
                    LoginManager.getManager().VerifyGet(3, 2, "", mEdtMail.getText().toString());
                }
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event){
        // Events are ignored unless isFont() returns true.
        if (!isFont()) return;
        switch (event.getCode()){
            // On code 13, a new UserTable carrying only userId and the new contact goes to
            // changeUserInfo tagged CHG_CONTACT. Phone mode saves mCode; email mode saves the
            // field text.
            case 13:
                UserTable newUser = new UserTable();
                newUser.userId = userInfo.userId;
                if(isPhone){
                    newUser.phone = mCode;
                }else{
                    newUser.email = mEdtMail.getText().toString();
                }
                LoginManager.getManager().changeUserInfo(newUser, UserEvent.Action.CHG_CONTACT);
                break;
            case 4:
                // Code 4 closes the screen only for the CHG_CONTACT action; code 4 events for
                // other actions leave it open.
                if(event.getNowAction()== UserEvent.Action.CHG_CONTACT){
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_validate;
    }
}
