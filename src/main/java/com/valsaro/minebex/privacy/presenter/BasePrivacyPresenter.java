/*
 * Shared loading flow for both policy pages. load() shows the page when the global policy already
 * holds its address. Otherwise it first fetches the policy off the main thread, stores it and
 * calls load() again. Subclasses supply the address check, the title and the two ways to show the
 * page. The activity is held through a weak reference, and getActivity returns null once the
 * activity is finishing or destroyed.
 */
package com.valsaro.minebex.privacy.presenter;

import android.os.Build;

import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * 隐私协议页面提示
 *
 */
public abstract class BasePrivacyPresenter implements PolicyLoader {
    private boolean readOnly;
    private WeakReference<PrivacyWebViewActivity> activityRef;

    /**
     * readOnly decides whether load() ends in openPage or in fetchPage.
     */
    BasePrivacyPresenter(PrivacyWebViewActivity activity, boolean readOnly) {
        this.readOnly = readOnly;
        activityRef = new WeakReference<>(activity);


    }

    /**
     * Stores the fetched policy globally, then runs load() again. hasPolicyUrl() now reads the new
     * policy, so a policy that still lacks this page's URL closes the activity instead.
     */
    protected final void applyPolicy(PrivacyPolicy policy) {
        PrivacyManager.getInstance().policy = policy;
        if (!hasPolicyUrl()) {
            closeActivity();
            return;
        }
        load();
    }

    /**
     * Finishes the activity if it is still referenced, even if it is already finishing.
     */
    protected final void closeActivity() {
        if (null != activityRef && null != activityRef.get()) {
            activityRef.get().finish();
        }
    }

    /**
     * 返回仍存活的 Activity，否则返回 null
     *
     * @return Activity
     */
    protected final PrivacyWebViewActivity getActivity() {
        boolean isActivityAlive = null != activityRef && null != activityRef.get() && !activityRef.get().isFinishing();

        // isDestroyed exists only from API 17 on; older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            isActivityAlive = isActivityAlive && !activityRef.get().isDestroyed();
        }

        return isActivityAlive ? activityRef.get() : null;
    }

    protected abstract boolean hasPolicyUrl();
    protected abstract void showTitle();
    protected abstract void openPage();
    protected abstract void fetchPage();

    @Override
    public final void load() {
        // The fetch runs at most once per chain: applyPolicy calls load() again only after
        // hasPolicyUrl passes, so the second call takes the branch below.
        if (!hasPolicyUrl()) {
            // 本地没有协议地址时先拉取协议，成功后重新加载
            Disposable disposables = Observable.fromCallable(new PolicyCallable(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PolicyLoadConsumer(this), new PolicyErrorConsumer(this));
            // Registering the subscription lets the activity's onDestroy cancel it.
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().disposables.add(disposables);
            }
            return;
        }

        // showTitle, openPage and fetchPage use the policy that hasPolicyUrl has just cached, so
        // this order is required.
        showTitle();

        if (readOnly) {
            openPage();
        } else {
            fetchPage();
        }
    }
}
