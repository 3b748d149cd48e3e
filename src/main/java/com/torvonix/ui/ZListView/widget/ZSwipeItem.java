/*
 * Adds no fields or behaviour of its own. The context-only constructor serves creation in code,
 * and the AttributeSet one serves inflation from XML.
 */
package com.torvonix.ui.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Row of a ZListView that SwipeListener and OnSwipeLayoutListener report on. No screen uses swipe
 * rows, so it lays its children out as a plain FrameLayout.
 */
public class ZSwipeItem extends FrameLayout
{
    public ZSwipeItem(Context context)
    {
        super(context);
    }

    public ZSwipeItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
