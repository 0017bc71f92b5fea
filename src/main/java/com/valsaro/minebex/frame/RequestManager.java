/*
 * Tracks a host's requests by tag. Each request's loading strategy is shown at once, and its
 * dispatch is posted to a Handler, after a delay that applies only once. Cancelling finishes
 * requests and drops them; on completion the dispatcher removes them.
 */
package com.valsaro.minebex.frame;

import android.os.Handler;

import com.valsaro.minebex.frame.loading.LoadingStrategy;
import com.valsaro.minebex.net.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface RequestManager {

    <T> void addRequest(LoadingRequest<T> request);

    void setDelay(int delay);

    void cancelRequest(LoadingRequest request);

    void cancelAll();

    final class DefaultRequestManager implements RequestManager {

        FrameView host;
        /**
         * Holds one live request per tag; it is also passed to LoadingStrategy.create and read by
         * AnnotationDispatchListener.
         */
        Map<String, LoadingRequest> requests = new HashMap<>();
        private int delay = 0;
        /**
         * Bound to the looper of the thread that creates the manager, so PendingRequest runs on
         * that thread.
         */
        private Handler handler = new Handler();
        private Runnable pendingTask;

        public DefaultRequestManager(FrameView host) {
            this.host = host;
        }

        @Override
        public final <T> void addRequest(final LoadingRequest<T> request) {
            if (request == null) {
                return;
            }
            String tag = request.getTag();
            // For a tag already in the map, a finished entry is replaced. An unfinished entry
            // blocks the new request unless needCancelLast() is true; then the old one is finished
            // and replaced. Example: "list" is still loading and needCancelLast() is false, so the
            // new request is dropped and no loading is shown.
            if (requests.containsKey(tag)) {
                if (requests.get(tag).isFinish()) {
                    // a finished request with the same tag is simply replaced
                } else if ((!request.needCancelLast())) {
                    return;
                } else {
                    requests.get(tag).finish();
                }
            }
            requests.put(tag, request);
            // Read before PendingRequest replaces the listener, so the caller's callback is kept.
            ResultCallback<T> requestListener = request.getRequestListener();
            LoadingStrategy loadingStrategy = LoadingStrategy.create(request, requests, host);
            loadingStrategy.show();
            pendingTask = new PendingRequest(this, request, loadingStrategy, tag, requestListener);
            handler.postDelayed(pendingTask, delay);
            // Reset so that only the first request after setDelay waits.
            delay = 0;
        }

        @Override
        public final void setDelay(int delay) {
            this.delay = delay;
        }

        @Override
        public final void cancelRequest(LoadingRequest request) {
            try {
                request.finish();
                requests.remove(request.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void cancelAll() {
            try {
                Iterator<Map.Entry<String, LoadingRequest>> iterator = requests.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, LoadingRequest> pairs = iterator.next();

                    pairs.getValue().finish();

                }

                requests.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
        }

    }

}
