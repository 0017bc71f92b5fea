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
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.CustomerServiceRequest;

/**
 * Opened through the bd/seller/customer_service route in the Home bundle.
 */
@Router(bundleName = "Home", value = {"bd/seller/customer_service"}, login = true)
public class CustomerServerBridgeActivity extends BaseActivity {
    // Package-private so CustomerServerBridgeActivity$2 can cancel it when the request completes.
    ObjectAnimator loadingAnimator;

    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerserverbridge);
        findViewById(R.id.bg_empty).setOnClickListener(new CustomerServerBridgeActivity$1(this));


            // This guard prevents a second spinner from starting while one is already running.
            if (this.loadingAnimator == null || !this.loadingAnimator.isRunning()) {
                ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
                ImageView ivLoadingBg = (ImageView) findViewById(R.id.iv_loading_corner);
                findViewById(R.id.tv_loading_content);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLoadingBg.getLayoutParams();
                // The loading corner's left margin depends on login type: 20dp on one branch, 60dp
                // on the other.
                if (LoginTypeManager.isPlainUserLegacy()) {
                    lp.leftMargin = BeidianUtils.dpToPx(20.0f);
                } else {
                    lp.leftMargin = BeidianUtils.dpToPx(60.0f);
                }
                // One full turn every 1000 ms. A repeat count of -1 repeats indefinitely, and
                // LinearInterpolator keeps the speed constant.
                this.loadingAnimator = ObjectAnimator.ofFloat(ivLoading, "rotation", new float[]{0.0f, 360.0f});
                this.loadingAnimator.setRepeatCount(-1);
                this.loadingAnimator.setInterpolator(new LinearInterpolator());
                this.loadingAnimator.setDuration(1000);
                this.loadingAnimator.start();
            }
            Intent intent = getIntent();
            // With no intent or no extras, no request is sent and the screen stays open. Only a
            // tap on the backdrop or Back closes it.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String iid = HBRouter.getString(bundle, "iid");
                    // This value may be empty. The callback then skips the help-page fallback.
                    String current_url = HBRouter.getString(bundle, "help_contact_url");
                    MinebexUserInfo userInfo = AccountManager.getUserInfo();
                    // A request needs a non-empty iid and a user id above 0. Otherwise the screen
                    // closes without any request.
                    if (!TextUtils.isEmpty(iid) && userInfo.mUId > 0) {
                        CustomerServiceRequest request = new CustomerServiceRequest(iid, "detail");
                        request.setRequestListener(new CustomerServerBridgeActivity$2(this, current_url));
                        addRequestToQueue(request);
                    } else {
                        finish();
                    }
                }
            }
    }

    public void finish() {
        super.finish();
        // The backdrop is hidden as soon as finishing starts.
        findViewById(R.id.bg_empty).setVisibility(View.GONE);
    }

    // Back goes through finish(), so the backdrop is hidden the same way as on every other exit.
    public void onBackPressed() {
        finish();
    }

}
