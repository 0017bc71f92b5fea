/*
 * Shows the material home list as rows of three kinds, chosen by each item's type code: 0 for a
 * material, 1 for a followed block and 2 for an empty-result row. getDataViewType turns the item's
 * code into a view-type constant. onCreateDataViewHolder inflates the matching layout, and any
 * other code gets a bare View. onBindDataViewHolder then fills the holder by its class: material
 * rows through bindItem, followed rows with text, click routing and user slots. The public fields
 * are set by the owning fragment right after it builds the adapter.
 */
package com.torvilia.obm.material.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.material.R;
import com.torvilia.obm.material.home.holder.MaterialItemHolder;
import com.torvilia.obm.material.home.holder.RecommendItemHolder;
import com.torvilia.obm.material.home.model.DataModel;
import com.torvilia.obm.material.home.model.DataModelUtilsKt;
import com.torvilia.obm.material.home.model.FollowedModel;
import com.torvilia.obm.material.home.model.MaterialHomeItemModel;
import com.google.gson.JsonObject;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.ArrayList;

/**
 * 素材首页列表 Adapter
 * 对应的Item类型: {@link MaterialHomeItemModel}
 */
public class MaterialHomeAdapter extends PageRecyclerViewAdapter<MaterialHomeItemModel> {

    /**
     * View-type constants start at 1, so 0 is left for item codes that getDataViewType does not
     * know, and those rows get the placeholder holder.
     */
    private static final int TYPE_MATERIAL = 1;
    private static final int TYPE_FOLLOWED = 2;
    private static final int TYPE_EMPTY = 3;
    public int tabIndex;
    public String loginAction;
    public boolean needLogin;

    public MaterialHomeAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getDataViewType. Every value other than these three, such as 0, gets
        // an empty View with no layout, so that row has no content.
        if (viewType == TYPE_MATERIAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.obm_item_material, parent, false);
            return new MaterialItemHolder(view, this, fragment);
        } else if (viewType == TYPE_FOLLOWED) {
            View view = LayoutInflater.from(context).inflate(R.layout.obm_item_followed, parent, false);
            return new RecommendItemHolder(view, this);
        } else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_material_list_empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            return new PlaceholderViewHolder(new View(context));
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null entry is not bound at all.
        MaterialHomeItemModel model = items.get(position);
        if (model == null) {
            return;
        }
        // The branch is picked by holder class, not by model type. Empty and placeholder holders
        // have nothing to bind.
        if (viewHolder instanceof MaterialItemHolder) {
            ((MaterialItemHolder) viewHolder).bindItem(model.material, position);
        } else if (viewHolder instanceof RecommendItemHolder) {
            RecommendItemHolder holder = (RecommendItemHolder) viewHolder;
            FollowedModel followedModel = model.followed;
            if (followedModel == null) {
                return;
            }
            // The click listener below reads holder.model when the click happens, so it routes
            // from whatever model the holder holds at that moment.
            holder.model = followedModel;
            // When the holder reports the adapter disabled, the moment layout is told to intercept
            // touches. The click handler checks the same flag again before it routes.
            holder.momentLayout.interceptTouch = !holder.isAdapterEnabled();
            holder.momentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getRouter can return null, and then the click does nothing.
                    DataModel desc = DataModelUtilsKt.getRouter(holder.model);
                    if (holder.isAdapterEnabled() && desc != null) {
                        UrlRouter.tryOpenUrl(holder.itemView.getContext(), desc.target);
                    }
                }
            });
            holder.descView.setText(followedModel.desc);
            holder.moreView.setText(followedModel.rightDesc);
            holder.rightButtonsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when the right-side target is null or empty.
                    if (TextUtils.isEmpty(followedModel.rightTarget)) {
                        return;
                    }
                    UrlRouter.open(holder.itemView.getContext(), followedModel.rightTarget, null);
                }
            });
            // Walks the holder's fixed user slots rather than the user list. With 3 slots and 2
            // users, slot 2 is bound with null.
            for (int i = 0; i < holder.userViews.size(); i++) {
                ViewGroup userLayout = holder.userViews.get(i);
                if (i >= followedModel.followUserList.size()) {
                    holder.bindUser(userLayout, null);
                } else {
                    holder.bindUser(userLayout, followedModel.followUserList.get(i));
                }
            }
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // Maps item codes 0, 1 and 2 to the material, followed and empty types. Any other code
        // returns 0, which creates a placeholder.
        switch (items.get(position).type) {
            case 0:
                return TYPE_MATERIAL;
            case 1:
                return TYPE_FOLLOWED;
            case 2:
                return TYPE_EMPTY;
            default:
                return 0;
        }
    }

    /**
     * Implemented by MaterialListFragment, which opens a picture dialog at the given index.
     */
    public interface PicClickListener {
        void showPics(ArrayList<String> list, int index);
    }

    /**
     * 空白View Holder
     */
    static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the inflated empty-result layout and needs no binding.
         */
        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 空白View Holder
     */
    static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The private constructor means only this adapter creates placeholders, for unknown view
         * types.
         */
        private PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
