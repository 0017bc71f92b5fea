package com.valsaro.minebex.views;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadImageViewTest {
    /** A new slot set Ready shows the add icon. */
    @Test
    public void aReadySlotShowsTheAddIcon() {
        UploadImageView slot = new UploadImageView(RuntimeEnvironment.getApplication());
        slot.setState(UploadImageView.State.Ready);
        boolean shown = false;
        for (int i = 0; i < slot.getChildCount(); i++) {
            View child = slot.getChildAt(i);
            shown |= child instanceof ImageView && child.getVisibility() == View.VISIBLE && ((ImageView) child).getDrawable() != null;
        }
        assertTrue(shown);
    }
}
