/*
 * Binds a fans-welfare payment row: it inflates a layout with a left icon, title, title icon,
 * subtitle, right title, label and arrow, then fills them from a PayMethodFansWelfare cell and
 * wires a tap. During binding it may report a show event to PageTracker for one cell type. A tap
 * either opens NewCustomersCouponDialog under the tag fun_dialog, which PayThirdMethodViewHolder
 * later looks up, or hands the cell's click event to EventCenter. onCreateView must run before
 * bind, because bind writes into the views it stores.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodFansWelfare;
import com.valsaro.minebex.utils.ViewBindings;

import java.util.HashMap;
import java.util.Map;

public final class PayFansWelfareViewHolder extends RadiusCellHolder {

    private View rootView;
    private ImageView leftIconView;
    private TextView titleView;
    private ImageView titleIconView;
    private ImageView rightLabelView;
    private View payWithCouponView;
    /**
     * Holds the most recently bound cell. The click listener reads this field at tap time, so a
     * recycled row acts on its current cell.
     */
    PayMethodFansWelfare cell;
    private TextView subTitleView;
    private TextView rightTitleView;
    private ImageView rightArrowView;

    public PayFansWelfareViewHolder(Context context) {
        super(context);
    }

    /**
     * Returns the inner pay-with-coupon view as the content view, while the tap listener is
     * attached to rootView instead.
     */
    @Override
    public View getContentView() {
        return payWithCouponView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflates without attaching, so the list's parent adds the returned root itself.
        rootView =
                LayoutInflater.from(context).inflate(R.layout.pay_ui_fans_welfare, parent,
                        false);
        leftIconView = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_left_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_pay_ui_fans_welfare_title);
        titleIconView = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_title_icon);
        subTitleView = (TextView) rootView.findViewById(R.id.tv_pay_ui_fans_welfare_sub_title);
        rightTitleView = (TextView) rootView.findViewById(R.id.tv_pay_ui_fans_welfare_right_title);
        rightLabelView = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_right_label);
        rightArrowView = (ImageView) rootView.findViewById(R.id.iv_pay_ui_fans_welfare_right_arrow);
        payWithCouponView = rootView.findViewById(R.id.rl_pay_with_coupon);
        return rootView;
    }

    @Override
    public boolean bind(Object object) {
        // Any object that is not an ItemCell fails this cast with a ClassCastException. ItemCells
        // of other types pass the cast and are ignored by bindCell.
        return bindCell((ItemCell) object);
    }

    private boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayMethodFansWelfare) {
            cell = (PayMethodFansWelfare) itemCell;
            // The left icon is hidden when its URL is empty, so a recycled row does not keep an
            // earlier image visible.
            if (!TextUtils.isEmpty(cell.getLeftIcon())) {
                leftIconView.setVisibility(View.VISIBLE);
                ViewBindings.loadImage(context, leftIconView, cell.getLeftIcon());
            } else {
                leftIconView.setVisibility(View.GONE);
            }
            ViewBindings.setText(titleView, cell.getTitle());
            ViewBindings.loadOptionalImage(context, rightLabelView, cell.getRightLabel());
            if (TextUtils.isEmpty(cell.getRightTitleText())) {
                rightTitleView.setVisibility(View.GONE);
            } else {
                rightTitleView.setVisibility(View.VISIBLE);
                ViewBindings.setText(rightTitleView, cell.getRightTitleText());
                ViewBindings.setTextColor(rightTitleView, cell.getRightTitleColor());
            }
            // With an empty right icon nothing is loaded, and the arrow keeps whatever image it
            // already shows.
            if (!TextUtils.isEmpty(cell.getRightIcon())) {
                ViewBindings.loadImage(context, rightArrowView, cell.getRightIcon());
            }
            if (!TextUtils.isEmpty(cell.getSubTitleStyle())) {
                subTitleView.setVisibility(View.VISIBLE);
                // The subtitle string is parsed as HTML, so markup inside it styles the text.
                subTitleView.setText(Html.fromHtml(cell.getSubTitleStyle()));
            }
            if (!TextUtils.isEmpty(cell.getTitleIcon())) {
                ViewBindings.loadImage(context, titleIconView, cell.getTitleIcon());
            }
            // Report the exposure of the invite coupon bag cell
            if (!TextUtils.isEmpty(cell.getCellType()) && cell.getCellType().equals("guide_buy_invite_coupon_bag_info") && cell.getClickEvent() != null && cell.getClickEvent().eventClick != null && cell.getClickEvent().eventClick.has("analyse_type")) {
                // analyse_type 1 and 2 each select one of two fixed event names. Any other number
                // leaves eName empty, and the event is still sent. Tracking runs on every bind of
                // a matching cell, so rebinding the same row reports again.
                int type = cell.getClickEvent().eventClick.get("analyse_type").getAsInt();
                String eName = "";
                switch (type) {
                    case 1:
                        eName = "贝币套餐";
                        break;
                    case 2:
                        eName = "贝币套餐礼包";
                        break;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("router", "bb/trade/pay");
                param.put("e_name", eName);
                PageTracker.getInstance().trackGlobalEvent("target_show", param);
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens only for an UnknownClickEvent of type guide_buy_fans_coupon
                    // when the context is a PayNewActivity. Every other case, including a null
                    // event, goes to EventCenter.
                    if (cell.getClickEvent() instanceof UnknownClickEvent) {
                        if (TextUtils.equals(((UnknownClickEvent) cell.getClickEvent()).type, "guide_buy_fans_coupon") && context instanceof PayNewActivity) {
                            // Adds the dialog under tag fun_dialog. commitAllowingStateLoss avoids
                            // the exception a plain commit throws after the activity has saved its
                            // state. The return that follows skips EventCenter.
                            NewCustomersCouponDialog dialog = new NewCustomersCouponDialog();
                            ((PayNewActivity) context).getSupportFragmentManager().beginTransaction().add(dialog, "fun_dialog").commitAllowingStateLoss();
                            return;
                        }
                    }
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        // Returns false in every case, whether or not a cell was bound.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            // Builds the holder and lets the base class createView produce the root. It then tags
            // the root with the holder so the holder can be read back from the view.
            PayFansWelfareViewHolder viewHolder = new PayFansWelfareViewHolder(context);
            View rootView = viewHolder.createView(parent);
            rootView.setTag(viewHolder);
            return rootView;
        }

    }


}
