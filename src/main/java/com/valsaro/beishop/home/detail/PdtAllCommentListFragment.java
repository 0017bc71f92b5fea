package com.valsaro.beishop.home.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.PdtAllCommentListAdapter;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Fragment listing all reviews for one item; the header's tag filter and the full-screen image
 * preview both live here, and the list itself is built by CommentListStrategy.
 */
@Exempt
public class PdtAllCommentListFragment extends FrameFragment implements View.OnClickListener, DisplayImageLayerModule.ImageClickListener, PdtAllCommentListAdapter.ImagePreviewListener {

    View headerView;
    CustomerRatingLabelLayout ratingLabelLayout;
    TextView goodRateText;
    PullToRefreshRecyclerView refreshLayout;
    /**
     * -1 means the synthetic "all" tag; createRequest sends tag_id only when this differs from -1.
     */
    int selectedTagId = -1;
    PdtAllCommentListAdapter commentAdapter;
    int iid;
    int productId;
    /**
     * True until the first page-one response has filled the header, so later reloads keep the
     * existing tags and good-rate text.
     */
    boolean firstLoad = true;

    private DisplayImageLayerModule imageLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        // Missing keys read as 0; a productId of 0 is left out of the request.
        iid = bundle.getInt("iid");
        productId = bundle.getInt("product_id");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reload runs before the image layer exists, but its callbacks only touch the list views,
        // which createView has already set up.
        reload();
        imageLayer = new DisplayImageLayerModule(getActivity(), this);
        imageLayer.actionListener = null;
        // The preview is drawn inside fl_container, so that view must exist in the inflated
        // layout.
        imageLayer.parentContainer = (ViewGroup) findViewById(R.id.fl_container);
        imageLayer.hideShareButton();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new CommentListStrategy(this);
    }

    @Override
    public void onClick(View v) {
        // Every tag view gets an int tag when it is created; the cast throws if one lacks it.
        int id = (int) v.getTag();
        // Assumes the layout's child order matches getItems(), so index i pairs a view with its
        // tag.
        for (int i = 0; i < ratingLabelLayout.getChildCount(); i++) {
            View childView = ratingLabelLayout.getChildAt(i);
            if (ratingLabelLayout.getItems().get(i).id != id) {
                childView.setSelected(false);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(Color.parseColor("#E6DC3E3E"));
                }
            } else {
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(Color.WHITE);
                }
                childView.setSelected(true);
                // Changing the filter only takes effect through the reload below, which asks for
                // the list under the new tag.
                selectedTagId = ratingLabelLayout.getItems().get(i).id;
                HashMap<String, Object> params = new HashMap<>();
                params.put("router", "obm/product/detail");
                params.put("e_name", "APP商详_评价筛选");
                // The synthetic tag with id -1 is reported as "全部" instead of its name, which can
                // carry a count.
                params.put("tab", ratingLabelLayout.getItems().get(i).id == -1 ? "全部" : ratingLabelLayout.getItems().get(i).name);
                params.put("iid", iid);
                AnalyseManager2.getTracker().onPageStartWithParams("event_click", params);
            }
        }
        reload();
    }

    /**
     * 关闭大图浏览并恢复标题栏
     */
    private void finishLoading() {
        // Preview hides the title bar only when hosted by PdtAllCommentActivity, so it is restored
        // under the same check.
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        imageLayer.hide();
    }

    @Override
    public final void onImageClick(int pos) {
        finishLoading();
    }

    @Override
    public final void onBackClick(int pos) {
        finishLoading();
    }

    @Override
    public final void onPreviewImages(int pos, List<String> imageUrls) {
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        // The final false is passed on to showImages unchanged from here.
        imageLayer.showImages(imageUrls, pos, false);
    }
}
