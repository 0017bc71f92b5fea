/*
 * Opens a certificate's edit page from a row in edit mode, using request code 10011 and the row's
 * bundle. When the network is unavailable, it shows a "无网络" toast and does nothing else.
 */
package com.valsaro.beishop.identify.certificate.adapter;

import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;

final class EditClickListener implements View.OnClickListener {

    private CertificateAdapter adapter;

    private Bundle bundle;

    EditClickListener(CertificateAdapter adapter, Bundle bundle) {
        this.adapter = adapter;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View v) {

        if (!NetworkTypeChecker.isNetworkAvailable(adapter.activity)) {
            ToastUtils.showToast("无网络");
            return;
        }

        adapter.fragment.openCommitPage(10011, bundle);

    }

}
