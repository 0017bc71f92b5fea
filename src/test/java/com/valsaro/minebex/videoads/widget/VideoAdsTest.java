package com.valsaro.minebex.videoads.widget;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.valsaro.minebex.videoads.model.AdsInfo;
import com.valsaro.minebex.videoads.model.WidgetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {

    /** Without an ad the ad screen closes; an ad the test hands in plays through unskippably, then reports the view and may close. */
    @Test
    public void playsAdThroughAndReportsIt() throws Exception {
        // a device resumes no activity that finished while starting; Robolectric's setup() would
        assertTrue(Robolectric.buildActivity(VideoAdsActivity.class, new Intent()).create().start().get().isFinishing());

        StandIn.use("videoads");
        Parcel parcel = Parcel.obtain();
        for (String value : new String[]{"com.game.example", null, null, "biz7", "scene3", null,
                new File("src/test/resources/standin/videoads/ad.mp4").getAbsolutePath()}) {
            parcel.writeString(value);
        }
        parcel.setDataPosition(0);
        Intent intent = new Intent().putExtra("callbackId", "ad1").putExtra("adsInfo", AdsInfo.CREATOR.createFromParcel(parcel));
        int from = StandIn.lines().size();
        ActivityController<VideoAdsActivity> controller = Robolectric.buildActivity(VideoAdsActivity.class, intent).create();
        VideoAdsActivity ad = controller.get();
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        controller.start().resume().visible();

        Pages.waitFor(() -> ad.finishAllowed);
        assertEquals(View.VISIBLE, Pages.view(ad, "btn_close").getVisibility());
        Pages.waitFor(() -> StandIn.lines().size() > from && StandIn.lines().subList(from, StandIn.lines().size()).toString().contains("rebate.fish.video.done"));
        String report = StandIn.lines().subList(from, StandIn.lines().size()).toString();
        assertTrue(report, report.contains("bizId=biz7") && report.contains("sceneId=scene3"));
        Pages.view(ad, "btn_close").performClick();
        assertTrue(ad.isFinishing());
    }

    /** A card without an ad closes the ad screen, which then goes away without a crash. */
    @Test
    public void closesOnCardWithoutAd() {
        Parcel parcel = Parcel.obtain();
        for (int i = 0; i < 4; i++) {
            parcel.writeString("card");
        }
        parcel.setDataPosition(0);
        Intent intent = new Intent().putExtra("widgetInfo", WidgetInfo.CREATOR.createFromParcel(parcel));
        ActivityController<VideoAdsActivity> controller = Robolectric.buildActivity(VideoAdsActivity.class, intent).create().start();
        assertTrue(controller.get().isFinishing());
        controller.stop().destroy();
    }
}
