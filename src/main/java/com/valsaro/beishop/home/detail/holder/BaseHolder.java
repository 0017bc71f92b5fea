/*
 * Base for section holders: inflateView calls the subclass's createView, binds the
 * ButterKnife-annotated fields to that root and returns it, so bind should only run after
 * inflateView.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseHolder<T> {

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = createView(inflater, parent);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public abstract void bind(T object);
}
