package com.torvonix.ui;

import android.view.View;

/**
 * Positions run from 0 to getCount() - 1. getView takes no recycled view or parent, so each call
 * must return a complete view.
 */
public interface MyLinearLayoutInterface {
	 public abstract int getCount();

	    /**
	     * Get the data item associated with the specified position in the data set.
	     *
	     * @param position Position of the item whose data we want within the adapter's
	     * data set.
	     * @return The data at the specified position.
	     */
	    public abstract Object getItem(int position);

	    /**
	     * Get the view item associated with the specified position in the data set.
	     *
	     * @param position Position of the item whose view we want within the adapter's
	     * data set.
	     * @return The view at the specified position.
	     */
	    public abstract View getView(int position);
}
