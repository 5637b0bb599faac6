package com.normevex.net.http;

import com.normevex.constant.BaseConstance;
import com.normevex.net.http.reqmod.DynamicApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for calls to outside hosts by full URL. Their client has no host-rewriting
 * interceptor, so requests go to the URL given at call time.
 */
public class ApiClient {

    private static DynamicApiService dynamicDataService;

    /**
     * The service is built on first use. Its base URL is only Retrofit's required default; every
     * method passes its full URL.
     */
    public static synchronized DynamicApiService getDynamicDataService() {
        // Synchronized, so concurrent first calls build only one service.
        if (dynamicDataService == null) {
            // Connect, read and write each give up after 8 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .writeTimeout(8, TimeUnit.SECONDS)
                    .build();
            // BaseConstance.BaseUrl is read only once, here, so a later server change never
            // reaches this service; its calls pass full URLs anyway.
            dynamicDataService = new Retrofit.Builder()
                    .baseUrl(BaseConstance.BaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(DynamicApiService.class);
        }
        return dynamicDataService;
    }
}
