package com.valsaro.minebex.imageloader;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torvilia.obm.Poll;
import com.torvilia.obm.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Images of the image CDN hosts load from the stand-in's files/ into an ImageView. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Listener calls in the order they came; await polls its size.
     */
    private final List<String> heard = new ArrayList<>();
    private Bitmap loaded;

    @Test
    public void loadsIntoViewAndTellsListener() throws Exception {
        StandIn.use("net");
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        ImageLoader.with(app).load("https://img1.cdn.example/img/red.png").listener(listener()).into(view);
        // Two calls: started, then loaded or failed.
        await(2);
        assertEquals("[started, loaded https://img1.cdn.example/img/red.png]", heard.toString());
        // red.png in the StandIn files is 3 by 2 pixels.
        assertEquals(3, loaded.getWidth());
        assertEquals(2, loaded.getHeight());
        // The bitmap the listener got is the very one set on the view.
        assertSame(loaded, ((BitmapDrawable) view.getDrawable()).getBitmap());

        heard.clear();
        // Another host over http, with a file missing from the StandIn folder: the reason carries
        // 404.
        ImageLoader.with(app).load("http://img2.cdn.example/img/none.png").listener(listener()).into(view);
        await(2);
        assertEquals("started", heard.get(0));
        assertTrue(heard.toString(), heard.get(1).startsWith("failed") && heard.get(1).contains("404"));
        // The log lists a request as method, host and path, without the scheme.
        assertTrue(StandIn.lines().toString(), StandIn.lines().toString().contains("GET img1.cdn.example/img/red.png"));
    }

    private ImageLoadListener2 listener() {
        return new ImageLoadListener2() {
            public void onLoadStarted(View view) {
                heard.add("started");
            }

            public void onLoadSuccessed(View view, String url, Object result) {
                loaded = (Bitmap) result;
                heard.add("loaded " + url);
            }

            public void onLoadFailed(View view, String url, String reason) {
                heard.add("failed " + reason);
            }
        };
    }

    private void await(int count) throws InterruptedException {
        Poll.until("the image", () -> heard.size() >= count);
    }
}
