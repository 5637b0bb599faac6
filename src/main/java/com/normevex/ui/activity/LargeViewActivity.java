/*
 * Shows the signed-in user's avatar full-size in a zoomable PhotoView. initSupport reads the
 * stored user through LoginManager, initView binds the view, and initData loads the picture with
 * Glide; the screen takes no extras.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.github.chrisbanes.photoview.PhotoView;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

/**
 *  描述:查看用户头像
 */
public class LargeViewActivity extends BaseActivity{

    private PhotoView mIvHead;
    private Logger logger = Logger.getLogger(LargeViewActivity.class);

    @Override
    public int getLayout() {
        return R.layout.activity_large_view;
    }

    private UserTable userInfo;
    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // initData dereferences this user, so it has to be read here, before loading starts.
        userInfo=LoginManager.getManager().readUserInfo();
    }

    /**
     * Needs no extras, since the user is read from LoginManager rather than passed in.
     */
    public static void startActivity(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity,LargeViewActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Empty title so only the picture is shown.
        setTitle("");
        setRight(false, null);
        mIvHead = findViewById(R.id.large_photoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Loads avatar, or avatarThumb when avatar is null or empty, with a placeholder while
        // loading and no fade-in. The Glide signature is the SettingManager value turned into a
        // String, so a new value gives a new cache key and stops an older cached picture being
        // reused.
        Glide.with(LargeViewActivity.this)
                .load(TextUtils.isEmpty(userInfo.avatar)?userInfo.avatarThumb:userInfo.avatar)
                .placeholder(R.drawable.ic_avatar_upload)
                .dontAnimate()
                .signature(new StringSignature(SettingManager.getManager().getImgSigture()+""))
                .into(mIvHead);
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
