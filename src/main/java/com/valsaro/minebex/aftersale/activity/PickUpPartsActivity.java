/*
 * Lets a user book a courier pickup for an after-sale return: it loads order and address details
 * for the intent's "biz_id", shows the product, sender and receiver, the fee rows and an optional
 * free-pay choice, then submits the booking. The info request's success handler fills the shared
 * fields (addresses, sender name, pickUpPartsInfo) that later freight estimates and the submit
 * read, and it ends by asking for the first estimate. Changing the weight, or picking a new
 * address in onActivityResult, requests a fresh estimate, which redraws the fee rows. Submitting
 * needs the agreement checked and a time chosen through ShipmentTimeSelectDialog, whose callback
 * fills the start and end timestamps.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.aftersale.dialog.ShipmentTimeSelectDialog;
import com.valsaro.minebex.aftersale.model.PickUpPartsInfoModel;
import com.valsaro.minebex.aftersale.model.ShipmentEvaluateModel;
import com.valsaro.minebex.aftersale.request.GetShipmentEvaluateRequest;
import com.valsaro.minebex.aftersale.request.PickUpPartsInfoRequest;
import com.valsaro.minebex.aftersale.request.SubmitShipmentReturnOrderRequest;
import com.valsaro.minebex.aftersale.view.TipLeftRightView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model2.CartResponses;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 售后-上门取件预约页面
 */
@Router(value = {"bd/aftersale/reverse_logistic"}, bundleName = "Core", login = true)
@TrackingConfig(name = "上门取件")
public class PickUpPartsActivity extends BdBaseActivity implements View.OnClickListener {
    // Views bound by findViewById in onCreate; the click handlers and request callbacks rely on
    // onCreate having run before they touch them.
    SquareRoundedImageView productImage;

    TextView productTitleView;
    TextView productPriceView;
    TextView provinceView;
    TextView nameView;
    TextView addressView;
    TextView telView;
    TextView freightDescView;
    TextView serviceAgreementView;
    TextView tipsView;
    TextView freePayLabelView;
    TextView freePayContentView;
    private TextView pickUpTimeView;
    private TextView weightView;
    private ImageView agreeIcon;
    private ImageView freePayAgreeIcon;
    private LinearLayout feesContainer;
    RelativeLayout freePayContainer;

    // Parcel weight in whole kilograms, shown as "<n>KG". It starts at 1, and adjustWeight never
    // lowers it below 1 and sets no upper limit. Each change is sent with the estimate request.
    private int weight = 1;
    // Service-agreement checkbox state, toggled by agreeIcon; submit stops early while it is
    // false.
    private boolean agreed = false;
    // Free-pay choice: it is seeded from the server's selected flag, flipped by tapping
    // freePayContainer and sent as "free_pay_radio" on submit. It stays false when the response
    // has no free-pay block.
    boolean freePayAgreed = false;
    // freightPrice and insureFee are written only by the estimate callback and read only for the
    // tracking event there; they do not change what is displayed.
    private int freightPrice;
    private int insureFee;
    // Business id from the intent extra "biz_id". It is passed to the info request, the estimate
    // request, the time dialog and the submit request.
    private String bizId;
    // Sender address text: first the server's value, then replaced by the four-part string built
    // in onActivityResult. It is sent with every estimate and with the submit.
    String senderAddress;
    // Id of the address picked in the address screen; it remains 0 if the user never picks one.
    private int senderAddressId;
    String receiverAddress;
    String senderName;
    // Last info response. It is null until that response arrives, so code that reads it must check
    // first.
    PickUpPartsInfoModel pickUpPartsInfo;
    // Chosen pickup window; 0 means no time has been chosen, and submit treats that as missing.
    // Both fields are reset to 0 whenever the time picker is opened.
    private long pickUpStartTime;
    private long pickUpEndTime;

    // Binds the views and click handlers, then queues the info request. Everything shown on the
    // page, including the first freight estimate, waits for that response. onError does nothing,
    // so on failure the views keep their layout content.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_pick_up_parts);
        setCenterTitle(getString(R.string.after_sale_pick_up_parts));
        productImage = (SquareRoundedImageView) findViewById(R.id.iv_product_img);
        productTitleView = (TextView) findViewById(R.id.iv_product_title);
        productPriceView = (TextView) findViewById(R.id.tv_product_price);
        pickUpTimeView = (TextView) findViewById(R.id.tv_pick_up_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        telView = (TextView) findViewById(R.id.tv_tel);
        addressView = (TextView) findViewById(R.id.tv_address);
        provinceView = (TextView) findViewById(R.id.tv_province);
        weightView = (TextView) findViewById(R.id.tv_weight);
        agreeIcon = (ImageView) findViewById(R.id.iv_check);
        serviceAgreementView = (TextView) findViewById(R.id.tv_service_agreement);
        feesContainer = (LinearLayout) findViewById(R.id.ll_fees_container);
        freePayContainer = (RelativeLayout) findViewById(R.id.rl_free_pay);
        freePayLabelView = (TextView) findViewById(R.id.tv_label);
        freePayContentView = (TextView) findViewById(R.id.tv_content);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        freePayAgreeIcon = (ImageView) findViewById(R.id.iv_btn_free_pay_agree);
        freightDescView = (TextView) findViewById(R.id.tv_freight_price_desc);
        // Toggles the agreement flag and swaps its icon; updateFreePayIcon uses the same two
        // drawables.
        agreeIcon.setOnClickListener(v -> {
            agreed = !agreed;
            if (agreed) {
                agreeIcon.setImageResource(R.drawable.ic_after_sales_big_gift_selected);
            } else {
                agreeIcon.setImageResource(R.drawable.pay_user_agreement_unselected);
            }
        });

        findViewById(R.id.iv_plus).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.ll_pick_up_address_container).setOnClickListener(this);
        findViewById(R.id.ll_pick_up_time_container).setOnClickListener(this);
        bizId = getIntent().getStringExtra("biz_id");
        PickUpPartsInfoRequest pickUpPartsInfoRequest = new PickUpPartsInfoRequest(bizId);
        pickUpPartsInfoRequest.setRequestListener(new ResultCallback<PickUpPartsInfoModel>() {
            @Override
            public final void onSuccess(PickUpPartsInfoModel model) {
                // A null model is ignored, which leaves the page as laid out and requests no
                // estimate.
                if (model != null) {
                    pickUpPartsInfo = model;
                    // Product, name and phone are filled only when the refund order is present;
                    // the addresses and fee data below are set either way.
                    if (pickUpPartsInfo.mRefundOrder != null) {
                        ImageRequest imageRequest = ImageLoader.with(PickUpPartsActivity.this).load(pickUpPartsInfo.mRefundOrder.img);
                        imageRequest.imageType = 2;
                        imageRequest.into(productImage);
                        productTitleView.setText(pickUpPartsInfo.mRefundOrder.title);
                        String price = "¥" + BeidianUtils.formatMoney((double) pickUpPartsInfo.mRefundOrder.price);
                        productPriceView.setText(price);
                        nameView.setText(pickUpPartsInfo.mSenderName);
                        telView.setText(pickUpPartsInfo.mSenderPhone);
                    }
                    senderAddress = pickUpPartsInfo.mSenderAddress;
                    receiverAddress = pickUpPartsInfo.mReceiverAddress;
                    senderName = pickUpPartsInfo.mSenderName;
                    addressView.setText(senderAddress);
                    provinceView.setText(receiverAddress);
                    freightDescView.setText(pickUpPartsInfo.mAttachDesc);
                    if (pickUpPartsInfo.mFreePayRadio == null) {
                        freePayContainer.setVisibility(View.GONE);
                    } else {
                        freePayContainer.setVisibility(View.VISIBLE);
                        freePayContentView.setText(pickUpPartsInfo.mFreePayRadio.content);
                        freePayLabelView.setText(pickUpPartsInfo.mFreePayRadio.label);
                        // The server decides the initial free-pay state, and updateFreePayIcon
                        // below shows it before any tap.
                        freePayAgreed = pickUpPartsInfo.mFreePayRadio.selected;
                        // The 《…》 part of the tips text becomes a link that opens the free-pay
                        // url; LinkMovementMethod is needed for the span to receive taps.
                        tipsView.setText(buildAgreementSpan(pickUpPartsInfo.mFreePayRadio.tips, pickUpPartsInfo.mFreePayRadio.url));
                        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
                        freePayContainer.setOnClickListener(v -> {
                            freePayAgreed = !freePayAgreed;
                            updateFreePayIcon();
                        });
                        updateFreePayIcon();
                    }
                    serviceAgreementView.setText(buildAgreementSpan("我已阅读并同意《服务协议》", pickUpPartsInfo.mAgreementUrl));
                    serviceAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
                    renderFees(pickUpPartsInfo.mFeeInfo);
                    // Action -1 with an empty name makes the estimate skip its tracking event.
                    // This first estimate uses the default weight of 1 and the server's addresses.
                    requestShipmentEvaluate(-1, "");
                }
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onError(Exception e) {
            }
        });

        addRequestToQueue(pickUpPartsInfoRequest);
    }

    // Handles the result of the address picker that onClick opens with request code 1000; other
    // request codes only reach super.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Address address = data.getParcelableExtra("address");
            if (address != null) {
                // Builds a space-joined address; for example, province "P", city "C", area "A" and
                // town "T" give "P C A T". This text replaces the server's value in later
                // estimates and in the submit.
                senderAddress = String.format("%s %s %s %s", address.mProvince, address.mCity, address.mArea, address.mTown);
                senderAddressId = address.mId;
                senderName = address.mName;
                addressView.setText(senderAddress);
                nameView.setText(address.mName);
                telView.setText(address.mPhone);
                // Re-estimates freight for the new sender address, again with -1 so that no
                // tracking event is sent.
                requestShipmentEvaluate(-1, "");
            }
        }
    }

    // Routes taps from the five views registered in onCreate.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_pick_up_time_container) {
            Map<String, Object> args = new HashMap<>();
            args.put("e_name", "上门取件预约页面预约时间选择点击");
            PageTracker.getInstance().trackGlobalEvent("event_click", args);
            // Clears the previous window before the dialog opens, so that until the dialog's
            // callback fires, submit sees no time chosen.
            pickUpEndTime = pickUpStartTime = 0;
            // The listener is assigned after the dialog is constructed; setPickUpTime stores the
            // timestamps and the label.
            new ShipmentTimeSelectDialog(mContext, bizId, 1).listener = (startTime, endTime, text) -> {
                setPickUpTime(startTime, endTime, text);
            };
        } else if (id == R.id.ll_pick_up_address_container) {
            Map<String, Object> args = new HashMap<>();
            args.put("e_name", "上门取件预约页面选择收货地址");
            PageTracker.getInstance().trackGlobalEvent("event_click", args);
            Intent intent = new Intent();
            // Opens the delivery-address screen resolved through HBRouter; its result comes back
            // in onActivityResult under code 1000.
            intent.setClass(this, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address"));
            intent.putExtra("address_type", 0);
            ActivityJumper.startActivityForResult(this, intent, 1000);
        } else if (id == R.id.iv_minus) {
            adjustWeight(0);
        } else if (id == R.id.iv_plus) {
            adjustWeight(1);
        } else if (id == R.id.btn_submit) {
            Map<String, Object> args = new HashMap<>();
            args.put("e_name", "上门取件预约页面确认预约");
            PageTracker.getInstance().trackGlobalEvent("event_click", args);
            // Checks run in order: the agreement first, then the pickup window. The loading dialog
            // is shown and the request queued only when both pass.
            if (!agreed) {
                com.dovar.dtoast.c.a(this, "请阅读并同意《服务协议》");
                return;
            }
            if (pickUpEndTime != 0 && pickUpStartTime != 0) {
                showLoadingDialog();
                SubmitShipmentReturnOrderRequest submitShipmentReturnOrderRequest = new SubmitShipmentReturnOrderRequest();
                // The booking carries the current address, weight, window, sender name and
                // free-pay choice; senderAddressId is 0 if no address was picked.
                submitShipmentReturnOrderRequest.mEntityParams.put("biz_id", bizId);
                submitShipmentReturnOrderRequest.mEntityParams.put("sender_address", senderAddress);
                submitShipmentReturnOrderRequest.mEntityParams.put("sender_aid", senderAddressId);
                submitShipmentReturnOrderRequest.mEntityParams.put("weight", weight);
                submitShipmentReturnOrderRequest.mEntityParams.put("receive_start_timestamp", pickUpStartTime);
                submitShipmentReturnOrderRequest.mEntityParams.put("receive_end_timestamp", pickUpEndTime);
                submitShipmentReturnOrderRequest.mEntityParams.put("sender_name", senderName);
                submitShipmentReturnOrderRequest.mEntityParams.put("free_pay_radio", freePayAgreed);
                submitShipmentReturnOrderRequest.setRequestListener(new ResultCallback<CommonData>() {
                    @Override
                    public final void onSuccess(CommonData data) {
                        if (data != null) {
                            com.dovar.dtoast.c.a(MinebexApp.getApplication(), data.message);
                        }
                        // Posts a CartResponses.EmptyA event on the default EventBus and then
                        // closes the page. The data message is used only when data is non-null.
                        EventBus.getDefault().post(new CartResponses.EmptyA());
                        finish();
                    }

                    // Runs whether the submission succeeds or fails; it only hides the loading
                    // dialog.
                    @Override
                    public final void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public final void onError(Exception e) {
                        com.dovar.dtoast.c.a(MinebexApp.getApplication(), "提交失败，请重试");
                    }
                });
                addRequestToQueue(submitShipmentReturnOrderRequest);
            } else {
                com.dovar.dtoast.c.a(this, "请选择取件时间");
            }
        }
    }

    // Mirrors freePayAgreed in the icon. It is called after each toggle and once after the server
    // value is loaded.
    private void updateFreePayIcon() {
        if (freePayAgreed) {
            freePayAgreeIcon.setImageResource(R.drawable.ic_after_sales_big_gift_selected);
        } else {
            freePayAgreeIcon.setImageResource(R.drawable.pay_user_agreement_unselected);
        }
    }

    // Returns the text with the part from the first 《 through the first 》 made clickable and
    // colored. For example, in "我已阅读并同意《服务协议》" start is 7 and end is 12 + 1 = 13, so the span
    // covers the five characters 《服务协议》. Empty or null text gives an empty string.
    private SpannableString buildAgreementSpan(String agreementContent, final String agreementLink) {
        if (TextUtils.isEmpty(agreementContent)) {
            return new SpannableString("");
        }
        final SpannableString spannableString = new SpannableString(agreementContent);
        int start = agreementContent.indexOf("《");
        int end = agreementContent.indexOf("》") + 1;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.openUrl(mContext, agreementLink);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0FA8F5"));
                ds.setUnderlineText(false);
            }
        };
        // Without a 《 start is -1, and without a 》 end is 0. setSpan then throws, the catch logs
        // the exception, and the text is returned without a link.
        try {
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4990E2")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    // Rebuilds the fee rows from scratch, so a second call with a new list replaces the rows
    // instead of appending to them. A null or empty list hides the container.
    private void renderFees(List<PickUpPartsInfoModel.FeeItem> feeItems) {
        feesContainer.removeAllViews();
        if (feeItems == null || feeItems.isEmpty()) {
            feesContainer.setVisibility(View.GONE);
            return;
        }
        feesContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < feeItems.size(); i++) {
            TipLeftRightView tipLeftRightView = new TipLeftRightView(mContext);
            // Only the first row gets the larger dark label and the red value, which sets it apart
            // from the rows after it.
            if (i == 0) {
                tipLeftRightView.labelView.setTextColor(Color.parseColor("#333333"));
                tipLeftRightView.labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tipLeftRightView.valueView.setTextColor(Color.parseColor("#E31436"));
                tipLeftRightView.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            PickUpPartsInfoModel.FeeItem feeItem = feeItems.get(i);
            tipLeftRightView.labelView.setText(feeItem.label);
            tipLeftRightView.valueView.setText(feeItem.value);
            feesContainer.addView(tipLeftRightView);
        }
    }

    // Action 0 lowers the weight and action 1 raises it, then a new estimate is requested with
    // that action and its label. For example, at weight 1 action 0 returns with no request; at
    // weight 2 it drops to 1 and sends action 0. Any other action value leaves the weight
    // unchanged but still requests an estimate with an empty label.
    private void adjustWeight(int action) {
        String actionName = "";
        if (action == 0) {
            if (weight == 1) {
                return;
            }
            weight--;
            actionName = "减少重量";
        } else if (action == 1) {
            weight++;
            actionName = "增加重量";
        }
        requestShipmentEvaluate(action, actionName);
    }

    // Asks the server for a freight estimate using the current weight, addresses and biz id, and
    // shows a loading dialog until onComplete. On success it updates the fee description and the
    // fee rows. weightView is updated only there, so the shown weight changes only when an
    // estimate succeeds.
    private void requestShipmentEvaluate(final int action, final String actionName) {
        showLoadingDialog();
        GetShipmentEvaluateRequest getShipmentEvaluateRequest = new GetShipmentEvaluateRequest();
        getShipmentEvaluateRequest.setWeight(weight);
        getShipmentEvaluateRequest.setSenderAddress(senderAddress);
        getShipmentEvaluateRequest.setReceiverAddress(receiverAddress);
        getShipmentEvaluateRequest.setBizId(bizId);
        getShipmentEvaluateRequest.setRequestListener(new ResultCallback<ShipmentEvaluateModel>() {
            @Override
            public final void onSuccess(ShipmentEvaluateModel model) {
                // Reads pickUpPartsInfo, which is set only by the first info response. It can
                // still be null here, and then the previous insure fee is kept.
                if (pickUpPartsInfo != null) {
                    insureFee = pickUpPartsInfo.mInsureFee;
                }
                freightPrice = model.mEvaluatePrice;
                // Tracking fires only for weight changes; calls with -1 or an empty name skip it.
                if (!TextUtils.isEmpty(actionName) && action != -1) {
                    Map<String, Object> args = new HashMap<>();
                    args.put("e_name", "上门取件预约页面选择收货地址");
                    args.put("receive_prov", receiverAddress);
                    args.put("send_prov", senderAddress);
                    args.put("weight", weight);
                    args.put("action", actionName);
                    args.put("yunfei", freightPrice);
                    args.put("yunfeixian", insureFee);
                    PageTracker.getInstance().trackGlobalEvent("event_click", args);
                }
                freightDescView.setText(model.mAttachDesc);
                renderFees(model.mFeeInfo);
                String weightStr = weight + "KG";
                weightView.setText(weightStr);
            }

            @Override
            public final void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public final void onError(Exception e) {
            }
        });
        addRequestToQueue(getShipmentEvaluateRequest);
    }

    // Called from the time dialog's listener; the non-zero timestamps it stores are what let
    // submit proceed.
    private void setPickUpTime(long startTime, long endTime, String text) {
        pickUpStartTime = startTime;
        pickUpEndTime = endTime;
        pickUpTimeView.setText(text);
    }
}
