/*
 * Shows a list of Ads as marketing shortcut tiles in a single view type. Each tile is a quarter of
 * the screen width less 12dp. Each icon is 44dp tall, with its width scaled by the ad's own
 * width-to-height ratio. Every bind also logs an "ad_show" event with the ad's fields and
 * position. A click hands the ad to UrlRouter.openAd.
 */
package com.torvilia.obm.material.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.material.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 营销功能快捷操作条目 Adapter */
public class MaterialHomeShortcutAdapter extends BaseRecyclerViewAdapter<Ads> {

    public MaterialHomeShortcutAdapter(Context context, List<Ads> itemList) {
        super(context, itemList);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context)
                        .inflate(R.layout.layout_material_home_shortcut_item, parent, false);
        return new MarketingShortcutHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Ads ad = items.get(position);
        if (ad == null) {
            return;
        }

        if (viewHolder instanceof MarketingShortcutHolder) {
            MarketingShortcutHolder holder = (MarketingShortcutHolder) viewHolder;
            holder.title.setText(ad.title);
            // 每个条目宽度为整体宽度的 4 等分
            float width = (CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(12.0F)) / 4.0F;
            float height = CommonUtil.dpToPxAppContext(44.0F);
            holder.itemView.getLayoutParams().width = (int) width;
            // Keeps the ad's aspect ratio at a fixed height. If 44dp is 132px and the ad is 200 by
            // 100, the icon is 132 * 2 = 264px wide.
            holder.icon.getLayoutParams().width = (int) (height * ((float) ad.width / (float) ad.height));
            ImageLoader.with(context).load(ad.img).fitCenter().into(holder.icon);
            if (ad != null) {
                // This runs on every bind, so a tile that scrolls out and is bound again logs
                // another "ad_show".
                Map<String, Object> map = new HashMap<>();
                map.put("e_name", ad.e_name);
                map.put("title", ad.title);
                map.put("rid", ad.rid);
                map.put("sid", ad.sid);
                map.put("position", position);
                map.put("target", ad.target);
                PageTracker.getInstance().trackEvent("ad_show", map);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openAd(context, ad);
                }
            });
        }
    }

    @Override
    public final int getDataCount() {
        // A null list counts as zero tiles.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final int getDataViewType(int position) {
        // All tiles share one view type, so every row uses MarketingShortcutHolder.
        return 0;
    }

    public static class MarketingShortcutHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public MarketingShortcutHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_func_icon);
            title = view.findViewById(R.id.tv_func_title);
        }
    }
}
