/*
 * Static helpers shared across the app. They format a given or the current time as date strings
 * and pull date and time fragments out of free text with regular expressions, splitting them into
 * numbers. Others convert between dp and pixels, check number formats, read the app version code,
 * and use default shared preferences for a first-launch check and a gesture-lock check. The rest
 * scale amounts by 100 or distances by 1000, with optional trailing-zero removal. The parsing
 * helpers build on each other: getDatevalue and getTimevalue call getDateFromStr and
 * getTimeFromStr, and GetTimeDifference calls getDateTimeFromStr before parsing.
 */
package com.rennenex.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	//显示提示信息，无阻塞模式，非模态窗口
	//***************************************
	//*@param	aStr 提示信息
	//*@param	booleanType =0时返回true，否则返回false
	//***************************************
	public static Boolean commToast(Context context, String aStr,
			int booleanType) {
		Toast.makeText(context, aStr, Toast.LENGTH_LONG).show();
		// The toast is shown in every case; the return value only reports whether booleanType is
		// 0.
		if (booleanType == 0) {
			return true;
		} else {
			return false;
		}
	}

	// *@return String Date yyyy-MM-dd.
	public static String getDateFromStr(String aStr) {
		String ret = null;
		if (TextUtils.isEmpty(aStr) == false) {
			StringBuffer regex = new StringBuffer(
					"(\\d{4}-\\d{1,2}-\\d{1,2})");
			Pattern pattern = Pattern.compile(regex.toString());
			Matcher matcher = pattern.matcher(aStr);
			// find searches anywhere in the text, so the first run of four digits, dash, one or
			// two digits, dash, one or two digits is returned as written. The pattern checks digit
			// counts only, so month and day values are not range-checked and no zero padding is
			// added.
			if (matcher.find()) {
				ret = matcher.group(1);
			}
		}
		return ret;
	}

	// *@return String Time ，HH:mm:ss.
	public static String getTimeFromStr(String aStr) {
		String ret = null;
		if (TextUtils.isEmpty(aStr) == false) {
			StringBuffer regex = new StringBuffer(
					"(\\d{1,2}:\\d{1,2}:\\d{1,2})");
			Pattern pattern = Pattern.compile(regex.toString());
			Matcher matcher = pattern.matcher(aStr);
			// Same scan for an H:m:s fragment with one or two digits per field; null is returned
			// when the text is null, empty or has no match.
			if (matcher.find()) {
				ret = matcher.group(1);
			}
		}
		return ret;
	}

	public static String getDatetimeStr(long aMillis, boolean aZerofill) {
		TimeZone t = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(t);
		Date date = new Date(aMillis);
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added to get 1 to 12; all fields are read in the
		// device's default time zone.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);

		StringBuffer ret = new StringBuffer();
		ret.append(year);
		ret.append("-");

		// With aZerofill each field below 10 gets a leading 0, e.g. month 3 and hour 7 give "-03-"
		// and "07"; without it they stay "-3-" and "7". The year is never padded.
		if ((aZerofill) && (month < 10)) {
			ret.append("0");
		}
		ret.append(month);
		ret.append("-");
		if ((aZerofill) && (day < 10)) {
			ret.append("0");
		}
		ret.append(day);

		ret.append(" ");

		if ((aZerofill) && (hour < 10)) {
			ret.append("0");
		}
		ret.append(hour);
		ret.append(":");

		if ((aZerofill) && (min < 10)) {
			ret.append("0");
		}
		ret.append(min);
		ret.append(":");

		if ((aZerofill) && (sec < 10)) {
			ret.append("0");
		}
		ret.append(sec);

		return ret.toString();
	}

	// 返回当前的年、月、日、时、分、秒
	public static int[] getDatetimeArray() {
		Time time = new Time();
		time.setToNow();

		int year = time.year;
		// Time.month also counts from 0, hence the +1; the array order is year, month, day, hour,
		// minute, second.
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int min = time.minute;
		int sec = time.second;

		int[] retArr = { year, month, day, hour, min, sec };
		return retArr;
	}

	public static String getCurrDatetimeStr(boolean aZerofill) {
		TimeZone t = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(t);

		// Same assembly as getDatetimeStr, but from the current instant instead of a passed-in
		// millisecond value.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);

		StringBuffer ret = new StringBuffer();
		ret.append(year);
		ret.append("-");

		if ((aZerofill) && (month < 10)) {
			ret.append("0");
		}
		ret.append(month);
		ret.append("-");
		if ((aZerofill) && (day < 10)) {
			ret.append("0");
		}
		ret.append(day);

		ret.append(" ");

		if ((aZerofill) && (hour < 10)) {
			ret.append("0");
		}
		ret.append(hour);
		ret.append(":");

		if ((aZerofill) && (min < 10)) {
			ret.append("0");
		}
		ret.append(min);
		ret.append(":");

		if ((aZerofill) && (sec < 10)) {
			ret.append("0");
		}
		ret.append(sec);

		return ret.toString();
	}

	public static String getCurrDateStr(boolean aZerofill) {
		TimeZone t = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(t);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuffer ret = new StringBuffer();
		ret.append(year);
		ret.append("-");

		if ((aZerofill) && (month < 10)) {
			ret.append("0");
		}
		ret.append(month);
		ret.append("-");
		if ((aZerofill) && (day < 10)) {
			ret.append("0");
		}
		ret.append(day);

		return ret.toString();
	}

	public static String getDateStr(int aDayNum, boolean aZerofill) {
		TimeZone t = TimeZone.getDefault();
		Calendar calendar = Calendar.getInstance(t);

		// add rolls month and year over as needed, so adding 1 on the last day of a month gives
		// the first of the next; a negative aDayNum moves back.
		calendar.add(Calendar.DAY_OF_MONTH, aDayNum);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		StringBuffer ret = new StringBuffer();
		ret.append(year);
		ret.append("-");

		if ((aZerofill) && (month < 10)) {
			ret.append("0");
		}
		ret.append(month);
		ret.append("-");
		if ((aZerofill) && (day < 10)) {
			ret.append("0");
		}
		ret.append(day);

		return ret.toString();
	}

	// ***************************************
	// / 将dip或dp值转换为px值，保证尺寸大小不变
	// @param context
	// @param dipValue
	// @return
	// ***************************************
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: at density 1.5, 11
		// dp gives 16.5 + 0.5 = 17 px. For negative results the cast truncates toward zero, so the
		// rounding differs.
		return (int) (dipValue * scale + 0.5f);
	}

	// ***************************************
	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	// ***************************************
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 17 px at density 1.5 gives 11.33 + 0.5, cast to 11
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}

	// 分解输入的日期字符串,将其转化成三个数值
	public static int[] getDatevalue(String _strDate) {
		int[] is = null;
		String strDate = getDateFromStr(_strDate);
		if (TextUtils.isEmpty(strDate) == false) {
			is = new int[3];
			// The matched text always holds exactly two dashes, so split yields three numeric
			// parts. Integer.valueOf drops leading zeros, e.g. "07" becomes 7. Null is returned
			// when no date is found.
			String[] strPos = strDate.split("-");
			is[0] = Integer.valueOf(strPos[0]);
			is[1] = Integer.valueOf(strPos[1]);
			is[2] = Integer.valueOf(strPos[2]);
		}
		return is;
	}

	// 分解输入的时间字符串,将其转化成三个数值
	public static int[] getTimevalue(String _strDate) {
		int[] is = null;
		String strTime = getTimeFromStr(_strDate);
		if (TextUtils.isEmpty(strTime) == false) {
			is = new int[3];
			// Parts come back in hour, minute, second order; null when the text has no H:m:s
			// fragment.
			String[] strPos = strTime.split(":");
			is[0] = Integer.valueOf(strPos[0]);
			is[1] = Integer.valueOf(strPos[1]);
			is[2] = Integer.valueOf(strPos[2]);
		}
		return is;
	}

	// 判断是否是整数
	public static boolean isIntegerNumber(String number) {
		// trim throws NullPointerException for null input. The pattern allows an optional minus
		// but no plus sign and does not check range, so a digit string too long for int still
		// returns true.
		String s = number.trim();
		String regex = "\\-{0,1}\\d+";
		if (s.matches(regex)) {
			return true;
		} else {
			return false;
		}
	}

	// 判断是否是浮点数
	public static boolean isFloatPointNumber(String number) {
		String s = number.trim();
		String regex = "(\\-|\\+){0,1}\\d*\\.\\d+";
		String regex2 = "(\\-|\\+){0,1}\\d+\\."; // 例如 10.

		// A dot is required: regex accepts ".5" and "-1.25", regex2 accepts "10.", and a plain
		// "10" returns false. Unlike isIntegerNumber, a leading + is allowed.
		if (s.matches(regex) || s.matches(regex2)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure the stack trace is printed and 0 is returned.
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 判断手势密码
	 */

	public static boolean isHaveGestureLock(Context context) {
		//手势密码
		String gpwd = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("gesturelock", null);

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Takes the top activity of the most recent running task. The result is true only when a
		// gesture-lock preference is stored and that activity's class name matches the fixed name
		// exactly.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		MyLoger.v("classname===", cn.getClassName());

		//判断手势密码是否不为空且目前处于的界面是StartActivity
		if (!TextUtils.isEmpty(gpwd)
				&& cn.getClassName().equals("com.torvonix.activity.StartActivity")) {
			return true;
		} else {
			return false;
		}

	}

	// 判断是否是第一次打开当前软件
	public static boolean isFirstTimeStartApp(Context context) {

		boolean bRet = false;

		int currentVersion = CommonUtils.getVersionCode(context);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		int lastVersion = prefs.getInt("version_key", 0);
		// The stored version defaults to 0, so the first call after install or upgrade returns
		// true and saves the new code. Later calls with the same or a lower code return false and
		// leave the stored value unchanged. commit writes synchronously, so an immediate second
		// call already sees the new value.
		if (currentVersion > lastVersion) { // 如果当前版本大于上次版本，该版本属于第一次启动
			prefs.edit().putInt("version_key", currentVersion)
					.commit();
			bRet = true;
		}
		return bRet;
	}

	// ***************************************
	// / 获取并格式化'分'时的金额
	// @param _fen分
	// @return
	// ***************************************
	public static String MoneyFenToYuan(float _fen, int _type, int _dot,
			boolean _dotzero) {
		// The input is divided by 100; _type 1 divides again by 10000, and any other _type leaves
		// the value unchanged. _dot 1 or 2 picks that many decimals, and any other value gives
		// none.
		double num = (double) _fen / 100;
		switch (_type) {

		case 1: // 转换为万元
			num /= 10000;
			break;
		case 2: // 无
			break;
		default:
			break;

		}

		String result = null;
		switch (_dot) {

		case 1: // 一位小数
			result = String.format("%.1f", num);
			break;
		case 2: // 两位小数
			result = String.format("%.2f", num);
			break;
		default:
			result = String.format("%.0f", num);
			break;

		}

		// 因为有时不需要小数0的形式为000，则需要去掉这些多余的0。
		if (_dotzero == false && result.contains(".")) {
			// 格式化字符串
			while (result.endsWith("0")) {
				// Trailing zeros are stripped only when the text has a dot, so "%.0f" output such
				// as "1000" keeps its integer zeros. Example: 100000 with _type 2 and _dot 2
				// formats as "1000.00", loses both zeros and then the dot, giving "1000"; 123450
				// gives "1234.5".
				result = result.substring(0, result.length() - 1);
			}
			// 注意：当1000.00时，去除0后，会变成以小数点结尾，此时也需要去除小数点
			while (result.endsWith(".")) {
				result = result.substring(0, result.length() - 1);
			}

		}

		return result;
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ***************************************
	// / 获取并格式化'm'时的公里
	// @param _m
	// @return
	// ***************************************
	public static String MToKM(float _m, int _type, int _dot, boolean _dotzero) {
		// Metres are divided by 1000, and the decimal count and zero trimming follow the same
		// rules as MoneyFenToYuan. For example, 1500 with _dot 2 gives "1.50", trimmed to "1.5"
		// when _dotzero is false.
		double num = (double) _m / 1000;

		String result = null;
		switch (_dot) {

		case 1: // 一位小数
			result = String.format("%.1f", num);
			break;
		case 2: // 两位小数
			result = String.format("%.2f", num);
			break;
		default:
			result = String.format("%.0f", num);
			break;

		}

		// 因为有时不需要小数0的形式为000，则需要去掉这些多余的0。
		if (_dotzero == false && result.contains(".")) {
			// 格式化字符串
			while (result.endsWith("0")) {
				result = result.substring(0, result.length() - 1);
			}
			// 注意：当1000.00时，去除0后，会变成以小数点结尾，此时也需要去除小数点
			while (result.endsWith(".")) {
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;
	}

	// ***************************************
	// / 计算两时间差
	// @return 两时间差 DT1 – DT2 ,即如果DT1更大，则返回整数，否则为负数。
	// ***************************************
	@SuppressLint("SimpleDateFormat")
	public static Long GetTimeDifference(String _dt1, String _dt2) {

		Long MScond = null;
		// Each argument is first reduced to its embedded date-time fragment, so surrounding text
		// is ignored; null is returned if either argument has none.
		_dt1 = getDateTimeFromStr(_dt1);
		if (_dt1 != null) {
			_dt2 = getDateTimeFromStr(_dt2);
			if (_dt2 != null) {

				// SimpleDateFormat parses in the default time zone and accepts the one-digit
				// month, day and time fields the pattern allows. Any parse exception leaves the
				// result null; otherwise it is in milliseconds, e.g. 60000 when _dt1 is one minute
				// after _dt2.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date d1 = df.parse(_dt1);
					Date d2 = df.parse(_dt2);
					long diff = d1.getTime() - d2.getTime();
					MScond = diff;

				} catch (Exception e) {
				}

			}
		}

		return MScond;
	}

	// 协助获取除去汉字的时间关键字 yyyy-MM-dd HH:mm:ss
	// 如：您好，试用版的到期时间为2014-07-07 11:24:40

	public static String getDateTimeFromStr(String aStr) {
		String ret = null;
		if (TextUtils.isEmpty(aStr) == false) {

			StringBuffer regex = new StringBuffer(
					"(\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2})");
			Pattern pattern = Pattern.compile(regex.toString());
			Matcher matcher = pattern.matcher(aStr);
			if (matcher.find()) {
				// Date and time must be separated by exactly one space, and the first such
				// fragment in the text wins.
				ret = matcher.group(1);
			}
		}
		return ret;
	}
}
