/*
 * Message centre screen: a white toolbar with an "all read" label on the right and three category
 * rows, each opening MessageInfoActivity. The literal passed with a row becomes the title of the
 * next screen; no data is loaded here.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class MessageActivity extends BaseActivity
{
    private Logger logger = Logger.getLogger(MessageActivity.class);
    
    @Override
    public void initBeforeLayout()
    {
        super.initBeforeLayout();
    }

    public static void startActivity(BaseActivity activity)
    {
        final Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView()
    {
        ultimateBar.setColorBar(ContextCompat.getColor(MessageActivity.this, R.color.colorWhite),
                ContextCompat.getColor(MessageActivity.this, R.color.colorHomeBg));
//白色
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.message_title);
        // The right toolbar shows the "all read" string; onClick has no branch for toolbar_right.
        setRight(true, R.string.message_allread);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void initSupport()
    {

    }

    @Override
    protected void initData()
    {
       
    }

    @Override
    protected void updataData()
    {

    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_message;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.li_message_ring:
                // Each row passes a fixed Chinese label that the info screen uses as its title.
                MessageInfoActivity.startActivity(this, "通知消息");
                break;
            case R.id.li_message_share:
                MessageInfoActivity.startActivity(this, "分享信息");
                break;
            case R.id.li_message_error:
                MessageInfoActivity.startActivity(this, "设备异常");
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the screen like the toolbar back button.
        finish();
    }
}
