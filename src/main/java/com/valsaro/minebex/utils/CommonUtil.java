/*
 * Gathers small stateless helpers used across the app: unit conversion between dp, sp and px,
 * lenient parsing of numbers and colours, formatting of prices and times, bitmap decoding and view
 * capture, and screen and bar sizes. Some helpers read app-wide state, such as MinebexApp's
 * application context and the ConfigManager2 singleton that configures the image loader and the
 * CDN switch. The parse helpers never throw on bad text: they return 0, a default or black
 * instead.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.beishop.bdbase.model.BdIconPromotion;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.cdn.CdnSwitcher;
import com.valsaro.minebex.imageloader.okhttp.CdnConfig;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class CommonUtil {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	static {
		try {
			// The Field returned by this reflective lookup is not kept, and any failure is only
			// printed.
			Class.forName("android.text.TextLine").getDeclaredField("sCached").setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据给定的参数，计算出SampleSize
	 *
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images no larger than the request in both dimensions keep a sample size of 1. Otherwise
		// the smaller of the two rounded ratios is used, so both sides stay at least about the
		// requested size: 2000x1000 requested as 500x500 gives ratios 4 and 2, so 2.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// If the visible frame reports no top inset, the height falls back to the framework's
		// internal status_bar_height dimension, read by reflection; any failure there is printed
		// and 0 is returned.
		if (statusBarHeight == 0) {
			try {

				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}
		return statusBarHeight;
	}

	/**
	 * Returns the tag given to a ViewPager's fragment based on the ViewPager's
	 * resource ID and item ID.
	 */
	public static String makeFragmentTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	public static Bitmap decodeSampledBitmap(Context context, String uri, int res_width, int res_height)
			throws IOException {
		InputStream is;
		boolean isContentUri;

		if (uri.startsWith("content://")) {
			isContentUri = true;
			is = context.getContentResolver().openInputStream(Uri.parse(uri));
		} else {
			isContentUri = false;
			if (uri.startsWith("file://")) {
				uri = uri.replace("file://", "");
			}
			File file = new File(uri);
			if (!file.exists()) {
				throw new FileNotFoundException("invalid image file");
			}
			is = new FileInputStream(file);
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// The first pass reads only the image bounds, which consumes the stream; that is why the
		// stream is opened again below for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		if (is != null) {
			is.close();
		}

		// Calculate inSampleSize
		options.inSampleSize = BitmapUtils.calculateInSampleSize(options, -1, res_width * res_height);

		options.inJustDecodeBounds = false;
		if (!isContentUri) {
			is = new FileInputStream(new File(uri));
		} else {
			is = context.getContentResolver().openInputStream(Uri.parse(uri));
		}
		Bitmap realImage = BitmapFactory.decodeStream(is, null, options);
		is.close();
		return realImage;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copyToClipboard(Context context, String text, String label) {
		// From Honeycomb on, the labelled ClipData API is used; older devices get the text-only
		// clipboard, which drops the label.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText(label, text);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}

	public static void executeAsyncTask(AsyncTask task) {
		// Runs the task on the shared thread pool so it can run in parallel with other tasks,
		// rather than on the serial default of execute().
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 以元为单位的字符串转成以分为单位的int值
	 */
	public static final int convertYuanToFen(String priceYuan) {
		// Blank text gives 0; null throws NullPointerException from trim. The amount is multiplied
		// exactly with BigDecimal and then truncated: "12.34" gives 1234 and "1.005" gives 100.
		if (TextUtils.isEmpty(priceYuan.trim())) {
			return 0;
		}
		int cost = new BigDecimal(priceYuan).multiply(new BigDecimal(100)).intValue();
		return cost;
	}

	public static final int parseIntSafe(String text) {
		// The text is only checked for blankness and not trimmed before parsing, so " 12" fails to
		// parse and returns 0, as does any non-integer text.
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
			return 0;
		}

		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5, which is 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPxAppContext(float dp) {
		return (int) (dp * MinebexApp.getApplication().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 当期进程名
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns null when the process list is unavailable or holds no entry with this pid.
		if (manager != null && manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
				if (processInfo.pid == pid) {
					processName = processInfo.processName;
					break;
				}
			}
		}
		return processName;
	}

	/**
	 * 做ImageLoader的配置，兼容ConfigManager2
	 */
	public static void initImageLoaderConfig() {
		ConfigManager2 cm2 = ConfigManager2.getInstance();

		// get isUseWebp config value
		boolean isUseWebp = false;
		// The local debug flag overrides the remote config. Without either, WebP stays off.
		if (cm2.useLocalWebp) {
			isUseWebp = cm2.webpDebug;
		} else {
			isUseWebp = cm2.config != null ? cm2.config.isUseWebP : false;
		}
		ImageLoader.setUseWebp(isUseWebp);
		CdnConfig.setHttpDnsEnabled(cm2.getHttpDnsType() == 1);
		ImageLoader.setWebpConfig(cm2.config != null && cm2.config.webpConfig != null ? cm2.config.webpConfig : null);
		CdnSwitcher cdnSwitch = CdnSwitcher.getInstance();
		ConfigManager2 config = ConfigManager2.getInstance();
		// Host switching stays on when no remote config has loaded, and otherwise only when
		// openHostSwitch is 1.
		cdnSwitch.enabled = config.config == null || config.config.openHostSwitch == 1;
	}

	public static int getScreenWidth(Context context) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	@Deprecated
	public static int getDefaultIconResId() {
		return getIconResIdByName(MinebexApp.getApplication());
	}

	public static int getIconResIdByName(Context context) {
		// Looks up a drawable named "icon" in the app's own package; getIdentifier returns 0 when
		// there is none.
		return context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
	}

	/**
	 * 整数相除得到小数，保留precision位小数
	 * @param dividend
	 * @param divider
	 * @param precision 返回值位数
	 * @return
	 */
	public static String formatDecimal(int dividend, int divider, int precision) {
		// The divider must not be zero, since the modulo throws ArithmeticException. Exact
		// quotients print without decimals: 6/2 gives "3", while 7/2 with precision 2 gives
		// "3.50".
		if(dividend % divider == 0) {
			return String.valueOf(dividend / divider);
		}
		double price = dividend / ((double) divider);
		return String.format("%." + precision + "f", price);
	}

	/**
	 * 格式化分
	 *
	 * @param cent
	 * @return
	 */
	public static String formatCents(int cent) {
		// Always two decimals: 1990 gives "19.90" and 5 gives "0.05".
		return String.format("%.2f", cent / 100f);
	}

	/**
	 * 格式化掉尾数为多余的"0"的小数，例如5.700  变为 5.7
     */
	public static String formatTrimmedDecimal(int dividend, int divider){
		String rs = formatDecimal(dividend, divider, 2);
		int index = rs.indexOf(".");
		// Only strings that contain a decimal point are trimmed; 1990/100 gives "19.90", which
		// becomes "19.9", while 2000/100 is already "20" from formatDecimal.
		if (index >= 0) {
			int lastIndex = rs.length() - 1;
			//移除掉尾数为多余的"0"
			while (rs.charAt(lastIndex) == '0') {
				--lastIndex;
			}
			rs = rs.substring(0, lastIndex + 1);
		}
		return rs;
	}


	/**
	 * 截取指定view为bitmap
	 */
	public static Bitmap captureView(Context context, View view) {
		return captureViewScaled(context, view, true);
	}

	/**
	 * 截取指定view为bitmap，当resetWidth是true时会将bitmap宽度缩放到 640px
	 */
	public static Bitmap captureViewScaled(Context context, View view, boolean resetWidth) {
		if (view == null) {
			return null;
		}

		// The width is forced to the screen width and the height is capped at 900dp, so a taller
		// view is measured at no more than that.
		view.measure(
				View.MeasureSpec.makeMeasureSpec(CommonUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(CommonUtil.dpToPx(context, 900), View.MeasureSpec.AT_MOST));

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		float scaled = 1;
		if (resetWidth) {
			// Scales so the bitmap is 640px wide: a view measured at 1080x1620 gives a factor of
			// about 0.593 and a 640x960 bitmap.
			scaled = (640.0f / view.getMeasuredWidth());
		}
		Bitmap bitmap = Bitmap.createBitmap((int) (scaled * view.getMeasuredWidth()),
						(int) (scaled * view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scaled, scaled);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 格式化时间
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm");
		// The input is in seconds and is converted to milliseconds for Date; the pattern is
		// applied in the device's default time zone.
		String timeStr = format.format(new Date(time * 1000));
		return timeStr;
	}

	public static boolean isAllowedByConfig(String pagename, Context activity) {
		return UrlRouter.getInstance().openWithFallback(pagename, activity);
	}

	public static void logAnalyse(String v) {
		long now = System.currentTimeMillis();
		// Prefixes the text with "[E]" and the formatted current time, then sends it both to the
		// tracker as a page end and to the debug log.
		String s = "[E]" + TimeUtils.formatTime(now) + " " + v;
		AnalyseManager2.getTracker().onPageEnd(s);
		LogUtils.d("analyse", s);
	}

	public static int getActionBarHeight(Context context) {
		int actionBarHeight;
		TypedValue tv = new TypedValue();
		// Uses the theme's actionBarSize when it resolves, and 44dp otherwise.
		if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		} else {
			actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources()
					.getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * 以 baseRes 为基准，在另一辅助分辨率 assRes 下， 原来 val 宽度的值在基准分辨率下计算得出的结果
	 */
	public static int scaleValue(int baseRes, int assRes, int val) {
		// Returns val times assRes/baseRes, truncated; 0 when either resolution is zero or less.
		// For example, baseRes 750, assRes 1080 and val 100 give 144.
		return scaleRatio(baseRes, assRes, val, 0);
	}

	@SuppressWarnings("unchecked")
	public static <T> T findViewByIdGeneric(View view, int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// caller assigns the result.
		return (T) view.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T> T findActivityViewById(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/**
	 * 以 baseRes 为基准，在辅助分辨率为当前设备分辨率， 原来 val 宽度的值在基准分辨率下计算得出的结果
	 */
	public static int scaleByScreenWidth(int baseRes, int val) {
		return scaleRatio(baseRes, val, getScreenWidth(MinebexApp.getApplication()), 0);
	}

	/**
	 * int parse
	 *
	 * @param string
	 * @param defVal  default value, if string can not be parse as number.
	 * @return
	 */
	public static int parseIntOrDefault(String string, int defVal) {
		try {
			// Null or non-numeric text returns defVal after printing the stack trace.
			return Integer.parseInt(string);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return defVal;
	}

	private static int scaleRatio(int baseRes, int assRes, int val, int dfl) {
		if (baseRes <= 0 || assRes <= 0) {
			return dfl;
		}
		return (int) (val * (assRes * 1.0f / baseRes));
	}

	public static int dp2px(float dp) {
		return dpToPxAppContext(dp);
	}

	public static int dip2px(float dp) {
		return dpToPxAppContext(dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int spToPx(Context context, float sp) {
		// The result is truncated by the cast, not rounded.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	/** A margin in dp given as text; the default when it is no number. */
	public static int toPx(String dp, int defVal) {
		try {
			// Text such as "12.5" is read as dp and converted at the app context's density; null
			// or unparseable text gives defVal.
			return dpToPxAppContext(Float.parseFloat(dp));
		} catch (Exception e) {
			return defVal;
		}
	}

	public static int parseInt(String text) {
		return parseIntSafe(text);
	}

	public static int toInt(String text) {
		return parseIntSafe(text);
	}

	public static long parseLong(String text) {
		try {
			// Surrounding spaces are trimmed. Null, which throws on trim, and unparseable text
			// both give 0.
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Cents as text to yuan, e.g. "1990" gives "19.9"; other text is returned as it is. */
	public static String formatPrice(String cents) {
		try {
			// Null text comes back as null, because the exception from trim is caught and the
			// argument is returned.
			return formatTrimmedDecimal(Integer.parseInt(cents.trim()), 100);
		} catch (Exception e) {
			return cents;
		}
	}

	/** "#rrggbb", "#aarrggbb" or the same without "#"; black when it is no colour. */
	public static int parseColor(String color) {
		if (TextUtils.isEmpty(color)) {
			return Color.BLACK;
		}
		color = color.trim();
		try {
			// Named colours also go through the "#" prefix, so "red" becomes "#red", which
			// Color.parseColor rejects, and black is returned.
			return Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Activity activity) {
		// A finishing activity counts as empty, just like a null one.
		return activity == null || activity.isFinishing();
	}

	public static boolean isRunning(NetRequest request) {
		return request != null && !request.isFinish();
	}

	/** Fields every tracked event carries. */
	public static void addCommonParams(Map<String, Object> params) {
		// Existing entries under these three keys are overwritten.
		params.put("platform", "android");
		params.put("app_version", DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
		params.put("udid", DeviceInfo.getUdid(MinebexApp.getApplication()));
	}

	public static <T> T findView(View view, int id) {
		return findViewByIdGeneric(view, id);
	}

	public static int getNotificationIcon() {
		return getDefaultIconResId();
	}

	/** Height that keeps width:height for the given width. */
	public static int getHeightByRatio(int width, int height, int targetWidth) {
		// The multiplication comes before the division so integer precision is kept: a 750x300
		// source at target width 375 gives 150. A width of zero or less gives 0.
		return width <= 0 ? 0 : targetWidth * height / width;
	}

	/** Shows the promotion icon in the layout (gone without one); a tap opens its target. */
	public static void fillBdPromotionInfo(final Activity activity, final BdIconPromotion promotion, LinearLayout layout) {
		layout.removeAllViews();
		if (promotion == null || TextUtils.isEmpty(promotion.mIcon)) {
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		ImageView icon = new ImageView(activity);
		// The icon's width and height are halved and then read as dp, so an mIconWidth of 80
		// becomes 40dp; the border padding is applied as raw pixels.
		icon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(activity, promotion.mIconWidth / 2f), dpToPx(activity, promotion.mIconHeight / 2f)));
		icon.setPadding(promotion.leftBorder, promotion.topBorder, promotion.rightBorder, promotion.bottomBorder);
		ImageLoader.with(activity).load(promotion.mIcon).withIconStyle().into(icon);
		// The icon is only clickable when the promotion has a target.
		if (!TextUtils.isEmpty(promotion.target)) {
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HBRouter.open(activity, promotion.target);
				}
			});
		}
		layout.addView(icon);
	}
}
