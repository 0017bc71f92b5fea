/*
 * Hosts a Weex page, falling back to a web view route when it cannot render. onCreate reads "url"
 * and the fallback url from the extras, finishing if "url" is missing, binds the container and
 * loading view, renders, and registers on EventBus. The page falls back to the fallback url and
 * the activity finishes when the config disables Weex, a request fails, or an exception arrives
 * before the current page has rendered. Without a fallback url, a retry view is shown instead.
 * Hybrid listeners sit in a map keyed by class name and receive back presses, resumes, share
 * results, activity results and permission results. ActionPayload events are forwarded to the Weex
 * instance as global events.
 */
package com.valsaro.minebex.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.event.ShareTarget;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.model2.ActionPayload;
import com.valsaro.minebex.util.AnalyticsTracker;
import com.valsaro.minebex.util.WeexUrlHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * wx 界面
 */
public class WXDevActivity extends BaseWXNavBarControlActivity implements ListenerRegistry {

	/**
	 * Request code used by getPicture and matched in onActivityResult.
	 */
	protected static final int TYPE_UPLOAD_IMAGE = 123;

	protected EmptyView mLoadingView;
	@FieldKey(value = "url")
	protected String mUrl;
	@FieldKey(value = "fallback_url")
	protected String mSpareUrl;
	protected ValueCallback<Uri> mUploadMessage;
	/**
	 * True once the current page has rendered. It decides whether exceptions fall back and whether
	 * loading states show the loading view.
	 */
	private boolean mRenderSuccess;
	/**
	 * Created in addListener on first use. Because keys are class names, adding a second listener
	 * of the same class replaces the first.
	 */
	private Map<String, HybridListener> listeners;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must set mUrl before renderPage, and initView must find mLoadingView before
		// renderPage calls showLoading.
		initData();
		initView();
		renderPage();
		// Guards against registering twice if the bus already holds this instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initView() {
		setContainer((ViewGroup) findViewById(R.id.fl_container));
		mLoadingView = (EmptyView) findViewById(R.id.lv_lodingview);
	}

	@Override
	public String getWeexUrl() {
		return mUrl;
	}

	@Override
	public void hybridRefresh() {
		// The old instance is destroyed and the container emptied before rendering again, so the
		// new render starts from a blank container.
		if (mInstance != null) {
			mInstance.destroy();
			mInstance = null;
		}

		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		renderPage();
	}

	@Override
	public void onBackPressed() {
		// The first CloseListener found that returns false cancels the back press. Close listeners
		// not yet reached in the map's order are not asked.
		if (listeners != null) {
			for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
				if (entry.getValue() instanceof HybridListener.CloseListener) {
					if (!((HybridListener.CloseListener) entry.getValue()).onClose(this)) {
						return;
					}
				}
			}
		}

		super.onBackPressed();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without a "url" extra the activity finishes.
		if (bundle == null || !bundle.containsKey("url")) {
			finish();
			return;
		}
		// May be empty, which jumpToWebView treats as having no fallback.
		mSpareUrl = WeexUrlHelper.resolveFallbackUrl(bundle);
		mUrl = bundle.getString("url");

	}

	private void renderPage() {
		WeexConfig weexConfig = ConfigManager2.getInstance().getConfig(WeexConfig.class);
		// A nonzero mDisableWeex goes straight to the fallback without showing loading or
		// rendering.
		if (weexConfig != null && weexConfig.mDisableWeex != 0) {
			jumpToWebView();
			return;
		}

		mLoadingView.showLoading();
		renderPageByUrl(mUrl, mSpareUrl);
	}

	@Override
	protected void onRedirectStart(String redirectUrl) {
		super.onRedirectStart(redirectUrl);
		// The redirect target replaces mUrl, so refreshes and error reports use it. Clearing the
		// flag lets an exception before the new render fall back again.
		mUrl = redirectUrl;
		mLoadingView.showLoading();
		mRenderSuccess = false;
	}

	@Override
	protected void onRequestError() {
		jumpToWebView();
	}

	private void jumpToWebView() {
		// With no fallback url, it shows a failure view whose retry calls hybridRefresh. Otherwise
		// it opens the fallback in the web view route and finishes this activity.
		if (TextUtils.isEmpty(mSpareUrl)) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.showLoadFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hybridRefresh();
				}
			});
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", mSpareUrl);
		HBRouter.open(mContext, "minebex://bb/base/webview", bundle);
		finish();
	}

	@Override
	protected void onLoadingState() {
		// The loading view appears only while the current page has not rendered, so later loading
		// states do not cover a rendered page.
		if (!mRenderSuccess) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		mRenderSuccess = true;
		mLoadingView.setVisibility(View.GONE);
		// Performance data is recorded against mUrl, which already reflects any redirect.
		performanceDataMap(instance, mUrl);
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
		// A refresh only hides the loading view and leaves mRenderSuccess unchanged.
		mLoadingView.setVisibility(View.GONE);
	}

	/**
	 * 异常时，降级处理
	 */
	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		// The instance id comes from mInstance, not the instance argument, and is "" when
		// mInstance is null.
		WeexAnalyser.collectException(mInstance == null ? "" : mInstance.getInstanceId(), msg, errCode);
		// The fallback and its tracking happen only before a successful render. The global
		// "perf_weex_error" event is fired in both cases whenever an instance is passed.
		if (!mRenderSuccess) {
			jumpToWebView();
			AnalyticsTracker.trackEvent("e_name", "Weex容器_降级", "url", mUrl, "err_code", errCode, "err_msg", msg);
		}
		if (instance != null) {
			Map<String, Object> param = new HashMap<>();
			param.put("url", mUrl);
			param.put("err_code", errCode);
			param.put("err_msg", msg);
			instance.fireGlobalEventCallback("perf_weex_error", param);
		}
	}

	@Override
	public void addListener(HybridListener listener) {
		if (listeners == null)
			listeners = new HashMap<>();
		listeners.put(getKey(listener), listener);
	}

	private String getKey(final HybridListener listener) {
		return listener.getClass().getName();
	}

	@Override
	public void removeListener(final HybridListener listener) {
		if (listeners != null) {

			// Removal is posted to the main thread, so it runs after the current main-thread task,
			// such as a loop over listeners, has finished.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listeners.remove(getKey(listener));
				}
			});

		}
	}

	@Override
	public void removeAllSpecifyListener(Class listenerClass) {
		if (listeners == null) return;

		for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
			HybridListener listener = entry.getValue();
			// The match is on the exact class, so subclasses of listenerClass stay registered.
			if (listener.getClass().equals(listenerClass)) {
				listeners.remove(getKey(listener));
				// keys are class names, so at most one entry matches; stop before the iterator sees the change
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listeners != null) {
			// ResumeListeners are called after the superclass has handled onResume.
			for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
				if (entry.getValue() instanceof HybridListener.ResumeListener) {
					((HybridListener.ResumeListener) entry.getValue()).onResume(this);
				}
			}
		}
	}

	public void onEventMainThread(ShareTarget pShareTarget) {
		// Only type 0 counts as a successful share, and every ShareListener then receives true.
		// Other types are ignored.
		if (pShareTarget.type == 0) {
			if (listeners != null) {
				for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
					if (entry.getValue() instanceof HybridListener.ShareListener) {
						((HybridListener.ShareListener) entry.getValue()).shareSuccess(true);
					}
				}
			}
		}
	}

	/**
	 * 接收ActionPayload事件
	 */
	public void onEventMainThread(ActionPayload actionPay) {
		// Events with a null or empty action are dropped. Null params become an empty map, and
		// nothing fires while there is no instance.
		if (actionPay != null && !TextUtils.isEmpty(actionPay.action)) {
			if (actionPay.params == null) {
				actionPay.params = new HashMap<>();
			}
			if (mInstance != null) {
				mInstance.fireGlobalEventCallback(actionPay.action, actionPay.params);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (listeners != null) {
			// Listeners receive every result, not only the picture pick.
			for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
				if (entry.getValue() instanceof HybridListener.ActivityResultListener) {
					((HybridListener.ActivityResultListener) entry.getValue()).onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		// The picked path is delivered once and the callback cleared. A cancel or empty path
		// delivers null and clears the callback too.
		if (requestCode == TYPE_UPLOAD_IMAGE) {
			if (resultCode == RESULT_OK && data != null) {
				String orgPath = data.getStringExtra("pick_extra_out");

				if (mUploadMessage != null && !TextUtils.isEmpty(orgPath)) {
					mUploadMessage.onReceiveValue(Uri.parse(orgPath));
					mUploadMessage = null;
				}
			}
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}
	}

	@Override
	public void showLoading(String text) {
		showLoadingDialog(text);
	}

	@Override
	public void dismissLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMessage) {
		// The callback is held until onActivityResult for TYPE_UPLOAD_IMAGE delivers a value to
		// it.
		mUploadMessage = uploadMessage;
		getPicture();
	}

	@Override
	public void disablePullToRefresh() {
		//do nothing
	}

	@Override
	public void enablePullToRefresh() {
		//do nothing
	}

	protected void getPicture() {
		// Restricting the intent to this app's package means only an activity inside the app can
		// answer the pick action.
		Intent intent = new Intent("com.valsaro.minebex.action.pick");
		intent.setPackage(getPackageName());
		startActivityForResult(intent, TYPE_UPLOAD_IMAGE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each PermissionResultListener receives the result after the superclass has handled it.
		if (listeners != null) {
			for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
				if (entry.getValue() instanceof HybridListener.PermissionResultListener) {
					((HybridListener.PermissionResultListener) entry.getValue()).onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
		}
	}
}
