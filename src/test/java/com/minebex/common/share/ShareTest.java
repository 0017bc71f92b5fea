package com.minebex.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.makeramen.RoundedImageView;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.beishop.bdbase.share.dialog.SaveProductPhotoDialog;
import com.valsaro.beishop.home.detail.model.ScreenshotPosterModel;
import com.valsaro.beishop.home.detail.view.ScreenshotShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String SHARE = "{\"platforms\":[\"weixin\",\"timeline\",\"copy\"],\"title\":\"T\",\"url\":\"https://m.mallhost.example/i/7\","
            + "\"image\":\"http://img.mallhost.example/img/a.png\"}";

    /** Opens the page's share menu; returns its grid of channels. */
    private static GridView menu(WebView web, int id) throws InterruptedException {
        int from = ShadowDialog.getShownDialogs().size();
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":" + id + ",\"target\":\"share\",\"data\":" + SHARE + "}");
        Pages.waitFor(() -> shownAfter(from) != null);
        Dialog dialog = shownAfter(from);
        assertEquals("WeChat|Moments|Copy link|Cancel|", Pages.texts(dialog.getWindow().getDecorView()));
        return (GridView) dialog.findViewById(R.id.gv_dialog_share);
    }

    private static Dialog shownAfter(int from) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog d : dialogs.subList(from, dialogs.size())) {
            if (d.findViewById(R.id.gv_dialog_share) != null) {
                return d;
            }
        }
        return null;
    }

    /** A page's share shows the channels it names; Moments loads the image and finds no WeChat; copy puts title and link on the clipboard. */
    @Test
    public void pageSharesThroughMenu() throws Exception {
        StandIn.use("web");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        GridView grid = menu(web, 1);
        grid.getAdapter().getView(1, null, grid).performClick();
        Pages.waitFor(() -> ShadowToast.showedToast("您还没有安装微信"));

        grid = menu(web, 2);
        grid.getAdapter().getView(2, null, grid).performClick();
        Pages.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("(2,"));
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(2, null, 'copy')", shadowOf(web).getLastEvaluatedJavascript());
        ClipboardManager clip = (ClipboardManager) web.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T https://m.mallhost.example/i/7", String.valueOf(clip.getText()));
    }

    /** Saving a product's poster shows its save-photo dialog with the poster, square-cornered (the radius is in pixels), and its buttons. */
    @Test
    public void savePhotoDialogTakesPoster() throws Exception {
        Activity activity = Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"));
        SaveProductPhotoDialog save = new SaveProductPhotoDialog(activity, Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        RoundedImageView photo = save.dialog.findViewById(com.valsaro.beishop.bdbase.R.id.fl_content);
        assertTrue(photo.getDrawable() != null && photo.getCornerRadius() == 0f);
        save.dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(photo.getHeight() > 0 && save.dialog.findViewById(com.valsaro.beishop.bdbase.R.id.fl_share_timeline).getHeight() > 0);
        save.dialog.dismiss();
    }

    /** A screenshot is offered for sharing: the dialog builds and shows its worded share rows. */
    @Test
    public void screenshotDialogOffersSharing() throws Exception {
        StandIn.use("web");
        WebViewActivity page = (WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"));
        ScreenshotShareDialog share = new ScreenshotShareDialog(page);
        share.dialog.show();
        ShadowLooper.idleMainLooper();
        View friend = share.dialog.findViewById(com.valsaro.beishop.home.R.id.ll_share_frend);
        assertEquals("微信好友|", Pages.texts(friend));
        assertTrue(friend.getHeight() > 0 && share.dialog.findViewById(com.valsaro.beishop.home.R.id.tv_cancel).getHeight() > 0);
        share.dialog.dismiss();
    }

    /** The shared screenshot poster shows its QR code on a white band (it was transparent: black once shared). */
    @Test
    public void screenshotPosterHasWhiteQrBand() throws Exception {
        WebViewActivity page = (WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"));
        ScreenshotShareDialog share = new ScreenshotShareDialog(page);
        File shot = new File(page.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share.imageUri = Uri.parse(shot.getPath());
        ReflectionHelpers.setField(share, "posterModel", new Gson().fromJson("{\"weixin\":{\"link\":\"https://m.mallhost.example/i/7\"},\"timeline\":{}}", ScreenshotPosterModel.class));
        ReflectionHelpers.callInstanceMethod(share, "sharePoster", ReflectionHelpers.ClassParameter.from(int.class, 0));
        Bitmap poster = ReflectionHelpers.getField(share, "screenshotBitmap");
        assertEquals(Color.WHITE, poster.getPixel(2, poster.getHeight() - 2));
    }
}
