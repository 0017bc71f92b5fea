/*
 * Shows the available share platforms as a grid inside the share panel. The provider is built with
 * the dialog, a PlatformSelectListener and a ShareShelfProvider. On each bind it passes these,
 * together with the public selfSellProvider field, into a new PlatformAdapter over the model's
 * platform list.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.adapter.PlatformAdapter;
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplatePlatform;

public final class SharePlatformProvider extends ItemProvider {

    private Dialog dialog;
    /**
     * Set from outside rather than through the constructor. Its value at bind time is copied into
     * each new adapter, so a later change reaches only adapters created after it.
     */
    public ShareSelfSellProvider selfSellProvider;
    private ShareShelfProvider shelfProvider;
    private PlatformSelectListener shareHelper;

    public SharePlatformProvider(Dialog dialog, PlatformSelectListener helper, ShareShelfProvider shelfProvider) {
        super();

        this.shareHelper = helper;
        this.dialog = dialog;
        this.shelfProvider = shelfProvider;
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        RecyclerView platformList;

        public PostViewHolder(View view) {
            super(view);
            platformList = (RecyclerView) view.findViewById(R.id.rv_list);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PostViewHolder holder = new PostViewHolder(LayoutInflater.from(
                this.context).inflate(R.layout.share_temlate_platform_layout, parent, false));

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position) {
        Context context = this.context;
        PostViewHolder holder = (PostViewHolder) viewHolder;
        ShareTemplatePlatform templatePlatform = (ShareTemplatePlatform) item;
        // One to four platforms get one column each, while an empty list or more than four falls
        // back to three columns. Five platforms therefore lay out as a row of three and a row of
        // two. The list must not be null, since size() is called on it.
        int spanCount = (templatePlatform.sharePlatforms.size() <= 0 || templatePlatform.sharePlatforms.size() > 4) ? 3 : templatePlatform.sharePlatforms.size();
        holder.platformList.setLayoutManager(new GridLayoutManager(context, spanCount));

        PlatformAdapter platformAdapter = new PlatformAdapter(context, templatePlatform.sharePlatforms, dialog, shareHelper, shelfProvider);
        platformAdapter.selfSellProvider = this.selfSellProvider;
        holder.platformList.setAdapter(platformAdapter);
    }
}
