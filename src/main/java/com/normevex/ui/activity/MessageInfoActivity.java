/*
 * Detail screen for one message category, styled like the message centre, whose title comes from
 * the "title" extra set in startActivity. It opens and closes without a transition animation; only
 * the back button is handled.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class MessageInfoActivity extends BaseActivity
{
    private Logger logger = Logger.getLogger(MessageInfoActivity.class);
    
    @Override
    public void initBeforeLayout()
    {
        super.initBeforeLayout();
    }

    public static void startActivity(BaseActivity activity, String title)
    {
        final Intent intent = new Intent(activity, MessageInfoActivity.class);
        // The caller's text is carried under "title" and read back in initView.
        intent.putExtra("title", title);
        activity.startActivity(intent);
        // Passing 0, 0 turns off the transition when opening; onBackPressed does the same when
        // closing.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView()
    {
        ultimateBar.setColorBar(ContextCompat.getColor(MessageInfoActivity.this, R.color.colorWhite),
                ContextCompat.getColor(MessageInfoActivity.this, R.color.colorHomeBg));
//白色
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        
        // The title is taken straight from the extra, so starting the screen without startActivity
        // leaves it null.
        setTitle(getIntent().getStringExtra("title"));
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
        return R.layout.activity_message_info;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // Matches the animation-free opening.
        overridePendingTransition(0, 0);
    }
}
