/*
 * ButterKnife Unbinder for RatingEntranceHolder: the constructor fills the holder's seven view
 * fields from the inflated root, and unbind clears them again.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

public class RatingEntranceHolder_ViewBinding implements Unbinder {
    private RatingEntranceHolder holder;

    @UiThread
    public RatingEntranceHolder_ViewBinding(RatingEntranceHolder ratingEntranceHolder, View view) {
        this.holder = ratingEntranceHolder;
        ratingEntranceHolder.mContainerHeader = Utils.findRequiredView(view, R.id.container_header, "field 'mContainerHeader'");
        ratingEntranceHolder.mTvRateTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvRateTitle'", TextView.class);
        ratingEntranceHolder.mTvTitleDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mTvTitleDesc'", TextView.class);
        ratingEntranceHolder.mTvRatePercent = Utils.findRequiredViewAsType(view, R.id.tv_rate, "field 'mTvRatePercent'", TextView.class);
        ratingEntranceHolder.mContainerListAndBottom = Utils.findRequiredViewAsType(view, R.id.container_list_and_bottom, "field 'mContainerListAndBottom'", LinearLayout.class);
        ratingEntranceHolder.mContainerRateList = Utils.findRequiredViewAsType(view, R.id.container_rating_list, "field 'mContainerRateList'", LinearLayout.class);
        ratingEntranceHolder.mLabelLayout = Utils.findRequiredViewAsType(view, R.id.custom_tags_layout, "field 'mLabelLayout'", CustomerRatingLabelLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds holder already null and throws IllegalStateException, so each
        // binding can be unbound only once.
        RatingEntranceHolder ratingEntranceHolder = this.holder;
        if (ratingEntranceHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped first and then each field is nulled, releasing the
        // views. After this, bind on the holder would reach null fields.
        this.holder = null;
        ratingEntranceHolder.mContainerHeader = null;
        ratingEntranceHolder.mTvRateTitle = null;
        ratingEntranceHolder.mTvTitleDesc = null;
        ratingEntranceHolder.mTvRatePercent = null;
        ratingEntranceHolder.mContainerListAndBottom = null;
        ratingEntranceHolder.mContainerRateList = null;
        ratingEntranceHolder.mLabelLayout = null;
    }
}
