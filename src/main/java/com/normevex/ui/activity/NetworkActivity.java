/*
 * Shows a network screen with no behaviour beyond its layout: initView styles the toolbar with a
 * white background and black title and sets the title, the back button closes the screen, and
 * initData, initSupport and updataData do nothing.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class NetworkActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(NetworkActivity.class);

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * Opens the screen with no extras; nothing is read back from the intent.
     */
    public static void startActivity(final BaseActivity activity) {
        activity.startActivity(new Intent(activity, NetworkActivity.class));
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.network_title);
        setRight(false, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled, and it just closes the screen.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void initSupport() {


    }

    @Override
    protected void updataData() {
    }

    /**
     * All content beyond the toolbar comes from this layout.
     */
    @Override
    public int getLayout() {
        return R.layout.activity_network;
    }
}
