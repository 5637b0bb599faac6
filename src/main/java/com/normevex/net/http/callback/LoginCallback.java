package com.normevex.net.http.callback;

import com.normevex.net.http.bean.result.login_res;

import retrofit2.Call;

public interface LoginCallback {
    /**
     * 登陆成功后的回调函数
     */
    void onSuccess(login_res rsp);
    void onFailed(int flag, String description);
    void onTimeOut();
    void onError(Call call);
}
