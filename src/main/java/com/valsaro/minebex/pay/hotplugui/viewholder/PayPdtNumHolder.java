/*
 * Binds a PayPdtNumCell into a quantity row with a title, a minus button, a count text and a plus
 * button. bindData reads the cell's NumPickerCtrlData once, and every listener compares against
 * the count captured then, not against the text on screen. Each control shows the new count at
 * once, records which control changed it in the PayNewActivity's TradeNewManager and dispatches an
 * action through EventCenter. A typed count sends a cart update call built here, while minus and
 * plus send the actions supplied in the picker data. The Factory creates the holder and tags its
 * view with it.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.coupon.TradeNewManager;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.dialog.NumChooseDialog;

public final class PayPdtNumHolder extends RadiusCellHolder {

    private TextView titleView;
    private ImageView minusView, plusView;
    /**
     * Package-private, unlike the other views, and written by the button listeners to show the
     * next count.
     */
    TextView numText;
    private View containerView;
    private PayPdtNumCell cell;


    @Override
    public View onCreateView(ViewGroup parent) {
        View createView = LayoutInflater.from(context).inflate(R.layout.pay_ui_pdt_num_cell, parent, false);
        titleView = createView.findViewById(R.id.pay_ui_pdt_num_title);
        minusView = createView.findViewById(R.id.pay_ui_pdt_num_minus);
        numText = createView.findViewById(R.id.pay_ui_pdt_num_text);
        plusView = createView.findViewById(R.id.pay_ui_pdt_num_plus);
        containerView = createView.findViewById(R.id.ll_cell_container);
        return createView;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bindData(Object o) {
        ItemCell data = (ItemCell) o;
        if (data instanceof PayPdtNumCell) {
            cell = (PayPdtNumCell) data;
            ViewBindings.setText(titleView, cell.getTitleText());

            final NumPickerCtrlData numPickerActionData = cell.getNumPickerActionData();
            // Without picker data only the title is bound; the count, icons and listeners keep
            // what an earlier bind set.
            if (numPickerActionData != null) {
                // Fixed for this bind: with mValue 3, two minus taps that both pass the throttle
                // each show 2 until the cell is bound again.
                final int mValue = numPickerActionData.mValue;

                numText.setText(String.valueOf(mValue));
                numText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens with an empty title, the captured count and the
                        // picker's maximum.
                        NumChooseDialog dialog = new NumChooseDialog(context,"", mValue, numPickerActionData.mMaxValue);
                        dialog.setOnConfirmListener(new NumChooseDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(String num) {
                                if (TextUtils.isEmpty(num)) {
                                    com.dovar.dtoast.c.a(context, "请输入正确数字");
                                    return;
                                }

                                // Non-numeric or out-of-int-range input throws
                                // NumberFormatException, which is printed and sends nothing; zero
                                // or a negative number goes to the else branch.
                                int n = 0;
                                try {
                                    n = Integer.parseInt(num);
                                    if (n > 0) {
                                        TradeNewManager payPresenter = ((PayNewActivity) context).payPresenter;
                                        // The previous trade count is kept in defaultNum before
                                        // being replaced, and numAdjust 0 marks the change as
                                        // typed rather than stepped.
                                        payPresenter.defaultNum = payPresenter.tradeInfo.num;
                                        payPresenter.tradeInfo.num = String.valueOf(n);
                                        payPresenter.numAdjust = 0;
                                        long cartId = numPickerActionData.cartId;
                                        JsonObject action = new JsonObject();
                                        action.addProperty("name", "cart_product_num_update");

                                        JsonObject api = new JsonObject();
                                        api.addProperty("method", "minebex.cart.update");
                                        api.addProperty("cart_id", cartId);
                                        api.addProperty("num", n);
                                        // Example: cart_id 42 and input 3 send minebex.cart.update
                                        // with num 3 and pay_direct 1.
                                        api.addProperty("pay_direct", 1);
                                        action.add("parameters", api);

                                        ApiClickEvent event = new ApiClickEvent(action, 1);

                                        EventCenter.dispatch(context, event);
                                    } else {
                                        com.dovar.dtoast.c.a(context, "请输入正确数字");
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    }
                });
                // The minus icon shows its disabled drawable only when the count is 1, matching
                // the check in its listener.
                minusView.setImageResource(mValue == 1 ? R.drawable.ic_funline_minus_disable : R.drawable.ic_funline_minus);
                minusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickThrottle.isFastClick gates both buttons, so a tap it reports as
                        // fast returns before any state changes.
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // At count 1 the tap returns before any change, so this button never takes
                        // the count below 1.
                        if (mValue == 1) {
                            com.dovar.dtoast.c.a(context, "亲，至少留下一件吧！");
                            return;
                        }

                        // The text is updated before dispatch: from 3 it shows 2, numAdjust
                        // becomes 1, then the minus action is sent.
                        numText.setText(String.valueOf(mValue - 1));

                        ((PayNewActivity)context).payPresenter.numAdjust = 1;

                        EventCenter.dispatch(context, numPickerActionData.getMinusClickAction());
                    }
                });

                plusView.setImageResource(R.drawable.ic_funline_plus);
                plusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // At the maximum the tap ends early; the string passed before returning
                        // includes mValue, so a maximum of 5 puts 5 in it.
                        if (mValue == numPickerActionData.mMaxValue) {
                            com.dovar.dtoast.c.a(context, "每人最多只能购买" + mValue + "件");
                            return;
                        }

                        // From 2 with a maximum of 5, the text shows 3, numAdjust becomes 2 and
                        // maxNum is set to 5 before the plus action is dispatched.
                        numText.setText(String.valueOf(mValue + 1));

                        ((PayNewActivity)context).payPresenter.numAdjust = 2;
                        ((PayNewActivity)context).payPresenter.maxNum = numPickerActionData.mMaxValue;

                        EventCenter.dispatch(context, numPickerActionData.getPlusClickAction());
                    }
                });
            }
        }
        return false;
    }

    public PayPdtNumHolder(Context context) {
        super(context);
    }

    public final static class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayPdtNumHolder holder = new PayPdtNumHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
