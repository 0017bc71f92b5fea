package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Holder that inflates its own item layout and binds its ButterKnife fields.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(Context context, @LayoutRes int layoutId) {
        // A throwaway parent keeps the layout's own width and height as layout params.
        super(LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false));
        // Runs inside the base constructor. Subclass fields bound here must have no initialisers,
        // because those run afterwards and would overwrite the bound views.
        ButterKnife.bind(this, itemView);
    }

    /** Binds one item; holders that only override bindData get it from here. */
    public void bind(int position, Object data) {
        bindData(position, data);
    }

    /**
     * Does nothing by default; holders override bind or bindData.
     */
    public void bindData(int position, Object data) {
    }
}
