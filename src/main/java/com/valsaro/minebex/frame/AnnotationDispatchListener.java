/*
 * Result callback that PendingRequest installs on each request. It updates the loading strategy
 * and the pull-to-refresh view, removes the tag from the manager's map on completion, and forwards
 * each event to the listener the request had before. It then calls one host method chosen by
 * reflection. The host's public methods, inherited ones included, are scanned, and the first whose
 * ApiEndpoint, ApiTag or ApiCallback name equals the request's callback annotation is invoked; any
 * reflection failure is ignored.
 */
package com.valsaro.minebex.frame;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.annotation.ApiCallback;
import com.valsaro.minebex.frame.annotation.ApiEndpoint;
import com.valsaro.minebex.frame.annotation.ApiTag;
import com.valsaro.minebex.net.ResultCallback;

import java.lang.reflect.Method;

final class AnnotationDispatchListener implements ResultCallback {
    /**
     * Carries the manager, request, strategy, tag and original listener that all three callbacks
     * use.
     */
    private PendingRequest owner;

    AnnotationDispatchListener(PendingRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        owner.loadingStrategy.hide();
        // The host may already have been cleared, so it is checked before its refresh view is
        // read.
        PullToRefreshBase refreshView = owner.outer.host != null ? owner.outer.host.getRefreshView() : null;
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        // Frees the tag, so a later addRequest with the same tag is no longer treated as a
        // duplicate.
        owner.outer.requests.remove(owner.tag);
        if (owner.listener != null) {
            owner.listener.onComplete();
        }
        if (owner.outer.host != null) {
            FrameView host = owner.outer.host;
            LoadingRequest request = owner.request;
            try {
                for (Method method : host.getClass().getMethods()) {
                    if (method.isAnnotationPresent(ApiEndpoint.class)
                            && TextUtils.equals(method.getAnnotation(ApiEndpoint.class).name(), request.getCallBackAnnotation())) {
                        // Completion methods are called with no arguments; a matching method that
                        // takes parameters makes invoke throw, and the catch swallows that.
                        method.invoke(host);
                        return;
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public final void onSuccess(Object data) {
        // Null data is not passed to the listener or to the host, but the loading strategy still
        // receives it.
        if (owner.listener != null && data != null) {
            owner.listener.onSuccess(data);
        }
        owner.loadingStrategy.onDataLoaded(data);
        if (owner.outer.host != null && data != null) {
            FrameView host = owner.outer.host;
            LoadingRequest request = owner.request;
            try {
                for (Method method : host.getClass().getMethods()) {
                    if (method.isAnnotationPresent(ApiTag.class)
                            && TextUtils.equals(method.getAnnotation(ApiTag.class).name(), request.getCallBackAnnotation())) {
                        method.invoke(host, data);
                        return;
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        owner.loadingStrategy.onLoadFailed();
        if (owner.listener != null) {
            owner.listener.onError(e);
        }
        if (owner.outer.host != null) {
            // General error handling runs first; then the matching ApiCallback method receives the
            // same exception.
            owner.outer.host.handleError(e);
            FrameView host = owner.outer.host;
            LoadingRequest request = owner.request;
            try {
                for (Method method : host.getClass().getMethods()) {
                    if (method.isAnnotationPresent(ApiCallback.class)
                            && TextUtils.equals(method.getAnnotation(ApiCallback.class).name(), request.getCallBackAnnotation())) {
                        method.invoke(host, e);
                        return;
                    }
                }
            } catch (Exception ex) {
                //ignore
            }
        }
    }
}
