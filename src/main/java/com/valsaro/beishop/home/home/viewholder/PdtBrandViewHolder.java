/*
 * Binds a brand row made of a header (title image, logo, title, subtitle) and a non-scrolling
 * horizontal list of the brand's products. The constructor finds the views, attaches an exposure
 * tracker to the inner list and sizes the title image from the screen width. bindBrand fills the
 * header, fires a show event, copies the trace id, bid and version into each product, and feeds
 * them to a fresh adapter. A tap on the header goes through onHeaderClick. Rows without products
 * collapse to zero size.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeBrandItemAdapter;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductBrandInfo;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.HashMap;
import java.util.Map;

public class PdtBrandViewHolder extends ViewHolder {
    private TextView brandNameView;
    private TextView jumpView;
    private PullToRefreshRecyclerView brandRecyclerView;
    private HomeBrandItemAdapter brandItemAdapter;
    private HomeListAdapter homeAdapter;
    /**
     * Reports exposure of the inner list's items; bindBrand marks the items and replaces
     * extraParams on every bind with products.
     */
    public RecyclerExposureTracker exposureHelper;

    public PdtBrandViewHolder(View itemView, HomeListAdapter homeAdapter) {
        super(itemView);
        this.homeAdapter = homeAdapter;
        brandRecyclerView = itemView.findViewById(R.id.home_brand_item_rv);
        brandNameView = itemView.findViewById(R.id.tv_brand_name);
        jumpView = itemView.findViewById(R.id.tv_jump);

        // The header views are declared further down but assigned here, before the title image is
        // sized.
        headerView = itemView.findViewById(R.id.cl_brand_header);
        titleImage = itemView.findViewById(R.id.iv_title_img);
        logoView = itemView.findViewById(R.id.iv_logo);
        brandTitleView = itemView.findViewById(R.id.tv_brand_title);
        brandSubtitleView = itemView.findViewById(R.id.tv_brand_subtitle);
        exposureHelper = new RecyclerExposureTracker(brandRecyclerView);
        int screenWidth = BeidianUtils.getScreenWidth(context);
        // The title image keeps a height of 120/363 of the content width, which is the screen less
        // 12 dp. A 1080 px screen at density 3 gives 1044 px wide and (int)(1044 × 120 / 363f) =
        // 345 px high.
        contentWidth = screenWidth - BeidianUtils.dpToPx(12.0f);
        ViewGroup.LayoutParams lp = titleImage.getLayoutParams();
        lp.height = (int) (contentWidth * 120 / 363f);
        titleImage.setLayoutParams(lp);
    }

    public final void bindBrand(int position, Object data) {
        if (!(data instanceof HomeProductModel)) {
            return;
        }
        final HomeProductModel model = (HomeProductModel) data;
        HomeProductBrandInfo brandInfo = model.mHomeBrandInfo;
        String eName = "";
        // Without brand info the header views keep their previous content, and eName stays empty.
        if (brandInfo != null) {
            eName = brandInfo.mEName;
            brandNameView.setText(brandInfo.mBrandName);
            jumpView.setText(brandInfo.mJumpText);
            // The target_show event fires only for a non-empty eName, with a fixed suffix
            // appended.
            if (!TextUtils.isEmpty(eName)) {
                Map<String, Object> args = new HashMap<>();
                args.put("router", "obm/mart/home");
                args.put("e_name", eName + "\u66dd\u5149");
                AnalyseManager2.getTracker().onEventWithParams("target_show", args);
            }
            ImageLoader.with(context).load(brandInfo.mBrandTitleImg).into(titleImage);
            ImageLoader.with(context).load(brandInfo.mBrandLogoRectangle).into(logoView);

            // One parsed color tints both the title and the subtitle.
            int color = BeidianUtils.parseColorOrDefault(brandInfo.mBrandTitleColor);
            brandTitleView.setText(brandInfo.mBrandTitle);
            brandTitleView.setTextColor(color);
            brandSubtitleView.setText(brandInfo.mBrandSubtitle);
            brandSubtitleView.setTextColor(color);
        }
        // A final copy of eName lets the click lambda capture it.
        final String finalEName = eName;
        headerView.setOnClickListener(v -> onHeaderClick(model, finalEName, v));
        if (model.mProductList != null && !model.mProductList.isEmpty()) {
            // Items are marked for exposure with the adapter's category, or with an empty string
            // when that is null.
            exposureHelper.markItems(true, homeAdapter.category == null ? "" : homeAdapter.category, model.mProductList);
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("router", "obm/mart/home");
            extraParams.put("tab", "今日特卖");
            // Without eName a fixed default event name is used; otherwise it is eName plus the
            // same suffix as the show event above.
            extraParams.put("e_name", TextUtils.isEmpty(eName) ? "\u8d1d\u5e97APP\u9996\u9875_\u54c1\u724c\u56e2\u66dd\u5149" :
                    eName + "\u66dd\u5149");
            extraParams.put("brand_id", TextUtils.isEmpty(model.bid) ? "" : model.bid);
            extraParams.put("trace_id", String.valueOf(model.traceId));
            extraParams.put("position", String.valueOf(position));
            extraParams.put("version", TextUtils.isEmpty(model.version) ? "" : model.version);
            exposureHelper.extraParams = extraParams;

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);

            // Each non-null product takes the row's trace id, bid and version, overwriting its own
            // values, so the inner list's items carry the row's values.
            for (HomeProductModel temp : model.mProductList) {
                if (temp != null) {
                    temp.traceId = model.traceId;
                    temp.bid = model.bid;
                    temp.version = model.version;
                }
            }
            // A new adapter is built on every bind rather than updating the previous one.
            brandItemAdapter = new HomeBrandItemAdapter(MinebexApp.getApplication(), model.mProductList);

            // The overriding manager lays the products out in one horizontal row that cannot be
            // scrolled.
            brandRecyclerView.getRefreshableView().setLayoutManager(new WrapLinearLayoutManager(MinebexApp.getApplication(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            brandRecyclerView.getRefreshableView().setAdapter(brandItemAdapter);
        } else {
            // An empty or missing product list hides the row and sets its size to 0 × 0.
            itemView.setVisibility(View.GONE);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.height = 0;
            lp.width = 0;
        }
    }
    /**
     * 品牌专柜
     */
    private View headerView;
    private ImageView titleImage;
    private ImageView logoView;
    private TextView brandTitleView;
    private TextView brandSubtitleView;
    private int contentWidth;

    /**
     * Does nothing when mJumpTarget is empty. Otherwise it opens the target from the current
     * activity and then logs a page event named eName plus a click suffix, or a fixed name when
     * eName is empty. Unlike the exposure params, trace_id is put in as the raw value rather than
     * a string.
     */
    private static void onHeaderClick(HomeProductModel model, String eName, View v) {
        if (!TextUtils.isEmpty(model.mJumpTarget)) {
            UrlRouter.open(com.valsaro.minebex.MinebexApp.getCurrentActivity(), model.mJumpTarget,null);
            Map<String, Object> args = new HashMap<>();
            args.put("router", "obm/mart/home");
            args.put("brand_id", TextUtils.isEmpty(model.bid) ? "" : model.bid);
            args.put("trace_id", model.traceId);
            args.put("version", TextUtils.isEmpty(model.version) ? "" : model.version);
            PageTracker.getInstance().trackPageEvent(null,
                    TextUtils.isEmpty(eName) ?
                    "\u9996\u9875\u54c1\u724c\u4e13\u67dc\u6d77\u62a5\u56fe" :
                    eName + "\u70b9\u51fb", args);
        }
    }
}
