/*
 * Creates a coupon dialog with scene type 1. Only when the top activity is a BaseActivity is the
 * dialog added through that activity's fragment manager, under the tag fun_dialog. The dialog is
 * returned either way, even if it was never shown.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;

public class RedCouponShowAction extends AbstractAction<Void> {

    public static final int SCENE_TYPE_PDT_DETAIL_RED_PKG = 1;

    @Override
    public Object action() {
        NewCustomersCouponDialog newCustomersCouponDialog = new NewCustomersCouponDialog();
        newCustomersCouponDialog.sceneType = SCENE_TYPE_PDT_DETAIL_RED_PKG;
        // commitAllowingStateLoss lets the add proceed without throwing even if the activity has
        // already saved its state.
        if (AppHolder.getTopActivity() != null && AppHolder.getTopActivity() instanceof BaseActivity) {
            ((BaseActivity) AppHolder.getTopActivity()).getSupportFragmentManager().beginTransaction()
                    .add(newCustomersCouponDialog, "fun_dialog").commitAllowingStateLoss();
        }
        return newCustomersCouponDialog;
    }
}
