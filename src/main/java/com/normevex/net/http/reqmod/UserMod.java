/*
 * Declares the Retrofit endpoints for accounts: login, profile read and update, password change,
 * SMS verification codes, socket configuration lookup, app version check, friend relations and
 * sorting. The calls span the api-user, api-sms and api-device services, and each returns an
 * unsent Call.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.UserTable;
import com.normevex.net.http.bean.FilterBean;
import com.normevex.net.http.bean.request.changePw_req;
import com.normevex.net.http.bean.request.host_req;
import com.normevex.net.http.bean.request.login_req;
import com.normevex.net.http.bean.request.sort_req;
import com.normevex.net.http.bean.request.verify_req;
import com.normevex.net.http.bean.result.data_boolean_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.friends_get_res;
import com.normevex.net.http.bean.result.host_res;
import com.normevex.net.http.bean.result.login_res;
import com.normevex.net.http.bean.result.user_info_res;
import com.normevex.net.http.bean.result.version_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserMod {
    @POST("api-user/login")
    Call<login_res> login(@Body login_req mLogin_req);

    @GET("api-user/users/{id}")
    Call<user_info_res> getUserInfo(@Path("id") String userId);

    /**
     * All three values are path segments, so Retrofit URL-encodes each one and throws while
     * building the request if any is null.
     */
    @GET("api-sms/verify_codes/{businessType}/{contact}/{verifyCode}")
    Call<data_boolean_res> verifyCode(@Path(value = "businessType") String businessType,
                                      @Path(value = "contact") String contact,
                                      @Path(value = "verifyCode") String verifyCode);

    @POST("api-user/users/changePwd")
    Call<data_object_res> changePwd(@Body changePw_req mChangePw_req);

    @POST("api-sms/verify_codes")
    Call<data_boolean_res> verify(@Body verify_req mVerify_req);

    /**
     * getHost and getHostManual send the same host_req body and expect host_res, differing only in
     * endpoint: socket_configs versus cutoverArea.
     */
    @POST("api-user/users/{id}/socket_configs")
    Call<host_res> getHost(@Path(value = "id") String userId,
                           @Body host_req mHost_req);

    @POST("api-user/users/{id}/cutoverArea")
    Call<host_res> getHostManual(@Path(value = "id") String userId,
                                 @Body host_req mHost_req);

    @PUT("api-user/users/{id}")
    Call<data_boolean_res> changeUserInfo(@Path("id") String userId, @Body UserTable _UserTable);


    /**
     * clientType goes into the path, e.g. 1 yields api-user/sys/appVersion/1.
     */
    @GET("api-user/sys/appVersion/{clientType}")
    Call<version_res> verifyVersion(@Path(value = "clientType") int clientType);

    @POST("api-user/users/customize")
    Call<user_info_res> getFilterUserInfo(@Body FilterBean mFilterBean);

    /**
     * page and limit are always sent, while a null keyword is left out of the query.
     */
    @GET("api-device/users/{userId}/relations")
    Call<friends_get_res> getFriendList(@Path("userId") String userId,
                                        @Query("keyword") String keyword,
                                        @Query("page") int page, @Query("limit") int limit);

    /**
     * Posts to the same relations path that getFriendList reads, and the reply is parsed as the
     * list response type.
     */
    @POST("api-device/users/{userId}/relations")
    Call<friends_get_res> addFriend(@Path("userId") String userId,
                                    @Body friends_get_res.AddFriendBean mAddFriendBean);

    @POST("api-user/base/users/{userId}/sort")
    Call<data_object_res>sort(@Path("userId") String userId,
                              @Body sort_req req);
}
