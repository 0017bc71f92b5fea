package com.valsaro.beishop.home.view;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The prompt to turn notifications on. */
@RunWith(RobolectricTestRunner.class)
public class OpenNotifyDialogTest {

    /** Shown, then recreated with its screen (a rotation), the prompt shows its title again. */
    @Test
    public void recreatedPromptKeepsItsContent() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        new OpenNotifyDialog().showWithContent(controller.get().getSupportFragmentManager(), "开启通知", "第一时间收到发货提醒", "https://img.example/notify.png");
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        TextView title = (TextView) Screens.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_title");
        assertEquals("开启通知", title.getText().toString());
    }
}
