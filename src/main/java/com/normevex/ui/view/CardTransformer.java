package com.normevex.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages one full step or more from the centre keep 0.8 alpha; the current page is fully opaque,
 * and pages in between blend linearly by distance.
 */
public class CardTransformer implements ViewPager.PageTransformer{

    private static final float MIN_ALPHA = 0.8f;

    private static final float MAX_ALPHA = 1.0f;

    /**
     * 实现透明度的方法
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(MIN_ALPHA);
        } else if (position == 0) { // [0]
            // This page is the current page.
            page.setAlpha(MAX_ALPHA);
        } else if (position <= 1) { // [-1,1]
            // Fade the page as it moves away from the center
            page.setAlpha(MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * (1 - Math.abs(position)));
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(MIN_ALPHA);
        }
    }
}
