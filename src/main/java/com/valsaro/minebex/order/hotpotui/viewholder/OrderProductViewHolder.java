/*
 * Binds one product row of an order: image and corner tag, title with icons, price, refund text,
 * SKU, quantity, right description, corner banner, pre text and a row of labels. onBindCell fills
 * the views it can at once. It then posts updateLabelsWidth to the container, because that step
 * needs the title's laid-out width, which it copies to the pre text, SKU and label views. The last
 * bound cell is kept in a field that both the click listener and the posted step read. The factory
 * stores the holder in the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.List;

/**
 * viewholder - order list product
 */
public final class OrderProductViewHolder extends CellViewHolder {

    /**
     * Current product cell. The container's click listener and the posted updateLabelsWidth both
     * read it when they run, so they see whichever cell was bound most recently.
     */
    OrderProductCell cell;
    private TextView priceText;
    private TextView afterSaleText;
    private LabelsView titleLabels;
    private TextView skuText;
    private TextView numText;
    private ImageView productIconView;
    private ImageView productIconTagView;
    private TextView promotionText;
    private TextView rightDescText;
    private LinearLayout container;
    private TextView iconBannerText;
    private PdtLabelsView labelsView;
    private TextView preText;

    public OrderProductViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_product_view, parent, false);
        priceText = (TextView) view.findViewById(R.id.order_list_tv_product_price);
        titleLabels = (LabelsView) view.findViewById(R.id.order_list_tv_product_title);
        skuText = (TextView) view.findViewById(R.id.order_list_tv_sku);
        rightDescText = (TextView) view.findViewById(R.id.order_list_tv_right_desc);
        numText = (TextView) view.findViewById(R.id.order_list_tv_num);
        productIconView = (ImageView) view.findViewById(R.id.order_list_iv_product_icon);
        productIconTagView = (ImageView) view.findViewById(R.id.order_list_iv_product_icon_tag);
        promotionText = (TextView) view.findViewById(R.id.order_list_tv_promotion_text);
        afterSaleText = (TextView) view.findViewById(R.id.order_list_tv_after_sale);
        container = (LinearLayout) view.findViewById(R.id.order_list_ll_product_container);
        iconBannerText = (TextView) view.findViewById(R.id.order_list_tv_product_icon_banner);
        labelsView = (PdtLabelsView) view.findViewById(R.id.lv_labels);
        preText = (TextView) view.findViewById(R.id.order_list_pre_text);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellObject) {

        ItemCell itemCell = (ItemCell) cellObject;

        if (itemCell instanceof OrderProductCell) {
            cell = (OrderProductCell) itemCell;

            // With an empty image URL the image view is not touched and keeps any earlier image.
            if (!TextUtils.isEmpty(cell.getProductImageUrl())) {
                ImageRequest productRequest = ImageLoader.with(context).load(cell.getProductImageUrl());
                productRequest.imageType = 2;
                productRequest.centerCrop().into(productIconView);
            }

            // The tag image is hidden when it has no URL, so a reused view does not show a stale
            // tag.
            if (!TextUtils.isEmpty(cell.getProductImageTagUrl())) {
                productIconTagView.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(cell.getProductImageTagUrl()).into(productIconTagView);
            } else {
                productIconTagView.setVisibility(View.GONE);
            }

            // The title icons arrive as JSON text and are read into a list of IconPromotion. Gson
            // returns null for null input, and that null list is passed on as it is.
            Gson gson = new Gson();
            List<IconPromotion> icons = gson.fromJson(cell.getTitleIcons(), new TypeToken<List<IconPromotion>>() {
            }.getType());
            BeidianUtils.setTextWithIcons(titleLabels, cell.getTitle(), icons);

            ViewBindings.setHtmlText(priceText, cell.getPrice());
            ViewBindings.setHtmlText(afterSaleText, cell.getRefund());
            ViewBindings.setText(skuText, cell.getSku());
            ViewBindings.setText(numText, cell.getNum());
            String rightDesc = cell.getBeidianRightDesc();

            // Only a null description hides the view. An empty string keeps it visible with no
            // text.
            if (rightDesc == null) {
                rightDescText.setVisibility(View.GONE);
            } else {
                rightDescText.setVisibility(View.VISIBLE);
                ViewBindings.setHtmlText(rightDescText, rightDesc);
            }


            // The click listener is reset on every bind, and it is cleared when the cell is not
            // clickable.
            if (cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                container.setOnClickListener(null);
            }

            //角标banner
            if (cell.getIconBanner() == null || TextUtils.isEmpty(cell.getIconBanner().value)) {
                iconBannerText.setVisibility(View.GONE);
            } else {
                iconBannerText.setVisibility(View.VISIBLE);
                iconBannerText.setText(cell.getIconBanner().value);
                // The banner colours go to Color.parseColor unchanged, so they must already be in
                // a form it accepts, such as "#FF5000". Unlike the overseas bar, no '#' is added
                // here.
                if (!TextUtils.isEmpty(cell.getIconBanner().color)) {
                    iconBannerText.setTextColor(Color.parseColor(cell.getIconBanner().color));
                }
                if (!TextUtils.isEmpty(cell.getIconBanner().backgroundColor)) {
                    iconBannerText.setBackgroundColor(Color.parseColor(cell.getIconBanner().backgroundColor));
                }
            }

            BeidianUtils.setTextOrHide(preText, cell.getPreText());

            // Deferred until after layout, because titleLabels.getWidth() returns 0 before the
            // view has been measured and the widths copied from it would be 0.
            container.post(() -> updateLabelsWidth());

        }

        return false;
    }

    /**
     * Gives the pre text, SKU and label views the title's measured width, for example 600px each,
     * and lays out the labels within that width. A null or empty label list hides the labels.
     */
    private void updateLabelsWidth() {
        int width = titleLabels.getWidth();
        preText.getLayoutParams().width = width;
        preText.requestLayout();
        skuText.getLayoutParams().width = width;
        skuText.requestLayout();
        // Unlike the two views above, no requestLayout is called here; the later visibility or
        // label change is left to update the layout.
        labelsView.getLayoutParams().width = width;
        if (cell.getLabels() != null) {
            LabelsModel labels = cell.getLabels();
            if (labels == null || labels.getLabels() == null || labels.getLabels().isEmpty()) {
                labelsView.setVisibility(View.GONE);
            } else {
                labelsView.setVisibility(View.VISIBLE);
                labelsView.setSize(labels.getSizeModel());
                labelsView.addLabels(labels.getLabels(), width);
            }
        } else {
            labelsView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a product row view and stores its holder as the tag.
     */
    public static final class ProductViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            OrderProductViewHolder createdViewHolder = new OrderProductViewHolder(context);
            View view = createdViewHolder.createView(parent);
            view.setTag(createdViewHolder);
            return view;
        }
    }
}
