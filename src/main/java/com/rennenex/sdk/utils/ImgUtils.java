/*
 * Compresses, scales, decodes and crops bitmaps, returning null instead of throwing when the input
 * is missing, decoding fails or memory runs out. File decoding goes through File2Bitmap with an
 * inSampleSize, and scaling goes through zoom. compFile2File chains decode, JPEG compression and a
 * file write. cut2zoomFileOnlyHeight picks a sample size from the image bounds, decodes, crops the
 * centre to an aspect ratio and scales the result to a height.
 */
package com.rennenex.sdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具. 解码失败或内存不足时返回null.
 */
public class ImgUtils {

	/**
	 * 图片压缩为字节数组
	 * @param _bmp 图片
	 * @param _format 格式
	 * @param _quality 质量(0-100)
	 * @return 字节数组, 失败返回null
	 */
	public static byte[] Bitmap2Bytes(Bitmap _bmp, Bitmap.CompressFormat _format, int _quality) {
		if (_bmp == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// compress returns false on failure, and the partly filled stream is then discarded.
		if (!_bmp.compress(_format, _quality, baos)) {
			return null;
		}
		return baos.toByteArray();
	}

	/**
	 * 按宽度等比缩放(缩略图)
	 */
	public static Bitmap zoomBitmap(Bitmap _bmp, int _width) {
		return zoomBitmapWidth(_bmp, _width);
	}

	/**
	 * 按宽度等比缩放
	 */
	public static Bitmap zoomBitmapWidth(Bitmap _bmp, int _width) {
		// A non-positive target width or a zero-width source returns null, which keeps the
		// division in the next line from dividing by zero.
		if (_bmp == null || _width <= 0 || _bmp.getWidth() <= 0) {
			return null;
		}
		// The float cast keeps the ratio exact before rounding, and the height is at least 1. A
		// 400x300 bitmap zoomed to width 200 gives height 300*200/400 = 150.
		int height = Math.max(1, Math.round((float) _bmp.getHeight() * _width / _bmp.getWidth()));
		return zoom(_bmp, _width, height);
	}

	/**
	 * 按高度等比缩放
	 */
	public static Bitmap zoomBitmapHeight(Bitmap _bmp, int _height) {
		if (_bmp == null || _height <= 0 || _bmp.getHeight() <= 0) {
			return null;
		}
		int width = Math.max(1, Math.round((float) _bmp.getWidth() * _height / _bmp.getHeight()));
		return zoom(_bmp, width, _height);
	}

	private static Bitmap zoom(Bitmap _bmp, int _width, int _height) {
		try {
			// When the size is unchanged, createScaledBitmap may return the source itself, so
			// callers must not recycle the source without checking.
			return Bitmap.createScaledBitmap(_bmp, _width, _height, true);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 读取图片文件
	 * @param _path 文件路径
	 * @param _factor 缩放因子(inSampleSize, 小于1按1)
	 * @return 图片, 失败返回null
	 */
	public static Bitmap File2Bitmap(String _path, int _factor) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A factor below 1 is raised to 1. BitmapFactory rounds the sample size to powers of two,
		// so a factor of 3 decodes like 2.
		opts.inSampleSize = Math.max(1, _factor);
		try {
			return BitmapFactory.decodeFile(_path, opts);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 读取图片文件为BitmapDrawable
	 * @param _path 文件路径
	 * @param _factor 缩放因子(同File2Bitmap)
	 * @return BitmapDrawable, 文件不存在或解码失败返回null
	 */
	public static Drawable File2Drawable(String _path, int _factor) {
		if (TextUtils.isEmpty(_path)) {
			return null;
		}
		Bitmap bmp = File2Bitmap(_path, _factor);
		if (bmp == null) {
			return null;
		}
		return new BitmapDrawable(Resources.getSystem(), bmp);
	}

	/**
	 * 压缩图片文件: 按缩放因子解码, 以JPEG质量_quality写入目标文件(可与源文件相同)
	 * @return 是否成功
	 */
	public static boolean compFile2File(String _srcPath, int _factor, int _quality, String _destPath) {
		Bitmap bmp = File2Bitmap(_srcPath, _factor);
		if (bmp == null) {
			return false;
		}
		byte[] data = Bitmap2Bytes(bmp, Bitmap.CompressFormat.JPEG, _quality);
		// The bitmap is recycled as soon as its bytes exist, before the write. Its memory is
		// therefore freed even when the write fails, and decoding fully before writing lets
		// _destPath equal _srcPath.
		bmp.recycle();
		if (data == null) {
			return false;
		}
		try {
			FileUtils.writeFile(_destPath, data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 裁剪最优比例的图片: 按高度取缩放因子解码, 居中裁剪成_width:_height的比例, 再缩放到_height高
	 * @param _path 文件路径
	 * @param _factor 最小缩放因子
	 * @param _width 目标宽
	 * @param _height 目标高
	 * @param _reserve 保留
	 * @return 图片, 解码失败返回null; 目标宽高无效时返回未裁剪的图片
	 */
	public static Bitmap cut2zoomFileOnlyHeight(String _path, int _factor, int _width, int _height, int _reserve) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This bounds-only pass fills outHeight without allocating pixels, so the sample size can
		// be chosen before the real decode.
		BitmapFactory.decodeFile(_path, opts);
		int sample = Math.max(1, _factor);
		// Doubles the sample while the next doubling still leaves at least _height rows. For a
		// 4000-row image, factor 1 and target 500, the sample goes 1→2→4→8; at 16, 4000/16 = 250 <
		// 500 stops it, and decoding at 8 yields 500 rows.
		while (_height > 0 && opts.outHeight / (sample * 2) >= _height) {
			sample *= 2;
		}
		Bitmap bmp = File2Bitmap(_path, sample);
		if (bmp == null || _width <= 0 || _height <= 0) {
			return bmp;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int cutW = w;
		int cutH = h;
		// Compares the aspect ratios by cross-multiplying in long, which avoids both division and
		// overflow. A relatively wider source keeps its full height and trims the width; otherwise
		// it keeps the full width and trims the height. For example, 1000x500 cut to 1:1 gives
		// cutW = 500*100/100 = 500.
		if ((long) w * _height > (long) h * _width) {
			cutW = Math.max(1, (int) ((long) h * _width / _height));
		} else {
			cutH = Math.max(1, (int) ((long) w * _height / _width));
		}
		// Halving the slack centres the crop window. Because cutW ≤ w and cutH ≤ h, the window
		// always stays inside the bitmap.
		Bitmap cut = Bitmap.createBitmap(bmp, (w - cutW) / 2, (h - cutH) / 2, cutW, cutH);
		Bitmap ret = zoomBitmapHeight(cut, _height);
		// When scaling fails for lack of memory, the cropped but unscaled bitmap is returned
		// rather than null.
		return ret != null ? ret : cut;
	}
}
