package com.valsaro.minebex.compat.download;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.WebView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateDownloadTest {

    /** A page's certificateDownload opens the certificate page with the image; download saves it to the album and closes. */
    @Test
    public void pageDownloadsCertificate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.use("certificate");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        assertEquals(" null, true)", Pages.call(web, 1, "certificateDownload",
                "{\"img_url\":\"http://img.mallhost.example/img/cert.png\",\"item_id\":7}"));
        CertificateDownloadActivity page = (CertificateDownloadActivity) Pages.started();
        Pages.waitFor(() -> page.bitmap != null);

        assertEquals("下载证书", ((android.widget.TextView) Pages.view(page, "tv_download")).getText().toString());
        assertTrue(Pages.view(page, "tv_download").getHeight() > 0);
        Pages.view(page, "tv_download").performClick();
        Pages.waitFor(page::isFinishing);
        assertEquals("已下载成功", ShadowToast.getTextOfLatestToast());
        File saved = new File(BeidianUtils.getCameraDir().listFiles()[0].getPath());
        assertEquals(16, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(saved.delete());
    }
}
