package com.valsaro.minebex.compat.video;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torvilia.obm.StandIn;
import com.torvilia.obm.webview.Pages;
import com.torvilia.obm.webview.WebViewActivity;
import com.valsaro.beishop.home.Screens;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.minebex.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** bb/base/video_player prepares its player for the path, muted, and plays it through; the download button saves the video to the camera album. */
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

    /** The centre button shows the pause picture while a clip plays and the play picture once paused; a tap on a playing full-screen video (a page's playVideo) shows its controls and their pause pauses it; the bar lies on the centred picture of a 1280x720 clip. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tapShowsControlsOnPicture() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=1280x720:d=5", "-pix_fmt", "yuv420p", clip.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        Activity band = Pages.open("bb/base/video_player?type=1&path=" + Uri.encode(clip.getPath()));
        View picture = ((ViewGroup) Pages.view(band, "video_view")).getChildAt(0);
        View bar = Pages.view(band, "media_controller_bar");
        assertTrue(bar.isShown() && top(bar) >= top(picture) && top(bar) + bar.getHeight() <= top(picture) + picture.getHeight());
        // the centre button shows the pause picture while the clip plays, the play picture once paused
        IjkVideoView played = (IjkVideoView) Pages.view(band, "video_view");
        ImageView button = (ImageView) Pages.view(band, "media_play_pause_button");
        Pages.waitFor(played::isPlaying);
        assertEquals(R.drawable.btn_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        played.pause();
        assertEquals(R.drawable.btn_play, shadowOf(button.getDrawable()).getCreatedFromResId());

        StandIn.use("web");
        WebView web = ((WebViewActivity) Pages.open("bb/base/webview?url=" + Uri.encode("https://m.mallhost.example/p.html"))).webView;
        Pages.call(web, 1, "playVideo", "{\"videoId\":\"" + clip + "\",\"full_screen\":true}");
        Activity full = Pages.started();
        IjkVideoView video = (IjkVideoView) Pages.view(full, "video_view");
        View controls = Pages.view(full, "media_controller_bar");
        Pages.waitFor(() -> !controls.isShown());
        Screens.touch(video);
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying() && controls.isShown());
        Screens.touch(Pages.view(full, "media_play_pause_button"));
        ShadowLooper.idleMainLooper();
        assertTrue(!video.isPlaying() && !video.isPlaybackCompleted());
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
