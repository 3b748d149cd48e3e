package com.torvonix.ui.ZListView.enums;

/**
 * Different dragging modes for SwipeLayout.
 * Single         : only one can be swiped.
 * Multiple    : any of them can be swiped at the same time.
 */
public enum Mode {
    /**
     * Reordering these constants changes the value ordinal() returns.
     */
    Single,
    Multiple
}
