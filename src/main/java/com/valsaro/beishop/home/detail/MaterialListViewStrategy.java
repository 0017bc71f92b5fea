/*
 * Builds the material list for PdtMaterialListFragment on top of RecyclerViewStrategy. It creates
 * the paged request, the multi-type adapter with its row providers, the header, a vertical layout
 * manager, an outer view with a create-material button, and the response listener. The adapter and
 * most created views are written into package-visible fields of the fragment.
 * MaterialListResponseListener and the fragment later read those fields, so they are only usable
 * after these factory methods have run. Follow and unfollow taps in post rows become queued
 * requests whose replies go to MaterialListFollowListener or MaterialListUnfollowListener.
 */
package com.valsaro.beishop.home.detail;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.ViewProviderHolder.ViewProvider;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.multitype.core.ItemConverter;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PostInfo;
import com.valsaro.beishop.home.detail.provider.CommentMaterialCircleItemNewProvider;
import com.valsaro.beishop.home.detail.provider.CommentMaterialItemNewProvider;
import com.valsaro.beishop.home.detail.provider.CommentPaddingItemProvider;
import com.valsaro.beishop.home.detail.provider.CommentPostItemNewProvider;
import com.valsaro.beishop.home.detail.provider.CommentRateItemProvider;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;
import com.valsaro.beishop.home.detail.provider.PostUnfollowerRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListDynamicRequest;

import java.util.HashMap;
import java.util.Map;

final class MaterialListViewStrategy extends RecyclerViewStrategy<PdtMaterialListResult.PostItem, PdtMaterialListResult> {
    /**
     * Owner whose fields this strategy fills and reads.
     */
    final PdtMaterialListFragment fragment;

    MaterialListViewStrategy(PdtMaterialListFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final LoadingRequest<PdtMaterialListResult> createRequest(int page) {
        GetMaterialListDynamicRequest request = new GetMaterialListDynamicRequest();
        // Each page asks for 20 items for the fragment's current itemId, with its cursor as tag id
        // and a fixed type of 3 in the URL parameters.
        request.setItemId(this.fragment.itemId)
                .setPage(page).setTagId(this.fragment.cursor)
                .setPageSize(20)
                .mUrlParams.put("type", 3);
        return request;
    }

    @Override
    public final PageRecyclerViewAdapter<PdtMaterialListResult.PostItem> createRecyclerAdapter() {
        // The adapter is stored on the fragment first, because the response and follow listeners
        // reach it only through fragment.adapter.
        this.fragment.adapter = new MultiTypeAdapter(this.fragment.getContext());
        final MaterialListViewStrategy strategy = this;
        // Each row type is registered with a provider that draws it and a converter that picks
        // that type's sub-model out of a PostItem. For example, a "post" row is drawn from
        // mPostInfo and a "padding" row from paddingInfo.
        this.fragment.adapter.register("post",
                new CommentPostItemNewProvider(this.fragment.itemId,
                        this.fragment, new CommentPostItemNewProvider.FollowListener() {

                    @Override
                    public void onFollow(boolean isFollow, long fid, PostInfo postInfo) {
                        // isFollow picks the request type. The new request replaces any earlier
                        // one kept on the fragment field, and its reply updates the postInfo
                        // passed in.
                        if (isFollow) {
                            PdtMaterialListFragment target = strategy.fragment;
                            target.followerRequest = new PostFollowerRequest();
                            target.followerRequest.setFollowUid(fid);
                            target.followerRequest.setRequestListener(new MaterialListFollowListener(target, postInfo));
                            target.addRequestToQueue(target.followerRequest);
                        } else {
                            PdtMaterialListFragment target = strategy.fragment;
                            target.unfollowerRequest = new PostUnfollowerRequest();
                            target.unfollowerRequest.setFollowUid(fid);
                            target.unfollowerRequest.setRequestListener(new MaterialListUnfollowListener(target, postInfo));
                            target.addRequestToQueue(target.unfollowerRequest);
                        }
                    }

                }, "素材"),
                new ItemConverter() {
                    @Override
                    public MineBexBaseModel convert(Object o) {
                        return ((PdtMaterialListResult.PostItem) o).mPostInfo;
                    }

                });
        this.fragment.adapter.register("material",
                new CommentMaterialItemNewProvider(this.fragment.itemId,
                        this.fragment, "素材"),
                new ItemConverter() {
                    @Override
                    public MineBexBaseModel convert(Object o) {
                        return ((PdtMaterialListResult.PostItem) o).mMaterialInfo;
                    }

                });
        this.fragment.adapter.register("rate",
                new CommentRateItemProvider(this.fragment.itemId,
                        this.fragment, "素材"),
                new ItemConverter() {
                    @Override
                    public MineBexBaseModel convert(Object o) {
                        return ((PdtMaterialListResult.PostItem) o).mRateInfo;
                    }

                });
        this.fragment.adapter.register("padding",
                new CommentPaddingItemProvider(),
                new ItemConverter() {
                    @Override
                    public MineBexBaseModel convert(Object o) {
                        return ((PdtMaterialListResult.PostItem) o).paddingInfo;
                    }

                });

        this.fragment.adapter.register("material_circle",
                new CommentMaterialCircleItemNewProvider(this.fragment.itemId,
                        this.fragment, new CommentMaterialCircleItemNewProvider.ProviderCallback() {

                }, "素材"),
                new ItemConverter() {
                    @Override
                    public MineBexBaseModel convert(Object o) {
                        return ((PdtMaterialListResult.PostItem) o).mMaterialCircleInfo;
                    }

                });
        // Gives each item its exposure tag from the tracker, or null while getPageListener has not
        // yet created the tracker.
        this.fragment.adapter.analyseListener = new ItemTransformer() {

            @Override
            public Object transform(Object item) {
                return strategy.fragment.pageTracker != null ? strategy.fragment.pageTracker.getItemTag(item) : null;
            }
        };

        // The footer is inflated without a parent, so it gets no layout params; its width is set
        // to the full screen width here. isAvailable returning true keeps it in the list.
        this.fragment.adapter.setFooterListener(new ViewProvider() {
            @Override
            public View createView(Context context, ViewGroup parent) {
                View view = LayoutInflater.from(strategy.fragment.getActivity()).inflate(R.layout.search_recommend_footer, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(strategy.fragment.getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            public boolean isAvailable() {
                return true;
            }
        });

        return this.fragment.adapter;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        // Binds header widgets into fragment fields. onSuccess later writes ratings, ad, tip and
        // title into them, and loadMyMaterialCount checks countView for null before writing the
        // count.
        View headerView = inflater.inflate(R.layout.fragment_pdtmaterial_item_header, container, false);
        this.fragment.adTopImage = (BdHotSpotImageView) headerView.findViewById(R.id.iv_ad_top);
        this.fragment.goodTextView = (TextView) headerView.findViewById(R.id.tv_good_text);
        this.fragment.goodRateView = (TextView) headerView.findViewById(R.id.tv_good_rate);
        this.fragment.tipView = (TextView) headerView.findViewById(R.id.tv_tip);
        this.fragment.titleView = (TextView) headerView.findViewById(R.id.tv_title);
        this.fragment.containerLayout = (FrameLayout) headerView.findViewById(R.id.fl_container);
        this.fragment.countView = (TextView) headerView.findViewById(R.id.tv_count);

        return headerView;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Vertical and not reversed.
        return new WrapLinearLayoutManager(this.fragment.getActivity(), RecyclerView.VERTICAL, false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The base view holds recyclerRefreshView and recyclerView. It is nested further down into
        // the outer layout that also carries the create-material button.
        View view = super.createView(inflater, container);
        BackToTopButton backTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
        backTopButton.setup(this.recyclerRefreshView, 10);

        // The refresh view is handed to the fragment, which ends pull-to-refresh through it and
        // scrolls its inner list.
        this.recyclerRefreshView.setOnRefreshListener(new MaterialListRefreshListener(this));

        this.fragment.refreshView = this.recyclerRefreshView;
        //调整刷新的位置
        if (this.fragment.getActivity() instanceof PdtDetailActivity) {

            // 沉浸效果兼容
            int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? CommonUtil.getStatusBarHeight(this.fragment.getActivity()) : 0;
            // Notch or cutout screens drop the status bar part of the margin.
            if (NotchScreenUtils.isNotchScreen(this.fragment.getActivity()) || NotchScreenUtils.hasCutout(this.fragment.getActivity())) {
                statusBarHeight = 0;
            }

            // The list is pushed below a 44dp bar plus the status bar height, which counts only
            // from Lollipop up. Example: a 72px status bar and 44dp at density 3 (132px) give a
            // top margin of 204px.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.fragment.refreshView.getLayoutParams();
            lp.topMargin = statusBarHeight + CommonUtil.dpToPxAppContext(44.0f);
        }

        final MaterialListViewStrategy strategy = this;
        // While the create button is visible, a dy above 0 fades it to 0.2 alpha, and any other
        // move, including a dy of 0, restores 0.9. Alpha is set only when it differs from the
        // current value.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (strategy.fragment.createMaterialView.getVisibility() == View.VISIBLE) {
                    if (dy > 0) {
                        if (strategy.fragment.createMaterialView.getAlpha() != 0.2f) {

                            strategy.fragment.createMaterialView.setAlpha(0.2f);
                        }
                    } else {
                        if (strategy.fragment.createMaterialView.getAlpha() != 0.9f) {

                            strategy.fragment.createMaterialView.setAlpha(0.9f);
                        }
                    }
                }


            }
        });

        // The outer layout from fragment_mymateriallist holds the create-material button, and its
        // ll_content holds the base list view. This outer view is what gets returned.
        View view1 = inflater.inflate(R.layout.fragment_mymateriallist, container, false);
        strategy.fragment.createMaterialView = view1.findViewById(R.id.tv_create_material);
        // A click opens the publish route with the fragment's productId and itemId, then logs a
        // page start with the router and iid.
        strategy.fragment.createMaterialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布图文素材
                HBRouter.open(strategy.fragment.getContext(), String.format("%s?product_id=%s&iid=%s", BeidianUtils.toRouterUrl("bd/material/publish"), strategy.fragment.productId, strategy.fragment.itemId));
                Map<String, Object> ubtParams = new HashMap<>();
                ubtParams.put("router", "obm/product/detail");
                ubtParams.put("iid", strategy.fragment.itemId);
                AnalyseManager2.getTracker().onPageStartWithParams("发布素材", ubtParams);
            }
        });

        LinearLayout containerView = (LinearLayout) view1.findViewById(R.id.ll_content);
        containerView.addView(view);

        return view1;
    }

    @Override
    public ResultCallback<PdtMaterialListResult> createResponseListener() {
        // Each call makes a new listener, whose hasResult and pageAdvanced start as false.
        return new MaterialListResponseListener(this);
    }

}
