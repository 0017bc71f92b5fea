/*
 * Shows category icons as a grid of five-icon rows and routes each tap. The count is cut down to
 * whole rows, and each bound cell gets a title and an icon. Its click listener builds a tracking
 * map from the item and the tab given at construction, reports it through analyseItem, then opens
 * the item's target with UrlRouter.openAds.
 */
package com.valsaro.beishop.home.home.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.CategoryAdModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CatIconsAdapter extends BaseRecyclerViewAdapter<CategoryAdModel> {

    /**
     * This tab name is reused in every click event: as the tab entry, inside the search source and
     * in the event name.
     */
    String tab;

    public CatIconsAdapter(Activity activity, String tab) {
        // No list is passed to the base adapter, so items start unset and getDataCount reports 0
        // until they are filled.
        super(activity, null);
        this.tab = tab;
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        if (items == null)
            return 0;
        // only whole rows of five icons are shown
        return items.size() / 5 * 5;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_cat_icons_item, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry is skipped, so a recycled holder keeps its earlier title, icon and
        // listener.
        final CategoryAdModel item = items.get(position);
        if (item == null) {
            return;
        }
        if (holder instanceof FunctionHolder) {
            FunctionHolder functionHolder = (FunctionHolder) holder;
            functionHolder.titleView.setText(item.title);
            ImageLoader.with(context).load(item.img).withIconStyle().into(functionHolder.iconView);
            // The Ads object is given only the target, the single value from this item that
            // openAds receives.
            final Ads ads = new Ads();
            ads.target = item.target;
            functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("router", "obm/mart/home");
                    param.put("tab", tab);
                    param.put("target", item.target);
                    param.put("title", item.title);
                    param.put("sid", item.sid);
                    param.put("rid", item.rid);
                    param.put("search_source", String.format(Locale.CHINA, "首页_%s", tab));
                    // The target is parsed as a URI only when it is non-empty. Its item_track_data
                    // and cat_ids query values are added when present, with cat_ids stored under
                    // the key cat.
                    if (!TextUtils.isEmpty(item.target)) {
                        Uri uri = Uri.parse(item.target);
                        String itemTrackData = uri.getQueryParameter("item_track_data");
                        if (!TextUtils.isEmpty(itemTrackData)) {
                            param.put("item_track_data", itemTrackData);
                        }
                        String catIds = uri.getQueryParameter("cat_ids");
                        if (!TextUtils.isEmpty(catIds)) {
                            param.put("cat", catIds);
                        }
                    }
                    analyseItem(position, String.format(Locale.CHINA, "%s_%s_点击", tab, item.title), param);
                    UrlRouter.openAds(context, ads);
                }
            });
        }
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public FunctionHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_func_icon);
            titleView = (TextView) view.findViewById(R.id.tv_func_title);
        }
    }
}
