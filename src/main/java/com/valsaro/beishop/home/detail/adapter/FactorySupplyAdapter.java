/*
 * Binds recommended product models into cards with a title, image, price, growth text and an
 * optional shopkeeper tag icon. Each bind also sets edge padding by position and a click handler.
 * That handler sends a click event with page, item and parent ids, then opens the model's target
 * through the router. The price shown depends on the login type and on the shopkeeper price.
 * typeTag affects both the event and the title's line limit.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TitleTagRenderer;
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

public class FactorySupplyAdapter extends BaseRecyclerViewAdapter<RecomItemModel> {

    /**
     * Sent with each click event as page_track_data.
     */
    String pageTrackData;
    /**
     * Sent with each click event as f_item_id.
     */
    String parentItemId;
    /**
     * Added to click events as type when non-empty; the value "vip" also limits title lines.
     */
    String typeTag;

    public FactorySupplyAdapter(Context context, List<RecomItemModel> data,
                                String pageTrackData, String parentItemId, String typeTag) {
        super(context, data);
        this.pageTrackData = pageTrackData;
        this.parentItemId = parentItemId;
        this.typeTag = typeTag;
    }

    /**
     * A single view type serves every item.
     */
    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public final int getDataCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pdtdetail_factory_supply_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final RecomItemModel model = items.get(position);

        // Titles go through TitleTagRenderer; nothing is set when the title is empty.
        if (!TextUtils.isEmpty(model.title)) {
            holder.titleView.setColorText(new TitleTagRenderer(context), null, model.title);
        }
        ImageRequest imageRequest = ImageLoader.with(context).load(model.img);
        imageRequest.imageType = 3;
        imageRequest.centerCrop().into(holder.image);
        // Provisional price; it is set again below after the login-type check.
        holder.priceView.setPrice(model.price);
        // Edge padding: the first item gets 12dp left, the last 6dp left and 12dp right, the rest
        // 6dp left. In a one-item list position 0 is also last but takes the first branch, so it
        // gets no right padding.
        if (position == 0) {
            holder.infoLayout.setPadding(CommonUtil.dpToPxAppContext(12), 0, 0, 0);                              // padding left 12dp
        } else if (position == (items.size() - 1)) {
            holder.infoLayout.setPadding(CommonUtil.dpToPxAppContext(6), 0, CommonUtil.dpToPxAppContext(12), 0); // padding right 12dp
        } else {
            holder.infoLayout.setPadding(CommonUtil.dpToPxAppContext(6), 0, 0, 0);                               // padding left 6dp
        }
        final FactorySupplyAdapter adapter=this;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map is built on each tap, so it carries the bound position and the adapter
                // fields current at that moment.
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/product/detail");
                map.put("e_name", "商详_猜你喜欢_指定频道推荐商品点击");

                map.put("item_id", model.iid);
                map.put("page_track_data", adapter.pageTrackData);
                map.put("item_track_data", model.itemTrackData);
                map.put("f_item_id", adapter.parentItemId);
                map.put("postion", String.valueOf(position));
                if (!TextUtils.isEmpty(adapter.typeTag)) {
                    map.put("type", adapter.typeTag);
                }
                AnalyseManager2.getTracker().onEventWithParams("event_click", map);
                Bundle bundle = new Bundle();
                bundle.putInt("iid", model.iid);
                // Navigation uses model.target; the router is opened with the adapter's context.
                HBRouter.open(adapter.context, model.target);
            }
        });

        // The shopkeeper price is shown only to users checkBdUser accepts and only when above 0; a
        // shopkeeper price of 0 falls back to the regular price.
        if (LoginTypeManager.checkBdUser() && model.mShopKeeperPrice > 0) {
            holder.priceView.setPrice(model.mShopKeeperPrice);

        } else {
            holder.priceView.setPrice(model.price);
        }
        // Empty growth text hides its view.
        if (!TextUtils.isEmpty(model.mGrowValue)) {
            holder.growText.setText(model.mGrowValue);
        } else {
            holder.growText.setVisibility(View.GONE);
        }

        if ("vip".equals(typeTag)) {
            // In vip mode the title gets 1 line for isPlainUserLegacy users and 2 for everyone
            // else.
            holder.titleView.setMaxLines(LoginTypeManager.isPlainUserLegacy() ? 1 : 2);
        }

        ImageView tagView = holder.tagImage;
        List<IconPromotion> promotions = model.mShopkeeperIcons;
        // Only the first icon is used, and only when it is non-null; otherwise the tag view is
        // hidden.
        if (promotions != null && !promotions.isEmpty() && promotions.get(0) != null) {
            IconPromotion promotion = promotions.get(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
            // Icon dimensions are halved and read as dp, so a 60 by 30 icon becomes 30dp by 15dp.
            layoutParams.width = CommonUtil.dpToPxAppContext(promotion.mIconWidth / 2f);
            layoutParams.height = CommonUtil.dpToPxAppContext(promotion.mIconHeight / 2f);
            ImageRequest promotionImage = ImageLoader.with(context);
            promotionImage.imageType = 2;
            promotionImage.load(promotion.mIcon).into(tagView);
            tagView.setLayoutParams(layoutParams);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the card's views, looked up once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private FactorySupplyAdapter adapter;
        private RelativeLayout imageContainer;
        private IconPromotionView promotionView;
        private SquareImageView image;
        private ColorTextView titleView;
        private PriceTextView priceView;
        private LinearLayout infoLayout;
        private TextView growText;
        private View rootView;
        private ImageView tagImage;

        public ViewHolder(View itemView) {
            super(itemView);
            adapter=FactorySupplyAdapter.this;
            imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_iv_container);
            promotionView = (IconPromotionView) itemView.findViewById(R.id.icon_promotion_view);
            image = (SquareImageView) itemView.findViewById(R.id.iv_ptd_image);
            titleView = (ColorTextView) itemView.findViewById(R.id.tv_best_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            growText = (TextView) itemView.findViewById(R.id.tv_grow);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            rootView=itemView;
        }
    }
}
