/*
 * Application class that holds a static instance, the list of live activities and a main-thread
 * Handler, and splits startup into two stages. onCreate does only light work: it applies night
 * mode from the "setting" preferences, sets the static instance, creates the Handler and
 * initialises SettingManager. Everything else runs in initBeforeStart, which BaseActivity calls
 * whenever UUID is empty. That includes assigning UUID, choosing the backend URL, loading asset
 * data, starting the managers, and configuring AutoSize, the X5 web core, the map SDK, crash
 * recovery and Bugly. reStartApp relaunches the app and kills the current process.
 */
package com.normevex.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.ham.sensitivewdfilter.WordFilter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.normevex.constant.BaseConstance;
import com.normevex.manager.AreaManager;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.DeviceMappingManager;
import com.normevex.manager.FuseManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.MessageManager;
import com.normevex.manager.SceneManager;
import com.normevex.manager.SettingManager;
import com.normevex.manager.ShareManager;
import com.normevex.manager.TalkManager;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.RequestUpManager;
import com.normevex.net.socket.SocketManager;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.util.CodeUtil;
import com.normevex.util.FileUtilcll;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import com.zxy.recovery.callback.RecoveryCallback;
import com.zxy.recovery.core.Recovery;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.LogUtils;

public class X2Application extends Application {

    /**
     * Set in onCreate; getApp returns null before that.
     */
    private static X2Application mapp;
    private Logger logger = Logger.getLogger(X2Application.class);
    private CrashReport.UserStrategy strategy;
    /**
     * Empty until initBeforeStart runs; BaseActivity uses this to decide whether to call it.
     */
    public String UUID;
    /**
     * Kept by BaseActivity: each screen is added in its onCreate and removed in its onDestroy, so
     * the list is in creation order.
     */
    public List<Activity> activitys = new ArrayList<>();
    private Handler mHandler;

    public static X2Application getApp() {
        return mapp;
    }

    public Activity getFontActivity() {
        // Returns the most recently added activity. With an empty list this asks for index -1 and
        // throws IndexOutOfBoundsException.
        return activitys.get(activitys.size() - 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Night mode is applied before any activity starts, and defaults to day when isNight was
        // never saved.
        AppCompatDelegate.setDefaultNightMode(setting.getBoolean("isNight", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        mapp = this;

        mHandler = new Handler();

        // Must stay here rather than in initBeforeStart, because witchServer reads SettingManager
        // during that later setup.
        SettingManager.init(this);


    }

    public void initBeforeStart() {
        // UUID is assigned first, so even if a later step throws, BaseActivity finds it non-empty
        // and does not call this method again.
        UUID = CodeUtil.getUniquePsuedoID();

        logger.e(X2Application.class.toString() + " the device uuid is " + UUID);

        closeAndroidPDialog();

        FlowManager.init(this);
        // Set before RequestManager and RequestUpManager are initialised below, so the base URL is
        // already in place when they start.
        BaseConstance.BaseUrl = witchServer();
        initLocalDatabase();
        TalkManager.init(this);
        RequestManager.init();
        RequestUpManager.init();
        MessageManager.init(this);
        LoginManager.init();
        AreaManager.init();
        ShareManager.init();
        FuseManager.init();

        GroupManager.init();
        SceneManager.init();
        DeviceManager.init();
        DeviceMappingManager.init(this);
        // The Handler was created in onCreate on the main thread, so the socket manager receives a
        // main-thread Handler.
        SocketManager.initManager(mHandler);

        ToastUtil.initManager(this);
        // The global default here is width-based scaling; BaseActivity implements CustomAdapt and
        // asks for height-based scaling instead.
        AutoSizeConfig.getInstance().setCustomFragment(false)
                .setExcludeFontScale(false)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                })
                .setLog(false)
                .setUseDeviceSize(true)
                .setBaseOnWidth(true);

        // Must run before configBugly below, because it also builds the strategy that configBugly
        // passes to Bugly. With the order swapped, strategy would still be null.
        initX5WebView();

        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // On a crash, Recovery restores the activity stack with HomeActivity as the main page and
        // passes details to crashsCallback.
        Recovery.getInstance()
                .debug(isDebug(this))
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(HomeActivity.class)
                .recoverEnabled(true)
                .callback(crashsCallback)
                .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .init(this);

        configBugly(isDebug(this));

        // WordFilter is initialised on a separate thread, so this setup, which runs from an
        // activity's onCreate, does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WordFilter.init();
            }
        }).start();

    }

    private void initLocalDatabase() {
        FileUtilcll.readPlaceJsonFromAssets(mapp);
        FileUtilcll.readDeviceCategoryJsonFromAssets(mapp);
    }

    private String witchServer() {
        // Values other than 0 to 3 fall back to this default, the same result as case 0.
        String url = "https://x16.backend.example:12010/";

        switch (SettingManager.getManager().isLastServer()) {
            case 0:
                url = "https://x16.backend.example:12010/";
                break;
            case 1:
                url = "https://test.backend.example:12010/";
                break;
            case 2:
                url = "https://check.backend.example:12010/";
                break;
            case 3:
                url = "https://thrd.backend.example:12010/";
                break;
        }

        // The normevex.server setting points the app at a backend on this machine instead.
        return System.getProperty("normevex.server", url);
    }

    /**
     * bugly 初始化
     *
     * @param isDebug
     */
    private void configBugly(boolean isDebug) {
        // Uses the strategy built in initX5WebView. Both Java and native crash reporting are
        // closed right after this setup.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebug, strategy);
        CrashReport.setAppChannel(getApplicationContext(), "YuOS");
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), isDebug);
        CrashReport.setUserId("1234567");

        CrashReport.closeCrashReport();
        CrashReport.closeNativeReport();
    }

    public Handler getMainHandler() {
        return mHandler;
    }

    /**
     * 初始化WEB内核环境
     */
    private void initX5WebView() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {


            // Adds the X5 web core's crash extra message to Bugly's report under the x5crashInfo
            // key.
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap map = new LinkedHashMap();
                map.put("x5crashInfo", WebView.getCrashExtraMessage(getApplicationContext()));
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Logs each piece of crash information Recovery reports; the Throwable itself is ignored.
     */
    RecoveryCallback crashsCallback = new RecoveryCallback() {
        @Override
        public void stackTrace(String stackTrace) {
            logger.e("exception-Message:" + stackTrace);
        }

        @Override
        public void cause(String cause) {
            logger.e("exception-cause:" + cause);
        }

        @Override
        public void exception(String exceptionClassName, String throwClassName, String throwMethodName, int throwLineNumber) {
            logger.e("exception-ClassName:" + exceptionClassName);
            logger.e("exception-throwClassName:" + throwClassName);
            logger.e("exception-throwMethodName:" + throwMethodName);
            logger.e("exception-throwLineNumber:" + throwLineNumber);
        }

        @Override
        public void throwable(Throwable throwable) {
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean isDebug(Context ctx) {
        // Always false, so Recovery and Bugly are both configured with debug off.
        return false;
    }

    /**
     * 重置为默认配置，避免系统字体大小影响布局
     *
     * @return
     */
    @Override
    public Resources getResources() {

        // Same default-configuration reset as BaseActivity.getResources, applied to the
        // application's Resources on every call.
        Resources resources = super.getResources();

        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }

    /**
     * First makes the PackageParser$Package constructor accessible, then sets ActivityThread's
     * mHiddenApiWarningShown flag to true on the current ActivityThread. Each block catches and
     * prints its own exception, so a class or field missing on a given Android version skips only
     * that block.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reStartApp() {
        // Gets this package's launch intent, starts it with CLEAR_TOP so activities above it are
        // cleared, then kills this process.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
