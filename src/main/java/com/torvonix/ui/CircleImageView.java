/*
 * Draws its drawable as a centre-cropped circle, with a ring drawn inside the same bounds when
 * border_width is above zero, and can load that drawable from a url. getPhotoShow either shows a
 * cached image at once or sends a request, whose reply reaches mImgHandler on the main thread. The
 * handler decodes the cache file, stores the result in the same cache, and shows it only if the
 * url still matches mPhotoUrl. onDraw builds a BitmapShader through buildShader and getBitmap when
 * first needed, and reuses it until the drawable or the view size changes.
 */
package com.torvonix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rennenex.sdk.dataservice.DsConstant;
import com.rennenex.sdk.dataservice.msg.MsgImgNetdataResp;
import com.rennenex.sdk.utils.ImgCacheManage;
import com.torvonix.R;
import com.torvonix.service.DataServiceInvocation;

/**
 * Round photo with an optional ring (attrs border_width, border_color). getPhotoShow loads the
 * photo by itself: from the image cache, else through the data service with this view's own
 * Handler, since the screens' procImageResp do not handle photos.
 */
public class CircleImageView extends ImageView {
	/**
	 * Ring thickness in pixels, read once in the constructor; 0 means no ring and lets the photo
	 * fill the whole circle.
	 */
	private int mBorderWidth;
	private int mBorderColor;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();
	// The drawable and size the shader was built for; a change of either rebuilds it.
	private Drawable mShaderDrawable;
	private int mShaderWidth;
	private int mShaderHeight;

	private ImgCacheManage mImgCacheManage;
	/**
	 * The most recently requested url; an image reply is shown only when its dataurl equals this
	 * value.
	 */
	private String mPhotoUrl;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mBorderPaint.setColor(mBorderColor);
	}

	/**
	 * Shows the photo at _url. _idx is passed on as the image request's groupidx.
	 */
	public void getPhotoShow(DataServiceInvocation _dataServiceInvocation, String _url, int _idx) {
		if (TextUtils.isEmpty(_url)) {
			return;
		}
		// The cache manager is kept because mImgHandler stores decoded replies in it.
		mImgCacheManage = _dataServiceInvocation.getImgCacheManage();
		mPhotoUrl = _url;
		// Lookup and store both use partid 0, so once a reply is stored, a later call for the same
		// url finds it without another request.
		Drawable drawable = mImgCacheManage.getImageCache(_url, 0);
		if (drawable != null) {
			setImageDrawable(drawable);
		} else {
			// Thumbnail (partid 0): the image thread needs both readCache and saveCache for it.
			_dataServiceInvocation.procImgLoaderSend(mImgHandler, 0, _idx, _url, 0, true, -1, -1, true, false);
		}
	}

	/**
	 * Bound to the main looper, so setImageDrawable always runs on the UI thread, whichever thread
	 * posts the reply.
	 */
	private Handler mImgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != DsConstant.DS_MSGTYPE_IMG_RESP) {
				return;
			}
			MsgImgNetdataResp resp = (MsgImgNetdataResp) msg.obj;
			// Failed replies are dropped and the current drawable stays on screen.
			if (resp.error != 0 || resp.cachefilename == null) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(resp.cachefilename);
			if (bitmap == null) {
				return;
			}
			Drawable drawable = mImgCacheManage.putImageCache(resp.dataurl, 0, new BitmapDrawable(getResources(), bitmap));
			// A reply for an older url is cached but not shown.
			if (resp.dataurl.equals(mPhotoUrl)) {
				setImageDrawable(drawable);
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// super.onDraw is never called, so scaleType and padding have no effect; before layout, or
		// with no drawable, the view stays blank.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		if (drawable != mShaderDrawable || width != mShaderWidth || height != mShaderHeight) {
			buildShader(drawable, width, height);
		}
		float cx = width / 2f;
		float cy = height / 2f;
		// Example: a 100x80 view with a 4 px border gives radius 40. The photo fills radius 36,
		// and the ring's path at 38 with a 4 px stroke covers 36 to 40.
		float radius = Math.min(cx, cy);
		// The shader is null only when getBitmap returned null; in that case just the ring is
		// drawn.
		if (mBitmapPaint.getShader() != null) {
			canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private void buildShader(Drawable drawable, int width, int height) {
		mShaderDrawable = drawable;
		mShaderWidth = width;
		mShaderHeight = height;
		Bitmap bitmap = getBitmap(drawable, width, height);
		if (bitmap == null) {
			mBitmapPaint.setShader(null);
			return;
		}
		// Centre-crop the bitmap onto the view.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
	}

	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn at their own size, or at the view's size when they have none.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
