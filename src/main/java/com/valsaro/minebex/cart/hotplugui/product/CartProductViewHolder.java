/*
 * Renders one cart product row: selection checkbox, image, title, sku text or sku re-pick button,
 * quantity picker, promotion labels with a countdown, price with either a member discount or the
 * original price, and tips. onCreateView inflates the layout and looks up every view, and
 * onBindCell must come after it. onBindCell stores the CartProductCell and rebinds all views,
 * attaching listeners that turn taps into click events sent through BdEventCenter, including
 * minebex.cart.update API events for quantity and sku changes. The holder keeps one CountdownTimer
 * and the skuUpdatable flag across binds of a reused row. The nested factory builds a holder and
 * its view, then stores the holder as the view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.NumPickerCtrlData;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PercentTextFormatter;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BdEventCenter;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.dialog.NumChooseDialog;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike CartProductBaseViewHolder, this extends CellViewHolder directly and repeats the image,
 * sku and tap binding itself.
 */
public final class CartProductViewHolder extends CellViewHolder {

    CartProductCell cell;
    /**
     * Set to true at every bind and in both sku selection callbacks. The sku button does nothing
     * while it is false.
     */
    boolean skuUpdatable = true;

    private View priceContainer;
    private View spaceView;
    private LinearLayout container;
    private View checkboxContainer;
    private CheckBox checkbox;
    private ImageView productImage;
    private TextView imageTag;
    private TextView titleView;
    private TextView skuView;
    private TextView skuButton;
    private LinearLayout numPickerContainer;
    private TextView numEdit;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView priceView;
    private TextView origPriceView;

    private TextView bottomTipView;

    private TextView priceReduceView;

    //加购领券，专属券词条
    private PdtLabelsView labelsView;
    // 加购领券，专属券优惠倒计时样式
    private TextView countdownView;
    // 占位view
    private View placeholder;
    // 加购领券，会员优惠
    private LinearLayout vipDiscountContainer;
    private TextView vipDiscountDesc;
    private TextView vipDiscountPrice;

    // 倒计时
    private CountdownTimer countDown;
    // 倒计时回调
    private CountdownTimer.CountdownListener countDownCallback = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millis) {
            // Splits the remaining time into hours, minutes and seconds. Example: 3725000 ms gives
            // second 3725, hh 1, mm 2, ss 5, shown as "距结束01:02:05". Hours are not wrapped at 24,
            // so 50 hours shows as 50.
            final long second = millis / 1000;
            final int hh = (int) (second / 3600);
            final int mm = (int) (second % 3600 / 60);
            final int ss = (int) (second % 60);
            final StringBuffer stringBuffer = new StringBuffer("距结束")
                    .append(String.format(Locale.CHINA, "%02d", hh))
                    .append(":")
                    .append(String.format(Locale.CHINA, "%02d", mm))
                    .append(":")
                    .append(String.format(Locale.CHINA, "%02d", ss));
            countdownView.setText(stringBuffer.toString());
        }

        @Override
        public void onFinish() {
            // Hides the label when the timer ends. Only a later bind can make it visible again.
            countdownView.setVisibility(View.GONE);
        }
    };

    public CartProductViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller decides where the returned view is
        // attached.
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_product, parent, false);
        ButterKnife.bind(this, view);
        container = (LinearLayout) view.findViewById(R.id.cart_ui_product_container);
        checkboxContainer = view.findViewById(R.id.cart_product_checkbox_container);
        checkbox = (CheckBox) view.findViewById(R.id.cart_product_checkbox);
        productImage = (ImageView) view.findViewById(R.id.cart_product_iv_product);
        imageTag = (TextView) view.findViewById(R.id.cart_product_tv_img_tag);
        titleView = (TextView) view.findViewById(R.id.cart_ui_product_tv_product_title);
        skuView = (TextView) view.findViewById(R.id.cart_ui_product_tv_sku);
        skuButton = (TextView) view.findViewById(R.id.cart_ui_product_btn_sku);
        numPickerContainer = (LinearLayout) view.findViewById(R.id.cart_ui_product_ll_number_picker_container);
        minusButton = (ImageView) view.findViewById(R.id.cart_ui_product_tv_num_minus);
        plusButton = (ImageView) view.findViewById(R.id.cart_ui_product_tv_num_plus);
        numEdit = (TextView) view.findViewById(R.id.cart_ui_product_tv_edit_num);
        priceView = (TextView) view.findViewById(R.id.cart_ui_product_tv_price);
        origPriceView = (TextView) view.findViewById(R.id.cart_ui_product_tv_ori_price);
        bottomTipView = (TextView) view.findViewById(R.id.cart_product_tv_tips);
        priceReduceView = (TextView) view.findViewById(R.id.price_reduce_text);
        labelsView = (PdtLabelsView) view.findViewById(R.id.tv_oc_tags);
        countdownView = (TextView) view.findViewById(R.id.tv_oc_countdown);
        placeholder = view.findViewById(R.id.placeholder);
        vipDiscountContainer = (LinearLayout) view.findViewById(R.id.ll_vip_discount);
        vipDiscountDesc = (TextView) view.findViewById(R.id.tv_vip_discount_desc);
        vipDiscountPrice = (TextView) view.findViewById(R.id.tv_vip_discount_price);
        priceContainer = view.findViewById(R.id.cart_ui_product_ll_price_container);
        spaceView = view.findViewById(R.id.space);
        return view;
    }

    @Override
    public final boolean onBindCell(Object object) {
        ItemCell itemCell = (ItemCell) object;
        // Any other ItemCell returns true with all views left as the previous bind set them.
        if (!(itemCell instanceof CartProductCell)) {
            return true;
        }

        final CartProductViewHolder holder = this;
        // Reset on every bind because the holder is reused for different rows.
        skuUpdatable = true;
        cell = (CartProductCell) itemCell;

        // 容器整体点击事件
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads holder.cell at tap time, then records the tap with the cart router and the
                // item id.
                BdEventCenter.dispatchClickEvent(holder.context, holder.cell.getClickEvent());
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("router", "bb/trade/maincart");
                eventParams.put("item_id", holder.cell.iid);
                AnalyseManager2.getTracker().onPageStartWithParams("加购商品_点击", eventParams);
            }
        });

        // Without checkbox action data, neither the checkbox nor its container is touched, so both
        // keep what an earlier bind set.
        if (cell.mCheckboxActionData != null) {
            // The listener is detached before setChecked. Otherwise restoring the bound state
            // would dispatch the checkbox action as if the user had tapped.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(cell.mIsSelected);

            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Fires on changes in both directions and sends the same action either way,
                    // created from the cell's action string.
                    BdEventCenter.dispatchClickEvent(holder.context,
                            ClickEventFactory.create(cell.mCheckboxActionData.action));
                }
            });

            // A tap anywhere in the container is forwarded to the checkbox, which toggles it and
            // triggers the listener above.
            checkboxContainer.setOnClickListener(v -> performCheckboxClick(v));
        }

        // 加载图片
        if (!TextUtils.isEmpty(cell.mProductImgUrl)) {
            ImageRequest request = ImageLoader.with(context).load(cell.mProductImgUrl);
            request.imageType = 2;
            request.prepare().into(productImage);
        }

        // 商品图片点击事件
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdEventCenter.dispatchClickEvent(holder.context, holder.cell.getClickEvent());
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("router", "bb/trade/maincart");
                eventParams.put("item_id", holder.cell.iid);
                AnalyseManager2.getTracker().onPageStartWithParams("加购商品_点击", eventParams);
            }
        });

        ViewBindings.setTextOrGone(imageTag, cell.mProductImgTag);

        titleView.setVisibility(View.VISIBLE);
        BeidianUtils.setTextWithIcons(titleView, cell.mTitle, cell.titleIcons);

        // value and numPickerCtrlData are captured at bind time. Every handler below computes from
        // them, not from numEdit's current text, until the next bind.
        final NumPickerCtrlData numPickerCtrlData = cell.mNumPickerActionData;

        // 商品数量

        if (numPickerCtrlData == null) {
            numPickerContainer.setVisibility(View.GONE);
        } else {
            numPickerContainer.setVisibility(View.VISIBLE);

            final int value = numPickerCtrlData.mValue;
            numEdit.setText(String.valueOf(value));// 显示商品的数量

            numEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens with the bound count and the maximum from the picker data.
                    NumChooseDialog dialog = new NumChooseDialog(holder.context,
                            holder.cell.iid, value, numPickerCtrlData.mMaxValue);
                    dialog.setOnConfirmListener(new NumChooseDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String num) {
                            // Empty input shows a message and sends nothing.
                            if (TextUtils.isEmpty(num)) {
                                com.dovar.dtoast.c.a(holder.context, "请输入正确数字");
                                return;
                            }
                            try {
                                // Input of "0" or "-3" gets the same message. Non-numeric text
                                // throws NumberFormatException, which is only printed, so nothing
                                // is sent. For input "4" with cartId 88, the parameters are method
                                // minebex.cart.update, cart_id 88, num 4.
                                int intNum = Integer.parseInt(num);
                                if (intNum > 0) {
                                    final long cartId = numPickerCtrlData.cartId;
                                    JsonObject eventJson = new JsonObject();
                                    eventJson.addProperty("name", "cart_product_num_update");
                                    JsonObject apiEventParam = new JsonObject();
                                    apiEventParam.addProperty("method", "minebex.cart.update");
                                    apiEventParam.addProperty("cart_id", cartId);
                                    apiEventParam.addProperty("num", intNum);
                                    eventJson.add("parameters", apiEventParam);
                                    // Sends a minebex.cart.update call with this cart id and the
                                    // new absolute count.
                                    final ApiClickEvent clickEvent = new ApiClickEvent(eventJson, 1);
                                    BdEventCenter.dispatchClickEvent(holder.context, clickEvent);
                                } else {
                                    com.dovar.dtoast.c.a(holder.context, "请输入正确数字");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            });

            // The minus icon depends only on whether the bound count is 1.
            minusButton.setImageResource(value == 1 ?
                    R.drawable.ic_obm_cart_less_nor : R.drawable.ic_obm_cart_less_sel);
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickThrottle reports as fast are dropped before anything is shown
                    // or sent.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // At a count of 1, a message is shown and no minus action is dispatched, so
                    // this button never takes the count below 1.
                    if (value == 1) {
                        com.dovar.dtoast.c.a(holder.context, "亲，至少留下一件吧！");
                        return;
                    }

                    // The new number is shown before the event is dispatched. Because value is
                    // fixed at bind time, two quick taps from 3 both show 2 until the row is
                    // rebound.
                    holder.numEdit.setText(String.valueOf(value - 1));
                    // 派发减1的wb事件
                    BdEventCenter.dispatchClickEvent(holder.context,
                            numPickerCtrlData.getMinusClickAction());
                }
            });

            plusButton.setImageResource(R.drawable.ic_funline_plus);
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // Only an exact match with mMaxValue is stopped. The message then shows that
                    // value, e.g. a max of 5 gives "每人最多只能购买5件".
                    if (value == numPickerCtrlData.mMaxValue) {
                        com.dovar.dtoast.c.a(holder.context, "每人最多只能购买" + value + "件");
                        return;
                    }

                    holder.numEdit.setText(String.valueOf(value + 1));
                    // 派发加1的wb事件
                    BdEventCenter.dispatchClickEvent(holder.context,
                            numPickerCtrlData.getPlusClickAction());
                }
            });
        }

        // Labels are shown only when parsing gives a non-null, non-empty label list. A parse
        // failure hides the view.
        final LabelsModel labelsData = this.parseLabels();
        if (labelsData != null && labelsData.getLabels() != null && !labelsData.getLabels().isEmpty()) {
            // 展示加购券词条
            labelsView.setSize(labelsData.getSizeModel());
            labelsView.setVisibility(View.VISIBLE);
            // 可用宽度为屏幕宽度减去158dp
            int w = CommonUtil.dpToPxAppContext(158.0f);
            final int width = BeidianUtils.getScreenWidth(context) - w;
            // The width passed to addLabels is the space left for the labels after the row's fixed
            // 158dp.
            labelsView.addLabels(labelsData.getLabels(), width);
        } else {
            labelsView.setVisibility(View.GONE);
        }

        // The countdown is hidden when there are two or more labels, when mEndTime is not in the
        // future, or when mShowCountdown equals the hide constant. Otherwise a fresh timer is
        // started.
        final LabelsModel labelsModel = this.parseLabels();
        if ((labelsModel != null && labelsModel.getLabels() != null && labelsModel.getLabels().size() >= 2)
                || !TimeUtils.isInFuture(cell.mEndTime)
                || cell.mShowCountdown == CartProductCell.PRODUCT_COUNT_DOWN_HIDE) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);

            // Cancelling the previous timer keeps a reused row from running two timers that write
            // into the same countdownView.
            if (countDown != null) {
                countDown.cancel();
                countDown = null;
            }

            countDown = new CountdownTimer()
                    .setInterval(cell.mEndTime)
                    .setListener(countDownCallback);

            countDown.start(999L);
        }

        // 加载sku
        ViewBindings.setTextOrGone(skuView, cell.mSku);

        ViewBindings.setText(skuButton, cell.mSku, new ViewBindings.ClickCallback() {
            @Override
            public void onClick(){
                // Does nothing when the cell has no sku action or skuUpdatable is false.
                if (!skuUpdatable || cell.mSkuActionData == null) {
                    return;
                }
                // Only actions that ClickEventFactory turns into an UnknownClickEvent open the sku
                // picker. Any other event type makes the tap a no-op. Each parameter below
                // re-creates the event from the same action string.
                if (ClickEventFactory.create(cell.mSkuActionData.action) instanceof UnknownClickEvent) {
                    final int iid = ClickEventFactory.create(cell.mSkuActionData.action).getIntParam("iid");
                    final int previousSkuId = ClickEventFactory.create(cell.mSkuActionData.action).getIntParam("sku_id");
                    final int cartId = ClickEventFactory.create(cell.mSkuActionData.action).getIntParam("cart_id");
                    final int previousNum = ClickEventFactory.create(cell.mSkuActionData.action).getIntParam("num");
                    final int momentId = ClickEventFactory.create(cell.mSkuActionData.action).getIntParam("moment_id");
                    final int isPintuanCart = ClickEventFactory.create(cell.mSkuActionData.action).getIntParam("is_pintuan_cart"); // 1 拼团专享 0 不是

                    // 重选sku点击埋点
                    Map<String, String> params = new HashMap<>();
                    params.put("e_name", "重选sku_点击");
                    params.put("sku_id", String.valueOf(previousSkuId));
                     // Records the re-pick tap with the sku id the row had before.
                     PageTracker.getInstance().trackPageEvent(null, null, params);

                    // Routes to a sku picker built from the previous sku, count and moment.
                    // is_pintuan_cart is passed as true only when it equals 1. If routing returns
                    // null, no listener is attached.
                    SkuRouter skuP = (SkuRouter) UriRouter.routeFirst(SkuRouter.SkuUrlBuilder
                            .buildMomentSkuUrl(iid, momentId, 0, previousSkuId, previousNum,
                                    true, false, isPintuanCart == 1));
                    if (skuP != null) {
                        skuP.setSelectionListener(new SkuRouter.SkuSelectionListener() {
                            @Override
                            public void onValueChanged(String selectedStr) {
                                skuUpdatable = true;
                            }

                            @Override
                            public void onRangeChanged(int skuId, int num) {
                                // Sends a minebex.cart.update call marked sku_update, using the
                                // cart id read from the original action. Example: cart_id 88, a
                                // new sku 1002 and num 2 send exactly those three values.
                                skuUpdatable = true;
                                JsonObject eventJson = new JsonObject();
                                eventJson.addProperty("type", "post");
                                eventJson.addProperty("name", "cart_update_sku");
                                JsonObject apiEventParam = new JsonObject();
                                apiEventParam.addProperty("method", "minebex.cart.update");
                                apiEventParam.addProperty("cart_id", cartId);
                                apiEventParam.addProperty("sku_id", skuId);
                                apiEventParam.addProperty("num", num);
                                apiEventParam.addProperty("action", "sku_update");
                                eventJson.add("parameters", apiEventParam);
                                final ApiClickEvent clickEvent = new ApiClickEvent(eventJson, 1);
                                BdEventCenter.dispatchClickEvent(holder.context, clickEvent);
                            }
                        });
                    }
                }
            }

        });

        // In EditMode.NORMAL the plain sku text is shown. In every other mode the tappable sku
        // button replaces it.
        if (this.cell.getEditMode() == EditMode.NORMAL) {
            this.skuView.setVisibility(View.VISIBLE);
            this.skuButton.setVisibility(View.GONE);
        } else {
            this.skuView.setVisibility(View.GONE);
            this.skuButton.setVisibility(View.VISIBLE);
        }

        // 加载价格
        priceView.setText(PercentTextFormatter.buildPercentText("¥", cell.mPrice, 14.0f));
        // For a selected row, the original price is always hidden. The member discount row shows
        // only when both its description and its price are non-empty.
        if (cell.mIsSelected) {
            //选中之后展示会员优惠，原价不展示
            vipDiscountContainer.setVisibility(View.VISIBLE);
            origPriceView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(cell.mVipDiscountDesc) || TextUtils.isEmpty(cell.mVipDiscountPrice)) {
                vipDiscountContainer.setVisibility(View.GONE);
            } else {
                vipDiscountContainer.setVisibility(View.VISIBLE);
                ViewBindings.setTextOrGone(vipDiscountDesc, cell.mVipDiscountDesc);
                ViewBindings.setTextOrGone(vipDiscountPrice, cell.mVipDiscountPrice);
            }
        } else {
            vipDiscountContainer.setVisibility(View.GONE);
            origPriceView.setVisibility(View.VISIBLE);
            // 加载原价
            if (TextUtils.isEmpty(cell.mOrigPriceOrProduceInfo)) {
                origPriceView.setVisibility(View.GONE);
            } else {

                // A positive mColorInt is written as at least six lowercase hex digits and parsed
                // as a color, e.g. 0xFF5000 becomes "#ff5000". setFlags replaces all paint flags,
                // so any strike-through from an earlier bind is cleared.
                if (cell.mColorInt > 0) {
                    origPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    final String color = String.format("%06x", cell.mColorInt);
                    origPriceView.setTextColor(Color.parseColor(String.format("#%s", color)));
                } else if (cell.mOrigPriceOrProduceInfo.contains("<del>")) {
                    origPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    origPriceView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
                } else {
                    origPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    origPriceView.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
                }

                ViewBindings.setHtmlText(origPriceView, cell.mOrigPriceOrProduceInfo);
            }
        }


        final TextAction longText = cell.mDeleteActionData;
        if (longText != null) {
            // With delete data, a long press dispatches its action and consumes the press.
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    BdEventCenter.dispatchClickEvent(holder.context, ClickEventFactory.create(longText.action));
                    return true;
                }
            });
        } else {
            // The listener is cleared so a reused row does not keep the previous cell's delete
            // action.
            container.setOnLongClickListener(null);
        }

        ViewBindings.setTextOrGone(bottomTipView, cell.mBottomTip);
        ViewBindings.setTextOrGone(priceReduceView, cell.mPriceReduceText);

        // The placeholder is shown when either tip is visible. This relies on setTextOrGone having
        // just set both visibilities.
        if (bottomTipView.getVisibility() == View.GONE &&
                priceReduceView.getVisibility() == View.GONE) {
            placeholder.setVisibility(View.GONE);
        } else {
            placeholder.setVisibility(View.VISIBLE);
        }


        // Posted so it runs after layout, when priceContainer has a measured height. spaceView's
        // height becomes that height plus 16dp in pixels; e.g. 60px plus 48px at density 3 gives
        // 108px.
        priceContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = holder.spaceView.getLayoutParams();
                layoutParams.height = holder.priceContainer.getHeight() + BeidianUtils.dpToPx(16.0f);
            }
        });

        return true;
    }

    public static final class CartProductViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup view) {
            CartProductViewHolder viewHolder = new CartProductViewHolder(context);
            View result = viewHolder.createView(view);
            // Stores the holder on the view so it can be retrieved from the view later.
            result.setTag(viewHolder);
            return result;
        }
    }

    private void performCheckboxClick(View view) {
        // performClick toggles the checkbox and runs its change listener, the same as a direct
        // tap.
        checkbox.performClick();
    }


    /**
     * 解析加购券词条，解析失败返回null
     */
    private LabelsModel parseLabels() {
        // Any exception from parsing is swallowed and null is returned. Both callers null-check
        // the result before using its labels.
        Gson gson = new Gson();
        LabelsModel data = null;
        try {
            data = gson.fromJson(cell.mOcPromotionTags, LabelsModel.class);
        } catch (Exception e)
        {

        }
        return data;
    }
}
