package com.valsaro.minebex.compat.image;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.viewpager.widget.ViewPager;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayImageActivityTest {

    /** A page's browseImages opens bb/other/display_image at the image asked for; saving puts that image in the album. */
    @Test
    public void pageBrowsesAndSavesImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.use("web");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        String images = "http://img.mallhost.example/img/";
        assertEquals(" null, null)", Pages.call(web, 1, "browseImages",
                "{\"images\":[\"" + images + "a.png\",\"" + images + "b.png\"],\"currentIndex\":1}"));
        Activity display = Pages.started();
        ViewPager pager = (ViewPager) Pages.view(display, "product_detail_viewpager");
        assertEquals(1, pager.getCurrentItem());

        assertTrue(pager.getHeight() > 0 && Pages.view(display, "ll_save_pic").getHeight() > 0);
        Pages.view(display, "ll_save_pic").performClick();
        Pages.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存到相册成功", ShadowToast.getTextOfLatestToast());
        File[] saved = BeidianUtils.getCameraDir().listFiles();
        assertEquals(1, saved.length);
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(8, 6);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 180 && Color.red(pixel) < 60);
    }

    /** A page's bdBrowseImages shows the big-picture dialog at the image asked for, with its save button. */
    @Test
    public void pageShowsBigPictureDialog() throws Exception {
        StandIn.use("web");
        WebViewActivity page = (WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"));
        String images = "http://img.mallhost.example/img/";
        assertEquals(" null, null)", Pages.call(page.webView, 1, "bdBrowseImages",
                "{\"images\":[\"" + images + "a.png\",\"" + images + "b.png\"],\"currentIndex\":1}"));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShowBigPicCommonDialog");
        ViewPager pager = dialog.getView().findViewById(page.getResources().getIdentifier("pdt_img_loop_viewpager", "id", page.getPackageName()));
        View save = dialog.getView().findViewById(page.getResources().getIdentifier("ll_download", "id", page.getPackageName()));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dialog.getDialog().isShowing() && pager.getHeight() > 0 && save.getHeight() > 0);
    }

    /** The big-picture dialog opened at the first of two images says so: 1/2. */
    @Test
    public void bigPictureDialogShowsFirstPosition() throws Exception {
        StandIn.use("web");
        WebViewActivity page = (WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"));
        String images = "http://img.mallhost.example/img/";
        assertEquals(" null, null)", Pages.call(page.webView, 1, "bdBrowseImages",
                "{\"images\":[\"" + images + "a.png\",\"" + images + "b.png\"],\"currentIndex\":0}"));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShowBigPicCommonDialog");
        TextView position = dialog.getView().findViewById(page.getResources().getIdentifier("tv_position2", "id", page.getPackageName()));
        assertEquals("1/2", position.getText().toString());
    }
}
