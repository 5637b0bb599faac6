/*
 * Follows the same layout as RequestManager but has its own client, its own singleton and a single
 * upload service proxy, so refreshing one manager leaves the other's Retrofit untouched.
 * getPartFromPath turns a file path into a multipart form part whose body reports through an
 * UploadCallback. init must run before get returns anything but null. After a base path change,
 * refrushBaseUrl must be called and the proxy fetched again.
 */
package com.normevex.net.http;

import com.normevex.constant.BaseConstance;
import com.normevex.net.http.callback.UploadCallback;
import com.normevex.net.http.callback.UploadRequestBody;
import com.normevex.net.http.reqmod.FuseUploadMod;
import com.normevex.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestUpManager {
    /**
     * Connect, read and write may each wait up to 300 seconds, rather than the 8 seconds of
     * RequestManager's client.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new BaseUrlInterceptor())
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();

    private FuseUploadMod _upload;

    private Retrofit sRetrofit;

    private Logger logger =  Logger.getLogger(RequestUpManager.class);
    private static RequestUpManager mManager;

    private RequestUpManager() {
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        _upload = sRetrofit.create(FuseUploadMod.class);
    }
    public static RequestUpManager init(){
        if (mManager==null) {
            mManager = new RequestUpManager();
        }
        return mManager;
    }
    public static RequestUpManager get(){
        return mManager;
    }

    public RequestUpManager refrushBaseUrl(){
        sRetrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Replaces the proxy; one fetched before this call keeps the old Retrofit and its base
        // path.
        _upload = sRetrofit.create(FuseUploadMod.class);
        return this;
    }

    //重置baseUrl
    private static HttpUrl getUrl() {
        return HttpUrl.parse(BaseConstance.BaseUrl);
    }

    public FuseUploadMod UploadInterface() {
        return _upload;
    }

    public Retrofit Retrofit() {
        return sRetrofit;
    }



    /**
     * No file content is read here: the File is wrapped in a multipart/form-data body whose bytes
     * are read when the request is written, then in UploadRequestBody with the path and callback.
     * The part is always named file and labelled avatar.png, whatever the source file is called.
     */
    public MultipartBody.Part getPartFromPath(String filePath, UploadCallback callback) {
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        UploadRequestBody custom_BODY = new UploadRequestBody(-1, filePath, requestFile, callback);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "avatar.png", custom_BODY);
        return part;
    }


    /**
     * 拦截器， 重置baseUrl
     */
    public static class BaseUrlInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl oldUrl = request.url();
            Request.Builder builder = request.newBuilder();
            //设置header
            builder.addHeader("lang", "zh-cn");
            // BaseUrl is parsed per request, so scheme, host and port follow its latest value
            // while path and query come from the original request.
            HttpUrl baseUrl = getUrl();
            //从request中获取原有的HttpUrl实例oldHttpUrl,再通过其中的方法,产生newHttpUrl
            HttpUrl newHttpUrl = oldUrl.newBuilder()
                    .scheme(baseUrl.scheme())  //更换网络协议
                    .host(baseUrl.host())  //更换主机名
                    .port(baseUrl.port())//更换端口
                    .build();
            //重建这个request，通过builder.url(newFullUrl).build()；
            //然后再通过request()的方法返回出来
            return chain.proceed(builder.url(newHttpUrl).build());
        }
    }

}
