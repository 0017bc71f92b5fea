/*
 * Hosts the product detail's image-and-text web page in a PdtWebView and measures how far the user
 * read it. Scroll callbacks from the web view raise maxPosition to the deepest visible bottom edge
 * reached. onPause turns that value into a depth event, but only for page index 0. The parent
 * scroll provider lets the web view ask whether the outer scroller has reached its end.
 */
package com.valsaro.beishop.home.detail.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ScrollView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.ParentScrollView;
import com.valsaro.beishop.home.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页图文详情网页
 */

public class PdtWebFragment extends BaseFragment {

    private PdtWebView mWebView;
    private ScrollView mScroller;
    private int mPageIndex = 0;
    private View mRootView;
    private int maxPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; a missing "index" key reads as 0, which
        // makes this the page that reports depth.
        mPageIndex = getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pdtdetail_fragment_webdetail, container, false);
        mWebView = rootView.findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        // Wide viewport with overview mode lays the page out at its own width and zooms it out to
        // fit, while zooming stays disabled.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setParentScrollProvider(new ParentScrollView.ParentScrollProvider() {
            @Override
            public boolean isInnerScrollEnabled() {
                if (mScroller == null) {
                    return false;
                }
                // True only when the scroller's visible bottom edge equals its content height,
                // that is, when the outer page is scrolled fully down.
                return mScroller.getScrollY() + mScroller.getHeight() == mScroller.getChildAt(0).getHeight();
            }

            @Override
            public ViewGroup getParentView() {
                return mScroller;
            }
        });
        mWebView.setOnScrollChangedListener(new ParentScrollView.ScrollChangedListener() {
            @Override
            public void onScrolled() {
                //做埋点
                final int position = mWebView.getScrollY() + mWebView.getHeight();
                // Position is the bottom of the visible area in web view pixels, e.g. scrollY 800
                // plus height 1200 gives 2000; only a larger value replaces the stored maximum.
                if (maxPosition < position) {
                    maxPosition = position;
                }
            }
        });
        mRootView = rootView;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // 解除注册
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (mWebView != null) {
            mWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 只在第0页上报浏览深度
        if (mPageIndex == 0) {
            // With no scroll event the user saw one screen, so depth defaults to the view height
            // and pagenum becomes 1.
            if (maxPosition == 0) {
                maxPosition = mWebView.getHeight();
            }
            // A zero height would divide by zero below; pagenum counts screens read, e.g. 3000
            // over 1200 gives 2.5.
            if (mWebView.getHeight() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("e_name", "区块名称");
                map.put("router", "obm/product/detail");
                map.put("position", maxPosition);
                map.put("resolution", mWebView.getHeight());
                map.put("pagenum", (float) maxPosition / mWebView.getHeight());
                AnalyseManager2.getTracker().onEventWithParams("list_show", map);
            }
        }
    }
}
