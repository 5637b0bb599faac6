// Stand-in for the UltimateBar library (com.github.zackratos.ultimatebar): colours the status and navigation bars with plain Window calls.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar styling of an activity. apply() makes the bars transparent with the
 * content drawn under them (the navigation bar only if applyNav was set); setColorBar gives them
 * solid colours with the content below the status bar.
 */
public class UltimateBar {
    private final Activity mActivity;
    private final boolean mApplyNav;

    private UltimateBar(Activity activity, boolean applyNav) {
        mActivity = activity;
        mApplyNav = applyNav;
    }

    public static ImmersionBuilder newImmersionBuilder() {
        return new ImmersionBuilder();
    }

    public void apply() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.setStatusBarColor(Color.TRANSPARENT);
        if (mApplyNav) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    /**
     * Solid status bar colour and navigation bar colour.
     */
    public void setColorBar(int statusColor, int navColor) {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION));
        window.setStatusBarColor(statusColor);
        window.setNavigationBarColor(navColor);
    }

    public static class ImmersionBuilder {
        private boolean mApplyNav;

        public ImmersionBuilder applyNav(boolean applyNav) {
            mApplyNav = applyNav;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, mApplyNav);
        }
    }
}
