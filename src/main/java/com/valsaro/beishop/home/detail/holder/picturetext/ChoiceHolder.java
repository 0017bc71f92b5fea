/*
 * Renders the curated "choice" block of the picture-text section: a title icon and title, HTML
 * content and a tip, each text with optional size and color from the data. Tapping the item
 * records a tracking event and copies the content's displayed text to the clipboard.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;

/**
 * details：正文 精选
 */
public class ChoiceHolder extends PictureTextHolder<ChoiceHolder.ChoiceHolderInfo> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_title)
    ImageView ivTitle;

    @Override
    public void onBindData(final Context context, ChoiceHolderInfo data) {
        ChoiceHolderInfo layerModel = data;
        if (layerModel == null) {
            return;
        }
        ImageLoader.with(context).load(layerModel.mTitleIcon).into(ivTitle);
        setHtmlText(tvContent, layerModel.mContent);
        if (layerModel.mContentSize > 0) {
            // Sizes arrive doubled and are halved by integer division, so 28 gives 14 sp and 27
            // gives 13 sp.
            tvContent.setTextSize(layerModel.mContentSize / 2);
        }
        if (!TextUtils.isEmpty(layerModel.mContentColor)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            tvContent.setTextColor(Color.parseColor(layerModel.mContentColor));
        }

        tvTip.setText(layerModel.mTips);
        if (layerModel.mTipsSize > 0) {
            tvTip.setTextSize(layerModel.mTipsSize / 2);
        }
        if (!TextUtils.isEmpty(layerModel.mTipsColor)) {
            tvTip.setTextColor(Color.parseColor(layerModel.mTipsColor));
        }
        tvTitle.setText(layerModel.mTitle);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.getInstance().trackPageEvent(null, "贝店精选_点击复制", null);
                // Copies what tvContent currently displays, not the raw mContent string.
                CommonUtil.copyToClipboard(context, tvContent.getText().toString(), "");
                com.dovar.dtoast.c.a(context, "复制成功");
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.pdtdetail_picturetext_choice, container, false);
    }

    @Override
    protected String getKey() {
        return "choice";
    }

    /**
     * Gson-mapped fields; the size fields are in doubled units and the colors are strings for
     * Color.parseColor.
     */
    static class ChoiceHolderInfo extends BaseHolderInfo {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("title_icon")
        public String mTitleIcon;
        @SerializedName("content")
        public String mContent;
        @SerializedName("content_size")
        public int mContentSize;
        @SerializedName("content_color")
        public String mContentColor;
        @SerializedName("tips")
        public String mTips;
        @SerializedName("tips_size")
        public int mTipsSize;
        @SerializedName("tips_color")
        public String mTipsColor;
    }
}
