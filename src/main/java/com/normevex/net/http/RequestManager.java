/*
 * Builds one Retrofit instance over a shared OkHttpClient and hands out service proxies created
 * from it for seven request interfaces. init creates the single instance on its first call, and
 * get only returns it, so get yields null until init has run. Every request passes through
 * BaseUrlInterceptor. It adds a lang header and swaps the scheme, host and port for those of
 * BaseConstance.BaseUrl, read at send time. refrushBaseUrl rebuilds the Retrofit instance and all
 * proxies from the current BaseUrl, so callers should fetch proxies again afterwards.
 */
package com.normevex.net.http;

import com.normevex.constant.BaseConstance;
import com.normevex.net.http.reqmod.AreaMod;
import com.normevex.net.http.reqmod.DeviceMod;
import com.normevex.net.http.reqmod.FuseMod;
import com.normevex.net.http.reqmod.GroupMod;
import com.normevex.net.http.reqmod.SceneMod;
import com.normevex.net.http.reqmod.ShareMod;
import com.normevex.net.http.reqmod.UserMod;
import com.normevex.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {
    /**
     * Static, so every Retrofit built by this class, including rebuilt ones, shares this
     * interceptor and the 8-second connect, read and write limits.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BaseUrlInterceptor())
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();

    /**
     * Each proxy is replaced by refrushBaseUrl; a reference taken earlier keeps its old Retrofit,
     * though its host still follows BaseUrl through the interceptor.
     */
    private UserMod _user;
    private AreaMod _area;
    private DeviceMod _device;
    private GroupMod _group;
    private SceneMod _scene;
    private ShareMod _share;
    private FuseMod _fuse;

    private Retrofit sRetrofit;

    private Logger logger =  Logger.getLogger(RequestManager.class);
    private static RequestManager mManager;

    private RequestManager() {
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        _user = sRetrofit.create(UserMod.class);
        _area = sRetrofit.create(AreaMod.class);
        _device = sRetrofit.create(DeviceMod.class);
        _group = sRetrofit.create(GroupMod.class);
        _scene = sRetrofit.create(SceneMod.class);
        _share = sRetrofit.create(ShareMod.class);
        _fuse = sRetrofit.create(FuseMod.class);
    }

    public static RequestManager init(){
        if (mManager==null) {
            mManager = new RequestManager();
        }
        return mManager;
    }
    public static RequestManager get(){
        return mManager;
    }
    /**
     * Reads BaseConstance.BaseUrl again, so the path part of a changed base URL, which the
     * interceptor does not rewrite, takes effect only after this call.
     */
    public RequestManager refrushBaseUrl(){
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        _user = sRetrofit.create(UserMod.class);
        _area = sRetrofit.create(AreaMod.class);
        _device = sRetrofit.create(DeviceMod.class);
        _group = sRetrofit.create(GroupMod.class);
        _scene = sRetrofit.create(SceneMod.class);
        _share = sRetrofit.create(ShareMod.class);
        _fuse = sRetrofit.create(FuseMod.class);
        return this;
    }

    //重置baseUrl
    private static HttpUrl getUrl() {
        // Parsed on each intercepted request rather than cached, so a new BaseUrl applies from the
        // next call on.
        return HttpUrl.parse(BaseConstance.BaseUrl);
    }

    public UserMod UserInterface() {
        return _user;
    }
    public AreaMod AreaInterface() {
        return _area;
    }
    public GroupMod GroupInterface() {
        return _group;
    }
    public DeviceMod DeviceInterface() {
        return _device;
    }
    public FuseMod FuseInterface() {
        return _fuse;
    }
    public SceneMod SceneInterface() {
        return _scene;
    }
    public ShareMod ShareInterface() {
        return _share;
    }

    public Retrofit Retrofit() {
        return sRetrofit;
    }


    /**
     * 拦截器， 重置baseUrl
     */
    public static class BaseUrlInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl oldUrl = request.url();
            // addHeader appends, so a request that already carries lang is sent with a second
            // value.
            Request.Builder builder = request.newBuilder();

            //设置header
            builder.addHeader("lang", "zh-cn");
            HttpUrl baseUrl = getUrl();
            //从request中获取原有的HttpUrl实例oldHttpUrl,再通过其中的方法,产生newHttpUr
            HttpUrl newHttpUrl = oldUrl.newBuilder()
                    .scheme(baseUrl.scheme())  //更换网络协议
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .build();

            return chain.proceed(builder.url(newHttpUrl).build());
        }
    }
}
