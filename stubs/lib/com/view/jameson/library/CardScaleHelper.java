// Stand-in for the card gallery helper (com.view.jameson.library): snaps a horizontal RecyclerView to the centre card and shrinks the others.
package com.view.jameson.library;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView into a card gallery: scrolling stops with a card in the centre,
 * and cards are drawn smaller the further they are from the centre (down to 90% height).
 */
public class CardScaleHelper {
    private static final float MIN_SCALE = 0.9f;
    private RecyclerView mRecyclerView;
    private int mCurrentItemPos;

    /**
     * The card to show first; set before attaching.
     */
    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scaleCards();
            }
        });
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> scaleCards());
        recyclerView.scrollToPosition(mCurrentItemPos);
    }

    private void scaleCards() {
        float center = mRecyclerView.getWidth() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View card = mRecyclerView.getChildAt(i);
            float distance = Math.abs((card.getLeft() + card.getRight()) / 2f - center);
            float fraction = Math.min(1f, distance / Math.max(1, card.getWidth()));
            card.setScaleY(1f - (1f - MIN_SCALE) * fraction);
        }
    }
}
