/*
 * Abstract base fragment with the same view, bus and sizing lifecycle as BaseFragment, plus
 * device-state fields and a bus subscriber that drives a progress dialog. isInit turns true once
 * onCreateView has built the view. mMultiInfo is left for subclasses to fill through setMultiInfo,
 * and mStatus starts as a fresh DeviceStatus. Device events arrive only while the view exists,
 * because bus registration spans onCreateView to onDestroyView.
 */
package com.normevex.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.bean.DeviceStatus;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseOneKeyFragment extends Fragment implements CustomAdapt {
    /**
     * Holds the single progress dialog this fragment may show; it is replaced on each event with
     * code 114.
     */
    private SweetAlertDialog swtDialog;

    public boolean isInit = false;
    public multi_info_res.MultiInfo mMultiInfo;
    public DeviceStatus mStatus = new DeviceStatus();

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    public abstract void setMultiInfo(multi_info_res.MultiInfo multiInfo);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = inflater.inflate(getLayout(), null);
        initView(mContentView);

        BusProvider.getInstance().register(this);

        // Set only after initView and bus registration. This class never resets it, so it stays
        // true after the view is destroyed.
        isInit = true;
        return mContentView;
    }

    @Override
    public void onDestroyView() {

        BusProvider.getInstance().unregister(this);

        super.onDestroyView();
    }

    public X2Application getApp() {
        return ((BaseActivity) getActivity()).getApp();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void updateData() {
    }

    public void onClick(View view) {
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initData();
        }
        super.onHiddenChanged(hidden);
    }

    public boolean isFont() {
        return (((BaseActivity) getActivity()).isFont());
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 114 opens a waiting dialog and codes 115 and 116 close it; any other code is
        // ignored.
        switch (event.getCode()) {
            case 114:
                // A dialog that is already showing is closed first, so repeated 114 events leave
                // one dialog on screen rather than stacking them.
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_waiting));
                swtDialog.show();
                break;
            case 115:
            case 116:
                // Dismiss is called whenever a dialog exists, even if it is no longer showing.
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;
        }
    }
}
