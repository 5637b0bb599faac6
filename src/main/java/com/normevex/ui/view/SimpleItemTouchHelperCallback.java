/*
 * Routes ItemTouchHelper drag and swipe gestures on a RecyclerView to an ItemTouchHelperAdapter.
 * Vertical drag and, when allowed, a left swipe are enabled. Each callback asks the adapter first
 * through canMove or canDelete, and forwards the move, delete, selection or clear event only when
 * that check passes.
 */
package com.normevex.ui.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down drag is always offered, but the swipe flags are 0 unless canDelete is true,
        // so rows can only be swiped left when deleting is allowed.
        return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP,
                mAdapter.canDelete() ? ItemTouchHelper.LEFT : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (mAdapter.canMove()) {
            mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returns true even when canMove is false, so ItemTouchHelper treats the drag step as done
        // although the adapter was not told of it.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mAdapter.canMove() && viewHolder != null) {
            mAdapter.clearView(recyclerView, viewHolder);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mAdapter.canDelete()) {
            mAdapter.onItemDelete(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The view holder can be null here once the selection is cleared back to idle, so that
        // notice is not forwarded to the adapter.
        if (mAdapter.canMove() && viewHolder != null) {
            mAdapter.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

}
