package com.valsaro.beishop.home.detail.holder;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.home.detail.adapter.GuessYouLikeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports exposure of recommended items between the last reported position and the last visible
 * one.
 */
final class GuessYouLikeHolder$1
  implements Runnable
{
  private GuessYouLikeHolder holder;
  private RecomListRequsetModel model;
  private GuessYouLikeAdapter adapter;

  GuessYouLikeHolder$1(GuessYouLikeHolder holder, RecomListRequsetModel model, GuessYouLikeAdapter adapter)
  {
    this.holder = holder;
    this.model = model;
    this.adapter = adapter;
  }

  @Override
  public final void run()
  {
    try
    {
      // Does nothing while the section is hidden or has no model, so items are not counted before
      // they can be seen.
      if ( (model != null) && (holder.visible) )
      {
        LinearLayoutManager layoutManager = (LinearLayoutManager)holder.mRcyProducts.getLayoutManager();
        // The result is discarded; only the last visible position is used.
        layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // nothing new became visible since the last report
        if (lastVisibleItem <= holder.lastExposedPosition)
          return;
        StringBuilder builder = new StringBuilder();
        // The range is inclusive at both ends, so the item at lastExposedPosition is sent again;
        // after reporting up to 3 with 6 visible, items 3 to 6 go out.
        for (int i = holder.lastExposedPosition; i <= lastVisibleItem; i++)
        {
          builder.append(((RecomItemModel)adapter.getItem2(i)).iid);
          builder.append("|");
          builder.append(((RecomItemModel)adapter.getItem2(i)).itemTrackData);
          // Each entry is "iid|trackData," with a trailing comma after the last one.
          builder.append(",");
        }
        String ids = builder.toString();
        Map map = new HashMap();
        map.putAll(PageSessionManager.getInstance().currentPage.toMap());
        map.put("e_name", "猜你喜欢");
        map.put("f_item_id", "" + model.iid);
        map.put("tab", "详情");
        PageToStringHelpClass helpClass = new PageToStringHelpClass();
        helpClass.ids = ids;
        helpClass.track_data = model.mPageTrackData;
        List list = new ArrayList();
        list.add(helpClass);
        map.put("list", list);
        AnalyseManager2.getTracker().onEventWithParams("list_show", map);
        // Advanced only after the event is sent, so a failure above leaves the range to be retried
        // on the next run.
        holder.lastExposedPosition = lastVisibleItem;
      }
      else{
    		  return;
      }
    }
    catch (Exception e)
    {
      // Any failure, such as an adapter shorter than the visible range, is printed and swallowed
      // so the caller continues.
      e.printStackTrace();
    }
  }
}
