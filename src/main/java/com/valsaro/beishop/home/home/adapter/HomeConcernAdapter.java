/*
 * Pages through followed-brand data, choosing a title row or a brand row for each item from its
 * mStyleType. It also records in firstPosition the first position whose view type was requested
 * since the last addItem or addAll. Both of those methods reset it to -1 before adding.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.viewholder.concern.BaseConcernViewHolder;
import com.valsaro.beishop.home.home.viewholder.concern.ConcernBrandViewHolder;
import com.valsaro.beishop.home.home.viewholder.concern.ConcernTitleViewHolder;

import java.util.Collection;

public class HomeConcernAdapter extends PageRecyclerViewAdapter<HomeConcernModel> {

    /**
     * Starts empty and is copied into each holder's label on bind.
     */
    public String sourceTab = "";
    public String pageTrackData;
    /**
     * -1 means no view type has been requested since the last reset.
     */
    public int firstPosition = -1;
    public int offset = 0;

    public HomeConcernAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final int getDataViewType(int position) {
        if (firstPosition == -1){
            firstPosition = position;
        }

        // A null item maps to type 0 and so gets a brand row holder.
        return getItem2(position) != null ? getItem2(position).mStyleType : 0;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        // style type 1 is the title row
        if (viewType == 1) {
            return new ConcernTitleViewHolder(context, parent);
        } else {
            return new ConcernBrandViewHolder(context, parent);
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // label is set before bind, so the holder has the current sourceTab when it binds.
        if (holder instanceof BaseConcernViewHolder){
            ((BaseConcernViewHolder)holder).label = sourceTab;
            ((BaseConcernViewHolder) holder).bind(getItem2(position), position);
        }
    }

    @Override
    public final boolean addItem(HomeConcernModel item) {
        firstPosition = -1;
        return super.addItem(item);
    }

    @Override
    public final boolean addAll(Collection<? extends HomeConcernModel> items) {
        firstPosition = -1;
        return super.addAll(items);
    }
}
