/*
 * Recycler adapter for a paged list of BizModel items that hands view types, holder creation and
 * binding to BizViewFactory. It passes the Autumn engine to AutumnHolder through an extras map
 * keyed by holder class.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.util.BizViewFactory;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutumnListBoxAdapter extends PageRecyclerViewAdapter<BizModel> {
    /**
     * BizViewFactory gives each holder only the entry under its own class; here that is the engine
     * under key_autumn_instance.
     */
    private final Map<Class, Map<String, Object>> holderExtras = new HashMap<>();

    public AutumnListBoxAdapter(final Context context, final Autumn autumnEngine) {
        super(context, new ArrayList<BizModel>());

        Map<String, Object> autumnExtras = new HashMap<>();
        autumnExtras.put("key_autumn_instance", autumnEngine);
        holderExtras.put(AutumnHolder.class, autumnExtras);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return BizViewFactory.createViewHolder(parent, viewType, holderExtras);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        BizViewFactory.bindViewHolder(holder, getItem2(position));
    }

    @Override
    public final int getDataViewType(int position) {
        // BizViewFactory records autumn view types while computing them here, and createViewHolder
        // only recognises ids already recorded, so types must come through this method.
        return BizViewFactory.getViewType(getItem2(position));
    }
}
