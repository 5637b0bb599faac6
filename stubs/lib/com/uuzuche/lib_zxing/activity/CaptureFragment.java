// Stand-in for the android-zxingLibrary (com.uuzuche.lib_zxing): written from the app's calls; codes are made and read with zxing core.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The scanning screen's fragment. It shows the layout given by
 * {@link CodeUtils#setFragmentArgs(CaptureFragment, int)} (a preview SurfaceView and a
 * ViewfinderView) and keeps the callback for scan results. The camera is a device this stand-in
 * does not drive, so no camera frame is decoded here; images are decoded with
 * {@link CodeUtils#analyzeBitmap(String, CodeUtils.AnalyzeCallback)}.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(requireArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    /**
     * The callback is stored but never called here; the library passes it each scan result from
     * the camera.
     */
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
