/*
 * Holds process-wide update settings as static fields with plain getters and setters, and keeps
 * two values in the private "update" SharedPreferences file: one ignored MD5 and a shown timestamp
 * for each version code. The static flags are not persisted, so each starts as false or null in a
 * new process until a setter runs. The preference methods go through the application context and
 * write with commit(), so a value is on disk by the time the save method returns.
 */
package com.valsaro.android.update;

import android.content.Context;
import android.text.TextUtils;

public class HBUpdateConfig {

	/**
	 * Preference file name shared by all four load and save methods, so they read and write the
	 * same store.
	 */
	private static final String PREFS_UMENG_UPDATE = "update";
	/**
	 * Prefix joined with the version code to make one key per version; for example, version 42 is
	 * stored under "show_time_42".
	 */
	private static final String KEY_SHOW_TIME = "show_time_";
	/**
	 * A single fixed key, so each call to saveIgnoreMd5 overwrites the previous hash and only one
	 * ignored MD5 is kept at a time.
	 */
	private static final String KEY_IGNORE_MD5S = "ignore";

	private static String mYybVia;
	private static String mTmastUri;

	//是否采用应用宝升级
	private static boolean mIsOpenYybUpdate;
	//强制更新
	private static boolean mUpdateForce;
	//不弹框模式
	private static boolean mUpdateSilent;
	//隐藏忽略此版本的勾选框
	private static boolean mUpdateIgnoreNotShown;
	//禁用应用市场下载
	private static boolean mDisableMarketDownload;
	//是否支持https
	private static boolean mHttpsSupport;
	//是否发送升级弹框的操作广播
	private static boolean mSendUpdateDialogBroadcast;

	public static String getmYybVia() {
		return mYybVia;
	}

	public static void setmYybVia(String mYybVia) {
		HBUpdateConfig.mYybVia = mYybVia;
	}

	public static String getmTmastUri() {
		return mTmastUri;
	}

	public static void setmTmastUri(String mTmastUri) {
		HBUpdateConfig.mTmastUri = mTmastUri;
	}

	public static boolean isIsOpenYybUpdate() {
		return mIsOpenYybUpdate;
	}

	public static void setIsOpenYybUpdate(boolean isOpenYybUpdate) {
		HBUpdateConfig.mIsOpenYybUpdate = isOpenYybUpdate;
	}

	public static void saveIgnoreMd5(Context context, String md5) {
		// commit() writes synchronously and blocks the caller until the write finishes.
		context.getApplicationContext()
				.getSharedPreferences(PREFS_UMENG_UPDATE, Context.MODE_PRIVATE)
				.edit()
				.putString(KEY_IGNORE_MD5S, md5)
				.commit();
	}

	public static String getIgnoreMd5(Context context) {
		String ignoreMd5 = context.getApplicationContext()
				.getSharedPreferences(PREFS_UMENG_UPDATE, Context.MODE_PRIVATE)
				.getString(KEY_IGNORE_MD5S, null);

		// An empty stored string is treated the same as no value, so callers only ever get null or
		// a non-empty hash.
		if (TextUtils.isEmpty(ignoreMd5)) {
			return null;
		}

		return ignoreMd5;
	}

	public static void saveShowTime(Context context, int updateVersion,
			long showTime) {
		context.getApplicationContext()
				.getSharedPreferences(PREFS_UMENG_UPDATE, Context.MODE_PRIVATE)
				.edit()
				.putLong(KEY_SHOW_TIME + updateVersion, showTime)
				.commit();
	}

	public static long getShowTime(Context context, int updateVersion) {
		// Returns 0 when nothing has been saved for this version; the dialog stores Long.MAX_VALUE
		// here when the user ticks the ignore box.
		return context.getApplicationContext()
				.getSharedPreferences(PREFS_UMENG_UPDATE, Context.MODE_PRIVATE)
				.getLong(KEY_SHOW_TIME + updateVersion, 0);
	}

	public static boolean isUpdateForce() {
		return mUpdateForce;
	}

	public static void setUpdateForce(boolean forceUpdate) {
		mUpdateForce = forceUpdate;
	}

	public static void setUpdateSilent(boolean forceUpdate) {
		mUpdateSilent = forceUpdate;
	}

	public static boolean isUpdateSilent() {
		return mUpdateSilent;
	}

	public static void setUpdateIgnoreNotShown(boolean forceUpdate) {
		mUpdateIgnoreNotShown = forceUpdate;
	}

	public static boolean isUpdateIgnoreNotShown() {
		return mUpdateIgnoreNotShown;
	}

	public static void setDisableMarketDownload(boolean forceUpdate) {
		mDisableMarketDownload = forceUpdate;
	}

	public static boolean isDisableMarketDownload() {
		return mDisableMarketDownload;
	}

	public static boolean isHttpsSupport() {
		return mHttpsSupport;
	}

	public static void setHttpsSupport(boolean support) {
		mHttpsSupport = support;
	}

	/**
	 * UpdateDialogActivity.sendBroadcast reads this flag and sends nothing while it is false,
	 * which is the default.
	 */
	public static void canSendUpdateDialogBroadcast(boolean can) {
		mSendUpdateDialogBroadcast = can;
	}

	public static boolean isSendUpdateDialogBroadcast() {
		return mSendUpdateDialogBroadcast;
	}

}
