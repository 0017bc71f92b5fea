/*
 * Builds and fills the title row of a RecyclerView list. createHolder inflates the title layout
 * and wraps it, and bind hands a BizModel's title model to the ComboTitleView found in that
 * layout. The constructor is private, so createHolder is the way to get one.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.view.ComboTitleView;

public class TitleHolder extends BaseBizHolder {

    private Context context;


    private final ComboTitleView titleView;

    private TitleHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.biz_title_text);
    }

    @Override
    public final void bind(BizEntity entity){
        if (entity == null || !(entity instanceof BizModel)){
            return;
        }
        BizModel bizModel = (BizModel) entity;
        // A null title model leaves the view as it was, so a recycled holder may still show the
        // previous row's title.
        if (bizModel.titleModel != null) {
            titleView.setTitle(bizModel.titleModel);
        }
    }

    public static RecyclerView.ViewHolder createHolder(Context context, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.biz_title_holder_view, parent, false);
        return new TitleHolder(context, view);
    }

}
