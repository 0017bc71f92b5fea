/*
 * Shows the home page icon entries, each an Ads item with a title, a colored label and an image,
 * and opens the entry on tap. Binding normalizes the title color, sizes the icon and the cell
 * through CommonUtil.scaleByScreenWidth, and loads the image either from a WebP url with Glide or
 * as a plain icon. A tap records an ad click through the static trackClick before handing the Ads
 * to UrlRouter.openAds.
 */
package com.valsaro.beishop.home.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.Map;

public class HomeIconsAdapter extends BaseRecyclerViewAdapter<Ads> {

    /**
     * No list is passed, so getDataCount reports 0 until items are set.
     */
    public HomeIconsAdapter(Activity activity) {
        super(activity, null);
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_new_icons_item, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Ads ads = items.get(position);
        if (holder instanceof FunctionHolder) {
            FunctionHolder functionHolder = (FunctionHolder) holder;
            functionHolder.titleView.setText(ads.title);
            // A missing # is added first, and then only 7 or 9 characters (#RRGGBB or #AARRGGBB)
            // are parsed. So "ff0000" becomes "#ff0000" and is used, while "fff" becomes "#fff"
            // and falls back to color_555555. An unparseable string of the right length, such as
            // "#zzzzzz", also falls back.
            if (!TextUtils.isEmpty(ads.mTitleColor)) {
                String color = ads.mTitleColor;
                if(!color.startsWith("#")){
                    color= "#"+color;
                }
                if(color.length()==7||color.length()==9) {
                    try {
                        functionHolder.titleView.setTextColor(Color.parseColor(color));
                    } catch (IllegalArgumentException e) {
                        functionHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_555555));
                    }
                }
                else
                    functionHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_555555));
            } else {
                functionHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_555555));
            }

            // The icon and cell heights are both recomputed through scaleByScreenWidth with 750
            // and 104 or 192 on every bind.
            functionHolder.iconView.getLayoutParams().height = CommonUtil.scaleByScreenWidth(750, 104);

            // The WebP url is used only when it is present and ImageLoader.webpEnabled is on;
            // otherwise img loads with icon style.
            if (TextUtils.isEmpty(ads.webpUrl) || !ImageLoader.webpEnabled)
                ImageLoader.with(context).load(ads.img).withIconStyle().into(functionHolder.iconView);
            else
                Glide.with(context).load(ads.webpUrl).into(functionHolder.iconView);

            functionHolder.itemView.getLayoutParams().height = CommonUtil.scaleByScreenWidth(750, 192);

            functionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking happens before navigation, using the position this cell had when it
                    // was bound.
                    trackClick("obm/mart/home", ads.e_name, ads.rid, position, ads.target);
                    UrlRouter.openAds(context, ads);
                }
            });
        }
    }

    /**
     * Being static, it needs no adapter instance. It puts router, rid, position and target into a
     * map and passes that map with eventId to PageTracker.trackAdClick.
     */
    public static void trackClick(String pageName, String eventId, int rid, int pos, String target) {
        Map<String, Object> args = new HashMap<>();
        args.put("router", pageName);
        args.put("rid", rid);
        args.put("position", pos);
        args.put("target", target);
        PageTracker.getInstance().trackAdClick(null, eventId, args);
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
