package com.normevex.net.http.callback;

import com.normevex.ui.bean.DeviceCategoryEntity;

import java.util.List;

public interface DeviceCategorysCallback {
    void onSuccess(List<DeviceCategoryEntity> bean);

    void onFailed();

    void onTimeOut();
}
