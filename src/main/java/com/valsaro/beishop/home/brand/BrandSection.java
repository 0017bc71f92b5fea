/*
 * Base for brand page sections. inflateAndBind gets the view from the subclass's createView, then
 * passes this section and that view to ButterKnife.a before returning it.
 */
package com.valsaro.beishop.home.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BrandSection<T> {

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    public final View inflateAndBind(LayoutInflater inflater, ViewGroup container) {
        View itemView = createView(inflater, container);
        ButterKnife.a(this, itemView);
        return itemView;
    }
}
