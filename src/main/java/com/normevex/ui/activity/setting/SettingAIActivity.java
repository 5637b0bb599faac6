/*
 * Entry menu for the AI settings. It only routes clicks: back finishes, and two rows open the
 * ZhaoYun binding screen and the talking-helper screen. On each window focus change the two tip
 * labels are passed through CommonUtil.autoFixTextView.
 */
package com.normevex.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.CommonUtil;
import com.normevex.util.Logger;

public class SettingAIActivity extends BaseActivity{
    private Logger logger = Logger.getLogger(SettingAIActivity.class);

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity act) {
        Intent intent = new Intent(act, SettingAIActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_ai_title);
        setRight(false,null);
    }

    @Override
    protected void initData() {
        // updataData is empty, so nothing is loaded here.
        updataData();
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
            case R.id.setting_ai_zhaoyun:
                SettingAIZhaoYunActivity.startActivity(this);
                break;
            case R.id.setting_ai_talking_helper:
                SettingAITalkingHelperActivity.startActivity(this);
                break;
        }
    }

    /**
     * Runs whenever focus is gained or lost, after the window has laid out its views, so the tip
     * TextViews already have their final size when they are adjusted.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CommonUtil.autoFixTextView((TextView) findViewById(R.id.setting_ai_voice_tip));
        CommonUtil.autoFixTextView((TextView) findViewById(R.id.setting_ai_speak_tip));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai;
    }
}
