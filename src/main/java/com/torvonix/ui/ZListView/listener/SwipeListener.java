package com.torvonix.ui.ZListView.listener;

import com.torvonix.ui.ZListView.widget.ZSwipeItem;

/**
 * Listener to watch the swipe and drag events.
 */
public interface SwipeListener {
    //when the layout is totally close.
    void onClose(ZSwipeItem layout);

    //when the layout starts to open.
    void onStartOpen(ZSwipeItem layout);

    //when the layout is opened totally.
    void onOpen(ZSwipeItem layout);

    //when the layout starts to close.
    void onStartClose(ZSwipeItem layout);

    //every time the layout is dragged, this method will be invoked, leftOffset is the value dragged horizontally
    //and topOffset is the one vertically.
    void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset);

    //when you hand touch the SwipeLayout, and then release, this method will be invoked, with xvel and yvel.
    void onHandRelease(ZSwipeItem layout, float xvel, float yvel);
}
