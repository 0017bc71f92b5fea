package com.valsaro.beishop.home.freetrial;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.home.Screens;
import com.valsaro.minebex.netlibrary.interceptor.DefaultInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeTrailPublishActivityTest {

    /** bd/freetrial/publish takes its hints and limits from the activity's pre-info; each limit stops the publish with the server's toast. */
    @Test
    public void rulesFromPreInfoStopPublish() throws Exception {
        StandIn.use("freetrial");
        Activity activity = Screens.open("bd/freetrial/publish?activity_id=9");
        Screens.waitFor(() -> Screens.texts(activity).contains("如何写好报告"));
        EditText material = (EditText) Screens.view(activity, "et_material");
        EditText post = (EditText) Screens.view(activity, "et_free_trail");
        assertEquals("说说亮点|写下体验", material.getHint() + "|" + post.getHint());

        Screens.view(activity, "tv_publish").performClick();
        assertEquals("请给商品打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) Screens.view(activity, "rb_seller")).setRating(4);
        material.setText("好看");
        Screens.view(activity, "tv_publish").performClick();
        assertEquals("亮点至少4个字", ShadowToast.getTextOfLatestToast());
        material.setText("质地柔软好看");
        post.setText("很舒服");
        Screens.view(activity, "tv_publish").performClick();
        assertEquals("体验至少6个字", ShadowToast.getTextOfLatestToast());
        post.setText("一个好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的");
        assertEquals(50, post.getText().length());
        assertFalse(StandIn.lines().toString(), StandIn.lines().stream().anyMatch(l -> l.contains("community.free.trial.report.add")));
    }

    /** At the length limit a character typed inside the text is not taken; the text stays as it was. */
    @Test
    public void typingInsideFullTextKeepsIt() throws Exception {
        StandIn.use("freetrial");
        Activity activity = Screens.open("bd/freetrial/publish?activity_id=9");
        Screens.waitFor(() -> Screens.texts(activity).contains("如何写好报告"));
        EditText post = (EditText) Screens.view(activity, "et_free_trail");
        String full = "一个好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的好的";
        post.setText(full);
        post.getText().insert(10, "坏");
        assertEquals(full, post.getText().toString());
    }

    /** The keyboard's opening (the visible height drops by more than 200px) is reported once; its closing is not. */
    @Test
    public void keyboardOpenIsReportedWhenItOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] opened = {0};
        new KeyboardOpenDetector(activity).setKeyboardListener(() -> opened[0]++);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        display.setHeight(1900);
        observer.dispatchOnGlobalLayout();
        display.setHeight(1200);
        observer.dispatchOnGlobalLayout();
        assertEquals("opened", 1, opened[0]);
        display.setHeight(1900);
        observer.dispatchOnGlobalLayout();
        assertEquals("closed", 1, opened[0]);
    }

    /** With nine pictures (no add tile) the delete mark on the third picture takes that one out of the report; the others stay in order. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteAmongNinePicturesRemovesThatPicture() throws Exception {
        StandIn.use("freetrial");
        FreeTrailPublishActivity activity = (FreeTrailPublishActivity) Screens.open("bd/freetrial/publish?activity_id=9");
        Screens.waitFor(() -> Screens.texts(activity).contains("如何写好报告"));
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            pictures.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg").getPath());
        }
        activity.onActivityResult(1015, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pick_extra_out_array", new ArrayList<>(pictures)));
        RecyclerView grid = (RecyclerView) Screens.view(activity, "rv_choose_photo");
        Screens.waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        // position 0 is the video tile, so position 3 shows the third picture
        Screens.view(grid.findViewHolderForAdapterPosition(3).itemView, "iv_delete").performClick();
        pictures.remove(2);
        assertEquals(pictures, activity.imgAdapter.selectedImages.stream().map(BdPublishImgInfo::getLocalPath).collect(Collectors.toList()));
    }

    /** A report with a video (a 5 s clip that ffmpeg makes) uploads the video and its cover frame, which ffmpeg cuts, then publishes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h2000dp")
    public void reportWithVideoPublishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a device's storage is mounted and has room for the edit (Robolectric's has neither)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File clip = new File(app.getCacheDir(), "clip.mp4");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=5", "-pix_fmt", "yuv420p", clip.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        describe(clip.getPath());
        // uploads go out on ClientFactory's client, which lacks the interceptor that points hosts at the stand-in
        Class<?> factory = Class.forName("com.valsaro.minebex.netlibrary.ClientFactory");
        OkHttpClient client = ReflectionHelpers.callStaticMethod(factory, "getClient", ReflectionHelpers.ClassParameter.from(Context.class, app));
        ReflectionHelpers.setStaticField(factory, "client", client.newBuilder().addInterceptor(DefaultInterceptor.INSTANCE).build());
        try {
            StandIn.use("freetrial");
            FreeTrailPublishActivity activity = (FreeTrailPublishActivity) Screens.open("bd/freetrial/publish?activity_id=9");
            Screens.waitFor(() -> Screens.texts(activity).contains("如何写好报告"));
            activity.onActivityResult(1015, Activity.RESULT_OK, new Intent().putExtra("is_video", true)
                    .putStringArrayListExtra("pick_extra_out_array", new ArrayList<>(Arrays.asList(clip.getPath()))));
            Screens.waitFor(() -> activity.imgAdapter.videoInfo.isUploaded());
            describe(activity.imgAdapter.videoInfo.getVideoCompressedPath());
            ((RatingBar) Screens.view(activity, "rb_seller")).setRating(4);
            ((EditText) Screens.view(activity, "et_material")).setText("质地柔软好看");
            ((EditText) Screens.view(activity, "et_free_trail")).setText("穿了一周很舒服");
            Screens.view(activity, "tv_publish").performClick();
            Screens.waitFor(() -> StandIn.lines().stream().anyMatch(l -> l.contains("community.free.trial.report.add")));
            String sent = StandIn.lines().stream().filter(l -> l.contains("community.free.trial.report.add")).findFirst().get();
            assertTrue(sent, sent.contains("video=http://img.mallhost.example/img/p.png") && sent.contains("video_img=http://img.mallhost.example/img/p.png"));
        } finally {
            ReflectionHelpers.setStaticField(factory, "client", null);
        }
    }

    /** What the device's media framework reads from the clip (Robolectric's retriever reads no file). */
    private static void describe(String video) {
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
    }
}
