/*
 * Binds a payment method coupon cell to a rounded-corner row with left and right icons, a title,
 * an optional HTML tag and an optional sized tip icon. getContentView hands the row's root view to
 * RadiusCellHolder. A tap posts a HotPlugEvents.ClickEvent that wraps the cell's click event. If
 * the activity's fragment manager holds a NewCustomersCouponDialog under the "fun_dialog" tag, the
 * event data is also set. findActivity unwraps ContextWrapper layers to reach the activity whose
 * fragment manager is queried.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BeidianUtils;

import de.greenrobot.event.EventBus;

public final class MethodCouponCellHolder extends RadiusCellHolder {
    private ImageView leftIconView;
    private TextView rightTagView;
    private ImageView rightIconView;
    PayMethodCouponCell cell;
    private TextView titleView;
    private View rootView;
    private ImageView tipIconView;

    @Override
    public final boolean bindCell(Object c) {
        ItemCell cell = (ItemCell) c;
        if (!(cell instanceof PayMethodCouponCell)) {
            return false;
        }
        this.cell = (PayMethodCouponCell) cell;
        // Unlike the member card holders, these calls make no "http" prefix check; both values go
        // straight to ViewBindings.loadImage.
        ViewBindings.loadImage(context, this.leftIconView, this.cell.getLeftIcon());
        ViewBindings.loadImage(context, this.rightIconView, this.cell.getRightIcon());
        ViewBindings.setText(this.titleView, this.cell.getTittleLabel());
        // The tag is parsed as HTML; an empty tag leaves the view's current text in place.
        if (!TextUtils.isEmpty(this.cell.getRightTitleTag())) {
            this.rightTagView.setText(Html.fromHtml(this.cell.getRightTitleTag()));
        }
        PayMethodCouponCell.TipIcon tipIconBean = this.cell.getTipIconBean();
        if (tipIconBean != null) {
            this.tipIconView.setVisibility(View.VISIBLE);
            // Sizes are halved before the dp conversion: iconWidth 48 and iconHeight 32 become 24
            // dp by 16 dp. If either is zero or negative, the view stays visible but no size is
            // set and no image is loaded.
            if (tipIconBean.iconWidth > 0 && tipIconBean.iconHeight > 0) {
                this.tipIconView.getLayoutParams().width = BeidianUtils.dpToPx(tipIconBean.iconWidth / 2.0f);
                this.tipIconView.getLayoutParams().height = BeidianUtils.dpToPx(tipIconBean.iconHeight / 2.0f);
                ImageLoader.with(context).load(tipIconBean.icon).into(this.tipIconView);
            }
        } else {
            this.tipIconView.setVisibility(8);
        }
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HotPlugEvents.ClickEvent clickEvent = new HotPlugEvents.ClickEvent();
                clickEvent.target = MethodCouponCellHolder.this.cell.getClickEvent();
                // Needs the holder's context to resolve to a BaseActivity; findActivity returning
                // null or another Activity type fails at this cast.
                Fragment findFragmentByTag = ((BaseActivity) findActivity(MethodCouponCellHolder.this.context)).getSupportFragmentManager().findFragmentByTag("fun_dialog");
                // mark the click when it comes from the new customers coupon dialog
                if (findFragmentByTag != null && (findFragmentByTag instanceof NewCustomersCouponDialog)) {
                    clickEvent.data = new CommonData();
                    clickEvent.data.data = "fun_dialog";
                }
                EventBus.getDefault().post(clickEvent);
            }
        });
        return false;
    }

    public MethodCouponCellHolder(Context context) {
        super(context);
    }

    @Override
    public final View getContentView() {
        // Hands the row's root to RadiusCellHolder as the view it styles.
        return this.rootView;
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pay_ui_method_coupon, viewGroup, false);
        this.titleView = (TextView) inflate.findViewById(R.id.tv_pay_with_coupon);
        this.rightIconView = (ImageView) inflate.findViewById(R.id.cb_pay_with_coupon);
        this.leftIconView = (ImageView) inflate.findViewById(R.id.img_pay_with_coupon);
        this.rootView = inflate.findViewById(R.id.rl_pay_with_coupon);
        this.tipIconView = (ImageView) inflate.findViewById(R.id.iv_tip_icon);
        this.rightTagView = (TextView) inflate.findViewById(R.id.tv_pay_right_tag);
        return inflate;
    }

    /**
     * Walks base contexts until it meets an Activity. For example, a ContextThemeWrapper around an
     * Activity returns that Activity after one step. A chain with no Activity, such as the
     * application context, ends at a non-wrapper base and returns null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Creates one holder per view and stores it as the view's tag, so the holder can be found from
     * the view that is returned.
     */
    public static final class Factory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            MethodCouponCellHolder methodCouponCellHolder = new MethodCouponCellHolder(context);
            View createOnly = methodCouponCellHolder.createView(viewGroup);
            createOnly.setTag(methodCouponCellHolder);
            return createOnly;
        }
    }
}
