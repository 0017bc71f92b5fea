/*
 * Feeds the search result RecyclerView and picks a row layout for each item. Items whose
 * channnelType is 1 get the new-product holder. All other items share view type 0 and get one of
 * four holders, chosen from the login type and the fragment's listStyle. Binding hands each
 * position's item to the holder's bind method. The list grows through appendItems; loadWithId and
 * collectIds feed the base class's analytics, and noSuggest switches collectIds off.
 */
package com.valsaro.beishop.home.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.callback.ResultCallback;
import com.valsaro.beishop.home.search.adapter.viewholder.BaseSearchResultViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultBuyerViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultDoubleBuyerViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultDoubleSellerViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultNewProductViewHolder;
import com.valsaro.beishop.home.search.adapter.viewholder.SearchResultSellerViewHolder;
import com.valsaro.beishop.home.search.fragment.SearchResultFragment;
import com.valsaro.beishop.home.search.model.SearchResultItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 搜索结果适配器
 */
public class SearchResultAdapter extends PageRecyclerViewAdapter<SearchResultItem> {

    /**
     * View type for channnelType 1 items; every other item maps to 0.
     */
    private final int ITEM_TYPE_NEW_PRODUCT = 1;
    /**
     * Passed to every result holder except the new-product one.
     */
    private boolean compact;
    private Fragment fragment;
    /**
     * Set to the fragment when it implements ResultCallback; otherwise null unless assigned from
     * outside.
     */
    public ResultCallback listener;
    /**
     * When true, collectIds returns null instead of the base class's ids.
     */
    public boolean noSuggest;

    public String tab;//tab值，传给双列ViewHolder

    public SearchResultAdapter(Fragment fragment, List<SearchResultItem> datas, boolean compact) {
        super(fragment.getActivity(), datas);
        this.fragment = fragment;
        this.compact = compact;
        if (fragment instanceof ResultCallback) {
            this.listener = (ResultCallback) fragment;
        }
    }

    @Override
    public final int getDataCount() {
        // A null list counts as zero rows rather than failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_NEW_PRODUCT) {
            View pdtView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.bd_search_new_product_holder_layout, parent, false);
            return new SearchResultNewProductViewHolder(pdtView, ((SearchResultFragment) fragment));
        }

        // Falls back to the single-column style when the fragment is not a SearchResultFragment.
        String grid = "per_line_one";
        if (fragment instanceof SearchResultFragment) {
            grid = ((SearchResultFragment) fragment).listStyle;
        }
        // Type 0 covers all four layouts, so the layout is fixed when a holder is created, from
        // the login type and listStyle at that moment. A holder created under one style is reused
        // for any later type 0 item.
        BaseSearchResultViewHolder viewHolder;
        // Seller holders also receive this adapter; buyer holders don't.
        if (LoginTypeManager.isBdUser()) {//卖家搜索结果
            if (TextUtils.equals(grid, "per_line_one")) {
                View pdtView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.home_search_result_list_item_normal, parent, false);
                viewHolder = new SearchResultSellerViewHolder(pdtView, (SearchResultFragment) fragment, this, compact);
            } else {
                View pdtView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.search_list_item_double_seller, parent, false);
                viewHolder = new SearchResultDoubleSellerViewHolder(pdtView, (SearchResultFragment) fragment, this, compact, tab);
            }
        } else {//一般用户搜索结果
            if (TextUtils.equals(grid, "per_line_one")) {
                View pdtView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.home_search_result_list_item_normal_buyer, parent, false);
                viewHolder = new SearchResultBuyerViewHolder(pdtView, (SearchResultFragment) fragment, compact);
            } else {
                View pdtView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.search_list_item_double_buyer, parent, false);
                viewHolder = new SearchResultDoubleBuyerViewHolder(pdtView, (SearchResultFragment) fragment, compact, tab);
            }
        }
        return viewHolder;
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not a BaseSearchResultViewHolder are left unbound here.
        if (holder instanceof BaseSearchResultViewHolder) {
            ((BaseSearchResultViewHolder) holder).bind(position, items.get(position));
        }
    }

    @Override
    public final int getDataViewType(int position) {
        if (items.get(position).channnelType == 1) {
            return ITEM_TYPE_NEW_PRODUCT;
        } else {
            return 0;
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final String collectIds(int position, int numSections) {
        if (noSuggest) {
            return null;
        }
        return super.collectIds(position, numSections);
    }

    /**
     * Passes analyseItem index 0, the query and a map holding only the id.
     */
    public final void loadWithId(String query, int articleId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", articleId);
        analyseItem(0, query, params);
    }

    public final void appendItems(List<SearchResultItem> items) {
        // Null or empty batches are ignored; non-empty ones are added to the end, and no change
        // notification is sent here.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }
}
