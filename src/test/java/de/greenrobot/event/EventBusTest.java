package de.greenrobot.event;

import android.os.Looper;

import com.valsaro.android.update.model.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The update check posts its answer sticky (EventBus.e): a page that subscribes later still gets it, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void stickyEventReachesALaterSubscriberOnTheMainThread() throws Exception {
        UpdateResponse offered = new UpdateResponse();
        Thread poster = new Thread(() -> EventBus.a().e(offered));
        poster.start();
        // Joining before any page subscribes means only a kept answer can reach the pages.
        poster.join();

        Page plain = new Page();
        EventBus.a().a(plain, false, 0);
        Page later = new Page();
        Thread subscriber = new Thread(() -> EventBus.a().a(later, true, 0));
        subscriber.start();
        subscriber.join();
        // Delivery waits for the main looper, which Robolectric runs only when idled.
        assertNull(later.got);
        ShadowLooper.idleMainLooper();
        assertSame(offered, later.got);
        assertSame(Looper.getMainLooper(), later.looper);
        // The page subscribed with false gets nothing, even after the main looper ran.
        assertNull(plain.got);

        assertSame(offered, EventBus.a().a(UpdateResponse.class));
        EventBus.a().c(plain);
        EventBus.a().c(later);
    }

    public static final class Page {
        UpdateResponse got;
        Looper looper;

        /**
         * Records the looper so the test can check which thread delivered.
         */
        public void onEventMainThread(UpdateResponse response) {
            got = response;
            looper = Looper.myLooper();
        }
    }
}
