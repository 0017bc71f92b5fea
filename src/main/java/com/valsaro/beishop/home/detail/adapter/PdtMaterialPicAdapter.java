/*
 * Shows a row of material images, each in a 100dp square cell, loading each URL into its cell's
 * image view. The first cell shows its first divider, the last shows its last divider, and cells
 * in between show neither.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

import java.util.List;

public class PdtMaterialPicAdapter extends BaseRecyclerViewAdapter<String> {

    private int itemWidth = 0;
    private int itemHeight = 0;

    public PdtMaterialPicAdapter(Context context, List<String> items) {
        super(context, items);
        // Both sizes are computed once from the context given here and reused for every cell.
        itemHeight = CommonUtil.dpToPx(context, 100f);
        itemWidth = CommonUtil.dpToPx(context, 100f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.pdtdetail_material_item, parent, false));
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;

        // Position 0 is tested first, so a list with one image shows only the first divider, never
        // the last.
        if(position == 0) {
            h.firstDivider.setVisibility(View.VISIBLE);
            h.lastDivider.setVisibility(View.GONE);
        } else if(position == items.size() - 1) {
            h.firstDivider.setVisibility(View.GONE);
            h.lastDivider.setVisibility(View.VISIBLE);
        } else {
            h.firstDivider.setVisibility(View.GONE);
            h.lastDivider.setVisibility(View.GONE);
        }

        // New layout params are set on each bind, so the cell keeps the 100dp size whatever the
        // layout file declares.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        h.container.setLayoutParams(layoutParams);

        ImageRequest request = ImageLoader.with(context).load(items.get(position));
        request.imageType = 3;
        request.prepare().into(h.image);
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // items must not be null, since its size is read with no check.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView image;
        RelativeLayout container;

        private View firstDivider;
        private View lastDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_iv_container);
            image = (SquareImageView) itemView.findViewById(R.id.iv_ptd_image);
            firstDivider = itemView.findViewById(R.id.divider_first);
            lastDivider = itemView.findViewById(R.id.divider_last);
        }
    }
}
