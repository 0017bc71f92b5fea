/*
 * Builds a header card and a tabbed ViewPager from one API response. bind sends the request with a
 * HeaderRequestCallback. On success the callback renders the header found through the "header"
 * box's dotted path, stores the tab list and keeps the whole response as pendingResponse. It then
 * picks the selected tab by matching selectedId, refreshes the pager adapter and attaches the tab
 * strip. The adapter builds one list fragment per tab through fragmentFactory, passes the tab's
 * api arguments, and gives pendingResponse once to the fragment at selectedIndex. tabItems stays
 * null until the first success, so the pager shows zero pages until then.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbautumn.Autumn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;

import java.util.List;

public final class AutumnBoxPagerController extends AutumnBoxBinder {
    ViewPagerAnalyzer viewPager;
    PagerSlidingTabStrip tabStrip;
    private FrameLayout headerContainer;
    AutumnBoxView headerController;
    AutumnPagerAdapter pagerAdapter;
    List<JsonObject> tabItems;
    FragmentFactory fragmentFactory;

    /**
     * Index chosen by the callback and compared in getItem to decide which fragment gets the held
     * response.
     */
    int selectedIndex;
    /**
     * Compared with each tab's "id" on success; when null or blank, the first tab is selected.
     */
    String selectedId;

    /**
     * One-shot handoff of the full response to the selected tab's fragment; getItem sets it back
     * to null once used.
     */
    JsonObject pendingResponse;

    public AutumnBoxPagerController(View container, FragmentManager fm, Autumn autumn) {
        headerContainer = (FrameLayout) container.findViewById(R.id.autumn_box_header);
        viewPager = (ViewPagerAnalyzer) container.findViewById(R.id.autumn_box_vp);

        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new AutumnPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) container.findViewById(R.id.autumn_box_tab);

        headerController = new AutumnBoxView(headerContainer, autumn);

        //--- dependencies ---
        fragmentFactory = new FragmentFactory() {
            @Override
            public final AutumnListBoxFragment createFragment() {
                return new AutumnListBoxFragment();
            }
        };

    }

    final class AutumnPagerAdapter extends FragmentStatePagerAdapter {
        private AutumnBoxPagerController owner = AutumnBoxPagerController.this;

        AutumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Each tab object must have a "title"; a missing one makes get return null and
            // getAsString throw.
            return tabItems.get(position).get("title").getAsString();
        }

        @Override
        public final Fragment getItem(int position) {
            AutumnListBoxFragment fragment = fragmentFactory.createFragment();
            JsonObject item = tabItems.get(position);
            Bundle args = new Bundle();
            // api_url and api_method are the keys that AutumnBoxListController.buildRequest reads;
            // api_host is passed as well.
            args.putString("api_url", JsonUtils.getString(item, "api_url"));
            args.putString("api_method", JsonUtils.getString(item, "api_method"));
            args.putString("api_host", JsonUtils.getString(item, "api_host"));
            fragment.setArguments(args);
            if (position == selectedIndex) {
                // initial content already provided for the selected tab
                fragment.pendingData = pendingResponse;
                // Cleared after handing over, so if the same page is created again later its
                // fragment gets null.
                pendingResponse = null;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // Zero pages until a successful response has set tabItems.
            return tabItems == null ? 0 : tabItems.size();
        }
    }

    @Override
    public final void bind(AutumnBoxApiRequest request, AutumnBoxDataSource loadListener, AutumnBoxCallback dataListener) {
        // Each bind attaches a new HeaderRequestCallback before the request goes to
        // ApiBlockChecker.checkBlocked.
        request.setRequestListener(new HeaderRequestCallback());
        ApiBlockChecker.checkBlocked(request);
    }

    final class HeaderRequestCallback implements ResultCallback {
        private AutumnBoxPagerController owner = AutumnBoxPagerController.this;

        @Override
        public final void onSuccess(Object result) {
            JsonObject jsonObject = (JsonObject) result;
            //header
            AutumnBoxView autumnBoxView = owner.headerController;
            JsonObject headerBoxData = AutumnBoxUtils.getBox("header", jsonObject);
            if (headerBoxData != null) {
                // The path is walked the same way as in the list controller, and the header is
                // drawn only when the last node is a JsonObject and the parser returns a model.
                String path = headerBoxData.get("path").getAsString();
                String[] paths = path.split("\\.");
                JsonElement listNode = null;
                JsonObject json = jsonObject;
                for (String p : paths) {
                    listNode = json.get(p);
                    if (listNode instanceof JsonObject) {
                        json = listNode.getAsJsonObject();
                    }
                }

                if (listNode instanceof JsonObject) {
                    BizModel headerData = AutumnModelParser.findCardModel((JsonObject) listNode, headerBoxData);
                    if (headerData != null) {
                        autumnBoxView.renderer.render(autumnBoxView.container, true, headerData.autumnModel.data, headerData.autumnModel.mAdTemplateName, null);
                    }
                }
            }

            //tabs
            owner.pendingResponse = jsonObject;
            owner.tabItems = AutumnBoxUtils.getAutumnPages(jsonObject);
            // Example: with tab ids "a", "b", "c" and selectedId "b" the index becomes 1; with no
            // match or a blank selectedId it stays 0.
            int selectedIndex = 0;
            String selectedId = owner.selectedId;
            if (owner.tabItems != null && selectedId != null && selectedId.trim().length() != 0) {
                for (int i = 0; i < owner.tabItems.size(); i++) {
                    // Every tab checked before a match must carry an "id", or getAsString on the
                    // missing value throws.
                    if (owner.tabItems.get(i).get("id").getAsString().equals(selectedId)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            owner.selectedIndex = selectedIndex;
            owner.pagerAdapter.notifyDataSetChanged();
            owner.viewPager.setCurrentItem(owner.selectedIndex);
            // The tab strip is attached only when at least one tab exists; a null or empty list
            // leaves it alone.
            if (owner.tabItems != null && !owner.tabItems.isEmpty()) {
                owner.tabStrip.setViewPager(owner.viewPager);
            }
        }

        @Override
        public final void onError(Exception e) {
            // Failures are only printed; the header and tabs keep their current state.
            e.printStackTrace();
        }

        @Override
        public final void onComplete() {

        }
    }
}
