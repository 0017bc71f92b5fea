/*
 * Shows a horizontal list of brand cards under a title and a "view all" link, and hides itself
 * when fewer than three brands are given. bindData fills the single adapter created in the
 * constructor, and each BrandHolder draws one brand. Clicking a card or the link first sends a
 * tracking event through AnalyseManager2 and then opens the item's target through UrlRouter. Each
 * bind that shows the module also logs an exposure event.
 */
package com.valsaro.beishop.home.home.view.concern;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeConcernList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FrequentBrandView extends LinearLayout {
    /**
     * Created once in the constructor and reused by every bindData call, which replaces its items
     * rather than appending to them.
     */
    private BrandAdapter2 adapter;
    private Context context;
    private TextView titleView; //标题
    private TextView brandDescView; //查看全部

    public FrequentBrandView(Context context) {
        this(context, null);
    }

    public FrequentBrandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout with this view as root, so its children attach directly. It then backs a
     * horizontal RecyclerView with the one adapter, which stays empty until bindData runs.
     */
    public FrequentBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        adapter = new BrandAdapter2(this.context);
        View view = LayoutInflater.from(this.context).inflate(R.layout.home_concern_brand_frequent_list, this);
        brandDescView = view.findViewById(R.id.tv_brand_desc);
        titleView = view.findViewById(R.id.tv_title);
        RecyclerView brandListView = view.findViewById(R.id.rv_brand_list);
        brandListView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        brandListView.setAdapter(adapter);
    }

    /**
     * Starts from an empty list; rows appear only after bindData adds brands and notifies.
     */
    final class BrandAdapter2 extends PageRecyclerViewAdapter<HomeConcernList.FrequentBrands.BrandList> {

        BrandAdapter2(Context context) {
            super(context, new ArrayList<>());
        }

        @Override
        public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new BrandHolder(LayoutInflater.from(this.context).inflate(R.layout.home_concern_brand_frequent_list_item, parent, false));
        }

        @Override
        public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only BrandHolder instances are bound; any other holder type the base adapter passes
            // in is left unchanged.
            if (holder instanceof BrandHolder) {
                ((BrandHolder) holder).bind(getItem2(position), position);
            }
        }
    }

    final class BrandHolder extends RecyclerView.ViewHolder {
        private ImageView descImageView; //介绍图标
        private SquareRoundedImageView logoImageView; //品牌logoView
        private TextView descView; //介绍文字
        private TextView nameView; //品牌名

        BrandHolder(@NonNull View itemView) {
            super(itemView);
            descImageView = itemView.findViewById(R.id.iv_desc);
            logoImageView = itemView.findViewById(R.id.iv_brand_logo);
            descView = itemView.findViewById(R.id.tv_brand_desc);
            nameView = itemView.findViewById(R.id.tv_brand_name);
        }

        public final void bind(final HomeConcernList.FrequentBrands.BrandList data, final int position) {
            // A null item returns early, so a recycled holder keeps whatever it showed before.
            if (data == null)
                return;
            ImageLoader.with(context).load(data.mLogo).into(logoImageView);
            // Visibility is set on both branches because holders are recycled: a holder that
            // showed a description image for one brand must hide it for a brand that has none.
            if (TextUtils.isEmpty(data.mDescImg)) {
                descImageView.setVisibility(GONE);
            } else {
                descImageView.setVisibility(VISIBLE);
                ImageRequest descRequest = ImageLoader.with(context).load(data.mDescImg);
                descRequest.imageType = 3;
                descRequest.into(descImageView);
            }
            descView.setText(data.mDesc);
            nameView.setText(data.mName);
            // The listener captures this bind's data and position, so the logged position is the
            // one the item had when it was bound.
            itemView.setOnClickListener(view -> {
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("e_name", "我关注的品牌_品牌点击");
                eventParams.put("router", "obm/mart/home");
                eventParams.put("brand_id", data.mBid);
                eventParams.put("position", position);
                AnalyseManager2.getTracker().onEventWithParams("event_click", eventParams);
                // Tracking is sent before routing, so the click is logged even if the route leaves
                // the screen.
                onItemClick(data);
            });
        }

        private void onItemClick(HomeConcernList.FrequentBrands.BrandList data) {
            UrlRouter.route(context, data.mTarget, null);
        }
    }

    public final void bindData(HomeConcernList.FrequentBrands data) {
        // The module hides for a null model, a null list, or two or fewer brands; for example, 2
        // brands leave it GONE and 3 show it. The early return also leaves the previous adapter
        // contents in place.
        if (data == null || data.mBrandList == null || data.mBrandList.isEmpty() || data.mBrandList.size() <= 2) { //品牌数目不超过2个时隐藏模块
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Items are cleared before addAll so that a second bind replaces the list, and
        // notifyDataSetChanged then redraws it.
        adapter.clearItems();
        titleView.setText(data.mTitle);
        brandDescView.setText(data.mTitleDesc);
        adapter.addAll(data.mBrandList);

        adapter.notifyDataSetChanged();
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "我关注的品牌_曝光");
        eventParams.put("router", "obm/mart/home");
        // The exposure event fires on every bind that shows the module, so repeated binds log
        // repeated exposures.
        AnalyseManager2.getTracker().onEventWithParams("target_show", eventParams);
        // The listener is set again on each bind so the link always routes with the latest model.
        brandDescView.setOnClickListener(view -> onViewAllClick(data));
    }

    private void onViewAllClick(HomeConcernList.FrequentBrands data) {
        UrlRouter.route(context, data.mTarget, null);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("e_name", "我关注的品牌_查看全部点击");
        eventParams.put("router", "obm/mart/home");
        AnalyseManager2.getTracker().onEventWithParams("event_click", eventParams);
    }
}
