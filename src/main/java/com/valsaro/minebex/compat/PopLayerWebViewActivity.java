/*
 * Shows a web page as a transparent full-window pop layer, reached through the router path
 * bb/base/poplayer_webview with login required. While the page is resumed, it sets the suppressed
 * flag on RedPacketTrainManager, and pausing clears it. On destroy, pages of type 0 post a
 * PopupKey made from the activityId and beginTime extras on the default EventBus.
 */
package com.valsaro.minebex.compat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.redpacketrain.PopupKey;
import com.valsaro.minebex.redpacketrain.RedPacketTrainManager;
import com.valsaro.minebex.utils.StatusBarStyler;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Compat", value = {"bb/base/poplayer_webview"}, login = true)
@TrackingConfig(name = "PopLayerWebViewActivity", isolated = true)
public class PopLayerWebViewActivity extends WebViewActivity {
    private String routerUrl;
    private String tabName;
    private long beginTime;
    private String activityId;
    private int pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent web view background, the cleared fullscreen flag, the match-parent
        // window size and the transparent status bar let the screen below show through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        StatusBarStyler.style(this, Color.TRANSPARENT, true);
        // Pull-to-refresh and swipe-back are both turned off, so gestures on the overlay go to the
        // page.
        disablePullToRefresh();
        setSwipeBackEnable(false);
        Intent intent = getIntent();
        this.routerUrl = intent.getStringExtra("router");
        this.tabName = intent.getStringExtra("tabName");
        this.beginTime = intent.getLongExtra("beginTime", 0L);
        this.activityId = intent.getStringExtra("activityId");
        // A missing "type" extra reads as 0, which makes onDestroy post the PopupKey.
        this.pageType = intent.getIntExtra("type", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so the flag is true only while this page is in the
        // foreground.
        RedPacketTrainManager.getInstance().suppressed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        RedPacketTrainManager.getInstance().suppressed = false;
    }

    @Override
    public void onDestroy() {
        // The key is posted before super.onDestroy runs; with no activityId extra it carries null
        // and a beginTime of 0.
        if (pageType == 0) {
            PopupKey key = new PopupKey(activityId, beginTime);
            EventBus.getDefault().post(key);
        }
        super.onDestroy();
    }
}
