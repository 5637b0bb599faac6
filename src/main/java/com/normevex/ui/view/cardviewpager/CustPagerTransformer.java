package com.normevex.ui.view.cardviewpager;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Controls the animations for swiping and scrolling of the ViewPager
 */
public class CustPagerTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.7f;

    public CustPagerTransformer(Context context) {
    }

    @Override
    public void transformPage(View view, float position) {
        // Every page at or left of one page to the right scales with distance from the centre,
        // including pages further left than -1.
        if (position <= MAX_SCALE) {
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = 1 - Math.abs(position);
            // Scale runs linearly from 1.0 at the centre to 0.7 one page away; at position 0.5 it
            // is 0.7 + 0.5 * 0.3 = 0.85.
            float scale = MIN_SCALE + scaleFactor * (MAX_SCALE - MIN_SCALE);

            view.setScaleX(scale);
            // Shift neighbouring pages slightly toward the centre
            if (position > 0) {
                // The shift is only about two pixels, toward the centre on each side.
                view.setTranslationX(-scale * 2);
            } else if (position < 0) {
                view.setTranslationX(scale * 2);
            }
            view.setScaleY(scale);
        } else {
            // Pages further to the right keep the minimum scale
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
