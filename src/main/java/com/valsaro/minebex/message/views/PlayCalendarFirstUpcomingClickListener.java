/*
 * Handles a click on one calendar entry. It first records a page event with position 0, then opens
 * the entry's link through UrlRouter. When there is no link, it passes toastInfo to c.a instead.
 */
package com.valsaro.minebex.message.views;

import android.text.TextUtils;
import android.view.View;

import com.dovar.dtoast.c;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.message.messagecenter.model.BdDailyInfoData;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.HashMap;
import java.util.Map;

public final class PlayCalendarFirstUpcomingClickListener implements View.OnClickListener {
  private BdDailyInfoData data;
  private PlayCalendarView calendarView;

  public PlayCalendarFirstUpcomingClickListener(PlayCalendarView calendarView, BdDailyInfoData data) {
    this.calendarView = calendarView;
    this.data = data;
  }

  @Override
  public final void onClick(View view) {
    Map<String, Object> eventMap= new HashMap<>();
    eventMap.put("router", "bd/message/home");
    eventMap.put("position", 0);
    PageTracker.getInstance().trackPageEvent(null, "消息中心_活动日历点击", eventMap);
    // TextUtils.isEmpty treats null as empty, so a missing link falls through to toastInfo. If
    // both are empty, the click is only tracked; data itself must be non-null.
    if (!TextUtils.isEmpty(data.link)) {
      UrlRouter.route(calendarView.getContext(), data.link, null);
    } else {
      if(!TextUtils.isEmpty(data.toastInfo)) {
        c.a(calendarView.getContext(), data.toastInfo);
      }
    }
  }
}
