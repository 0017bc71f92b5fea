package com.valsaro.minebex.views;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountingTimerViewTest {
    /** A timer laid out at 12dp and given 24dp text asks for a new layout, which is wider. */
    @Test
    public void biggerTextMakesAWiderTimer() {
        CountingTimerView timer = new CountingTimerView(RuntimeEnvironment.getApplication());
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        timer.measure(unspecified, unspecified);
        timer.layout(0, 0, timer.getMeasuredWidth(), timer.getMeasuredHeight());
        int width = timer.getMeasuredWidth();
        timer.setTimerTextSize(24);
        assertTrue(timer.isLayoutRequested());
        timer.measure(unspecified, unspecified);
        assertTrue(timer.getMeasuredWidth() > width);
    }
}
