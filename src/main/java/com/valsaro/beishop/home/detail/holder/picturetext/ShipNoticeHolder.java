/*
 * Renders a shipping notice under the "ship_notice" key as a logo, a title and an
 * ExpandableTextView body. A null entry leaves every view unchanged. The body's text color comes
 * from an optional color string. The body text is assembled from a three-part detail list when one
 * exists, and otherwise comes from the HTML content.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.pdtmoretextview.ExpandableTextView;

import java.util.ArrayList;

/**
 * 发货注意事项
 * type: "ship_notice"
 */

public class ShipNoticeHolder extends PictureTextHolder<ShipNoticeHolder.ShipNoticeInfo> {

    @BindView
    ImageView ivTitle;
    @BindView
    TextView tvTitle;
    @BindView
    ExpandableTextView tvContent;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_shipnotice, parent, false);
        return view;

    }

    @Override
    protected String getKey() {
        return "ship_notice";
    }

    @Override
    protected void onBindData(final Context context, ShipNoticeInfo data) {
        ShipNoticeInfo info = data;
        if (info == null)
            return;

        ImageLoader.with(context).load(info.mLogo).into(ivTitle);

        tvTitle.setText(info.mTitle);

        // An empty or null color keeps the view's current color. A non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(info.color)) {
            tvContent.setSelfTextColor(Color.parseColor(info.color));
        }
        // Parts 0 and 2 surround part 1, which is written as "[part1](detail)". For example, ["See
        // ", "rules", " first"] becomes "See [rules](detail) first". Items after index 2 are
        // ignored.
        if (info.details != null && info.details.size() >= 3) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(info.details.get(0))
                    .append("[")
                    .append(info.details.get(1))
                    .append("]")
                    .append("(detail)")
                    .append(info.details.get(2));

            tvContent.setContent(stringBuilder.toString());
        }else {
            // With fewer than three details, or none, the body is set from the HTML content
            // through setText instead of setContent.
            tvContent.setText(Html.fromHtml(info.mContent));
        }
    }


    static class ShipNoticeInfo extends BaseHolderInfo {
        @SerializedName("logo")
        public String mLogo;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;

        @SerializedName("color")
        public String color;

        @SerializedName("detail")
        public ArrayList<String> details;
    }
}
