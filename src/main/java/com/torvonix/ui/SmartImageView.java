/*
 * A plain ImageView subclass with just the two standard constructors, so layouts can inflate it,
 * and it behaves exactly as ImageView does.
 */
package com.torvonix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView of the user centre (mSmartImageView); it shows whatever its layout gives it.
 */
public class SmartImageView extends ImageView {
	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
