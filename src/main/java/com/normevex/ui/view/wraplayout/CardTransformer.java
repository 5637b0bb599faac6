/*
 * A ViewPager page transformer that enlarges the centered page to 1.2× and shrinks its neighbours
 * toward 0.9×, nudging side pages slightly toward the center.
 */
package com.normevex.ui.view.wraplayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义切换动画
 *
 */
public class CardTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View page, float position) {
        // Every page at or left of one page to the right gets the interpolated scale. Pages
        // farther right are held at MIN_SCALE.
        if (position <= 1) {
            // Scale falls linearly with distance: position 0 gives 1.2, 0.5 gives 0.5 × 0.3 + 0.9
            // = 1.05, and 1 gives 0.9.
            float scale = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            page.setScaleX(scale);

            if(position > 0){
                // The shift is only a couple of pixels; at scale 1.05 a right-side page moves 2.1
                // px left.
                page.setTranslationX(-scale * 2);
            }else if(position < 0){
                page.setTranslationX(scale * 2);
            }
            page.setScaleY(scale);
        } else {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
