package com.torvilia.obm.material.home.holder;

import android.view.View;

import com.valsaro.beishop.bdbase.UrlRouter;

/**
 * 未登录指引点击
 */
public final class RecommendItemHolder$1 implements View.OnClickListener {
    private RecommendItemHolder holder;

    public RecommendItemHolder$1(RecommendItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.adapter != null && !holder.isAdapterEnabled()) {
            UrlRouter.open(holder.itemView.getContext(), holder.adapter.loginAction, null);
        }
    }
}
