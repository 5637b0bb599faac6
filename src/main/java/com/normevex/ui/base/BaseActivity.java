/*
 * Abstract base for the app's screens. onCreate runs a fixed sequence: the orientation hook,
 * adding the activity to the application's activity list, the initBeforeLayout hook, the layout,
 * an optional immersive status bar, the initSupport hook, toolbar view lookup, lazy application
 * setup, and then initView and initData. It keeps an isFont flag that is true only between
 * onResume and onPause. A back press on HomeActivity becomes a confirm-then-exit flow that
 * finishes every tracked activity. Permission requests report to a single callback, and only when
 * every permission is granted.
 */
package com.normevex.ui.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.zackratos.ultimatebar.UltimateBar;
import com.trycatch.mysnackbar.TSnackbar;
import com.normevex.R;
import com.normevex.ottobus.BusProvider;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity.SplashActivity;
import com.normevex.ui.activity.WelcomeActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.view.X2SnackBar;
import com.normevex.util.ActivityHook;
import com.normevex.util.StatusBarUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {
    public Handler handler = new Handler();
    public TextView toolbar_title;
    public RelativeLayout toolbar_background;
    public TextView toolbar_right;
    public ImageView toolbar_img_right;
    public ImageView toolbar_back;
    /**
     * When true, onCreate applies the immersive status bar and registers with the event bus, and
     * onDestroy unregisters. Set it before onCreate reads it, for example in initBeforeLayout, and
     * keep its value until onDestroy so register and unregister stay paired.
     */
    public boolean initStatuBar = true;

    public UltimateBar ultimateBar;

    private PermissionCallback mPermissionCallback;

    /**
     * Set to true when the exit snackbar is shown or its action is tapped, and back to false when
     * the snackbar is dismissed. While it is true, a back press on HomeActivity exits the app.
     */
    private boolean allowBack = false;

    private boolean hasToolBar = true;

    private boolean isFont = false;

    /**
     * Time in milliseconds at which the exit snackbar was last shown. Back presses within 1000 ms
     * of it are ignored.
     */
    private long lastCurrent = 0;

    public boolean isFont() {
        return isFont;
    }

    public void setFont(boolean font) {
        isFont = font;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityHook.hookOrientation(this);

        super.onCreate(savedInstanceState);
        // Every created screen is added here and removed in onDestroy. The back-press exit and
        // X2Application.getFontActivity both read this list.
        this.getApp().activitys.add(this);

        // Runs before setContentView and before initStatuBar is checked, so a subclass can change
        // that flag here.
        initBeforeLayout();

        setContentView(getLayout());

        if (initStatuBar) {
            ultimateBar = UltimateBar.newImmersionBuilder()
                    .applyNav(false)
                    .build(this);
            ultimateBar.apply();
            ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorHomeBg), ContextCompat.getColor(this, R.color.colorHomeBg));

            StatusBarUtil.setStatusBarMode(this, true);
        }


        // Called before the toolbar lookup, so a subclass can call setHasToolbar(false) here to
        // skip it. With no toolbar, or a layout lacking these ids, the fields stay null and
        // setTitle and setRight do nothing.
        initSupport();
        if (hasToolBar) {
            toolbar_back = findViewById(R.id.toolbar_back);
            toolbar_background = findViewById(R.id.toolbar_background);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_right = findViewById(R.id.toolbar_right);
            toolbar_img_right = findViewById(R.id.toolbar_img_right);
        }

        // Makes sure the application's deferred setup has run before initView and initData depend
        // on it.
        checkInitStates();

        initView();
        initData();

        if (initStatuBar) {
            BusProvider.getInstance().register(this);
        }


    }

    private void checkInitStates() {
        // Splash, welcome and _Dialog screens are skipped. Any other screen calls initBeforeStart
        // while the application's UUID is still empty, which stays true until that method has
        // assigned it.
        if (!(this instanceof SplashActivity) && !(this instanceof WelcomeActivity) && !(this instanceof _Dialog)) {
            if (TextUtils.isEmpty(getApp().UUID)) {
                getApp().initBeforeStart();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fragments read this through their host to know whether the screen is in the foreground.
        isFont = true;

        checkInitStates();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isFont = false;
    }

    @Override
    protected void onDestroy() {

        if (initStatuBar) {
            BusProvider.getInstance().unregister(this);
        }

        getApp().activitys.remove(this);
        super.onDestroy();
    }

    /**
     * Requires the manifest's application class to be X2Application; otherwise this cast throws
     * ClassCastException.
     */
    public X2Application getApp() {
        return (X2Application) getApplication();
    }

    protected abstract void initSupport();

    public abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * With isBaseOnWidth false, AutoSize scales this screen by height, using 667 dp as the design
     * height.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

    protected abstract void updataData();

    /**
     * 在创建View之前进行的操作
     */
    public void initBeforeLayout() {

    }

    /**
     * 给defalt toolbar_layout 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    public void setTitle(int title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    /**
     * 设置defalt toolbar_layout右侧按钮文字
     *
     * @param isShow
     * @param title
     */
    public void setRight(boolean isShow, String title) {
        // Hiding leaves the old text in place; the text is only replaced when isShow is true.
        if (toolbar_right != null) {
            toolbar_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow)
                toolbar_right.setText(title);
        }
    }

    public void setRight(boolean isShow, int title) {
        if (toolbar_right != null) {
            toolbar_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow)
                toolbar_right.setText(title);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public abstract void onClick(View v);

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolBar = hasToolbar;
    }

    /**
     * Screens other than HomeActivity just finish. Example on HomeActivity: a press at 0 ms shows
     * the snackbar and records the time. A press at 600 ms returns early. A press at 1500 ms,
     * while the snackbar is still shown, finds allowBack true, finishes every tracked activity and
     * ends the process.
     */
    @Override
    public void onBackPressed() {
        if (this instanceof HomeActivity) {
            if (!allowBack) {
                if ((System.currentTimeMillis() - lastCurrent) < 1000) return;
                X2SnackBar.make(this)
                        .setState(-1)
                        .setIcon(R.drawable.draw_emoji_error)
                        .setDuration(0)
                        .setText(getString(R.string.public_double_exit))
                        .setAction(getString(R.string.public_exit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                allowBack = true;
                                // Re-entering with allowBack already true skips the snackbar
                                // branch and goes straight to the exit block.
                                onBackPressed();
                            }
                        }).setCallback(new TSnackbar.Callback() {
                    @Override
                    public void onDismissed(TSnackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        allowBack = false;
                    }

                    @Override
                    public void onShown(TSnackbar snackbar) {
                        allowBack = true;
                        super.onShown(snackbar);
                    }
                })
                        .show();

                lastCurrent = System.currentTimeMillis();
            }


            // Runs only when allowBack is true at this point, as set by the shown snackbar or by
            // its action.
            if (allowBack) {
                for (Activity atys : X2Application.getApp().activitys) {
                    atys.finish();
                }
                System.exit(0);
            }

        } else {
            finish();
        }
    }

    /**
     * 申请权限
     *
     * @param permission
     */
    public void requestPermission(String[] permission) {
        // If every permission is already held, the callback fires at once. Otherwise the system
        // request is made with request code 1, and the outcome arrives in
        // onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, permission)) {
            ActivityCompat.requestPermissions(this, permission, 1);
        } else {
            if (mPermissionCallback != null) {
                mPermissionCallback.allPermissionGranted();
            }
        }
    }

    /**
     * requestCode is not checked, so any permission result delivered to this activity can trigger
     * the callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPermissionCallback != null) {
            boolean permissionResult = grantResults.length > 0;
            // All results must be granted for the callback to fire. An empty results array, for
            // example when the request is cancelled, counts as not granted. Nothing is reported on a
            // denial.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED)
                    permissionResult = false;
            }

            if (permissionResult) {
                mPermissionCallback.allPermissionGranted();
            }
        }


    }

    /**
     * Only one listener is held at a time; a later setPermissionCallback replaces the earlier one.
     */
    public interface PermissionCallback {
        void allPermissionGranted();
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.mPermissionCallback = permissionCallback;
    }

    /**
     * 处理意外退出的情况
     *
     * @param savedInstanceState
     */
    public void handleSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * 重置为默认配置，避免系统字体大小影响布局
     *
     * @return
     */
    @Override
    public Resources getResources() {

        // This runs on every getResources call, so any configuration change made to these
        // Resources elsewhere is overwritten with defaults the next time they are fetched.
        Resources resources = super.getResources();

        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }

}
