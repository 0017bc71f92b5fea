/*
 * Drives auto-scrolling of a BaseLoopView's ViewPager while holding both the loop view and the
 * activity weakly. A message with what 0 or 1 moves the pager and re-posts itself through the loop
 * view's sendDelayed. When either referent has been collected, the handler drops pending messages
 * and clears the adapter's ads, listener and cached views. It also cancels the loop task, so the
 * chain stops.
 */
package com.valsaro.beishop.bdbase.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valsaro.minebex.views.loopview.ViewRecycler;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class LoopHandler extends Handler {
    private final WeakReference<BaseLoopView> loopRef;
    private final WeakReference<Activity> activityRef;

    public LoopHandler(BaseLoopView loopView, Activity activity) {
        this.loopRef = new WeakReference<BaseLoopView>(loopView);
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = activityRef.get();
        BaseLoopView loopView = loopRef.get();
        if (activity == null || loopView == null) {
            // Only message kinds 0 and 1 are handled, so removing both empties this handler's
            // queue.
            this.removeMessages(0);
            this.removeMessages(1);
            if (loopView != null) {
                if (loopView.adapter != null) {
                    BdBaseLoopAdapter adapter = loopView.adapter;
                    adapter.ads = null;
                    adapter.listener = null;
                    //移除View缓存
                    ViewRecycler viewRecycler = new ViewRecycler(true);
                    for (Map.Entry<Integer, WeakReference<View>> entry : adapter.viewCache.entrySet()) {
                        View view = entry.getValue().get();
                        if (view != null) viewRecycler.recycle(view);
                    }
                    adapter.viewCache.clear();
                }

                if (loopView.loopTask != null) {
                    loopView.cancelLoop();
                    loopView.loopTask = null;
                }
            }
            return;
        }

        // While not running, the message is dropped without re-posting, so ticks stop until
        // something sends one again.
        if (!loopView.running) {
            return;
        }

        switch (msg.what) {
            case 0:
                // Direction 0 steps back one page; any other value steps forward one page with
                // animation.
                int direction = loopView.getDirection() == 0 ? -1 : 1;
                loopView.getViewPager().setCurrentItem(loopView.getViewPager().getCurrentItem() + direction, true);
                loopView.sendDelayed(loopView.getInterval());
                break;
            case 1:
                // Steps back one page and forward again without animation, ending on the same
                // item, then schedules the next tick.
                loopView.getViewPager().setCurrentItem(loopView.getViewPager().getCurrentItem() - 1,false);
                loopView.getViewPager().setCurrentItem(loopView.getViewPager().getCurrentItem() + 1,false);
                loopView.sendDelayed(loopView.getInterval());
                break;
        }

    }
}
