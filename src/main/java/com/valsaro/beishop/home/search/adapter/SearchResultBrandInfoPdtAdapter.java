/*
 * Shows a brand's featured products as fixed-width cells with an image, a price and an optional
 * commission. onCreateDataViewHolder inflates one cell layout whose views BrandItemHolder binds.
 * onBindDataViewHolder fills the cell from a SearchResultBrandPdtItem and sets a click that routes
 * to the item's target and logs a page event. brandId, other and tabSource are public fields the
 * caller sets before binding so the click event can carry them.
 */
package com.valsaro.beishop.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchResultBrandPdtItem;
import com.valsaro.beishop.home.search.view.SearchTabView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultBrandInfoPdtAdapter extends BaseRecyclerViewAdapter<SearchResultBrandPdtItem> {
    //屏幕宽度减去43.5dp后四等分
    private static final int itemWidth = (CommonUtil.getScreenWidth(BaseApplication.getApplication()) - CommonUtil.dpToPxAppContext(43.5f)) / 4;

    public String brandId; //品牌ID
    public String other; //其它分析参数
    public SearchTabView.TabSource tabSource;

    public SearchResultBrandInfoPdtAdapter(Context context, List<SearchResultBrandPdtItem> data) {
        super(context, data);
    }

    /**
     * There is only one cell type, so every position uses 0.
     */
    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        // A null list counts as zero cells.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_brand_pdt_item, parent, false);
        return new BrandItemHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchResultBrandPdtItem item = items.get(position);
        if (holder instanceof BrandItemHolder) {
            BrandItemHolder brandHolder = (BrandItemHolder) holder;
            // The request is prepared before imageType is set and only then loaded into the view.
            ImageRequest request = ImageLoader.with(context).load(item.mImage).prepare();
            request.imageType = 3;
            request.into(brandHolder.ivImg);
            // The price gets a "¥" prefix; the commission value below uses an empty prefix.
            brandHolder.tvPrice.setText(BaseUtils.concatPrice("¥", item.mPrice));

            // Commission shows only when the item has commission info and the user is not a plain
            // legacy user; otherwise the container is hidden so a recycled cell doesn't keep an
            // old value.
            if (item.mCommissionInfo != null && !LoginTypeManager.isPlainUserLegacy()) {
                brandHolder.containerCommission.setVisibility(View.VISIBLE);
                brandHolder.tvCommissionDesc.setText(item.mCommissionInfo.mDesc);
                brandHolder.tvCommissionValue.setText(BaseUtils.concatPrice("", item.mCommissionInfo.mValue));
            } else {
                brandHolder.containerCommission.setVisibility(View.GONE);
            }

            // The width is reset on every bind to the shared quarter-width value, overriding the
            // layout's own width.
            brandHolder.itemView.getLayoutParams().width = itemWidth;
            brandHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with an empty target do nothing on tap, not even tracking.
                    if (!TextUtils.isEmpty(item.mTarget)) {
                        HBRouter.open(context, item.mTarget);
                        Map<String, Object> params = new HashMap<>();
                        params.put("router", "bd/search/result");
                        // tab is added only when tabSource is set; position is the one captured
                        // when the cell was bound.
                        if (tabSource != null) {
                            params.put("tab", tabSource.getTab());
                        }
                        params.put("iid", item.mIId);
                        params.put("bid", brandId);
                        params.put("其它", other);
                        params.put("position", position);
                        AnalyseManager2.getTracker().onPageStartWithParams("品专>主推商品>点击", params);
                    }
                }
            });
        }
    }

    public static class BrandItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_brand_item_iv_img)
        SquareRoundedImageView ivImg;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.container_commission)
        View containerCommission;
        @BindView(R.id.tv_commission_desc)
        TextView tvCommissionDesc;
        @BindView(R.id.tv_commission_value)
        TextView tvCommissionValue;

        /**
         * Binds the annotated fields from the cell view during construction, so they are ready
         * before the first bind.
         */
        public BrandItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
