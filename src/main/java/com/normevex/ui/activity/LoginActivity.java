/*
 * Runs a login screen with two modes over one layout: a quick mode that signs in with a code sent
 * to the account, and a password mode. fillData shows one included panel, hides the other, and
 * rebinds the shared fields mUser, mPass, mGet and mSubmit to the visible panel's views, so every
 * later handler acts on the mode on screen, which tag records. onClick sends requests through
 * LoginManager. Replies arrive as Otto events that start the code countdown (verifyRunnable) and
 * drive one progress dialog. Three taps on the logo open a server picker whose result rewrites the
 * base URL.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.UserSaving;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.RequestManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.X2SnackBar;
import com.normevex.util.CommonUtil;
import com.normevex.util.Logger;
import com.normevex.util.SoftKeyBoardListener;
import com.normevex.util.ValidateFormatUtil;
import com.normevex.util.ViewUtil;

public class LoginActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(LoginActivity.class);
    private View mSubmit;
    private EditText mUser;
    private EditText mPass;
    private TextView mTvForget;
    private TextView mTvVerify;
    private TextView mTvPass;
    private View mGet;
    /**
     * Set only in fillData; onClick reads it to choose the code or password request, and fillData
     * reads it to choose the title.
     */
    private int tag = 0; //0=手机验证码 1=密码

    /**
     * Created lazily by dismissWait if it is still null; alertWait replaces it with a new snack
     * each time.
     */
    private X2SnackBar waitSnack = null;

    private InputMethodManager imm;

    /**
     * Seconds left before another code can be requested. UserEvent code 10 sets it to 60,
     * verifyRunnable lowers it by one each second, and it rests at 0 when idle.
     */
    int codeTime;
    private SweetAlertDialog swtDialog;
    private ImageView mImgLogo;
    private LinearLayout mIncQuick;
    private LinearLayout mIncPass;
    private ImageView mImgLogoTest;
    /**
     * Counts logo taps; it is reset at the third tap and after any activity result.
     */
    private int logoClick = 0;
    /**
     * fillData(0) runs on every switch back to quick mode and finds the same quick-panel field
     * each time, so this flag keeps the auto-submit watcher from being attached twice.
     */
    private boolean quickWatcherAdded = false;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

        initStatuBar = true;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Used to hide the keyboard before switching modes, taking the token from the panel that
        // is about to be hidden.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mImgLogo = (ImageView) findViewById(R.id.login_logo);
        mImgLogoTest = (ImageView) findViewById(R.id.login_logo_test);
        mIncQuick = (LinearLayout) findViewById(R.id.login_include_quick);
        mIncPass = (LinearLayout) findViewById(R.id.login_include_pass);
        // fillData reads mIncQuick and mIncPass, so it must run after both are found; initData may
        // switch to password mode afterwards.
        fillData(0);

        SoftKeyBoardListener.setListener(this, keyboardListener);
        mImgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoClick++;
                // On the third tap the counter returns to 0 and the server sheet opens with
                // request code 111, the code onActivityResult checks for.
                if (logoClick >= 3) {
                    logoClick = 0;
                    _Dialog.showSheet(LoginActivity.this, new String[]{getString(R.string.public_server_normal), getString(R.string.public_server_test), getString(R.string.public_server_prepare), getString(R.string.public_server_thrd)}, getString(R.string.public_server_select), R.color.toolbarBackColorDar2, 111);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            //服务器选择
            switch (data.getIntExtra("VALUE", 0)) {
                case 0:
                default: //正式
                    BaseConstance.BaseUrl = "https://pro.server.example:12010/";
                    mImgLogoTest.setImageResource(R.drawable.ic_account_pro);
                    break;

                case 1: //测试
                    BaseConstance.BaseUrl = "https://test.server.example:12010/";
                    mImgLogoTest.setImageResource(R.drawable.ic_account_test);
                    break;

                case 2: //准生产
                    BaseConstance.BaseUrl = "https://check.server.example:12010/";
                    mImgLogoTest.setImageResource(R.drawable.ic_account_check);
                    break;

                case 3: //第三方
                    BaseConstance.BaseUrl = "https://thrd.server.example:12010/";
                    mImgLogoTest.setImageResource(R.drawable.ic_account_3rd);
                    break;
            }
            // The request layer is refreshed after BaseUrl changes, and the raw index is stored so
            // updataData can show the same badge later.
            RequestManager.get().refrushBaseUrl();
            SettingManager.getManager().setLastServer(data.getIntExtra("VALUE", 0));
        }

        // Runs for every result, cancelled ones included, so the picker always needs three fresh
        // taps.
        logoClick = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume because SelectCountryActivity, opened from the right toolbar
        // button, can change the country; its code is sent with mobile code requests.
        setRight(true, SettingManager.getManager().getCountry().getName());
        updataData();
    }

    @Override
    protected void initData() {
        // At most one row exists, since the password login clears the table before saving; if a
        // row exists the screen starts in password mode with it filled in.
        UserSaving saving = new Select().from(UserSaving.class).querySingle();
        if (saving != null) {
            fillData(1);
            mUser.setText(saving.userName);
            // This must come after fillData(1), which clears mPass.
            mPass.setText(saving.passWord);
            mPass.requestFocus();
            ViewUtil.moveCursorToEnd(mPass);
        }
    }

    @Override
    protected void updataData() {
        // Skips work if initView has not yet bound the badge view.
        if (mImgLogoTest != null) {
            // Shows the badge for the stored server index; a value outside 0 to 3 keeps the
            // current image but still makes the badge visible.
            switch (SettingManager.getManager().isLastServer()) {
                case 0: //正式
                    mImgLogoTest.setImageResource(R.drawable.ic_account_pro);
                    break;

                case 1: //测试
                    mImgLogoTest.setImageResource(R.drawable.ic_account_test);
                    break;

                case 2: //准生产
                    mImgLogoTest.setImageResource(R.drawable.ic_account_check);
                    break;

                case 3: //第三方
                    mImgLogoTest.setImageResource(R.drawable.ic_account_3rd);
                    break;
            }
            mImgLogoTest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches modes: 0 selects quick mode, 1 selects password mode, and any other value only
     * clears the password, resets focus, the badge and the title on the current fields. The typed
     * account, with its spaces removed, moves into the new panel.
     */
    private void fillData(int type) {
        // Stays null on the first call because mUser is not yet bound, so nothing is copied then.
        String userTxt = null;
        if (type == 0) {
            if (mUser != null) {
                userTxt = mUser.getText().toString().replace(" ", "");
            }
            if (mGet != null) {
                // mGet still holds the panel being left here, so its selected state is cleared
                // before it is rebound.
                mGet.setSelected(false);
            }

            mIncQuick.setVisibility(View.VISIBLE);
            mIncPass.setVisibility(View.GONE);

            mUser = mIncQuick.findViewById(R.id.login_user);
            mPass = mIncQuick.findViewById(R.id.login_pass);
            mGet = mIncQuick.findViewById(R.id.login_get);
            mSubmit = mIncQuick.findViewById(R.id.login_submit);
            mTvPass = mIncQuick.findViewById(R.id.login_to_pass);

            tag = 0;

            // If a countdown is still running, it is restarted at once so the quick panel's button
            // shows the seconds left; otherwise the button is enabled again. removeCallbacks keeps
            // two copies from ticking together.
            if (codeTime <= 0) {
                if (mGet instanceof Button)
                    mGet.setEnabled(true);
            } else {
                handler.removeCallbacks(verifyRunnable);
                handler.postDelayed(verifyRunnable, 0);
            }

            if (TextUtils.isEmpty(mUser.getText())) {
                ViewUtil.moveCursorToEnd(mPass);
            }

            if (!quickWatcherAdded) {
                quickWatcherAdded = true;
                mPass.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Auto-submit: once the field holds six or more characters, a plain View
                        // carrying the submit id goes to onClick. For example, typing the sixth
                        // digit of "123456" runs verifyInput and then login_User_Verify. Clearing
                        // the field in fillData also fires this watcher, but a length of 0 returns
                        // early.
                        if (mPass.getText().toString().length() < 6) return;
                        //免密登录
                        View view = new View(getApplicationContext());
                        view.setId(R.id.login_submit);
                        onClick(view);
                    }
                });
            }

            // An account of eight or more characters, spaces not counted, moves focus to the code
            // field; the check at the end of fillData makes the final choice after the account is
            // copied in.
            if (mUser.getText().toString().replace(" ", "").length() >= 8) {
                mPass.requestFocus();
            } else {
                mUser.requestFocus();
            }
        } else if (type == 1) {
            if (mUser != null) {
                userTxt = mUser.getText().toString().replace(" ", "");
            }
            mIncQuick.setVisibility(View.GONE);
            mIncPass.setVisibility(View.VISIBLE);

            mUser = mIncPass.findViewById(R.id.login_user);
            mPass = mIncPass.findViewById(R.id.login_pass);
            mGet = mIncPass.findViewById(R.id.login_get);
            mSubmit = mIncPass.findViewById(R.id.login_submit);
            mTvVerify = mIncPass.findViewById(R.id.login_to_verify);
            mTvForget = mIncPass.findViewById(R.id.login_to_forget);

            // In the password panel mGet is the show/hide toggle; selected means masked, which
            // matches the branch in onClick.
            mGet.setSelected(true);

            tag = 1;
        }
        if (!TextUtils.isEmpty(userTxt))
            mUser.setText(userTxt);
        // The code or password is never carried across a mode switch.
        mPass.setText("");
        if (mUser.getText().toString().replace(" ", "").length() >= 8) {
            mPass.requestFocus();
        } else {
            mUser.requestFocus();
        }

        updataData();
        setTitle(getString(tag == 0 ? R.string.action_login_sms : R.string.action_login));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        // Also handles the plain View that the quick panel's watcher passes in to submit.
        switch (v.getId()) {
            case R.id.login_get:
                if (tag == 0) {
                    // With spaces removed, the account picks its type: 1 with the chosen country's
                    // code if it is a mobile number, otherwise 2 with an empty code. The countdown
                    // starts only when UserEvent code 10 arrives, not here.
                    LoginManager.getManager().VerifyGet(0, ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? 1 : 2, ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? SettingManager.getManager().getCountry().getCode() : "", mUser.getText().toString().replace(" ", ""));
                    ViewUtil.moveCursorToEnd(mPass);
                } else {
                    // Flips the toggle: selected masks the text and unselected shows it; the
                    // cursor is then put back at the end.
                    boolean selected = !mGet.isSelected();
                    mGet.setSelected(selected);
                    if (selected) {
                        mPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        mPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    ViewUtil.moveCursorToEnd(mPass);
                }
                break;

            case R.id.login_to_pass:
                imm.hideSoftInputFromWindow(mUser.getWindowToken(), 0);
                fillData(1);
                break;

            case R.id.login_to_forget:
                ForgetPassActivity.startActivity(this);
                break;

            case R.id.login_submit:
                //登录
                if (!verifyInput()) return;

                if (tag == 0) {
                    LoginManager.getManager().login_User_Verify(mUser.getText().toString().replace(" ", ""), mPass.getText().toString());
                } else {
                    // Only the password path saves credentials. Clearing the table first keeps at
                    // most one row, which initData reads back; loginData holds the time in
                    // milliseconds.
                    Delete.table(UserSaving.class);
                    UserSaving saving = new UserSaving();
                    saving.userName = mUser.getText().toString().replace(" ", "");
                    saving.passWord = mPass.getText().toString();
                    saving.loginData = System.currentTimeMillis();
                    saving.save();

                    LoginManager.getManager().login_User_Pass(mUser.getText().toString().replace(" ", ""), mPass.getText().toString());
                }

                break;

            case R.id.login_to_verify:
                imm.hideSoftInputFromWindow(mUser.getWindowToken(), 0);
                fillData(0);
                break;

            case R.id.login_area_user:
                mUser.requestFocus();
                break;

            case R.id.toolbar_back:
                finish();
                break;

            case R.id.toolbar_right:
                SelectCountryActivity.startActivity(this);
                break;
        }
    }

    private void alertWait() {
        waitSnack = X2SnackBar.make(this).setState(-2).setDuration(2).setBackColor(getResources().getColor(R.color.colorWhite)).setTextColor(getResources().getColor(R.color.colorPrimary)).setText("正在跳转到授权...").show();
    }

    /**
     * An empty or null msg shows the cancelled text with state 2; otherwise msg is shown with
     * state 1. The snack is shown and then dismissed.
     */
    private void dismissWait(String msg) {
        if (waitSnack == null) {
            waitSnack = X2SnackBar.make(this).setDuration(2).setBackColor(getResources().getColor(R.color.colorWhite)).setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        waitSnack.setState(TextUtils.isEmpty(msg) ? 2 : 1).setText(TextUtils.isEmpty(msg) ? "验证已取消" : msg).show().dismiss();
    }

    private boolean verifyInput() {
        CommonUtil.hideInput(this);

        // Only checks that the fields are not empty; format checks happen elsewhere, such as
        // before the code request in the 600203 case.
        if (mUser.getText().toString().replace(" ", "").length() <= 0) {
            //手机号错误
            return false;
        }
        if (mPass.getText().length() <= 0) {
            //密码错误
            return false;
        }

        return true;
    }

    @Subscribe
    public void UserEvent(final UserEvent event) {
        // Events are ignored whenever isFont() returns false.
        if (!isFont()) return;

        // Code 10 starts a 60-second countdown; removeCallbacks first means a repeated event
        // restarts it instead of making it tick twice a second.
        if (event.getCode() == 10) {
            //获取验证码
            codeTime = 60;
            handler.removeCallbacks(verifyRunnable);
            handler.postDelayed(verifyRunnable, 0);
        }
    }

    @Subscribe
    public void LoginEvent(final LoginEvent event) {
        if (!isFont()) return;

        // -1 opens the loading dialog and -2 turns it into success, then closes the screen when it
        // is dismissed. 2 shows the timeout text, 3, 5 and unknown codes show the failure text,
        // 600203 switches to quick mode, and 600101 or 600102 only close the dialog.
        switch (event.getCode()) {
            case -2:
                // Result codes only update a dialog made by code -1; if none exists, nothing is
                // shown.
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.login_success)).setAutoDissmiss(1500).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    swtDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;

            case -1:
                // The old dialog is closed before the field is replaced, or it would stay on
                // screen with nothing left to dismiss it.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.login_loading));
                // If no result arrives within WAITING_TIMEOUT, onError turns the same dialog into
                // a timeout error that closes after 1500 ms.
                swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        swtDialog.setAutoDissmiss(1500);
                        swtDialog.setTitleText(getString(R.string.socket_time_out));
                        swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                swtDialog.show();
                break;

            case 2:
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.public_error)).setContentText(getString(R.string.login_time_out)).setAutoDissmiss(1500);
                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;

            case 3:
            case 5:
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.public_error)).setContentText(getString(R.string.login_fail)).setAutoDissmiss(1500);
                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;

            case 600203:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }

                // Quick mode keeps the typed account and clears the password; a code is then
                // requested only if the account is a mobile number or an email.
                fillData(0);

                if (!ValidateFormatUtil.isMobileOrEmail(mUser.getText().toString().replace(" ", ""))) return;
                LoginManager.getManager().VerifyGet(0, ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? 1 : 2, ValidateFormatUtil.isMobile(mUser.getText().toString().replace(" ", "")) ? SettingManager.getManager().getCountry().getCode() : "", mUser.getText().toString().replace(" ", ""));

                break;

            case 600101:
            case 600102:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;

            default:
                if (swtDialog != null) {
                    swtDialog.setTitleText(getString(R.string.public_error)).setContentText(getString(R.string.login_fail)).setAutoDissmiss(1500);
                    swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
        }
    }

    @Subscribe
    public void Socket(final SocketEvent event) {
        if (!isFont()) return;

        Log.e("LoginActivity", "Socket");
        // Code 2 shows a toast and closes the screen, code 12 shows the disconnect text through
        // dismissWait, and other codes are ignored.
        switch (event.getCode()) {
            case 2:
                Toast.makeText(getApplicationContext(), getString(R.string.action_login_success), Toast.LENGTH_SHORT).show();
                finish();
                break;

            case 12:
                dismissWait(getString(R.string.socket_disconnect));
                break;
        }
    }

    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboardListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            // The logo hides while the keyboard is up and shows again when it closes.
            mImgLogo.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            mImgLogo.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Counts down one step per second on handler. Starting from 60, the Button shows "60", "59",
     * ... "1"; at 0 it shows the get-code label again, is enabled, and the runnable stops posting.
     * Steps that call Button methods are skipped when mGet is not a Button.
     */
    private Runnable verifyRunnable = new Runnable() {

        @Override
        public void run() {
            // codeTime is only ever set to 60 or less, so this disables the Button on every tick.
            if (codeTime <= 60 && mGet instanceof Button) {
                mGet.setEnabled(false);
            }
            if (mGet instanceof Button)
                ((Button) mGet).setText("" + codeTime);
            if (codeTime <= 0) {
                if (mGet instanceof Button)
                    ((Button) mGet).setText(R.string.action_sms_get);
                if (mGet instanceof Button)
                    mGet.setEnabled(true);
                codeTime = 0;
            } else {
                handler.postDelayed(this, 1000);
                codeTime--;
            }
        }
    };
}
