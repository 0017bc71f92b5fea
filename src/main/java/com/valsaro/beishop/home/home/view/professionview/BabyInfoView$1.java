package com.valsaro.beishop.home.home.view.professionview;

import android.view.View;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.HomeBabyInfo;

import java.util.HashMap;
import java.util.Map;

public final class BabyInfoView$1 implements View.OnClickListener
{
    private BabyInfoView babyInfoView;
    private HomeBabyInfo babyInfo;
    
    public BabyInfoView$1(final BabyInfoView babyInfoView, final HomeBabyInfo info) {
        this.babyInfoView = babyInfoView;
        this.babyInfo = info;
    }
    
    /**
     * Tracks the click before routing. Both steps read info.mBtnInfo, so a null button info fails
     * here.
     */
    @Override
    public final void onClick(final View view) {
        final BabyInfoView babyInfoView = this.babyInfoView;
        final HomeBabyInfo info = this.babyInfo;
        String s;
        // Only the type "other" picks the first event name; any other value, including null, picks
        // the second.
        if ("other".equals(info.mBtnInfo.mType)) {
            s = "首页_母婴tab_重选宝宝";
        }
        else {
            s = "首页_母婴tab_添加宝宝";
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/mart/home");
        params.put("tab", babyInfoView.tab);
        params.put("e_name", s);
        params.put("page_track_data", babyInfoView.pageTrackData);
        // Null tracking fields are still put into the map, so the tracker receives the keys with
        // null values.
        params.put("item_track_data", info.mItemTrackData);
        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
        // Uses forward rather than route, unlike the other views here.
        UrlRouter.tryOpenUrlWithBundle(babyInfoView.context, info.mBtnInfo.mTarget, null);
    }
}
