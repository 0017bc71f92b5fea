/*
 * Builds a titled block of ad tiles from a MoreInfo model. initView inflates the header and a
 * GridLayout, then bindItems sizes each tile from the parent width, adds one MoreItemView per item
 * that has a target, and logs one exposure that lists the titles of the tiles it added. Each tile
 * opens its own target when tapped and logs a click with its index. trackEvent reads the adapter's
 * tab name at call time, so the adapter must be set before binding runs.
 */
package com.valsaro.beishop.home.home.viewholder.SubViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.DoubleSubTypeModel;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public final class SubMoreItemView extends LinearLayout {

    private DoubleSubTypeModel.MoreInfo moreInfo;
    private Context context;
    private HomeListAdapter adapter;
    private int position;
    /**
     * Parent width in pixels, passed in by the caller; bindItems uses it to work out the square
     * tile size.
     */
    private int width;

    private CircleImageView titleIconView;
    private TextView titleView;
    private GridLayout itemContainer;

    public SubMoreItemView(Context context,
                           HomeListAdapter adapter,
                           DoubleSubTypeModel.MoreInfo moreInfo,
                           int parentWidth,
                           int index) {
        super(context);

        this.moreInfo = moreInfo;
        this.context = context;
        this.width = parentWidth;
        this.adapter = adapter;
        this.position = index;

        initView();
    }

    private void initView() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_list_item_mul_sub_item_more, this, true);
        titleIconView = (CircleImageView) itemView.findViewById(R.id.iv_item_title_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
        itemContainer = (GridLayout) itemView.findViewById(R.id.gl_item_container);

        bindItems();
    }

    ////////////////////////////////////////////////// bind items with moreInfo /////////////////////////////////////
    private void bindItems() {
        // With no model or no items, even the header icon and title stay unset, and no exposure is
        // logged.
        if (moreInfo == null || moreInfo.mItems == null || moreInfo.mItems.isEmpty()) {
            return;
        }
        // Splits the width into two columns: 10dp padding on each side (the shift doubles it) and
        // one 6.5dp gap are removed, then the rest is halved. For example, if 10dp is 30 px and
        // 6.5dp is 20 px, a 1000 px parent gives (1000 - 60 - 20) / 2 = 460 px.
        int itemSize = (width - (CommonUtil.dp2px(10.0f) << 1) - CommonUtil.dp2px(6.5f)) / 2;
        ImageLoader.with(context).load(moreInfo.mTitleIcon).into(titleIconView);
        titleView.setText(moreInfo.mTitle);

        int count = moreInfo.mItems.size();
        StringBuilder titles = new StringBuilder();
        for (int j = 0; j < count; j++) {
            // Layout params are built before the skip check, so a skipped item only costs this
            // allocation.
            ViewGroup.LayoutParams parentLp = new ViewGroup.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(parentLp);
            // Items that are null or have an empty target get no tile, but j still advances, so
            // left margins and the click index follow the data index, not the order in which tiles
            // are added.
            if (moreInfo.mItems.get(j) == null || TextUtils.isEmpty(moreInfo.mItems.get(j).target)) {
                continue;
            }
            MoreItemView item = new MoreItemView(context, j);
            final DoubleSubTypeModel.MoreInfo.AdItem itemCopy = moreInfo.mItems.get(j);
            if (itemCopy != null) {
                // The image is forced square at itemSize by changing the params the inflated
                // layout already gave it.
                LinearLayout.LayoutParams childLp = (LinearLayout.LayoutParams) item.imageView.getLayoutParams();
                childLp.width = itemSize;
                childLp.height = itemSize;
                item.imageView.setLayoutParams(childLp);
                ImageLoader.with(item.context).load(itemCopy.img).into(item.imageView);
                item.titleView.setText(itemCopy.title);
                // The listener captures itemCopy and the tile, so each tile opens its own target
                // and reports its own index.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.open(item.context, itemCopy.target, null);
                        trackEvent("event_click", item.position, itemCopy.title);
                    }
                });
            }
            // Odd data indices get the same 6.5dp left gap that was taken off when itemSize was
            // computed.
            if (j % 2 == 1) {
                lp.leftMargin = CommonUtil.dp2px(6.5f);
            }
            lp.bottomMargin = CommonUtil.dp2px(12f);
            itemContainer.addView(item, lp);

            //埋点
            titles.append(moreInfo.mItems.get(j).title);
            titles.append(",");
        }
        //埋点
        if (titles.length() > 0) {
            // Removes the trailing comma, so titles "A" and "B" give "A,B"; if every item was
            // skipped the string stays empty and the exposure is still logged.
            titles.deleteCharAt(titles.length() - 1);
        }
        trackEvent("target_show", -1, titles.toString());
    }


    /**
     * A single tile: an inflated rounded image above a title. It keeps its own context and data
     * index for the click handler.
     */
    final class MoreItemView extends LinearLayout {
        Context context;
        int position;
        RoundedImageView imageView;
        TextView titleView;

        MoreItemView(Context context, int index) {
            super(context);
            this.context = context;
            this.position = index;

            View itemView = LayoutInflater.from(this.context)
                    .inflate(R.layout.home_list_item_mul_sub_item_more_item, this, true);

            imageView = (RoundedImageView) itemView.findViewById(R.id.si_item_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_more_item_title);
        }
    }

    /**
     * Every event sends the block position. Only "event_click" adds sub_position, so the -1 that
     * the exposure passes is never sent.
     */
    final void trackEvent(String eventName, int subIndex, String itemTitle) {
        Map<String, Object> params = new HashMap<>();
        String tabName = adapter.tabName;
        if ("event_click".equals(eventName)) {
            params.put("sub_position", subIndex);
        }
        String action = eventName.equals("event_click") ? "点击" : "曝光";
        params.put("position", position);
        params.put("router", "obm/mart/home");
        params.put("title", itemTitle);
        params.put("tab", tabName);
        params.put("e_name", "首页_" + tabName + "tab_标签区块" + action);

        AnalyseManager2.getTracker().onEventWithParams(eventName, params);
    }
}
