package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.List;

/**
 * Base class for paged lists of product items.
 */
public abstract class BaseGoodProductAdapter extends
        PageRecyclerViewAdapter<HomeNewProductModel.ItemsBean> {
    public BaseGoodProductAdapter(Context context,
                                  List<HomeNewProductModel.ItemsBean> list) {
        super(context, list);
    }

    /**
     * Listeners are attached only to views that are currently visible. Hidden or gone views stay
     * without one, even if they are shown later.
     */
    protected static void setClickListenerIfVisible(View view, View.OnClickListener onClickListener) {
        if (view != null && view.getVisibility() == View.VISIBLE)
            view.setOnClickListener(onClickListener);
    }}
