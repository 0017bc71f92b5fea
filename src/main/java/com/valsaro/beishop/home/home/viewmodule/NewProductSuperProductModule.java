/*
 * Shows featured new products as swipeable ViewPager pages, with a row of dot indicators beneath
 * them. bindData builds one SuperNewProductView per model, hands them to the adapter and rebuilds
 * one dot per page with the first one selected. The page listener then moves the selected dot from
 * currentPage to the new page and sends an exposure event. currentPage is shared by both and is
 * reset to 0 whenever the dots are rebuilt.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.NewProductSuperProductAdapter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;
import com.valsaro.beishop.home.home.view.newproductview.SuperNewProductView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上新推荐banner栏
 */
public final class NewProductSuperProductModule extends BaseModule<List<HomeNewProductModel.SuperNewProductModel>> {

    @BindView
    public ViewPager mViewPager;
    @BindView
    public LinearLayout llPageIndicator;

    /**
     * Index of the page whose dot is drawn selected; the listener reads it to find the dot it must
     * clear.
     */
    private int currentPage = 0;
    private NewProductSuperProductAdapter adapter;
    private List<SuperNewProductView> items = new ArrayList<>();

    /**
     * Private because instances come from create, which supplies the layout. The bound views can
     * be used only after super returns.
     */
    private NewProductSuperProductModule(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        // ViewPager高度按屏幕宽度的固定比例设置
        mViewPager.getLayoutParams().height = (int) (CommonUtil.getScreenWidth(this.context) * 0.8453333333333334);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Clears the dot at the previous page, both its selected state and its width, then
            // selects the dot at position and stores position as the current page. Dots are looked
            // up by index, so their count follows the page count set in bindData.
            @Override
            public void onPageSelected(int position) {
                //indicator
                View lastIndicator = llPageIndicator.getChildAt(currentPage);
                lastIndicator.setSelected(false);
                setIndicatorSelected(lastIndicator, false);
                View nowIndicator = llPageIndicator.getChildAt(position);
                nowIndicator.setSelected(true);
                setIndicatorSelected(nowIndicator, true);
                currentPage = position;

                //埋点
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "上新tab_主推款_曝光");
                eventMap.put("position", position);
                // Every page selection, including swiping back, sends one target_show event
                // carrying the page index.
                PageTracker.getInstance().trackGlobalEvent("target_show", eventMap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static NewProductSuperProductModule create(Context context, ViewGroup parent) {
        return new NewProductSuperProductModule(context, parent, R.layout.layout_module_super_product);
    }

    @Override
    public void bindData(List<HomeNewProductModel.SuperNewProductModel> data) {
        // super hides the module for null or an empty list. The rest still runs, so an empty list
        // gives an empty adapter and no dots.
        super.bindData(data);

        items.clear();
        // For null, the previous adapter and dots stay in place while the module is hidden.
        if (data == null) {
            return;
        }

        for (HomeNewProductModel.SuperNewProductModel model : data) {
            SuperNewProductView itemView = new SuperNewProductView(context);
            itemView.bind(model);
            items.add(itemView);
        }

        adapter = new NewProductSuperProductAdapter(items);
        mViewPager.setAdapter(adapter);
        // Reset so that it matches the first dot, which is the one selected below.
        currentPage = 0;

        //indicator
        llPageIndicator.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Only the first dot starts selected; for example, three models give dots 12, 4 and 4
            // dp wide.
            boolean selected = i == 0;
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.selector_new_product_loop_view_dots);
            imageView.setSelected(selected);
            setIndicatorSelected(imageView, selected);
            llPageIndicator.addView(imageView);
        }
    }

    /**
     * These sizes are converted from dp once, when the class is first loaded.
     */
    private static final int dotRightMargin = CommonUtil.dpToPxAppContext(4.0f);
    private static final int dotHeight = CommonUtil.dpToPxAppContext(4.0f);
    private static final int dotWidth = CommonUtil.dpToPxAppContext(4.0f);
    private static final int activeDotWidth = CommonUtil.dpToPxAppContext(12.0f);
    /**
     * Builds fresh params on each call. Each dot is 4 dp high with a 4 dp right margin, and 12 dp
     * wide when selected or 4 dp otherwise. Callers set the selected state separately.
     */
    private static void setIndicatorSelected(View view, boolean selected) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dotHeight);
        params.rightMargin = dotRightMargin;
        params.width = selected ? activeDotWidth : dotWidth;
        view.setLayoutParams(params);
    }
}
