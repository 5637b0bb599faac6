/*
 * Configures RecyclerView drag behaviour and forwards each move to a listener supplied in the
 * constructor. Dragging is allowed in all four directions, but it starts on long press only after
 * setSort(true) has been called. A swipe direction toward START is declared, yet
 * isItemViewSwipeEnabled returns false, so swipe gestures are switched off. onMove reads the
 * adapter positions of both holders and returns whatever the listener returns.
 */
package com.normevex.ui.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemTouchHelper extends ItemTouchHelper.Callback {

    /**
     * Starts false, so long-press dragging stays off until setSort(true) is called.
     */
    private boolean sort = false;
    private OnItemTouchListener mListener;
    public MyItemTouchHelper(OnItemTouchListener listener){
        mListener = listener;
    }
    /**
     * 设置滑动方向，长按拖拽,侧滑删除
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Allowing all four drag directions lets items move in a grid as well as a list; the START
        // swipe flag takes effect only if isItemViewSwipeEnabled returns true.
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, ItemTouchHelper.START);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Positions are read at the moment of the move; ItemTouchHelper treats a true result from
        // the listener as the item having moved.
        int sourcePos = source.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        // 更新UI
        return mListener.onMove(sourcePos,targetPos);
    }

    public void setSort(boolean enable){
        sort = enable;
    }

    /**
     * 长按拖拽是否生效
     * @return
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return sort;
    }

    /**
     * 当拉动的Item被拖动到要离开屏幕时，需要触发Swiped事件，在实现Swiped事件前切记需要重写isItemViewSwipeEnabled() 方法，并返回true，不然不会生效
     * @return
     */
    @Override
    public boolean isItemViewSwipeEnabled() {      //滑动是否可用
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {     //滑动Item后事件， i 代表方向
        // Passes only the adapter position to the listener; the direction argument i is dropped.
        mListener.onSwiped(viewHolder.getAdapterPosition());
    }

    public interface OnItemTouchListener{
        boolean onMove(int sourcePos, int targetPos);
        void onSwiped(int position);
    }
}
