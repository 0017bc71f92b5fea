/*
 * Lists product property name/value pairs in a non-scrolling RecyclerView, collapsing lists longer
 * than three rows behind an expand row. The holder keeps an expanded flag that the adapter's
 * expand click sets, so a later rebind passes it back through updateItems and the full list stays
 * shown. The adapter holds allItems, a copy of the data, and visibleItems, which is what the
 * RecyclerView draws; each item's type picks its row kind, 0 for a feature and 1 for the expand
 * row.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品特征
 */
public class FeaturesHolder extends PictureTextHolder<List<FeaturesHolder.FeaturesInfo>> {

    @BindView(R.id.rv_features)
    RecyclerView rvFeatures;

    private FeaturesAdapter adapter;

    /**
     * Starts false and is set true once the expand row is tapped; this holder never resets it.
     */
    boolean expanded;

    @Override
    public void onBindData(final Context context, List<FeaturesInfo> data) {
        List<FeaturesInfo> featuresInfos = data;
        if (featuresInfos == null) {
            return;
        }
        // Vertical scrolling is turned off so the list does not scroll on its own inside the page.
        rvFeatures.setLayoutManager(new WrapLinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvFeatures.setNestedScrollingEnabled(false);
        rvFeatures.setHasFixedSize(false);
        rvFeatures.setFocusable(false);
        // The adapter is built once; later binds reuse it and refresh its lists.
        if (adapter == null) {
            adapter = new FeaturesAdapter(context, featuresInfos, expanded, new FeaturesAdapter.ExpandClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                }
            });
            rvFeatures.setAdapter(adapter);
        } else {
            adapter.updateItems(featuresInfos, expanded);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pdtdetail_picturetext_features, container, false);
    }

    @Override
    protected String getKey() {
        return "features";
    }

    /**
     * Gson-mapped property row; type 0 is a feature row, and the adapter adds one item of type 1
     * as the expand marker.
     */
    static class FeaturesInfo extends BaseHolderInfo {
        @SerializedName("prop_name")
        public String mName;
        @SerializedName("prop_value")
        public String mValue;

        public int type = 0;

        public FeaturesInfo(int type) {
            this.type = type;
        }
    }


    static final class FeaturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        private List<FeaturesInfo> visibleItems;
        private List<FeaturesInfo> allItems;

        private ExpandClickListener listener;

        public FeaturesAdapter(Context context, List<FeaturesInfo> dataList, boolean expanded,
                               ExpandClickListener listener) {
            this.context = context;
            this.listener = listener;
            updateItems(dataList, expanded);
        }

        /**
         * Null data counts as empty. Collapsed with more than three items, e.g. five, visibleItems
         * holds items 0 to 2 plus an expand marker, four rows; otherwise every item is shown.
         * visibleItems is a new list on each call.
         */
        void updateItems(List<FeaturesInfo> dataList, boolean expanded) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            if (allItems == null) {
                allItems = new ArrayList<>();
            } else {
                allItems.clear();
            }
            allItems.addAll(dataList);
            visibleItems = new ArrayList<>();
            if (!expanded && allItems.size() > 3) {
                visibleItems.addAll(allItems.subList(0, 3));
                visibleItems.add(new FeaturesInfo(1));
            } else {
                visibleItems.addAll(allItems);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the expand row; every other type gets the feature layout.
            if (viewType == 1) {
                return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout
                        .layout_item_picturetext_expand, parent, false));
            } else {
                return new FeatureViewHolder(LayoutInflater.from(context).inflate(R.layout
                        .layout_item_picturetext_features, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FeatureViewHolder) {
                FeaturesInfo featurein = visibleItems.get(position);
                // A null item leaves the recycled row's previous texts.
                if (featurein != null) {
                    ((FeatureViewHolder) holder).nameView.setText(featurein.mName);
                    ((FeatureViewHolder) holder).valueView.setText(featurein.mValue);
                }
            } else if (holder instanceof ItemViewHolder) {
                // Tapping expand informs the holder first, then shows every item and redraws; the
                // marker row disappears because allItems never holds it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                        visibleItems.clear();
                        visibleItems.addAll(allItems);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The row kind is the item's type field, which onCreateViewHolder checks.
            return visibleItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        interface ExpandClickListener {
            void onClick(View v);
        }
    }

    /**
     * Looks up the name and value text views once per row view.
     */
    static final class FeatureViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView valueView;

        public FeatureViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            valueView = (TextView) view.findViewById(R.id.tv_value);
        }
    }
}
