/*
 * Hands the third-party payment method view to whichever pay fragment is current in the hosting
 * PayNewActivity. The holder inflates a layout holding a PayThridMethodView. On each bind with a
 * PayTypesSectionCell, it looks up the current fragment through the activity's fragmentSwitcher
 * and gives it this view. PayNewFragment and PayErrorNewFragment store the view as thirdMethodView
 * and rebuild through setupThirdPayView, while PayAgainNewFragment stores it as payMethodView and
 * rebuilds through changePayType. For those three types, the fragment ends up holding the view of
 * the holder bound most recently.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.PayAgainNewFragment;
import com.valsaro.minebex.pay.PayErrorNewFragment;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public final class PayThirdMethodViewHolder2 extends RadiusCellHolder {

    private PayTypesSectionCell sectionCell;
    private PayThridMethodView thirdMethodView;

    private View containerView;

    /**
     * Set from context on every bind, so the holder must be created with a PayNewActivity context.
     */
    private PayNewActivity activity;

    public PayThirdMethodViewHolder2(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // Returns the inner container, which is null until onCreateView has run.
        return containerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_pay_method_cell, parent, false);
        thirdMethodView = rootView.findViewById(R.id.pay_thrid_method_container);

        containerView = rootView.findViewById(R.id.ll_cell_container);

        return rootView;
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell) data;
        // instanceof also turns away null, so bind returns false before the activity is touched.
        if (!(cell instanceof PayTypesSectionCell)) {
            return false;
        }

        sectionCell = (PayTypesSectionCell) cell;

        // The cast throws ClassCastException if context is not a PayNewActivity.
        activity = (PayNewActivity) context;

        if (this.activity != null) {
            Fragment currentFragment = activity.fragmentSwitcher.getFragment(activity.fragmentSwitcher.currentTag);
            if (currentFragment instanceof PayNewFragment) {
                PayNewFragment fragment = (PayNewFragment) currentFragment;
                // Both branches end the same way: the field gets this holder's view and setup
                // runs, so a rebind or a newer holder replaces whatever view the fragment held.
                if (fragment.thirdMethodView == null) {
                    fragment.thirdMethodView = this.thirdMethodView;
                    fragment.setupThirdPayView();
                } else {
                    fragment.thirdMethodView = null;
                    fragment.thirdMethodView = this.thirdMethodView;
                    fragment.setupThirdPayView();
                }
            } else if (currentFragment instanceof PayErrorNewFragment) {
                PayErrorNewFragment fragment = (PayErrorNewFragment) currentFragment;
                if (fragment.thirdMethodView == null) {
                    fragment.thirdMethodView = this.thirdMethodView;
                    fragment.setupThirdPayView();
                } else {
                    fragment.thirdMethodView = null;
                    fragment.thirdMethodView = this.thirdMethodView;
                    fragment.setupThirdPayView();
                }
            } else if (currentFragment instanceof PayAgainNewFragment) {
                // This fragment type names the field payMethodView and its setup step
                // changePayType, unlike the two above.
                PayAgainNewFragment fragment = (PayAgainNewFragment) currentFragment;
                if (fragment.payMethodView == null) {
                    fragment.payMethodView = this.thirdMethodView;
                    fragment.changePayType();
                } else {
                    fragment.payMethodView = null;
                    fragment.payMethodView = this.thirdMethodView;
                    fragment.changePayType();
                }

            }
        }
        // If the current fragment is null or of none of the three types, the view is not handed
        // over; the result is false in every case.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayThirdMethodViewHolder2 holder = new PayThirdMethodViewHolder2(context);
            final View view = holder.createView(parent);

            view.setTag(holder);

            return view;
        }
    }
}
