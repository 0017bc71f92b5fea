/*
 * A ListView fragment for the second-level categories of one first-level category, built from the
 * ClassCategory passed to newInstance. Only the fragment with page 0 fetches ads of type 139 on
 * resume; EventBus later delivers the AdsPageList to onEventMainThread, which shows the ads as a
 * banner header on the list. The scroll listener records the furthest row reached and the tallest
 * visible height of the last child on screen. When setUserVisibleHint turns false, those two
 * values decide which subcategory titles count as seen; the titles are sent in a "list_show" event
 * and the tracking state is reset. overScrollListener must be assigned before onViewCreated,
 * because onViewCreated hands it to the bounce decorator.
 */
package com.valsaro.beishop.home.search.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsPageList;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.ad.AdsRequestFactory;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;
import com.valsaro.beishop.home.search.adapter.SearchClassifyAdapter;
import com.valsaro.beishop.home.search.model.CategoryAds;
import com.valsaro.beishop.home.search.model.ClassCategory;
import com.valsaro.android.ads.AdsFetcher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.AbsListViewOverScrollDecorAdapter;

/**
 * 搜索分类 二级分类列表
 */
@TrackingConfig(name = "二级分类搜索")
public class ClassifyTwoCateFragment extends BaseFragment {
    @BindView(R.id.listView_cata_two)
    ListView listViewCataTwo;

    /**
     * Set by the creator. Only the fragment with value 0 requests ads and shows the banner.
     */
    public int page = 0;  //页面在一级目录的位置

    private Unbinder unbinder;
    private ClassCategory category;

    private SearchClassifyAdapter adapter;
    /**
     * Furthest adapter row index reached since the last exposure report. It is set back to 0 after
     * each report.
     */
    private int lastVisiblePosition = 0;

    /**
     * Tallest global visible rect of the last on-screen child, measured while the list sits at
     * lastVisiblePosition. It is emptied whenever a further row is reached, so its height always
     * belongs to that row.
     */
    private Rect visibleRect = new Rect();

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Adapter index (header views not counted) of the last row that is at least partly on
            // screen; with 0 visible items it is one less than the first visible adapter row.
            int newLastVisibleIndex = firstVisibleItem + visibleItemCount - 1 - ((ListView) view).getHeaderViewsCount();
            // Reaching a new furthest row discards the old measurement, because it belonged to a
            // different row.
            if (newLastVisibleIndex > lastVisiblePosition) {
                lastVisiblePosition = newLastVisibleIndex;
                visibleRect.setEmpty();
            }
            // This also runs right after an advance, so the new row gets measured at once. The
            // rect stays empty when the list has no children.
            if (newLastVisibleIndex == lastVisiblePosition) {
                Rect rect = new Rect();
                int childCount = view.getChildCount();
                if (childCount > 0 && view.getChildAt(childCount - 1) != null) {
                    view.getChildAt(childCount - 1).getGlobalVisibleRect(rect);
                }
                // Only a taller rect replaces the stored one, so scrolling back a little never
                // lowers the recorded height.
                if (rect.height() > visibleRect.height()) {
                    visibleRect = rect;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated repeats this guarded registration, so the fragment is registered again
        // when its view is recreated after onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static ClassifyTwoCateFragment newInstance(ClassCategory category) {
        ClassifyTwoCateFragment fragment = new ClassifyTwoCateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_fragment_classify_two_cate, container, false);
        unbinder = ButterKnife.bind(this, mFragmentView);
        // Without arguments, category stays null and onViewCreated then throws at
        // category.classifyAdses.
        if (getArguments() != null) {
            category = getArguments().getParcelable("category");
        }
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new SearchClassifyAdapter(getActivity(), category.classifyAdses);
        adapter.tabName = category.category_name;
        adapter.position = page;
        listViewCataTwo.setAdapter(adapter);

        // overScrollListener is read here, so a value assigned after this point never reaches the
        // decorator.
        new VerticalOverScrollBounceEffectDecorator(new AbsListViewOverScrollDecorAdapter(listViewCataTwo)).setOverScrollUpdateListener(overScrollListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Emptying adsList makes the next onResume fetch ads again. The header is dropped because
        // it belonged to the list view that was just destroyed.
        adsList.clear();
        loopAdsView = null;
    }

    /**
     * Created on the first non-empty ad result and then reused as the list header.
     */
    BdAdsHomeLoopView loopAdsView = null;
    private final ArrayList<Ads> adsList = new ArrayList<>();

    public void onEventMainThread(AdsPageList result) {
        // Ignores ad results of any other type, and does nothing on fragments other than page 0.
        if (result.type != 139 || page != 0) return;
        // An empty or null result leaves adsList empty, so the next onResume retries the fetch.
        adsList.clear();
        if (result.data != null) {
            adsList.addAll(result.data);
        }
        List<Ads> items = result.data;
        // With no ads, an existing banner is hidden rather than removed from the list headers.
        if (items == null || items.size() == 0) {
            if (loopAdsView != null && loopAdsView.getVisibility() == View.VISIBLE) {
                loopAdsView.setVisibility(View.GONE);
            }
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Ads ad = items.get(i);
            // Each ad is tagged for analytics with its index in the result as "position". Its
            // title and description are blanked. A missing image is replaced with the placeholder
            // string so the ad still has an image value.
            if (ad != null) {
                ad.e_name = "搜索分类页_顶部banner_点击";
                ad.putExtraAnalyseInfo("router", PageSessionManager.getInstance().currentPage.router);
                ad.putExtraAnalyseInfo("tab", category != null ? category.category_name : "");
                ad.putExtraAnalyseInfo("position", i);
                ad.title = "";
                ad.desc = "";
                if (TextUtils.isEmpty(ad.img)) {
                    ad.img = "empty_img";
                }
            }
        }
        // The header is added only once; later results refill the same view.
        if (loopAdsView == null) {
            loopAdsView = (BdAdsHomeLoopView) getLayoutInflater().inflate(R.layout.search_activity_home_loop_ads, null);
            loopAdsView.setIndicatorGravity(Gravity.RIGHT);
            loopAdsView.setIndicatorMarginLeftRight(CommonUtil.dpToPxAppContext(8.0f));
            loopAdsView.setExtraDotBottomMargin(2);
            listViewCataTwo.addHeaderView(loopAdsView);
        }
        if (loopAdsView.getVisibility() != View.VISIBLE) {
            loopAdsView.setVisibility(View.VISIBLE);
        }
        // Posted so the fragment view has been laid out and has a width. For example, a width of
        // 1080 gives a banner height of (int)(1080 × 0.32234433) = 348.
        loopAdsView.post(new Runnable() {
            @Override
            public void run() {
                if (loopAdsView != null && loopAdsView.getLayoutParams() != null && mFragmentView != null) {
                    loopAdsView.getLayoutParams().height = (int) (mFragmentView.getWidth() * 0.32234433F);
                }
            }
        });
        loopAdsView.setAds(items);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached on every resume. setUserVisibleHint also reattaches it when the page becomes
        // visible.
        listViewCataTwo.setOnScrollListener(scrollListener);

        // Fetches only when no ads are held, so a resume after a successful load does not request
        // again.
        if (page == 0 && adsList.isEmpty()) {
            AdsRequestBuilder requestBuilder = AdsRequestFactory.createRequest(139).build();
            AdsFetcher.getInstance().fetchAsync(requestBuilder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The exposure report is sent when the page stops being visible.
        if (!getUserVisibleHint()) {
            if (category != null) {
                try {
                    // 上报Feed流曝光
                    int itemHeight = (DeviceInfo.getScreenWidth(getActivity()) -
                            CommonUtil.dpToPx(getActivity(), 90.0f) -
                            (CommonUtil.dpToPx(getActivity(), 12.0f) << 1) -
                            (CommonUtil.dpToPx(getActivity(), 10.0f) << 1))
                            / 3 + CommonUtil.dpToPx(getActivity(), 48.0f);
                    // itemHeight above is a third of (screen width − 90dp − 2×12dp − 2×10dp), plus
                    // 48dp. With 1px per dp and a 360px screen: (360−90−24−20)/3 + 48 = 75 + 48 =
                    // 123.
                    int moreViewHeight = CommonUtil.dpToPx(getActivity(), 48.0f);
                    int showItemCount;
                    // Items sit in rows of three. If more than 48dp of the last row shows, the
                    // count is the number of full item heights in the remainder plus one, times
                    // three. For example, 300 − 48 = 252, 252/123 = 2, and (2+1)×3 = 9 titles.
                    // Otherwise the last row counts as unseen: the index steps back one row and
                    // that row's full subcategory count is used, or 0 when the index falls outside
                    // the list.
                    if (visibleRect.height() - moreViewHeight > 0) {
                        showItemCount = ((visibleRect.height() - moreViewHeight) / itemHeight + 1) * 3;
                    } else {
                        lastVisiblePosition--;
                        showItemCount = category.classifyAdses != null && !category.classifyAdses.isEmpty()
                                && lastVisiblePosition >= 0 && lastVisiblePosition < category.classifyAdses.size()
                                ? category.classifyAdses.get(lastVisiblePosition).subdivisionCategorys.size() : 0;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    // Every row before lastVisiblePosition adds all of its titles, and the last
                    // row adds only its first showItemCount. With an index of −1 nothing is added.
                    // Any exception here is caught below, and the reset at the end is then
                    // skipped.
                    for (int i = 0; i <= lastVisiblePosition; i++) {
                        List<CategoryAds> subdivisionCategory = category.classifyAdses.get(i).subdivisionCategorys;
                        for (int j = 0; j < subdivisionCategory.size(); j++) {
                            if (i < lastVisiblePosition) {
                                stringBuilder.append(subdivisionCategory.get(j).title).append(",");
                            } else {
                                if (j < showItemCount) {
                                    stringBuilder.append(subdivisionCategory.get(j).title).append(",");
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // Removes the trailing comma left by the loop.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    Map<String, Object> eventParams = new HashMap<String, Object>();
                    eventParams.put("cat", category.category_name);
                    eventParams.put("prop_values", stringBuilder.toString());
                    eventParams.put("e_name", "类目导航");
                    eventParams.put("router", "bd/search/main_category");
                    AnalyseManager2.getTracker().onEventWithParams("list_show", eventParams);

                    // Starts the next visible period with fresh tracking.
                    lastVisiblePosition = 0;
                    visibleRect.setEmpty();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The list is null until the view is created, so a visibility change before that only
            // skips the reattachment.
            if (listViewCataTwo != null) {
                listViewCataTwo.setOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * Must be assigned by whoever creates this fragment, before its view is created.
     */
    public IOverScrollUpdateListener overScrollListener;
}
