/*
 * Base fragment that turns show, hide, pager-visibility and resume/pause changes into two separate
 * appear/disappear signals. The first, kept in mIsAppear, drives pageAnalyse, which binds page
 * info and reports start, stop and destroy to PageTracker. The second, kept in mIsLazyAppear,
 * calls the onPageAppear and onPageDisappear hooks and, once per created view, onFirstLoadData.
 * Both appear paths do nothing until onViewCreated has run, and onHiddenChanged forwards its
 * signals to visible child AnalyseFragments.
 */
package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageComponentHolder;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoBinder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageListenerProvider;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.PageTracked;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;

import java.util.List;
import java.util.Map;

public class AnalyseFragment extends Fragment implements PageComponentHolder, PageListenerProvider {

    @Deprecated
    public static final String AnalyseTarget = "analyse_target";

    /**
     * Holds the same key string as the deprecated AnalyseTarget.
     */
    public static final String AnalyseRouter = "analyse_target";

    private static final int APPEAR = 1;
    private static final int DISAPPEAR = 0;
    /**
     * UNKNOW is the starting state, so the first appear or disappear always passes the repeat
     * guards below.
     */
    private static final int UNKNOW = -1;
    private int mIsAppear = UNKNOW;
    private int mIsLazyAppear = UNKNOW;
    /**
     * 标记是否应该显示, 用于判断, 是否需要回调, onLazyFragmentAppear, onLazyFragmentDisappear
     */
    private boolean mIsLastVisibleToUser = false;
    /**
     * 标记fragment是否已经对外可见, 已经回调过 onFirstLoadData
     */
    private boolean mHasFirstRequestData;

    /**
     * PageName
     */
    private String mTab;

    /**
     * True while PageTracker holds a started page for this fragment; pageAnalyse and
     * destoryPageWithoutPost keep it in step.
     */
    private boolean mPageCreated;

    /**
     * Appear calls are ignored while this is false, that is, before onViewCreated or after
     * onDestroyView.
     */
    private boolean isViewCreated;

    /**
     * Ignores a repeat disappear. A first one from UNKNOW still calls pageAnalyse(false), which
     * does nothing unless a page was created.
     */
    private void onFragmentDisappear() {
        if (mIsAppear == DISAPPEAR) {
            return;
        }
        mIsAppear = DISAPPEAR;
        pageAnalyse(false);
    }

    private void onLazyFragmentDisappear() {
        if (mIsLazyAppear == DISAPPEAR) {
            return;
        }
        mIsLazyAppear = DISAPPEAR;
        onPageDisappear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page is created here directly without touching mIsAppear. When onResume's checks
        // then pass, it sets APPEAR and calls pageAnalyse(true) again, which only stores the flag
        // because the page already exists.
        isViewCreated = true;
        // Reset so that the next lazy appear on this new view calls onFirstLoadData again.
        mHasFirstRequestData = false;
        pageAnalyse(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys without a preceding stop call; mIsAppear and mIsLazyAppear are not reset here.
        destoryPageWithoutPost();
        isViewCreated = false;
        mHasFirstRequestData = false;
        mIsLastVisibleToUser = false;
    }

    private void onFragmentAppear() {
        if (mIsAppear == APPEAR) {
            return;
        }
        if (isViewCreated) {
            mIsAppear = APPEAR;
            pageAnalyse(true);
        }
    }

    private void onLazyFragmentAppear() {
        if (mIsLazyAppear == APPEAR) {
            return;
        }
        if (isViewCreated) {
            mIsLazyAppear = APPEAR;
            onPageAppear();
            // Example: a pager shows the page, hides it, then shows it again. onPageAppear runs
            // twice but onFirstLoadData runs only once.
            if (!mHasFirstRequestData) {
                onFirstLoadData();
                mHasFirstRequestData = true;
            }
        }
    }

    /**
     * Acts only when create differs from mPageCreated; a repeat create or repeat destroy just
     * stores the flag.
     */
    private void pageAnalyse(boolean create) {
        // Closing reports stop then destroy, unlike destoryPageWithoutPost, which reports destroy
        // only.
        if (mPageCreated && !create) {
            PageTracker.getInstance()
                       .onPageStop(this);
            PageTracker.getInstance()
                       .onPageDestroy(this);
        } else if (!mPageCreated && create) {
            PageTracker pageTracker = PageTracker.getInstance();
            // Binding tries the page annotation, then the component annotation, then PageTracked.
            // onPageStart is called even if none applied or no info was found.
            if (PageTracker.hasPageAnnotation(this)) {
                pageTracker.bindPageInfo(this);
            } else if (PageTracker.hasComponentAnnotation(this)) {
                PageInfo pageInfo = pageTracker.pageStore.getPageInfo(this);
                if (pageInfo == null) {
                    PageInfo info = pageTracker.getFragmentPageInfo(this);
                    if (info != null) {
                        // Builds a new PageInfo from the fragment's page info before renaming it.
                        pageInfo = new PageInfo(info);
                        String tab = this.getTab();
                        if (TextUtils.isEmpty(tab)) {
                            tab = "unknow_tab";
                        }
                        pageInfo.pageName = tab;
                        pageTracker.pageStore.bindPage(this, pageInfo);
                    }
                } else {
                    String tab = this.getTab();
                    if (TextUtils.isEmpty(tab)) {
                        tab = "unknow_tab";
                    }
                    pageInfo.pageName = tab;
                    pageTracker.pageStore.bindPage(this, pageInfo);
                }
            } else if (this.getClass()
                           .isAnnotationPresent(PageTracked.class)) {
                PageInfo info = pageTracker.getFragmentPageInfo(this);
                if (info != null) {
                    // PageTracked fragments keep the page name given by getFragmentPageInfo.
                    pageTracker.pageStore.bindPage(this, info);
                }
            }

            PageTracker.getInstance()
                       .onPageStart(this);
        }
        mPageCreated = create;
    }

    private void destoryPageWithoutPost() {
        if (mPageCreated) {
            PageTracker.getInstance()
                       .onPageDestroy(this);
        }
        mPageCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change from the last hint counts. For example, true before the view exists sets
        // mIsLastVisibleToUser but triggers nothing, and onResume later performs the appear.
        if (!isVisibleToUser && mIsLastVisibleToUser) {
            onFragmentDisappear();
            onLazyFragmentDisappear();
        } else if (isVisibleToUser && !mIsLastVisibleToUser) {
            onFragmentAppear();
            onLazyFragmentAppear();
        }
        mIsLastVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentDisappear();
            onLazyFragmentDisappear();
            // Children are told directly because hiding a parent does not call onHiddenChanged on
            // its children. Only children that have a visible hint and report isVisible are
            // notified.
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> list = getChildFragmentManager().getFragments();
                for (int i = 0; i < list.size(); i++) {
                    Fragment fragment = list.get(i);
                    if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).onFragmentDisappear();
                            ((AnalyseFragment) fragment).onLazyFragmentDisappear();
                        }
                    }
                }
            }
        } else {
            onFragmentAppear();
            onLazyFragmentAppear();
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> list = getChildFragmentManager().getFragments();
                for (int i = 0; i < list.size(); i++) {
                    Fragment fragment = list.get(i);
                    if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).onFragmentAppear();
                            ((AnalyseFragment) fragment).onLazyFragmentAppear();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page signal needs this fragment shown with a visible hint, and its parent, if any,
        // shown with a visible hint too.
        if (!isHidden() && getUserVisibleHint()) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment == null || !parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                onFragmentDisappear();
            }
        }

        // The lazy signal uses mIsLastVisibleToUser instead, which only setUserVisibleHint sets
        // true. Fragments never given a visible hint therefore get no lazy callbacks from pause or
        // resume.
        if (!isHidden() && mIsLastVisibleToUser) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment == null || !parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                onLazyFragmentDisappear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment == null || !parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                onFragmentAppear();
            }
        }
        if (!isHidden() && mIsLastVisibleToUser) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment == null || !parentFragment.isHidden() && parentFragment.getUserVisibleHint()) {
                onLazyFragmentAppear();
            }
        }
    }

    /**
     * Set this before the view is created, since pageAnalyse reads the tab whenever it binds a
     * component-annotated page.
     */
    public void setTab(String tab) {
        mTab = tab;
    }

    public String getTab() {
        return mTab;
    }

    public void analyse(String action) {
        analyse(action, null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void analyse(String action, Map extraMap) {
        analyse(this, action, extraMap);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void analyse(Object pageHost, String action, Map extraMap) {
        PageTracker.getInstance()
                   .trackPageEvent(pageHost, action, extraMap);
    }

    public String getPageName() {
        return PageTracker.getInstance()
                          .getPageTarget(this);
    }

    /**
     * Returns the page name of the info bound in pageStore, or null if none is bound yet.
     */
    public String getTabName() {
        PageTracker pageTracker = PageTracker.getInstance();
        if (pageTracker.pageStore.getPageInfo(this) != null) {
            return pageTracker.pageStore.getPageInfo(this)
                                        .getPageName();
        }
        return null;
    }


    /**
     * 重新收集缓存id
     */
    public void reFillIdTags() {
        // As in AnalyseActivity, fields are recollected only for page-annotated fragments that
        // already have info in PageInfoBinder, and trackingConfig may be null.
        if (PageTracker.hasPageAnnotation(this)) {
            TrackingConfig trackingConfig = this.getClass()
                                                .getAnnotation(TrackingConfig.class);
            PageInfo pageInfo = PageInfoBinder.getInstance()
                                              .getPageInfo(this);
            if (pageInfo != null) {
                PageTracker.collectAnnotatedFields(this, pageInfo, trackingConfig);
            }
        }
    }

	@Override
    public List<PageComponent> getPageComponents() {
    	return null;
    }

	@Override
    public List<PageListener> getPageListener() {
    	return null;
    }

    /**
     * 第一次请求加载数据
     */
    public void onFirstLoadData() {

    }

    /**
     * lazy fragment on appear
     */
    public void onPageAppear() {

    }

    /**
     * lazy fragment on disappear
     */
    public void onPageDisappear() {

    }

    public void onTrack(View v) {

    }
}
