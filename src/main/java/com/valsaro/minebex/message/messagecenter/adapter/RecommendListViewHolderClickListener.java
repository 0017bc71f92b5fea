/*
 * Handles a tap on a recommendation card by opening the item's target through HBRouter and then
 * logging an event_click event. The event map starts with the current page's fields when a page is
 * set. It then adds the event name, item id, card index and both track strings, so these overwrite
 * any page field with the same key.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.HashMap;
import java.util.Map;

final class RecommendListViewHolderClickListener implements View.OnClickListener {
    private RecommendItemInfo item;
    private String pageTrackData;
    private int position;
    private RecommendListViewHolder holder;

    RecommendListViewHolderClickListener(RecommendListViewHolder holder, RecommendItemInfo item, int position, String pageTrackData) {
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.pageTrackData = pageTrackData;
    }

    @Override
    public final void onClick(View view) {
        HBRouter.open(MinebexApp.getApplication(), this.item.mTarget);
        Map<String, Object> data = new HashMap<>();
        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
        if (pageInfo != null) {
            data.putAll(pageInfo.toMap());
        }

        data.put("e_name", "消息中心_猜你喜欢商品点击");
        data.put("item_id", this.item.mIid);
        // The card's index among recommendations as computed by the adapter, not its adapter
        // position.
        data.put("position", (position));
        data.put("page_track_data", pageTrackData);
        data.put("item_track_data", this.item.mItemTrackData);
        AnalyseManager2.getTracker().onEventWithParams("event_click", data);
    }
}
