/*
 * Sets up the Weex engine: turns on debug mode in the test environment, adds a weexVersion custom
 * option, initializes the SDK with the app's image, websocket, APM, JS exception, log and bitmap
 * adapters, and attaches a crash reporter. It then registers the app's components and modules by
 * tag name, including the BindingX plugin and the inspector. All registrations share one try
 * block, so a WXException from any of them skips those after it.
 */
package com.valsaro.minebex.weex;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.keyboard.BeidaiInputComponent;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.weex.adapter.ApmGenerator;
import com.valsaro.minebex.weex.adapter.BBCrashInfoReporter;
import com.valsaro.minebex.weex.adapter.BBLogAdapter;
import com.valsaro.minebex.weex.adapter.JSExceptionAdapter;
import com.valsaro.minebex.weex.adapter.RequestBitmapAdapter;
import com.valsaro.minebex.weex.component.BBDialogView;
import com.valsaro.minebex.weex.component.BBWXA;
import com.valsaro.minebex.weex.component.BBWXEditText;
import com.valsaro.minebex.weex.component.BBWXSlider;
import com.valsaro.minebex.weex.component.BBWXText;
import com.valsaro.minebex.weex.component.BDWebComponent;
import com.valsaro.minebex.weex.component.BdVideoComponent;
import com.valsaro.minebex.weex.component.MinebexRefreshComponent;
import com.valsaro.minebex.weex.component.LottieAnimationComponent;
import com.valsaro.minebex.weex.component.MarqueeText;
import com.valsaro.minebex.weex.component.PosterView;
import com.valsaro.minebex.weex.component.QrCodeImage;
import com.valsaro.minebex.weex.component.RiseNumberTextComponent;
import com.valsaro.minebex.weex.component.VerticalSlider;
import com.valsaro.minebex.weex.module.BDWebViewModule;
import com.valsaro.minebex.weex.module.HBHybrid;
import com.valsaro.minebex.weex.module.HBNavBar;
import com.valsaro.minebex.weex.module.HBScroll;
import com.valsaro.minebex.weex.okhttp.DefaultWebSocketAdapterFactory;
import com.valsaro.minebex.weex.utils.ImageAdapter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.devtools.WeexInspectorManager;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXRefresh;

/**
 * The action has no result and always returns null.
 */
public class AppCreateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        if (DeviceInfo.isTestEnvironment()) {// weex 开发模式
            WXEnvironment.sMinebexDebugMode = true;
        }
        WXSDKEngine.addCustomOptions("weexVersion", "0.28.0");
        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                .setApmGenerater(new ApmGenerator())
                .setJSExceptionAdapter(new JSExceptionAdapter())
                .setLogAdapter(new BBLogAdapter())
                .setRequestBitmapAdapter(new RequestBitmapAdapter())
                .build();
        WXSDKEngine.initialize(MinebexApp.getApplication(), config);
        // The crash reporter is attached only when the SDK manager instance is available.
        if (null != WXSDKManager.getInstance()) {
            WXSDKManager.getInstance().setCrashInfoReporter(new BBCrashInfoReporter());
        }
        try {
            WXSDKEngine.registerComponent("poster-image", WXImage.class);
            // The tag refresh maps to the app's component, while the stock WXRefresh stays
            // reachable as wx-refresh.
            WXSDKEngine.registerComponent("refresh", MinebexRefreshComponent.class);
            WXSDKEngine.registerComponent("vertical-slider", VerticalSlider.class);
            WXSDKEngine.registerComponent("wx-refresh", WXRefresh.class);
            WXSDKEngine.registerComponent("rise-number", RiseNumberTextComponent.class);
            WXSDKEngine.registerComponent("marquee-text", MarqueeText.class);
            WXSDKEngine.registerComponent("bb-input", BBWXEditText.class);
            //贝代的键盘
            WXSDKEngine.registerComponent("bd-input", BeidaiInputComponent.class);
            WXSDKEngine.registerComponent("bd-web", BDWebComponent.class);
            WXSDKEngine.registerModule("hybrid", HBHybrid.class);
            // Passing true registers these modules as global, while hybrid uses the default.
            WXSDKEngine.registerModule("webview", BDWebViewModule.class, true);
            WXSDKEngine.registerModule("navbar", HBNavBar.class, true);
            WXSDKEngine.registerModule("scroll", HBScroll.class, true);
            WXSDKEngine.registerComponent("qrcode", QrCodeImage.class);
            WXSDKEngine.registerComponent("poster", PosterView.class);
            // The same Lottie component answers to both tag names.
            WXSDKEngine.registerComponent("lottie-animation", LottieAnimationComponent.class);
            WXSDKEngine.registerComponent("lottie", LottieAnimationComponent.class);
            WXSDKEngine.registerComponent("bd-video", BdVideoComponent.class);
            // 弹窗弹层
            WXSDKEngine.registerComponent("bb-dialog", BBDialogView.class);
            WXSDKEngine.registerComponent("a", BBWXA.class);
            // Slider and text are replaced only when the remote config asks for it; the boolean is
            // the appendTree flag, true for both slider tags and false for text.
            if (WeexConfig.useAppSlider()) {
                WXSDKEngine.registerComponent(new SimpleComponentHolder(BBWXSlider.class, new BBWXSlider.Creator()),
                        true, "slider", "cycleslider");
            }
            if (WeexConfig.useAppText()) {
                WXSDKEngine.registerComponent(new SimpleComponentHolder(BBWXText.class, new BBWXText.Creator()),
                        false, "text");
            }
            // Registers the BindingX plugin and initializes the inspector after all components and
            // modules.
            BindingX.register();
            WeexInspectorManager.init();
        } catch (WXException e) {
            e.printStackTrace();
        }
        return null;
    }
}
