/*
 * Abstract base fragment that inflates the subclass layout and passes it to initView. It registers
 * with the event bus for the lifetime of that view and unregisters in onDestroyView. Like
 * BaseActivity, it scales by height on a 667 dp design. It reloads data through initData whenever
 * it is shown again after being hidden. It reads the application and the isFont flag from its
 * host, which must be a BaseActivity.
 */
package com.normevex.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normevex.ottobus.BusProvider;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseFragment extends Fragment implements CustomAdapt {

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // from the container.
        View mContentView = inflater.inflate(getLayout(), null);
        initView(mContentView);

        BusProvider.getInstance().register(this);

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

    /**
     * initData runs each time the fragment goes from hidden to shown, and not when it is hidden.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initData();
        }
        super.onHiddenChanged(hidden);
    }

    public boolean isFont() {
        return (((BaseActivity) getActivity()).isFont());
    }
}
