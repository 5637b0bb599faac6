/*
 * Collects a new contact number and its country code, then passes both to ValidateActivity for
 * verification. The tip shows the account's current phone through HideDataUtil.hidePhoneNo, and
 * the area and country labels come from the country SettingManager holds. The screen stays open
 * while validation runs, and closes when a UserEvent reports CHANGE_SUCCESS for the CHG_CONTACT
 * action.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.CountryEntity;
import com.normevex.util.HideDataUtil;

public class BanddingActivity extends BaseActivity {

    /**
     * Starts the screen with no extras and no transition animation.
     */
    public static void startActivity(BaseActivity context, boolean isPayNext) {
        context.startActivity(new Intent(context, BanddingActivity.class));
        context.overridePendingTransition(0, 0);
    }

    private TextView mTvTip;
    private EditText mEdBanding;
    private TextView mArea;
    private UserTable userInfo;
    private TextView mCountry;
    private CountryEntity mCountryEntity;

    @Override
    protected void initSupport() {
        // initView reads userInfo.phone for the tip, so this must run before initView.
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.bandding_title);

        setRight(true, R.string.public_next);

        mEdBanding = (EditText) findViewById(R.id.banding_edit);
        mTvTip = (TextView) findViewById(R.id.bandding_tip);
        mArea = (TextView) findViewById(R.id.bandding_area);
        mCountry = (TextView) findViewById(R.id.bandding_country);
        mTvTip.setText(getString(R.string.bandding_tip,
                HideDataUtil.hidePhoneNo(userInfo.phone)));
    }

    @Override
    protected void initData() {
        // The text placed in mArea here is the area code later passed to ValidateActivity.
        mCountryEntity = SettingManager.getManager().getCountry();
        mCountry.setText(mCountryEntity.getName());
        mArea.setText(mCountryEntity.getCode());
    }

    @Override
    protected void updataData() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bandding;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right:
                // validate returns true when the field is empty, so "next" does nothing then. With
                // "abc" it returns false and the next screen opens.
                if (validate()) {
                    return;
                }
                // Passes true along with the area code label and the raw entered number, without
                // trimming either.
                ValidateActivity.startActivity(this, true,
                        mArea.getText().toString(), mEdBanding.getText().toString());
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Any other code, or CHANGE_SUCCESS for another Action such as CHG_NICK, leaves the screen
        // open. Unlike the VRV screen, this handler does not check isFont().
        switch (event.getCode()) {
            case UserEvent.CHANGE_SUCCESS:
                if (event.getNowAction() == UserEvent.Action.CHG_CONTACT) {
                    finish();
                }
                break;
        }
    }

    /**
     * Only a zero-length field counts as empty. A field holding a single space passes, and the
     * format is not checked here.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mEdBanding.getText().toString())) {
            return true;
        }
        return false;
    }
}
