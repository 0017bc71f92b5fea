/*
 * Hosts the credential list screen, which two router paths reach and which requires login.
 * onCreate refreshes the login state when a session exists. When there is no session, it opens the
 * login page and finishes. It then attaches IdInfoListFragment through FragmentHost into the
 * shared fragment layout.
 */
package com.valsaro.beishop.identify.certificate.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.fragment.IdInfoListFragment;

@Router(value = {"bb/user/credential_list", "bb/oversea/credential_list"}, login = true, bundleName = "identify")
@TrackingConfig
public class IdInfoActivity extends BaseSwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);

        if (AccountManager.hasSession()) {
            AccountManager.refreshLoginState();
        } else {
            HBRouter.open(this, "minebex://bb/user/login");
            finish();
        }

        // The list fragment is added with no arguments.
        FragmentHost fh = new FragmentHost(this);
        fh.addFragment(IdInfoListFragment.class.getName(), null);

    }
}
