/*
 * Stand-in for AMap's map view (com.amap.api.maps.MapView, AMap map SDK).
 * No map renderer: a plain view that draws each marker (icon or dot, title and coordinates) and
 * "my location" (a blue dot) where they lie relative to the camera centre, in Web Mercator at the
 * camera's zoom level.
 */
package com.amap.api.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.Locale;

public class MapView extends View {
	private final AMap aMap = new AMap(this);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		dotPaint.setColor(Color.rgb(0xD8, 0x30, 0x30));
		myPaint.setColor(Color.rgb(0x20, 0x70, 0xE0));
		textPaint.setColor(Color.rgb(0x30, 0x30, 0x30));
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 没有要恢复的地图状态 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		return aMap;
	}

	/** 没有瓦片加载，无需恢复/暂停 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		aMap.markers.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no markers nothing is drawn at all, not even the my-location dot, whereas AMap
		// draws that dot whatever markers there are.
		if (aMap.markers.isEmpty())
			return;
		LatLng center = aMap.center != null ? aMap.center : aMap.markers.get(0).getPosition();
		float density = getResources().getDisplayMetrics().density;
		double worldSize = 256 * density * Math.pow(2, aMap.zoom);
		if (aMap.myLocation != null) {
			LatLng me = new LatLng(aMap.myLocation.getLatitude(), aMap.myLocation.getLongitude());
			canvas.drawCircle((float) (getWidth() / 2f + (mercatorX(me) - mercatorX(center)) * worldSize),
					(float) (getHeight() / 2f + (mercatorY(me) - mercatorY(center)) * worldSize), 8 * density, myPaint);
		}
		for (MarkerOptions marker : aMap.markers) {
			LatLng p = marker.getPosition();
			if (p == null || center == null)
				continue;
			float x = (float) (getWidth() / 2f + (mercatorX(p) - mercatorX(center)) * worldSize);
			float y = (float) (getHeight() / 2f + (mercatorY(p) - mercatorY(center)) * worldSize);
			Bitmap icon = null;
			try {
				if (marker.getIcon() != null)
					icon = BitmapFactory.decodeResource(getResources(), marker.getIcon().getResId());
			} catch (Resources.NotFoundException e) {
				// 没有这张图：画圆点
			}
			float top;
			if (icon != null) {
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
				top = y - icon.getHeight();
			} else {
				canvas.drawCircle(x, y, 6 * density, dotPaint);
				top = y - 6 * density;
			}
			String position = String.format(Locale.US, "%.6f, %.6f", p.latitude, p.longitude);
			canvas.drawText(position, x, top - 4 * density, textPaint);
			if (marker.getTitle() != null)
				canvas.drawText(marker.getTitle(), x, top - 6 * density - textPaint.getTextSize(), textPaint);
		}
	}

	private static double mercatorX(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double mercatorY(LatLng p) {
		double sin = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
