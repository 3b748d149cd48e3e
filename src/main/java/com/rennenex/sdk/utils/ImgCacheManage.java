/*
 * Keeps two in-memory maps that share one key, built from an image URL and a width. One map holds
 * soft-referenced Drawables and the other holds file path strings. Get, put and remove all build
 * their key with the two-argument makeDataid. Each put keeps the value already cached for a key
 * and returns whichever value is now stored, so callers should use that return value.
 */
package com.rennenex.sdk.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * @description 图片缓存管理类 
 */

public class ImgCacheManage {
	/**
	 * Soft references let the garbage collector reclaim drawables under memory pressure; a cleared
	 * entry stays in the map and reads as a miss.
	 */
	protected HashMap<String,SoftReference<Drawable>> mImageCache;
	protected HashMap<String,String> mImageFileCache;
	
	public ImgCacheManage(){
		mImageCache = new HashMap<String,SoftReference<Drawable>>();
		mImageFileCache = new HashMap<String,String>();
	}
	
	public String makeDataid(String _imgurl){
		return MD5.toMD5(_imgurl);	
	}
	
	public String makeDataid(String _imgurl,int _width){
		// Width 120 and URL "a.png" give "z_w_120:a.png" before MD5.toMD5, so the same URL at two
		// widths gets separate entries.
		StringBuffer strBuff = new StringBuffer("z_w_");
		strBuff.append(_width);
		strBuff.append(":");
		strBuff.append(_imgurl);
		return MD5.toMD5(strBuff.toString());
	}
	
	public Drawable getImageCache(String _imgurl,int _width){
		String dataid = makeDataid(_imgurl,_width);
		if (mImageCache.containsKey(dataid)) {
			SoftReference<Drawable> softReference = mImageCache.get(dataid);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		return null;
	}
	
	public Drawable putImageCache(String _imgurl, int _width, Drawable _drawable) {
		// A live cached drawable wins and the argument is discarded; an entry whose reference was
		// cleared is replaced.
		Drawable drawable = getImageCache(_imgurl,_width);
		if (drawable == null) {
			mImageCache.put(makeDataid(_imgurl,_width), new SoftReference<Drawable>(_drawable));
		} else {
			_drawable = drawable;
		}
		return _drawable;
	}
	
	public void removeImageCache(String _imgurl, int _width) {
		mImageCache.remove(makeDataid(_imgurl,_width));
	}
	
	public void clearImageCache() {
		mImageCache.clear();
		System.gc();
	}
	
	public String getImageFileCache(String _imgurl , int _width){
		String dataid = makeDataid(_imgurl,_width);
		if (mImageFileCache.containsKey(dataid)) {
			String filepath = mImageFileCache.get(dataid);
			if (filepath != null) {
				return filepath;
			}
		}
		return null;
	}
	
	public String putImageFileCache(String _imgurl ,int _width,String _filepath){
		// A stored null path reads as a miss, so the next put overwrites it.
		String filepath = getImageFileCache(_imgurl,_width);
		if(filepath == null){
			mImageFileCache.put(makeDataid(_imgurl,_width),_filepath);
		}else {
			_filepath = filepath;
		}
		return _filepath;
	}
	
	
	public void removeImageFileCache(String _imgurl,int _width){
		mImageFileCache.remove(makeDataid(_imgurl,_width));
	}
	
	public void clearImageFileCache(){
		mImageFileCache.clear();
	}
}
