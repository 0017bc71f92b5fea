/*
 * Holds the header, title and left and right item views of one recommendation row. Each field is
 * looked up once, in the constructor, through CommonUtil.findViewByIdGeneric on the given row
 * view, so callers can rebind the row through these fields.
 */
package com.valsaro.minebex.recommend.holder;

import android.view.View;

import com.torvilia.obm.view.ObmTitleView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.view.RecommendItemView;

public final class RecommendViewHolder {
    public View headerView;
    public ObmTitleView titleView;
    public RecommendItemView leftItemView;
    public RecommendItemView rightItemView;

    public RecommendViewHolder(View view) {
        headerView = CommonUtil.findViewByIdGeneric(view, R.id.header);
        titleView = CommonUtil.findViewByIdGeneric(view, R.id.obm_title);
        leftItemView = CommonUtil.findViewByIdGeneric(view, R.id.left_item);
        rightItemView = CommonUtil.findViewByIdGeneric(view, R.id.right_item);
    }
}
