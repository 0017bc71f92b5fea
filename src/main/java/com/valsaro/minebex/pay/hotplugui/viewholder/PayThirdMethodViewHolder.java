/*
 * Binds a payment-types section and, if a NewCustomersCouponDialog already sits in the hosting
 * activity under the tag fun_dialog, gives that dialog this row's PayThridMethodView. The dialog
 * is then marked as awaiting a coupon, its method list is refreshed, and a
 * NewCustomersCouponBankListener is attached. This only happens when the dialog was added before
 * the bind; PayFansWelfareViewHolder adds it under that tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.NewCustomersCouponBankListener;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public final class PayThirdMethodViewHolder extends RadiusCellHolder {

    private View cellContainer;
    private PayThridMethodView thirdMethodView;
    private BaseActivity activity;
    private PayTypesSectionCell sectionCell;

    public PayThirdMethodViewHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return cellContainer;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView =
                LayoutInflater.from(context).inflate(R.layout.coupon_pay_ui_pay_method_cell, parent,
                        false);
        cellContainer = rootView.findViewById(R.id.ll_cell_container);
        thirdMethodView = (PayThridMethodView) rootView.findViewById(R.id.pay_thrid_method_container);
        return rootView;
    }

    @Override
    public boolean bind(Object item) {
        ItemCell itemCell = (ItemCell) item;
        if (itemCell instanceof PayTypesSectionCell) {
            sectionCell = (PayTypesSectionCell) itemCell;
            // Walk the context wrappers to find the hosting activity
            Context context = this.context;
            Activity found = null;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    found = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            // The cast throws ClassCastException if the activity is not a BaseActivity. A null
            // found just skips the dialog step.
            activity = (BaseActivity) found;
            if (activity != null) {
                // Hand the payment method view to an already shown coupon dialog
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fun_dialog");
                if (fragment instanceof NewCustomersCouponDialog) {
                    NewCustomersCouponDialog dialog = (NewCustomersCouponDialog) fragment;
                    // Only the first bind after the dialog appears attaches a view, and later
                    // binds keep the dialog's existing one.
                    if (dialog.thirdMethodView == null) {
                        dialog.thirdMethodView = thirdMethodView;
                        // findViewById returns null when the layout lacks the id, and this check
                        // then skips the whole setup.
                        if (dialog.thirdMethodView != null) {
                            dialog.awaitingCoupon = true;
                            dialog.thirdMethodView.updatePayMethods(null, true);
                            dialog.thirdMethodView.setOnBankSelectListener(new NewCustomersCouponBankListener(dialog));
                        }
                    }
                }
            }
        }
        // Returns false on every path.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            // Same factory steps: build the holder, create the view through the base class, and
            // tag the root with the holder.
            PayThirdMethodViewHolder viewHolder = new PayThirdMethodViewHolder(context);
            View rootView = viewHolder.createView(parent);
            rootView.setTag(viewHolder);
            return rootView;
        }

    }


}
