package com.torvilia.obm.download;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.torvilia.obm.StandIn;
import com.valsaro.beishop.mine.MineCase;
import com.valsaro.beishop.mine.MineRun;

import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static com.valsaro.beishop.mine.MineRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A material file downloaded (obm/base/download) from the stand-in, and the download list that knows it is there. */
public class DownloadTest extends MineCase {

    @Test
    public void fileIsSavedUnderItsUniqueNameAndTheListOffersItsDownloadedActions() throws Exception {
        StandIn.use("download");
        String url = "http://" + StandIn.address("download") + "/doc/guide.pdf";
        Activity page = MineRun.open("obm/base/download?file_name=" + Uri.encode("使用指南.pdf") + "&file_url=" + Uri.encode(url));
        TextView title = ((HBTopbar) view(page, "hb_topbar")).findChild(Layout.MIDDLE, 1);
        MineRun.waitFor(() -> "下载完成".contentEquals(title.getText()));
        assertEquals("用其他应用打开", ((TextView) view(page, "tv_btn")).getText().toString());
        assertEquals("下载完成", ((TextView) view(page, "tv_progress_text")).getText().toString());
        File saved = new File(page.getExternalFilesDir(null), "obm_file_download/使用指南_guide.pdf");
        assertEquals("OBM guide\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        Activity list = MineRun.open("obm/base/download_list");
        RecyclerView rows = ((PullToRefreshRecyclerView) view(list, "ptr_view")).getRefreshableView();
        MineRun.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        // the "downloaded" mark shows on the file that is on disk only
        int mark = list.getResources().getIdentifier("tv_download_desc", "id", list.getPackageName());
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(Arrays.asList("使用指南.pdf"), MineRun.texts(first));
        assertEquals(View.VISIBLE, first.findViewById(mark).getVisibility());
        first.performClick();
        MineRun.idle();
        assertEquals(View.VISIBLE, view(list, "ll_btns_downloaded").getVisibility());
        assertTrue(view(list, "ll_preview").getHeight() > 0);
        assertEquals(View.GONE, view(list, "ll_btns").getVisibility());

        rows.scrollToPosition(1);
        MineRun.idle();
        View second = rows.getLayoutManager().findViewByPosition(1);
        assertEquals(Arrays.asList("价目表.xlsx"), MineRun.texts(second));
        assertEquals(View.GONE, second.findViewById(mark).getVisibility());
        second.performClick();
        MineRun.idle();
        assertEquals(View.VISIBLE, view(list, "ll_btns").getVisibility());
        assertEquals(View.GONE, view(list, "ll_btns_downloaded").getVisibility());
    }

    /** The file's server can't be reached: the page ends as failed instead of downloading for ever. */
    @Test
    public void unreachableFileEndsAsFailed() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/doc/guide.pdf";
        Activity page = MineRun.open("obm/base/download?file_name=" + Uri.encode("使用指南.pdf") + "&file_url=" + Uri.encode(url));
        TextView title = ((HBTopbar) view(page, "hb_topbar")).findChild(Layout.MIDDLE, 1);
        MineRun.waitFor(() -> "下载失败".contentEquals(title.getText()));
        assertEquals("下载失败", ((TextView) view(page, "tv_btn")).getText().toString());
    }
}
