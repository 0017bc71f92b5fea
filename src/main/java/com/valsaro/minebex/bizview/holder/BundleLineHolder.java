/*
 * Separator row whose height comes from the line model in dp and whose background comes from its
 * bgColor, with #f2f4f6 as the default colour.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.LineModel;
import com.valsaro.minebex.bizview.util.ColorUtils;
import com.valsaro.minebex.utils.CommonUtil;

public class BundleLineHolder extends BaseBizHolder {

    private BundleLineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(BizEntity bizEntity) {
        if (bizEntity == null || !(bizEntity instanceof BizModel)) {
            return;
        }
        BizModel bn = (BizModel) bizEntity;
        if (bn.lineModel == null) {
            return;
        }
        LineModel line = bn.lineModel;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The dp value is converted to pixels through the application context, so a height of 10
        // becomes 10dp at the current density.
        lp.height = CommonUtil.dpToPxAppContext((float) line.height);
        itemView.setLayoutParams(lp);
        itemView.setBackgroundColor(ColorUtils.parseColorOrDefault(line.bgColor, "#f2f4f6"));
    }

    /**
     * Inflated with the parent but not attached, so the item already has layout params when bind
     * resizes it.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.biz_bundle_line_holder_view, parent, false);
        return new BundleLineHolder(itemView);
    }
}
