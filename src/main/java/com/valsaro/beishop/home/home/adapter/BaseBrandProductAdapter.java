/*
 * Base adapter for a brand's new-product items. Each item's type picks the holder: type 1 gets the
 * shared see-more holder, and any other type gets the holder returned by the subclass's
 * createViewHolder. On bind, the first item gets a 6dp left margin and the last item a 6dp right
 * margin. Type 0 items are sized to a third of the screen width less 12dp. The tracking fields
 * that trackClick sends stay null until setTrackInfo runs.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBrandProductAdapter
        extends BaseRecyclerViewAdapter<HomeNewProductModel.BrandProductInfosBean> {
    protected String subTab;
    protected String tabName;
    protected String position;

    private String pageTrackData;
    private String brandId;

    private int itemWidth;

    public final void setTrackInfo(String pageTrackData, String subTab, String position, String brandId, String tabName) {
        this.pageTrackData = pageTrackData;
        this.subTab = subTab;
        this.position = position;
        this.brandId = brandId;
        this.tabName = tabName;
    }

    public BaseBrandProductAdapter(Context context,
                                   List<HomeNewProductModel.BrandProductInfosBean> list) {
        super(context, list);
        // Example: a 1080px-wide screen where 12dp is 36px gives (1080 - 36) / 3.0 = 348px per
        // product item.
        itemWidth = (int) ((CommonUtil.getScreenWidth(context) - BeidianUtils.dpToPx(12f)) / 3.0);
    }

    protected class SeeMoreViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_more)
        ImageView ivMore;

        public SeeMoreViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_seemore);
        }

        @Override
        public final void bind(int position, Object o) {
            final HomeNewProductModel.BrandProductInfosBean bean = (HomeNewProductModel.BrandProductInfosBean) o;
            if (bean == null) {
                return;
            }
            // If the view has no layout params yet, new 90x108dp params are created; otherwise the
            // existing params are resized in place.
            if (ivMore.getLayoutParams() == null) {
                ivMore.setLayoutParams(new ViewGroup.LayoutParams(BeidianUtils.dpToPx(90f), BeidianUtils.dpToPx(108f)));
            } else {
                ivMore.getLayoutParams().width = BeidianUtils.dpToPx(90f);
                ivMore.getLayoutParams().height = BeidianUtils.dpToPx(108f);
            }
            ImageLoader.with(BaseBrandProductAdapter.this.context).load(bean.mImg).into(ivMore);

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeidianUtils.openTarget(BaseBrandProductAdapter.this.context, bean.mTarget);
                    // The adapter's position field is passed as the item position, so
                    // item_position and position carry the same value in this event.
                    trackClick(String.format("新品_%stab_%s商品_查看更多_点击", subTab, tabName), "" + bean.mIid, bean.mItemTrackData, BaseBrandProductAdapter.this.position);
                }
            });
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // A null item falls back to type 0, which means the regular product holder.
        return getItem2(position) != null ? getItem2(position).type : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 builds a see-more holder; every other value, including unknown ones, goes to
        // createViewHolder.
        if (viewType == 1) {
            return new SeeMoreViewHolder(context);
        }
        return createViewHolder(context);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).bind(position, getItem2(position));

            // 设置首尾item的间隔
            if (position == 0) {
                BeidianUtils.setMargins2(viewHolder.itemView, BeidianUtils.dpToPx(6f), 0, 0, 0);
            } else if (position == getDataCount() - 1) {
                BeidianUtils.setMargins2(viewHolder.itemView, 0, 0, BeidianUtils.dpToPx(6f), 0);
            } else {
                // Middle items are reset to zero margins because a recycled view may still carry a
                // first-item or last-item margin.
                BeidianUtils.setMargins2(viewHolder.itemView, 0, 0, 0, 0);
            }

            // Only type 0 items get the fixed width; see-more items keep the 90dp image size set
            // in bind.
            if (getItem2(position).type == 0) {
                viewHolder.itemView.getLayoutParams().width = itemWidth;
            }
        }
    }

    @Override
    public final int getDataCount() {
        // Returns 0 when items is null. This count also decides which position counts as last for
        // the margin rule.
        return items == null ? 0 : items.size();
    }

    /**
     * Sends event_click with the passed item id, track data and item position. It adds subTab,
     * pageTrackData, the stored position and brandId from setTrackInfo; tabName is not part of the
     * payload.
     */
    protected final void trackClick(String eventName, String itemId, String itemTrackData,String position) {
        Map<String, Object> params = new HashMap<>();
        params.put("sub_tab", subTab);
        params.put("e_name", eventName);
        params.put("item_id", itemId);
        params.put("page_track_data", pageTrackData);
        params.put("item_track_data", itemTrackData);
        params.put("item_position", position);
        params.put("position", this.position);
        params.put("brand_id", brandId);
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }

    /**
     * Subclasses supply the holder for regular product items, meaning every view type other than
     * 1.
     */
    protected abstract BaseViewHolder createViewHolder(Context context);

}
