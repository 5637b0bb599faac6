/*
 * Settings menu screen that shows a version line, refreshed on each resume, and routes taps on its
 * entries to other screens. onClick opens feedback, the policy and agreement pages, and four
 * feature screens. Each feature entry first calls SettingManager.verify; when that returns true,
 * this screen finishes instead of opening the target.
 */
package com.normevex.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ui.activity.FeedBackActivity;
import com.normevex.ui.activity.MultiActivity;
import com.normevex.ui.activity.fuse.FusePlaceActivity;
import com.normevex.ui.activity.transmit.LocationTransmitActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.VersionUtils;

public class SettingActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(SettingActivity.class);

    private TextView mTvVersion;


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
    }

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_title);
        setRight(false, null);
        // The only view kept in a field, because updataData rewrites its text.
        mTvVersion = findViewById(R.id.setting_version);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {
        // Fills the public_version string with the version name joined to the version code by a
        // dash, plus a fixed build type and a fixed build label. For example, name 2.1 and code 35
        // give "2.1-35".
        mTvVersion.setText(getString(R.string.public_version, VersionUtils.getVerName(this) + "-" + VersionUtils.getVersionCode(this), "Release", "20230601"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initData updates the version text each time the screen
        // comes back to the foreground.
        updataData();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_feedback:
                FeedBackActivity.startActivity(this);
                break;
            case R.id.tv_private:
                // The integer picks the page: 2 for the privacy entry and 1 for the user
                // agreement.
                PolicyOrAgreementActivity.startActivity(this, 2);
                break;
            case R.id.tv_user_agreement:
                PolicyOrAgreementActivity.startActivity(this, 1);
                break;
            case R.id.setting_multi_client:
                // A true result from verify closes this screen and skips MultiActivity. The
                // entries below follow the same pattern, with argument 3 used only for location
                // transmit.
                if (SettingManager.getManager().verify(this, 1, null)) {
                    finish();
                    break;
                }
                MultiActivity.startActivity(this);
                break;
            case R.id.setting_fuse:
                if (SettingManager.getManager().verify(this, 1, null)) {
                    finish();
                    break;
                }
                FusePlaceActivity.startActivity(this);
                break;
            case R.id.setting_location_give:
                // Same check as the other feature entries, but with argument 3 instead of 1.
                if (SettingManager.getManager().verify(this, 3, null)) {
                    finish();
                    break;
                }
                LocationTransmitActivity.startActivity(this);
                break;
            case R.id.setting_ai_set:
                if (SettingManager.getManager().verify(this, 1, null)) {
                    finish();
                    break;
                }
                SettingAIActivity.startActivity(this);
                break;
        }
    }
}
