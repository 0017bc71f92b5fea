/*
 * Abstract RecyclerView view holder base that, when each holder is constructed, fills the
 * protected appContext field from MinebexApp.getApplication() for subclasses to use.
 */
package com.valsaro.beishop.home.second.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;

public abstract class BaseSuperSellViewHolder extends RecyclerView.ViewHolder{
    /*这里的context一律使用applicationContext*/
    protected Context appContext;

    public BaseSuperSellViewHolder(@NonNull View itemView) {
        super(itemView);
        appContext = MinebexApp.getApplication();
    }
}
