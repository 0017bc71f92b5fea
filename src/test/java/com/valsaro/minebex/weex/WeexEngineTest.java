package com.valsaro.minebex.weex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.ui.WXComponentRegistry;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.valsaro.minebex.weex.component.BdVideoComponent;
import com.valsaro.minebex.weex.component.QrCodeImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeexEngineTest {

    private static WXSDKInstance weexPage() throws Exception {
        StandIn.use("web");
        AbstractDevActivity page = (AbstractDevActivity) Pages.open("bb/base/weex?url=" + Uri.encode("http://m.mallhost.example/weex/act.js"));
        return page.getWXInstance();
    }

    /** Answers of a module call, as the page's callback gets them. */
    private static Map<String, Object> hybrid(WXSDKInstance page, String target, String params) throws Exception {
        Map<String, Object> answer = new HashMap<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer.putAll((Map<String, Object>) data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
        JSONArray args = JSONArray.parseArray("[\"" + target + "\"," + params + "]");
        args.add(callback);
        WXBridgeManager.getInstance().callModuleMethod(page.getInstanceId(), "hybrid", "doAction", args);
        Pages.waitFor(() -> !answer.isEmpty());
        return answer;
    }

    /** The app's start registers the components and modules; a page's hybrid module call runs the bridge action and answers its callback. */
    @Test
    public void pageModulesRunBridgeActions() throws Exception {
        for (String name : new String[]{"poster-image", "refresh", "vertical-slider", "wx-refresh", "rise-number", "marquee-text",
                "bb-input", "bd-input", "bd-web", "qrcode", "poster", "lottie-animation", "lottie", "bd-video", "bb-dialog", "a"}) {
            assertNotNull(name, WXComponentRegistry.getComponent(name));
        }
        WXSDKInstance page = weexPage();
        Object info = hybrid(page, "clientInfo", "{}").get("data");
        assertEquals("Android", ((com.alibaba.fastjson.JSONObject) info).getString("platform"));
        assertEquals("invalid param hybrid name:noSuchAction", ((com.valsaro.android.hbhybrid.HybridActionError) hybrid(page, "noSuchAction", "{}").get("error")).message);
    }

    /** Page parameters reach the action as org.json values; an action's error reaches the page when it sends no data. */
    @Test
    public void hybridModuleConvertsParams() throws Exception {
        WXSDKInstance page = weexPage();
        assertEquals(Collections.singletonMap("data", true), hybrid(page, "storage", "{\"type\":\"set\",\"key\":\"w\",\"data\":\"x\"}"));
        assertEquals(Collections.singletonMap("data", "x"), hybrid(page, "storage", "{\"type\":\"get\",\"key\":\"w\"}"));
        assertEquals("invalid param data", ((com.valsaro.android.hbhybrid.HybridActionError) hybrid(page, "copy", "{}").get("error")).message);
    }

    /** The qrcode component draws its link as a QR code a scanner reads back. */
    @Test
    public void qrcodeComponentDrawsLink() throws Exception {
        QrCodeImage qr = new QrCodeImage(weexPage(), null, null);
        qr.setProperty("width", 120);
        qr.setProperty("link", "https://m.mallhost.example/p?id=42");
        ImageView view = qr.getHostView();
        Pages.waitFor(() -> view.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("https://m.mallhost.example/p?id=42",
                new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    /** The bd-video component makes its player view and hands it the page's video. */
    @Test
    public void videoComponentTakesItsSource() throws Exception {
        BdVideoComponent video = new BdVideoComponent(weexPage(), null, null);
        video.setSrc("http://m.mallhost.example/v/a.mp4");
        assertEquals("http://m.mallhost.example/v/a.mp4", video.getHostView().getVideoUrl());
    }
}
