package com.normevex.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Home banner: a horizontal, page-snapping list of the adapter's items that moves on to the next
 * page every few seconds and wraps round after the last one.
 */
public class BannerLayout extends FrameLayout {

    /**
     * In milliseconds.
     */
    private static final long AUTO_PLAY_INTERVAL = 4000;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    /**
     * Index of the page in view; the timer advances from here.
     */
    private int mCurrent = 0;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            // With zero or one item the chain stops rescheduling itself. A later setAdapter or
            // re-attach starts it again.
            if (adapter == null || adapter.getItemCount() <= 1) {
                return;
            }
            // Wraps round: with 3 items, page 2 goes to 0, and the smooth scroll travels back
            // across every page.
            mCurrent = (mCurrent + 1) % adapter.getItemCount();
            mRecyclerView.smoothScrollToPosition(mCurrent);
            // The runnable reposts itself. startPlay removes it before posting, so only one chain
            // ever runs.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // After a swipe the page that snapped into place becomes the current one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If no page is fully visible, mCurrent keeps its old value.
                    int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION) {
                        mCurrent = first;
                    }
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // New data starts from the first page.
        mCurrent = 0;
        startPlay();
    }

    /**
     * Restarts the timer; it runs only while the banner is attached to a window.
     */
    private void startPlay() {
        removeCallbacks(mAutoPlay);
        // Before attachment there is no window token; onAttachedToWindow starts the timer then.
        if (getWindowToken() != null) {
            postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so that no pending step runs on a detached view.
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    /**
     * Reports taps on a banner page; the adapter calls it with the page's index.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
