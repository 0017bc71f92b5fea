/*
 * Inflates and fills one product row of an order-detail list from an OrderProductItemCell.
 * onCreateView looks up every child view once, and onBindCell copies the cell's image URLs, texts
 * and button JSON into them. Optional parts are shown or hidden on each bind, so the outcome of a
 * bind does not depend on the row's earlier state: the corner logo, promotion badge, promotion
 * text and both bottom buttons. The title's measured width is applied to the description, label
 * row and property text after layout, through a posted call to updateViewWidths. The nested
 * factory builds the holder and its view, and tags the root view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.pay.view.PdtLabelsView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;

import library.colortextview.view.ColorTextView;

public final class ProductItemViewHolder extends CellViewHolder {

    private View productInfo;//商品的整个容器
    private ImageView productIcon;//商品图片
    private TextView descText;//中间描述文本
    private TextView totalNumText;
    private TextView orderFeeText;//底部订单价格文本
    private TextView btn2;//底部文本（发表评价追加评论 退款状态 查看物流）

    private ImageView overseaLogo;//欧美直邮角标
    private TextView promotionText;//活动页文本
    private TextView applyRefundText;//底部申请退款按钮
    private PdtLabelsView labelsView;//商品标签
    private TextView saveMoneyText;//标题下面优惠信息
    private ImageView promotionIcon;//活动专场的角标
    private TextView preText;//债券等。。

    private ColorTextView titleText;//商品标题

    public ProductItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_product_item,
                parent, false);

        productInfo = rootView.findViewById(R.id.product_info);
        productIcon = (ImageView) rootView.findViewById(R.id.img_product_icon);
        titleText = rootView.findViewById(R.id.tv_title);
        descText = rootView.findViewById(R.id.tv_desc);
        totalNumText = rootView.findViewById(R.id.tv_total_num);
        orderFeeText = rootView.findViewById(R.id.tv_order_fee);
        btn2 = rootView.findViewById(R.id.btn_2);
        overseaLogo = rootView.findViewById(R.id.iv_oversea_logo);
        promotionText = rootView.findViewById(R.id.promotion_text);
        applyRefundText = rootView.findViewById(R.id.applyRefund);
        labelsView = rootView.findViewById(R.id.lv_labels);
        saveMoneyText = rootView.findViewById(R.id.tv_save_money);
        promotionIcon = rootView.findViewById(R.id.iv_promotion);
        preText = rootView.findViewById(R.id.pre_text);

        return rootView;
    }

    /**
     * The cell from the most recent bind. The row click, the refund click and the posted width
     * update read this field when they run, not when they were set, so they always see the latest
     * cell.
     */
    OrderProductItemCell cell;
    @Override
    public boolean onBindCell(Object object) {
        // Any object that is not an ItemCell makes this cast throw. An ItemCell of another type
        // skips all binding and leaves the views as they were.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof OrderProductItemCell) {
            cell = (OrderProductItemCell) itemCell;
            productInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });

            //商品图片
            ImageRequest imageRequest = ImageLoader.with(context).load(cell.getLeftAreaImg());
            imageRequest.imageType = 2;
            imageRequest.into(productIcon);

            //欧美直邮角标信息
            if(!TextUtils.isEmpty(cell.getLeftAreaIcon())){
                overseaLogo.setVisibility(View.VISIBLE);
                ImageRequest overseaLogoRequest = ImageLoader.with(context).load(cell.getLeftAreaIcon());
                overseaLogoRequest.imageType = 2;
                overseaLogoRequest.into(overseaLogo);
            }else{
                overseaLogo.setVisibility(View.GONE);
            }

            //商品标题
            BeidianUtils.setTitleWithIcons(titleText, cell.getRightAreaTitle(), cell.getTitleIcons());
            //描述
            descText.setText(cell.getRightAreaMiddleText());
            //总数（和是否组团的文本）
            totalNumText.setText(cell.getRightAreaBottomRightText());
            //订单价格（用于展示是否享受了折扣和组团的）
            cell.getRightAreaBottomLeftText();
            // 你给你优惠
            saveMoneyText.setText(cell.getSaveMoney());
            // 促销角标
            if (cell.getCarImgModle() != null) {
                promotionIcon.setVisibility(View.VISIBLE);
                ImageRequest request = ImageLoader.with(context).load(cell.getCarImgModle().getImg());
                request.imageType = 2;
                request.into(promotionIcon);
                promotionIcon.getLayoutParams().width = BeidianUtils.dp2px
                        (cell.getCarImgModle().getImgWidth() / 2.0f);
                promotionIcon.getLayoutParams().height = BeidianUtils.dp2px
                        (cell.getCarImgModle().getImgHeight() / 2.0f);
            } else {
                promotionIcon.setVisibility(View.GONE);
            }

            BeidianUtils.bindText(orderFeeText, cell.getRightAreaBottomLeftText());

            BeidianUtils.bindText(preText, cell.getPropertyText());
            //活动页文本信息
            final String promotion = cell.getLeftAreaText();
            if (!TextUtils.isEmpty(promotion)) {
                promotionText.setVisibility(View.VISIBLE);
                promotionText.setText(promotion);
            } else {
                promotionText.setVisibility(View.GONE);
            }

            //底部大按钮
            if (cell.getButton() != null && cell.getButton().size() > 0) {
                btn2.setVisibility(View.VISIBLE);
                bindButton(cell.getButton(), btn2);
            } else {
                btn2.setVisibility(View.GONE);
            }
            if (cell.getLeftButton() != null && cell.getLeftButton().size() > 0) {
                applyRefundText.setVisibility(View.VISIBLE);
                bindButton(cell.getLeftButton(), applyRefundText);
            } else {
                applyRefundText.setVisibility(View.GONE);
            }
            // This listener is set after bindButton, so it replaces any listener bindButton
            // attached to the same view. The refund button therefore routes by the action's
            // parameters.target string instead of dispatching a ClickEvent.
            applyRefundText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each level of action, parameters and target is checked for null, so an
                    // incomplete button JSON does nothing on click. Gson's getAsJsonObject still
                    // throws if a member exists but is not an object.
                    if (cell != null && cell.getLeftButton() != null && cell.getLeftButton()
                            .getAsJsonObject("action") != null && cell.getLeftButton()
                        .getAsJsonObject("action").getAsJsonObject("parameters") != null &&
                            cell.getLeftButton()
                                    .getAsJsonObject("action")
                                    .getAsJsonObject("parameters")
                                    .get("target") != null) {
                        UrlRouter.route(context, cell.getLeftButton()
                                .getAsJsonObject("action")
                                .getAsJsonObject("parameters")
                                .get("target").getAsString(), null);
                    }
                }
            });


            // The call is posted so that it runs after the title has been laid out. On a freshly
            // inflated row, getWidth could still return zero if called directly.
            titleText.post(()-> updateViewWidths());

        }
        return false;
    }


    /**
     * Gives the description, label row and property text the title's current width so they line up
     * under it. For example, a title 480px wide sets all three to 480px and passes 480 to
     * addLabels.
     */
    private void updateViewWidths(){
        int titleWidth = titleText.getWidth();
        descText.getLayoutParams().width = titleWidth;
        descText.requestLayout();

        labelsView.getLayoutParams().width = titleWidth;

        // The label row is shown only when the cell has at least one promotion tag; a null or
        // empty list hides it.
        if (cell.getPromotionTags() != null &&
                !cell.getPromotionTags().isEmpty()) {
            labelsView.setVisibility(View.VISIBLE);
            labelsView.setSize(cell.getPromotionSize());
            labelsView.addLabels(cell.getPromotionTags(), titleWidth);
        } else {
            labelsView.setVisibility(View.GONE);
        }

        preText.getLayoutParams().width = titleWidth;
        preText.requestLayout();
    }

    /**
     * get returns null when "text" is absent, so a button without that key throws on getAsString.
     * Empty text returns before touching the view, leaving its old text and listener in place. A
     * missing or empty action leaves the text set but attaches no new listener.
     */
    private void bindButton(JsonObject button, final TextView target) {
        String text = button.get("text").getAsString();
        if (TextUtils.isEmpty(text)) return;
        target.setText(text);
        //加上跳转（每个按钮点击的跳转可能不同）
        JsonObject action = button.getAsJsonObject("action");
        if(action == null || action.size() <= 0){
            return;
        }

        // The ClickEvent is built once per bind and captured by the listener. The row click, by
        // contrast, reads the cell's event at tap time.
        final ClickEvent clickEvent = ClickEventFactory.create(action);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCenter.dispatch(context, clickEvent);
            }
        });

    }

    public static final class ProductItemFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            ProductItemViewHolder vh = new ProductItemViewHolder(context);
            View rootView = vh.createView(parent);
            rootView.setTag(vh);
            return rootView;
        }
    }

}
