/*
 * Shows new-product search results as a row of cards followed by one extra tip bar cell after the
 * last item. getDataCount adds one to the item count, getDataViewType gives the tip bar the last
 * position, and the bound tip bar holder is kept so setTipText and setArrowRotation can update it
 * directly. Clicking a card opens its jump target and sends an analytics event built from the
 * hosting SearchResultFragment's search state.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewProductAdapter extends BaseRecyclerViewAdapter<SearchResultItem> {

    /**
     * The fragment must be a SearchResultFragment, since card clicks cast it to read cat, tab,
     * keyword and other tracking fields.
     */
    public SearchNewProductAdapter(Fragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public final int getDataViewType(int position) {
        // With 5 items the data count is 6: positions 0 to 4 are cards of type 0, and position 5
        // is the tip bar, type 1.
        if (getDataCount() - 1 != position) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.bd_search_new_product_adapter_item,
                    parent, false);
            return new SearchNewProductHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bd_search_new_product_adapter_tipbar,
                    parent, false);
            return new TipBarHolder(view);
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SearchNewProductHolder) {
            SearchNewProductHolder holder = (SearchNewProductHolder) viewHolder;
            // Only card positions reach here, and all of them are below items.size(), so the
            // lookup stays in range.
            final SearchResultItem item = items.get(position);
            ImageRequest request = ImageLoader.with(MinebexApp.getAppContext()).load(item.mImage);
            request.imageType = 3;
            request.prepare().into(holder.productImage);
            // The shopkeeper price wins when above 0; otherwise the regular price is shown.
            if (item.mShopKeeperPrice > 0) {
                holder.priceView.setPrice(item.mShopKeeperPrice);
            } else {
                holder.priceView.setPrice(item.mPrice);
            }
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            // Width fits 3.5 cards across the screen after 6dp: with a 1080px screen and 18px for
            // 6dp, (1080 - 18) / 3.5 = 303.4, cast to 303.
            params.width = (int) ((CommonUtil.getScreenWidth(context) - BeidianUtils.dpToPx(6)) / 3.5);
            holder.priceDescView.setText(item.mPriceDesc);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens first; the event then records the result page state
                    // together with this card's position, track data and id.
                    UrlRouter.navigate(context, item.mJumpTarget, null);
                    SearchResultFragment resultFragment = (SearchResultFragment) fragment;
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bd/search/result");
                    map.put("cat", resultFragment.cat);
                    map.put("tab", resultFragment.tab);
                    map.put("keyword", resultFragment.keyword);
                    map.put("position", position);
                    map.put("page_track_data", resultFragment.pageTrackData);
                    map.put("item_track_data", item.mItemTrackData);
                    map.put("schr_source", resultFragment.searchSource);
                    map.put("item_id", item.mIId);
                    AnalyseManager2.getInstance().onPageStartWithParams("\u641c\u7d22_\u641c\u7d22\u7ed3\u679c\u9875_\u65b0\u54c1\u805a\u5408_\u5165\u53e3\u5546\u54c1\u70b9\u51fb",
                            map);
                }
            });
        } else if (viewHolder instanceof TipBarHolder) {
            // Only the most recently bound tip bar holder is kept; until one is bound the setters
            // below do nothing.
            tipBarHolder = (TipBarHolder) viewHolder;
        }
        // The first cell gets a 9dp left margin, the last (the tip bar) 9dp left and 12dp right,
        // others none. With an empty list the tip bar sits at position 0 and takes the first
        // branch, so it gets no right margin.
        if (position == 0) {
            BeidianUtils.setMargins2(viewHolder.itemView, BeidianUtils.dpToPx(9), 0, 0, 0);
        } else if (position == getDataCount() - 1) {
            BeidianUtils.setMargins2(viewHolder.itemView, BeidianUtils.dpToPx(9), 0, BeidianUtils.dpToPx(12), 0);
        } else {
            BeidianUtils.setMargins2(viewHolder.itemView, 0, 0, 0, 0);
        }
    }

    @Override
    public final int getDataCount() {
        // A null list shows nothing, not even the tip bar; an empty list shows the tip bar alone.
        if (items == null) {
            return 0;
        } else {
            return items.size() + 1;
        }
    }

    private TipBarHolder tipBarHolder;

    public final void setTipText(String text) {
        if (tipBarHolder == null) {
            return;
        } else {
            tipBarHolder.tipText.setText(text);
        }
    }

    public final void setArrowRotation(int arrowRotation) {
        if (tipBarHolder == null) {
            return;
        } else {
            // setRotation takes degrees, so 180 turns the arrow over.
            tipBarHolder.arrowView.setRotation(arrowRotation);
        }
    }
    public static class SearchNewProductHolder extends RecyclerView.ViewHolder {

        public ImageView productImage;
        public PriceTextView priceView;
        private LinearLayout container;
        private TextView priceDescView;

        public SearchNewProductHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.iv_product);
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            container = (LinearLayout) view.findViewById(R.id.ll_container);
            priceDescView = (TextView) view.findViewById(R.id.tv_price_desc);
        }
    }

    public static class TipBarHolder extends RecyclerView.ViewHolder {
        private TextView tipText;
        public ImageView arrowView;

        public TipBarHolder(View view) {
            super(view);
            tipText = (TextView) view.findViewById(R.id.tv_tip);
            arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }
}
