/*
 * Renders a cart row for an item whose sale has not started. The row has a price, a quantity
 * picker, SKU re-selection, promotion tags and a countdown to the start time. The factory builds a
 * holder, inflates the layout and tags the root view with it. Each bind goes through onBindCell to
 * bindCartCell, which sets preCell, lets the base class bind the shared fields, and then wires
 * this row's views and listeners. User actions become click events sent to BdEventCenter.
 * Server-supplied actions are converted by ClickEventFactory, while quantity edits and SKU changes
 * are built here as ApiClickEvent JSON for the minebex.cart.update method. A CountdownTimer feeds
 * countDownListener, which writes the remaining time into countdownView until the timer finishes.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.minebex.utils.GlideBitmapProvider;
import com.valsaro.minebex.utils.PercentTextFormatter;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BdEventCenter;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.dialog.NumChooseDialog;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;
import com.minebex.common.analyse.AnalyseManager2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ui-cart 宝贝（带开始倒计时）
 */
public final class PreProductHolder extends CartProductBaseViewHolder {
    /**
     * Cell currently bound to this holder. The click listeners read it when tapped rather than
     * when set, so taps act on the latest bound cell.
     */
    CartProductPreCell preCell;

    private TextView priceView;
    private TextView oriPriceView;
    private LinearLayout productContainer;
    private TextView skuButton;
    private LinearLayout numPickerContainer;
    private ImageView minusButton;
    private ImageView plusButton;
    TextView editNumView;
    /**
     * Gate for the SKU button. It is reset to true on every pre-sale bind and by both SKU
     * selection callbacks. While it is false, taps on the SKU button return at once.
     */
    boolean skuEditable = true;
    private LabelsView tagsView;
    TextView countdownView;
    View spaceView;
    /**
     * Timer for the start countdown. It is kept on the holder so the next bind can cancel it
     * before starting another one.
     */
    private CountdownTimer countDownTimer;
    View priceContainer;

    public PreProductHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_product_pre,
                parent, false);
        this.container = view;
        this.productImage = view.findViewById(R.id.cart_product_iv_product);
        this.imageTag = view.findViewById(R.id.cart_product_tv_img_tag);
        this.titleView = view.findViewById(R.id.cart_ui_product_tv_product_title);
        this.skuView = view.findViewById(R.id.cart_ui_product_tv_sku);
        this.priceView = view.findViewById(R.id.cart_ui_product_tv_price);
        this.oriPriceView = view.findViewById(R.id.cart_ui_product_tv_ori_price);
        this.priceContainer = view.findViewById(R.id.cart_ui_product_ll_price_container);
        this.productContainer = view.findViewById(R.id.cart_ui_product_container);
        this.skuButton = view.findViewById(R.id.cart_ui_product_btn_sku);
        this.numPickerContainer = view.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        this.minusButton = view.findViewById(R.id.cart_ui_product_tv_num_minus);
        this.plusButton = view.findViewById(R.id.cart_ui_product_tv_num_plus);
        this.editNumView = view.findViewById(R.id.cart_ui_product_tv_edit_num);
        this.tagsView = view.findViewById(R.id.tv_oc_tags);
        this.countdownView = view.findViewById(R.id.tv_oc_countdown);
        this.spaceView = view.findViewById(R.id.space);
        return view;
    }

    @Override
    protected boolean bindCartCell(final ItemCell cellData) {
        // preCell is assigned before super.bindCartCell, so that this class's bindImage and
        // bindSku overrides read the new cell if the base binding calls them. Otherwise they would
        // see the previous row's cell, or null on a fresh holder.
        final boolean isPreItem = (cellData instanceof CartProductPreCell);
        if (isPreItem) {
            this.preCell = (CartProductPreCell) cellData;
        }
        super.bindCartCell(cellData);
        if (isPreItem) {

            // Rebinding restores SKU editing for the new cell, whatever state the previous cell
            // left behind.
            skuEditable = true;
            this.preCell = (CartProductPreCell) cellData;

            // A tap anywhere on the row dispatches the cell's click event and logs a tracking
            // event with the cart route and item id. The image gets an identical handler in
            // bindImage.
            productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdEventCenter.dispatchClickEvent(context, preCell.getClickEvent());
                    Map<String, Object> argMap = new HashMap<>();
                    argMap.put("router", "bb/trade/maincart");
                    argMap.put("item_id", preCell.iid);
                    AnalyseManager2.getTracker().onPageStartWithParams("加购商品_点击", argMap);
                }
            });

            priceContainer.setVisibility(View.VISIBLE);
            priceView.setText(PercentTextFormatter.buildPercentText("¥", preCell.mPrice, 14f));
            // Empty text hides the line with INVISIBLE rather than GONE. The line keeps its space,
            // so the price row keeps its layout.
            if (TextUtils.isEmpty(preCell.mOrigPriceOrProduceInfo)) {
                oriPriceView.setVisibility(View.INVISIBLE);
            } else {
                // Text containing a <del> tag gets strike-through and grey. Otherwise the paint
                // flags are reset to anti-aliasing only. This clears any strike-through that an
                // earlier cell left on a recycled view before the optional custom colour is
                // applied.
                if (preCell.mOrigPriceOrProduceInfo.contains("<del>")) {
                    oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    oriPriceView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
                } else {
                    oriPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    // Only positive ints are applied. A value like 0xFF8F8F8F is negative as an
                    // int and is skipped. Something like 0xFF4400 becomes "#ff4400". The hex
                    // string is padded to at least 6 digits, so 0x0000FF becomes "#0000ff".
                    if (preCell.mColorInt > 0) {
                        String colorStr = String.format(Locale.US, "%06x", preCell.mColorInt);
                        oriPriceView.setTextColor(Color.parseColor(String.format("#%s", colorStr)));
                    }
                }
                ViewBindings.setHtmlText(oriPriceView, preCell.mOrigPriceOrProduceInfo);
            }

            // This is posted so it runs after layout, when priceContainer has a measured height.
            // On a freshly inflated view, getHeight returns 0 before layout. The spacer height
            // becomes that height plus 16dp in pixels. For example, a 120px container with 16dp
            // equal to 48px gives 168px.
            priceContainer.post(new Runnable() {
                @Override
                public void run() {
                    spaceView.getLayoutParams().height = priceContainer.getHeight() + BeidianUtils.dpToPx(16f);
                }
            });
            // A cell with no picker data hides the whole quantity control, including the minus and
            // plus buttons and the number.
            if (preCell.mNumPickerActionData == null) {
                numPickerContainer.setVisibility(View.GONE);
            } else {
                numPickerContainer.setVisibility(View.VISIBLE);
                final NumPickerCtrlData mNumPickerActionData = preCell.mNumPickerActionData;
                // mValue is fixed for this bind. The dialog and the minus and plus handlers below
                // all compute from this bound value, not from the text currently shown in
                // editNumView.
                final int mValue = mNumPickerActionData.mValue;
                editNumView.setText(String.valueOf(mValue));

                editNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens at the current quantity, with the picker's maximum
                        // passed as its limit.
                        NumChooseDialog numDialog = new NumChooseDialog(context, preCell.iid, mValue, mNumPickerActionData.mMaxValue);
                        numDialog.setOnConfirmListener(new NumChooseDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(String numberString) {
                                // Empty input, or a parsed number of 0 or less, gets a message and
                                // nothing is sent. Text that is not an int, such as "abc" or a
                                // value above Integer.MAX_VALUE, throws NumberFormatException. The
                                // exception is only printed, so nothing is sent either. Input "3"
                                // reaches updateCartNumber(cartId, 3).
                                if (TextUtils.isEmpty(numberString)) {
                                    com.dovar.dtoast.c.a(context, "请输入正确数字");
                                    return;
                                }
                                try {
                                    int number = Integer.parseInt(numberString);
                                    if (number > 0) {
                                        updateCartNumber(mNumPickerActionData.cartId, number);
                                    } else {
                                        com.dovar.dtoast.c.a(context, "请输入正确数字");
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        numDialog.show();
                    }
                });

                // At quantity 1 the minus button uses its other drawable. This matches the click
                // handler below, which refuses to go under 1.
                minusButton.setImageResource(mValue == 1 ? R.drawable.ic_obm_cart_less_nor : R.drawable.ic_obm_cart_less_sel);
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is dropped before anything changes whenever
                        // ClickThrottle.isFastClick reports true. The same guard protects the plus
                        // button.
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // At quantity 1 the tap only shows a message. Above 1 the text changes at
                        // once to mValue - 1, so 3 shows 2, and then the server-supplied minus
                        // action is dispatched.
                        if (mValue == 1) {
                            com.dovar.dtoast.c.a(context, "亲，至少留下一件吧！");
                        } else {
                            editNumView.setText(String.valueOf(mValue - 1));
                            BdEventCenter.dispatchClickEvent(context, mNumPickerActionData.getMinusClickAction());
                        }
                    }
                });

                plusButton.setImageResource(R.drawable.ic_funline_plus);
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // A bound value equal to mMaxValue blocks the increase and shows a message
                        // that includes that count. With max 5, a value of 4 shows 5 and the plus
                        // action is dispatched.
                        if (mValue == mNumPickerActionData.mMaxValue) {
                            com.dovar.dtoast.c.a(context, "每人最多只能购买" + mValue + "件");
                        } else {
                            editNumView.setText(String.valueOf(mValue + 1));
                            BdEventCenter.dispatchClickEvent(context, mNumPickerActionData.getPlusClickAction());
                        }
                    }
                });
            }


            // The delete action is captured for the long press, so it is the action of the cell
            // bound at this point.
            final TextAction deleteActionData = preCell.mDeleteActionData;
            if (deleteActionData != null) {
                // The long-press listener is set here and cleared below when the new cell has no
                // delete action, so a recycled view does not keep the old listener.
                productContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        BdEventCenter.dispatchClickEvent(context, ClickEventFactory.create(deleteActionData.action));
                        return true;
                    }
                });
            } else {
                productContainer.setOnLongClickListener(null);
            }
            // The tags view is shown only when at least one label exists. A blank title label,
            // built as JSON and read through Gson, is then appended to the list, and the list is
            // drawn with GlideBitmapProvider for images.
            final Labels labels = parseOcPromotionLabels();
            if (labels != null && labels.getLabels() != null && !labels.getLabels().isEmpty()) {
                tagsView.setVisibility(View.VISIBLE);
                JsonObject labelJson = new JsonObject();
                labelJson.addProperty("display", 1);
                labelJson.addProperty("type", "text");
                labelJson.addProperty("is_title", 1);
                labelJson.addProperty("content", " ");
                Label label;
                // A Gson failure is swallowed. The labels are then drawn without the extra blank
                // entry.
                try {
                    label = new Gson().fromJson(labelJson.toString(), Label.class);
                    labels.getLabels().add(label);
                } catch (Exception e) {
                }
                tagsView.label(new GlideBitmapProvider(), labels);
            } else {
                tagsView.setVisibility(View.GONE);
            }

            // The labels are parsed a second time here. The countdown shows only when there are
            // fewer than two labels (or no list at all), mBeginTime is still in the future, and
            // the cell's mShowCountdown is not PRODUCT_COUNT_DOWN_HIDE.
            Labels promoLabels = parseOcPromotionLabels();
            if ((promoLabels == null || promoLabels.getLabels() == null || promoLabels.getLabels().size() < 2)
                    && TimeUtils.isInFuture(cell.mBeginTime) && cell.mShowCountdown != CartProductCell.PRODUCT_COUNT_DOWN_HIDE) {
                countdownView.setVisibility(View.VISIBLE);
                // Any timer from the previous bind is cancelled first. Without this, two timers
                // could write into the same recycled countdownView.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The new timer is configured with the cell's begin time and reports to
                // countDownListener.
                countDownTimer = new CountdownTimer().setInterval(cell.mBeginTime).setListener(countDownListener);
                countDownTimer.start(999L);
            } else {
                countdownView.setVisibility(View.GONE);
            }
        }
        // The result is true on every path, including cells that are not pre-sale cells, which
        // only get the base binding.
        return true;
    }

    /**
     * 提交修改后的购物车商品数量
     */
    private void updateCartNumber(long cartId, int number) {
        // Builds the same kind of API event the server actions use. Example payload: cart_id 12,
        // num 3 gives method minebex.cart.update with those two values.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", "cart_product_num_update");
        JsonObject parameters = new JsonObject();
        parameters.addProperty("method", "minebex.cart.update");
        parameters.addProperty("cart_id", cartId);
        parameters.addProperty("num", number);
        jsonObject.add("parameters", parameters);
        ApiClickEvent apiClickEvent = new ApiClickEvent(jsonObject, 1);
        // The hand-built event goes through the same BdEventCenter dispatch as the server-supplied
        // actions, using the holder's context.
        BdEventCenter.dispatchClickEvent(context, apiClickEvent);
    }

    @Override
    protected void bindImage() {
        super.bindImage();
        // setOnClickListener replaces any image listener set earlier with the same open-and-track
        // handler used for the row.
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdEventCenter.dispatchClickEvent(context, preCell.getClickEvent());
                Map<String, Object> argMap = new HashMap<>();
                argMap.put("router", "bb/trade/maincart");
                argMap.put("item_id", preCell.iid);
                AnalyseManager2.getTracker().onPageStartWithParams("加购商品_点击", argMap);
            }
        });
    }


    @Override
    protected void bindTitle() {
        // The title is always made visible here, even if an earlier bind hid it. It is drawn with
        // cell.titleIcons inline.
        titleView.setVisibility(View.VISIBLE);
        BeidianUtils.setTextWithIcons(titleView, cell.mTitle, cell.titleIcons);
    }

    @Override
    protected void bindSku() {
        super.bindSku();
        // The plain SKU text and the tappable SKU button both get preCell.mSku. The edit mode at
        // the end of this method decides which of the two is visible.
        ViewBindings.setText(skuView, preCell.mSku);
        ViewBindings.setText(skuButton, preCell.mSku, new ViewBindings.ClickCallback() {
            @Override
            public void onClick() {
                if (!skuEditable) {
                    return;
                }
                // Re-selection runs only when the SKU action exists and ClickEventFactory turns it
                // into an UnknownClickEvent. Any other event type makes the tap do nothing. Each
                // parameter is read from a fresh event built from the same action.
                if (preCell.mSkuActionData != null
                        && ClickEventFactory.create(preCell.mSkuActionData.action) instanceof UnknownClickEvent) {
                    final int iid = ClickEventFactory.create(preCell.mSkuActionData.action)
                            .getIntParam("iid");
                    final int skuId = ClickEventFactory.create(preCell.mSkuActionData.action)
                            .getIntParam("sku_id");
                    final int cartId = ClickEventFactory.create(preCell.mSkuActionData.action)
                            .getIntParam("cart_id");
                    final int num = ClickEventFactory.create(preCell.mSkuActionData.action)
                            .getIntParam("num");
                    final int momentId = ClickEventFactory.create(preCell.mSkuActionData.action)
                            .getIntParam("moment_id");
                    final int isPintuanCart = ClickEventFactory.create(preCell.mSkuActionData.action)
                            .getIntParam("is_pintuan_cart");
                    // 埋点
                    Map<String, String> params = new HashMap<>();
                    params.put("e_name", "重选sku_点击");
                    params.put("sku_id", String.valueOf(skuId));
                    PageTracker.getInstance().trackPageEvent(null, null, params);
                    // The URL is built from the item, moment, SKU and count values read from the
                    // action. isPintuanCart is passed as a boolean that is true only when the
                    // action's value is exactly 1.
                    String url = SkuRouter.SkuUrlBuilder.buildMomentSkuUrl(iid,
                            momentId, 0, skuId, num, true, false, isPintuanCart == 1);
                    SkuRouter router = (SkuRouter) UriRouter.routeFirst(url);
                    // When routeFirst gives null, no selection listener is attached and the tap
                    // has no further effect.
                    if (router != null) {
                        router.setSelectionListener(new SkuRouter.SkuSelectionListener() {
                            @Override
                            public void onRangeChanged(int selectedSkuId, int selectedNum) {
                                // A confirmed choice sends a sku_update request. It uses the cart
                                // id taken from the original action together with the newly picked
                                // SKU id and count. For example, cart 12 with SKU 88 and count 2
                                // sends those three values.
                                skuEditable = true;
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("type", "post");
                                jsonObject.addProperty("name", "cart_update_sku");
                                JsonObject parameters = new JsonObject();
                                parameters.addProperty("method", "minebex.cart.update");
                                parameters.addProperty("cart_id", cartId);
                                parameters.addProperty("sku_id", selectedSkuId);
                                parameters.addProperty("num", selectedNum);
                                parameters.addProperty("action", "sku_update");
                                jsonObject.add("parameters", parameters);
                                ApiClickEvent apiClickEvent = new ApiClickEvent(jsonObject, 1);
                                BdEventCenter.dispatchClickEvent(context, apiClickEvent);
                            }

                            @Override
                            public void onValueChanged(String value) {
                                skuEditable = true;
                            }
                        });
                    }

                }
            }
        });
        // NORMAL mode shows read-only SKU text. Every other mode shows the button that opens
        // re-selection.
        if (preCell.getEditMode() == EditMode.NORMAL) {
            skuView.setVisibility(View.VISIBLE);
            skuButton.setVisibility(View.GONE);
        } else {
            skuView.setVisibility(View.GONE);
            skuButton.setVisibility(View.VISIBLE);
        }
    }

    private CountdownTimer.CountdownListener countDownListener = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division splits the remaining time, and hours are not wrapped at 24. For
            // example, 3,725,000 ms becomes 3725 s, which gives hour 1, then 125 s left gives
            // minute 2 and second 5, shown as 距开始01:02:05. An input of 90,000,000 ms gives hour
            // 25.
            long remainSec = millisUntilFinished / 1000;
            int hour = (int) (remainSec / 3600);
            int remainSecond = (int) (remainSec % 3600);
            int minute = remainSecond / 60;
            int second = remainSecond % 60;
            StringBuffer countDownText = new StringBuffer();
            countDownText.append("距开始").append(String.format(Locale.CHINA, "%02d", hour)).append(":");
            countDownText.append(String.format(Locale.CHINA, "%02d", minute)).append(":");
            countDownText.append(String.format(Locale.CHINA, "%02d", second));
            countdownView.setText(countDownText.toString());
        }

        @Override
        public void onFinish() {
            // When the timer finishes, the countdown line is hidden until a later bind shows it
            // again.
            countdownView.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onBindCell(Object data) {
        // Data that is not an ItemCell throws ClassCastException at this cast.
        return bindCartCell((ItemCell) data);
    }

    public final static class PreProductFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup root) {
            PreProductHolder viewHolder = new PreProductHolder(context);
            View view = viewHolder.createView(root);
            // The tag lets code that has only the row view find this holder again for later binds.
            view.setTag(viewHolder);
            return view;
        }
    }
}
