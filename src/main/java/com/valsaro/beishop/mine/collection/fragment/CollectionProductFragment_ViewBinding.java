/*
 * Assigns the fragment's six view fields from views found by id under the inflated root, and nulls
 * them again on unbind.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;

public class CollectionProductFragment_ViewBinding implements Unbinder {

    private CollectionProductFragment mTarget;

    @UiThread
    public CollectionProductFragment_ViewBinding(CollectionProductFragment target, View source) {
        this.mTarget = target;

        target.mPullToRefreshRecyclerview = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_recyclerview,
                "field 'mPullToRefreshRecyclerview'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mRvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'mRvSort'", RecyclerView.class);
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mLlProductContainer = Utils.findRequiredView(source, R.id.rl_product_container, "field 'mLlProductContainer'");
        target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", BackToTopButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // This can run only once; a second call throws because mTarget is already null.
        CollectionProductFragment target = this.mTarget;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;

        target.mPullToRefreshRecyclerview = null;
        target.mEmptyView = null;
        target.mRvSort = null;
        target.mViewLine = null;
        target.mLlProductContainer = null;
        target.mBackTop = null;
    }
}
