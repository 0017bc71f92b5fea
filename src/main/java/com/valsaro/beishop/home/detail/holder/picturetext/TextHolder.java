package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.R;

/**
 * 文本段落, line breaks and html kept
 * type: "text"
 */
public class TextHolder extends PictureTextHolder<TextHolder.TextInfo> {
    /**
     * Set in createView, which has to run before onBindData.
     */
    private TextView textView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_text, parent, false);
        textView = view.findViewById(R.id.tv_text);
        return view;
    }

    @Override
    protected String getKey() {
        return "text";
    }

    @Override
    protected void onBindData(Context context, TextInfo info) {
        // Null info becomes null text instead of an early return, so setHtmlText runs on every
        // bind.
        setHtmlText(textView, info == null ? null : info.mText);
    }

    static class TextInfo extends BaseHolderInfo {
        @SerializedName("text")
        public String mText;
    }
}
