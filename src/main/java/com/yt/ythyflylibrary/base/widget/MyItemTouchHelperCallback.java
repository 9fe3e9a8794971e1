/*
 * Sets up RecyclerView drag-and-drop: an item is dragged after a long press in any of four
 * directions, and swiping is off. Each move step passes the dragged and target adapter positions,
 * along with both view holders, to a CallbackItemTouch.
 */
package com.yt.ythyflylibrary.base.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public CallbackItemTouch callbackItemTouch;
    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch){
        this.callbackItemTouch=callbackItemTouch;
    }
    @Override
    /**
     * 是否开启长按拖拽
     *
     */
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 是否开启滑动
     *
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 设置拖拽方向
     *
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;// 拖拽
        // Only drag directions are set, for the drag state, so no swipe direction is enabled.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,dragFlags);
    }

    /**
     * Left empty because isItemViewSwipeEnabled returns false and getMovementFlags sets no swipe
     * flags.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


    }

    /**
     * 拖拽所作出的操作
     *
     * @param recyclerView
     * @param viewHolder    拖拽动作所在的ViewHolder
     * @param target        目标位置的ViewHolder
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {


        // getAdapterPosition can return NO_POSITION (-1) while the adapter has pending updates;
        // the values are forwarded as they are.
        int fromPosition = viewHolder.getAdapterPosition();// 得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();// 得到目标ViewHolder的position
        callbackItemTouch.itemTouchOnMove(viewHolder,fromPosition,toPosition,target);        //修改数据
        // Returning false means ItemTouchHelper does not call onMoved, so the list changes only
        // through what the callback does with the positions.
        return false;
    }
}
