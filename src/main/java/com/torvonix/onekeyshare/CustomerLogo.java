/*
 * Holder for a custom share entry's label, two icons and click handler.
 */
package com.torvonix.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public View.OnClickListener listener;

}
