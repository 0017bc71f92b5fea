package com.valsaro.minebex.batch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.valsaro.beishop.bdbase.BeidianUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchShareTest {
    private List<String> before;

    private List<File> added() {
        List<File> files = new ArrayList<>();
        File[] all = BeidianUtils.getCameraDir().listFiles();
        for (File f : all == null ? new File[0] : all) {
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

    /** bd/share/all_product lists the products with the first ones chosen; saving makes one poster each and puts them in the album. */
    @Test
    public void chosenProductsBecomePosters() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] old = BeidianUtils.getCameraDir().list();
        before = Arrays.asList(old == null ? new String[0] : old);
        StandIn.use("web");
        Activity activity = Pages.open("bd/share/all_product");
        Pages.waitFor(() -> Pages.texts(activity.getWindow().getDecorView()).contains("夏装"));
        assertEquals("2", ((android.widget.TextView) Pages.view(activity, "tv_choice_all")).getText().toString());

        assertEquals("保存图片", ((android.widget.TextView) Pages.view(activity, "tv_save")).getText().toString());
        assertTrue(Pages.view(activity, "fl_choice_all").getHeight() > 0 && Pages.view(activity, "tv_share").getHeight() > 0);
        int from = StandIn.lines().size();
        Pages.view(activity, "tv_save").performClick();
        Pages.waitFor(() -> ShadowToast.showedToast("成功生成海报图"));
        String request = StandIn.lines().subList(from, StandIn.lines().size()).toString();
        assertTrue(request, request.contains("method=beidian.share.info.get") && request.contains("content={\"iid\":[1,2]"));
        Dialog posters = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            posters = d instanceof PosterDialog ? d : posters;
        }
        assertTrue(posters != null && posters.isShowing());
        assertEquals(2, ((RecyclerView) posters.findViewById(com.valsaro.minebex.compat.R.id.rcv_list)).getAdapter().getItemCount());

        posters.findViewById(com.valsaro.minebex.compat.R.id.fl_bottom).performClick();
        Pages.waitFor(() -> ShadowToast.showedToast("成功保存到相册"));
        assertEquals(2, added().size());
    }

    /** Sending the chosen products to Moments saves their posters and hands WeChat all of them, shared through the app's file provider. */
    @Test
    public void chosenProductsGoToMoments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app.getPackageManager()).installPackage(wechat);
        String[] old = BeidianUtils.getCameraDir().list();
        before = Arrays.asList(old == null ? new String[0] : old);
        try {
            StandIn.use("web");
            Activity activity = Pages.open("bd/share/all_product");
            Pages.waitFor(() -> Pages.texts(activity.getWindow().getDecorView()).contains("夏装"));
            Pages.view(activity, "tv_share").performClick();
            Intent[] shared = new Intent[1];
            Pages.waitFor(() -> {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                    shared[0] = next;
                }
                return shared[0] != null;
            });
            ArrayList<Uri> images = shared[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(2, images.size());
            assertTrue(images.toString(), images.get(0).toString().startsWith("content://com.torvilia.obm.common_file_provider/"));
        } finally {
            shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        }
    }

    /** A reply with no posters for the chosen products leaves the next save working. */
    @Test
    public void emptyPosterReplyLetsTheNextSaveRun() throws Exception {
        String[] old = BeidianUtils.getCameraDir().list();
        before = Arrays.asList(old == null ? new String[0] : old);
        StandIn.use("web");
        Activity activity = Pages.open("bd/share/all_product");
        Pages.waitFor(() -> Pages.texts(activity.getWindow().getDecorView()).contains("夏装"));
        StandIn.use("batch-none");
        int from = StandIn.lines().size();
        Pages.view(activity, "tv_save").performClick();
        Poll.request(from, "beidian.share.info.get");
        long answered = System.currentTimeMillis() + 1000;
        Pages.waitFor(() -> System.currentTimeMillis() > answered);
        StandIn.use("web");
        Pages.view(activity, "tv_save").performClick();
        Pages.waitFor(() -> ShadowToast.showedToast("成功生成海报图"));
    }
}
