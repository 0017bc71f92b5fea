/*
 * Renders the product summary row of the pay page: image, title with icons, SKU, price, quantity,
 * promotion text, an optional refund section and a row of promotion labels. onCreateView looks up
 * every child view once. bind copies the cell's values into them and then posts layoutLabels to
 * the title view. layoutLabels sizes the SKU and label views to the title's measured width and
 * shows labels parsed from the cell's JSON tag string. The factory creates the holder, builds its
 * view and stores the holder on the view as its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BeidianUtils;

import library.colortextview.view.ColorTextView;

public final class ProductInfoHolder extends RadiusCellHolder {
    private ImageView iconView;
    private ColorTextView titleView;
    private TextView promotionView;
    private TextView skuView;
    private TextView priceView;
    private TextView numView;

    /**
     * These are the refund section views. bind shows refundContainer only when the cell has a
     * refund hint, and in that case sets the text container and the presell hint separately.
     */
    private View refundContainer;
    private View refundTextContainer;
    private TextView refundTextView;
    private TextView presellHintView;

    private PayProductInfoCell cell;
    private View containerView;
    private PdtLabelsView labelsView;


    public ProductInfoHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_info_cell, parent, false);
        containerView = view.findViewById(R.id.ll_cell_container);

        iconView = view.findViewById(R.id.img_product_icon);
        titleView = view.findViewById(R.id.tv_title);
        promotionView = view.findViewById(R.id.promotion_text);
        skuView = view.findViewById(R.id.tv_desc);
        priceView = view.findViewById(R.id.tv_order_fee);
        numView = view.findViewById(R.id.tv_total_num);

        refundTextContainer = view.findViewById(R.id.ll_text_container);
        labelsView = view.findViewById(R.id.lv_labels);

        refundContainer = view.findViewById(R.id.rl_refund_container);
        refundTextView = view.findViewById(R.id.tv_not_supportbalance);
        presellHintView = view.findViewById(R.id.tv_presell_hint);
        return view;
    }

    @Override
    public View getContentView() {
        return containerView;
    }    

    @Override
    public boolean bind(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        if(itemCell instanceof PayProductInfoCell) {
            this.cell = (PayProductInfoCell)itemCell;

            String iconUrl = this.cell.getLeftIcon();
            // With no icon URL no request is made, so the image view keeps whatever it showed
            // before.
            if(!TextUtils.isEmpty(iconUrl)) {
                ImageRequest request = ImageLoader.with(this.context).load(iconUrl);
                request.imageType = 2;
                request.prepare().into(this.iconView);
            }

            BeidianUtils.setTextWithIcons(this.titleView, this.cell.getTitleText(), this.cell.getTitleIcons());

            ViewBindings.setText(skuView, this.cell.getSKU());
            if(!TextUtils.isEmpty(this.cell.getPrice())) {
                String price = this.cell.getPrice();
                // A leading yen sign is stripped before parsing and added back for display, so
                // "¥12.5" and "12.5" are handled alike.
                if(price.startsWith("¥")) {
                    price = price.substring(1);
                }

                // The parsed amount is multiplied by 100 before it is formatted with two decimals,
                // so "¥12.5" reaches formatMoney as 1250.0. A negative parsed value clears the
                // price text instead.
                double priceMoney = CommonUtil.parseDouble(price);
                if(priceMoney >= 0.0D) {
                    String priceYuan = BeidianUtils.formatMoney(priceMoney * 100.0D, 2);
                    this.priceView.setText("¥" + priceYuan);
                } else {
                    this.priceView.setText("");
                }
            } else {
                this.priceView.setText("");
            }

            ViewBindings.setText(this.numView, this.cell.getNum());
            ViewBindings.setTextOrGone(this.promotionView, this.cell.getPromotion());
            // Only a null refund hint hides the refund section. A non-null hint shows it even when
            // both the refund text and the presell text are empty.
            if(this.cell.getRefundHint() != null) {
                this.refundContainer.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(this.cell.getRefundText())) {
                    this.refundTextContainer.setVisibility(View.VISIBLE);
                    ViewBindings.setText(this.refundTextView, this.cell.getRefundText());
                } else {
                    this.refundTextContainer.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(this.cell.getRefundPresellText())) {
                    this.presellHintView.setVisibility(View.VISIBLE);
                    ViewBindings.setText(this.presellHintView, this.cell.getRefundPresellText());
                } else {
                    this.presellHintView.setVisibility(View.GONE);
                }
            } else {
                this.refundContainer.setVisibility(View.GONE);
            }

            // Labels are sized after the title has been laid out and has a width.
            this.titleView.post(() -> layoutLabels());
        }
        return false;
    }     

    /**
     * Runs from a posted callback, after the title has a measured width. That width is applied to
     * the SKU view and the labels view so both line up with the title, and the same width is
     * passed to addLabels to lay out the labels. Labels show only when the cell's tag string is
     * non-empty and parses to a model with at least one label; otherwise the labels view is
     * hidden.
     */
    private void layoutLabels() {
        int measureWidth = this.titleView.getWidth();
        this.skuView.getLayoutParams().width = measureWidth;
        this.skuView.requestLayout();
        this.labelsView.getLayoutParams().width = measureWidth;
        if(!TextUtils.isEmpty(this.cell.mOcPromotionTags)) {
            LabelsModel parseLabels = parseLabels();
            if(parseLabels != null && parseLabels.getLabels() != null && !parseLabels.getLabels().isEmpty()) {
                this.labelsView.setVisibility(View.VISIBLE);
                this.labelsView.setSize(parseLabels.getSizeModel());
                this.labelsView.addLabels(parseLabels.getLabels(), measureWidth);
            } else {
                this.labelsView.setVisibility(View.GONE);
            }
        } else {
            this.labelsView.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the cell's tag string with Gson into a LabelsModel. Any exception during parsing
     * yields null, which layoutLabels treats the same as having no labels.
     */
    private LabelsModel parseLabels() {
        LabelsModel labelsModel = null;
        try {
            Gson gson = new Gson();
            labelsModel = gson.fromJson(this.cell.mOcPromotionTags, LabelsModel.class);
        } catch (Exception e) {
            labelsModel = null;
        }

        return labelsModel;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductInfoHolder holder = new ProductInfoHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }    
}
