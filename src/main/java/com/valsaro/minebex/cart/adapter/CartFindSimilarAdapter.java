/*
 * Binds a two-column grid of recommended products, each cell showing a square image, a title, the
 * current and original price, and a sold-out mark when stock is not positive.
 * onCreateDataViewHolder inflates one layout and wraps it in SimilarItemHolder, which looks up the
 * child views once. onBindDataViewHolder then fills those views from the RecomItemModel at that
 * position. It also attaches a click listener that opens the product detail route and records a
 * tracking event. Every cell shares one width through two static constants.
 */
package com.valsaro.minebex.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFindSimilarAdapter extends PageRecyclerViewAdapter<RecomItemModel> {

  private static final int itemSpacing = CommonUtil.dpToPxAppContext(4f);
  /**
   * Half the screen width after one gap, computed once when the class is initialized; a 1080 px
   * screen and a 12 px gap give (1080 - 12) / 2 = 534 px per cell.
   */
  private static final int itemWidth = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - itemSpacing) / 2;

  public CartFindSimilarAdapter(Context context, List<RecomItemModel> items) {
    super(context, items);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
    return new SimilarItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_cart_find_similar_list_item_double, parent, false));
  }

  @Override
  public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A holder of any other type is skipped, so the cast below cannot fail.
    if (!(holder instanceof SimilarItemHolder)) {
      return;
    }

    final SimilarItemHolder itemHolder = (SimilarItemHolder) holder;
    final RecomItemModel model = items.get(position);
    // A null entry is skipped without binding anything.
    if (model == null) {
      return;
    }

    // 处理图片
    ImageRequest builder = ImageLoader.with(context).load(model.img).prepare();
    builder.priority = 3;
    builder.into(itemHolder.image);
    // Width and height both become itemWidth, so the image is a square that fills one column.
    ViewGroup.LayoutParams params = itemHolder.image.getLayoutParams();
    params.width = itemWidth;
    params.height = itemWidth;

    // 设置标题，价格
    itemHolder.title.setText(model.title);
    itemHolder.price.setPrice(model.price);
    itemHolder.originPrice.setOrigiPrice(model.originPrice);
    // Stock has to go through Integer.valueOf; if that throws, for example on null or on "abc",
    // stock stays 0 and the item is shown as sold out.
    int stock = 0;
    try {
      stock = Integer.valueOf(model.stock);
    } catch (Exception e) {
    }
    itemHolder.saleOutView.setVisibility(stock > 0 ? View.GONE : View.VISIBLE);
    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String exploreUrl = BeidianUtils.toRouterUrl("obm/product/detail");
        // The item id is appended as the iid query parameter, and %d needs an integral value; iid
        // 123 gives "...?iid=123".
        String url = String.format("%s?iid=%d", exploreUrl, model.iid);
        HBRouter.open(MinebexApp.getApplication(), url);
        // tracker点击
        Map<String, Object> map = new HashMap<>();
        // The event carries the source route and the clicked item id. A new listener is built on
        // every bind, so it always refers to the model now at this position.
        map.put("router", "bd/trade/similar_products");
        map.put("iids", model.iid);
        PageTracker.getInstance().trackPageEvent(null, "购物车找相似>商品点击", map);
      }
    });

  }

  /**
   * Caches the child views of one grid cell so that binding does not search the layout again; the
   * casts rely on each id in the layout being of that view type.
   */
  static final class SimilarItemHolder extends RecyclerView.ViewHolder {
    private ImageView image;
    private TextView title;
    private PriceTextView price;
    private PriceTextView originPrice;
    private View saleOutView;
    /**
     * Holds the same root view as the inherited itemView; the whole-cell click listener is
     * attached to it.
     */
    private View itemView;

    public SimilarItemHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      image = (ImageView)itemView.findViewById(R.id.iv_product_img);
      title = (TextView)itemView.findViewById(R.id.tv_title);
      price = (PriceTextView)itemView.findViewById(R.id.tv_price);
      originPrice = (PriceTextView)itemView.findViewById(R.id.tv_origin_price);
      saleOutView = itemView.findViewById(R.id.iv_sale_out);
    }
  }
}
