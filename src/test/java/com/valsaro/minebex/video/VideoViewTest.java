package com.valsaro.minebex.video;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    /** Two videos on one screen: the first one shown lets go of its network receiver too when the screen is destroyed. */
    @Test
    public void everyVideoIsReleasedAtDestroy() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout page = new LinearLayout(controller.get());
        controller.get().setContentView(page);
        VideoView first = new VideoView(controller.get());
        page.addView(first);
        ShadowLooper.idleMainLooper();
        page.addView(new VideoView(controller.get()));
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
        assertFalse(first.receiverRegistered);
    }
}
