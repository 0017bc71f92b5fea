/*
 * Binds a product row of the home list and handles its clicks. The constructor looks up the row's
 * views once, and the public listeners and static helpers then work on them. The item and shelf
 * listeners read a HomeProductModel from the clicked view's tag and the row's data position from
 * tag_first, so whoever attaches them must set both tags. The share and restock listeners instead
 * take the model when they are built. A tap either tracks the event and opens a product page,
 * toggles the shelf state through a request, passes the product to the adapter's share callback,
 * or asks for a restock.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;

import java.util.List;

public class PdtNormalSellerViewHolder extends ViewHolder {

    public SquareImageView image;
    public TextView titleText;
    public ImageView saleOutImage;
    public TextView saleCountText;
    public TextView earnText;
    public TextView earnValueText;
    public TextView priceText;
    public ImageView promotionImage;

    private TextView shareText;
    public TextView shelfOperateText;
    private TextView sellOutText;
    public View shareContainer;
    public View shelfContainer;
    public View sellOutContainer;
    public View dateHeadContainer;
    public View dateHeadDivider;
    public TextView dateHeadText;
    /**
     * Used by the item, shelf and share listeners for event tracking, and after a shelf toggle for
     * the header check and the row refresh.
     */
    public HomeListAdapter adapter;

    /**
     * Resolves every child view once so that binding and click handling can reuse it; an id
     * missing from the inflated layout leaves its field null.
     */
    public PdtNormalSellerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        image = (SquareImageView) itemView.findViewById(R.id.iv_image);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        saleCountText = (TextView) itemView.findViewById(R.id.tv_sale_count);
        earnText = (TextView) itemView.findViewById(R.id.tv_earn);
        earnValueText = (TextView) itemView.findViewById(R.id.tv_earn_value);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
        shareText = (TextView) itemView.findViewById(R.id.tv_share);
        shelfOperateText = (TextView) itemView.findViewById(R.id.tv_shelf_operate);
        sellOutText = (TextView) itemView.findViewById(R.id.tv_sell_out);
        shareContainer = itemView.findViewById(R.id.container_btn_share);
        shelfContainer = itemView.findViewById(R.id.container_btn_shelf);
        sellOutContainer = itemView.findViewById(R.id.container_btn_sell_out);
        dateHeadContainer = itemView.findViewById(R.id.container_date_head);
        dateHeadDivider = itemView.findViewById(R.id.v_date_head_divider);
        dateHeadText = (TextView) itemView.findViewById(R.id.tv_date_head);
    }

    /**
     * Shows the first promotion's icon at half its given width and height, read as dp, so
     * mIconWidth 60 and mIconHeight 40 give a 30 by 20 dp icon. A null or empty list hides the
     * icon with GONE so it takes no space. The new RelativeLayout.LayoutParams replace any earlier
     * ones, so the icon is expected to sit in a RelativeLayout, and margins or rules set in XML
     * are dropped.
     */
    public static void bindPromotionIcon(List<IconPromotion> promotions, ImageView icon) {
        boolean hasIcon = promotions != null && !promotions.isEmpty();
        if (hasIcon) {
            icon.setVisibility(View.VISIBLE);
            IconPromotion promote = promotions.get(0);
            icon.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.dpToPxAppContext(promote.mIconWidth / 2f), CommonUtil.dpToPxAppContext(promote.mIconHeight / 2f)));
            ImageLoader.with(MinebexApp.getApplication())
                    .load(promote.mIcon)
                    .into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定点击事件
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeProductModel module = (HomeProductModel) v.getTag();
            // The position stays -1 when tag_first is missing or is not an Integer, and that -1 is
            // what gets tracked.
            int position = -1;
            if (v.getTag(R.id.tag_first) instanceof Integer) {
                position = (Integer) v.getTag(R.id.tag_first);
            }
            adapter.trackEventWithPosition("obm/mart/home", "首页商品点击", module.mIId, position);

            // A non-empty jump target goes to UrlRouter first; an empty one skips routing through
            // the short-circuit. A true result means the target was opened, so the default detail
            // page is not.
            boolean isOuterUrl = !TextUtils.isEmpty(module.mJumpTarget)
                    && UrlRouter.tryOpenUrlWithBundle(MinebexApp.getApplication(), module.mJumpTarget, null);

            if (isOuterUrl) {
                return;
            }

            // As a fallback, opens the detail route with the item id, seller count and stock text
            // as query values, e.g. iid 123 gives
            // ...?iid=123&seller_count=<count>&stock_text=<desc>; %d needs mIId to be an integer
            // type.
            HBRouter.open(MinebexApp.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s",
                    BeidianUtils.toRouterUrl("obm/product/detail"), module.mIId, module.mSellerCount, module.mStockDesc));
        }
    };

    /**
     * Styles the shelf button from a state value. 1 gives the red background, accent text and 已上架
     * with 4 dp side padding. 0 gives the black style and 上架 with 10 dp padding. Any other value
     * keeps the same black style and text but with the default 4 dp padding.
     */
    public static void styleShelfButton(TextView tvShelfOperate, int onShelfType) {
        int bgRes = R.drawable.shape_btn_black_radius;
        int textColorRes = R.color.text_main_00;
        int paddingValue = CommonUtil.dpToPxAppContext(4f);
        String operateDesc = "上架";
        // 上架状态：0.下架 1.上架
        switch (onShelfType) {
            case 0:
                bgRes = R.drawable.shape_btn_black_radius;
                textColorRes = R.color.text_main_00;
                paddingValue = CommonUtil.dpToPxAppContext(10f);
                break;
            case 1:
                bgRes = R.drawable.shape_btn_red_radius;
                textColorRes = R.color.colorAccent;
                paddingValue = CommonUtil.dpToPxAppContext(4f);
                operateDesc = "已上架";
                break;
        }
        tvShelfOperate.setTextColor(MinebexApp.getApplication().getResources().getColor(textColorRes));
        tvShelfOperate.setBackgroundResource(bgRes);
        tvShelfOperate.setText(operateDesc);
        tvShelfOperate.setPadding(paddingValue, 0, paddingValue, 0);
    }

    /**
     * The last shelf request sent from this holder. It is kept so that a tap while it is still
     * unfinished is ignored, and two toggles cannot overlap on this holder.
     */
    ProductAddRemoveRequest addRemoveRequest;

    /**
     * 上架/下架点击事件
     */
    public View.OnClickListener shelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (addRemoveRequest != null && !addRemoveRequest.isFinish()) {
                return;
            }

            final HomeProductModel module = (HomeProductModel) v.getTag();
            // tag_first must hold an Integer here; unlike the item click listener there is no -1
            // fallback, so a missing tag fails on unboxing.
            final int postion = (int) v.getTag(R.id.tag_first);
            addRemoveRequest = new ProductAddRemoveRequest();
            // Operation 2 is sent when the product is on shelf (1) and 1 otherwise, so a state of
            // 0 or any other value asks to put it on shelf.
            int operation = module.mOnShelf == 1 ? 2 : 1;
            addRemoveRequest.setOperation(operation)
                    .setIid(module.mIId)
                    .setRequestListener(new ResultCallback<CommonData>() {
                        @Override
                        public void onSuccess(CommonData data) {
                            // A response with success false leaves the model unchanged and only
                            // shows the server message.
                            if (!data.success) {
                                ToastUtils.showToast(data.message);
                                return;
                            }
                            // The local state flips only after the server confirms, and the
                            // tracked event name matches the new state.
                            if (module.mOnShelf == 1) {
                                module.mOnShelf = 0;
                                adapter.trackEventWithPosition("obm/mart/home", "下架", module.mIId, postion);
                            } else {
                                module.mOnShelf = 1;
                                adapter.trackEventWithPosition("obm/mart/home", "上架", module.mIId, postion);
                            }
                            // Adapter positions count the header row, so data position 3 becomes
                            // item 4 when a header exists; the row is then rebound with the
                            // flipped mOnShelf.
                            adapter.notifyItemChanged(postion + (adapter.hasHeader() ? 1 : 0));
                            ToastUtils.showToast(data.message);
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // addRemoveRequest already points at this request, so later taps are ignored until its
            // isFinish reports true.
            ApiBlockChecker.checkBlocked(addRemoveRequest);
        }
    };

    /**
     * 分享按钮点击事件
     */
    public static final class ShareClickListener implements View.OnClickListener {

      private PdtNormalSellerViewHolder holder;

      private HomeProductModel model;

      /**
       * The data position captured when the listener was built, reported with the share event.
       */
      private int position;

      public  ShareClickListener(PdtNormalSellerViewHolder  holder, HomeProductModel model, int position) {
        this.holder =  holder;
        this.model =  model;
        this.position =  position;
      }
        @Override
        public final void onClick(View v) {
            // With no adapter or no share callback the tap does nothing, not even tracking; the
            // model goes to the callback before the event is tracked.
            if (holder.adapter != null && holder.adapter.sectionCallback != null) {
                holder.adapter.sectionCallback.onResult(model);
                holder.adapter.trackEventWithPosition("obm/mart/home", "分享", model.mIId, position);
            }
        }
    }

    /**
     * Asks for a restock of the product it was built with. On success it shows the server message
     * and replaces the sale count text.
     */
    public static final class ReplenishClickListener implements View.OnClickListener {

      private PdtNormalSellerViewHolder holder;

      private HomeProductModel model;

      public  ReplenishClickListener(PdtNormalSellerViewHolder  holder, HomeProductModel model) {
        this.holder =  holder;
        this.model =  model;
      }
    /**
         * 绑定补货点击事件
         */
        @Override
        public final void onClick(View v) {
            // A fresh request is built on every tap and names both the product id and the item id.
            ProductReplenishRequest productReplenishRequest = new ProductReplenishRequest();
            productReplenishRequest.setProductId(model.mProductId).setIid(model.mIId)
                    .setRequestListener(new ResultCallback<ReplenishResult>() {
                        @Override
                        public void onSuccess(ReplenishResult result) {
                            // A null result is ignored; the message and the restock text are each
                            // applied only when non-empty, independently of each other.
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.message)) {
                                    ToastUtils.showToast(result.message);
                                }
                                if (result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                                    // The text is written into the model as well as the view, so
                                    // the model holds the same value the row now shows.
                                    model.mSellerCount = result.mReplenishInfo.mReplenishDesc;
                                    holder.saleCountText.setText(result.mReplenishInfo.mReplenishDesc);
                                }

                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            NetClient.enqueue2(productReplenishRequest);
        }
    }
}
