package com.valsaro.minebex.upload;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.beishop.home.detail.selectpic.SelectPicActivity;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.utils.Consts;

import com.valsaro.minebex.netlibrary.interceptor.DefaultInterceptor;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadImagesTest {
    private static final String CLIENT_FACTORY = "com.valsaro.minebex.netlibrary.ClientFactory";

    /** Uploads go out on ClientFactory's client, which lacks the interceptor that points hosts at the stand-in. */
    @Before
    public void pointUploadsAtStandIn() throws Exception {
        OkHttpClient client = ReflectionHelpers.callStaticMethod(Class.forName(CLIENT_FACTORY), "getClient",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        ReflectionHelpers.setStaticField(Class.forName(CLIENT_FACTORY), "client",
                client.newBuilder().addInterceptor(DefaultInterceptor.INSTANCE).build());
    }

    @After
    public void resetClient() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName(CLIENT_FACTORY), "client", null);
    }

    /** A page's uploadManyImages opens the album picker; the picked photo goes to cloud storage (COS) and the page gets its stored key. */
    @Test
    public void pageUploadsPickedImages() throws Exception {
        StandIn.use("upload");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        int from = StandIn.lines().size();
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":1,\"target\":\"uploadManyImages\",\"data\":{\"max_pic_count\":3}}");
        ShadowLooper.idleMainLooper();
        Activity upload = Pages.started();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals("com.valsaro.beishop.home.detail.selectpic.SelectPicActivity", pick.intent.getComponent().getClassName());
        assertEquals(3, pick.intent.getIntExtra("pick_extra_max_select_count", 0));
        SelectPicActivity album = Robolectric.buildActivity(SelectPicActivity.class, pick.intent).setup().visible().get();
        Bundle bucket = new Bundle();
        bucket.putString("bucket_id", String.valueOf(Integer.MIN_VALUE));
        bucket.putInt("limit_count", 3);
        album.showBucket(bucket);
        GridView grid = (GridView) Pages.view(album, "gridview");
        Pages.waitFor(() -> grid.getChildCount() > 0);
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        album.finish();

        String photo = new File("src/test/resources/standin/upload/files/p.png").getAbsolutePath();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pick_extra_out_array", new ArrayList<>(Arrays.asList(photo))));
        String answer = "javascript:WebViewJavascriptBridge.actionDidFinish(1,";
        Pages.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(answer));
        assertEquals(answer + " null, [\"img\\/p.png\"])", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(upload.isFinishing());
        String log = StandIn.lines().subList(from, StandIn.lines().size()).toString();
        assertTrue(log, log.contains("method=minebex.outer.cos.param.get") && log.contains("PUT cos.mallhost.example/p.png"));
    }

    /** The upload screen, recreated (say, turned) while the album shows and again while it uploads, picks once and answers the page. */
    @Test
    public void uploadAnswersAfterRecreation() throws Exception {
        WebView web = askForImages();
        ActivityController<UploadMultiImageActivity> controller = Robolectric.buildActivity(UploadMultiImageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        ShadowActivity.IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity upload = controller.recreate().get();
        assertNull(shadowOf(upload).getNextStartedActivityForResult());

        String photo = new File("src/test/resources/standin/upload/files/p.png").getAbsolutePath();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pick_extra_out_array", new ArrayList<>(Arrays.asList(photo, photo))));
        controller.recreate();
        String answer = "javascript:WebViewJavascriptBridge.actionDidFinish(1,";
        Pages.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(answer));
        assertEquals(answer + " null, [\"img\\/p.png\",\"img\\/p.png\"])", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The album picker, recreated (say, turned) while its grid shows, still answers a tap on the camera cell. */
    @Test
    public void pickerAnswersAfterRecreation() throws Exception {
        WebView web = askForImages();
        ShadowActivity.IntentForResult pick = shadowOf(Pages.started()).getNextStartedActivityForResult();
        ActivityController<SelectPicActivity> controller = Robolectric.buildActivity(SelectPicActivity.class, pick.intent).setup().visible();
        Bundle bucket = new Bundle();
        bucket.putString("bucket_id", String.valueOf(Integer.MIN_VALUE));
        bucket.putInt("limit_count", 3);
        controller.get().showBucket(bucket);
        SelectPicActivity album = controller.recreate().visible().get();
        GridView grid = (GridView) Pages.view(album, "gridview");
        Pages.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(album.getResources().getIdentifier("iv_pic", "id", album.getPackageName())).performClick();
        assertTrue(Arrays.asList(shadowOf(album).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        album.finish();
    }

    /** uploadImageWithCrop takes an album photo through the crop screen at the page's ratio and uploads the cropped image. */
    @Test
    public void pageCropsAndUploadsPhoto() throws Exception {
        StandIn.use("upload");
        WebViewActivity page = (WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"));
        ((HybridBridge) shadowOf(page.webView).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":2,\"target\":\"uploadImageWithCrop\",\"data\":{\"width\":1,\"height\":1}}");
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/test/resources/standin/upload/files/p.png").getAbsoluteFile())));

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BdPhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(BdPhotoCropActivity.class, crop.intent).setup().visible().get();
        Pages.view(cropper, "tv_sure").performClick();
        Pages.waitFor(cropper::isFinishing);
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String answer = "javascript:WebViewJavascriptBridge.actionDidFinish(2,";
        Pages.waitFor(() -> String.valueOf(shadowOf(page.webView).getLastEvaluatedJavascript()).startsWith(answer));
        assertEquals(answer + " null, 'img/p.png')", shadowOf(page.webView).getLastEvaluatedJavascript());
        Bitmap cropped = BitmapFactory.decodeFile(Consts.tmpDir + "output_img.jpg");
        assertEquals(cropped.getHeight(), cropped.getWidth());
    }

    /** A web page asks for up to three images. */
    private static WebView askForImages() throws Exception {
        StandIn.use("upload");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":1,\"target\":\"uploadManyImages\",\"data\":{\"max_pic_count\":3}}");
        ShadowLooper.idleMainLooper();
        return web;
    }
}
