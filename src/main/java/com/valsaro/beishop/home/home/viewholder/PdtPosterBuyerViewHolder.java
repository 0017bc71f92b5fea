/*
 * A deprecated holder that shows a product's hot-sale prefix and sold count in a counting view;
 * bind skips any module that is not a HomeProductModel.
 */
package com.valsaro.beishop.home.home.viewholder;

import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.view.CountUpView;

@Deprecated
public class PdtPosterBuyerViewHolder extends ViewHolder {

    private CountUpView countUpView;

    @Override
    public final void bind(Object module) {
        if (!(module instanceof HomeProductModel)) return;
        HomeProductModel model = (HomeProductModel) module;
        countUpView.setPrefix(model.superHotText).setCount(model.soldNum);
    }

    protected PdtPosterBuyerViewHolder() {
        super(null);
    }
}
