package com.torvonix.ui.ZListView.enums;

/**
 * define the DragEdge in the SwipeLayout.
 */
public enum DragEdge {
    /**
     * The declaration order sets each constant's ordinal() value.
     */
    Left,
    Right,
    Top,
    Bottom
}
