/*
 * Shows a full-screen splash without a toolbar and waits 500 ms on a background thread. It then
 * opens either the welcome screen or the home screen on the main thread, with a fade, and finishes
 * itself.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void updataData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        // Status bar setup is turned off, and FLAG_FULLSCREEN hides the bar for the splash.
        this.initStatuBar = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(500);
                    // Starting activities must happen on the UI thread, so the choice is posted to
                    // the handler, while the sleep stays on the worker so the UI is not blocked.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (SettingManager.getManager().isWelcome()) {
                                intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                            } else {
                                // App start-up work runs only on the home path; the welcome path
                                // leaves it out.
                                getApp().initBeforeStart();
                                intent = new Intent(SplashActivity.this, HomeActivity.class);
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    // If sleep is interrupted, nothing is posted and the splash stays on screen.
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }


}
