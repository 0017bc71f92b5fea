/*
 * Shows recommended products two per row, each row built from one RecommendWrapper with a left and
 * a right item. addItem replaces the rows and the header data, while addItemNonNull only appends
 * rows. getView reuses or inflates a RecommendViewHolder and shows the titled header on row 0
 * only. A product click records a tracking event, then opens either the item's own target or the
 * product detail route through HBRouter.
 */
package com.valsaro.minebex.recommend.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.recommend.adapter2.ItemAppender;
import com.valsaro.minebex.recommend.holder.RecommendViewHolder;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

import java.util.HashMap;
import java.util.Map;

public final class RecommendAdapter extends ItemAppender<RecommendData> {
    private Activity activity;
    /**
     * The adapter keeps this one instance. Its wrappers list is cleared and refilled, never
     * replaced, so getCount, getItem and getView always read the same list.
     */
    private RecommendData recommendData = new RecommendData();
    /**
     * Only the "tab" key is read, and it is copied into each click event.
     */
    private Map extras;
    /** Supplies each clicked item's page_track_data; none is set by default. */
    public TrackDataProvider trackDataProvider;

    public RecommendAdapter(Activity activity) {
        this(activity, null);
    }

    public RecommendAdapter(Activity activity, Map extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public final void addItem(RecommendData data) {
        // Clearing first makes each call replace all rows. data and data.wrappers must be
        // non-null.
        recommendData.wrappers.clear();
        recommendData.title = data.title;
        recommendData.recomId = data.recomId;
        recommendData.wrappers.addAll(data.wrappers);
    }

    @Override
    public final void addItemNonNull(RecommendData addItem) {
        // Null or empty input leaves the list unchanged. title and recomId are never updated here.
        if (addItem != null && addItem.wrappers != null && addItem.wrappers.size() > 0)
            recommendData.wrappers.addAll(addItem.wrappers);
    }

    @Override
    public final int getCount() {
        return recommendData.wrappers.size();
    }

    @Override
    public final Object getItem(int position) {
        return recommendData.wrappers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder = null;
        // A view without a holder tag cannot be reused, so a fresh layout is inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cart_recommend_list_item, parent, false);
            holder = new RecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // Views are recycled, so every row other than 0 must hide the header explicitly. An empty
        // title leaves titleView as it was.
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(recommendData.title)) {
                holder.titleView.setTitle(recommendData.title);
            }
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        // Both cells of a row are bound from the same wrapper and given the row position. The
        // tracked position comes from info.position instead.
        RecommendData.RecommendWrapper wrapper = recommendData.wrappers.get(position);
        holder.leftItemView.setData(wrapper.left);
        holder.leftItemView.setOnProductClickListener(new ItemClickListener(position));
        holder.rightItemView.setData(wrapper.right);
        holder.rightItemView.setOnProductClickListener(new ItemClickListener(position));
        return convertView;
    }

    final class ItemClickListener implements RecommendItemView.OnProductClickListener {
        /**
         * Fields are read through the outer adapter at click time, so the event uses the current
         * recomId, provider and extras.
         */
        private RecommendAdapter adapter = RecommendAdapter.this;
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onProductClick(RecommendItemInfo info) {
            // Clicks on "c2c" items do nothing: there is no tracking and no navigation.
            if (TextUtils.equals("c2c", info.mEventType)) {
                return;
            }
            // 推荐埋点
            Map<String, Object> maps = new HashMap<>();
            maps.put("item_id", info.mIid);
            maps.put("recom_id", adapter.recommendData.recomId);
            maps.put("position", info.position);
            maps.put("isPrivilege", info.is_clud_card_new_member? 1 : 0);
            // Sent as null when no TrackDataProvider is set.
            maps.put("page_track_data", adapter.trackDataProvider != null ? adapter.trackDataProvider.getTrackData(info) : null);
            maps.put("item_track_data", info.analyseIdTrackData());

            if (adapter.extras != null && adapter.extras.get("tab") != null) {
                maps.put("tab", adapter.extras.get("tab"));
            }
            PageTracker.getInstance().trackPageEvent(null, "推荐商品_点击", maps);

            // A non-empty mTarget is opened as given. Otherwise the detail route gets iid as a
            // string (mIid 123 gives "123") along with pintuan_type.
            if (!TextUtils.isEmpty(info.mTarget)) {
                HBRouter.open(activity, info.mTarget);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("iid", Integer.toString(info.mIid));
                bundle.putString("pintuan_type", info.mPintuanType);
                HBRouter.open(activity, "minebex://" + MinebexConfig.PRODUCT_DETAIL, bundle);
            }
        }
    }

    /**
     * Called once for each tracked click, with the clicked item.
     */
    public interface TrackDataProvider {
        Object getTrackData(RecommendItemInfo info);
    }
}
