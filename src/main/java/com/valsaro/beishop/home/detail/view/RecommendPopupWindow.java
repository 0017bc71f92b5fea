/*
 * Shows a full-width popup with a horizontal list of recommended items, filled once from the
 * request model passed to the constructor. Tapping the title view, or releasing a touch above it,
 * closes the popup. Each dismiss first logs a "list_show" exposure event for the items visible at
 * that moment, then closes the window. The event is built from the request model's item id and
 * page track data.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.GuessYouLikeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecommendPopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private GuessYouLikeAdapter adapter;
    private RecomListRequsetModel requestModel;

    /**
     * requestModel must be non-null here, because its fields are read directly to build the
     * adapter and its item list.
     */
    public RecommendPopupWindow(@NonNull final Context context, RecomListRequsetModel requestModel) {
        super(context);
        this.requestModel = requestModel;

        LayoutInflater layoutInflater = (LayoutInflater) MinebexApp.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_pdt_recommend_dialog, null);
        recyclerView = view.findViewById(R.id.rv_list);
        TextView topTitle = view.findViewById(R.id.tv_top_title);
        //预留48dp位置展示rootView
        LinearLayoutManager layoutManager = new WrapLinearLayoutManager(MinebexApp.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GuessYouLikeAdapter(MinebexApp.getApplication(), new ArrayList<RecomItemModel>(), "APP商详>已抢光推荐商品曝光", requestModel.mPageTrackData, requestModel.iid + "");
        recyclerView.setAdapter(adapter);

        // A null item list leaves the adapter empty. Otherwise the adapter's starting list is
        // replaced and the whole RecyclerView is redrawn.
        if (requestModel.mRecomItemModels != null) {
            adapter.clearItems();
            adapter.addAll(requestModel.mRecomItemModels);
            adapter.notifyDataSetChanged();
        }

        // Kept so the anonymous listeners below can dismiss this popup rather than the listener
        // itself.
        final RecommendPopupWindow popup = this;

        topTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        setContentView(view);
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the screen height less 48dp. For example, a 2340px screen at density 3 gives
        // 2340 − 144 = 2196px.
        setHeight(BeidianUtils.getScreenHeight(context) - CommonUtil.dpToPxAppContext(48));
        // With focus and outside touches turned off, the title click and the touch listener below
        // are the popup's own ways to close.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        setOutsideTouchable(false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int x = (int) ev.getX();
                int secondY = (int) ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Coordinates are relative to the content view, so only a release in the
                        // strip above the title closes the popup. Every event is consumed by
                        // returning true.
                        if (secondY < topTitle.getTop()) {
                            popup.dismiss();
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        // Exposure logging is wrapped so that any exception, such as a failed layout manager or
        // item lookup, is printed and super.dismiss still runs.
        try {
            if (requestModel == null)
                return;
            LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int firstVisiblePosition = lm.findFirstVisibleItemPosition();
            int lastVisiblePosition = lm.findLastVisibleItemPosition();
            StringBuilder builder = new StringBuilder();
            // Appends "iid|itemTrackData," for each visible position, inclusive at both ends, and
            // keeps the trailing comma. For example, two visible items a and b with track data x
            // and y give "a|x,b|y,".
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                builder.append(adapter.getItem2(i).iid + "|" + adapter.getItem2(i).itemTrackData + ",");
            }
            String ids = builder.toString();

            Map<String, Object> params = new HashMap<>();
            // Current page fields go in first, so e_name and item_id overwrite any keys of the
            // same name.
            params.putAll(PageSessionManager.getInstance().currentPage.toMap());
            params.put("e_name", "APP商详_已抢光推荐_商品曝光");
            params.put("item_id", requestModel.iid);

            PageToStringHelpClass pageHelper = new PageToStringHelpClass();
            pageHelper.ids = ids;
            pageHelper.track_data = requestModel.mPageTrackData;
            // The exposure record is a one-element list that pairs the id string with the
            // request's page track data.
            List<PageToStringHelpClass> list = new ArrayList();
            list.add(pageHelper);
            params.put("list", list);
            AnalyseManager2.getTracker().onEventWithParams("list_show", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }
}
