package com.valsaro.android.hbvideoplayer.media;

import com.valsaro.minebex.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RawResourceDataSourceTest {

    /** The player may ask for the size again once the clip is in memory; it stays the clip's length, and the clip stays readable. */
    @Test
    public void aSecondGetSizeKeepsTheClip() throws Exception {
        RawResourceDataSource source = new RawResourceDataSource(RuntimeEnvironment.getApplication(), "android.resource://com.torvilia.obm/" + R.raw.shake_success);
        assertEquals(844, source.getSize());
        assertEquals(844, source.getSize());
        assertEquals(100, source.readAt(0, new byte[100], 0, 100));
    }

    /** A read that starts at the clip's last byte gets that byte. */
    @Test
    public void aReadAtTheLastByteGetsIt() throws Exception {
        RawResourceDataSource source = new RawResourceDataSource(RuntimeEnvironment.getApplication(), "android.resource://com.torvilia.obm/" + R.raw.shake_success);
        source.getSize();
        assertEquals(1, source.readAt(843, new byte[100], 0, 100));
    }
}
