/*
 * Sets the title text of a subtitle row bound under the "sub_title" key, and shows an empty title
 * when the entry is null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.R;

/**
 * 子标题
 * type: "sub_title"
 */

public class SubTitleHolder extends PictureTextHolder<SubTitleHolder.SubTitleHolderInfo> {
    @BindView
    TextView tvTitle;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_subtitle, parent, false);
        return view;
    }

    @Override
    protected String getKey() {
        return "sub_title";
    }

    @Override
    protected void onBindData(Context context, SubTitleHolderInfo data) {

        SubTitleHolderInfo info = data;
        if (info != null) {
            tvTitle.setText(info.mTitle);
        } else {
            tvTitle.setText("");
        }
    }

    static class SubTitleHolderInfo extends BaseHolderInfo {
        @SerializedName("title")
        public String mTitle;
    }
}
