/*
 * Inflates a fixed row layout through the static factory and binds no data; bind ignores its
 * entity, so each instance looks exactly as the layout resource defines it.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;

public class ItemLineHolder extends BaseBizHolder {

    private ItemLineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(BizEntity entity) {

    }


    /**
     * Inflates with attachToRoot false, leaving it to the RecyclerView to add the view to the
     * parent.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_item_line_holder_view, parent, false);
        return new ItemLineHolder(view);
    }
}
