/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * it replaced. On a crash it formats the throwable and inserts it as "crashInfo" into the app's
 * own report content provider. It then hands the crash on to the previous handler, so the normal
 * crash handling still happens.
 */
package com.valsaro.minebex.utils;

import android.content.ContentValues;
import android.net.Uri;

import com.valsaro.minebex.MinebexApp;

/**
 *
 * 子进程 崩溃处理类
 */
public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that was the default before register ran; it may be null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler2 instance;

	private CrashHandler2() {

	}

	public static CrashHandler2 getInstance() {
		if (instance == null) {
			instance = new CrashHandler2();
		}
		return instance;
	}

	public final void register() {
		// 获取默认的UncaughtException handler
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// register must run for crashes to reach this handler. Capturing the old default first is
		// what lets uncaughtException pass crashes on to it.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		try {
			LogUtils.log("ChildProcessCrashHandler", "childProcess crashed !");
			String crashInfo = ExceptionParser.formatCrashInfo(ex);
			ContentValues cv = new ContentValues();
			cv.put("crashInfo", crashInfo);
			// The provider authority is the app's package name followed by ".report.provider",
			// with the path "event".
			Uri providerUri = Uri.parse("content://" + MinebexApp.getApplication().getPackageName() + ".report.provider/event");
			LogUtils.log("ChildProcessCrashHandler", "childProcess crashed ! priovider = " + providerUri.toString());
			MinebexApp.getApplication().getContentResolver().insert(providerUri, cv);
		} catch (Exception e) {
			LogUtils.logException("ChildProcessCrashHandler.uncaughtException error", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
