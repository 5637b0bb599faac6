// Stand-in for the SmartRefreshLayout library 1.1.x (com.scwang.smartrefresh): a pull-to-refresh container written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (usually a list). Pulling down while the content is at its top, past 60 dp,
 * starts a refresh; pulling up while it is at its end starts a load-more. A refresh shows the header
 * (a BezierCircleHeader from the layout, or one added here) and a load-more a spinner at the bottom
 * until {@link #finishRefresh()} / {@link #finishLoadMore()}. Only one of them runs at a time.
 * Load-more is enabled by setting its listener, unless {@link #setEnableLoadMore(boolean)} said
 * otherwise.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;
    private int state = IDLE;
    private View header;
    private View footer;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only a BezierCircleHeader child is taken as the header; the library accepts any
            // child that is a refresh header.
            if (getChildAt(i) instanceof BezierCircleHeader) {
                header = getChildAt(i);
            }
        }
        if (header == null) {
            header = new BezierCircleHeader(getContext());
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // The load-more footer is a plain ProgressBar, shown and hidden as a whole rather than one
        // of the library's footer views, and no other footer can be set.
        footer = new ProgressBar(getContext());
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByCaller = true;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != IDLE) {
            return false;
        }
        state = REFRESHING;
        showIndicator(header);
        post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the header is hidden at once, where the library shows a
        // finish state and animates the header closed.
        if (state == REFRESHING) {
            state = IDLE;
            hideIndicator(header);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            hideIndicator(footer);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull(event.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        float pulled = (event.getY() - downY) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(event.getY() - downY)) {
                    dragging = true;
                }
                if (dragging && content != null) {
                    // Only the content moves, at half the finger distance; the header stays hidden
                    // until release, unlike the library, which reveals it as the content is
                    // pulled.
                    content.setTranslationY(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        release(pulled);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPull(float dy) {
        if (state != IDLE) {
            return false;
        }
        View content = content();
        if (dy > touchSlop) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1));
        }
        if (dy < -touchSlop) {
            return enableLoadMore && (content == null || !content.canScrollVertically(1));
        }
        return false;
    }

    private void release(float pulled) {
        if (pulled >= triggerDistance && enableRefresh) {
            state = REFRESHING;
            showIndicator(header);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (pulled <= -triggerDistance && enableLoadMore) {
            state = LOADING;
            showIndicator(footer);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    /** The wrapped view: the first child that is neither the header nor the load-more spinner. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void showIndicator(View indicator) {
        if (indicator != null) {
            indicator.setVisibility(VISIBLE);
            indicator.bringToFront();
        }
    }

    private void hideIndicator(View indicator) {
        if (indicator != null) {
            indicator.setVisibility(GONE);
        }
    }
}
