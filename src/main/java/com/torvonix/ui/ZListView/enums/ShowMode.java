package com.torvonix.ui.ZListView.enums;

/**
 * define the ShowMode in the SwipeLayout.
 * means what will happen after the surface Item is swiped out.
 * PullOut     : bottom view is totally show.
 * LayDown    : bottom view won't totally show.
 */
public enum ShowMode {
    /**
     * LayDown comes before PullOut here, so ordinal() follows this order, not the list above.
     */
    LayDown,
    PullOut
}
