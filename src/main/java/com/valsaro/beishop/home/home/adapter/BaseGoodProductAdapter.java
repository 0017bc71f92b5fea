/*
 * Base adapter for a paged list of new-product items. It forwards each data hook to an abstract
 * counterpart: creating holders goes to onCreateItemViewHolder, view types to getItemType, and
 * binding to onBindItemViewHolder. Subclasses implement those three, and getItem returns getItem2
 * typed as ItemsBean.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.List;

public abstract class BaseGoodProductAdapter extends
        PageRecyclerViewAdapter<HomeNewProductModel.ItemsBean> {
    public BaseGoodProductAdapter(Context context,
                                  List<HomeNewProductModel.ItemsBean> list) {
        super(context, list);
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getItemType(int position);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public int getDataViewType(int position) {
        return getItemType(position);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public final HomeNewProductModel.ItemsBean getItem(int position) {
        return getItem2(position);
    }

    /**
     * The listener is attached only to a non-null view that is VISIBLE at call time, so visibility
     * must be set first. An INVISIBLE or GONE view keeps whatever listener it already had.
     */
    protected static void setClickListenerIfVisible(View view, View.OnClickListener onClickListener) {
        if (view != null && view.getVisibility() == View.VISIBLE)
            view.setOnClickListener(onClickListener);
    }}
