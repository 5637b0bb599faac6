/*
 * Calls Baidu's reverse geocoding service through a URL supplied per call, since @Url replaces the
 * base URL. The key, output format, coordinate type, location and options go as query parameters,
 * and any left null are omitted.
 */
package com.normevex.net.http.reqmod;

import com.normevex.net.http.bean.result.baidu_location_res;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DynamicApiService {

    @GET
    Call<baidu_location_res> baiduReverseGeocoding(
            @Url String fullUrl,
            @Query("ak") String ak,
            @Query("output") String output,
            @Query("coordtype") String coordtype,
            @Query("location") String location,
            @Query("mcode") String mcode,
            @Query("extensions_poi") String extensionsPoi
    );
}
