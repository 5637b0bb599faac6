// Stand-in for the GuideBackgroundColorAnimation library (cn.taurusxi.guidebackgroundcoloranimation): a background that blends between page colours as a ViewPager scrolls.
package cn.taurusxi.guidebackgroundcoloranimation.library;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A view whose background has one colour per pager page and blends from one to the next while the
 * pager scrolls. Each colour change goes to the ColorUpdateListener; the pager's page events are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class ColorAnimationView extends View {

    /**
     * Told each new background colour.
     */
    public interface ColorUpdateListener {
        void onUpdate(int color);
    }

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private List<Integer> mColors = new ArrayList<>();
    private int mPageCount;
    private ColorUpdateListener mColorUpdateListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public ColorAnimationView(Context context) {
        super(context);
    }

    public ColorAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One colour per page, from the first page on; the first is shown at once.
     */
    public void setColors(List<Integer> colors) {
        mColors = colors;
        if (!colors.isEmpty()) {
            setBackgroundColor(colors.get(0));
        }
    }

    /**
     * Follows the pager, which has count pages.
     */
    public void setmViewPager(ViewPager viewPager, int count) {
        mPageCount = count;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateColor(position, positionOffset);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setOnColorUpdate(ColorUpdateListener listener) {
        mColorUpdateListener = listener;
    }

    private void updateColor(int position, float offset) {
        if (mColors.isEmpty()) {
            return;
        }
        int last = Math.min(mPageCount, mColors.size()) - 1;
        int from = mColors.get(Math.max(0, Math.min(position, last)));
        int to = mColors.get(Math.max(0, Math.min(position + 1, last)));
        int color = (Integer) mEvaluator.evaluate(offset, from, to);
        setBackgroundColor(color);
        if (mColorUpdateListener != null) {
            mColorUpdateListener.onUpdate(color);
        }
    }
}
