/*
 * Lists the first-level search categories. Each row shows the block name, an optional tappable
 * expand link on the right, and a nested grid of sub-categories driven by a SearchCategoryAdapter.
 * getView either creates the grid's adapter on a row's first bind or reuses the one already
 * attached to a recycled row. It then pushes the row's sub-category list, block name, tab name and
 * block type into that adapter. tabName and position are public fields set from outside and read
 * at click time for analytics.
 */
package com.valsaro.beishop.home.search.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.ClassifyAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索的一级分类
 */
public final class SearchClassifyAdapter extends BaseListAdapter<ClassifyAds> {

    /**
     * Holds the most recently created grid adapter; each row view keeps its own adapter on its
     * GridView, and later binds reuse that one.
     */
    private SearchCategoryAdapter subAdapter;

    /**
     * 所在tab，打标用
     */
    public String tabName;

    /**
     * Reported as the click position in the expand-link event; it defaults to 0 and is read when
     * the click happens, not when the row binds.
     */
    public int position = 0;

    public SearchClassifyAdapter(Activity activity, List<ClassifyAds> items) {
        super(activity, items);
    }

    final class ClassifyViewHolder {
        TextView title;
        TextView rightTitle;
        LinearLayout rightLayout;
        ImageView arrow;
        GridView gridView;
    }

    @Override
    public final View getView(int itemPosition, View convertView, ViewGroup viewGroup) {
        ClassifyViewHolder viewHolder;
        // Recycled rows carry their holder in the tag, so findViewById runs only on first
        // inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_item_classy_search, viewGroup, false);
            viewHolder = new ClassifyViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.gridTitle);
            viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.tv_title_right);
            viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_right);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassifyViewHolder) convertView.getTag();
        }

        final ClassifyAds ads = getItem(itemPosition);
        final String blockName = ads.block_name;
        final int blockType = ads.mBlockType;
        viewHolder.title.setText(blockName);
        // With no expand text, the whole right area is hidden, including its click target.
        if (TextUtils.isEmpty(ads.expandDesc)) {
            viewHolder.rightLayout.setVisibility(View.GONE);
        } else {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            viewHolder.rightTitle.setText(ads.expandDesc);
            // Opens the target first, then records event_click; for example, tabName "推荐" and
            // block "女装" give tab "推荐->女装".
            viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseUtils.openTarget(activity, ads.target);
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("e_name", "搜索分类页_" + ads.expandDesc + "_点击");
                    maps.put("position", position);
                    maps.put("tab", tabName + "->" + blockName);
                    PageTracker.getInstance().trackGlobalEvent("event_click", maps);
                }
            });

            // The colour is applied only to values starting with "#", and the arrow then switches
            // to the red drawable; otherwise the text and arrow keep what the layout or an earlier
            // bind set.
            if (!TextUtils.isEmpty(ads.expandColor) && ads.expandColor.startsWith("#")) {
                viewHolder.rightTitle.setTextColor(Color.parseColor(ads.expandColor));
                // Context.getDrawable(int) exists only from API 21, so older devices use
                // setImageResource instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    viewHolder.arrow.setImageDrawable(BaseApplication.getApplication().getDrawable(R.drawable.pdtdetail_arrow_right_red));
                } else {
                    viewHolder.arrow.setImageResource(R.drawable.pdtdetail_arrow_right_red);
                }
            }
        }

        // A fresh row view has no grid adapter yet, so one is created; a recycled row reuses its
        // existing adapter instead of allocating another.
        if (viewHolder.gridView.getAdapter() == null) {
            subAdapter = new SearchCategoryAdapter(activity);
            subAdapter.replaceItems(ads.subdivisionCategorys);
            subAdapter.tabName = blockName;
            subAdapter.tab = tabName;
            subAdapter.viewMode = blockType;
            viewHolder.gridView.setAdapter(subAdapter);
        } else {
            SearchCategoryAdapter adapter = (SearchCategoryAdapter) viewHolder.gridView.getAdapter();
            adapter.replaceItems(ads.subdivisionCategorys);
            adapter.tabName = blockName;
            adapter.tab = tabName;
            adapter.viewMode = blockType;
            // replaceItems does not notify, so setting the same adapter again makes the grid
            // rebuild from the new list.
            viewHolder.gridView.setAdapter(adapter);
        }
        return convertView;
    }
}
