/*
 * Holds one callback that its layout sets. notifyDataSetChanged passes through to it, and before
 * the callback is set the call does nothing.
 */
package com.torvonix.ui;

/**
 * Adapter of MyLinearLayoutForListView. notifyDataSetChanged makes the layout rebuild all rows.
 */
public abstract class LinearLayoutBaseAdapter implements MyLinearLayoutInterface {
	private MyLinearLayoutForListView.MNotifyDataSetChangedIF notifyDataSetChangedIF;

	public void setNotifyDataSetChangedIF(MyLinearLayoutForListView.MNotifyDataSetChangedIF _notifyDataSetChangedIF) {
		notifyDataSetChangedIF = _notifyDataSetChangedIF;
	}

	public void notifyDataSetChanged() {
		if (notifyDataSetChangedIF != null) {
			notifyDataSetChangedIF.changed();
		}
	}
}
