/*
 * Shows a horizontal strip of recommended items on the product detail page and reports which of
 * them have been scrolled into view. bind builds a new adapter for each model, fills it and
 * schedules an ExposureReportTask. One scroll listener, added on the first bind, reposts the
 * current task whenever scrolling stops. The task reads the holder's visible flag and
 * lastExposedPosition, and moves lastExposedPosition forward after each report, so holder and task
 * share that state on the main thread.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.App;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.GuessYouLikeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页猜你喜欢
 */
public class GuessYouLikeHolder extends BaseHolder {
    @BindView
    TextView mTvTitleRecommend;
    @BindView
    public RecyclerView mRcyProducts;
    @BindView
    LinearLayout mLlContent;
    private View rootView;

    /**
     * Built fresh on every bind and posted when the list settles; the caller must set visible
     * before it runs.
     */
    private Runnable exposureRunnable;
    public boolean visible;
    /**
     * Highest adapter position already reported; each report covers positions from this value up
     * to the last visible one.
     */
    int lastExposedPosition = 0;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The inflated view is kept, so later calls return the same root view instead of inflating
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pdtdetail_guess_you_like_layout, parent, false);
        }
        return rootView;
    }

    @Override
    public final void bind(Object data) {
        RecomListRequsetModel model = (RecomListRequsetModel) data;
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(App.getApplication());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyProducts.setLayoutManager(linearLayoutManager);
        // A new adapter with an empty list is made on every bind; the title, page track data and
        // the model's iid as a string travel with it.
        GuessYouLikeAdapter guessYouLikeAdapter = new GuessYouLikeAdapter(App.getApplication(), new ArrayList<RecomItemModel>(), "猜你喜欢", model.mPageTrackData, model.iid + "");
        mRcyProducts.setAdapter(guessYouLikeAdapter);

        // A null list hides the whole section, while a non-null but empty list shows the section
        // with no items.
        if (model.mRecomItemModels != null) {
            mLlContent.setVisibility(View.VISIBLE);
            List<RecomItemModel> items = model.mRecomItemModels;
            if (items != null && !items.isEmpty()) {
                guessYouLikeAdapter.items.clear();
                guessYouLikeAdapter.items.addAll(items);
                guessYouLikeAdapter.notifyDataSetChanged();
            }

        } else {
            mLlContent.setVisibility(View.GONE);
        }

        // reports the recommended items that became visible since the last report
        if (exposureRunnable == null) {
            // Added only while no task exists yet, that is on the first bind. The listener reads
            // the exposureRunnable field when scrolling stops, so it posts the task of the latest
            // bind.
            mRcyProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Removing before posting leaves at most one pending copy of the task when
                        // the list settles several times in a row.
                        recyclerView.removeCallbacks(exposureRunnable);
                        recyclerView.post(exposureRunnable);
                    }
                }
            });
        } else {
            // On a rebind the previous task is dropped before it can report with the old model and
            // adapter.
            mRcyProducts.removeCallbacks(exposureRunnable);
        }
        exposureRunnable = new ExposureReportTask(this, model, guessYouLikeAdapter);
        // Posting defers the first report to a later turn of the main thread.
        mRcyProducts.post(exposureRunnable);

    }

    static final class ExposureReportTask
      implements Runnable
    {
      private GuessYouLikeHolder holder;
      private RecomListRequsetModel model;
      private GuessYouLikeAdapter adapter;

      ExposureReportTask(GuessYouLikeHolder holder, RecomListRequsetModel model, GuessYouLikeAdapter adapter)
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
          // Nothing is reported while the model is missing or the holder is marked not visible;
          // lastExposedPosition stays put, so a later run covers those items.
          if ( (model != null) && (holder.visible) )
          {
            LinearLayoutManager layoutManager = (LinearLayoutManager)holder.mRcyProducts.getLayoutManager();
            layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // nothing new became visible since the last report
            if (lastVisibleItem <= holder.lastExposedPosition)
              return;
            StringBuilder builder = new StringBuilder();
            // Both ends are inclusive: with lastExposedPosition 0 and last visible 3, items 0 to 3
            // are sent; a later scroll to 5 sends items 3 to 5.
            for (int i = holder.lastExposedPosition; i <= lastVisibleItem; i++)
            {
              // Each item adds "iid|itemTrackData," to the id string.
              builder.append(((RecomItemModel)adapter.getItem2(i)).iid);
              builder.append("|");
              builder.append(((RecomItemModel)adapter.getItem2(i)).itemTrackData);
              builder.append(",");
            }
            String ids = builder.toString();
            Map map = new HashMap();
            // Parameters start from the current page's map; the fixed keys below replace any
            // entries of the same name.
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
            // Moved forward only after the event is sent, so an exception above leaves the same
            // range for the next run.
            holder.lastExposedPosition = lastVisibleItem;
          }
          else{
        		  return;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
}
