/*
 * Fills a row of recommended product cards, each showing an image, title and price. A shopkeeper
 * price and its row of icons replace the normal price only when the user passes the login-type
 * check and that price is positive. Padding depends on the card's position, so the first and last
 * cards get wider outer edges. The tracking page, source item id and page tracking data are fixed
 * at construction and sent with every click event before the item's target is opened through the
 * router.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.TitleTagRenderer;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 商详猜你喜欢
 */

public class GuessYouLikeAdapter extends BaseRecyclerViewAdapter<RecomItemModel> {

    private String trackPage;
    private String fItemId;
    private String pageTrackData;
    /**
     * Set once in the constructor to 100dp in pixels and used as both the width and the height of
     * every image container.
     */
    private int itemWidth = 0;

    public GuessYouLikeAdapter(Context context, List<RecomItemModel> items, String trackPage, String pageTrackData, String fItemId) {
        super(context, items);
        this.trackPage = trackPage;
        this.fItemId = fItemId;
        this.pageTrackData = pageTrackData;
        itemWidth = CommonUtil.dpToPx(context, 100.0F);
    }

    @Override
    public final int getDataViewType(int position) {
        // Only one view type exists, so every card is inflated from the same layout.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_guess_you_like_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final RecomItemModel item = items.get(position);
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleView.setColorText(new TitleTagRenderer(context), null, item.title);
        }
        // Makes the image container square at itemWidth by itemWidth; at a density of 2 that is
        // 200 by 200 pixels.
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        ImageRequest iconRequest = ImageLoader.with(context).load(item.img);
        iconRequest.imageType = 3;
        iconRequest.prepare().into(holder.image);

        // Shopkeeper pricing needs both conditions; a price of 0 or below falls through to the
        // normal price and hides the icon row.
        if (LoginTypeManager.checkBdUser() && item.mShopKeeperPrice > 0) {
            holder.priceView.setPrice(item.mShopKeeperPrice);
            holder.shopkeeperIconsLayout.setVisibility(View.VISIBLE);
            // Old icons are cleared only when there are new ones to add, so an empty or null icon
            // list leaves the row's existing children in place.
            if (item.mShopkeeperIcons != null && item.mShopkeeperIcons.size() > 0) {
                holder.shopkeeperIconsLayout.removeAllViews();
                for (IconPromotion iconPromotion : item.mShopkeeperIcons) {
                    ImageView iv = new ImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Icon sizes are halved before the dp conversion, so an icon width of 60
                    // becomes 30dp.
                    lp.width = CommonUtil.dpToPxAppContext(iconPromotion.mIconWidth / 2f);
                    lp.height = CommonUtil.dpToPxAppContext(iconPromotion.mIconHeight / 2f);
                    // The 4dp right margin spaces icons that sit next to each other in the row.
                    lp.rightMargin = CommonUtil.dpToPxAppContext(4.0F);
                    iv.setLayoutParams(lp);
                    ImageRequest request = ImageLoader.with(context).load(iconPromotion.mIcon);
                    request.imageType = 2;
                    request.into(iv);
                    holder.shopkeeperIconsLayout.addView(iv);
                }
            }
        } else {
            holder.priceView.setPrice(item.price);
            holder.shopkeeperIconsLayout.setVisibility(View.GONE);

        }

        // The first card gets 12dp on its left, the last gets 6dp left and 12dp right, and the
        // rest get 6dp left. With a single item only the first branch runs, so that card has no
        // right padding.
        if (position == 0) {
            holder.itemLayout.setPadding(CommonUtil.dpToPxAppContext(12.0F), 0, 0, 0);
        } else if (position == items.size() - 1) {
            holder.itemLayout.setPadding(CommonUtil.dpToPxAppContext(6.0F), 0, CommonUtil.dpToPxAppContext(12.0F), 0);
        } else {
            holder.itemLayout.setPadding(CommonUtil.dpToPxAppContext(6.0F), 0, 0, 0);
        }

        // The listener captures the item and position from this bind, and both are sent in the
        // click event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/product/detail");
                map.put("item_id", item.iid);
                map.put("f_item_id", fItemId);
                map.put("page_track_data", pageTrackData);
                map.put("item_track_data", item.itemTrackData);
                map.put("position", position);
                map.put("tab", "详情");
                // The page-start event is recorded before navigation, using the page-level values
                // from the constructor together with this item's tracking data.
                AnalyseManager2.getTracker().onPageStartWithParams(trackPage, map);
                Bundle options = new Bundle();
                options.putInt("iid", item.iid);
                // Navigation uses the item's target string, not the router key placed in the
                // tracking map.
                HBRouter.open(context, item.target);
            }
        });

    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    /**
     * Caches the views found in the card layout so binding does not look them up again each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        private SquareImageView image;
        private IconPromotionView promotionView;
        private ColorTextView titleView;
        private PriceTextView priceView;
        private View itemView;
        private LinearLayout itemLayout;
        private LinearLayout shopkeeperIconsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_iv_container);
            promotionView = itemView.findViewById(R.id.icon_promotion_view);
            image = itemView.findViewById(R.id.iv_ptd_image);
            titleView = itemView.findViewById(R.id.tv_best_title);
            priceView = itemView.findViewById(R.id.tv_price);
            itemLayout = itemView.findViewById(R.id.ll_container);
            shopkeeperIconsLayout = itemView.findViewById(R.id.ll_shopkeeper_icon);
            this.itemView = itemView;
        }

    }

}
