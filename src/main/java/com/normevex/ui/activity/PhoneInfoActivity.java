/*
 * Entry screen for adding or changing the account phone number. initSupport decides from the
 * stored user whether a phone exists, initView picks the title and texts to match, and the submit
 * button hands that choice to BanddingActivity. A user event reporting a finished contact change
 * closes this screen as well, and both opening and closing skip the transition animation.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.HideDataUtil;

public class PhoneInfoActivity extends BaseActivity {
    /**
     * True when the stored user has no phone; this selects the add-number texts and is passed on
     * to BanddingActivity.
     */
    private boolean isNew = false;
    private UserTable userInfo;


    public static void startActivity(final BaseActivity activity) {
        activity.startActivity(new Intent(activity, PhoneInfoActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
        if (TextUtils.isEmpty(userInfo.phone)) {
            isNew = true;
        }
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);


        TextView tip = (TextView) findViewById(R.id.phone_info_tip);
        TextView submit = (TextView) findViewById(R.id.phone_info_submit);
        if (isNew) {
            setTitle(R.string.phont_info_title_new);
            tip.setText(R.string.phont_info_tip_new);
            submit.setText(R.string.phont_info_submit_new);
        } else {
            setTitle(R.string.phont_info_title_change);
            // The masked number from HideDataUtil is placed on its own line inside the change tip.
            tip.setText(getString(R.string.phont_info_tip_change, "\n" + HideDataUtil.hidePhoneNo(userInfo.phone)));
            submit.setText(R.string.phont_info_submit_change);
        }
    }


    @Override
    protected void updataData() {
    }

    @Override
    protected void initData() {
    }

    @Subscribe
    public void UserEvent(UserEvent userEvent) {
        // Events arriving while isFont() is false are dropped, so the screen finishes only when
        // that check passes.
        if (!isFont()) {
            return;
        }
        int code = userEvent.getCode();
        switch (code) {
            case 4: //绑定成功,更改完毕
                // Code 4 closes this screen only for a contact change; other actions with the same
                // code leave it open.
                if (userEvent.getNowAction() == UserEvent.Action.CHG_CONTACT) {
                    this.finish();

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                // Back closes with no exit animation, matching the zero transition used in
                // startActivity.
                overridePendingTransition(0, 0);
                break;
            case R.id.phone_info_submit:
                BanddingActivity.startActivity(this, isNew);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_phoneinfo;
    }
}
