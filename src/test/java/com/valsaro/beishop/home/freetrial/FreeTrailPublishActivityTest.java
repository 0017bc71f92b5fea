package com.valsaro.beishop.home.freetrial;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.torvilia.obm.StandIn;
import com.valsaro.beishop.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FreeTrailPublishActivityTest {

    /** J29: bd/freetrial/publish takes its hints and limits from the activity's pre-info; each limit stops the publish with the server's toast. */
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
}
