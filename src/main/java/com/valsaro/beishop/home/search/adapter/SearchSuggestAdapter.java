/*
 * Fills a list of search suggestions, each row showing the suggestion text with the typed keyword
 * coloured and a right-hand hint chosen by the suggestion's source: a match count, a category
 * entry or a brand entry. The host sets keyword, pageTrackData, bizType and the brand fields
 * directly on the public fields before rows are drawn or clicked, and setItems swaps the list and
 * redraws. Tapping a row records it in search history and opens SearchResultActivity with the
 * keyword, the host's forwarded source extras and any category or brand ids. It then logs a
 * tracking event and finishes the host activity.
 */
package com.valsaro.beishop.home.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.SearchHistory;
import com.valsaro.beishop.home.search.SearchInputActivity;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索推荐词适配器
 *
 */
public final class SearchSuggestAdapter extends BaseListAdapter<SearchSuggestItem> {

    private int searchMode = 0;
    private Context context;
    /**
     * Typed text. It must be non-null by the time rows are drawn, because getView calls indexOf on
     * it, and it is also sent as the tracked keyword on click.
     */
    public String keyword;
    public String pageTrackData;

    private String channelType;

    /**
     * When true, a click forwards isBrand, sourceType, brandId, sellerUid and brandName to the
     * result page; when false those fields are not sent.
     */
    public boolean isBrand;
    public String sourceType;
    public String brandId;
    public String sellerUid;
    public String brandName;
    public String bizType;
    public String extraData;

    public SearchSuggestAdapter(Activity activity, List<SearchSuggestItem> list, String channelType) {
        super(activity, list);
        context = activity;
        this.channelType = channelType;
    }

    @Override
    public final void setItems(List<SearchSuggestItem> items) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up on the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final SearchSuggestItem item = items.get(position);
        SuggestViewHolder holder;
        View view;
        //初始化view
        if (convertView == null) {
            holder = new SuggestViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.tv_product_name);
            holder.descView = (TextView) view.findViewById(R.id.tv_product_desc);
            view.setTag(holder);
        } else {
            // Only some source branches below set a hint and an icon, so a recycled row is wiped
            // first; otherwise a plain suggestion could inherit an earlier row's hint text and
            // skip icon.
            view = convertView;
            holder = (SuggestViewHolder) view.getTag();
            holder.descView.setText("");
            holder.descView.setCompoundDrawables(null, null, null, null);
        }

        //处理商品名
        String name = item.mKey;
        // Only the first occurrence is coloured: for name "apple juice" and keyword "juice", h is
        // 6 and the span covers 6 to 11. A name without the keyword is shown plain.
        int h = name.indexOf(keyword);
        if (h >= 0) {
            SpannableString style = new SpannableString(name);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_black));
            style.setSpan(span, h, h + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(style);
        } else {
            holder.nameView.setText(name);
        }

        //处理描述、右侧跳转提示
        if (TextUtils.equals("title", item.mSource)) {//标题匹配
            holder.descView.setText("");
            // A zero count leaves the hint empty; a count of 120 gives "约120件".
            if (item.mCount != 0) {
                holder.descView.setText("约" + item.mCount + "件");
                holder.descView.setTextColor(activity.getResources().getColor(R.color.text_main_99));
            }
        } else if (TextUtils.equals("category", item.mSource)
                && item.mCids != null && item.mCids.length > 0) {//类目
            holder.descView.setText("进入分类");
            holder.descView.setTextColor(activity.getResources().getColor(R.color.text_main_33));
            addSkipIcon(holder.descView);
        } else if (TextUtils.equals("brand", item.mSource) && !TextUtils.isEmpty(item.mTarget)) {//品牌
            holder.descView.setText("进入品牌");
            holder.descView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            addSkipIcon(holder.descView);
        } else if (TextUtils.equals("history", item.mSource)
                && searchMode == 0) {
            holder.descView.setText("");
        }

        //点击处理
        final SearchSuggestAdapter adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The keyboard is hidden only when the host is the input screen.
                if (adapter.activity instanceof SearchInputActivity) {
                    BaseUtils.hideKeyboard(adapter.activity);
                }

                // History is written for every tapped suggestion, whatever its source.
                SearchHistory.addHistory(BaseApplication.getApplication(), item);

                String type = item.mSource;
                // Title matches are sent as type "product". isSearchType then passes only product,
                // category and brand, so for example a history suggestion opens the results
                // without a type extra.
                if (TextUtils.equals("title", item.mSource)) {
                    type = "product";
                }
                //跳转搜索结果页
                Intent intent = new Intent(adapter.activity, SearchResultActivity.class);
                intent.putExtra("key_word", item.mKey);
                intent.putExtra("title", item.mKey);
                //设置显示模式
                intent.putExtra("showSort", true);
                intent.putExtra("channel_type", adapter.channelType);
                // The host's own source and source_page extras are passed on unchanged, and are
                // null when the host intent lacks them.
                intent.putExtra("source", adapter.activity.getIntent().getStringExtra("source"));
                intent.putExtra("source_page", adapter.activity.getIntent().getStringExtra("source_page"));
                intent.putExtra("show_edit", true);
                intent.putExtra("biz_type", adapter.bizType);
                intent.putExtra("search_source", "用户手动输入");
                if (isSearchType(type)) {
                    intent.putExtra("type", type);
                }
                // With SINGLE_TOP, an already topmost SearchResultActivity receives this intent
                // through onNewIntent instead of a new instance being created. NO_ANIMATION and
                // overridePendingTransition(0, 0) together suppress the transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                //针对特定类型 修改搜索结果获取方式
                // 类目跳转的情况
                if (TextUtils.equals("category", item.mSource)
                        && item.mCids != null && item.mCids.length > 0) {
                    // Category suggestions carry their ids as cids and brand suggestions as bids,
                    // both marked with target "suggest" so the result page knows the ids came from
                    // a suggestion.
                    intent.putExtra("cids", item.mCids);
                    intent.putExtra("target", "suggest");
                    intent.putExtra("channel_type", adapter.channelType);
                } else if (TextUtils.equals("brand", item.mSource)
                        && item.mBids != null && item.mBids.length > 0) {
                    intent.putExtra("bids", item.mBids);
                    intent.putExtra("target", "suggest");
                    intent.putExtra("channel_type", adapter.channelType);
                }
                if (adapter.isBrand) {
                    intent.putExtra("isBrand", adapter.isBrand);
                    intent.putExtra("source_type", adapter.sourceType);
                    intent.putExtra("brand_id", adapter.brandId);
                    intent.putExtra("seller_uid", adapter.sellerUid);
                    intent.putExtra("brand_name", adapter.brandName);
                }
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(0, 0);//取消动画

                //记录
                Map<String, Object> params = new HashMap<>();
                params.put("router", "bd/search/home");
                params.put("keyword", adapter.keyword);
                // b_name is the suggestion text only when the item has a brand id, otherwise an
                // empty string; b_id is sent as it is.
                if (!TextUtils.isEmpty(item.mBid)) {
                    params.put("b_name", item.mKey);
                } else {
                    params.put("b_name", "");
                }
                params.put("b_id", item.mBid);
                //搜索trackData信息
                params.put("page_track_data", adapter.pageTrackData);
                params.put("item_track_data", item.mItemTrackData);
                PageTracker.getInstance().trackPageEvent(null, "搜索_自动扩展_品牌点击", params);

                if (adapter.activity != null) {
                    // Finishing the host after starting the results page takes the suggestion
                    // screen off the back stack.
                    adapter.activity.finish();
                }
            }
        });

        return view;
    }

    private void addSkipIcon(TextView textView) {
        //设置drawable之间间距
        textView.setCompoundDrawablePadding(CommonUtil.dpToPxAppContext(7.0F));
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_search_skip);
        // setCompoundDrawables draws the drawable within its own bounds, so they are set to its
        // minimum size first; without this the icon would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 是否为合法搜索类型
     * product category brand
     */
    public static boolean isSearchType(String type) {
        // Null or any other string gives false, because TextUtils.equals treats null as unequal to
        // these literals.
        return TextUtils.equals("product", type)
                || TextUtils.equals("category", type) || TextUtils.equals("brand", type);
    }

    /**
     * Caches the two text views in the row's tag, so findViewById runs only once per inflated row.
     */
    static final class SuggestViewHolder {
        TextView nameView;
        TextView descView;
    }
}
