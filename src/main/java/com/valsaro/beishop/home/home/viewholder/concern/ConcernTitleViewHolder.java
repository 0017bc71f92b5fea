/*
 * Row that shows a section header icon and title from HomeConcernModel's middle title. Views are
 * looked up once in initViews, and bind copies the model into them.
 */
package com.valsaro.beishop.home.home.viewholder.concern;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeConcernModel;

public class ConcernTitleViewHolder extends BaseConcernViewHolder<HomeConcernModel> {

    private ImageView iconView;
    private TextView titleView;

    @Override
    public void bind(HomeConcernModel data, int position) {
        // If the model or its middle title is null, nothing is updated and a recycled row keeps
        // whatever it showed before.
        if (data != null && data.mMiddleTitle != null) {
            BeidianUtils.setIconPromotion(data.mMiddleTitle.mIcon, iconView);
            titleView.setText(data.mMiddleTitle.mTitle);
        }
    }

    public ConcernTitleViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_concern_brand_middle_title, parent);
    }

    @Override
    protected void initViews() {
        // These fields have no initializers, so the values set here during the base constructor
        // stay in place.
        iconView = (ImageView) itemView.findViewById(R.id.iv_title_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
