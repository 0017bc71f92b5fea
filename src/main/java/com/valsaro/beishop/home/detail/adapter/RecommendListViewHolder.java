/*
 * Binds a recommended product into a RecommendItemView and handles its product click. Each bind
 * installs a new listener carrying that row's position and page track data. On click, the listener
 * opens the product's target and reports an event_click whose map merges the current page info
 * with the item id, position and both tracking strings.
 */
package com.valsaro.beishop.home.detail.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐商品ViewHolder
 */

public class RecommendListViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same view passed to the constructor, kept with its concrete type so setData and the
     * click setter can be called.
     */
    RecommendItemView recommendItem;

    public RecommendListViewHolder(RecommendItemView itemView) {
        super(itemView);
        recommendItem = itemView;

    }

    /**
     * position is the index among the recommended rows, reported with the page track data on a
     * click.
     */
    public void bindData(RecommendItemInfo info, int position, String pageTrackData) {
        // Data is set before the listener is replaced, and each bind swaps in a listener carrying
        // the new position.
        recommendItem.setData(info);
        recommendItem.setOnProductClickListener(new ProductClickListener(this, position, pageTrackData));
    }

    /**
     * Static nested class: it holds only what it is given, not an implicit outer instance.
     */
    static final class ProductClickListener implements RecommendItemView.OnProductClickListener {
        private String pageTrackData;

        private int position;

        private RecommendListViewHolder holder;

        ProductClickListener(RecommendListViewHolder holder, int position,
                             String pageTrackData) {
            this.position = position;
            this.pageTrackData = pageTrackData;
            this.holder = holder;
        }

        @Override
        public final void onProductClick(RecommendItemInfo info) {
            // A null item opens nothing and logs nothing.
            if (info == null) {
                return;
            }
            // Uses the application context, so routing does not depend on an activity being held.
            UrlRouter.open(MinebexApp.getApplication(), info.mTarget, null);
            Map<String, Object> map = new HashMap();
            // Page info goes into the map first, so the keys put below override any same-named
            // page keys.
            PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
            if (pageInfo != null) {
                map.putAll(pageInfo.toMap());
            }
            map.put("e_name", "商详_大家都在买_商品点击");
            map.put("item_id", info.mIid);
            map.put("position", Integer.valueOf(this.position));
            map.put("page_track_data", this.pageTrackData);
            map.put("item_track_data", info.mItemTrackData);

            // The merged map is sent as an event_click event.
            AnalyseManager2.getTracker().onEventWithParams("event_click", map);
        }
    }
}
