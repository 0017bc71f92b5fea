/*
 * Renders a poster item that holds a list of image URLs as a three-column grid of images. The
 * outer provider inflates a layout containing a RecyclerView, and its holder gives that
 * RecyclerView a grid layout and spacing once. Each bind then builds a fresh inner adapter over
 * the item's image list. The inner adapter's holders pass each image view and URL to the
 * ImageBatchLoader supplied at construction, so the images are queued on that loader rather than
 * loaded here.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.marshowlibs.recyclerview.decoration.DividerItemDecoration;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtMultiImages;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

import java.util.List;

public final class MultiImagesProvider extends ItemProvider<MultiImagesProvider.PosterHolder, PtMultiImages> {

    /**
     * Used by the inner adapter's binds, so every grid image is queued through this loader.
     */
    private ImageBatchLoader imageBatchLoader;

    public MultiImagesProvider(ImageBatchLoader imageBatchLoader){
        this.imageBatchLoader = imageBatchLoader;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pt_multi_images_layout, parent, false);
        return new PosterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, PtMultiImages item, int position) {
        // A new adapter is built on every bind, so a recycled holder never shows the previous
        // item's images; the grid reads item.images through the adapter.
        SAdapter adapter = new SAdapter(context, item.images);
        holder.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public PosterHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_items);
            // Done in the holder constructor so that the layout manager and decoration are set
            // once per view. If addItemDecoration ran in onBindViewHolder, each rebind would stack
            // another 8dp spacing.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            // Transparent 8dp spacing that includes the top and bottom edges, so the grid is
            // padded above the first row and below the last.
            recyclerView.addItemDecoration(new DividerItemDecoration.Builder(R.color.transparent, BaseUtils.dpToPx(8f))
                    .setIncludeTopEdge(true)
                    .setIncludeBottomEdge(true)
                    .build());
        }
    }

    public class PosterImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public PosterImageHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_item);
        }
    }

    public class SAdapter extends PageRecyclerViewAdapter<String> {

        /**
         * This field shadows the provider's own context; inflation in this adapter uses the
         * context passed to its constructor.
         */
        private Context context;

        public SAdapter(Context context, List<String> list) {
            super(context, list);
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.pt_multi_image_layout, parent, false);
            return new PosterImageHolder(itemView);
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            PosterImageHolder h = (PosterImageHolder) holder;
            // position indexes this adapter's own list of URL strings.
            String image = items.get(position);
            // CDN images get the CDN display options, others none
            imageBatchLoader.addRequest(h.imageView, image,
                    image.contains("photo-cdn.example") || image.contains("media-cdn.example") ? ImageOptions.CDN_OPTIONS : null, true);
        }

    }
}
