/*
 * Feeds a grid RecyclerView with a mixed product-detail list: JSON picture-text modules, recommend
 * cards, title rows and guarantee images. getDataViewType turns each item's class, or a JSON
 * item's "type" string, into a view type. onCreateDataViewHolder builds the matching holder, and
 * onBindDataViewHolder checks both the holder and the item class before binding. Recommend cards
 * take one span and every other row takes two. recommendFirstIndex is computed lazily during type
 * lookup and cleared by addItem and addAll; it gives each recommend card its index counted from
 * the first card.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.view.ObmTitleView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.ScreenUtils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.view.RecommendItemView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.holder.picturetext.HolderFactory;
import com.valsaro.beishop.home.detail.holder.picturetext.PictureTextHolder;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.Collection;
import java.util.List;

/**
 * 商详/商品推荐的列表适配器
 */
public class PdtDetailAdapter extends BaseRecyclerViewAdapter<Object> {

    /**
     * Passed to every picture-text holder as its module name when the holder is created.
     */
    private String pdtId;

    /**
     * Adapter position of the first RecommendItemInfo in the list, or -1 while it still has to be
     * computed.
     */
    public int recommendFirstIndex = -1;

    /**
     * Forwarded unchanged to each recommend card's bindData.
     */
    public String pageName;

    /**
     * Fixed view types for non-JSON items; JSON modules use the hashCode of their "type" string
     * instead (see getDataViewType).
     */
    private static final int VIEW_TYPE_ITEM_INVALID = 10;
    private static final int VIEW_TYPE_ITEM_RECOMMEND = 11;
    private static final int VIEW_TYPE_ITEM_TITLE = 12;
    private static final int VIEW_TYPE_ITEM_GURANTEE = 13;

    public PdtDetailAdapter(Context ctx, List<Object> items, String pdtId) {
        super(ctx, items);
        this.pdtId = pdtId;
        recommendFirstIndex = -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final PdtDetailAdapter adapter = this;
        // Casts without a check, so the attached RecyclerView must use a GridLayoutManager. With a
        // span count of 2, recommend cards sit two per row.
        GridLayoutManager gm = (GridLayoutManager) recyclerView.getLayoutManager();
        // recommend items take one column, everything else spans the full row
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) != VIEW_TYPE_ITEM_RECOMMEND ? 2 : 1;
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM_INVALID) {
            return new InvalidViewHolder(new TextView(context));
        } else if (viewType == VIEW_TYPE_ITEM_RECOMMEND) {
            return new RecommendListViewHolder(new RecommendItemView(context));
        } else if (viewType == VIEW_TYPE_ITEM_TITLE) {
            return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.layout_pdt_detail_recommend_title, parent, false));
        } else if (viewType == VIEW_TYPE_ITEM_GURANTEE) {
            return new GuranteeHolder(LayoutInflater.from(context).inflate(R.layout.item_pdtdetail_gurant, parent, false));
        } else {
            // Any other viewType is taken as a hashed JSON type string and handed to
            // HolderFactory.
            PictureTextHolder pictureTextHolder = HolderFactory.createHolder(viewType);
            // When the factory gives no holder, an empty TextView placeholder is returned, so an
            // unrecognised module type shows nothing.
            if (pictureTextHolder != null) {
                pictureTextHolder.setModuleName(pdtId);
                // fragment comes from the base adapter and is passed on only when it is an
                // AnalyseFragment.
                if (fragment instanceof AnalyseFragment){
                    pictureTextHolder.setAnalyseFragment((AnalyseFragment) fragment);
                }
                View rootView = pictureTextHolder.inflateView(LayoutInflater.from(context), parent);
                return new PictureTextViewHolder(rootView, pictureTextHolder);
            }
            return new InvalidViewHolder(new TextView(context));
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem2(position);
        // Null items are not bound at all.
        if (item == null) return;
        // Each branch checks the item class as well as the holder class, so a mismatch leaves the
        // view unbound instead of throwing a ClassCastException.
        if (holder instanceof PictureTextViewHolder) {
            if (item instanceof JsonObject) {
                ((PictureTextViewHolder) holder).pictureTextHelper.bindData(context, (JsonObject) item);
            }
        } else if (holder instanceof RecommendListViewHolder) {
            // The index sent to the card is relative to the first recommend card. For example, if
            // the first card is at 5, the card at 8 gets 3.
            if (item instanceof RecommendItemInfo) {
                ((RecommendListViewHolder) holder).bindData((RecommendItemInfo) item, position - recommendFirstIndex, pageName);
            }
        } else if (holder instanceof TitleHolder) {
            if (item instanceof TitleHolder.TitleData) {
                TitleHolder titleHolder = (TitleHolder) holder;
                TitleHolder.TitleData titleData = (TitleHolder.TitleData) item;
                if (titleData != null) {
                    titleHolder.titleView.setTitle(titleData.title);
                }
            }
        } else if (holder instanceof GuranteeHolder) {
            if (item instanceof PdtDetail.GuaranteeImage) {
                ((GuranteeHolder) holder).bind((PdtDetail.GuaranteeImage) item);
            }
        }
    }

    @Override
    public final int getDataViewType(int position) {
        Object item = getItem2(position);
        if (item instanceof JsonObject) {
            // A module's view type is its "type" string's hashCode, so modules with equal type
            // strings share one holder pool. A missing or JSON-null type falls through to
            // VIEW_TYPE_ITEM_INVALID.
            JsonElement typeElement = ((JsonObject) item).get("type");
            if (typeElement != null && !typeElement.isJsonNull()) {
                String type = typeElement.getAsString();
                if (type != null) return type.hashCode();
            }
        } else if (item instanceof RecommendItemInfo) {
            // Only the first recommend position in the list is kept. addItem and addAll reset it to -1 so
            // that it is computed again after the list changes.
            if (-1 == recommendFirstIndex) {
                // Starts from the current position and scans earlier positions, stopping at the
                // first earlier card. Example: first lookup at 7 with cards at 4 to 7 gives 4. If
                // no earlier card exists, the result is 7 itself.
                recommendFirstIndex = position;
                for (int i = 0; i < position; i++) {
                    if (getItem2(i) instanceof RecommendItemInfo) {
                        recommendFirstIndex = i;
                        break;
                    }
                }
            }
            return VIEW_TYPE_ITEM_RECOMMEND;
        } else if (item instanceof TitleHolder.TitleData) {
            return VIEW_TYPE_ITEM_TITLE;
        } else if (item instanceof PdtDetail.GuaranteeImage) {
            return VIEW_TYPE_ITEM_GURANTEE;
        }
        return VIEW_TYPE_ITEM_INVALID;
    }

    @Override
    public final int getDataCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Holds the view inflated by a PictureTextHolder, and keeps that helper so binding can call
     * bindData on it.
     */
    public class PictureTextViewHolder extends RecyclerView.ViewHolder {

        public PictureTextHolder pictureTextHelper;
        private PdtDetailAdapter adapter;

        public PictureTextViewHolder(View itemView, PictureTextHolder pictureTextHelper) {
            super(itemView);
            this.adapter = PdtDetailAdapter.this;
            this.pictureTextHelper = pictureTextHelper;
        }
    }

    /**
     * Placeholder holder for items with no known view type.
     */
    public class InvalidViewHolder extends RecyclerView.ViewHolder {

        private PdtDetailAdapter adapter;

        public InvalidViewHolder(View itemView) {
            super(itemView);
            adapter = PdtDetailAdapter.this;
        }
    }

    @Override
    public final boolean addItem(Object item) {
        // Cleared so that the next type lookup of a recommend card recomputes the first index
        // against the changed list.
        recommendFirstIndex = -1;
        return super.addItem(item);
    }

    @Override
    public final boolean addAll(Collection<?> items) {
        // A null collection returns false before the reset, so the cached index stays as it was.
        if (items == null) return false;
        recommendFirstIndex = -1;
        return super.addAll(items);
    }

    /**
     * Shows TitleData.title in the ObmTitleView found in the inflated title layout.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        ObmTitleView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.obm_title);
        }

        public static final class TitleData {
            public String title;

            public TitleData(String title){
                this.title = title;
            }
        }
    }

    public static class GuranteeHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public GuranteeHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_ganruan);
        }

        /**
         * A null image hides the view. A non-null one makes it visible again, because a recycled
         * holder may have been hidden earlier.
         */
        public final void bind(PdtDetail.GuaranteeImage image) {
            if (image == null){
                imageView.setVisibility(View.GONE);
                return;
            }else {
                imageView.setVisibility(View.VISIBLE);
            }
            // Sizing and loading are posted to the view's message queue, so they run after this
            // bind call returns. The click listener is replaced on each bind, so a recycled holder
            // opens the current image's target.
            imageView.post(() -> loadImage(image));
            imageView.setOnClickListener(v -> onImageClick(image, v));
        }

        private void loadImage(PdtDetail.GuaranteeImage image) {
            int width = ScreenUtils.getScreenWidth(imageView.getContext());
            // Height keeps the image's aspect ratio at full screen width. For example, a 750×300
            // image on a 1080-px-wide screen gives 300/750×1080 = 432.
            int height = (int) (Float.valueOf(image.height) / Float.valueOf(image.width) * width);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            ImageLoader.with(imageView.getContext()).load(image.image).into(imageView);
        }

        private void onImageClick(PdtDetail.GuaranteeImage image, View v) {
            // Opens the image's target through UrlRouter, passing null as the third argument.
            UrlRouter.openTarget(imageView.getContext(), image.target, null);
        }
    }
}
