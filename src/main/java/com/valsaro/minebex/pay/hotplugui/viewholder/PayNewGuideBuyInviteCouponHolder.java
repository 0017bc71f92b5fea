/*
 * Binds a PayNewGuideBuyInviteCouponCell into a coupon row: an HTML title, the bag title and
 * description, and a right button with its text and color. While binding, a matching cell type
 * whose click data has an analyse_type reports a target_show event through PageTracker. A tap on
 * the row does one of two things. For one click-event type it opens NewCustomersCouponDialog
 * inside PayNewActivity; otherwise it hands the click event to EventCenter.dispatch. The Factory
 * creates the holder, lets the base class build the view and tags it with the holder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.cell.PayNewGuideBuyInviteCouponCell;
import com.valsaro.minebex.utils.ViewBindings;

import java.util.HashMap;
import java.util.Map;

public final class PayNewGuideBuyInviteCouponHolder extends RadiusCellHolder {

    PayNewGuideBuyInviteCouponCell cell;

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_new_guide_buy_invite_counpon_holder, parent, false);
        titleView = rootView.findViewById(R.id.tv_title);
        containerView = rootView.findViewById(R.id.rl_cell_container);
        couponTitleView = rootView.findViewById(R.id.tv_coupon_title);
        couponDescView = rootView.findViewById(R.id.tv_coupon_desc);
        rightButton = rootView.findViewById(R.id.right_btn);
        return rootView;
    }

    private View rootView;
    private View containerView;
    private TextView titleView;
    private TextView couponTitleView, couponDescView, rightButton;

    @Override
    public boolean bindData(Object o) {
        ItemCell data = (ItemCell) o;

        if (data instanceof PayNewGuideBuyInviteCouponCell) {
            cell = (PayNewGuideBuyInviteCouponCell) data;

            // An empty title label skips setText, so a reused row keeps the title of its previous
            // cell.
            if (!TextUtils.isEmpty(cell.getTitleLabel())) {
                titleView.setText(Html.fromHtml(cell.getTitleLabel()));
            }
            ViewBindings.setText(couponTitleView, cell.getBagTitle());
            ViewBindings.setText(couponDescView, cell.getBagDesc());
            ViewBindings.setText(rightButton, cell.getRightTitleText());
            ViewBindings.setTextColor(rightButton, cell.getRightTitleColor());

            // Runs on every bind that meets all conditions, so binding the same cell twice sends
            // two target_show events.
            if (!TextUtils.isEmpty(cell.getCellType()) && cell.getCellType().equals("guide_buy_invite_coupon_bag_info_new")
                    && cell.getClickEvent() != null && cell.getClickEvent().eventClick != null && cell.getClickEvent().eventClick.has("analyse_type")) {
                String eName = "";
                // analyse_type 1 and 2 pick the two labels; any other value keeps eName empty, and
                // the event is still sent with that empty name.
                int analyseType = cell.getClickEvent().eventClick.get("analyse_type").getAsInt();
                switch (analyseType) {
                    case 1:
                        eName = "贝币套餐";
                        break;
                    case 2:
                        eName = "贝币套餐礼包";
                        break;
                }
                Map<String, Object> arg = new HashMap<>();
                arg.put("router", "bb/trade/pay");
                arg.put("e_name", eName);
                PageTracker.getInstance().trackGlobalEvent("target_show", arg);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an UnknownClickEvent whose type is guide_buy_fans_coupon, bound in a
                    // PayNewActivity, opens the dialog; every other click falls through to
                    // EventCenter.dispatch.
                    if (cell.getClickEvent() instanceof UnknownClickEvent) {
                        if (TextUtils.equals(((UnknownClickEvent) cell.getClickEvent()).type, "guide_buy_fans_coupon") && context instanceof PayNewActivity) {
                            // The dialog is added under the tag fun_dialog with
                            // commitAllowingStateLoss. The commit therefore still runs after the
                            // activity has saved its state, but the transaction is then not
                            // restored with that state.
                            NewCustomersCouponDialog newCustomersCouponDialog = new NewCustomersCouponDialog();
                           ((PayNewActivity)context).getSupportFragmentManager().beginTransaction().add(newCustomersCouponDialog, "fun_dialog").commitAllowingStateLoss();
                           //点击事件带有参数时打点
                            if (cell.getClickEvent().eventClick != null) {
                                // JsonUtils.toMap turns the click parameters into the map passed
                                // as the page event's data.
                                Map<String, Object> stringObjectMap = JsonUtils.toMap(cell.getClickEvent().eventClick);
                                PageTracker.getInstance().trackPageEvent(null, null, stringObjectMap);
                            }
                            // Returning here keeps the same click from also reaching EventCenter.
                            return;
                        }
                    }
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    @Override
    public View getContentView() {
        // Returns the rl_cell_container child rather than the inflated root.
        return containerView;
    }

    public PayNewGuideBuyInviteCouponHolder(Context context) {
        super(context);
    }

    public final static class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayNewGuideBuyInviteCouponHolder holder = new PayNewGuideBuyInviteCouponHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
