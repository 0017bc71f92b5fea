/*
 * Detail-page row that opens the SKU picker. A click passes through guards in a fixed order
 * (login, SKU readiness, buyability, red-coupon status, start time), records a tracking event and
 * then configures a SkuDialog that is built on first use. The dialog reports back through a
 * listener: the row's label, stored count, type id, label color and promotion tag follow the
 * selection, and the earn/save button texts are rewritten from commission data. Public fields are
 * written by outside code and only read at click time or dialog-build time, so they must be set
 * before the first click; values taken by the dialog constructor are fixed after that.
 */
package com.valsaro.beishop.home.detail.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.sku.SkuDialog;
import com.valsaro.beishop.home.detail.sku.SkuDialogEvents;

import java.util.HashMap;
import java.util.Map;

/**
 * details：sku选取
 */

public final class SkuSelectHolder extends BaseHolder {

    /**
     * Current SKU data; when non-null, its mCanBuy can block the click and its redCouponData
     * drives the red-coupon branch.
     */
    public BdSku sku;
    /**
     * Tag shown by updateSelectedState when a count above zero is reported; null leaves the tag as
     * it is.
     */
    public PromotionIconsModel selectedIcon;
    /**
     * Tag shown by updateSelectedState when the reported count is zero; null leaves the tag as it
     * is.
     */
    public PromotionIconsModel unselectedIcon;
    /**
     * When false, clicks before pdtDetail.mGmtBegin are refused; this field, not the same-named
     * parameter of showSkuDialog, goes to setSelectedMode and as the second flag of setFlags.
     */
    public boolean allowBeforeBegin;
    public PdtDetail pdtDetail;
    public PdtDetailDynamicInfo dynamicInfo;
    /**
     * Must be set true by outside code, or every click stops at the readiness check.
     */
    public boolean skuReady;
    public TextView skuText;
    /**
     * Button labels rewritten by onCommissionUpdate; if either one is null the update does
     * nothing.
     */
    public TextView saveText;
    public TextView earnText;
    /**
     * When true, the non-group-buy paths leave saveText untouched; it is also copied to the dialog
     * on every showSkuDialog call.
     */
    public boolean hideSaveText = false;
    public ImageView tagIcon;
    public TextView tagText;
    /**
     * Given to the SkuDialog constructor only, so a change after the first dialog is built does
     * not reach it.
     */
    public String iid;
    /**
     * Count last reported by the dialog; above zero counts as selected.
     */
    public int selectedCount;
    public boolean autoSelect;
    public String sourceParam;
    /**
     * Given to the SkuDialog constructor only, so later changes do not reach an existing dialog.
     */
    public String extraInfo;
    /**
     * Set by setSelectState and copied to skuDialog.quickBuy; separate from the quickBuy parameter
     * of showSkuDialog, which goes to setAutoSelect.
     */
    private boolean quickBuy;

    /**
     * Type id of the item the dialog last reported as opened; kept as is when no opened item is
     * reported.
     */
    int skuTypeId;
    boolean pendingSelect;
    Context context;
    private View rootView;

    /**
     * Built on the first showSkuDialog call and reused; later calls only push the current state
     * into it.
     */
    private SkuDialog skuDialog;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        // Kept for routing, messages and the dialog, which casts it to Activity, so the inflater
        // must carry an Activity context.
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.pdtdetail_sku_select_layout, parent, false);
        skuText = rootView.findViewById(R.id.tv_sku);
        tagIcon = rootView.findViewById(R.id.iv_tag);
        tagText = rootView.findViewById(R.id.tv_tag);

        // Each guard returns early, so only a click that passes every check is tracked and reaches
        // the dialog.
        rootView.setOnClickListener((v) -> {
            if (!AccountManager.hasSession()) {
                // Without a session the user is sent to login and nothing else happens.
                HBRouter.open(context, "beibeiaction://beidian/ask_login");
                return;
            }
            if (!skuReady) {
                com.dovar.dtoast.c.a(context, "SKU获取中，请稍候..");
                return;
            }
            if (sku != null && !sku.mCanBuy) {
                com.dovar.dtoast.c.a(context, sku.mCanNotBuyTip);
                return;
            }
            // red coupon item
            if (dynamicInfo != null && dynamicInfo.specialItemType == 6
                    && sku != null && sku.redCouponData != null) {
                // Only for special item type 6 with coupon data: status 0 stops, showing the
                // message if any; status 1 opens the buy-coupon dialog through UriRouter and
                // stops; any other status falls through to the start-time check.
                BdSku.RedCouponData data = sku.redCouponData;
                if (data.status == 0) {
                    if (!TextUtils.isEmpty(data.message)) {
                        com.dovar.dtoast.c.a(context, data.message);
                    }
                    return;
                } else if (data.status == 1) {
                    UriRouter.routeAll("beibeiaction://minebex/show_buy_redcoupon_dialog");
                    if (!TextUtils.isEmpty(data.message)) {
                        com.dovar.dtoast.c.a(context, data.message);
                    }
                    return;
                }
            }
            // Before the begin time the click stops unless allowBeforeBegin is set; the message
            // text comes from a string resource.
            if (pdtDetail != null && TimeUtils.isAfterNow(pdtDetail.mGmtBegin)
                    && !allowBeforeBegin) {
                com.dovar.dtoast.c.a(context, MinebexApp.getApplication().getResources().getText(R.string.pdtdetail_btn_not_begin_desc).toString());
                return;
            }
            // Tracks a spec-selection event tagged with the detail route and this item's id.
            Map params = new HashMap();
            params.put("router", "obm/product/detail");
            params.put("iid", pdtDetail.iid);
            PageTracker.getInstance().trackPageEvent(null, "选择规格", params);
            // Resets quickBuy to false while keeping pendingSelect, so a plain row click never
            // carries a quick-buy flag into the dialog.
            setSelectState(pendingSelect, false);
            showSkuDialog(false, false, autoSelect);
        });

        return rootView;
    }

    @Override
    public void bind(Object object) {
        // The object must be a PdtDetail or the cast throws ClassCastException; the label goes
        // back to the default prompt on every bind.
        pdtDetail = (PdtDetail) object;
        skuText.setText("选择规格");
        // Group-buy items hide the whole row.
        if (pdtDetail.mIsPintuan) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * "image" fetches the url and, on a Bitmap result, shows it at half the given width and height
     * in dp, e.g. 80x32 becomes 40x16 dp; "text" shows the text and its optional color; a null
     * icon, empty type or any other type changes nothing, and neither branch hides the other view.
     */
    public void setPromotionIcon(final ImageView tagIcon, PromotionIconsModel icon, TextView tagText) {
        if (icon != null && !TextUtils.isEmpty(icon.type)) {
            switch (icon.type) {
                case "image":
                    ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication()).load(icon.url);
                    imageRequest.listener = new ImageLoadListener2() {
                        @Override
                        public void onLoadSuccessed(View view, String url, Object result) {
                            if (result != null && result instanceof Bitmap) {
                                tagIcon.setVisibility(View.VISIBLE);
                                tagIcon.setImageBitmap((Bitmap) result);
                                tagIcon.getLayoutParams().width = CommonUtil.dpToPxAppContext((float) icon.width / 2);
                                tagIcon.getLayoutParams().height = CommonUtil.dpToPxAppContext((float) icon.height / 2);
                            }
                        }

                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String info) {

                        }
                    };
                    imageRequest.fetch();
                    break;
                case "text":
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(icon.text);
                    if (!TextUtils.isEmpty(icon.color)) {
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse.
                        tagText.setTextColor(Color.parseColor(icon.color));
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Only stores the flags; they take effect when showSkuDialog next configures the dialog.
     */
    public void setSelectState(boolean pendingSelect, boolean quickBuy) {
        this.pendingSelect = pendingSelect;
        this.quickBuy = quickBuy;
    }

    /**
     * Same as the four-argument form with allowBeforeBegin false and type id 0.
     */
    public void showSkuDialog(boolean show, boolean quickBuy) {
        showSkuDialog(show, quickBuy, false, 0);
    }

    /**
     * Builds the dialog once, then on every call copies the current fields into it; show true
     * selects mode 1 and false mode 0.
     */
    public void showSkuDialog(boolean show, boolean quickBuy, boolean allowBeforeBegin, int skuTypeId) {
        if (skuDialog == null) {
            // Context (cast to Activity), iid, pdtDetail and extraInfo are captured here once.
            skuDialog = new SkuDialog((Activity) context, 0, iid, new SkuDialogEvents.SkuSelectListener() {
                @Override
                public void onSkuSelected(String skuText, int selectedCount, SkuDialogEvents.SkuItemInfo openedSkuItem) {
                    // Mirrors the dialog's choice on the row: label, count, and color plus tag
                    // through updateSelectedState.
                    SkuSelectHolder.this.skuText.setText(skuText);
                    SkuSelectHolder.this.selectedCount = selectedCount;
                    updateSelectedState(selectedCount > 0 ? true : false);
                    if (openedSkuItem != null) {
                        SkuSelectHolder.this.skuTypeId = openedSkuItem.typeId;
                    }
                }

                @Override
                public void onCommissionUpdate(int commissionMoney, int selectedCommission) {
                    // A non-negative commissionMoney is used directly; a negative one falls back
                    // to pdtDetail.mCommissionInfo.mValue, and without that nothing changes.
                    // Group-buy items get prefixed labels, plain ones for old-carry-new, and
                    // ignore hideSaveText.
                    if (earnText != null && saveText != null) {

                        if (commissionMoney >= 0) {
                            if (pdtDetail != null && pdtDetail.mIsPintuan) {
                                if (pdtDetail.mIsPintuanOldCarryNew) {
                                    earnText.setText("一键拼团");
                                    saveText.setText("单独购买");
                                } else {
                                    earnText.setText("一键拼团 赚" + BeidianUtils.buildPriceSpan("¥", commissionMoney, 12.0F));
                                    saveText.setText("单独购买 省" + BeidianUtils.buildPriceSpan("¥", commissionMoney, 12.0F));
                                }
                                return;
                            }
                            earnText.setText("赚" + BeidianUtils.buildPriceSpan("¥", commissionMoney, 12.0F));
                            if (hideSaveText) {
                                return;
                            }
                            saveText.setText("省" + BeidianUtils.buildPriceSpan("¥", commissionMoney, 12.0F));
                            return;
                        }

                        if (pdtDetail != null && pdtDetail.mCommissionInfo != null) {
                            if (pdtDetail.mIsPintuan) {
                                if (pdtDetail.mIsPintuanOldCarryNew) {
                                    earnText.setText("一键拼团");
                                    saveText.setText("单独购买");
                                } else {
                                    earnText.setText("一键拼团 赚" + BeidianUtils.buildPriceSpan("¥", pdtDetail.mCommissionInfo.mValue, 12.0F));
                                    saveText.setText("单独购买 省" + BeidianUtils.buildPriceSpan("¥", pdtDetail.mCommissionInfo.mValue, 12.0F));
                                }
                                return;
                            }
                            earnText.setText("赚" + BeidianUtils.buildPriceSpan("¥", pdtDetail.mCommissionInfo.mValue, 12.0F));
                            if (hideSaveText) {
                                return;
                            }
                            saveText.setText("省" + BeidianUtils.buildPriceSpan("¥", pdtDetail.mCommissionInfo.mValue, 12.0F));
                        }
                    }
                }
            }, pdtDetail, extraInfo);
        }
        // Applied on every call, so the reused dialog sees current values.
        skuDialog.setSkuTypeId(skuTypeId);
        skuDialog.setAutoSelect(quickBuy);
        skuDialog.hideSaveText = hideSaveText;
        skuDialog.pendingSelect = pendingSelect;
        skuDialog.setSourceParam(sourceParam);
        skuDialog.quickBuy = this.quickBuy;
        skuDialog.dynamicInfo = dynamicInfo;
        skuDialog.setSelectedMode(show ? 1 : 0, this.allowBeforeBegin);
        skuDialog.setFlags(allowBeforeBegin, this.allowBeforeBegin);
    }

    public void showSkuDialog(boolean show, boolean quickBuy, boolean allowBeforeBegin) {
        showSkuDialog(show, quickBuy, allowBeforeBegin, 0);
    }

    /**
     * Does nothing when no dialog has been built yet.
     */
    public void dismissSkuDialog() {
        if (skuDialog != null) {
            skuDialog.dismiss();
        }
    }

    /**
     * Only the label color changes when the matching icon is null; the tag keeps whatever was
     * shown before.
     */
    public void updateSelectedState(boolean isSelected) {
        if (isSelected) {
            skuText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_home_black));
            if (selectedIcon != null) {
                setPromotionIcon(tagIcon, selectedIcon, tagText);
            }
        } else {
            skuText.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.color_home_gray));
            if (unselectedIcon != null) {
                setPromotionIcon(tagIcon, unselectedIcon, tagText);
            }
        }
    }
}
