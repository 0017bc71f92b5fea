package com.valsaro.minebex.bizview.holder;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.bizview.model.EmptyTipModel;
import com.valsaro.minebex.views.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The biz lists' empty tip row: its button leads to the home screen's first tab. */
@RunWith(RobolectricTestRunner.class)
public class EmptyHolderTest {

    @Test
    public void theTipsButtonOpensTheFirstHomeTab() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyView emptyView = new EmptyView(page);
        new EmptyHolder(page, emptyView).bind(new EmptyTipModel());
        emptyView.findViewById(com.valsaro.minebex.basesdk.R.id.btn_empty).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals("com.torvilia.obm.home.HomeActivity", home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
    }
}
