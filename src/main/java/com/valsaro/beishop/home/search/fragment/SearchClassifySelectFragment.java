/*
 * A category screen with first-level categories in a ListView on the left and a VerticalViewPager
 * of second-level pages. onCreateView triggers a ClassifySelectRequest. On success it builds both
 * adapters and disables the pager's own swiping, so pages change only through
 * CategoryOneAdapter.select, which a row click or an overscroll gesture calls. The result's
 * keyword and search tip go to the host activity through OnGetSearchTipCallBack, which onAttach
 * requires the activity to implement. selectedIndex is the shared state: it starts from the
 * "category_index" argument, getView reads it to highlight a row, and select updates it and moves
 * the pager.
 */
package com.valsaro.beishop.home.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.annotation.FieldAnnotation;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.view.VerticalViewPager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.ClassifyTwoFragmentAdapter;
import com.valsaro.beishop.home.search.model.ClassCategory;
import com.valsaro.beishop.home.search.model.ClassifySelectResult;
import com.valsaro.beishop.home.search.request.ClassifySelectRequest;

import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

/**
 * 二级分类
 */
@TrackingConfig(name = "分类搜索")
public class SearchClassifySelectFragment extends BaseFragment {

    @FieldAnnotation
    ListView listViewCataOne;       //一级分类
    @FieldAnnotation
    CategoryOneAdapter categoryOneAdapter;
    @FieldAnnotation
    EmptyView emptyView;
    VerticalViewPager viewPager;

    ClassifyTwoFragmentAdapter twoLevelAdapter;
    OnGetSearchTipCallBack callback;
    /**
     * Index of the highlighted first-level category and of the current pager page.
     */
    int selectedIndex = 0;

    /**
     * Stays false until the first select call. While it is false, every getView call selects the
     * initial index.
     */
    private boolean userSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The argument is a string parsed as an int, so a non-numeric value throws
            // NumberFormatException.
            selectedIndex = Integer.parseInt(getArguments().getString("category_index", "0"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mFragmentView = inflater.inflate(R.layout.search_layout_martshow_names, container, false);
        listViewCataOne = (ListView) mFragmentView.findViewById(R.id.listView_cata_one);
        // 点击和上下滑动都会触发ViewPager改变，所以禁止ViewPager可以滑动
        viewPager = (VerticalViewPager) mFragmentView.findViewById(R.id.vvp_cate);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // Must run after emptyView is found, because loadCategories shows the loading state on it
        // first.
        loadCategories();

        return mFragmentView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here at attach, with a
            // message naming it.
            callback = (OnGetSearchTipCallBack) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGetSearchTipCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a response that arrives after detach does not call the old activity.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnGetSearchTipCallBack {
        /**
         * 获取热搜词和联想搜索
         */
        void onSearchTip(String hotSearch, String searchTip);
    }

    final void loadCategories() {
        emptyView.showLoading();
        emptyView.setVisibility(View.VISIBLE);
        ClassifySelectRequest request = new ClassifySelectRequest();
        request.setRequestListener(new ResultCallback<ClassifySelectResult>() {
            @Override
            public void onSuccess(ClassifySelectResult result) {
                // A null or empty category list leaves the empty view showing a message instead of
                // the lists.
                if (result.main_categorys != null && !result.main_categorys.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    try {
                        categoryOneAdapter = new CategoryOneAdapter(getActivity(), result.main_categorys);
                        listViewCataOne.setAdapter(categoryOneAdapter);
                        twoLevelAdapter = new ClassifyTwoFragmentAdapter(
                                getActivity().getSupportFragmentManager(), result.main_categorys);
                        // A page turn needs state 3, an offset beyond 30 and no turn yet in this
                        // gesture. Any other state resets pageScrolling. A negative offset moves
                        // to the next page and a positive one to the previous, clamped to the
                        // ends. For example, with 5 pages at index 4, an offset of −40 gives
                        // min(5, 4) = 4.
                        twoLevelAdapter.overScrollDecor = new IOverScrollUpdateListener() {
                            @Override
                            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                                if (state != 3) {
                                    pageScrolling = false;
                                }
                                boolean doScroll = !pageScrolling && state == 3
                                        && Math.abs(offset) > 30;
                                if (doScroll && viewPager != null) {
                                    int pageCount = viewPager.getAdapter().getCount();
                                    int curIndex = viewPager.getCurrentItem();
                                    int toIndex = offset < 0 ? Math.min(curIndex + 1, pageCount - 1) : Math.max(curIndex - 1, 0);
                                    // Set before the equality check, so even an attempt at an end
                                    // counts as the one turn allowed for this gesture.
                                    pageScrolling = true;
                                    // At an end, the clamped target equals the current selection,
                                    // so nothing moves.
                                    if (selectedIndex == toIndex) {
                                        return;
                                    }
                                    listViewCataOne.smoothScrollToPosition(toIndex);
                                    if (categoryOneAdapter != null) {
                                        categoryOneAdapter.select(toIndex, true);
                                    }
                                }
                            }
                        };

                        // The pager's own swiping is off, so only select changes pages. The limit
                        // of 1 keeps the neighbouring pages alive, and each turn lasts a fixed
                        // 800.
                        viewPager.setDisableScroll(true);
                        viewPager.setOffscreenPageLimit(1);
                        viewPager.setFixedDuration(800);
                        viewPager.setAdapter(twoLevelAdapter);
                    } catch (Exception e) {
                        // A failure while setting up is only printed. The search tip callback
                        // below still runs.
                        e.printStackTrace();
                    }
                } else {
                    emptyView.showMessageWithImage("暂时没有分类信息", -1, null);
                }
                // Runs on empty results too; skipped after detach, when callback is null.
                if (callback != null) {
                    callback.onSearchTip(TextUtils.isEmpty(result.keyword) ? "" : result.keyword,
                            !TextUtils.isEmpty(result.search_tip) ? result.search_tip : "");
                }
            }

            @Override
            public void onError(Exception e) {
                // The host activity is cast to BaseActivity to handle the error. The cast is
                // skipped when the fragment is detached.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).handleException(e);
                }
                // The retry click calls loadCategories again, which shows the loading state first.
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCategories();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(request);
    }

    /**
     * True after an overscroll page turn, until the overscroll state leaves 3.
     */
    boolean pageScrolling;

    // 一级分类列表adapter
    final class CategoryOneAdapter extends BaseListAdapter<ClassCategory> {

        private Resources resources;
        private SearchClassifySelectFragment fragment;


        CategoryOneAdapter(Activity activity, List<ClassCategory> list) {
            super(activity, list);
            // Captures the outer fragment so getView and select can read and write its selection
            // state.
            resources = SearchClassifySelectFragment.this.getResources();
            fragment = SearchClassifySelectFragment.this;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View retView = convertView;
            CategoryOneViewHolder holder;
            // Rows are reused: a new view gets its holder stored as its tag, and a recycled view
            // reuses that holder.
            if (null == retView) {
                holder = new CategoryOneViewHolder();
                retView = LayoutInflater.from(activity)
                        .inflate(R.layout.search_item_catagory_one, parent, false);
                holder.nameView = (TextView) CommonUtil.findViewByIdGeneric(retView, R.id.tv_catagory_one);
                holder.indicatorView = CommonUtil.findViewByIdGeneric(retView, R.id.view_show_select);
                retView.setTag(holder);
            } else {
                holder = (CategoryOneViewHolder) retView.getTag();
            }

            ClassCategory category = items.get(position);
            holder.nameView.setText(category.category_name);
            // Only the row at selectedIndex gets the red text, the visible indicator and the white
            // background.
            if (fragment.selectedIndex == position) {
                holder.nameView.setTextColor(resources
                        .getColor(R.color.color_e31436));
                holder.indicatorView.setVisibility(View.VISIBLE);
                retView.setBackgroundColor(0xFFFFFFFF);
            } else {
                holder.nameView.setTextColor(resources.getColor(R.color.text_black));
                holder.indicatorView.setVisibility(View.GONE);
                retView.setBackgroundColor(resources.getColor(R.color.color_f2f4f6));
            }

            // The first getView call runs select, which sets userSelected, so the initial index
            // moves the pager only once.
            if (!fragment.userSelected) {
                select(fragment.selectedIndex, false);
            }
            retView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click selects the row with dismissFragment false. The overscroll path
                    // passes true instead.
                    select(position, false);
                }
            });
            return retView;
        }

        /**
         * Updates the highlight, moves the pager to the index and logs a tab click. An index
         * outside items logs an empty name.
         */
        public void select(int selectIndex, boolean dismissFragment) {
            fragment.userSelected = true;
            fragment.selectedIndex = selectIndex;
            // The redraw moves the highlight to the new selectedIndex.
            notifyDataSetChanged();
            if (fragment.viewPager != null) {
                fragment.viewPager.scrollToPage(fragment.selectedIndex, dismissFragment);
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("router", "bd/search/main_category");
            // The logged page name is the tab name between a fixed prefix and the "-点击" suffix.
            AnalyseManager2.getTracker().onPageStartWithParams("搜索分类页-一级tab+" + (selectIndex < items.size() && items.get(selectIndex) != null ? items.get(selectIndex).category_name : "") + "-点击", params);
        }


    }

    /**
     * Caches a row's name text and selection indicator so that recycled views skip the lookups.
     */
    static final class CategoryOneViewHolder {
        TextView nameView;
        View indicatorView;
    }
}
