/*
 * Builds a full-screen pager of super-sell category pages under a top bar and a sliding picture
 * tab strip, fed by tab lists that arrive as SuperSellList events. onCreateView starts from the
 * encrypted preference cache or a built-in six-tab JSON list. Each later event that differs
 * replaces the adapter's list in place, refreshes pager and strip, and writes the new list back to
 * the cache. FrameEvent events and page switches drive showTabBar and the hide slide, which share
 * the animating and tabsVisible flags so that only one slide runs at a time. The EventBus
 * registration made in onCreateView is removed in onDestroyView.
 */
package com.valsaro.beishop.home.second;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.e_2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.second.fragment.SuperSellHomeFragment;
import com.valsaro.beishop.home.second.fragment.SuperSellPageFragment;
import com.valsaro.beishop.home.second.model.SuperSellCategoryTabModel;
import com.valsaro.beishop.home.second.model.SuperSellList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@TrackingConfig(name = "超级卖货")
public class SuperSellFrameFragment extends BaseFragment {

    ViewPagerAnalyzer viewPager;
    private ImageView topbarContainer;
    private FrameLayout topbar;
    private LinearLayout tabContainer;
    private ImageView backButton;
    private PagerSlidingPictureTabStrip mTabStrip;
    /**
     * Holds the category list that getCurrentCategoryId and the SuperSellList handler read; it is
     * created once per view in onCreateView.
     */
    private SuperSellPagerAdapter pagerAdapter;

    private ImageView superSellIcon;
    private ImageView superSellIconDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_sell_fragment_frame, container, false);

        // Registration is tied to the view's lifetime; the isRegistered check stops a second
        // onCreateView on the same instance from registering it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        topbar = view.findViewById(R.id.topbar);
        viewPager = view.findViewById(R.id.vp_home_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        topbarContainer = view.findViewById(R.id.topbar_container);
        SuperSellTabLoader loader = new SuperSellTabLoader();
        List<SuperSellCategoryTabModel> mSellCategories = null;

        // 缓存中获取
        String dataJson = NamedPreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "super_sell_tab", "super_sell_data");
        // A missing or empty cached string leaves mSellCategories null, so the fallback below
        // runs.
        if (!TextUtils.isEmpty(dataJson)) {
            mSellCategories = GsonUtils.fromJsonType(dataJson, new SuperSellTabLoader.CachedTabListType(loader).getType());
        }

        // Falls back to the built-in list when the cache gave null or a list with no entries.
        if (mSellCategories == null || mSellCategories.size() <= 0) {
            mSellCategories = new ArrayList<>();
            // Six default tabs; each name_en value becomes that page's "cat" argument through
            // getItem.
            String defaultTabList = "[{\"name\":\"精选\",\"name_en\":107},{\"name\":\"居家\",\"name_en\":109},{\"name\":\"美妆\",\"name_en\":108},{\"name\":\"保健\",\"name_en\":110},{\"name\":\"服饰\",\"name_en\":111},{\"name\":\"母婴\",\"name_en\":112}]";
            mSellCategories.addAll(GsonUtils.fromJsonType(defaultTabList, new SuperSellTabLoader.DefaultTabListType(loader).getType()));
        }
        pagerAdapter = new SuperSellPagerAdapter(getChildFragmentManager(), mSellCategories);
        viewPager.setAdapter(pagerAdapter);

        // Opens on the first tab whose nameEn equals 1, else on page 0; with the default list
        // (nameEn 107 to 112) no entry matches, so the pager opens on index 0.
        int firstIndex = 0;
        if (pagerAdapter.categories != null) {
            for (int i = 0; i < pagerAdapter.categories.size(); i++) {
                if (pagerAdapter.categories.get(i) != null && pagerAdapter.categories.get(i).nameEn == 1) {
                    firstIndex = i;
                    break;
                }
            }
        }
        viewPager.setCurrentItem(firstIndex);
        // Seeds currentPosition so that getCurrentCategoryId works before any page change is
        // reported.
        currentPosition = viewPager.getCurrentItem();
        // 获取tab
        tabContainer = view.findViewById(R.id.tab_container);

        mTabStrip = view.findViewById(R.id.sliding_tab_strip);
        mTabStrip.setTextColor(getResources().getColor(R.color.color_BFFFFFFF));
        // Six or fewer tabs are stretched to fill the strip width; larger lists keep the strip's
        // own setting here, while the event handler sets it either way.
        if (mSellCategories.size() <= 6) {
            mTabStrip.setShouldExpand(true);
        }
        mTabStrip.setViewPager(viewPager);
        mTabStrip.smoothScrollTo(0, 0);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int p) {
                currentPosition = p;
                ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                // On page 0 the pager gets a bottom margin of minus 44dp, stretching it 44dp past
                // its parent's bottom edge; every other page resets it to 0, so moving from page 0
                // to page 2 restores the normal bottom.
                float top = p == 0 ? 44f : 0f;
                // Switching pages brings a hidden tab bar back; showTabBar returns early if the
                // bar is already visible or mid-slide.
                showTabBar();
                vp.setMargins(vp.leftMargin,
                        vp.topMargin,
                        vp.rightMargin,
                        0 - CommonUtil.dpToPxAppContext(top));
                viewPager.setLayoutParams(vp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        superSellIcon = (ImageView)topbar.findViewById(R.id.super_sell_icon);
        superSellIconDesc = (ImageView)topbar.findViewById(R.id.super_sell_icon_desc);


        int statusBarHeight = 0;
        // The status bar height is added only on Lollipop and later; older versions count it as 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = CommonUtil.getStatusBarHeight(getActivity());
        }


        // The top bar's height is the pixel height of 44dp plus the status bar's pixel height, so
        // the bar sits under a translucent status bar.
        topbarContainer.getLayoutParams().height = CommonUtil.dpToPxAppContext(44) + statusBarHeight;

        RelativeLayout.LayoutParams tabContainerParmas = (RelativeLayout.LayoutParams)tabContainer.getLayoutParams();
        // Uses the same offset as its top margin, which places the tab strip directly below the
        // top bar.
        tabContainerParmas.setMargins(0, CommonUtil.dpToPxAppContext(44) + statusBarHeight, 0, 0);
        tabContainer.setLayoutParams(tabContainerParmas);

        return view;
    }


    /**
     * Index of the selected page, set in onCreateView and in onPageSelected; getCurrentCategoryId
     * reads the category at this index.
     */
    int currentPosition = 0;

    /**
     * Returns the nameEn of the category at currentPosition, the same value that page received as
     * its "cat" argument.
     */
    public final int getCurrentCategoryId() {
        return pagerAdapter.categories.get(currentPosition).nameEn;
    }

    /**
     * EventBus calls this on the main thread for each posted SuperSellList; the tab list and the
     * two title images are handled separately, so an event with no tabs still updates the images.
     */
    public void onEventMainThread(SuperSellList tabData) {

        if (tabData == null) {
            return;
        }

        // Only a non-empty tab list reaches the adapter; a null or empty list keeps the current
        // tabs and the cache.
        if (pagerAdapter != null && tabData.mSuperSellCategoryTab != null && tabData.mSuperSellCategoryTab.size() > 0) {
            // setData returns false when the new list equals the current one, which skips the
            // refresh and the cache write.
            boolean ret = pagerAdapter.setData(tabData.mSuperSellCategoryTab);
            if (ret) {
                if (tabData.mSuperSellCategoryTab.size() <= 6) {
                    mTabStrip.setShouldExpand(true);
                } else {
                    mTabStrip.setShouldExpand(false);
                }
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                // every page fragment from the new list.
                pagerAdapter.notifyDataSetChanged();

                // Applies the same opening-page rule as onCreateView to the new list.
                int firstIndex = 0;
                if (pagerAdapter.categories != null) {
                    for (int i = 0; i < pagerAdapter.categories.size(); i++) {
                        if (pagerAdapter.categories.get(i) != null && pagerAdapter.categories.get(i).nameEn == 1) {
                            firstIndex = i;
                            break;
                        }
                    }
                }
                viewPager.setCurrentItem(firstIndex);

                // The strip is refreshed after the pager so that its tabs match the new adapter
                // count and titles.
                mTabStrip.notifyDataSetChanged();
                mTabStrip.smoothScrollTo(0, 0);
                // 存到持久化存储里
                String dataJson = GsonUtils.toJson(tabData.mSuperSellCategoryTab);
                // Only changed lists are saved, so the next onCreateView opens with the latest
                // tabs received.
                NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "super_sell_tab", "super_sell_data", dataJson);
            }
        }


        // A null title hides the icon; a present title shows it even when its url is empty.
        if (tabData.mSuperSellTitle != null) {
            superSellIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tabData.mSuperSellTitle.mUrl)) {
                e_2.b(getContext()).a(tabData.mSuperSellTitle.mUrl).a(superSellIcon);
            }

            // Size is applied only when both dimensions are positive; each value is halved with
            // integer division before dp conversion, e.g. height 88 and width 301 become 44dp and
            // 150dp.
            if (tabData.mSuperSellTitle.mHeight > 0 &&
                    tabData.mSuperSellTitle.mWidth > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) superSellIcon.getLayoutParams();
                layoutParams.height = BeidianUtils.dpToPx(tabData.mSuperSellTitle.mHeight / 2);
                layoutParams.width = BeidianUtils.dpToPx(tabData.mSuperSellTitle.mWidth / 2);
                superSellIcon.setLayoutParams(layoutParams);
            }
        } else {
            superSellIcon.setVisibility(View.GONE);
        }

        // Handles the description image the same way as the title icon.
        if (tabData.mSuperSellPoint != null) {
            superSellIconDesc.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tabData.mSuperSellPoint.mUrl)) {
                e_2.b(getContext()).a(tabData.mSuperSellPoint.mUrl).a(superSellIconDesc);
            }

            if (tabData.mSuperSellPoint.mHeight > 0 &&
                    tabData.mSuperSellPoint.mWidth > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) superSellIconDesc.getLayoutParams();
                layoutParams.height = BeidianUtils.dpToPx(tabData.mSuperSellPoint.mHeight / 2);
                layoutParams.width = BeidianUtils.dpToPx(tabData.mSuperSellPoint.mWidth / 2);
                superSellIconDesc.setLayoutParams(layoutParams);
            }
        } else {
            superSellIconDesc.setVisibility(View.GONE);
        }
    }

    /**
     * True while a show or hide slide runs; both directions check it and return early, so a
     * request made during a slide is dropped rather than queued.
     */
    boolean animating;
    /**
     * Tells whether the tab bar sits at its resting position; it starts true and changes only when
     * a slide ends, not when a slide is cancelled.
     */
    boolean tabsVisible = true;

    /**
     * Type 1 delegates to showTabBar, type 2 runs the hide slide inline, and any other value does
     * nothing.
     */
    public void onEventMainThread(FrameEvent event) {
        // 1: 显示tab栏, 2: 隐藏tab栏
        if (event.type == 1) {
            showTabBar();
            return;
        }
        if (event.type == 2) {
            if (animating) {
                return;
            }
            if (!tabsVisible) {
                return;
            }

            animating = true;
            AnimatorSet hideSet = new AnimatorSet();
            // The tab container and the pager move up together by the container's current height,
            // so the pager's top stays attached to the strip as it slides off-screen.
            hideSet.playTogether(
                    ObjectAnimator.ofFloat(tabContainer, "translationY", 0, -tabContainer.getHeight()),
                    ObjectAnimator.ofFloat(viewPager, "translationY", 0, -tabContainer.getHeight())
            );
            hideSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    tabsVisible = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled hide clears animating but leaves tabsVisible true, so a later
                    // hide request can run again.
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            hideSet.setDuration(300).start();
        }
    }

    /**
     * Reverses the type-2 hide, sliding the tab container and the pager from minus the container
     * height back to 0 in 300ms, guarded by the same two flags.
     */
    final void showTabBar() {
        if (animating) {
            return;
        }

        if (tabsVisible) {
            return;
        }
        animating = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(tabContainer, "translationY", -tabContainer.getHeight(), 0),
                ObjectAnimator.ofFloat(viewPager, "translationY", -tabContainer.getHeight(), 0)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                tabsVisible = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled show leaves tabsVisible false, so a later show request retries.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.setDuration(300).start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so that no events reach this fragment once
        // its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Supplies one page fragment and one tab image per category from a list that setData may
     * refill in place.
     */
    static final class SuperSellPagerAdapter extends BaseFragmentStateAdapter implements PagerSlidingPictureTabStrip.TabImageProvider {

        /**
         * Starts as the list built in onCreateView; setData clears and refills this same object.
         */
        List<SuperSellCategoryTabModel> categories;

        SuperSellPagerAdapter(FragmentManager fm, List<SuperSellCategoryTabModel> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null name gives an empty title instead of null.
            if (categories.get(position).name == null) {
                return "";
            }
            return categories.get(position).name;
        }

        @Override
        public Fragment getItem(int position) {
            SuperSellCategoryTabModel category = categories.get(position);
            Bundle bundle = new Bundle();
            BaseFragment fragment = null;
            // Home categories get SuperSellHomeFragment and others get SuperSellPageFragment; both
            // receive the tab name plus the "cat" id and "cat_name" arguments.
            if (category.isHome()) {
                fragment = new SuperSellHomeFragment();
            } else {
                fragment = new SuperSellPageFragment();
            }
            fragment.setTab(category.name);
            bundle.putInt("cat", category.nameEn);
            bundle.putString("cat_name", category.name);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public TabImage getTabImage(int position) {
            // Any exception from the lookup, such as an out-of-range position, is printed, and the
            // tab gets null instead of an image.
            try {
                return categories.get(position).img;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged discard and recreate all
            // pages, so new categories do not reuse fragments built for old ones.
            return POSITION_NONE;
        }

        /**
         * Compares with List.equals, so the result depends on the model's own equals; a differing
         * list replaces the contents in place and returns true, and a null argument empties the
         * list.
         */
        boolean setData(List<SuperSellCategoryTabModel> categories) {
            if (this.categories == null) {
                this.categories = new ArrayList<>();
            }

            if (this.categories.equals(categories)) {
                return false;
            } else {
                this.categories.clear();
                this.categories.addAll(categories == null ? new ArrayList<SuperSellCategoryTabModel>() : categories);
            }
            return true;
        }
    }
}
