/*
 * Shows one live-stream entry as a LinearLayout. The constructor stores the model, adapter and
 * index, then initView inflates the layout, fills the poster, status icon and texts from the
 * LiveInfo, and logs an exposure. A tap opens the entry's target through UrlRouter and then logs a
 * click. Both events go through trackEvent, which reads the current tab name from the adapter each
 * time it is called.
 */
package com.valsaro.beishop.home.home.viewholder.SubViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.DoubleSubTypeModel;

import java.util.HashMap;
import java.util.Map;

public final class SubLiveItemView extends LinearLayout {

    private DoubleSubTypeModel.LiveInfo liveInfo;
    private Context context;
    private HomeListAdapter adapter;
    /**
     * Index of this entry in its parent; only click events send it.
     */
    private int position;

    private ImageView posterView, playIconView;
    private TextView liveTitleView, playDescView;

    public SubLiveItemView(Context context, HomeListAdapter adapter, DoubleSubTypeModel.LiveInfo liveInfo, int index) {
        super(context);
        this.liveInfo = liveInfo;
        this.context = context;
        this.adapter = adapter;
        this.position = index;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this view and itemView is
        // this view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_list_item_mul_sub_item_live, this, true);
        posterView = (ImageView) itemView.findViewById(R.id.iv_live_poster);
        liveTitleView = (TextView) itemView.findViewById(R.id.tv_live);
        playIconView = (ImageView) itemView.findViewById(R.id.iv_play);
        playDescView = (TextView) itemView.findViewById(R.id.tv_play_desc);

        // The listener is set before the null check, so it ignores taps while liveInfo is null.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo == null) {
                    return;
                }
                UrlRouter.open(context, liveInfo.mTarget, null);
                trackEvent("event_click");
            }
        });

        // When LiveInfo is null the views stay empty and no exposure is logged, so trackEvent is
        // never reached with a null model from here.
        if (liveInfo != null) {
            ImageLoader.with(context).load(liveInfo.mImage).into(posterView);
            ImageLoader.with(context).load(liveInfo.mStatusTag).into(playIconView);
            liveTitleView.setText(liveInfo.mTitle);
            playDescView.setText(liveInfo.mStatusDesc);

            // Runs once per construction, so each time the view is rebuilt a new exposure is
            // recorded.
            trackEvent("target_show");
        }
    }


    /**
     * Any event name other than "target_show" is treated as a click: it adds the position and uses
     * the click action word in e_name. liveInfo must be non-null here because its live id is read
     * directly.
     */
    private void trackEvent(String eventName) {
        Map<String, Object> params = new HashMap<>();
        String tabName = adapter.tabName;
        String action;
        if ("target_show".equals(eventName)) {
            action = "曝光";
        } else {
            params.put("position", position);
            action = "点击";
        }
        params.put("router", "obm/mart/home");
        params.put("live_id", liveInfo.mLiveId);
        params.put("tab", tabName);
        params.put("e_name", "首页_" + tabName + "tab_直播区块" + action);

        AnalyseManager2.getTracker().onEventWithParams(eventName, params);
    }

}
