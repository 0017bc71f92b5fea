package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.minebex.android.hbview.R;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.torvilia.obm.webview.WebViewFragment;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveToAlbumTest {
    private final Set<String> before = new HashSet<>();

    private Set<File> added() {
        Set<File> files = new HashSet<>();
        for (File f : BeidianUtils.getCameraDir().listFiles()) {
            if (!before.contains(f.getName())) {
                files.add(f);
            }
        }
        return files;
    }

    @After
    public void tearDown() {
        for (File f : added()) {
            f.delete();
        }
    }

    /** A page saves a video and then two images to the album, and hears of each. */
    @Test
    public void pageSavesVideoAndImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StandIn.use("web");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        File[] old = BeidianUtils.getCameraDir().listFiles();
        before.addAll(Arrays.asList(old == null ? new String[0] : BeidianUtils.getCameraDir().list()));

        assertEquals(" null, {\"result\":true})", Pages.call(web, 1, "downloadFile", "{\"url\":\"http://" + StandIn.address("web") + "/v/a.mp4\"}"));
        assertTrue(ShadowToast.showedToast("视频下载成功"));
        Set<File> video = added();
        assertEquals(1, video.size());
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/standin/web/files/v/a.mp4").toPath()), Files.readAllBytes(video.iterator().next().toPath()));

        String images = "[\"http://img.mallhost.example/img/a.png\",\"http://img.mallhost.example/img/b.png\"]";
        assertEquals(" null, null)", Pages.call(web, 2, "showSaveToAlbum", "{\"urls\":" + images + ",\"success_msg\":\"已保存\"}"));
        Pages.waitFor(() -> ShadowToast.showedToast("已保存"));
        assertEquals(3, added().size());

        // asked first (show_dlg), the page's dialog draws its words in a colour
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":3,\"target\":\"showSaveToAlbum\",\"data\":{\"urls\":" + images + ",\"show_dlg\":true}}");
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.alertTitle, R.id.message, R.id.btn_negative, R.id.btn_positive}) {
            assertNotEquals(0, Color.alpha(((TextView) ask.findViewById(id)).getCurrentTextColor()));
        }
    }

    /** A web fragment (as the home page's tabs host it) asked to save an image before storage is granted saves it once the user grants it. */
    @Test
    public void fragmentSavesImageOnceStorageIsGranted() throws Exception {
        StandIn.use("web");
        BdBaseActivity page = Robolectric.buildActivity(BdBaseActivity.class).setup().get();
        File[] old = BeidianUtils.getCameraDir().listFiles();
        before.addAll(Arrays.asList(old == null ? new String[0] : BeidianUtils.getCameraDir().list()));
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://m.mallhost.example/p.html");
        fragment.setArguments(args);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.callJs("http://img.mallhost.example/img/a.png", "已保存");
        // the user grants storage; the answer reaches the screen, which hands it to the fragment
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Pages.waitFor(() -> ShadowToast.showedToast("已保存"));
        assertEquals(1, added().size());
    }
}
