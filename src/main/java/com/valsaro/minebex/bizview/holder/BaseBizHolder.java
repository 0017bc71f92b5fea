/*
 * Base for RecyclerView holders that fill themselves from a BizEntity through bind; the subclasses
 * shown here return early on entities they can't show.
 */
package com.valsaro.minebex.bizview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.model.BizEntity;

public abstract class BaseBizHolder extends RecyclerView.ViewHolder {
    public BaseBizHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(BizEntity model);
}
