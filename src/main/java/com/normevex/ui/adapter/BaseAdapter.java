/*
 * Gives every list adapter default RecyclerView methods that do nothing, plus drag and swipe
 * support through ItemTouchHelper. initTocher and initGridTocher each store the move and delete
 * flags, build a callback around this adapter and attach it to the list. canMove and canDelete
 * report those flags through the ItemTouchHelperAdapter interface, and subclasses override
 * onItemMove and onItemDelete to act on gestures. onSelectedChanged enlarges the held row, and
 * clearView returns it to normal size.
 */
package com.normevex.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.ui.view.GridItemTouchHelperCallback;
import com.normevex.ui.view.ItemTouchHelperAdapter;
import com.normevex.ui.view.SimpleItemTouchHelperCallback;

public class BaseAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * Both flags start false, so an adapter that never calls either init method reports no drag
     * and no swipe.
     */
    public boolean canDelete = false;
    public boolean canMove = false;
    public ItemTouchHelper touchHelper;
    //当前动作
    public int actionState = ItemTouchHelper.ACTION_STATE_IDLE;

    /**
     * Subclasses supply the real holder; this default returns none.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {


    }

    @Override
    public boolean canMove() {
        return canMove;
    }

    @Override
    public void onItemDelete(int position) {

    }

    @Override
    public boolean canDelete() {
        return canDelete;
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        viewHolder.itemView.setAlpha(1.0f);
        // Scales width by 1.1 and height by 1.2, so a 100 by 50 pixel row shows as 110 by 60 while
        // held.
        viewHolder.itemView.setScaleX(1.1f);
        viewHolder.itemView.setScaleY(1.2f);
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets alpha and both scales to 1.0, undoing the values set in onSelectedChanged.
        viewHolder.itemView.setAlpha(1.0f);
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    /**
     * 初始化触摸助手
     *
     * @param rv        列表
     * @param canMove   能否移动
     * @param canDelete 能否删除
     */
    public ItemTouchHelper initTocher(RecyclerView rv, boolean canMove, boolean canDelete) {
        this.canMove = canMove;
        this.canDelete = canDelete;
        // The two init methods differ only in this callback class; the grid version uses
        // GridItemTouchHelperCallback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv);
        return touchHelper;
    }

    /**
     * 初始化触摸助手
     *
     * @param rv        列表
     * @param canMove   能否移动
     * @param canDelete 能否删除
     */
    public ItemTouchHelper initGridTocher(RecyclerView rv, boolean canMove, boolean canDelete) {
        this.canMove = canMove;
        this.canDelete = canDelete;
        ItemTouchHelper.Callback callback = new GridItemTouchHelperCallback(this);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rv);
        return touchHelper;
    }

}
