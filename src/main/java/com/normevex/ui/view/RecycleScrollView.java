package com.normevex.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView placed inside a ScrollView: it measures itself to the full height of its items, so
 * the outer ScrollView does the scrolling.
 */
public class RecycleScrollView extends RecyclerView {

    public RecycleScrollView(Context context) {
        super(context);
    }

    public RecycleScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest height an AT_MOST spec can carry, so every row is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width keeps the parent's spec. Since the height is effectively unbounded, all rows
        // are laid out at once and none are recycled.
        super.onMeasure(widthSpec, expandSpec);
    }
}
