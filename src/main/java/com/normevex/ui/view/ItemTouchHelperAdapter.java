/*
 * Declares the callbacks an adapter implements to reorder or delete list items, report whether
 * each is allowed, and react when a touched row is selected or released.
 */
package com.normevex.ui.view;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDelete(int position);

    boolean canMove();

    boolean canDelete();

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
