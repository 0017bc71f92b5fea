package com.valsaro.beishop.home.detail;

import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.beishop.home.detail.view.FloatViewResultDialog;

import org.json.JSONObject;

/**
 * Receives the PNG snapshot made from the award info and shows the winning dialog.
 */
final class FloatAwardView$3$1 implements HybridCallback {
    private FloatAwardView$3 parent;

    FloatAwardView$3$1(FloatAwardView$3 parent) {
        this.parent = parent;
    }

    @Override
    public void actionDidFinish(HybridActionError error, Object data) {
        // Dismissed first so the dialog closes whether or not the snapshot succeeded.
        if (parent.owner.context instanceof BaseActivity) {
            ((BaseActivity) parent.owner.context).dismissLoadingDialog();
        }

        if (data != null && data instanceof JSONObject) {
            JSONObject dataJson = (JSONObject) data;
            String filePath = dataJson.optString("local_url");
            // Without a local file path nothing is shown; the error is not reported.
            if (!TextUtils.isEmpty(filePath)) {
                new FloatViewResultDialog(parent.context, true, filePath, 0, 0, parent.itemId).show();
            }
        }
    }
}
