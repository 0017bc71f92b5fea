/*
 * Binds a two-column grid of products offered to help fill an order, with an add-to-cart button on
 * each cell. Each cell has a square image, title and price, plus an optional tip label, original
 * price, commission and sold-out mark. onBindDataViewHolder decides which of these fields are
 * visible from the model and from the user type that LoginTypeManager reports. Tapping the add
 * button records an event and asks UriRouter for a SkuRouter; once a sku and a count are chosen,
 * an add-cart action is routed and its JSON reply updates the tip label and the model. Tapping the
 * cell opens the product detail route, and the public mode field changes only the add-button event
 * name.
 */
package com.valsaro.minebex.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.cart.callback.CartCompleteCallback;
import com.valsaro.minebex.cart.model.CartPromotionPdtModel;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CartPromotionSaleAdapter extends PageRecyclerViewAdapter<CartPromotionPdtModel> {

  private static final int itemSpacing = CommonUtil.dpToPxAppContext(4f);
  /**
   * Half the screen width after one gap, computed once when the class is initialized; a 1080 px
   * screen and a 12 px gap give (1080 - 12) / 2 = 534 px per cell.
   */
  private static final int itemWidth = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - itemSpacing) / 2;

  /**
   * Set by the caller: 2 selects the product-detail event name for add-button taps, and any other
   * value, including the default 0, selects the cart one.
   */
  public int mode;

  public CartPromotionSaleAdapter(Context context, List<CartPromotionPdtModel> items) {
    super(context, items);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
    return new PromotionItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_cart_promotion_list_item_double, parent, false));
  }

  @Override
  public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (!(holder instanceof PromotionItemHolder)) {
      return;
    }

    final PromotionItemHolder itemHolder = (PromotionItemHolder) holder;
    final CartPromotionPdtModel model = items.get(position);
    if (model == null) {
      return;
    }

    // 处理图片
    ImageRequest builder = ImageLoader.with(context).load(model.mImg).prepare();
    builder.priority = 3;
    builder.into(itemHolder.image);
    // The image becomes a square as wide as one column.
    ViewGroup.LayoutParams params = itemHolder.image.getLayoutParams();
    params.width = itemWidth;
    params.height = itemWidth;

    // mCartFlag is also written after a successful add below, so when this item is bound again its
    // tip label is shown again.
    if (!TextUtils.isEmpty(model.mCartFlag)) {
      itemHolder.imgTips.setVisibility(View.VISIBLE);
      itemHolder.imgTips.setText(model.mCartFlag);
    } else {
      itemHolder.imgTips.setVisibility(View.GONE);
    }

    // 设置标题，价格
    itemHolder.title.setText(model.mTitle);
    itemHolder.price.setPrice(model.mPrice);
    // The original price is shown only for plain users and only when it is positive; otherwise it
    // is hidden, so a reused cell does not keep an old value.
    if (LoginTypeManager.isPlainUserLegacy() && model.mOriginPrice > 0) {
      itemHolder.originPrice.setVisibility(View.VISIBLE);
      itemHolder.originPrice.setOrigiPrice(model.mOriginPrice);
    } else {
      itemHolder.originPrice.setVisibility(View.GONE);
    }
    // Commission appears only when isBdUser is true and the model carries commission info; the
    // value is formatted by BeidianUtils.concatPrice with an empty first argument.
    if (LoginTypeManager.isBdUser() && model.mCommissionInfo != null) {
      itemHolder.commissionDesc.setVisibility(View.VISIBLE);
      itemHolder.commissionValue.setVisibility(View.VISIBLE);
      itemHolder.commissionDesc.setText(model.mCommissionInfo.mDesc);
      itemHolder.commissionValue.setText(BeidianUtils.concatPrice("", model.mCommissionInfo.mValue));
    } else {
      itemHolder.commissionDesc.setVisibility(View.GONE);
      itemHolder.commissionValue.setVisibility(View.GONE);
    }
    // A stock of 0 or less shows the sold-out mark.
    itemHolder.saleOutView.setVisibility(model.mStock > 0 ? View.GONE : View.VISIBLE);
    itemHolder.addCartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // tracker点击
        Map<String, Object> knightMap = new HashMap<>();
        // The event is recorded before the null check, so every tap is tracked even when nothing
        // else follows.
        knightMap.put("router", "bd/trade/gather_order");
        knightMap.put("iids", model.mIId);
        String pageName = mode == 2 ? "商详凑单页>加购" : "购物车凑单页>加购";
        PageTracker.getInstance().trackPageEvent(null, pageName, knightMap);

        if (itemHolder == null || model == null) {
          return;
        }
        final int iid = model.mIId;
        // The result of routeFirst is cast to SkuRouter; when it is null, the tap ends here after
        // the tracking event.
        SkuRouter skuRouter = (SkuRouter) UriRouter.routeFirst(SkuRouter.SkuUrlBuilder.buildSkuUrl(iid, 0, 1, 1, true, false));
        if (skuRouter != null) {
          skuRouter.setSelectionListener(new SkuRouter.SkuSelectionListener() {
            @Override
            public void onRangeChanged(int sku_id, int selectedNumber) {
              // Locale.CHINA fixes how the three numbers are formatted; sku 55, count 2 and iid 9
              // give "...?skuId=55&num=2&iid=9&".
              String uri = String.format(Locale.CHINA, "beibeiaction://minebex/request_add_cart?skuId=%d&num=%d&iid=%d&", sku_id, selectedNumber, iid);
              UriRouter.route(uri, new ActionCallback() {
                @Override
                public void onSuccess(Object response) {
                  // Only a String reply is handled. It is parsed into CommonData, and a null parse
                  // result is ignored.
                  if (response == null || !(response instanceof String)) {
                    return;
                  }

                  CommonData result = GsonUtils.fromJson((String) response, CommonData.class);
                  if (result == null) {
                    return;
                  }
                  // On success, the tip label and model.mCartFlag take the same resource string,
                  // which keeps the view and the data in step.
                  if (result.success) {
                    com.dovar.dtoast.c.a(context, "加入购物车成功");
                    if (itemHolder != null && model != null) {
                      String cartFlag = context.getResources().getString(R.string.trade_cart_promotion_add_cart);
                      itemHolder.imgTips.setVisibility(View.VISIBLE);
                      itemHolder.imgTips.setText(cartFlag);
                      model.mCartFlag = cartFlag;
                    }
                    // A hosting context that implements CartCompleteCallback then gets
                    // onComplete2.
                    if (context instanceof CartCompleteCallback) {
                      ((CartCompleteCallback) context).onComplete2();
                    }
                  } else {
                    // On failure, the server's message goes to the same call that received the
                    // success text.
                    com.dovar.dtoast.c.a(context, result.message);
                  }
                }

                // Errors and completion trigger nothing; only onSuccess changes any state.
                @Override
                public void onError() {

                }

                @Override
                public void onComplete() {

                }
              });
            }

            @Override
            public void onValueChanged(String text) {
              // Text reported by the sku selector is passed straight to that same call.
              com.dovar.dtoast.c.a(context, text);
            }
          });
        }
      }
    });
    // A tap on the cell opens the detail route with iid as a query parameter. It is always tracked
    // under the cart page name, whatever mode holds.
    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String exploreUrl = BeidianUtils.toRouterUrl("bd/product/detail");
        String url = String.format("%s?iid=%d", exploreUrl, model.mIId);
        HBRouter.open(MinebexApp.getApplication(), url);
        // tracker点击
        Map<String, Object> knightMap = new HashMap<>();
        knightMap.put("router", "bd/trade/gather_order");
        knightMap.put("iids", model.mIId);
        PageTracker.getInstance().trackPageEvent(null, "购物车凑单页>商品点击", knightMap);
      }
    });

  }

  /**
   * Caches the cell's views. imgTips is package-visible while the others are private, though the
   * outer adapter can reach all of them.
   */
  static final class PromotionItemHolder extends RecyclerView.ViewHolder {
    private ImageView image;
    private TextView title;
    private PriceTextView price;
    private PriceTextView originPrice;
    private TextView commissionDesc;
    private TextView commissionValue;
    TextView imgTips;
    private View addCartButton;
    private View saleOutView;
    /**
     * Holds the same root view as the inherited itemView.
     */
    private View itemView;

    public PromotionItemHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      image = (ImageView)itemView.findViewById(R.id.iv_product_img);
      title = (TextView)itemView.findViewById(R.id.tv_title);
      price = (PriceTextView)itemView.findViewById(R.id.tv_price);
      originPrice = (PriceTextView)itemView.findViewById(R.id.tv_origin_price);
      commissionDesc = itemView.findViewById(R.id.tv_commission_desc);
      commissionValue = itemView.findViewById(R.id.tv_commission_value);
      imgTips = itemView.findViewById(R.id.tv_img_tips);
      addCartButton = itemView.findViewById(R.id.iv_add_cart);
      saleOutView = itemView.findViewById(R.id.iv_sale_out);
    }
  }
}
