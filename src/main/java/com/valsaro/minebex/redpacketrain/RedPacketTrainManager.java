/*
 * Coordinates a timed red packet popup. fetchActivity calls the start API, and a successful
 * response is copied into the shared singleton, which then either schedules a PopupRunnable
 * shortly before the window opens or tries to show at once. showIfEligible shows only on a
 * whitelisted router while the core is enabled, and otherwise sets pending. showPopup skips a
 * begin time already recorded in SharedPreferences or in memory, then opens the poplayer web view
 * through HBRouter. It uses the context stored by the fetch callback, so a fetch must succeed
 * before any popup can be shown.
 */
package com.valsaro.minebex.redpacketrain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包雨管理类
 */

public final class RedPacketTrainManager {

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile RedPacketTrainManager instance;

	private Context context;

	/**
	 * Begin times already shown in this process, kept as a second guard beside the persisted
	 * last_begin_time.
	 */
	private List<Long> shownBeginTimes = new ArrayList<>();
	private boolean enabled;

	private String target;
	private List<String> whiteRouters;
	private long popupGameTimeBegin;
	/**
	 * 用于定期的模态对话框不显示
	 */
	public boolean suppressed;
	/**
	 * 显示未完成
	 */
	public boolean pending;
	public long popupGameTimeEnd;
	private String activityId;

	private RedPacketTrainManager() {
	}

	public static RedPacketTrainManager getInstance() {
		if (instance == null) {
			synchronized (RedPacketTrainManager.class) {
				if (instance == null) instance = new RedPacketTrainManager();
			}
		}
		return instance;
	}

	public final void showIfEligible() {
		String currentRouter = PageSessionManager.getInstance().currentPage.router;
		String currentTabName = PageSessionManager.getInstance().currentPage.getPageName();
		if (MinebexApp.isCoreEnabled() && isWhiteRouter(currentRouter)) {
			showPopup(currentRouter, currentTabName);
		} else {
			// 当前页不显示，待进入白名单页显示
			pending = true;
		}
	}

	private void showPopup(String currentRouter, String currentTabName) {
		// pending is cleared first, so a duplicate begin time still counts as handled.
		pending = false;
		// 在时间段范围内，首先检查是否已显示，检查顺序：1. 上次显示的时间段和这次相同 2. shownBeginTimes 里面是否已存在（这里不应存在，保险起见)
		SharedPreferences sp = context.getSharedPreferences("redpacketrain", Context.MODE_PRIVATE);
		// Only the most recent begin time is persisted, so a window shown once is not shown again
		// after a restart.
		long lastBeginTime = sp.getLong("last_begin_time", 0);
		if (lastBeginTime == popupGameTimeBegin) {
			return;
		} else if (shownBeginTimes.contains(popupGameTimeBegin)) {
			return;
		}
		// The begin time is recorded before the web view opens, so the window counts as shown even
		// if openPopupWebView then returns early.
		shownBeginTimes.add(popupGameTimeBegin);

		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("last_begin_time", popupGameTimeBegin);
		editor.apply();
		openPopupWebView(context, this.target, 0, currentRouter, currentTabName, popupGameTimeBegin, activityId);
	}

	/**
	 * 打开 poplayer_webview 页面。
	 *
	 * @param context
	 * @param type    0: 携带当前页信息打开，1： 只传 type
	 */
	public final void openPopupWebView(Context context, String target, int type, String currentRouter, String currentTabName, long popupGameTimeBegin, String activityId) {
		// While suppressed, only type 1 opens go through; the type 0 opens made by showPopup are
		// dropped.
		if (suppressed) {
			if (type != 1) {
				return;
			}
		}
		String topPageRouter = "";
		if (PageSessionManager.getInstance().currentPage != null) {
			topPageRouter = PageSessionManager.getInstance().currentPage.router;
		}
		//当前页已经在弹出页时不再弹
		if ("bb/base/poplayer_webview".equals(topPageRouter)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("navigationBarHidden", "true");
		bundle.putString("url", target);
		// Type 0 passes the originating page and the activity data to the web page, type 1 passes
		// only the type, and any other value sends neither.
		if (type == 0) {
			bundle.putString("router", currentRouter);
			bundle.putString("tabName", currentTabName);
			bundle.putLong("beginTime", popupGameTimeBegin);
			bundle.putString("activityId", activityId);
			bundle.putInt("type", 0);
		} else if (1 == type) {
			bundle.putInt("type", 1);
		}
		HBRouter.open(context, "minebex://bb/base/poplayer_webview", bundle);
	}

	private boolean isWhiteRouter(String currentRouter) {
		// Before any successful fetch there is no list, so no page is whitelisted.
		if (whiteRouters == null) {
			return false;
		}
		return whiteRouters.contains(currentRouter);
	}



	public static void fetchActivity(final Context context, final String activityId, long popupBeginTime) {
		PromotionRedpacketNewStartRequest request = new PromotionRedpacketNewStartRequest();
		// uid comes from the signed-in user's info; popup_game_time_begin is sent only when it is
		// non-zero.
		request.mUrlParams.put("activity_id", activityId);
		int uid = AccountManager.getUserInfo().mUId;
		request.mUrlParams.put("uid", uid);
		if (popupBeginTime != 0)
			request.mUrlParams.put("popup_game_time_begin", popupBeginTime);
		request.setRequestListener(new ResultCallback<PromotionRedPacketNewStartModel>() {
			@Override
			public void onSuccess(PromotionRedPacketNewStartModel data) {
				// onComplete and onError are empty, so a failed or unsuccessful response leaves
				// the manager's previous state untouched.
				if (data.success)
					setState(data);
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onError(Exception e) {

			}

			private void setState(PromotionRedPacketNewStartModel data) {
				RedPacketTrainManager manager = RedPacketTrainManager.getInstance();
				if (data != null) {
					// A null whiteRouterList becomes an empty list, so isWhiteRouter then rejects
					// every page.
					manager.context = context;
					manager.enabled = data.success;
					manager.popupGameTimeBegin = data.popupGameTimeBegin;
					manager.popupGameTimeEnd = data.popupGameTimeEnd;
					manager.target = data.target;
					if (data.whiteRouterList == null) {
						manager.whiteRouters = new ArrayList<>();
					} else {
						manager.whiteRouters = data.whiteRouterList;
					}
					manager.activityId = activityId;
				}

				if (manager.enabled) {
					// 初始化后判断今日是否已过了当日的活动时间段，过了，则不弹
					long nowTime = System.currentTimeMillis() / 1000;
					if (nowTime < manager.popupGameTimeBegin) {
						// 活动未开始：距开始不超过 30 分钟时定时触发
						Runnable popupRunnable = new PopupRunnable(manager);
						if (manager.context instanceof BaseActivity) {
							// Example: a begin time 20 minutes ahead gives 1,200,000 ms, which is
							// within the 1,800,000 ms limit, so the runnable is posted; 40 minutes
							// ahead posts nothing. Scheduling happens only when the stored context
							// is a BaseActivity.
							long popupPeriod = manager.popupGameTimeBegin * 1000 - System.currentTimeMillis();
							if (popupPeriod <= 1000 * 60 * 30) {
								((BaseActivity) (manager.context)).getHandler().removeCallbacks(popupRunnable);
								((BaseActivity) (manager.context)).getHandler().postDelayed(popupRunnable, popupPeriod);
							}
						}
					} else if (nowTime > manager.popupGameTimeEnd) {
						// After the window has ended nothing is shown; inside the window the
						// eligibility check runs at once.
						return;
					} else {
						manager.showIfEligible();
					}
				}
			}
		});
		NetClient.enqueue2(request);

	}
}
