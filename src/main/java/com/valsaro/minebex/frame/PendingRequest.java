/*
 * Deferred start of one tracked request, posted to the manager's handler; its fields hold what
 * AnnotationDispatchListener needs later.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.frame.loading.LoadingStrategy;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.net.ResultCallback;

final class PendingRequest implements Runnable {
    final RequestManager.DefaultRequestManager outer;
    final LoadingRequest request;
    final LoadingStrategy loadingStrategy;
    final String tag;
    final ResultCallback listener;

    PendingRequest(RequestManager.DefaultRequestManager outer, LoadingRequest request, LoadingStrategy loadingStrategy, String tag, ResultCallback listener) {
        this.outer = outer;
        this.request = request;
        this.loadingStrategy = loadingStrategy;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Swaps in the dispatcher; the original listener was captured earlier and is still called
        // through it. A request that is not a NetRequest gets the dispatcher but is not enqueued.
        request.setRequestListener(new AnnotationDispatchListener(this));
        // only network requests are dispatched from here
        if (request instanceof NetRequest) {
            NetClient.enqueue2((NetRequest) request);
        }
    }
}
