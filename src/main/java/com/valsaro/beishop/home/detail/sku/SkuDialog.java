package com.valsaro.beishop.home.detail.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.sharedata.ShareDataProvider;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;

/**
 * 规格选择弹窗: the kind rows of a SkuSelector with price, stock tip, quantity and the buttons.
 * selectMode 1 shows one confirm button (buy when quickBuy, else add to cart); 0 shows both.
 */
public class SkuDialog {
    public final Context context;
    public final SKUAction.Params params = new SKUAction.Params();
    public PdtDetail detail;
    public PdtDetailDynamicInfo dynamicInfo;
    public ShareDataProvider shareData;
    public SkuDialogPanel panel;
    public int uiMode;
    public int selectMode;
    public int vid;
    public int extra;
    public int liveId;
    public String liveStatus;
    public boolean hideSaveText;
    public boolean pendingSelect;
    public boolean quickBuy;
    private final Activity activity;
    private final Dialog dialog;
    SkuSelector selector;
    private SkuRouter.SkuSelectionListener selectionListener;
    private SkuDialogEvents.SkuSelectListener selectListener;
    private String sourceParam;
    private String skuText;
    private int skuTypeId;
    private boolean autoSelect;
    private boolean allowBeforeBegin;

    public SkuDialog(Activity activity, int vid, SkuRouter.SkuSelectionListener listener, PdtDetail detail) {
        this(activity, vid, detail);
        selectionListener = listener;
    }

    public SkuDialog(Activity activity, int vid, String iid, SkuDialogEvents.SkuSelectListener listener,
                     PdtDetail detail, String extraInfo) {
        this(activity, vid, detail);
        selectListener = listener;
    }

    private SkuDialog(Activity activity, int vid, PdtDetail detail) {
        this.activity = activity;
        this.context = activity;
        this.vid = vid;
        this.detail = detail;
        dialog = new Dialog(activity, R.style.dialog_dim);
        View root = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_sku_dialog, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        panel = new SkuDialogPanel(this, root);
    }

    public void setSelectionListener(int mode, boolean autoSelect) {
        this.autoSelect = autoSelect;
        setSelectedMode(mode, allowBeforeBegin);
    }

    public void setSelectedMode(int mode, boolean allowBeforeBegin) {
        selectMode = mode;
        this.allowBeforeBegin = allowBeforeBegin;
        show();
    }

    public void setFlags(boolean allowBeforeBegin, boolean defaultAllow) {
        this.allowBeforeBegin = allowBeforeBegin || defaultAllow;
    }

    public void setSkuTypeId(int skuTypeId) {
        this.skuTypeId = skuTypeId;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public void setSourceParam(String sourceParam) {
        this.sourceParam = sourceParam;
        if (selector != null) {
            selector.sceneSource = sourceParam;
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show() {
        if (detail == null || detail.sku == null) {
            return;
        }
        params.iid = detail.iid;
        if (selector == null) {
            // Every listener is set before update(), which builds the rows and applies the stock.
            selector = new SkuSelector(panel.kindPanel, activity, vid, null, false, true, null);
            selector.sceneSource = sourceParam;
            selector.priceListeners.add(panel);
            selector.setStockTipListener(panel);
            selector.setThumbListener(panel);
            selector.setSelectListener(panel);
            selector.setCountListener(panel);
            if (detail.detailImgs != null && !detail.detailImgs.isEmpty()) {
                panel.onThumbnail(detail.detailImgs.get(0), 0);
            }
            selector.update(null, detail);
        }
        selector.setLiveId(liveId);
        selector.setLiveStatus(liveStatus);
        boolean single = selectMode == 1 || detail.mDonotdAddToCart;
        panel.addCartView.setVisibility(single ? View.GONE : View.VISIBLE);
        panel.buyView.setVisibility(single ? View.GONE : View.VISIBLE);
        panel.confirmView.setVisibility(single ? View.VISIBLE : View.GONE);
        // Quick buy with the SKU already settled goes straight on without showing the panel.
        if (autoSelect && selectMode == 1 && selector.selectionChecker.isReady()) {
            submit(quickBuy || detail.mDonotdAddToCart);
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void submit(final boolean buy) {
        if (TimeUtils.isAfterNow(detail.mGmtBegin) && !allowBeforeBegin) {
            com.dovar.dtoast.c.a(context, context.getString(R.string.pdtdetail_btn_not_begin_desc));
            return;
        }
        final int num = panel.count;
        // The panel setup starts from a pay-direct selection, adjusts it here and sends it.
        selector.chainedAction.chain(new SkuSelector.ChainedAction() {
            @Override
            public Object[] chain(Object... objects) {
                SkuSelector.SkuSelection selection = (SkuSelector.SkuSelection) objects[0];
                selection.setPayDirect(buy);
                selection.setNum(num);
                selection.setLiveId(liveId);
                selection.setLiveStatus(liveStatus);
                return objects;
            }
        });
        if (selector.selectionChecker.isReady()) {
            dismiss();
        }
    }

    void notifySelected() {
        SkuDialogEvents.SkuItemInfo item = new SkuDialogEvents.SkuItemInfo();
        new SkuParamsFiller(panel, selectMode).fill(item);
        item.typeId = skuTypeId;
        if (selectListener != null) {
            selectListener.onSkuSelected(skuText, panel.count, item);
        }
        if (selectionListener != null) {
            selectionListener.onValueChanged(skuText);
        }
    }

    /**
     * Views of the dialog; receives the selector's price, stock, thumbnail and selection events.
     */
    public static class SkuDialogPanel implements SkuSelector.PriceListener, SkuSelector.StockTipListener,
            SkuSelector.SelectionListener, SkuSelector.SkuSelectListener, SkuSelector.SkuCountListener {
        public final SkuDialog dialog;
        public int count = 1;
        public final View bottomBar;
        public final View priceView;
        public final View quantityView;
        final LinearLayout kindPanel;
        final View addCartView;
        final View buyView;
        final View confirmView;
        private final ImageView thumbView;
        private final TextView priceText;
        private final TextView commissionText;
        private final TextView stockTipText;
        private final TextView selectedText;
        private final TextView countText;

        SkuDialogPanel(final SkuDialog dialog, View root) {
            this.dialog = dialog;
            bottomBar = root.findViewById(R.id.ll_sku_bottom);
            priceView = root.findViewById(R.id.ll_sku_price);
            quantityView = root.findViewById(R.id.ll_sku_quantity);
            kindPanel = root.findViewById(R.id.ll_sku_kinds);
            addCartView = root.findViewById(R.id.tv_sku_add_cart);
            buyView = root.findViewById(R.id.tv_sku_buy);
            confirmView = root.findViewById(R.id.tv_sku_confirm);
            thumbView = root.findViewById(R.id.iv_sku_thumb);
            priceText = root.findViewById(R.id.tv_sku_price);
            commissionText = root.findViewById(R.id.tv_sku_commission);
            stockTipText = root.findViewById(R.id.tv_sku_stock_tip);
            selectedText = root.findViewById(R.id.tv_sku_selected);
            countText = root.findViewById(R.id.tv_sku_count);
            countText.setText(String.valueOf(count));
            countText.setOnClickListener(new QuantityClickListener(this));
            root.findViewById(R.id.tv_sku_minus).setOnClickListener(v -> refreshQuantity(-1, true));
            root.findViewById(R.id.tv_sku_plus).setOnClickListener(v -> refreshQuantity(1, true));
            root.findViewById(R.id.iv_sku_close).setOnClickListener(v -> dialog.dismiss());
            addCartView.setOnClickListener(v -> dialog.submit(false));
            buyView.setOnClickListener(v -> dialog.submit(true));
            confirmView.setOnClickListener(v -> dialog.submit(dialog.quickBuy || dialog.detail.mDonotdAddToCart));
        }

        /**
         * Most that may be bought: the chosen stock (else the product stock), capped by the limit.
         */
        public int getQuantity() {
            SKU.Stock stock = dialog.selector == null ? null : dialog.selector.currentStock();
            int max = stock != null ? stock.mStock : dialog.detail.stock;
            return dialog.detail.mLimitNum > 0 ? Math.min(max, dialog.detail.mLimitNum) : max;
        }

        /**
         * Moves the count by delta, kept between 1 and getQuantity() when that is known.
         */
        public void refreshQuantity(int delta, boolean notify) {
            int max = getQuantity();
            count = Math.max(1, max > 0 ? Math.min(count + delta, max) : count + delta);
            countText.setText(String.valueOf(count));
            if (notify) {
                dialog.notifySelected();
            }
        }

        @Override
        public void onPriceUpdateWithStock(CharSequence price, int visibility, SKU.Stock stock) {
            priceText.setText(price != null ? price : "¥" + dialog.detail.sku.getRegionPriceByStockMap());
        }

        @Override
        public void onPriceUpdate(CharSequence price, int visibility) {
            commissionText.setVisibility(visibility);
            commissionText.setText(price == null ? null : "赚" + price);
        }

        @Override
        public void onStockTip(String tip) {
            stockTipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            stockTipText.setText(tip);
        }

        @Override
        public void onThumbnail(String thumbnail, int position) {
            ImageLoader.with(dialog.context).load(thumbnail).into(thumbView);
        }

        @Override
        public void onSelectionChanged(String sub, int stockId, SkuSelector.SkuSelection selection) {
            dialog.skuText = sub;
            selectedText.setText(sub);
            refreshQuantity(0, true);
        }

        @Override
        public void onStockChanged(int commission, int stockId) {
            if (dialog.selectListener != null) {
                dialog.selectListener.onCommissionUpdate(commission, stockId);
            }
        }

        @Override
        public void onSkuConfirmed(int skuId, int num) {
            if (dialog.selectionListener != null) {
                dialog.selectionListener.onRangeChanged(skuId, num);
            }
            dialog.dismiss();
        }
    }
}
