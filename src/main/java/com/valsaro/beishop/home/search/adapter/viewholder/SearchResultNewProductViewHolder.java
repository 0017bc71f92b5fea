/*
 * Binds a search result row that shows a titled, horizontally scrolling strip of new products,
 * with a header that opens the item's channel target and logs a click event. The constructor sets
 * up the strip. It picks white or transparent backgrounds and spacer heights from the fragment's
 * listStyle. It also attaches a horizontal bounce over-scroll decorator whose listener changes the
 * adapter's tip text and arrow and, past a pull threshold, opens the same channel target. bind
 * must run before any over-scroll, because the listener reads the item that bind stores in
 * currentItem.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchNewProductAdapter;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import java.util.HashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class SearchResultNewProductViewHolder extends BaseSearchResultViewHolder {

    private TextView mTitleView;
    private ImageView mTitleIcon;
    private RelativeLayout mTitleLayout;
    private View topSpacer;
    private View bottomSpacer;
    private RecyclerView mProductList;
    /**
     * Adapter for the horizontal strip, created once in the constructor and refilled on every
     * bind; the tip and arrow updates also go through it.
     */
    private SearchNewProductAdapter adapter2;
    private SearchResultFragment fragment;
    /**
     * Latch that stops the over-scroll listener from opening the channel target again; it is set
     * after opening and cleared when an update past the threshold arrives with a second argument
     * other than 3.
     */
    private boolean channelClicked;
    /**
     * Item from the latest bind; the over-scroll listener reads its channelTarget, so it must be
     * set before the strip can be pulled.
     */
    private SearchResultItem currentItem;

    public SearchResultNewProductViewHolder(View itemView, SearchResultFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        mTitleView = itemView.findViewById(R.id.tv_title);
        mTitleIcon = itemView.findViewById(R.id.iv_title);
        mTitleLayout = itemView.findViewById(R.id.rl_title);
        mProductList = itemView.findViewById(R.id.rv_product);
        topSpacer = itemView.findViewById(R.id.view_top);
        bottomSpacer = itemView.findViewById(R.id.view_bottom);

        // Horizontal strip whose layout manager is built on the application context rather than
        // the fragment's activity.
        final LinearLayoutManager manager = new WrapLinearLayoutManager(MinebexApp.getApplication());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mProductList.setLayoutManager(manager);
        manager.setAutoMeasureEnabled(true);

        // Created with a null second argument; bind supplies the items.
        adapter2 = new SearchNewProductAdapter(fragment, null);
        mProductList.setAdapter(adapter2);

        // With a null fragment the instanceof test fails and the style falls back to per_line_one.
        final String listStyle = fragment instanceof SearchResultFragment ? fragment.listStyle : "per_line_one";

        if (TextUtils.equals(listStyle, "per_line_one")) {
            mTitleLayout.setBackgroundColor(Color.WHITE);
            mProductList.setBackgroundColor(Color.WHITE);
        } else {
            mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
            mProductList.setBackgroundColor(Color.TRANSPARENT);
        }

        LinearLayout.LayoutParams topSpacerLayoutParams = (LinearLayout.LayoutParams)
                topSpacer.getLayoutParams();
        LinearLayout.LayoutParams bottomSpacerLayoutParams = (LinearLayout.LayoutParams)
                bottomSpacer.getLayoutParams();
        // per_line_one gets 8dp above and below the strip; any other style gets 4dp above and none
        // below.
        if(TextUtils.equals(listStyle, "per_line_one")){
            topSpacerLayoutParams.height = CommonUtil.dpToPxAppContext(8f);
            bottomSpacerLayoutParams.height = CommonUtil.dpToPxAppContext(8f);
        }else{
            topSpacerLayoutParams.height = CommonUtil.dpToPxAppContext(4f);
            bottomSpacerLayoutParams.height = 0;
        }
        bottomSpacer.setLayoutParams(bottomSpacerLayoutParams);

        final RecyclerViewOverScrollDecorAdapter adapter = new RecyclerViewOverScrollDecorAdapter(mProductList);

        HorizontalOverScrollBounceEffectDecorator decor = new HorizontalOverScrollBounceEffectDecorator(adapter);
        // 设置滑动监听
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public final void onOverScrollUpdate(IOverScrollDecor overScrollDecor, int orientation, float offset) {
                // Only negative offsets, which the existing comment ties to pulling out past the
                // tail, are handled; zero or positive returns without touching the tip.
                if (offset >= 0f) {
                    return;
                }
                // 向尾部拉出的距离超过阈值
                if (-offset > 22f) {
                    // Example: offset -30 gives 30 > 22, and with a second argument other than 3
                    // the latch resets and the tip switches to the release wording with the arrow
                    // turned 180 degrees. When the argument is 3 and the latch is clear, the
                    // channel target opens once and control falls through to the default tip.
                    if (orientation != 3) {
                        channelClicked = false;
                        updateTip(true);
                        return;
                    }
                    if (channelClicked) {
                        return;
                    }
                    channelClicked = true;
                    UrlRouter.tryOpen(fragment.getActivity(),
                            currentItem.channelTarget, null);
                }
                // Reached for pulls of 22 or less, such as offset -10, and right after opening the
                // channel; it restores the default tip and arrow.
                updateTip(false);
            }
        });
    }

    @Override
    public void bind(int position, Object bean) {
        // Null or non-SearchResultItem beans are ignored, leaving the previous products and
        // currentItem in place.
        if (bean == null || !(bean instanceof SearchResultItem)) {
            return;
        }
        final SearchResultItem item = (SearchResultItem) bean;
        currentItem = item;
        // Clearing before adding keeps a recycled holder from showing the previous row's products;
        // the whole strip is then refreshed.
        adapter2.clearItems();
        adapter2.addAll(item.mItems);
        adapter2.notifyDataSetChanged();

        mTitleView.setText(item.mNewProductTitle);

        ImageLoader
                .with(MinebexApp.getApplication())
                .load(item.mChannelImg)
                .into(mTitleIcon);

        // The listener captures this bind's item and position, so the click log reports the values
        // from bind time.
        mTitleLayout.setOnClickListener(v -> {

            openProduct(item, position, v);
        });
    }

    /**
     * Opens the item's channel target, then logs the entrance click with the fragment's search
     * context (category, tab, keyword, source, page tracking data) plus the item's id, tracking
     * data, channel count and row position.
     */
    private void openProduct(final SearchResultItem item, final int position, final View view) {
        UrlRouter.open(fragment.getActivity(), item.channelTarget, null);
        Map<String, Object> params = new HashMap<>();
        final SearchResultFragment searchResultFragment = fragment;
        params.put("router", "bd/search/result");
        params.put("cat", searchResultFragment.cat);
        params.put("item_id", item.mIId);
        params.put("tab", searchResultFragment.tab);
        params.put("keyword", searchResultFragment.keyword);
        params.put("position", position);
        params.put("page_track_data", searchResultFragment.pageTrackData);
        params.put("item_track_data", item.mItemTrackData);
        params.put("schr_source", searchResultFragment.searchSource);
        params.put("count", item.mChannelCount);
        AnalyseManager2.getInstance().onPageStartWithParams("搜索_搜索结果页_新品聚合_入口商品点击", params);
    }

    /**
     * true shows the release prompt with the arrow rotated 180; false restores the slide prompt at
     * 0. If the adapter is absent it returns without changes.
     */
    private void updateTip(boolean release) {
        SearchNewProductAdapter newProductAdapter = adapter2;
        if (newProductAdapter == null) {
            return;
        }
        if (release) {
            newProductAdapter.setTipText("释放查看更多新品");
            newProductAdapter.setArrowRotation(180);
            return;
        }
        newProductAdapter.setTipText("滑动查看更多新品");
        newProductAdapter.setArrowRotation(0);
    }
}
