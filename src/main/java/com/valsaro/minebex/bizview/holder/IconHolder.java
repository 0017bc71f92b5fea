/*
 * Grid section of icon ads with an optional title icon, title and subtitle. The column count comes
 * from create's params, defaulting to 4. The inner IconAdapter shows only whole rows, capped at
 * two: nothing below one row, one row up to just under two, and two rows otherwise. Tapping an
 * icon hands its Ads to AdRouter.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.IconModel;
import com.valsaro.minebex.bizview.util.ViewUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ad.AdRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IconHolder extends BaseBizHolder {
    private ImageView titleIcon;
    private TextView titleView;
    private TextView subtitleView;
    private final RecyclerView recyclerView;

    private Context context;

    private final IconAdapter adapter;

    private int columns;
    private int maxItems;

    private IconHolder(final Context context, View view, int columns) {
        super(view);
        this.columns = columns;
        // Two full rows at most: with 4 columns this is 8.
        maxItems = this.columns << 1;
        this.context = context;
        titleIcon = (ImageView) view.findViewById(R.id.biz_icon_holder_iv_title_icon);
        titleView = (TextView) view.findViewById(R.id.biz_icon_holder_tv_title);
        subtitleView = (TextView) view.findViewById(R.id.biz_icon_holder_tv_subtitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.biz_icon_recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(this.context, this.columns));
        adapter = new IconAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void bind(BizEntity model) {
        if (model == null || !(model instanceof BizModel)) {
            return;
        }
        BizModel biz = (BizModel) model;
        if (biz.iconModel == null) {
            return;
        }
        IconModel iconModel = biz.iconModel;

        // The title icon is hidden when the model has no title image data.
        if (iconModel.titleImgData != null) {
            ViewUtils.setImageOrHide(titleIcon, iconModel.titleImgData.img, context);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
        ViewUtils.setTextOrHide(titleView, iconModel.title);
        ViewUtils.setTextOrHide(subtitleView, iconModel.subTitle);

        adapter.bind(iconModel.items);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, Map<String, Object> param) {
        int columns = 4;
        if (param != null && param.get("key_for_size") != null) {
            // The value must be an Integer; any other type throws ClassCastException on this cast.
            columns = (int) param.get("key_for_size");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.biz_icon_holder_view, parent, false);
        return new IconHolder(context, view, columns);
    }

    /**
     * Inner, non-static class so bind can read the holder's columns and maxItems.
     */
    final class IconAdapter extends RecyclerView.Adapter {
        List<Ads> items;
        Context context;

        public IconAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_icon_holder_view_item, parent, false);
            return new IconItemHolder(v);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IconItemHolder iconItemHolder = (IconItemHolder) holder;
            Ads data = items.get(position);
            iconItemHolder.title.setText(data.title);
            ImageLoader.with(context).load(data.img).withIconStyle().into(iconItemHolder.icon);
            // The listener reads the Ads from the tag at click time, so it always opens the item
            // currently bound to this view.
            iconItemHolder.container.setTag(data);
            iconItemHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AdRouter.open((Ads) v.getTag(), IconAdapter.this.context);
                }
            });
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Copies only whole rows. With 4 columns: 3 items show none, 5 to 7 show 4, and 8 or more
         * show 8. A null list clears the grid.
         */
        public void bind(List<Ads> items) {
            if (items == null) {
                this.items.clear();
            } else {
                int size = items.size();
                int count = 0;
                if (size >= columns) {
                    if (items.size() >= columns && items.size() < maxItems) {
                        count = columns;
                    } else if (items.size() >= maxItems) {
                        count = maxItems;
                    }
                }
                this.items.clear();
                for (int i = 0; i < count; i++) {
                    this.items.add(items.get(i));
                }
            }

            // The whole grid is refreshed on every bind, even when the items are unchanged.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the icon, title and clickable container of one grid cell so binding does not look
     * them up again.
     */
    static final class IconItemHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        LinearLayout container;

        public IconItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_classify_container);
        }
    }
}
