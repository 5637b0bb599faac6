/*
 * Configures RecyclerView drag and drop for a grid: items are dragged by long press in any of four
 * directions, and swiping is off. Moves, selection changes and the end of a drag reach the adapter
 * only while its canMove() returns true.
 */
package com.normevex.ui.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private ItemTouchHelperAdapter mAdapter;

    public GridItemTouchHelperCallback(ItemTouchHelperAdapter adapter){
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //拖拽的方向
        final int dragFlags = ItemTouchHelper.UP |
                ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT;
        //侧滑删除的方向
        final int swipeFlags = 0;

        // Four drag directions let an item move to a neighbour on any side of a grid cell; swipe
        // flags of 0 leave onSwiped unused.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view first; the adapter hook then runs only if moving is
        // allowed.
        super.clearView(recyclerView, viewHolder);
        if(mAdapter.canMove()){
            if(viewHolder!=null) {
                mAdapter.clearView(recyclerView, viewHolder);
            }
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if(mAdapter.canMove()) {
            // Both positions are adapter positions: the dragged item and the item it is over.
            mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }


    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when a drag ends, so here the adapter only hears
        // about newly selected items and learns of the end through clearView.
        if(mAdapter.canMove()) {
            if(viewHolder!=null) {
                mAdapter.onSelectedChanged(viewHolder, actionState);
            }
        }
    }
}
