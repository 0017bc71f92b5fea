package de.greenrobot.event;

import android.os.Looper;

import com.valsaro.android.update.model.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The update check posts its answer sticky (EventBus.postSticky): a page that subscribes later still gets it, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void stickyEventReachesALaterSubscriberOnTheMainThread() throws Exception {
        UpdateResponse offered = new UpdateResponse();
        Thread poster = new Thread(() -> EventBus.getDefault().postSticky(offered));
        poster.start();
        poster.join();

        Page plain = new Page();
        EventBus.getDefault().register(plain);
        Page later = new Page();
        Thread subscriber = new Thread(() -> EventBus.getDefault().registerSticky(later));
        subscriber.start();
        subscriber.join();
        assertNull(later.got);
        ShadowLooper.idleMainLooper();
        assertSame(offered, later.got);
        assertSame(Looper.getMainLooper(), later.looper);
        assertNull(plain.got);

        assertSame(offered, EventBus.getDefault().removeStickyEvent(UpdateResponse.class));
        EventBus.getDefault().unregister(plain);
        EventBus.getDefault().unregister(later);
    }

    public static final class Page {
        UpdateResponse got;
        Looper looper;

        public void onEventMainThread(UpdateResponse response) {
            got = response;
            looper = Looper.myLooper();
        }
    }
}
