package com.valsaro.minebex.compat.video;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.minebex.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** J53: bb/base/video_player prepares its player for the path, muted, and plays it through; the download button saves the video to the camera album. */
    @Test
    public void playsAndSavesVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = "http://" + StandIn.address("web") + "/v/a.mp4";
        Activity activity = Pages.open("bb/base/video_player?type=1&path=" + Uri.encode(path));
        IjkVideoView video = (IjkVideoView) Pages.view(activity, "video_view");
        Pages.waitFor(video::isPlaybackCompleted);
        // the controller bar the end shows is a row: current time left of the total time; the play button has a size
        View current = Pages.view(activity, "media_controller_time_current");
        assertTrue(current.isShown() && current.getRight() <= Pages.view(activity, "media_controller_time_total").getLeft());
        assertTrue(Pages.view(activity, "media_play_pause_button").getWidth() > 0);
        ImageView sound = (ImageView) Pages.view(activity, "media_ctrl_sound_switcher");
        assertEquals(R.drawable.ic_pdt_video_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        assertTrue(Pages.view(activity, "media_controller_download").getHeight() > 0);
        Pages.view(activity, "media_controller_download").performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        Pages.waitFor(() -> camera.list() != null && camera.list().length == 1 && camera.listFiles()[0].length() > 0);
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/standin/web/files/v/a.mp4").toPath()),
                Files.readAllBytes(camera.listFiles()[0].toPath()));
    }
}
