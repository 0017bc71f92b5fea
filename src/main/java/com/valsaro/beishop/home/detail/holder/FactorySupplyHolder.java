/*
 * Shows a factory supply card on the product detail page. The card has a header with logo, name
 * and description that can link elsewhere, and a horizontal list of recommended products. bind
 * reads a RecomListRequsetModel, wires a new FactorySupplyAdapter into the RecyclerView and
 * installs a scroll task that sends list_show tracking for products scrolled into view. The task
 * runs from the scroll listener and once more through a post after binding, so the first visible
 * batch is reported without any scrolling. Nothing is reported while isShown is false. itemId is
 * set by callers and is read by the tracking events.
 */
package com.valsaro.beishop.home.detail.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.ShadowUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.FactorySupplyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class FactorySupplyHolder extends BaseHolder {
    private View rootView;
    @BindView(R.id.iv_logo)
    SelectableRoundedImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_entrance)
    TextView tvEntrance;
    @BindView(R.id.ll_factory)
    LinearLayout llFactory;
    @BindView(R.id.rcy_product)
    public RecyclerView rcyProduct;
    /**
     * Replaced on every bind. The listener always runs the newest task, so only the latest model
     * reports.
     */
    private Runnable scrollTask;
    /**
     * A single final instance, so bind can remove and re-add it without stacking listeners across
     * rebinds.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollTask != null) {
                scrollTask.run();
            }
        }
    };
    /**
     * Highest adapter position reported so far. It is not reset on bind, so after a rebind only
     * positions beyond this mark are reported.
     */
    int lastReportedPosition = 0;
    /**
     * Id of the product being viewed, set from outside. Tracking sends it as item_id, and click
     * events also send it as f_item_id.
     */
    public int itemId;
    /**
     * Set by callers. While it is false, scroll and post runs send nothing and the report mark
     * stays put.
     */
    public boolean isShown;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        // The root view is inflated once and reused on later createView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pdtdetail_factory_supply_layout,viewGroup,false);
        }
        return rootView;
    }

    @Override
    public void bind(final Object object) {
        // The cast expects a RecomListRequsetModel. Any other type throws ClassCastException.
        final RecomListRequsetModel model = (RecomListRequsetModel) object;
        // Without factory data nothing is bound, including the product list and the scroll task.
        if (model.mFactoryBean == null) return;

        ImageLoader.with(MinebexApp.getApplication()).load(model.mFactoryBean.mLogo).prepare().into(ivLogo);
        ShadowUtils.applyShadow(ivLogo,4.5f);
        tvName.setText(model.mFactoryBean.mName);
        tvDesc.setText(model.mFactoryBean.mDesc);
        // Without jump info, the entrance text and click listener keep whatever an earlier bind
        // set.
        if (model.mFactoryBean.mJumpInfos != null){
            tvEntrance.setText(model.mFactoryBean.mJumpInfos.mText);
            llFactory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackClick(model.mPageTrackData,model.type);
                            UrlRouter.open(MinebexApp.getApplication(),model.mFactoryBean.mJumpInfos.mTarget);
                        }
                    }
            );
        }
        // A fresh horizontal layout manager and adapter are created on each bind, replacing those
        // of the previous model.
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(MinebexApp.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyProduct.setLayoutManager(layoutManager);
        final FactorySupplyAdapter adapter = new FactorySupplyAdapter(MinebexApp.getApplication(),model.mRecomItemModels, model.mPageTrackData, model.iid+"", model.type);
        rcyProduct.setAdapter(adapter);
        // Removing before adding keeps exactly one registration of the listener, however many
        // times bind runs.
        rcyProduct.removeOnScrollListener(scrollListener);
        rcyProduct.addOnScrollListener(scrollListener);
        // reports the items that became visible since the last report
        this.scrollTask = new Runnable() {
            public void run() {
                try {
                    if (model != null && isShown) {
                        LinearLayoutManager manager = (LinearLayoutManager)rcyProduct.getLayoutManager();
                        manager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = manager.findLastVisibleItemPosition();
                        // If nothing is visible past the mark, for example last visible 3 with
                        // mark 3, no event is sent.
                        if(lastVisiblePosition <= lastReportedPosition) {
                            return;
                        }
                        StringBuilder ids = new StringBuilder();

                        // Example: with mark 0 and last visible 2, items 0, 1 and 2 are appended
                        // as "iid|trackData," entries, each ending in a comma, and the mark then
                        // moves to 2.
                        for(int i = lastReportedPosition; i <= lastVisiblePosition; ++i) {
                            ids.append(adapter.getItem2(i).iid + "|" + adapter.getItem2(i).itemTrackData + ",");
                        }
                        trackRecomListShow(model.mPageTrackData,ids.toString(),model.type,"" + model.iid);
                        lastReportedPosition = lastVisiblePosition;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Posting defers the first report to a later pass of the UI thread, after the adapter and
        // listener are in place.
        rcyProduct.post(scrollTask);

    }

    /**
     * Builds the list_show event from the current page's fields plus the factory and product ids.
     * The ids string and the track data travel together in one PageToStringHelpClass entry under
     * "list".
     */
    private void trackRecomListShow(String trackData, String ids, String type, String factoryItemId) {
        Map<String, Object> maps = new HashMap<>();
        maps.putAll(PageSessionManager.getInstance().currentPage.toMap());
        maps.put("e_name", "商详_猜你喜欢_指定频道推荐商品");
        maps.put("f_item_id", factoryItemId);
        maps.put("item_id", itemId + "");
        // The type is added only when it is non-empty, so the key is left out rather than sent
        // blank.
        if (!TextUtils.isEmpty(type)) {
            maps.put("type", type);
        }
        maps.put("tab", "详情");
        PageToStringHelpClass helpClass = new PageToStringHelpClass();
        helpClass.ids = ids;
        helpClass.track_data = trackData;
        List<PageToStringHelpClass> list = new ArrayList<>();
        list.add(helpClass);
        maps.put("list", list);
        AnalyseManager2.getTracker().onEventWithParams("list_show", maps);
    }

    /**
     * Click event for the factory entrance. Unlike list_show, it still works when there is no
     * current page, and both f_item_id and item_id carry itemId.
     */
    private void trackClick(String trackData, String type) {
        Map<String, Object> map = new HashMap<>();
        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
        if (pageInfo != null) {
            map.putAll(pageInfo.toMap());
        }
        map.put("router", "obm/product/detail");
        map.put("e_name", "商详_指定频道入口点击");
        map.put("page_track_data", trackData);
        map.put("f_item_id", itemId + "");
        map.put("item_id", itemId + "");
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        AnalyseManager2.getTracker().onEventWithParams("event_click", map);
    }
}
