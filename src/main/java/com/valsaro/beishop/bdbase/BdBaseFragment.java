/*
 * Fragment base that binds ButterKnife to the created view, sends network requests with per-key
 * deduplication, and relays page visibility to weakly held PageCallback observers. Appearing calls
 * onLoad, disappearing calls onRetry, and destroying the view calls onFinish and then empties the
 * observer set.
 */
package com.valsaro.beishop.bdbase;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class BdBaseFragment extends BaseFragment{

    /**
     * Weak references stop the fragment from keeping observers alive. WeakReference compares by
     * identity, so the set cannot detect duplicates itself, and addPageObserver scans for them.
     */
    private final HashSet<WeakReference<PageCallback>> observers = new HashSet<>();

    /**
     * Keyed by cache key: a new request is dropped while one with its key is unfinished, and
     * replaces that entry once it has finished.
     */
    private Map<String, BaseApiRequest> requestCache = new HashMap<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        String key = request.getCacheKey();
        if (requestCache.containsKey(key)) {
            BaseApiRequest cacheRequest = requestCache.get(key);
            if (cacheRequest.isFinish()) {
                requestCache.remove(key);
            } else {
                return;
            }
        }
        requestCache.put(key, request);
        NetClient.enqueue2(request);
    }

    /**
     * 关注页面状态
     *
     * @param observer 观察者
     */
    public final void addPageObserver(PageCallback observer) {
        if (observer == null) {
            return;
        }
        // The scan also removes cleared or null references, so adding an observer prunes dead
        // entries.
        for (Iterator<WeakReference<PageCallback>> iterator = observers.iterator(); iterator.hasNext(); ) {
            WeakReference<PageCallback> reference = iterator.next();
            if (reference == null) {
                iterator.remove();
                continue;
            }

            PageCallback callback = reference.get();
            if (callback == null) {
                iterator.remove();
                continue;
            }

            if (callback == observer) {
                return;
            }
        }

        observers.add(new WeakReference<>(observer));
    }


    @Override
    public void onPageAppear() {
        super.onPageAppear();
        // Cleared references are skipped here but left in the set.
        for (WeakReference<PageCallback> observer : observers) {
            if (observer == null) {
                continue;
            }
            PageCallback callback = observer.get();
            if (callback == null) {
                continue;
            }
            callback.onLoad();
        }
    }

    @Override
    public void onPageDisappear() {
        super.onPageDisappear();
        for (WeakReference<PageCallback> observer : observers) {
            if (observer == null) {
                continue;
            }
            PageCallback callback = observer.get();
            if (callback == null) {
                continue;
            }
            callback.onRetry();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each live observer gets onFinish and every entry is removed, so observers must be added
        // again after the view is recreated.
        for (Iterator<WeakReference<PageCallback>> iterator = observers.iterator(); iterator.hasNext(); ) {
            WeakReference<PageCallback> reference = iterator.next();
            if (reference == null) {
                iterator.remove();
                continue;
            }

            PageCallback callback = reference.get();
            if (callback != null) {
                callback.onFinish();
            }
            iterator.remove();
        }
    }
}
