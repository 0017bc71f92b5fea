package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.R;

/**
 * 标题
 * type: "title"
 */
public class TitleHolder extends PictureTextHolder<TitleHolder.TitleInfo> {
    /**
     * Set in createView, which has to run before onBindData.
     */
    private TextView titleView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_title, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    protected String getKey() {
        return "title";
    }

    @Override
    protected void onBindData(Context context, TitleInfo info) {
        // Null info sets a null title, which a TextView shows as empty, so the old title is not
        // kept.
        titleView.setText(info == null ? null : info.mTitle);
    }

    static class TitleInfo extends BaseHolderInfo {
        @SerializedName("title")
        public String mTitle;
    }
}
