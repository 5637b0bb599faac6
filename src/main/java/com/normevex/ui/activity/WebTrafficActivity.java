/*
 * Hosts an X5 WebView page for one gateway and, after each page finishes loading, passes the
 * logged-in user, the gateway id and a server code into the page's JavaScript. The static
 * startActivity puts the gateway id in the intent and initSupport reads it back. initView builds
 * the Referer header map and the error view, then configures the WebView, which also starts the
 * first load. The WebViewClient handles every navigation itself: http and https links reload with
 * the same headers, and payment and download URLs go to other apps through intents. Otto events
 * refresh user info or reload the page, and the chrome client moves fullscreen video into a
 * separate container in landscape.
 */
package com.normevex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.X5WebView;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WebTrafficActivity extends BaseActivity implements View.OnClickListener{

    Logger logger= Logger.getLogger(WebTrafficActivity.class);
    /**
     * Intent extra key: startActivity writes the gateway id under it and initSupport reads it.
     */
    private static String GATEWAY_ID="GATEWAYID";
    private X5WebView webView;
    private FrameLayout video_fullView;// 全屏时视频加载view
    private View xCustomView;
    private RelativeLayout webParentView;
    private Toolbar toolbar;
    /**
     * Saved by onShowCustomView and called by onHideCustomView to tell the engine the video view
     * has been removed.
     */
    private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
    private NumberProgressBar progurl;
    private Handler handler= new Handler();
    private View mErrorView;
    /**
     * Headers sent with every loadUrl in this class; it holds only Referer, and webViewSetting
     * also uses that value as a base URL, so the map must be filled before webViewSetting runs.
     */
    private Map<String,String> extraHeaders;
    private final String url="http://test.example/H5/trafficcard/index.html";
    /**
     * Base delay in milliseconds; onPageStarted adds 1000, so the progress state is cleared 3000
     * ms after a page starts, even if it has not finished.
     */
    private long timeout=2000;
    /**
     * Set false by showProgress and true by removeProgress.
     */
    private boolean isVisiable=false;
    private String gatewayId;
    public WebTrafficActivity() {
    }



    //加载超时3S自动取消进度条。
    Runnable checkTimeout = new Runnable() {
        // Posted from onPageStarted, so it runs once per started page, after the delay above.
        @Override
        public void run() {
            removeProgress();
        }
    };

    /**
     * The gateway id may be null or "0"; runInit then leaves the gateway segment out of the value
     * sent to the page.
     */
    public static void startActivity(BaseActivity activity,String gatewayId){
        Intent intent= new Intent(activity,WebTrafficActivity.class);
        intent.putExtra(GATEWAY_ID,gatewayId);
        activity.startActivity(intent);
    }


    private void initHardwareAccelerate() {
        //开启硬件加速
        try {
            // Build.VERSION.SDK holds the API level as a string; any exception is swallowed and
            // the window keeps its default acceleration.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_web;
    }
    @Subscribe
    public void LoginEvent(LoginEvent event){
        int code=event.getCode();
        // Only codes -3 and -4 react. History is cleared so back cannot return to pages from
        // before the event, and the reload ends in onPageFinished, which calls runInit with the
        // user info read afresh.
        switch (code){
            case -4:
            case -3:
                webView.clearHistory();
                webView.loadUrl(url,extraHeaders);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initSupport() {
        gatewayId= getIntent().getStringExtra(GATEWAY_ID);
    }


    @Override
    protected void initView() {
        extraHeaders = new HashMap<String,String>();
        extraHeaders.put("Referer","http://test.example");
        video_fullView = (FrameLayout)findViewById(R.id.video_fullView);
        initHardwareAccelerate();
        // Inflated before any load starts, so showErrorPage always has a view to insert.
        initErrorPage();
        progurl=(NumberProgressBar)findViewById(R.id.progUrl);
        webView= (X5WebView) findViewById(R.id.webSerch);
        // The parent is kept so showErrorPage can replace the WebView's content area with the
        // error view.
        webParentView=(RelativeLayout)webView.getParent();
        //配置
        webViewSetting();


    }

    @SuppressLint("JavascriptInterface")
    private void webViewSetting() {
        //网页设置
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置是否允许js的调用
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setAllowFileAccess(true); //允许访问文件
        settings.setDomStorageEnabled(true);//开启本地dom存储

        // The video parameters are sent only when the X5 extension object exists; otherwise this
        // step is skipped.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏；不设置默认false，
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗； 不设置默认true，
            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放； 不设置默认：1

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // Page scripts can call AndroidJSBridge.goHome() to close this activity.
        webView.addJavascriptInterface(new JsInterface(), "AndroidJSBridge");
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(xwebchromeclient);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showProgress("页面加载中");
                handler.postDelayed(checkTimeout,timeout+1000);

            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                removeProgress();
                // Runs after every finished page, including those loaded through
                // shouldOverrideUrlLoading, so the page's getTrafficCard function receives the
                // user, gateway and server value each time.
                runInit();

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // From API 23 on, errors go to the request-based overload below, so returning here
                // keeps a failure from being handled twice.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                showErrorPage();
                removeProgress();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only main-frame failures swap in the error page; a failed image or script leaves
                // the loaded page in place.
                if (request.isForMainFrame()) {
                    showErrorPage();
                    removeProgress();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                // The two payment URL prefixes open through a plain ACTION_VIEW intent; if
                // starting it throws, for example when no app handles the scheme, a toast is shown
                // instead.
                if (s.startsWith("alipays://platformapi/startApp?") || s.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(s);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.getManager().showShort("未检测到客户端1，请安装后重试");
                    }
                } else if (s.contains("platformapi/startapp")) {
                    //支付宝H5网页支付
                    try {
                        // Parses an intent: style URI. Clearing the component and selector means
                        // the intent can only resolve by matching a browsable activity, not by
                        // naming one directly.
                        Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e1) {
                        ToastUtil.getManager().showShort("未检测到客户端2，请安装后重试");
                    }

                } else if (Build.VERSION.SDK_INT > 23 && s.contains("platformapi") && s.contains("startapp")) {
                    //支付宝H5网页支付
                    try {
                        // Reached only on API above 23, when the URL contains both words but not
                        // the exact substring "platformapi/startapp", e.g.
                        // "platformapi?x=startapp".
                        Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e1) {
                        ToastUtil.getManager().showShort("未检测到客户端3，请安装后重试");
                    }

                } else if (s.contains("download")) {
                    // 直接下载
                    Uri uri = Uri.parse(s);
                    // Any URL that contains "download" anywhere is handed to whatever app handles
                    // ACTION_VIEW for it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    WebTrafficActivity.this.startActivity(intent);
                } else {
                    // All other URLs: http and https reload with extraHeaders so the Referer
                    // header goes along; any other scheme is ignored.
                    String scheme = Uri.parse(s).getScheme();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        webView.loadUrl(s, extraHeaders);
                    }
                }

                // Returning true on every path stops the WebView from navigating on its own, so
                // each link is handled only by the branches above.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }


        });
        webView.clearHistory();
        // History is cleared first, then an empty document is loaded with the Referer value as its
        // base URL, and only then is the real page requested with the headers.
        webView.loadDataWithBaseURL(extraHeaders.get("Referer"),null, "text/html", "UTF-8", null);
        webView.loadUrl(url,extraHeaders);

    }
    private void runNative(String mothod,String value,ValueCallback<String> callback){
        // 转义参数，避免破坏 JS 字符串
        String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
        // Builds a call such as getTrafficCard("42-7-test"); the callback receives the script's
        // result as a string.
        webView.evaluateJavascript("javascript:"+mothod+"(\""+safeValue+"\")",callback);

    }
    private void initErrorPage() {
        // The null check makes repeated calls reuse the first inflated view.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.layout_load_error, null);
            TextView txtfresh = (TextView) mErrorView.findViewById(R.id.txtrefrush);
            TextView txtfreshclose=(TextView)mErrorView.findViewById(R.id.txtclose);
            txtfresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            txtfreshclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing goes through onBackPressed, so it first leaves fullscreen video or
                    // steps back in history before the activity finishes.
                    WebTrafficActivity.this.onBackPressed();
                }
            });
        }
    }

    private void showErrorPage() {
        // Removes every child, the WebView included, then adds the error view at index 0 to fill
        // the parent.
        webParentView.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, layoutParams);
    }
    public void showProgress(String text){
        this.isVisiable=false;
    }
    public void removeProgress(){
        this.isVisiable=true;
    }

    @Override
    public void onClick(View view) {

    }
    private WebChromeClient xwebchromeclient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (toolbar != null && Build.VERSION.SDK_INT >= 21) {
                toolbar.setSubtitle(s);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // The bar hides at 100. Values from 41 to 99 also make the WebView visible while the
            // bar stays shown.
            progurl.setProgress(i);
            if (i == 100) {
                progurl.setVisibility(View.GONE);
            } else {
                if (i > 40)
                    webView.setVisibility(View.VISIBLE);
                progurl.setVisibility(View.VISIBLE);
            }
        }




        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
            setFullScreen();
            webView.setVisibility(View.INVISIBLE);
            // Only one custom view is kept: a second request while one is shown is refused at once
            // through its own callback.
            if (xCustomView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                view.setVisibility(View.VISIBLE);
                video_fullView.addView(view);
                xCustomView = view;
                xCustomView.setVisibility(View.VISIBLE);
                xCustomViewCallback = customViewCallback;
                video_fullView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Does nothing when no video is shown, so hideCustomView can be called even when no
            // custom view is up.
            if (xCustomView == null)
                return;
            quitFullScreen();
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            // The engine is told only after the view has left the container and the container is
            // hidden.
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);

        }
    };
    public boolean inCustomView() {
        return (xCustomView != null);
    }
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
        // quitFullScreen already sets portrait when a video is shown; this line also sets it when
        // onHideCustomView returned early.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    //全屏显示
    private void setFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏设置
        hideNavigationBar();
    }
    private void quitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏设置
        showNavigationBar();
    }

    /**
     * 隐藏底部虚拟导航
     */
    protected void hideNavigationBar() {
        // API 12 to 18 take the older call. From API 19, immersive sticky mode hides the bars, and
        // they return only briefly after a swipe.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // hide navigation bar
        }

    }
    /**
     * 显示底部虚拟导航
     */
    private void showNavigationBar() {
        // View.VISIBLE is 0, so this clears every flag set by hideNavigationBar.
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
    }


    @Override
    protected void updataData() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Sends "user-gateway-server": userId "42", gatewayId "7" and server 1 give "42-7-test". With
     * no user, gateway "0" and server 0, the value is "0-x16".
     */
    private void runInit() {
        UserTable userTable= LoginManager.getManager().readUserInfo();
        final StringBuilder sb= new StringBuilder();
        if(userTable==null){
            sb.append("0");
        }else{
            if(TextUtils.isEmpty(userTable.userId)){
                sb.append("0");
            }else{
                sb.append(userTable.userId);
            }
        }
        // The gateway segment is left out when the id is null, empty or "0".
        if(!TextUtils.isEmpty(gatewayId)&&!"0".equals(gatewayId)){
            sb.append("-");
            sb.append(gatewayId);
        }

        sb.append("-");
        sb.append(getServerCode());
        runNative("getTrafficCard",sb.toString(),new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Logs both the sent value and the script's result at error level.
                logger.e("h5#getTrafficCard："+"run:"+sb.toString()+",return:"+s);
            }
        });
    }
    private String getServerCode() {
        // Any value other than 0 to 3 keeps the default "x16".
        int server = SettingManager.getManager().isLastServer();
        String serverCode = "x16";
        switch (server) {
            case 0:
                serverCode = "x16";
                break;
            case 1:
                serverCode = "test";
                break;
            case 2:
                serverCode = "check";
                break;
            case 3:
                serverCode = "thrd";
                break;
        }
        return serverCode;
    }

    /**
     * Methods here run when page scripts call the bridge registered in webViewSetting.
     */
    public class JsInterface{
        @JavascriptInterface
        public void goHome(){
            finish();
        }

    }

    @Override
    public void onBackPressed() {

        // Back first exits fullscreen video, then steps back in WebView history, and only then
        // falls back to the default behavior.
        if (inCustomView()) {
            hideCustomView();
            return;
        }
        if(webView!=null&&webView.canGoBack()){
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
    @Subscribe
    public void SocketEvent(SocketEvent event){
        int code= event.getCode();
        // Only code 2 reacts, by requesting fresh user info.
        if(code==2){
            LoginManager.getManager().getUserInfo();
        }

    }
    @Subscribe
    public void UserEvent(UserEvent event){
        switch (event.getCode()){
            // Code 1 refreshes the area list and reloads the page from the start; code 16 only
            // requests fresh user info.
            case 1:
                AreaManager.getManager().getAreaList();
                webView.clearHistory();
                webView.loadUrl(url,extraHeaders);
                break;
            case 16:
                LoginManager.getManager().getUserInfo();

                break;
        }
    }
}
