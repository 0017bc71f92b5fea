/*
 * Holds the product-recommendation cards shown under the collection list. A RecommendItemView
 * built in code serves as the item view. It also defines the Gson model for a page of
 * recommendations and a click handler. The handler opens either the product's own target or the
 * product-detail route, then logs a click event under the products tab.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessULikeHolder extends RecyclerView.ViewHolder {

    public RecommendItemView recommendView;

    private GuessULikeHolder(RecommendItemView itemView) {
        super(itemView);
        recommendView = itemView;
    }

    /**
     * The item view is created in code rather than inflated, so it gets no layout params from a
     * parent until RecyclerView attaches it.
     */
    public static GuessULikeHolder create(Context context) {
        RecommendItemView recommendView = new RecommendItemView(context);
        return new GuessULikeHolder(recommendView);
    }

    /**
     * Every event is sent as "event_click", with the tab fixed to the products tab and the given
     * event name and item id in the map.
     */
    static void trackClick(String eventName, String itemId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("tab", "商品");
        eventMap.put("e_name", eventName);
        eventMap.put("item_id", itemId);
        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
    }

    /**
     * Gson maps each field from the snake_case key named in its annotation. The track data
     * defaults to an empty string when the key is absent.
     */
    public static final class RecommendPage {
        @SerializedName("recom_title")
        public String recomTitle;
        @SerializedName("recom_items")
        public List<RecommendItemInfo> recomItems;
        @SerializedName("has_more")
        public boolean hasMore;
        @SerializedName("page_num")
        public int pageNum;
        @SerializedName("is_success")
        public boolean success;
        @SerializedName("page_track_data")
        private String pageTrackData = "";
    }

    public static final class RecommendProductClickListener implements RecommendItemView.OnProductClickListener {
        private GuessULikeHolder holder;
        private RecommendItemInfo item;

        public RecommendProductClickListener(GuessULikeHolder holder, RecommendItemInfo recommendItemInfo) {
            this.holder = holder;
            this.item = recommendItemInfo;
        }

        @Override
        public final void onProductClick(RecommendItemInfo recommendItemInfo) {
            // A null item is ignored, so neither navigation nor tracking happens.
            if (recommendItemInfo == null) {
                return;
            }
            // When the clicked item has no target, the detail URL is built from the iid of the
            // item given at construction, not from the clicked item.
            if (TextUtils.isEmpty(recommendItemInfo.mTarget)) {
                HBRouter.open(MinebexApp.getApplication(), BeidianUtils.toRouterUrl("obm/product/detail") + "?iid=" + this.item.mIid);
            } else {
                HBRouter.open(MinebexApp.getApplication(), recommendItemInfo.mTarget);
            }
            // The tracked id comes from the clicked item. Concatenating with an empty string turns
            // the iid into a String whatever its type.
            GuessULikeHolder.trackClick("APP收藏_商品列表_点击猜你喜欢", "" + recommendItemInfo.mIid);
        }
    }
}
