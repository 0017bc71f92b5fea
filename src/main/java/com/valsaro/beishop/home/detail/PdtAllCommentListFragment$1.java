package com.valsaro.beishop.home.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.PdtAllCommentListAdapter;
import com.valsaro.beishop.home.detail.model.RatingInfo;
import com.valsaro.beishop.home.detail.model.RatingList;
import com.valsaro.beishop.home.detail.request.GetRatingRequest;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

/**
 * 评价列表的页面策略
 */
final class CommentListStrategy extends RecyclerViewStrategy<RatingInfo, RatingList> {
    /**
     * Set on the first non-null response and never reset, so the error screen shows only before
     * any success.
     */
    boolean hasLoaded = false;
    final PdtAllCommentListFragment fragment;

    CommentListStrategy(PdtAllCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final LoadingRequest<RatingList> createRequest(int page) {
        GetRatingRequest request = new GetRatingRequest();
        request.mUrlParams.put("type", 1);
        request.mUrlParams.put("iid", fragment.iid);
        // A tag filter sends tag_id together with the hasTagId flag on the request.
        if (fragment.selectedTagId != -1) {
            request.mUrlParams.put("tag_id", fragment.selectedTagId);
            request.hasTagId = true;
        }
        if (fragment.productId != 0) {
            request.mUrlParams.put("product_id", fragment.productId);
        }
        // Page size 20; the server's hasMore flag decides whether paging goes on.
        request.setPage(page).setPageSize(20);
        return request;
    }

    @Override
    public final PageRecyclerViewAdapter<RatingInfo> createRecyclerAdapter() {
        // The adapter is also stored on the fragment, because the scroll listener and callback
        // read it from there.
        fragment.commentAdapter = new PdtAllCommentListAdapter(fragment, fragment.iid);
        return fragment.commentAdapter;
    }

    @Override
    public final View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        fragment.headerView = inflater.inflate(R.layout.pdt_all_comment_detail_header, parent, false);
        fragment.goodRateText = (TextView) fragment.headerView.findViewById(R.id.tv_good_rate);
        fragment.ratingLabelLayout = (CustomerRatingLabelLayout) fragment.headerView.findViewById(R.id.custom_tags_layout);
        final ImageView arrow = (ImageView) fragment.headerView.findViewById(R.id.iv_arrow);
        fragment.ratingLabelLayout.setMaxLine(2);
        fragment.ratingLabelLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {

            @Override
            public void onCollapse() {
                // The arrow shows down while tags are hidden and up once they are all shown.
                arrow.setImageResource(fragment.ratingLabelLayout.hasHiddenChildren() ? R.drawable.iv_go_more : R.drawable.go_more_up);
                if (fragment.ratingLabelLayout.isCollapsed()) {
                    arrow.setVisibility(View.GONE);
                } else {
                    arrow.setVisibility(View.VISIBLE);
                }
            }
        });
        arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fragment.ratingLabelLayout.hasHiddenChildren()) {
                    // -1 removes the line limit so every tag is shown; clicking again folds back
                    // to 2 lines.
                    fragment.ratingLabelLayout.setMaxLine(-1);
                    arrow.setImageResource(R.drawable.go_more_up);
                } else {
                    fragment.ratingLabelLayout.setMaxLine(2);
                    arrow.setImageResource(R.drawable.iv_go_more);
                }
            }
        });
        return fragment.headerView;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = super.createView(inflater, container);
        BackToTopButton backToTopButton = (BackToTopButton) contentView.findViewById(R.id.back_top);
        // 10 is passed to setup as given.
        backToTopButton.setup(recyclerRefreshView, 10);

        View view = inflater.inflate(R.layout.pdt_all_comment_fragment, container, false);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main);
        // Exposed so the callback can end the refresh and reach the RecyclerView.
        fragment.refreshLayout = recyclerRefreshView;
        mainLayout.addView(contentView);
        return view;
    }

    @Override
    public final ResultCallback<RatingList> createResponseListener() {

        // One listener per callback, so the remove/add in onSuccess always deals with this same
        // instance.
        final OnScrollListener listener = new OnScrollListener(this);

        return new RatingResultCallback(this, listener);
    }
};
