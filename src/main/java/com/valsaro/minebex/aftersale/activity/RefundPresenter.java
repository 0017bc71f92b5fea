/*
 * Holds the state of an after-sale application form, computes the refund amount and submits the
 * form. Selection fields start at -1, meaning not chosen. The view changes them, and
 * RefundReasonCallback seeds them from server reason data, including any existing refund.
 * submitRefund validates the selections and images, then picks one of three request paths based on
 * isReturnFlow and isExchangeOrder. The callbacks share ApiCallbackBase, which dismisses the
 * loading dialog on completion and passes errors to the activity.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.model.RefundReasonData;
import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.aftersale.request.AfterSaleRequestManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.event.UpdateCartEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class RefundPresenter {
    AfterSaleRequestManager refundRequest = new AfterSaleRequestManager();
    /**
     * Taken from the reason data, so it is null until RefundReasonCallback succeeds.
     */
    Product product;
    boolean isExchangeOrder;
    RefundView view;
    /**
     * Read only in the exchange path, for its oiid and orid.
     */
    ReturnApplyInfo skuSelection;

    /**
     * -1 means not selected. validateRefundInput rejects -1 for refundType, refundReasonId and
     * refundNumber.
     */
    public int refundType = -1;
    public int productStatus = -1;
    public int refundReasonId = -1;
    public int refundNumber = -1;
    public int refundCategory = -1;
    public int refundMethod = -1;
    /**
     * Stays -1 with hasRotRate false when the existing refund info has no rot_rate.
     */
    public int rotRate = -1;
    public boolean hasRotRate = false;
    public boolean isReturnFlow;
    public RefundReasonData refundReasonData;
    public ServiceTypeData serviceType;
    public String refundDescription;
    /**
     * Must reach 3 whenever the reason data says images are required.
     */
    public int uploadImageCount = 0;
    String oid;
    String oiid;
    String tags;
    /**
     * A value of "c2c" switches both the refund amount rules and the shipping fee.
     */
    String eventType;

    public interface RefundView {

        void showError(String text);

        void onRefreshRequired();

        void onSkuLoaded(AfterSaleBdSku sku, int index);

        void showServiceTypes(List<ServiceTypeData> serviceTypes, int currentType);
    }

    public RefundPresenter(RefundView view) {
        this.view = view;
    }

    /**
     * Overwrites the product subtotal with the parsed input, so product must already be loaded.
     * The method returns true for any input.
     */
    public final boolean updateSubTotal(final String input) {
        product.mSubTotal = CommonUtil.parseIntSafe(input);
        return true;
    }

    /**
     * The fee is added only when the product's own event type is c2c and the order status is
     * WAIT_FOR_SHIPPING. Otherwise it is 0.
     */
    public final int getShippingFee() {
        if (refundReasonData != null && product != null && "c2c".equals(product.mEventType)) {
            if ("WAIT_FOR_SHIPPING".equals(refundReasonData.orderStatus)) {
                return refundReasonData.shippingFee;
            }
        }
        return 0;
    }

    /**
     * The amount is computed only for c2c orders or when refundType is not 1. Otherwise the result
     * is 0.
     */
    public final int getRefundAmount() {
        if ((isC2c() || refundType != 1)) {
            if (refundReasonData != null && product != null) {
                // A c2c refund of every remaining unit returns the whole subtotal plus any
                // shipping fee.
                if (isC2c() && refundNumber == refundReasonData.leftNum) {
                    return this.product.mSubTotal + getShippingFee();
                }
                if (refundNumber > 0) {
                    // Otherwise the amount is prorated, with multiplication before integer
                    // division. For example, subtotal 1000, mNum 3 and refundNumber 2 give 2000 /
                    // 3 = 666. A refundNumber of 0 or -1 yields 0.
                    return product.mSubTotal * refundNumber / product.mNum;
                }
            }
        }
        return 0;
    }

    public final boolean isC2c() {
        return "c2c".equals(eventType);
    }

    /**
     * Returns null when the view is not the apply activity. Callers dereference the result
     * directly.
     */
    final AfterSaleApplyActivity getActivity() {
        return view instanceof AfterSaleApplyActivity ? (AfterSaleApplyActivity) view : null;
    }

    /**
     * The loading dialog is dismissed by SkuLoadCallback's onComplete. requestCode is also echoed
     * back as the index given to onSkuLoaded.
     */
    public final void loadSku(int requestCode) {
        getActivity().showLoadingDialog();
        refundRequest.fetchItemSku(requestCode, new SkuLoadCallback(requestCode));
    }

    public final void submitRefund(String text,
                                   final ArrayList<String> imageUrls,
                                   final boolean autoApply,
                                   int expressCompanyId,
                                   int expressNumber,
                                   int refundReason,
                                   int price,
                                   int refundExpressFee,
                                   final String couponId) {
        doSubmitRefund(text, imageUrls, autoApply, expressCompanyId, expressNumber, refundReason, price, refundExpressFee, couponId);
    }

    private void doSubmitRefund(
            String text,
            ArrayList<String> imageUrls,
            boolean autoApply,
            int expressCompanyId,
            int expressNumber,
            int refundReason,
            int price,
            int refundExpressFee,
            String couponId) {
        // The description is stored before validation, so it is kept even when validation fails.
        refundDescription = text;
        // The image check runs only when the input check passes, so at most one validation message
        // appears.
        if (validateRefundInput() && validateImages()) {
            // Outside the return flow this uses applyAfterSale. Inside it, an exchange uses
            // applyAfterSaleV2 with the skuSelection ids, and any other case uses the static
            // submitAfterSaleEdit with the express fields.
            if (!isReturnFlow) {
                refundRequest.applyAfterSale(oiid, oid, tags, refundReasonId,
                        refundNumber, refundDescription, imageUrls, eventType, refundType, autoApply,
                        refundCategory, refundMethod, productStatus, refundReason, price,
                        refundExpressFee, couponId, new RefundSubmitCallback());
                // Each path shows the dialog after issuing its request, and RefundSubmitCallback's
                // onComplete dismisses it.
                getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
            } else if (isExchangeOrder) {
                refundRequest.applyAfterSaleV2(String.valueOf(skuSelection.oiid), oid, tags,
                        refundReasonId, refundNumber, refundDescription, imageUrls, 1, skuSelection.orid,
                        eventType, refundType, price, refundExpressFee, couponId, new
                                RefundSubmitCallback());
                getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
            } else if (isReturnFlow) {
                AfterSaleRequestManager.submitAfterSaleEdit(oid, tags, refundReasonId,
                        refundNumber, refundDescription, imageUrls, refundType,
                        new RefundSubmitCallback(), productStatus, expressCompanyId, expressNumber);
                getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
            }
        }
    }

    /**
     * Missing reason data fails without a message. The checks then run in order for type, reason
     * and number, stopping at the first unset one with its own resource string.
     */
    private boolean validateRefundInput() {
        if (refundReasonData == null) {
            return false;
        }

        if (refundType == -1) {
            com.dovar.dtoast.c.a(getActivity(), MinebexApp.getApplication().getResources().getText(R.string
                    .no_refund_type).toString());

            return false;
        }

        if (refundReasonId == -1) {
            com.dovar.dtoast.c.a(getActivity(), MinebexApp.getApplication().getResources().getText(R.string
                    .no_refund_reason).toString());

            return false;
        }

        if (refundNumber == -1) {
            com.dovar.dtoast.c.a(getActivity(), MinebexApp.getApplication().getResources().getText(R.string
                    .no_refund_number).toString());

            return false;
        }

        return true;
    }

    private boolean validateImages() {
        if (refundReasonData == null) {
            return false;
        }

        // The reason data decides the image requirement for the current type, status and reason.
        // Fewer than 3 uploads then fail validation.
        if (refundReasonData.isNeedUploadImg(refundType, productStatus, refundReasonId)) {
            if (uploadImageCount < 3) {
                com.dovar.dtoast.c.a(getActivity(), "请上传至少三张图片凭证");

                return false;
            }
        }

        return true;
    }

    public final String getReasonTips() {
        // Needs refundReasonData to be loaded. The tip depends on the three current selections.
        return refundReasonData.getReasonTips(refundType, productStatus, refundReasonId);
    }

    public final boolean isMaxRefundNumber(int count) {
        // True only when count equals the remaining refundable units.
        return refundReasonData.leftNum == count;
    }

    public final boolean isPriceEditable() {
        // Any nonzero editPrice makes the price editable.
        return refundReasonData != null && refundReasonData.editPrice != 0;
    }

    /**
     * Applies the server's reason data only when the model reports success and carries data.
     * Otherwise the presenter's state is left untouched.
     */
    final class RefundReasonCallback extends ApiCallbackBase<RefundReasonListModel> {
        @Override
        public final void onSuccess(RefundReasonListModel model) {
            if (model != null && model.isSuccess && model.refundReasonData != null) {
                refundReasonData = model.refundReasonData;

                product = model.refundReasonData.product;

                // The reason tips are passed to the view's showError.
                view.showError(model.refundReasonData.tips);
                // With an existing refund (hasRefund 1), the selections are prefilled from the
                // refundInfo JSON and the view is asked to refresh. Otherwise the service types
                // are shown with the current refundType, which may still be -1.
                if (refundReasonData.hasRefund == 1) {
                    String ps = refundReasonData.refundInfo.get("product_status").getAsString();
                    // An empty product_status or "0" gives 0, and any other value is parsed, so
                    // "2" gives 2.
                    if (!TextUtils.isEmpty(ps) && !"0".equals(ps)) {
                        productStatus = Integer.parseInt(ps);
                    } else {
                        productStatus = 0;
                    }

                    String rt = refundReasonData.refundInfo.get("refund_type").getAsString();
                    // An empty refund_type leaves refundType unchanged.
                    if (!TextUtils.isEmpty(rt)) {
                        refundType = Integer.parseInt(rt);
                    }

                    if (refundReasonData.refundInfo.get("rot_rate") != null) {
                        rotRate = refundReasonData.refundInfo.get("rot_rate").getAsInt();
                        hasRotRate = true;
                    } else {
                        rotRate = -1;
                        hasRotRate = false;
                    }
                    view.onRefreshRequired();
                } else {
                    view.showServiceTypes(refundReasonData.lstService, refundType);
                }
            }
        }
    }

    /**
     * On success it posts UpdateCartEvent and finishes the activity. The return and exchange flows
     * only set RESULT_OK for the caller. Otherwise an all-digit data.data opens the detail screen
     * with that value under "id", which RefundDetailPresenter reads, and anything else opens the
     * record list. Null data does nothing here.
     */
    final class RefundSubmitCallback extends ApiCallbackBase<CommonData> {
        @Override
        public final void onSuccess(CommonData data) {
            if (data != null) {
                if (!data.success) {
                    com.dovar.dtoast.c.a(getActivity(), data.message);
                } else {
                    EventBus.getDefault().post(new UpdateCartEvent());
                    if (isExchangeOrder || isReturnFlow) {
                        getActivity().setResult(Activity.RESULT_OK);
                    } else {
                        if (!TextUtils.isEmpty(data.data) && TextUtils.isDigitsOnly(data.data)) {
                            Intent intent = new Intent(getActivity(), AfterSaleDetailActivity.class);
                            intent.putExtra("id", Integer.valueOf(data.data));
                            ChatNavigator.startActivity(getActivity(), intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AftersaleRecordActivity.class);
                            ChatNavigator.startActivity(getActivity(), intent);
                        }
                    }
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Subclasses inherit dialog dismissal in onComplete and error forwarding in onError, so they
     * mostly only implement onSuccess.
     */
    abstract class ApiCallbackBase<T> implements ResultCallback<T> {
        @Override
        public void onComplete() {
            getActivity().dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
        }
    }

    final class SkuLoadCallback extends ApiCallbackBase<AfterSaleBdSku> {
        /**
         * Remembers which slot the load was for, so the view can match the result to the request.
         */
        private int skuIndex;

        SkuLoadCallback(int index) {
            skuIndex = index;
        }

        @Override
        public final void onSuccess(AfterSaleBdSku sku) {
            if (view != null) {
                view.onSkuLoaded(sku, skuIndex);
            }
        }

        @Override
        public final void onError(Exception e) {
            // After the base handling, a null sku is reported for the same index.
            super.onError(e);

            if (view != null) {
                view.onSkuLoaded(null, skuIndex);
            }
        }
    }
}
