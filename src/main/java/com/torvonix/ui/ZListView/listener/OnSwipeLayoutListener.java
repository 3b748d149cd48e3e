package com.torvonix.ui.ZListView.listener;

import com.torvonix.ui.ZListView.widget.ZSwipeItem;

/**
 * Listen to the general onLayout.
 */
public interface OnSwipeLayoutListener {
    /**
     * The laid-out item is passed in, so one listener can serve many items.
     */
    void onLayout(ZSwipeItem layout);


}
