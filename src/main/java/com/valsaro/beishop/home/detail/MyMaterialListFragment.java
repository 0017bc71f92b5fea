/*
 * Shows the user's materials as a paged pull-to-refresh list with an ad banner and a three-tab
 * filter in the header, or, when opened for one product, that product's materials with a button to
 * publish new ones. onCreate reads itemId, source and tab from the arguments and registers for
 * EventBus. onActivityCreated then starts the first load and an ad request. The anonymous
 * RecyclerViewStrategy builds the views and per-page requests; its callback fills the shared
 * materialAdapter, pushes counts to the host activity and installs a scroll listener that can
 * request the next page. Tab clicks, TabMarker events, deletes and retries all go back through
 * reload or refresh plus requestAds, and ad results come back through
 * onEventMainThread(AdsPageList).
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsPageList;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.ad.AdsRequestFactory;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.android.ads.AdsFetcher;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.MyMaterialListAdapter;
import com.valsaro.beishop.home.detail.model2.TabMarker;
import com.valsaro.beishop.home.detail.model.DeleteMaterialModel;
import com.valsaro.beishop.home.detail.model.EmptyState;
import com.valsaro.beishop.home.detail.model.MyMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.request.DeleteMyMaterialRequest;
import com.valsaro.beishop.home.detail.request.GetMyMaterialByProductRequest;
import com.valsaro.beishop.home.detail.request.GetMyMaterialListRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the adapter's OnDeleteListener, so the adapter created in createRecyclerAdapter can
 * call onDelete with a material's share id.
 */
@Exempt
public class MyMaterialListFragment extends FrameFragment implements MyMaterialListAdapter.OnDeleteListener {

    /**
     * Created by createRecyclerAdapter and then shared by the response callback, the empty-state
     * check and the delete flow; it is null until the strategy has built the list.
     */
    MyMaterialListAdapter materialAdapter;

    /**
     * Stays null until createHeaderView runs, which is why the ad handler returns early when it is
     * still unset.
     */
    BdHotSpotImageView hotSpotImage;
    /**
     * Starts empty and is overwritten by every successful result, so the publish links and the
     * saved-draft key use the product id from the latest response.
     */
    String productId = "";
    String itemId;
    /**
     * One of 0, 1 or 2 (all, approved, fqb). It is read by createRequest at request time and is
     * only sent when source is 0.
     */
    int tab = 0;
    /**
     * Comes from the latest successful result; when it is null, onComplete treats an empty list as
     * a network failure and offers a retry.
     */
    EmptyState emptyInfo;
    int source = 0; // 0 全部素材列表，1 选择商品 发布素材

    LinearLayout contentLayout;
    LinearLayout tabAllLayout;
    TextView tabAllText;
    TextView tabAllCountView;
    LinearLayout tabPassLayout;
    TextView tabPassText;
    TextView tabPassCountView;
    LinearLayout tabFqbLayout;
    TextView tabFqbText;
    TextView tabFqbCountView;
    PullToRefreshRecyclerView refreshLayout;
    /**
     * Assigned in createView just after the fade scroll listener is added. No scroll event can
     * reach that listener before the view exists.
     */
    View createMaterialView;
    /**
     * Kept so the previous page's listener can be removed before a new one is added; otherwise
     * listeners would pile up, one per loaded page.
     */
    RecyclerView.OnScrollListener pageScrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to an empty item id, the full list (source 0)
        // and the "all" tab.
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemId = bundle.getString("iid");
            source = bundle.getInt("from", 0);
            tab = bundle.getInt("tab", 0);
        } else {
            itemId = "";
            source = 0;
            tab = 0;
        }
        // Registration is guarded because greenrobot EventBus rejects registering the same
        // subscriber twice.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first load runs here rather than in onCreate, so the strategy's views and adapter
        // already exist when the response arrives.
        super.onActivityCreated(savedInstanceState);
        reload();
        requestAds();
    }

    @Override
    public void onShareDialogClick(int position) {
    }

    @Override
    public void onDestroy() {
        // Unregisters so that later TabMarker or ad events no longer reach a destroyed fragment.
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Any non-null TabMarker triggers a full reload of the list and ads; the marker's contents are
     * not read.
     */
    public void onEventMainThread(TabMarker marker) {
        if (marker != null) {
            reload();
            requestAds();
        }
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        // Each override below is a hook of the paging strategy: view creation, per-page request,
        // header, layout manager, adapter and response handling.
        return new RecyclerViewStrategy<PdtMaterialModel, MyMaterialListResult>() {

            @Override
            public View createView(LayoutInflater inflater, ViewGroup contentContainer) {
                // The base strategy inflates the refreshable list and sets the recyclerRefreshView
                // and recyclerView fields used below.
                View contentView = super.createView(inflater, contentContainer);
                BackToTopButton backToTopView = (BackToTopButton) contentView.findViewById(R.id.back_top);
                backToTopView.setup(recyclerRefreshView, 10);
                // Pull-to-refresh reloads the first page and refreshes the ad banner at the same
                // time.
                recyclerRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        refresh();
                        requestAds();
                    }
                });
                refreshLayout = recyclerRefreshView; //获取下拉刷新view


                // Fades the publish button while content scrolls up and restores it otherwise. For
                // example, dy = 12 sets alpha to 0.2, while dy = 0 or -8 sets it to 0.9. The
                // inequality checks skip redundant setAlpha calls.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (createMaterialView.getVisibility() == View.VISIBLE) {
                            if (dy > 0) {
                                //dy > 0上滑 dy < 0 下滑
                                if (createMaterialView.getAlpha() != 0.2f) {
                                    createMaterialView.setAlpha(0.2f);
                                }
                            } else {
                                if (createMaterialView.getAlpha() != 0.9f) {
                                    createMaterialView.setAlpha(0.9f);
                                }
                            }
                        }
                    }
                });

                // The returned view is the outer layout, with the base list added into its
                // ll_content container. The publish button therefore sits outside the scrolling
                // list.
                View mView = inflater.inflate(R.layout.fragment_mymateriallist, contentContainer, false);
                createMaterialView = mView.findViewById(R.id.tv_create_material);
                createMaterialView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The product and item ids are read when the button is clicked, so the
                        // link uses the values from the latest response.
                        HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s"
                                , BeidianUtils.toRouterUrl("bd/material/publish"), productId, itemId));
                        Map<String, Object> trackParams = new HashMap<>();
                        trackParams.put("router", "obm/product/detail");
                        trackParams.put("iid", itemId);
                        PageTracker.getInstance().trackPageEvent(null, "发布素材", trackParams);
                    }
                });
                LinearLayout llContent = (LinearLayout) mView.findViewById(R.id.ll_content);
                llContent.addView(contentView);
                return mView;
            }

            @Override
            public LoadingRequest<MyMaterialListResult> createRequest(int page) {
                // Source 0 builds a paged request filtered by the current tab. Any other source
                // fetches the item's materials by iid with no page parameter, so the whole list
                // arrives in one response.
                if (source == 0) {
                    GetMyMaterialListRequest request = new GetMyMaterialListRequest();
                    request.mUrlParams.put("tab", tab);
                    request.mUrlParams.put("page", page);
                    return request;
                } else {
                    GetMyMaterialByProductRequest request = new GetMyMaterialByProductRequest();
                    request.mUrlParams.put("iid", itemId);
                    return request;
                }
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup headerContainer) {
                // The header holds the ad hotspot image and the three tab buttons, each with a
                // label and a count view that setCount and selectTab update.
                View view = inflater.inflate(R.layout.fragment_mymaterial_item_header, headerContainer, false);
                hotSpotImage = (BdHotSpotImageView) view.findViewById(R.id.iv_hotspot);
                contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                tabAllLayout = (LinearLayout) view.findViewById(R.id.ll_tab_all);
                tabAllText = (TextView) view.findViewById(R.id.tv_tab_all);
                tabAllCountView = (TextView) view.findViewById(R.id.tv_tab_all_count);
                tabPassLayout = (LinearLayout) view.findViewById(R.id.ll_tab_pass);
                tabPassText = (TextView) view.findViewById(R.id.tv_tab_pass);
                tabPassCountView = (TextView) view.findViewById(R.id.tv_tab_pass_count);

                tabFqbLayout = view.findViewById(R.id.ll_tab_fqb);
                tabFqbText = view.findViewById(R.id.tv_tab_fqb);
                tabFqbCountView = view.findViewById(R.id.tv_tab_fqb_count);

                // A single listener serves all three tabs by matching the clicked view's id to tab
                // index 0, 1 or 2.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.ll_tab_all) {
                            selectTab(0);
                        } else if (view.getId() == R.id.ll_tab_pass) {
                            selectTab(1);

                        } else if (view.getId() == R.id.ll_tab_fqb) {
                            selectTab(2);
                        }
                    }
                };
                tabAllLayout.setOnClickListener(listener);
                tabPassLayout.setOnClickListener(listener);
                tabFqbLayout.setOnClickListener(listener);
                return view;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public PageRecyclerViewAdapter<PdtMaterialModel> createRecyclerAdapter() {
                // The adapter receives source, so it can tell list mode apart from single-product
                // mode.
                materialAdapter = new MyMaterialListAdapter(MyMaterialListFragment.this, source);
                return materialAdapter;
            }

            @Override
            public ResultCallback<MyMaterialListResult> createResponseListener() {
                return new ResultCallback<MyMaterialListResult>() {
                    @Override
                    public void onSuccess(MyMaterialListResult result) {
                        if (result != null) {
                            // In list mode, page 1 clears the old items and updates the tab
                            // counts, but only when both titles are non-empty. A non-empty page
                            // copies hasMore and advances the page, for example page 1 with 20
                            // items and hasMore true leaves currentPage at 2. An empty or null
                            // page stops paging.
                            if (source == 0) {
                                if (currentPage == 1) {
                                    materialAdapter.clearItems();
                                    if (!TextUtils.isEmpty(result.mMyMaterialTitle) && !TextUtils.isEmpty(result.mAcceptMaterialTitle)) {
                                        setCount(result.mMyMaterialCount, result.mAcceptMaterialCount, result.fqbMaterialCount);
                                    }
                                }
                                if (result.getList() != null && !result.getList().isEmpty()) {
                                    hasMore = result.hasMore;
                                    currentPage++;
                                } else {
                                    hasMore = false;
                                }
                            } else {
                                // Product mode has no paging: every response replaces the list,
                                // resets the page to 1 and disables further loads.
                                currentPage = 1;
                                materialAdapter.clearItems();
                                hasMore = false;
                            }
                            if (source != 0) {
                                createMaterialView.setVisibility(View.VISIBLE);
                            }
                            // These fields are refreshed on every response, so the empty state,
                            // publish links and the adapter's user info follow the latest result.
                            productId = result.productId;
                            emptyInfo = result.emptyInfo;
                            materialAdapter.userInfo = result.userInfo;
                            // The list is added only when present, since the branch above
                            // allows for a null list.
                            if (result.getList() != null) {
                                materialAdapter.getItems().addAll(result.getList());
                            }
                            materialAdapter.notifyDataSetChanged();

                            // The first argument tells the host activity whether the list ended up
                            // empty; the three counts are passed through unchanged.
                            if (materialAdapter.getItems().isEmpty()) {
                                if (getActivity() instanceof MyMaterialActivity) {
                                    ((MyMaterialActivity) getActivity()).updateCounts(true, result.mMyMaterialCount, result.mAcceptMaterialCount, result.fqbMaterialCount);
                                }
                            } else {
                                if (getActivity() instanceof MyMaterialActivity) {
                                    ((MyMaterialActivity) getActivity()).updateCounts(false, result.mMyMaterialCount, result.mAcceptMaterialCount, result.fqbMaterialCount);
                                }
                            }


                            // Runs after every successful page load and replaces the previous
                            // listener; the new one captures that page's result and, if it still
                            // had hasMore, can fire the next request.
                            if (pageScrollListener != null) {
                                recyclerView.removeOnScrollListener(pageScrollListener);
                            }
                            pageScrollListener = new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView view, int dx, int dy) {
                                    super.onScrolled(view, dx, dy);
                                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    // This only fires when the first item and the last item are
                                    // both on screen at once, which means the list is short enough
                                    // to fit without scrolling. A single-item list is excluded. It
                                    // reuses the captured result's hasMore and the already
                                    // advanced currentPage, and sends the request through the same
                                    // listener and queue as normal loads.
                                    if (result.hasMore && llm.findFirstVisibleItemPosition() == 0 && llm.getItemCount() != 1 && llm.findLastCompletelyVisibleItemPosition() == llm.getItemCount() - 1) {
                                        LoadingRequest<MyMaterialListResult> loadingRequest = createRequest(currentPage);
                                        if (loadingRequest != null) {
                                            loadingRequest.setLoadingType(2);
                                            loadingRequest.setRequestListener(requestListener);
                                            requestHandler.addRequest(loadingRequest);
                                        }
                                    }
                                }
                            };
                            recyclerView.addOnScrollListener(pageScrollListener);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The value of currentPage at completion decides which indicator to stop:
                        // the pull-to-refresh spinner when it is 1, otherwise the adapter's
                        // load-more footer.
                        if (currentPage == 1) {
                            refreshLayout.onRefreshComplete();
                        } else {
                            materialAdapter.onLoadComplete();
                        }
                        dismissLoadingDialog();

                        // When nothing is listed, the publish button is hidden and the empty view
                        // takes over. Product mode shows an image with an upload button that opens
                        // the publish page. List mode shows the server message with a link button.
                        // A missing emptyInfo shows a network error whose button retries both the
                        // list and the ads.
                        if (materialAdapter.getItems().isEmpty()) {
                            createMaterialView.setVisibility(View.GONE);
                            if (emptyInfo != null) {
                                if (source != 0) {
                                    // The secondary text is built by joining the head, middle and
                                    // end parts of the inspire description in that order.
                                    emptyView.showEmptyWithImage(R.drawable.img_default_universal, emptyInfo.emptyMessage, emptyInfo.inspireDesc.head + emptyInfo.inspireDesc.middle + emptyInfo.inspireDesc.end, "立即上传", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s", BeidianUtils.toRouterUrl("bd/material/publish"), productId, itemId));
                                        }
                                    });
                                } else {
                                    emptyView.showMessageWithButton(emptyInfo.emptyMessage, emptyInfo.inspireDesc.head + emptyInfo.inspireDesc.middle + emptyInfo.inspireDesc.end, emptyInfo.linkTitle, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UrlRouter.open(getActivity(), emptyInfo.link, null);
                                        }
                                    });
                                }
                            } else {
                                emptyView.showError(-2, R.string.common_tips_network_fail, -1, -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refresh();
                                        requestAds();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure only the publish button is hidden; items already shown stay
                        // in the list.
                        e.printStackTrace();
                        createMaterialView.setVisibility(View.GONE);
                    }
                };
            }
        };
    }

    /**
     * 选择的某一个tab
     * @param tab 0 全部 1 审核通过 2 发圈宝
     */
    public final void selectTab(int tab) {
        // The host activity is told first so its own tab state matches. The field is then set
        // before reload, because createRequest reads tab when it builds the new request.
        if(getActivity()!=null&& getActivity() instanceof MyMaterialActivity){
            ((MyMaterialActivity) getActivity()).selectTab(tab);
        }
        this.tab = tab;
        reload();
        // The selected tab gets the red half-circle background and white text, and the other two
        // are cleared to grey. Any value other than 0, 1 or 2 still reloads but changes no styling
        // and records no event.
        if(tab == 0){
            tabAllLayout.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            tabAllText.setTextColor(getResources().getColor(R.color.white));
            tabAllCountView.setTextColor(getResources().getColor(R.color.white));

            tabPassLayout.setBackground(null);
            tabPassText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabPassCountView.setTextColor(getResources().getColor(R.color.text_main_66));

            tabFqbLayout.setBackground(null);
            tabFqbText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabFqbCountView.setTextColor(getResources().getColor(R.color.text_main_66));

            BeidianUtils.trackEvent("我的素材_全部标签点击", null);
        } else if(tab == 1){
            tabAllLayout.setBackground(null);
            tabAllText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabAllCountView.setTextColor(getResources().getColor(R.color.text_main_66));

            tabPassLayout.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            tabPassText.setTextColor(getResources().getColor(R.color.white));
            tabPassCountView.setTextColor(getResources().getColor(R.color.white));

            tabFqbLayout.setBackground(null);
            tabFqbText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabFqbCountView.setTextColor(getResources().getColor(R.color.text_main_66));

            BeidianUtils.trackEvent("我的素材_审核通过标签点击", null);
        }else if(tab == 2){
            tabAllLayout.setBackground(null);
            tabAllText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabAllCountView.setTextColor(getResources().getColor(R.color.text_main_66));

            tabPassLayout.setBackground(null);
            tabPassText.setTextColor(getResources().getColor(R.color.text_main_66));
            tabPassCountView.setTextColor(getResources().getColor(R.color.text_main_66));

            tabFqbLayout.setBackgroundResource(R.drawable.shape_btn_red_bg_half_circle);
            tabFqbText.setTextColor(getResources().getColor(R.color.white));
            tabFqbCountView.setTextColor(getResources().getColor(R.color.white));

            BeidianUtils.trackEvent("我的素材_发圈宝标签点击", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled pick.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The intent's "pick_extra_out_array" is read as a list of picked entries. When the list
        // is non-empty, they are saved as a draft before the publish page opens.
        if (requestCode == 1002) {
            ArrayList<String> res = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
            if (res != null && res.size() > 0) {
                String objsConnect = PdtMaterialStore.joinList(res);
                // Drafts live in one encrypted preference string holding a map keyed by product
                // id. A missing or unreadable map starts fresh, and a map that already holds 10 or
                // more entries is passed to removeOldest before the new draft is added.
                HashMap<String, PdtMaterialPublishModel> modelMap = PdtMaterialStore.deserializeMap(
                        PreferenceUtils.getEncryptedString(getActivity(), "key_material_publish_save_data"));
                if (modelMap == null) {
                    modelMap = new HashMap<>();
                } else {
                    if (modelMap.size() >= 10) {
                        modelMap = PdtMaterialStore.removeOldest(modelMap);
                    }
                }
                // Keying by productId means a second pick for the same product replaces its
                // earlier draft instead of adding another entry.
                String key = productId;
                PdtMaterialPublishModel model = new PdtMaterialPublishModel();
                model.productId = productId;
                model.shareDesc = "";
                model.shareImgs = objsConnect;
                // Each draft is stamped with its save time, and the description starts empty, so
                // only the picked entries joined by joinList are kept.
                model.gmtTime = System.currentTimeMillis();

                modelMap.put(key, model);

                PreferenceUtils.putEncryptedString(getActivity(), "key_material_publish_save_data"
                        , PdtMaterialStore.serializeMap(modelMap));
            }
            // The publish page opens whether or not anything was picked, and a new draft is only
            // written when the list was non-empty.
            HBRouter.open(getActivity(), String.format("%s?product_id=%s&iid=%s"
                    , BeidianUtils.toRouterUrl("bd/material/publish"), productId, itemId));
        }
    }


    @Override
    public final void onDelete(final int shareId) {

        // The delete button press is tracked under this page's own route before the confirmation
        // dialog appears.
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("router", "bd/material/my_material");//当前页面路由
        PageTracker.getInstance().trackPageEvent(null, "我的素材_删除按钮", trackParams);

        final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
        // Nothing is deleted until the user confirms; cancel only closes the dialog.
        dialog.setTitleText("确定删除素材吗？").setMessageText("删除后无法恢复").setMessageGravity(Gravity.CENTER).setOkTextColor(R.color.colorAccent).setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The loading dialog covers the delete request. On success it is shown again for
                // the reload that follows, and it is dismissed in onComplete of the list callback.
                showLoadingDialog();
                DeleteMyMaterialRequest request = new DeleteMyMaterialRequest();
                // The material is identified only by the share id the adapter passed in.
                request.mEntityParams.put("share_id", shareId);
                request.setRequestListener(new ResultCallback<DeleteMaterialModel>() {
                    @Override
                    public void onSuccess(DeleteMaterialModel result) {
                        dismissLoadingDialog();
                        // The list and ads are reloaded only when the server reports success; a
                        // failed result leaves the list as it was.
                        if (result.success) {
                            showLoadingDialog();
                            reload();
                            requestAds();
                        }
                        com.dovar.dtoast.c.a(getContext(), result.message);

                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                        com.dovar.dtoast.c.a(getContext(), "删除失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                addRequestToQueue(request);
            }
        }).setCancelTextColor(R.color.text_black).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The arguments map in order to the all, approved and fqb tab counts. The header views must
     * already exist when this is called.
     */
    public void setCount(int oneCount, int twoCount, int threeCount) {
        tabAllCountView.setText(String.valueOf(oneCount));
        tabPassCountView.setText(String.valueOf(twoCount));
        tabFqbCountView.setText(String.valueOf(threeCount));
    }

    /**
     * Requests ad slot 34 asynchronously; the AdsPageList handler below ignores every result whose
     * adId is not 34.
     */
    static void requestAds() {
        AdsRequestBuilder builder = AdsRequestFactory.createRequest(34).build();
        AdsFetcher.getInstance().fetchAsync(builder);
    }

    /**
     * Only the first ad in the result is used. An empty list, a missing ad, a zero width or
     * height, or an empty image URL hides the banner instead of showing a broken image.
     */
    public void onEventMainThread(AdsPageList result) {
        if (result.adId == 34) {
            if (hotSpotImage == null) {
                return;
            }
            if (result.items == null || result.items.isEmpty()) {
                hotSpotImage.setVisibility(View.GONE);
                return;
            }
            Ads ads = result.items.get(0);
            if (ads == null || ads.width == 0 || ads.height == 0 || TextUtils.isEmpty(ads.img)) {
                hotSpotImage.setVisibility(View.GONE);
                return;
            }

            // The banner height is computed from the ad's own width and height by the screen-width
            // scaling helper, so the image keeps the ad's aspect ratio.
            hotSpotImage.getLayoutParams().height = CommonUtil.scaleByScreenWidth(ads.width, ads.height);
            // Images whose URL ends in ".gif" are loaded through Glide as an animated GIF; all
            // others go through the app's ImageLoader.
            if (ads.img.endsWith(".gif")) {
                Glide.with(getActivity()).asGif().load(ads.img).into(hotSpotImage);
            } else {
                ImageLoader.with(getActivity()).load(ads.img).prepare().into(hotSpotImage);
            }
            // The ad is attached to the hotspot view before the view is made visible.
            hotSpotImage.setData(ads);
            hotSpotImage.setVisibility(View.VISIBLE);
        }
    }
}
