/*
 * Callback for a RecyclerView item being dragged from one adapter position onto another.
 */
package com.yt.ythyflylibrary.base.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface CallbackItemTouch {
    void itemTouchOnMove(RecyclerView.ViewHolder srcViewHolder,int srcPosition,int targetPosition,RecyclerView.ViewHolder targetViewHolder);
}
