/*
 * Shows an empty or error state from an EmptyTipModel, whose button opens home tab 0; the context
 * must be an Activity because the click handler casts it.
 */
package com.valsaro.minebex.bizview.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.EmptyTipModel;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.views.EmptyView;

public class EmptyHolder extends BaseBizHolder {

    private Context context;
    private EmptyView emptyView;

    protected EmptyHolder(Context context, EmptyView emptyView) {
        // The EmptyView itself is the item view, so showContent changes the whole row.
        super(emptyView);
        this.context = context;
        this.emptyView = emptyView;
    }

    @Override
    public final void bind(BizEntity bizEntity) {
        // Entities of any other type leave the view as it is.
        if (bizEntity instanceof EmptyTipModel) {
            final EmptyTipModel emptyTipModel = (EmptyTipModel) bizEntity;
            emptyView.showContent(emptyTipModel.errorCode, emptyTipModel.emptyTip,
                    emptyTipModel.title, emptyTipModel.tabTitle, new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            ActivityJumper.startHomeTab((Activity) context, 0);
                        }
                    });
        }
    }
}
