package com.valsaro.beishop.bdbase.sharenew.share;

import android.Manifest;
import android.app.Activity;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Sharing several pictures fetches the remote ones first; one that can't be fetched fails the share. */
@RunWith(RobolectricTestRunner.class)
public class ImageShareTest {
    private static final String MISSING = "http://img2.cdn.example/img/none.png";

    private Activity page() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.use("net");
        return Screens.open("obm/about/beidian");
    }

    @Test
    public void failedFetchFailsTheShare() throws Exception {
        boolean[] failed = {false};
        ImageShareHelper.share(page(), Collections.singletonList(MISSING), "", new ImageShareHelper.ImageShareListener() {
            public void onLoadImageSuccess() {
            }

            public void onLoadImageFailed() {
                failed[0] = true;
            }
        });
        Screens.waitFor(() -> failed[0]);
    }

    @Test
    public void failedFetchFailsTheStatsShare() throws Exception {
        boolean[] failed = {false};
        StatsShareHelper.share(page(), Collections.singletonList(MISSING), "", new StatsShareHelper.StatsShareTask() {
            public void onShareSuccess() {
            }

            public void onShareFailed() {
                failed[0] = true;
            }
        });
        Screens.waitFor(() -> failed[0]);
    }
}
