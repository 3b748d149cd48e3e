/*
 * Stateless static helpers for the app's screens. They turn distances, fen amounts, discounts,
 * dates, service types and server error codes into display strings. They also search a view tree
 * for an EditText or ImageView by its integer tag, size a ListView or layout areas from the
 * screen, and load, rotate, scale, save and Base64-encode images and files. The class has no
 * fields, so the methods can be called in any order. Several price helpers go through
 * MoneyFenToYuan, and changeArrayListToStringArray builds a comma-joined string that
 * decodeMyStringToArray splits back into an array.
 */
package com.torvonix.global;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.torvonix.R;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.FileEnv;
import com.rennenex.sdk.utils.FileUtils;
import com.rennenex.sdk.utils.ImgUtils;
import com.rennenex.sdk.utils.MyLoger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCommanFunc 
{
	/**
	 * 根据View的Context得到InputMethodManager，强制隐藏软键盘
	 * 
	 * @param view  view
	 */
	public static void hideSoftKeyBoard(View view) 
	{
		// The keyboard is hidden for the window the view belongs to, since its window token is
		// passed. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Returns a Base64 string of a JPEG at quality 80 built from the image file, or null when
	 * nothing could be encoded. It reads the bounds first, decodes through ImgUtils with a growing
	 * factor until a bitmap comes back, then passes it to a width or height zoom chosen from the
	 * original size.
	 */
	public static String getOutImageBase64FromFilePath(String _filePath)
	{
		String getImgData = null;
		int factor = 0;// 缩放因子
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the header is decoded here, so outWidth and outHeight are filled without allocating
		// any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_filePath, opts);

		Bitmap bmp = null;
		Bitmap zoombmp = null;
		// For example, a 3000x2000 photo starts decoding at factor 2, while a 1600x1200 photo
		// starts at 0.
		if (opts.outWidth > 1620 || opts.outHeight > 1620) 
		{
			factor = 2;
		}
		while (bmp == null && opts.outWidth > 0)
		{
			// The loop ends once ImgUtils returns a bitmap. Each failed attempt retries with the
			// next factor, starting from 0, or from 2 when a side of the original exceeds 1620 px.
			// A file whose size can't be read (missing, unreadable or no image) is not decoded.
			bmp = ImgUtils.File2Bitmap(_filePath, factor++);
		}

		// 按当前图片大小进行缩放
		if (opts.outWidth > 1080) 
		{
			// Both checks use the original size, not the decoded one, and the width check wins. A
			// 1500x3000 image goes to zoomBitmapWidth and skips the height branch, while a
			// 1000x2500 image goes to zoomBitmapHeight.
			zoombmp = ImgUtils.zoomBitmapWidth(bmp, 1080);
			if (zoombmp != null)
			{
				// The unscaled bitmap is recycled only after a zoomed copy exists, so a failed
				// zoom keeps the original for encoding.
				bmp.recycle();
				bmp = zoombmp;
			}
		} 
		else if (opts.outHeight > 2160) 
		{
			zoombmp = ImgUtils.zoomBitmapHeight(bmp, 2160);
			if (zoombmp != null) 
			{
				bmp.recycle();
				bmp = zoombmp;
			}
		}

		// A null byte array from the encoder leaves the result null, which is logged below.
		byte[] imgdata = ImgUtils.Bitmap2Bytes(bmp,
				Bitmap.CompressFormat.JPEG, 80);

		if (imgdata != null)
		{
			getImgData = Base64.encodeToString(imgdata, Base64.DEFAULT);
		}

		// After a successful zoom, bmp and zoombmp are the same object. The isRecycled check on
		// bmp therefore keeps it from being recycled a second time.
		if (zoombmp != null && !zoombmp.isRecycled())
		{
			zoombmp.recycle();
		}

		if (bmp != null && !bmp.isRecycled()) 
		{
			bmp.recycle();
		}
		
		if(TextUtils.isEmpty(getImgData))
		{
			MyLoger.v("getOutImageBase64FromFilePath", "无法取得图片内容，请返回重试");
		}
		
		return getImgData;
	}
	
	public static String getOutFilePathFromUrl(Context context,Uri uri) 
	{
		String[] filePathColumns={MediaStore.Images.Media.DATA};
		// Asks the content resolver for the single DATA column and reads it from the first row.
		// The cursor is closed before the path is returned.
		Cursor c = context.getContentResolver().query(uri, filePathColumns, null,null,null);
		c.moveToFirst();
		int columnIndex = c.getColumnIndex(filePathColumns[0]);
		String path = c.getString(columnIndex);
		c.close();
		return path;
	}
	
	public static String changeDistanceFormat(int _distance)
	{
		String retStr;
		// Values above 1000 are shown in kilometres rounded to one decimal. 1234 becomes 1.234,
		// then Math.round(12.34) = 12, then 1.2 plus the suffix. Exactly 1000 and below stay as
		// whole metres.
		if(_distance > 1000)
		{
			float fKm = (float) (_distance / 1000.0);
			float finalKm = Math.round(fKm * 10) / (float) 10.0;
			retStr = String.valueOf(finalKm) + "公里";
		}
		else
		{
			retStr = _distance + "米";
		}
		
		return retStr;
	}
	
	public static String changeDistanceFormat2(int _distance)
	{
		String retStr;
		// Only values above 3000 get an exact kilometre figure, so 3456 gives 3.5. Below that the
		// value falls into a bucket: 2500 gives the 3 km label, 1500 the 2 km label and 800 the 1
		// km label. 500 or less, zero and negatives included, gives the 500 m label.
		if(_distance > 3000)
		{
			float fKm = (float) (_distance / 1000.0);
			float finalKm = Math.round(fKm * 10) / (float) 10.0;
			retStr = String.valueOf(finalKm) + "KM";
		}
		else if(_distance > 2000)
		{
			retStr = "3KM内";
		}
		else if(_distance > 1000)
		{
			retStr = "2KM内";
		}
		else if(_distance > 500)
		{
			retStr = "1KM内";
		}
		else
		{
			retStr = "500M内";
		}
		
		return retStr;
	}
	
	
	public static String changeDistanceFormatForRoutePlan(int _distance)
	{
		String retStr;
		// Same threshold and rounding as changeDistanceFormat, with lowercase Latin units: 2345
		// gives 2.3 km and 999 gives 999 m.
		if(_distance > 1000)
		{
			float fKm = (float) (_distance / 1000.0);
			float finalKm = Math.round(fKm * 10) / (float) 10.0;
			retStr = String.valueOf(finalKm) + "km";
		}
		else
		{
			retStr = _distance + "m";
		}
		
		return retStr;
	}

	public static String getPayBillWay(int _type)
	{
		// Any code outside 0 to 3, negatives included, keeps this unknown-status default.
		String retStr = "未知状态";
		switch (_type)
		{
			case 0:
				retStr = "未支付";
				break;
			case 1:
				retStr = "银联";
				break;
			case 2:
				retStr = "支付宝";
				break;
			case 3:
				retStr = "微信支付";
				break;
		}
		
		return retStr;
	}
	
	public static String changeUserInputPriceToFen(String _getStr)
	{
		// Turns a yuan amount typed as text into whole fen, with %.0f rounding half up. "0.125"
		// becomes 12.5, which is printed as "13". Text that fails both number checks yields "0",
		// and so does a product that overflows to positive infinity.
		String retStr = "0";
		boolean isNumberFormat = CommonUtils.isFloatPointNumber(_getStr) || CommonUtils.isIntegerNumber(_getStr);
		if(isNumberFormat)
		{
			Double yuan = Double.valueOf(String.valueOf(_getStr));
			double res = yuan * 100;
			if(res != Double.POSITIVE_INFINITY )
			{
				retStr = String.format("%.0f", res);
			}
		}
		return retStr;
	}
	
	public static String changeTimeToHourOnly(String _strFullTime)
	{
		if(!TextUtils.isEmpty(_strFullTime))
		{
			// Hours and minutes are kept only when the extracted time has at least three
			// colon-separated parts, so "08:30:00" becomes "08:30". Empty input, or a time with
			// only two parts, returns null.
			String getstr = CommonUtils.getTimeFromStr(_strFullTime);
			String[] arr = getstr.split(":");
			if(arr != null && arr.length > 2)
			{
				return arr[0] + ":" + arr[1];
			}
		}
		
		return null;
	}
	
	/**
	 * 把分为单位的转换成可以读的元为单位
	 */
	public static String changePriceFenToYuan(int _intPrice)
	{
		// Always rounds to two decimals, trims trailing zeros and adds the yuan sign. 1250 fen
		// gives "¥12.5" and 1200 fen gives "¥12".
		String retStr =  "¥" + MoneyFenToYuan(_intPrice,0,2,false);
		return retStr;
	}
	
	public static String changeStringPriceFenToYuan(String _strPrice)
	{
		String retStr = "0";
		// Empty or non-integer text returns "0" without the sign. "305" gives "3.05".
		if(!TextUtils.isEmpty(_strPrice) && CommonUtils.isIntegerNumber(_strPrice))
		{
			retStr = MoneyFenToYuan(Integer.valueOf(_strPrice),0,2,false);
		}
		return retStr;
	}
	
	public static String getDiscountFromPrice(int _normalPrice,int _currentPrice)
	{
		String retString = "";
		// A zero price on either side counts as free, and a current price at or above the normal
		// one as no discount. Otherwise the ratio is given in tenths to one decimal: 750 of 1000
		// gives 7.5 and 333 of 1000 gives 3.3, each with the 折 suffix.
		if(_currentPrice == 0 || _normalPrice == 0)
		{
			retString = "免费";
		}
		else
		{
			if(_currentPrice >= _normalPrice)
			{
				retString = "无折扣";
			}
			else
			{
				Double current = Double.valueOf(String.valueOf(_currentPrice));
				Double normal = Double.valueOf(String.valueOf(_normalPrice));
				double res = (current * 10) / normal;
				if(res != Double.POSITIVE_INFINITY )
				{
					retString = String.format("%.1f", res) + "折";
				}
			}
		}
		return retString;
	}
	
	public static int checkEditTextContentFormat(EditText mEditText)
	{
		// Returns 0 for empty text, 1 when every character is a digit or a dot, and 2 otherwise.
		// The pattern does not limit the number of dots, so "1.2.3" also returns 1.
		int intReturn = 0;
		String getString = mEditText.getText().toString();
		if(!TextUtils.isEmpty(getString))
		{
			Pattern TEXTPATTERN = Pattern.compile("^[.0-9]+$");
			Matcher matcher = TEXTPATTERN.matcher(getString);
			if(matcher.matches())
			{
				intReturn = 1;
			}
			else
			{
				intReturn = 2;
			}
		}
		
		MyLoger.v("MyCommanFunc", "判断输入的内容是否为数字,结果 = " + intReturn);
		return intReturn;
	}

	/**
	 * 判断EditText组件的内容是否为空
	 * @param mEditText 传入EditText
	 */
	public static boolean checkMyTextIsNotEmpty(EditText mEditText)
	{
		// A null view counts as empty. Both remaining checks test for a zero-length string, so
		// text made only of spaces counts as not empty.
		if (mEditText == null
				|| mEditText.getText().toString()
				.equalsIgnoreCase("")
				|| mEditText.getText().length() == 0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * 判断输入的日期是否不早于某一个天数之后的日期
	 */
	public static boolean checkIsMyDateLater(int aDayNum,String strDate)
	{
		boolean retBool = false;
		// Year, month and day are parsed from fixed offsets 0-4, 5-7 and 8-10, so both strings
		// must start in yyyy-MM-dd form. The result is true when strDate is on or after the date
		// aDayNum days out. The same day returns true and one day earlier returns false.
		String checkDate =  CommonUtils.getDateStr(aDayNum,true);
		MyLoger.v("MyCommanFunc", "strDate = " + strDate + "checkDate =" + checkDate); 
		int year = Integer.valueOf(checkDate.substring(0, 4));  
		int month = Integer.valueOf(checkDate.substring(5, 7));  
		int day = Integer.valueOf(checkDate.substring(8, 10));  
	    
		int year2 = Integer.valueOf(strDate.substring(0, 4));  
		int month2 = Integer.valueOf(strDate.substring(5, 7));  
		int day2 = Integer.valueOf(strDate.substring(8, 10));

		if (year2 < year) 
		{  
			retBool = false;  
		} 
		else if (year2 == year && month2 < month) 
		{  
			retBool = false;
		} 
		else if (year2 == year && month2 == month && day2 < day)
		{  
			retBool = false;  
		} 
		else 
		{ 
			retBool = true;  
		}

		return retBool;
	}

	public static String compareTwoDateString(String date1,String date2) 
	{
		MyLoger.v("MyCommanFunc", "比较两个日期字符串的大小,date1=" + date1 + ",date2=" + date2); 
		
		// Returns the earlier of two yyyy-MM-dd strings. Empty text or "1970-01-01" counts as
		// absent. If one is absent the other is returned, if both are absent the result is the
		// empty string, and equal dates return date1.
		String retString = "";
		if(TextUtils.isEmpty(date1) || date1.equalsIgnoreCase("1970-01-01"))
		{
			if(TextUtils.isEmpty(date2) || date2.equalsIgnoreCase("1970-01-01"))
			{
				
			}
			else
			{
				retString = date2;
			}
		}
		else
		{
			retString = date1;
			
			if(TextUtils.isEmpty(date2) || date2.equalsIgnoreCase("1970-01-01"))
			{
				
			}
			else
			{
				// Parsing runs only when both dates are present, so the fixed offsets never touch
				// an empty string.
				int year = Integer.valueOf(date1.substring(0, 4));  
				int month = Integer.valueOf(date1.substring(5, 7));  
				int day = Integer.valueOf(date1.substring(8, 10));  
			    
				int year2 = Integer.valueOf(date2.substring(0, 4));  
				int month2 = Integer.valueOf(date2.substring(5, 7));  
				int day2 = Integer.valueOf(date2.substring(8, 10));

				if (year2 < year) 
				{  
					retString = date2;  
				} 
				else if (year2 == year && month2 < month) 
				{  
					retString = date2;
				} 
				else if (year2 == year && month2 == month && day2 < day) 
				{  
					retString = date2;  
				} 
				else 
				{ 
					retString = date1;  
				}
			}
		}
		
		MyLoger.v("MyCommanFunc", "返回的结果 =" + retString); 
	    
		return retString;
	}
	
	/**
	 * 检测今天的日期是否比传入的日期早，今天更早返回true
	 * @param endDate
	 */
	public static boolean checkIsTodayEarlierThanGetdate(String endDate) 
	{
		// The comparison is strict: an endDate equal to today returns false, and only a later date
		// returns true.
		String today =  CommonUtils.getDateStr(0,true);
		MyLoger.v("MyCommanFunc", "endDate = " + endDate + "today =" + today); 
		int year_today = Integer.valueOf(today.substring(0, 4));  
		int month_today = Integer.valueOf(today.substring(5, 7));  
		int day_today = Integer.valueOf(today.substring(8, 10));  
	    
		int year_end = Integer.valueOf(endDate.substring(0, 4));  
		int month_end = Integer.valueOf(endDate.substring(5, 7));  
		int day_end = Integer.valueOf(endDate.substring(8, 10));
		
		boolean flg;
		if (year_end > year_today) 
		{  
		     flg = true;  
		} 
		else if (year_end == year_today && month_end > month_today) 
		{  
		     flg = true;
		} 
		else if (year_end == year_today && month_end == month_today && day_end > day_today) 
		{  
		     flg = true;  
		} 
		else 
		{ 
		     flg = false;  
		}
		
		return flg;
	}
	
	/**
	 * 找到Editetext组件设置数组内容
	 * @param group 父layout
	 * @param tagForEditText 标签
	 * @param arrString 数组
	 * @param arrPosition 数组下标
	 */
	public static EditText setEditTextByTagWithArrPos(ViewGroup group,
			int tagForEditText, String[] arrString, int arrPosition) 
	{
		// Depth-first search in child order that fills and returns the first EditText whose tag,
		// turned to text and parsed as an int, matches. Every EditText met before the match must
		// carry a numeric tag, because each one is parsed. arrPosition must index into arrString.
		int count = 0;
		if (group != null) 
		{
			count = group.getChildCount();
			for (int i = 0; i < count; i++) 
			{
				View child = group.getChildAt(i);
				if (child instanceof EditText)
				{
					EditText text = (EditText) child;
					Integer intTag = Integer.valueOf(text.getTag().toString());
					// The Integer is unboxed against the int parameter, so this compares values,
					// not references.
					if (intTag == tagForEditText)
					{
						text.setText(arrString[arrPosition]);
						return text;
					}
				} 
				else if (child instanceof ViewGroup)
				{
					// A nested layout is searched fully before the next sibling, and its result is
					// returned at once when found.
					EditText found = setEditTextByTagWithArrPos((ViewGroup) child, tagForEditText, arrString, arrPosition);
					if (found != null)
					{
						return found;
					}
				}
			}
		}
		return null;
	}

	public static EditText setEditTextContentByTag(ViewGroup group,
			int tagForEditText, String getString) 
	{
		// Same depth-first search as setEditTextByTagWithArrPos, writing the given string instead
		// of an array element.
		MyLoger.v("MyCommanFunc", "根据tag查找Edittext，tag = " + tagForEditText + ",然后填入String = " + getString);  
		int count = 0;
		if (group != null) 
		{
			count = group.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View child = group.getChildAt(i);
				if (child instanceof EditText) 
				{
					EditText text = (EditText) child;
					Integer intTag = Integer.valueOf(text.getTag().toString());
					if (intTag == tagForEditText)
					{
						text.setText(getString);
						return text;
					}
				} 
				else if (child instanceof ViewGroup)
				{
					EditText found = setEditTextContentByTag((ViewGroup) child, tagForEditText, getString);
					if (found != null)
					{
						return found;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 在父view中根据ImageView的Tag查找ImageView并设置图片资源
	 * @param group
	 * @param tagForImageView
	 * @param imgRes 需要替换的图片的id，R.drawable，newImg
	 */
	public static ImageView setImageViewSRCByTag(ViewGroup group,
			int tagForImageView, int imgRes) 
	{
		// Same depth-first search, but ImageViews with no tag are skipped instead of being parsed.
		int count = 0;
		if (group != null)
		{
			count = group.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View child = group.getChildAt(i);
				if (child instanceof ImageView)
				{
					ImageView view = (ImageView) child;
					if (view.getTag() == null)
						continue;

					int intTag = Integer.valueOf(view.getTag().toString());
					if (intTag == tagForImageView) 
					{
						view.setImageResource(imgRes);
						return view;
					}
				} 
				else if (child instanceof ViewGroup)
				{
					ImageView found = setImageViewSRCByTag((ViewGroup) child,
							tagForImageView, imgRes);
					if (found != null) 
					{
						return found;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets the list's height to the sum of all row heights plus one divider between each pair of
	 * rows, so every row fits without the list scrolling. Each row is built fresh through getView
	 * with no recycled view and measured with unspecified size specs.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{   
        // 获取ListView对应的Adapter   
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) 
        {   
            return;   
        }   
           
        int totalHeight = 0;   
        for (int i = 0; i < listAdapter.getCount(); i++)
        {  
            View listItem = listAdapter.getView(i, null, listView);   
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight(); 
        }   
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
        MyLoger.v("ServicDatingMaintanceActivity",""+String.valueOf(params.height));   
        // listView.getDividerHeight()获取子项间分隔符占用的高度   
        // params.height最后得到整个ListView完整显示需要的高度   
        listView.setLayoutParams(params);   
	}
	
	/**
     * 将ArrayList<HashMap<String, Object>>类型变量转换成String数组，指定对应的字段，然后以逗号分割开
     * @param _arrList
     * @param _strForMap
     */
    public static String[] changeArrayListToStringArray(ArrayList<HashMap<String, Object>> _arrList,String _strForMap)
    {
    	
    	// Joins the non-empty values for _strForMap with commas, then splits them back into an
    	// array. A null or empty list gives a one-element array holding the empty string. A value
    	// that itself contains commas becomes several entries.
    	StringBuffer strBuff = new StringBuffer();
    	
        if(_arrList != null && _arrList.size() > 0)
        {
        	for(int i = 0;i < _arrList.size();i++)
        	{
        		HashMap<String, Object> getMap = _arrList.get(i);
        		if(getMap != null)
        		{
        			Object getObject = getMap.get(_strForMap);
        			if(getObject != null)
        			{
        				String getStr = getObject.toString();
        				if(!TextUtils.isEmpty(getStr))
        				{
        					strBuff.append(getStr);
        					// The comma is decided by index against the whole list. If the last
        					// entry is skipped a trailing comma remains, but String.split drops
        					// trailing empty strings.
        					if(i < _arrList.size() - 1)//不支持最后一个另外增加逗号
        					{
        						strBuff.append(",");
        					}
        				}
        			}
        		}
        	}
		}
        
        return decodeMyStringToArray(strBuff.toString());
    }
    
    /**
     * 将String数组里面的数据用逗号分隔起来的形式转换成String[]数组
     * @param string
     */
    public static String[] decodeMyStringToArray(String string)
    {
        // Null input returns null rather than an empty array.
        String[] getArr = null;
        if(string != null)
        {
            getArr = string.split(",");
        }
        return getArr;
    }

	/**
	 * 获取屏幕宽度px值 单位为 px
	 */
	public static int getScreenWidth(Context context)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	/**
	 * 判断屏幕是否是xhdpi以上，如果是返回True
	 * @param context
	 */
	public static boolean checkIsXHdpi(Context context)
	{
		boolean retBool = false;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Only the pixel width is tested: any display wider than 480 px returns true, whatever its
		// density.
		if(width > 480)
		{
			retBool = true;
		}

		return retBool;
	}

	/**
	 * 获取屏幕高度px值 单位为 px
	 */
	public static int getScreenHeight(Context context) 
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
	
	/**
	 * 获取动态的道路天气状况页的高度
	 * @param context
	 */
	public static int getWeatherLayHeight(Context context)
	{
		// Multiplying before dividing keeps integer precision: a 1920 px tall screen gives 1920 *
		// 320 / 1280 = 480.
		int showHeight = getScreenHeight(context) * 320 / 1280;
		return showHeight;
	}
	
	/**
	 * 动态获取道路天气状况页面距离顶部的高度
	 * @param context
	 */
	public static int getWeatherInsideTopMargin(Context context)
	{
		// On a 1920 px tall screen this gives 270.
		int showTop = getScreenHeight(context) * 180 / 1280;
		return showTop;
	}
	
	/**
	 * 动态获取道路天气状况页面内容的高度
	 * @param context
	 */
	public static int getWeatherInsideHeight(Context context)
	{
		// On a 1920 px tall screen this gives 375.
		int showWeatherHeight = getScreenHeight(context) * 250 / 1280;
		return showWeatherHeight;
	}
	
	public static void getOutImgFromAssets(Context context, ImageView imageView, String filePath)
	{ 
		MyLoger.v("MyCommanFunc", "getOutImgFromAssets>>>"); 
	    AssetManager assetManager = context.getAssets();  
	    try 
	    {  
	        // An asset that can't be opened is only printed, and the ImageView stays unchanged.
	        // Data that can't be decoded sets a null bitmap.
	        InputStream in = assetManager.open(filePath); 
	        Bitmap bmp = BitmapFactory.decodeStream(in);  
	        in.close();
	        imageView.setImageBitmap(bmp);
	        
	        
	    } 
	    catch (Exception e) 
	    {  
	    	e.printStackTrace();
	    }  
	}
	
	public static void getOutImgFromAssetsAndAutoZoom(Context context, ImageView imageView, String filePath)
	{ 
		MyLoger.v("MyCommanFunc", "getOutImgFromAssets>>>"); 
	    AssetManager assetManager = context.getAssets();  
	    try 
	    {  
	        InputStream in = assetManager.open(filePath); 
	        Bitmap bmp = BitmapFactory.decodeStream(in);  
	        in.close();
	        if(bmp != null)
	        {
	        	int bmpWidth = bmp.getWidth();
	    		int bmpHeight = bmp.getHeight();
	    		int screenWidth = getScreenWidth(context);
	    		// The bitmap is scaled evenly so that its width matches the screen width. A 540 px
	    		// wide asset on a 1080 px screen gets scale 2 and doubles both sides. The float
	    		// cast avoids integer division.
	    		float scale = screenWidth / (float)bmpWidth;
	    		
	    		MyLoger.v("MyCommanFunc", "getOutImgFromAssetsAndAutoZoom>>>>"
	    				+ "bmpWidth=" + bmpWidth
	    				+ ",bmpHeight =" + bmpHeight
	    				+ ",screenWidth =" + screenWidth
	    				+ ",scale =" + scale);
	    		
	    		Matrix matrix = new Matrix();
	    		matrix.postScale(scale,scale);
	    		Bitmap bm = Bitmap.createBitmap(bmp, 0,0, bmpWidth, bmpHeight, matrix, true);
	    		imageView.setImageBitmap(bm);
	        }
	    } 
	    catch (Exception e)
	    {  
	    	e.printStackTrace();
	    }
	    
	}
	
	public static String parseErrorCodeCommon(int _errCode)
	{
		// Codes with no case, such as 0, 31 and 43, return this same default that 99 returns.
		String retSting = "未知错误";
			
		switch (_errCode) 
		{
		case -1:
			retSting = "网络异常，请检测网络";
			break;
		case 1:
			retSting = "未知命令";
			break;
		case 2:
			retSting = "获取手机号失败";
			break;
		case 3:
			retSting = "账号在其他终端登录 \n请注意账号安全";
			break;
		case 4:
			retSting = "您输入的内容有误 \n请检查输入";
			break;
		case 5:
			retSting = "您输入的内容包含错误的字符，请检查后重新提交";
			break;
		case 6:
			retSting = "服务器内部错误";
			break;
		case 7:
			retSting = "未查询到数据或数据不存在";
			break;
		case 8:
			retSting = "用户不存在";
			break;
		case 9:
			retSting = "密码错误";
			break;
		case 10:
			retSting = "客户端版本错误";
			break;
		case 11:
			retSting = "数据鉴权失败 \n无该数据的操作权限";
			break;
		case 12:
			retSting = "数据不存在或已被删除";
			break;
		case 13:
			retSting = "相同IP的请求太频繁导致被拒绝";
			break;
		case 14:
			retSting = "数据重复";
			break;
		case 15:
			retSting = "数据超过最大限制数量";
			break;
		case 16:
			retSting = "数据不允许更改";
			break;
		case 17:
			retSting = "数据过期";
			break;
		case 18:
			retSting = "功能不支持";
			break;
		case 19:
			retSting = "由于您长时间未操作，为保护帐号安全，已自动下线";
			break;
		case 20:
			retSting = "服务内部错误";
			break;
		case 21:
			retSting = "该帐号已经登录";
			break;
		case 22:
			retSting = "未登录";
			break;
		case 23:
			retSting = "用户已经存在";
			break;
		case 24:
			retSting = "用户被禁用";
			break;
		case 25:
			retSting = "已经绑定";
			break;
		case 26:
			retSting = "短信验证码错误";
			break;
		case 27:
			retSting = "已使用";
			break;
		case 28:
			retSting = "非本用户使用";
			break;
		case 29:
			retSting = "空请求";
			break;
		case 30:
			retSting = "短信发送超过每日限额";
			break;
		case 32:
			retSting = "您所选择的锁匠已经下线";
			break;
		case 40:
			retSting = "该代金券不存在";
			break;
		case 41:
			retSting = "该代金券已使用";
			break;
		case 42:
			retSting = "该代金券已过期";
			break;
		case 44:
			retSting = "该代金券限制使用";
			break;
		case 99:
			retSting = "未知错误";
			break;
		}
		
		return retSting;
	}
	
	public static Bitmap rotateBitmap(String imgpath,Bitmap bitmap)
	{
		// Returns the input bitmap unchanged unless the file's EXIF orientation is rotate 90, 180
		// or 270. Flipped and undefined orientations leave the angle at 0, and an unreadable file
		// leaves exif null. When rotated, a new bitmap is returned and the input is not recycled
		// here.
		Bitmap bm = bitmap;
		ExifInterface exif = null;
		try 
		{
			exif = new ExifInterface(imgpath);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		if(exif != null)
		{
			int digree = 0;  
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
			            ExifInterface.ORIENTATION_UNDEFINED);    
			switch(ori) 
			{    
				case ExifInterface.ORIENTATION_ROTATE_90:    
					digree = 90;    
					break;    
				case ExifInterface.ORIENTATION_ROTATE_180:    
					digree = 180;    
					break;    
				case ExifInterface.ORIENTATION_ROTATE_270:    
					digree = 270;    
					break;    
			}    
			
			if(digree != 0) 
			{    
			    Matrix m = new Matrix();    
			    m.postRotate(digree);    
			    bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			} 
		}
		
		return bm;
	}
	
	public static String changeKMToTenThousandKm(int km)
	{
		// 12345 km gives 1.2345, then Math.round(12.345) = 12, then 1.2 with the 万公里 suffix.
		float fKm = (float) (km / 10000.0);
		float finalF = Math.round(fKm * 10) / (float) 10.0;
		return String.valueOf(finalF) + "万公里";
	}

	/**
	 * 把分的金额转化成万元单位
	 * @param fen
	 */
	public static String changeFenToTenThousandYuan(int fen)
	{
		// One 万元 is 1,000,000 fen (100 fen per yuan times 10,000). So 2,560,000 fen gives 2.56,
		// rounded to 2.6.
		float fTenThousandYuan = (float) (fen / 1000000.0);
		float finalF = Math.round(fTenThousandYuan * 10) / (float) 10.0;
		return String.valueOf(finalF) + "万元";
	}
	
	/**
	 * 下载的图片进行压缩，写成临时文件存储
	 * @param mBitmap Bitmap
	 * @param getFileName String 文件名字
	 * @return String
	 */
	public static String saveImageFileFromBitmap(Bitmap mBitmap,String getFileName)
	{
		// Writes a quality-100 JPEG to the SD path under msdad/tmp/ with the given name. The path
		// is returned even when writing throws, because the IOException is only printed. A null
		// bitmap returns null.
		String retStrFilePath = null;
		if(mBitmap != null)
		{
			byte[] getByte = ImgUtils.Bitmap2Bytes(mBitmap, Bitmap.CompressFormat.JPEG, 100);//质量高，为100
	        StringBuffer fileName = new StringBuffer();
	        fileName.append(FileEnv.getInstance().getSDPath());
	        fileName.append("/");
	        fileName.append("msdad/");
	        fileName.append("tmp/");
	        fileName.append(getFileName);
	        
	        retStrFilePath = fileName.toString();
	        try 
	        {
				FileUtils.writeFile(retStrFilePath, getByte);
			} 
	        catch (IOException e) 
	        {
				e.printStackTrace();
			}   
		}
		
		return retStrFilePath;
	}
	

	/**
	 * 传入文件路径，返回转换后的String格式Bse64的文件数据
	 * @param mPhotoPath
	 */
	public static String getBase64FromImg(String mPhotoPath)
    {
    	// Encodes the file's bytes as they are, with no decoding or recompression. A failed read
    	// returns the empty string, not null.
    	String returnStr = "";
    	
    	byte[] getByte = null;
		try 
		{
			getByte = FileUtils.readFileToByte(mPhotoPath);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		if(getByte != null)
		{
			returnStr = Base64.encodeToString(getByte, Base64.DEFAULT);
		}
    	
    	return returnStr;
    }

	/**
	 * 直接拨打电话
	 * @param context
	 * @param strPhoneNum
	 */
	public static void gotoCallNumber(Context context,String strPhoneNum)
	{
		if (!TextUtils.isEmpty(strPhoneNum))
		{
			// ACTION_CALL dials straight away instead of opening the dialer, and it needs the
			// CALL_PHONE permission. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an activity
			// start it.
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + strPhoneNum));
			//启动   
			phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(phoneIntent);
		}
		else
		{
			Toast.makeText(context, "电话号码为空", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 把EditText组件里面的字符转换成大写，并去掉"-"
	 * @param _editText
	 */
	public static void upcaseEditTextString(EditText _editText)
	{
		String getIdString = _editText.getText().toString();
		if (!TextUtils.isEmpty(getIdString))
		{
			// A hyphen has no special meaning in a regex outside a character class, so every
			// hyphen is removed: "ab-12-c" becomes "AB12C".
			getIdString = getIdString.toUpperCase().replaceAll("-", "");
			_editText.setText(getIdString);
		}
	}

	//金额单位转换，分转换为元，_type - 1=万元，其他=元
	//dot - 0=四舍五入到元
	//dot - 1=四舍五入到角
	//dot - 2=四舍五入到分
	//_dotzero - false=去掉末尾0
	//_dotzero - true=不去掉末尾0
	public static String MoneyFenToYuan(int _fen, int _type, int _dot, boolean _dotzero)
	{
		// A _type of 1 divides by a further 10,000, and any other value keeps yuan. A _dot other
		// than 1 or 2 rounds to whole units. For example, 1234567 fen with type 1 and dot 2 is
		// 12345.67 yuan, then 1.234567, then "1.23".
		double d = (double)_fen / 100;
		switch (_type)
		{
		case 1:
			d = d / 10000;
			break;
		}
		String fm;
		switch (_dot)
		{
		case 1:
			fm = "%.1f";
			break;
		case 2:
			fm = "%.2f";
			break;
		default:
			fm = "%.0f";
			break;
		}
		String ret = String.format(fm, d);
		// Trailing zeros are trimmed first, then the dot. With _dot=2, 12300 fen gives "123.00",
		// then "123.", then "123", and 12345 fen gives "123.45". A result without a dot is kept.
		if (!_dotzero && ret.contains("."))
		{
			while (ret.endsWith("0"))
				ret = ret.substring(0, ret.length() - 1);
			while (ret.endsWith("."))
				ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	public static String addSpaceToString(String _getString)
	{
		String getString = _getString;
		if(CommonUtils.isIntegerNumber(getString))
		{
			// Only 12-digit numeric text is grouped 4-4-4: "123412341234" becomes "1234 1234
			// 1234". Other lengths and non-numeric text come back unchanged.
			if(getString.length() == 12)
			{
				String str1 = getString.substring(0,4);
				String str2 = getString.substring(4,8);
				String str3 = getString.substring(8,12);
				getString = str1 + " " + str2 + " " + str3;
			}
		}
		
		return getString;
	}

	public static String addDivChatToString(String _getString)
	{
		String getString = _getString;
		if(CommonUtils.isIntegerNumber(getString))
		{
			// Same 4-4-4 grouping as addSpaceToString, but with hyphens: "123412341234" becomes
			// "1234-1234-1234".
			if(getString.length() == 12)
			{
				String str1 = getString.substring(0,4);
				String str2 = getString.substring(4,8);
				String str3 = getString.substring(8,12);
				getString = str1 + "-" + str2 + "-" + str3;
			}
		}

		return getString;
	}

	public static String hidePartOfPhoneNo(String _getPhoneNo)
	{
		String getString = _getPhoneNo;
		if(CommonUtils.isIntegerNumber(getString))
		{
			// For 11-digit numeric text, the first four and last four digits are kept and
			// positions 4 to 6 become three asterisks: "12345678901" becomes "1234***8901".
			if(getString.length() == 11)
			{
				String str1 = getString.substring(0,4);
				String str3 = getString.substring(7,11);
				getString = str1 + "***" + str3;
			}
		}

		return getString;
	}
	
	public static String removeLastChatFromCityName(String _oldCityName)
	{
		if(!TextUtils.isEmpty(_oldCityName))
		{
			// The 市 is removed only when it is the last character and not the first, so a name
			// that is just "市" is kept. When it is absent, lastIndexOf gives -1, which never
			// equals length - 1 for non-empty text.
			int getIndex = _oldCityName.lastIndexOf("市");
			if(getIndex != 0)
			{
				if(getIndex == _oldCityName.length() - 1)
				{
					return _oldCityName.substring(0, _oldCityName.length() - 1);
				}
			}
		}
		return _oldCityName;
		
	}
	
	/**
	 * Create a Uri for saving an image or video
	 */
	public static Uri getOutputMediaFileUri(Context context,String imgext)
	{
	    // Wraps getOutputMediaFile, so the path follows the same naming and directory rules.
	    return Uri.fromFile(getOutputMediaFile(context,imgext));
	}

	/**
	 * Create a File for saving an image or video
	 */
	public static File getOutputMediaFile(Context context,String imgext)
	{
	    // Builds a path in the public Pictures directory under a folder named by the app_name
	    // string, creating the folder when needed, and returns null if mkdirs fails. The file
	    // itself is not created. Its name is IMG_ plus a timestamp to the second plus imgext, so
	    // imgext must carry its own dot, and two calls in the same second give the same name.
	    File mediaStorageDir = null;
	    try 
	    {
	    	mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
		              Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
		} 
	    catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(context, "读取SD卡错误： " + mediaStorageDir, Toast.LENGTH_SHORT).show();
		}
	    
	    if (!mediaStorageDir.exists())
	    {
	        if (!mediaStorageDir.mkdirs())
	        {
	            return null;
	        }
	    }
	    
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    File mediaFile;
	    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + imgext);

	    return mediaFile;
	}

	/** 
	 * 获得assets目录下的图片 
	 * @param context 
	 * @param filePath   图片名称
	 */  
	public static Bitmap getAssetBitmap(Context context, String filePath)
	{
		// Returns null when the asset can't be opened or decoded.
		Bitmap bitmap = null;
		InputStream is;
		
		try 
		{ 
		   is = context.getResources().getAssets().open(filePath); 
		   bitmap = BitmapFactory.decodeStream(is); 
		   is.close(); 
		} 
		catch (Exception e)
		{ 
		   e.printStackTrace(); 
		}
		
		return bitmap;
	}
	
	/**
	 * 由于显示的时候服务类型是Int类型的，翻译成文字显示
	 * @param _intType
	 */
	public static String getServicType(int _intType)
	{
		String retString;
		// Only 0, 1 and 2 have labels (install, repair and unlock service). Every other value gets
		// the unknown-type label.
		switch (_intType)	
		{
		case 0:
			retString = "装锁服务";
			break;
		case 1:
			retString = "修锁服务";
			break;
		case 2:	
			retString = "开锁服务";
			break;
		default:
			retString = "未知类型";
			break;
		}
		
		return retString;
	}

	/**
	 * 根据Int类型来得到当前显示的服务收费类型
	 * @param _intType
	 */
	public static String getFeeType(int _intType)
	{
		String retString;
		// Only 0 maps to the full service amount label. Every other value, negatives included,
		// maps to the deposit label.
		switch (_intType)
		{
			case 0:
				retString = "服务金额：";
				break;
			default:
				retString = "服务定金：";
				break;
		}
		return retString;
	}

    /**
     * 对文件的base64编码
     *
     * @param path
     *            文件路径
     *
     * @Exception 异常
     */
    public static String encodeBase64File(String path) throws Exception
    {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);

        // The buffer is sized from the file length and filled with a single read call before
        // encoding.
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();

        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

	    /**
     * 对文件的base64解码
     * @param base64Code
     *            base64编码后的字符串
     * @param savePath
     *            保存解码后的文件的路径（文件全路径）
     * @Exception 异常
     */
    public static void decoderBase64File(String base64Code, String savePath) throws Exception 
    {

            // The whole string is decoded in memory and written over any existing file at
            // savePath. Failures propagate to the caller.
            byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
            FileOutputStream out = new FileOutputStream(savePath);
            out.write(buffer);
            out.close();

    }

	public static long getServiceRealEndTime(long _remainTime)
	{
		long currTime = System.currentTimeMillis();
		// _remainTime is in seconds: 90 gives the current epoch milliseconds plus 90,000. The
		// product is computed in long arithmetic because _remainTime is a long.
		long retTime = currTime + 1000 * _remainTime;
		return retTime;
	}

}
