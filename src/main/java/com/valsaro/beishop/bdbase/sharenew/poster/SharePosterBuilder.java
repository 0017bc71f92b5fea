/*
 * Renders a share poster off-screen and hands back a bitmap. build inflates a poster layout and
 * fills its RecyclerView through a MultiTypeAdapter, whose providers are registered under template
 * type strings and mostly share one ImageBatchLoader. It also queues an optional background image,
 * measures the view at screen width and then starts the loader. When the loader reports
 * completion, the view is captured as a scaled bitmap and passed to the listener together with the
 * poster info. A loader error goes to onPosterFailed. Each build replaces the loader, adapter,
 * view and listener held here, so one instance serves one poster at a time.
 */
package com.valsaro.beishop.bdbase.sharenew.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.multitype.core.ItemConverter;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareCommentTextProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareTextProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.MultiImagesProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterCommentListShareProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterCommentProductInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterCommentUserInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterDiscTrialProductInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterFightGroupProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterImageLogoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterImageProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterLiveSharePrivider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterProductBrandProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterProductNewerProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterProductProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterShopProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterUserInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterVipProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.PosterVisitorDataSixSharePrivider;
import com.valsaro.beishop.bdbase.sharenew.provider.poster.VisitorShareInfoProvider;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;

/**
 * 海报生成
 */
public final class SharePosterBuilder {
    /**
     * These four fields are set in build and read later by loadCallback when loading ends. A
     * second build before that point redirects the first poster's result to the new view and
     * listener.
     */
    View posterView;
    Activity activity;
    SharePosterInfo posterInfo;
    PosterShareListener listener;

    private ImageBatchLoader imageLoader;
    private MultiTypeAdapter adapter;
    /**
     * Bridges the batch loader to the caller's listener. It is registered in build before any
     * image request is queued.
     */
    private ImageBatchLoader.LoadCompletionCallback loadCallback = new ImageBatchLoader.LoadCompletionCallback() {
        @Override
        public void onAllComplete() {
            // Captures posterView, which was inflated and measured in build, with true passed as
            // captureViewScaled's flag. With a null listener, the bitmap is produced but not
            // delivered.
            Bitmap bitmap = CommonUtil.captureViewScaled(activity,
                    posterView, true);
            if (listener != null) {
                listener.onPosterReady(bitmap, posterInfo);
            }
        }

        @Override
        public void onError() {
            listener.onPosterFailed();
        }
    };

    public void build(final Activity activity, final SharePosterInfo posterInfo, final PosterShareListener listener) {
        // A null posterInfo returns at once without touching the listener, so the caller gets
        // neither onPosterReady nor onPosterFailed.
        if (posterInfo == null) {
            return;
        }

        this.posterInfo = posterInfo;
        this.activity = activity;
        this.listener = listener;
        // The loader is created before registerProviders, because most providers take it in their
        // constructors. Reversing the order would hand them null.
        imageLoader = new ImageBatchLoader();
        imageLoader.listener = loadCallback;
        // Inflated with a null parent, so the view stays detached and is only measured here, never
        // added to a window in this method.
        posterView = LayoutInflater.from(activity).inflate(R.layout.poster_common_layout, null);
        final LinearLayout contentLayout = posterView.findViewById(R.id.ll_content);
        RecyclerView recyclerView = posterView.findViewById(R.id.rv_view_contents);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(activity));
        adapter = new MultiTypeAdapter(activity);
        registerProviders(adapter);
        adapter.clearItems();
        if (posterInfo != null && posterInfo.posterData != null) {
            if (!TextUtils.isEmpty(posterInfo.posterData.bgImgUrl)) {
                // The background image goes into the same batch, so the capture waits for it too.
                // This callback ignores a failure, and the content keeps its layout background.
                imageLoader.addRequestWithCallback(null, posterInfo.posterData.bgImgUrl, null, false, new ImageBatchLoader.BitmapLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The loaded bitmap becomes the content layout's background drawable,
                            // stretched over its bounds.
                            contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
            if (posterInfo.posterData.viewTemplates != null) {
                for (SharePosterInfo.PosterViewTemplate viewTemplate : posterInfo.posterData.viewTemplates) {
                    // Each template gets its type set before the list is handed to the adapter.
                    // The adapter picks providers by the string keys registered in
                    // registerProviders.
                    viewTemplate.setType();
                }
                // Items go straight into adapter.items before setAdapter, so no change
                // notification is needed.
                adapter.items.addAll(posterInfo.posterData.viewTemplates);
            }
        }
        recyclerView.setAdapter(adapter);
        // The width is fixed to the screen width. The height spec is UNSPECIFIED, so the poster
        // measures to its full content height even when taller than the screen; the screen height
        // is then only a hint.
        int width = View.MeasureSpec.makeMeasureSpec(CommonUtil.getScreenWidth(activity), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(CommonUtil.getScreenHeight(activity), View.MeasureSpec.UNSPECIFIED);
        posterView.measure(width, height);

        // Loading starts last, after the background request and the measure pass, so every request
        // queued up to this point belongs to the batch whose completion triggers the capture.
        imageLoader.loadNext();
    }

    /**
     * Maps each template type string to a provider and a converter that pulls that provider's
     * model out of a template. Most providers get the shared imageLoader, so their image requests
     * count toward the batch. Three of them take no loader: the "text", "comment_product_info" and
     * "comment_share_text" providers.
     */
    private void registerProviders(MultiTypeAdapter adapter) {

        // The "text" converter casts items to ShareNewInfo.ShareViewTemplate. Every other
        // converter here casts to SharePosterInfo.PosterViewTemplate.
        adapter.register("text", new ShareTextProvider(), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((ShareNewInfo.ShareViewTemplate) item).text;
            }
        });

        PosterImageProvider posterImageProvider = new PosterImageProvider(imageLoader);
        adapter.register("image", posterImageProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).image;
            }
        });

        PosterImageLogoProvider posterImageLogoProvider = new PosterImageLogoProvider(imageLoader);
        adapter.register("image_logo", posterImageLogoProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).mImageLogo;
            }
        });

        PosterProductProvider posterProductProvider = new PosterProductProvider(imageLoader);
        adapter.register("product_info", posterProductProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).productInfo;
            }
        });
        // "normal_product_info" uses a separate PosterProductProvider instance reading the same
        // productInfo field. Both it and "product_info" therefore render through the same provider
        // class from the same data.
        adapter.register("normal_product_info", new PosterProductProvider(imageLoader), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).productInfo;
            }
        });

        PosterProductNewerProvider posterProductNewerProvider = new PosterProductNewerProvider(imageLoader);
        adapter.register("newer_product_info", posterProductNewerProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).productNewerInfo;
            }
        });

        PosterProductBrandProvider posterProductBrandProvider = new PosterProductBrandProvider(imageLoader);
        adapter.register("brand_product_info", posterProductBrandProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).productBrandInfo;
            }
        });

        PosterShopProvider posterShopProvider = new PosterShopProvider(imageLoader);
        adapter.register("shop", posterShopProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).shop;
            }
        });

        PosterVipProvider posterVipProvider = new PosterVipProvider(imageLoader);
        adapter.register("fans_guide", posterVipProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).vip;
            }
        });

        PosterCommentUserInfoProvider posterCommentUserInfoProvider = new PosterCommentUserInfoProvider(imageLoader);
        adapter.register("comment_user_info", posterCommentUserInfoProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).commentUserInfo;
            }
        });

        // This provider gets no imageLoader, so anything it shows is not tracked by the batch that
        // decides when the poster is captured.
        PosterCommentProductInfoProvider posterCommentProductInfoProvider = new PosterCommentProductInfoProvider();
        adapter.register("comment_product_info", posterCommentProductInfoProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).commentProductInfo;
            }
        });

        PosterCommentListShareProvider posterCommentListShareProvider = new PosterCommentListShareProvider(imageLoader);
        adapter.register("comment_share_bottom", posterCommentListShareProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).commentShareBottom;
            }
        });

        // The second of the three loader-less providers. Comment text rows add no requests to the
        // batch.
        ShareCommentTextProvider shareCommentTextProvider = new ShareCommentTextProvider();
        adapter.register("comment_share_text", shareCommentTextProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).commentShareText;
            }
        });

        PosterFightGroupProvider posterFightGroupProvider = new PosterFightGroupProvider(imageLoader);
        adapter.register("fight_group", posterFightGroupProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).mFightGroup;
            }
        });

        // Each multi_images row reads the template's multiImages field and shares the loader, so
        // all of its pictures must finish before capture.
        MultiImagesProvider multiImagesProvider = new MultiImagesProvider(imageLoader);
        adapter.register("multi_images", multiImagesProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).multiImages;
            }
        });

        VisitorShareInfoProvider visitorShareInfoProvider = new VisitorShareInfoProvider(imageLoader);
        adapter.register("visitor_share_info", visitorShareInfoProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).visitorShareInfo;
            }
        });


        PosterDiscTrialProductInfoProvider freeTrialProductInfoProvider = new PosterDiscTrialProductInfoProvider(imageLoader);
        adapter.register("free_trial_product_info", freeTrialProductInfoProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).freeTrialProductInfo;
            }
        });

        // "visitor_share_info_six" has its own provider and reads mVisitorShareInfoNewSix. It is
        // kept apart from "visitor_share_info", which reads visitorShareInfo.
        PosterVisitorDataSixSharePrivider posterVisitorDataSharePrivider = new PosterVisitorDataSixSharePrivider(imageLoader);
        adapter.register("visitor_share_info_six", posterVisitorDataSharePrivider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).mVisitorShareInfoNewSix;
            }
        });

        PosterLiveSharePrivider ptLiveSharePrivider = new PosterLiveSharePrivider(imageLoader);
        adapter.register("live_share", ptLiveSharePrivider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).mPtLiveShare;
            }
        });

        // Last registration. A template whose type matches none of these keys has no provider in
        // this adapter.
        PosterUserInfoProvider ptUserInfoProvider = new PosterUserInfoProvider(imageLoader);
        adapter.register("user_info", ptUserInfoProvider, new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((SharePosterInfo.PosterViewTemplate) item).mPtUserInfo;
            }
        });
    }
}
