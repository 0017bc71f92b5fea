package com.torvilia.obm.material.home.holder;

import android.view.View;

import com.torvilia.obm.material.home.model.FollowedModel;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.HashMap;

/**
 * 右侧更多点击
 */
public final class RecommendItemHolder$2 implements View.OnClickListener {
    private RecommendItemHolder holder;
    private FollowedModel model;

    public RecommendItemHolder$2(RecommendItemHolder holder, FollowedModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        UrlRouter.open(holder.itemView.getContext(), model.rightTarget, null);

        HashMap<String, String> params = new HashMap<>();
        PageTracker.getInstance().trackEvent(null, "我的关注_全部按钮_点击", params);
    }

}
