/*
 * Backs each sub-category grid inside a first-level search category row. It binds a title and an
 * image for each CategoryAds item. On tap it records page analytics, records an ad click for items
 * with a nonzero rid, and then routes to the item's target. SearchClassifyAdapter creates one per
 * row view, fills tab, tabName and viewMode before the grid draws, and swaps the list in place
 * through replaceItems.
 */
package com.valsaro.beishop.home.search.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.CategoryAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一级分类子分类
 */
public final class SearchCategoryAdapter extends BaseListAdapter<CategoryAds> {

    /**
     * Layout style copied from the parent block's mBlockType; 1 selects the round image with a
     * placeholder, and any other value selects the plain image.
     */
    int viewMode;
    /**
     * 所在tab，打标用
     */
    String tab;

    /**
     * 当前一级分类名，打标用
     */
    String tabName;

    /**
     * Package-private, so it is built only from this package, as the classify adapter does for
     * each row's grid.
     */
    SearchCategoryAdapter(Activity activity) {
        super(activity);
    }

    final class CategoryViewHolder {
        TextView title;
        CustomImageView image;
        CircleImageView hotImage;

        private CategoryViewHolder() {
        }
    }

    /**
     * Clears and refills the shared items list without notifying; the classify adapter sets the
     * grid adapter again after calling this so the grid redraws.
     */
    final void replaceItems(List<CategoryAds> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        CategoryViewHolder holder;
        // A recycled cell already carries its holder in the tag, so views are looked up only on
        // first inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_layout_filter_classify_item, viewGroup, false);
            holder = new CategoryViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.image = (CustomImageView) convertView.findViewById(R.id.item_img);
            holder.hotImage = (CircleImageView) convertView.findViewById(R.id.item_hotimg);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        final Ads ads = getItem(position);
        holder.title.setText(ads.title);
        // A new listener is set on every bind so it captures this position's ads rather than
        // whatever the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("router", "bd/search/main_category");
                params.put("tab", tab);
                // The page name joins the parent block name and the item title; for example,
                // tabName "女装" and title "连衣裙" give "女装_连衣裙点击".
                AnalyseManager2.getTracker().onPageStartWithParams(tabName + "_" + ads.title + "点击", params);
                // A rid of 0 skips the ad-click record, so only the page event is sent for that
                // item.
                if (ads.rid != 0) {
                    ArrayMap<String, Object> analyseParams = new ArrayMap<>();
                    analyseParams.put("target", ads.target);
                    analyseParams.put("rid", ads.rid);
                    analyseParams.put("sid", ads.sid);
                    analyseParams.put("title", ads.title);
                    analyseParams.put("e_name", ads.e_name);
                    // attach_id is sent as a string, and only when iid is nonzero.
                    if (ads.iid != 0) {
                        analyseParams.put("attach_id", Integer.toString(ads.iid));
                    }
                    analyseParams.put("item_track_data", ads.item_track_data);
                    analyseParams.putAll(ads.getExtraAnalyseInfos());
                    PageTracker.getInstance().trackAdClick(null, null, analyseParams);
                }
                Bundle bundle = new Bundle();
                bundle.putString("search_source", "分类页");
                // Navigation happens after both tracking calls, and search_source tells the target
                // page that the search came from the category page.
                UrlRouter.open(activity, ads.target,bundle);
            }
        });


        // Both image views are in the layout; one is shown and the other hidden on every bind, so
        // a recycled cell that changes style never shows both.
        if (viewMode == 1) {//1代表拼团样式
            holder.hotImage.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            ImageRequest request = ImageLoader.with(activity).load(ads.img);
            request.placeholderRes = R.drawable.search_img_pintuan_head;
            request.into(holder.hotImage);

        } else {
            holder.hotImage.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(ads.img).into(holder.image);
        }
        return convertView;
    }
}
