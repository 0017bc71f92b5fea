/*
 * Shows one shipping-info row from a BdSku.ShemoreShipInfo: tag text, an optional icon sized from
 * the image's own dimensions, HTML content, and an arrow with click-to-route when a target is
 * present. createView stores the root and the inflater's context, which bind and the click handler
 * use later, so inflateView must run before bind.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.request.BdSku;

public class ShemoreShipHolder extends BaseHolder<BdSku.ShemoreShipInfo> {

    @BindView(R2.id.tv_tag)
    TextView tvTag;
    @BindView(R2.id.iv_icon)
    ImageView ivIcon;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.iv_arrow)
    ImageView ivArrow;

    private View rootView;
    private Context context;

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.pdtdetail_shemore_ship_layout, parent, false);
        context = inflater.getContext();
        return rootView;
    }

    @Override
    public final void bind(BdSku.ShemoreShipInfo info) {
        // A null info returns early and leaves the row's visibility as the layout or an earlier
        // bind set it.
        if (info == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        tvTag.setText(info.tag);
        if (info.icon != null) {
            ivIcon.setVisibility(View.VISIBLE);
            // Halves the image's width and height and converts the result from dp to pixels.
            // Example: a 48×32 image gets a 24dp×16dp slot.
            ivIcon.getLayoutParams().width = CommonUtil.dp2px(info.icon.getImgWidth() / 2f);
            ivIcon.getLayoutParams().height = CommonUtil.dp2px(info.icon.getImgHeight() / 2f);
            ImageLoader.with(context).load(info.icon.getUrl()).into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        // info.text is parsed as HTML, so markup in it is rendered rather than shown literally.
        tvContent.setText(Html.fromHtml(info.text));

        if (!TextUtils.isEmpty(info.target)) {
            ivArrow.setVisibility(View.VISIBLE);
            // A tap routes info.target through UrlRouter with the stored inflater context. With an
            // empty target the arrow is hidden and no listener is set here.
            rootView.setOnClickListener(v -> openTarget(info, v));
        } else {
            ivArrow.setVisibility(View.GONE);
        }

    }

    private void openTarget(BdSku.ShemoreShipInfo info, View v) {
        UrlRouter.route(this.context, info.target, null);
    }

}
