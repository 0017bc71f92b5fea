/*
 * Opens a customer-service page for an item and then closes itself. onCreate starts a spinning
 * loading indicator, reads the item id and a fallback help URL from the router bundle, and queues
 * a CustomerServiceRequest. CustomerServiceCallback receives the result and opens either the
 * server's target URL or the fallback URL through AdRouter. It shares the activity's
 * loadingAnimator, which it cancels in onComplete. Every path that reaches a response or a
 * validation failure ends in finish.
 */
package com.valsaro.beishop.home.detail;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.CustomerServiceInfo;
import com.valsaro.beishop.home.detail.request.CustomerServiceRequest;

/**
 * The router registers this screen under "bd/seller/customer_service" in the "Home" bundle, with
 * login = true.
 */
@Router(bundleName = "Home", value = {"bd/seller/customer_service"}, login = true)
public class CustomerServerBridgeActivity extends BaseActivity {
    // Created in onCreate before any request is queued, so it is set by the time
    // CustomerServiceCallback.onComplete cancels it.
    ObjectAnimator loadingAnimator;

    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerserverbridge);
        findViewById(R.id.bg_empty).setOnClickListener(new EmptyBackgroundClickListener(this));


            // On a fresh activity the field is null, so this branch always builds the animator;
            // the guard only stops a second spinner from starting.
            if (this.loadingAnimator == null || !this.loadingAnimator.isRunning()) {
                ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
                ImageView ivLoadingBg = (ImageView) findViewById(R.id.iv_loading_corner);
                findViewById(R.id.tv_loading_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLoadingBg.getLayoutParams();
                // The corner image's left margin depends on the login type: 20dp for a plain
                // legacy user, otherwise 60dp.
                if (LoginTypeManager.isPlainUserLegacy()) {
                    lp.leftMargin = BeidianUtils.dpToPx(20.0f);
                } else {
                    lp.leftMargin = BeidianUtils.dpToPx(60.0f);
                }
                // Rotates 0 to 360 degrees in 1000 ms with a linear interpolator, and a repeat
                // count of -1 repeats without end. That gives one steady turn per second until
                // onComplete cancels it.
                this.loadingAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", new float[]{0.0f, 360.0f});
                this.loadingAnimator.setRepeatCount(-1);
                this.loadingAnimator.setInterpolator(new LinearInterpolator());
                this.loadingAnimator.setDuration(1000);
                this.loadingAnimator.start();
            }
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String iid = HBRouter.getString(bundle, "iid");
                    String current_url = HBRouter.getString(bundle, "help_contact_url");
                    MinebexUserInfo userInfo = AccountManager.getUserInfo();
                    // The request is sent only when an iid is present and the user id is positive;
                    // for example, an empty iid or mUId 0 closes the screen at once.
                    if (!TextUtils.isEmpty(iid) && userInfo.mUId > 0) {
                        CustomerServiceRequest request = new CustomerServiceRequest(iid, "detail");
                        // The callback keeps help_contact_url as the fallback, used when the
                        // server reports no available agent.
                        request.setRequestListener(new CustomerServiceCallback(this, current_url));
                        addRequestToQueue(request);
                    } else {
                        finish();
                    }
                }
            }
    }

    // Back presses, background taps and all callback outcomes go through here, so bg_empty is
    // always hidden once the activity finishes.
    public void finish() {
        super.finish();
        findViewById(R.id.bg_empty).setVisibility(View.GONE);
    }

    public void onBackPressed() {
        finish();
    }

    static final class EmptyBackgroundClickListener implements View.OnClickListener {
        private CustomerServerBridgeActivity activity;

        EmptyBackgroundClickListener(CustomerServerBridgeActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View view) {
            this.activity.finish();
        }
    }

    static final class CustomerServiceCallback implements ResultCallback {
        private CustomerServerBridgeActivity activity;
        private String helpContactUrl;

        CustomerServiceCallback(CustomerServerBridgeActivity activity, String helpContactUrl) {
            this.activity = activity;
            this.helpContactUrl = helpContactUrl;
        }

        public final void onSuccess(Object result) {
            CustomerServiceInfo info = (CustomerServiceInfo) result;
            // With success true, targetUrl is opened only if custAvailable is also true. Otherwise
            // a non-empty help URL is opened, and when both are empty nothing opens.
            if (info.success) {
                if (info.custAvailable && !TextUtils.isEmpty(info.targetUrl)) {
                    if (!TextUtils.isEmpty(info.targetUrl)) {
                        Ads targetAds = new Ads();
                        targetAds.target = info.targetUrl;
                        AdRouter.open(targetAds, this.activity);
                    }
                } else if (!TextUtils.isEmpty(this.helpContactUrl)) {
                    // customer service unavailable: fall back to the help contact page
                    Ads helpAds = new Ads();
                    helpAds.target = this.helpContactUrl;
                    AdRouter.open(helpAds, this.activity);
                }
            } else {
                // A failed response passes the server's msg to com.dovar.dtoast.c.a instead of
                // opening any page.
                com.dovar.dtoast.c.a(this.activity, info.msg);
            }

            // Runs after every success-callback branch, so the bridge never stays open after a
            // response.
            this.activity.finish();
        }

        /**
         * This only stops the spinner; closing the screen is left to onSuccess and onError.
         */
        public final void onComplete() {
            this.activity.loadingAnimator.cancel();
        }

        public final void onError(Exception e) {
            // A request error passes a fixed message to the same call as a failed response, then
            // closes the screen.
            com.dovar.dtoast.c.a(this.activity, "\u8fde\u63a5\u5ba2\u670d\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
            this.activity.finish();
        }
    }

}
