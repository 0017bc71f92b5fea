/*
 * Shows a horizontal list of brand cards under a title icon and title. setData stores the tab,
 * fills the header and copies the model's items into the adapter's own list. As cards are bound,
 * the adapter raises maxPosition to the highest bound index; track then reports the brand ids from
 * position through maxPosition as one list_show event and moves position past them, so each call
 * reports only cards not yet reported. A tap on a card routes to its target and logs an
 * event_click with the card's trace id, brand id and bind-time position.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.BrandAdModel;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MekeupTodayView extends LinearLayout {

    public ImageView titleIcon;
    public TextView title;
    public RecyclerView itemList;
    public BrandAdapter adapter;
    public String tab;
    public Context context;

    /**
     * Highest adapter index bound so far; raised in onBindViewHolder and never lowered there.
     */
    public int maxPosition = 0;
    /**
     * First index not yet reported by track.
     */
    public int position = 0;


    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The first card gets a 6 dp left inset and later cards 10 dp, the same insets that
            // are subtracted when card widths are computed.
            if (position == 0) {
                outRect.left = CommonUtil.dpToPxAppContext(6.0f);
            } else {
                outRect.left = CommonUtil.dpToPxAppContext(10.0f);
            }
        }
    };

    public MekeupTodayView(Context context) {
        this(context, null);
    }

    public MekeupTodayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MekeupTodayView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_make_ads_today_view, this);

        titleIcon = (ImageView) view.findViewById(R.id.iv_title_icon);
        title = (TextView) view.findViewById(R.id.tv_title);
        itemList = (RecyclerView) view.findViewById(R.id.rv_item_list);
        adapter = new BrandAdapter();
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemList.setLayoutManager(linearLayoutManager);
        itemList.setAdapter(adapter);
        itemList.addItemDecoration(itemDecoration);
    }

    public void setData(BrandAdModel model, String tab) {
        this.tab = tab;
        ImageLoader.with(context).load(model.mTitleIcon).withIconStyle().into(titleIcon);
        title.setText(model.mTitle);
        // The adapter's list is cleared and refilled rather than replaced, so the adapter keeps
        // reading the same list object.
        adapter.items.clear();
        adapter.items.addAll(model.mItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports the cards bound since the last report (position .. maxPosition) as one exposure.
     */
    public void track() {
        // Nothing is sent when no new card has been bound since the last report, or when the list
        // is empty.
        if (maxPosition < position || adapter.items.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // With cards 0 to 2 bound, this collects the ids of those three cards, each followed by a
        // comma. Null items are skipped, and the size check stops the loop when maxPosition
        // reaches past the current list.
        for (int i = position; i <= maxPosition && i < adapter.items.size(); i++) {
            BrandAdModel.Item item = adapter.items.get(i);
            if (item != null) {
                ids.append(item.mBrandId).append(',');
            }
        }
        // Advancing from maxPosition marks every index up to it as reported, even when the loop
        // stopped early at the list size; after cards 3 and 4 are bound, the next call sends only
        // their two ids.
        position = maxPosition + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/mart/home");
        params.put("e_name", "首页_" + tab + "tab_品牌闪购曝光");
        params.put("tab", tab);
        params.put("ids", ids.toString());
        AnalyseManager2.getTracker().onEventWithParams("list_show", params);
    }

    public final class BrandAdapter extends RecyclerView.Adapter {
        private MekeupTodayView view;

        public List<BrandAdModel.Item> items;

        BrandAdapter() {
            view = MekeupTodayView.this;
            if (items == null) {
                items = new ArrayList<>();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return view.new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_make_ads_today_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final BrandViewHolder viewHolder = (BrandViewHolder) holder;

            final BrandAdModel.Item item = items.get(position);
            if (item != null) {
                // Three cards share the screen width after 30 dp, three 10 dp gaps and one 6 dp
                // inset are taken off; with 1 dp = 3 px on a 1080 px screen, that is (1080 − 90 −
                // 90 − 18) / 3 = 294 px.
                int itemWidth = (CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(30.0f) - CommonUtil.dpToPxAppContext(10.0f) * 3 - CommonUtil.dpToPxAppContext(6.0f)) / 3;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                // The card is 60 dp taller than it is wide, and the image container is 6 dp taller
                // than the square image: a 294 px width gives 474 px and 312 px.
                layoutParams.height = layoutParams.width + CommonUtil.dpToPxAppContext(60.0f);
                ViewGroup.LayoutParams imageParams = viewHolder.image.getLayoutParams();
                imageParams.width = itemWidth;
                imageParams.height = itemWidth;
                LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) viewHolder.container.getLayoutParams();
                containerParams.width = itemWidth;
                containerParams.height = itemWidth + CommonUtil.dpToPxAppContext(6.0f);
                ImageRequest imageRequest = ImageLoader.with(context).load(item.mImg);
                imageRequest.imageType = 2;
                imageRequest.into(viewHolder.image);
                ImageRequest brandImageRequest = ImageLoader.with(context).load(item.mBrandImg);
                brandImageRequest.imageType = 2;
                brandImageRequest.into(viewHolder.brandImage);
                viewHolder.title.setText(item.mTitle);
                viewHolder.desc.setText(item.mDesc);
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlRouter.route(context, item.mTarget, null);
                        Map<String, Object> params = new HashMap<>();
                        params.put("trace_id", item.mTraceId);
                        params.put("brand_id", item.mBrandId);

                        params.put("router", "obm/mart/home");
                        params.put("e_name", "首页_" + tab + "tab_品牌闪购点击");
                        params.put("tab", tab);
                        // position is the index captured when this card was bound.
                        params.put("position", position);

                        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
                    }
                });
            }
            // This runs for every bind, null items included, so track may cover indices whose
            // items it then skips.
            if (view.maxPosition < position) {
                view.maxPosition = position;
            }
        }
    }

    final class BrandViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView desc;
        RoundedImageView brandImage;
        FrameLayout container;

        BrandViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.iv_item_img);
            title = (TextView) view.findViewById(R.id.tv_title);
            desc = (TextView) view.findViewById(R.id.tv_desc);
            brandImage = (RoundedImageView) view.findViewById(R.id.iv_item_brand);
            container = (FrameLayout) view.findViewById(R.id.fl_container);

        }
    }
}
