/*
 * Binds a PayMethodToBeSellerCell into a row inflated from pay_ui_to_be_seller. The row has an
 * optional left icon, the title, a right label image, an optional right title with its own color
 * and an optional right icon image. The Factory builds the holder, lets the base class create its
 * view and tags that view with the holder; bindData then fills the views kept by onCreateView. A
 * tap on the row posts a HotPlugEvents.ClickEvent on the default EventBus carrying the bound
 * cell's click event, so handling is left to whichever subscriber listens for it.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodToBeSellerCell;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class PayMethodToBeSellerHolder extends RadiusCellHolder {

    /**
     * Last cell passed to bindData; the click listener reads this field when tapped, not a copy
     * taken at bind time.
     */
    PayMethodToBeSellerCell cell;

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflated against parent without attaching, so parent only supplies layout params; the
        // caller adds the returned view.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_to_be_seller, parent, false);
        containerView = rootView.findViewById(R.id.rl_pay_with_coupon);
        titleView = rootView.findViewById(R.id.tv_title);
        rightTitleView = rootView.findViewById(R.id.tv_right_title);
        leftIconView = rootView.findViewById(R.id.iv_left_icon);
        rightArrowView = rootView.findViewById(R.id.iv_right_arrow);
        rightLabelView = rootView.findViewById(R.id.iv_right_label);
        return rootView;
    }

    private View rootView;
    private View containerView;
    private TextView titleView, rightTitleView;
    private ImageView leftIconView, rightArrowView, rightLabelView;

    @Override
    public boolean bindData(Object o) {
        // The cast throws ClassCastException for anything that is not an ItemCell; other ItemCell
        // kinds pass it and leave the views untouched, and false is returned for every input.
        ItemCell data = (ItemCell) o;

        if (data instanceof PayMethodToBeSellerCell) {
            cell = (PayMethodToBeSellerCell) data;
            if (!TextUtils.isEmpty(cell.getLeftIcon())) {
                leftIconView.setVisibility(View.VISIBLE);
                ViewBindings.loadImage(context, leftIconView, cell.getLeftIcon());
            } else {
                leftIconView.setVisibility(View.GONE);
            }
            ViewBindings.setText(titleView, cell.getTitle());
            ViewBindings.loadImageAndResize(context, rightLabelView, cell.getRightLabel());
            // An empty right title hides its view; a non-empty one is made visible again and
            // colored, since a reused holder may have hidden it on an earlier bind.
            if (TextUtils.isEmpty(cell.getRightTitleText())) {
                rightTitleView.setVisibility(View.GONE);
            } else {
                rightTitleView.setVisibility(View.VISIBLE);
                ViewBindings.setText(rightTitleView, cell.getRightTitleText());
                ViewBindings.setTextColor(rightTitleView, cell.getRightTitleColor());
            }
            ViewBindings.setText(titleView, cell.getTitle());
            if (!TextUtils.isEmpty(cell.getRightIcon())) {
                ViewBindings.loadImage(context, rightArrowView, cell.getRightIcon());
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPlugEvents.ClickEvent event = new HotPlugEvents.ClickEvent();
                    event.target = cell.getClickEvent();
                    EventBus.getDefault().post(event);
                }
            });
        }
        return false;
    }

    @Override
    public View getContentView() {
        // Returns the inner container rather than the inflated root.
        return containerView;
    }

    public PayMethodToBeSellerHolder(Context context) {
        super(context);
    }

    public final static class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayMethodToBeSellerHolder holder = new PayMethodToBeSellerHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
