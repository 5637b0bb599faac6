/*
 * Single toggle screen for the talking-helper setting. The switch shows SettingManager's stored
 * value when the view is built, and each later toggle writes the new value straight back through
 * SettingManager, so there is no save button or result.
 */
package com.normevex.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class SettingAITalkingHelperActivity extends BaseActivity{
    private Logger logger = Logger.getLogger(SettingAITalkingHelperActivity.class);

    private Switch                      mSwitch;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity act) {
        Intent intent = new Intent(act, SettingAITalkingHelperActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_ai_talking_helper_title);
        setRight(false,null);

        mSwitch = (Switch) findViewById(R.id.talking_change_night);
        // The stored state is applied before the listener is attached, so this first setChecked
        // does not call setTalking.
        mSwitch.setChecked(SettingManager.getManager().isTalking());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip is saved at once, with the activity passed as context.
                SettingManager.getManager().setTalking(SettingAITalkingHelperActivity.this,isChecked);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                this.finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai_talking;
    }
}
