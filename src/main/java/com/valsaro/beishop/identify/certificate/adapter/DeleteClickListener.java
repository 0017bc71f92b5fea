/*
 * Confirms and starts the deletion of one certificate from a list row. When the device is offline,
 * a tap is dropped with a "无网络" toast. Otherwise a dialog asks for confirmation. Only its delete
 * button records the item as the fragment's selectedCertificate and calls deleteCertificate with
 * the item's mCid.
 */
package com.valsaro.beishop.identify.certificate.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;

final class DeleteClickListener implements View.OnClickListener {

    final CertificateAdapter adapter;

    final CertificateInfo info;

    DeleteClickListener(CertificateAdapter adapter, CertificateInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(final View v) {

        if (!NetworkTypeChecker.isNetworkAvailable(adapter.activity)) {
            ToastUtils.showToast("无网络");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("提示").setMessage("确定要删除这条身份证信息吗?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The item is stored before the call, so the fragment already holds it
                        // when deleteCertificate runs.
                        adapter.fragment.selectedCertificate = info;
                        adapter.fragment.deleteCertificate(info.mCid);
                    }
                })
                .setNegativeButton("取消", null);

        builder.show();
    }
}
