/*
 * Shows a Weex page inside a fragment, taking the page URL and display flags from its arguments
 * and rendering through renderPageByUrl. Render callbacks drive a loading view: it stays up until
 * the first successful render, and an exception before that point replaces it with a failure view
 * whose retry destroys the instance and renders again. After the first successful render,
 * performance measures are read from the Weex instance and sent both to analytics and back to the
 * page as a global event. The page can also restyle the top bar, scroll the content or swap its
 * URL, and EventBus events can re-render it or be forwarded to it.
 */
package com.valsaro.minebex.weex;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.bridge.CallbackManager;
import com.valsaro.minebex.model2.ActionPayload;
import com.valsaro.minebex.model2.CartStateK;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.navbar.NavBarTopbarHelper;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.navbar.topbar.ButtonClickListener;
import com.valsaro.minebex.navbar.topbar.TopBarController;
import com.valsaro.minebex.scroll.ScrollHelper;
import com.valsaro.minebex.scroll.ScrollTopControl;
import com.valsaro.minebex.scroll.model.ScrollTopModel;
import com.valsaro.minebex.util.AnalyticsTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.weex.listener.IPageRedirect;
import com.valsaro.minebex.weex.utils.TopbarImageProvider;
import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides hosting the page, it answers top bar, scroll-to-top and redirect requests that come from
 * the page.
 */
public class WXDevFragment extends AbstractDevFragment
        implements TopBarController, ScrollTopControl, IPageRedirect {

    /**
     * Argument key for the page URL; the same string also names the URL entry in the performance
     * event map.
     */
    private static final String WEEX_URL = "url";
    /**
     * When this argument is true, the content container is not pushed below the status bar on
     * Lollipop and later.
     */
    private static final String HIDE_STATUS_BAR = "hide_status_bar";

    /**
     * When true on Lollipop and later, the top bar gets a status-bar-height top margin and the
     * content area gets a white background.
     */
    private static final String TOPBAR_ADD_TOP_MARGIN = "topbar_add_top_margin";

    private EmptyView mLoadingView;

    private HBTopbar mTopbar;

    /**
     * Read from the show_loading argument, defaulting to false; decides whether renderPage shows
     * the spinner or hides the loading view.
     */
    private boolean mShowLoading;

    /**
     * Set by the first successful render and cleared only by redirect, so it stays set through
     * hybridRefresh. While false, loading states show the loading view and exceptions switch to
     * the failure view.
     */
    private boolean mRenderSuccess;

    @FieldKey(WEEX_URL)
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the onEventMainThread methods receive events
        // between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_weex, container, false);
        initView(mFragmentView);
        // initView must run first, because initData may call renderPage, which uses mLoadingView
        // and the container set in initView.
        initData();
        return mFragmentView;
    }

    private void initView(View view) {
        setContainer((ViewGroup) view.findViewById(R.id.fl_container));
        mLoadingView = (EmptyView) view.findViewById(R.id.lv_lodingview);
        mTopbar = (HBTopbar) view.findViewById(R.id.weex_top_bar);
        // Starts hidden; after this, the page controls the bar through the TopBarController
        // methods below.
        mTopbar.setVisibility(View.GONE);
        mTopbar.imageProviderClass = TopbarImageProvider.class;
        if (isLOrHigher()) {
            try {
                // Unless hide_status_bar is true, the container is pushed down by the status bar
                // height; null arguments count as false.
                if ((getArguments() != null && getArguments().getBoolean(HIDE_STATUS_BAR, false)) == false) {
                    ((RelativeLayout.LayoutParams) view.findViewById(R.id.fl_container).getLayoutParams()).topMargin =
                            CommonUtil.getStatusBarHeight(getActivity());
                }
                boolean topMargin = getArguments() != null && getArguments().getBoolean(TOPBAR_ADD_TOP_MARGIN, false);
                if (topMargin) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTopbar.getLayoutParams();
                    layoutParams.topMargin = CommonUtil.getStatusBarHeight(getActivity());
                    mTopbar.setLayoutParams(layoutParams);
                    view.findViewById(R.id.rl_content).setBackgroundResource(R.color.white);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the SDK level is 21 or higher, or when the codename reads L or LOLLIPOP even
     * though the level is lower.
     */
    private boolean isLOrHigher() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= 21) {
            return true;
        }
        String codeName = Build.VERSION.CODENAME;
        if ("L".equals(codeName)) {
            return true;
        } else if ("LOLLIPOP".equals(codeName)) {
            return true;
        }
        return false;
    }

    /**
     * Destroys the current instance and clears the container before rendering again, so the old
     * page's views are not left under the new ones. mRenderSuccess keeps its value.
     */
    public void hybridRefresh() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        renderPage();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without a url argument, the hosting activity is finished and nothing is rendered.
        if (bundle != null && bundle.containsKey(WEEX_URL)) {
            mUrl = bundle.getString(WEEX_URL);
            mShowLoading = bundle.getBoolean("show_loading", false);
            renderPage();
        } else {
            getActivity().finish();
        }
    }

    /**
     * When the Weex config has any non-zero mDisableWeex, nothing is rendered and the failure view
     * with its retry appears instead.
     */
    private void renderPage() {
        WeexConfig weexConfig = ConfigManager2.getInstance().getConfig(WeexConfig.class);
        if (weexConfig != null && weexConfig.mDisableWeex != 0) {
            jumpToWebView();
            return;
        }

        if (mShowLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoading();
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
        // The empty second argument means no fallback URL is passed for this fragment.
        renderPageByUrl(mUrl, "");
    }

    @Override
    protected void onRequestError() {
        jumpToWebView();
    }

    /**
     * Stays inside this fragment: it shows the failure state, and the click handler re-renders the
     * page through hybridRefresh.
     */
    private void jumpToWebView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hybridRefresh();
            }
        });
    }

    @Override
    protected void onLoadingState() {
        // Ignored once a render has succeeded, so later loading states do not cover a live page.
        if (!mRenderSuccess) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        mRenderSuccess = true;
        mLoadingView.setVisibility(View.GONE);
        // Performance is reported here only, not in onRefreshSuccess.
        performanceDataMap(wxsdkInstance);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Reads the private mWXPerformance field by reflection from the instance returned by
     * getWXInstance(), not from the argument. Any exception in this first block is printed, and
     * the log block below still runs.
     */
    private void performanceDataMap(WXSDKInstance wxsdkInstance) {
        try {
            Field field = WXSDKInstance.class.getDeclaredField("mWXPerformance");
            field.setAccessible(true);
            WXPerformance wxPerformance = (WXPerformance) field.get(getWXInstance());
            // A non-zero mNetWorkTime replaces the SDK's network time before the measures are
            // copied.
            if (mNetWorkTime != 0) {
                wxPerformance.networkTime = mNetWorkTime;
            }

            Map<String, Object> map = new HashMap<>();
            String url = mUrl;
            map.put(WEEX_URL, url);

            PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
            // biz_id is copied from the current page session only when it is present there.
            if(pageInfo!=null&&pageInfo.params.get("biz_id") != null){
                map.put("biz_id", pageInfo.params.get("biz_id"));
            }

            if (wxPerformance != null) {
                // putAll runs after url and biz_id are set, so SDK measures with those names would
                // replace them.
                map.putAll(wxPerformance.getMeasureMap());
            }
            AnalyseManager2.getInstance().onEventWithLocation("perf_weex_performance", map, null);
            if (wxsdkInstance != null) {
                wxsdkInstance.fireGlobalEventCallback("perf_weex_performance", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WeexConfig weexConfig = ConfigManager2.getInstance().getConfig(WeexConfig.class);

        // A second event is sent only when mLogEnable is exactly 1.
        if (weexConfig != null && weexConfig.mLogEnable == 1) {
            Map<String, Object> imap = new HashMap<>();
            String key;
            if (mUrl.contains("?")) {
                key = mUrl.substring(0, mUrl.indexOf("?"));
            } else {
                key = mUrl;
            }
            imap.put("url", key);
            // When model is 1, the overall cache version is added, and so is the package version
            // when the path has an entry.
            if (model == 1) {
                imap.put("version", WebCacheUtils.getCacheRegroup().getString("version"));
                JSONObject newObject = WebCacheUtils.getCacheRegroup().getJSONObject(key);
                if (newObject != null) {
                    imap.put("package_version", newObject.getString("version"));
                }
            }
            imap.put("cache", model);
            imap.put("time", mNetWorkTime);
            AnalyseManager2.getInstance().onEventWithLocation("perf_apd_performance", imap, null);
        }
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errorCode, String msg) {
        // When there is no instance, an empty id is reported.
        WeexAnalyser.collectException(mInstance == null ? "" : mInstance.getInstanceId(), msg, errorCode);
        // Only exceptions before the first successful render replace the page with the failure
        // view and log a downgrade event; later exceptions are only reported.
        if (!mRenderSuccess) {
            jumpToWebView();
            AnalyticsTracker.trackEvent("e_name", "Weex容器_降级", "url", mUrl, "err_code", errorCode, "err_msg", msg);
        }
        // The page itself hears of every exception through the perf_weex_error global event.
        if (wxsdkInstance != null) {
            Map<String, Object> imap = new HashMap<>();
            imap.put("url", mUrl);
            imap.put("err_code", errorCode);
            imap.put("err_msg", msg);
            wxsdkInstance.fireGlobalEventCallback("perf_weex_error", imap);
        }
    }

    @Override
    public void redirect(String url) {
        // Unlike hybridRefresh, callbacks registered under the old instance id are removed before
        // the instance is destroyed.
        if (mInstance != null) {
            CallbackManager.getInstance().removeCallbacks(mInstance.getInstanceId());
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        mUrl = url;
        // Reset so that the new URL gets the loading view and the exception fallback of a first
        // render.
        mRenderSuccess = false;
        renderPage();
    }

    /**
     * EventBus calls this on the main thread for each posted CartStateK, and the page is rebuilt
     * from scratch.
     */
    public void onEventMainThread(CartStateK cart) {
        hybridRefresh();
    }

    public void onEventMainThread(ActionPayload actionPayload) {
        // Events without an action name are dropped.
        if (actionPayload == null || TextUtils.isEmpty(actionPayload.action)) {
            return;
        }

        // A missing params map becomes an empty one, so the page always receives a map.
        if (actionPayload.params == null) {
            actionPayload.params = new HashMap<>();
        }

        // With no instance yet, the event is dropped rather than queued.
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback(actionPayload.action, actionPayload.params);
        }
    }

    @Override
    public void onDestroyView() {
        // Callbacks keyed by the instance id are dropped before super's teardown runs.
        if (mInstance != null) {
            CallbackManager.getInstance().removeCallbacks(mInstance.getInstanceId());
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    /**
     * Nothing is sent when data is null or there is no instance; otherwise a notify event is fired
     * with the instance id as the target ref.
     */
    public void fireEvent(Map<String, Object> data) {
        if (data != null && mInstance != null) {
            mInstance.fireEvent(mInstance.getInstanceId(), "notify", data);
        }
    }

    @Override
    public void setTopBarTitle(NavBarTitleModel dataModel) {
        NavBarTopbarHelper.applyTitle(mTopbar, dataModel);
    }

    @Override
    public void setTopBarBackgroundColor(NavBarBackgroundModel dataModel, WXSDKInstance instance) {
        // The helper gets the status bar padding view and the Weex container along with the bar.
        View topbarStatusBarPaddingView = mFragmentView.findViewById(R.id.weex_status_content);
        View scrollView = mFragmentView.findViewById(com.valsaro.minebex.weex.R.id.fl_container);
        NavBarTopbarHelper.applyBackground(getActivity(), mTopbar, dataModel, instance, topbarStatusBarPaddingView, scrollView);
    }

    @Override
    public void setTopBarLeftButtons(List<NavBarButtonModel> dataModel, ButtonClickListener buttonClickListener) {
        NavBarTopbarHelper.setLeftButtons(this.getContext(), mTopbar, dataModel, buttonClickListener);
    }

    @Override
    public void setTopBarRightButtons(List<NavBarButtonModel> dataModel, ButtonClickListener buttonClickListener) {
        NavBarTopbarHelper.setRightButtons(this.getContext(), mTopbar, dataModel, buttonClickListener);
    }

    @Override
    public void removeTopBarLeftButtons() {
        NavBarTopbarHelper.showLeftArea(mTopbar);
    }

    @Override
    public void removeTopBarRightButtons() {
        NavBarTopbarHelper.showRightArea(mTopbar);
    }

    @Override
    public void showTopBar() {
        NavBarTopbarHelper.showTopbar(mTopbar);
    }

    @Override
    public void hideTopBar() {
        // The padding view is passed so the helper handles it together with the bar.
        View topbarStatusBarPaddingView = mFragmentView.findViewById(R.id.weex_status_content);
        NavBarTopbarHelper.hideTopbar(mTopbar, topbarStatusBarPaddingView);
    }

    @Override
    public void listScrollToTop(ScrollTopModel scrollTopModel) {
        // The scroll is applied to the Weex container view.
        View view = mFragmentView.findViewById(com.valsaro.minebex.weex.R.id.fl_container);
        ScrollHelper.scrollToTop(view, scrollTopModel);
    }
}
