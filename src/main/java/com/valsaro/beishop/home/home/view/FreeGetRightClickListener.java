/*
 * Click listener that opens a free-get item's target URL through UrlRouter with its FreeGetView's
 * context; its body matches FreeGetClickListener.
 */
package com.valsaro.beishop.home.home.view;

import android.view.View;

import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.model.NewSceneInfoFreeGetModel;

public final class FreeGetRightClickListener implements View.OnClickListener {

    private FreeGetView view;

    /**
     * Holds the item whose target field is read on every click.
     */
    private NewSceneInfoFreeGetModel.NewSceneInfoFreeGetData data;

    public FreeGetRightClickListener(FreeGetView v, NewSceneInfoFreeGetModel.NewSceneInfoFreeGetData target) {
        view = v;
        data = target;
    }

    @Override
    public final void onClick(View v) {
        UrlRouter.openUrl(view.getContext(), data.target);
    }
}
