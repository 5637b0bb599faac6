/*
 * Shows a third-party account's avatar, nickname and gender, which are passed as intent extras by
 * startActivity. initSupport reads the extras, initView binds the views, and initData fills them,
 * so the extras must be read before initData runs. Clicks and updataData do nothing.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginRegActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(LoginActivity.class);


    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvGendar;

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    /**
     * The four extra keys must match those read in initSupport.
     */
    public static void startActivity(BaseActivity activity, String userId, String userName, String userIcon, String userGender) {
        Intent intent = new Intent(activity, LoginRegActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("userGender", userGender);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userIcon = getIntent().getStringExtra("userIcon");
        userGender = getIntent().getStringExtra("userGender");
        // Logs the four received values at error level.
        logger.e("第三方登录#userId[" + userId + "] userName[" + userName + "] userIcon[" + userIcon + "] userGender[" + userGender + "]");
    }

    @Override
    protected void initView() {
        mIvHead = (CircleImageView) findViewById(R.id.loginreg_head);
        mTvName = (TextView) findViewById(R.id.loginreg_nick);
        mTvGendar = (TextView) findViewById(R.id.loginreg_gendar);
        updataData();
    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void initData() {
        // Glide loads the avatar from userIcon into the round image view.
        Glide.with(this).load(userIcon).into(mIvHead);
        mTvName.setText(userName);
        // "m" shows the male label; any other value, null included, shows the female label.
        mTvGendar.setText("m".equals(userGender) ? "男" : "女");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_loginreg;
    }

    @Override
    public void onClick(View v) {

    }
}
