/*
 * Base for a home-page section view. A subclass constructor inflates a layout, attaches it to the
 * parent and binds its annotated fields through ButterKnife. bindData then shows or hides the
 * section from its data, and subclass overrides call super.bindData first before filling their
 * views.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

import java.util.List;

/**
 * 基类
 */
public abstract class BaseModule<T> {
    public View rootView;

    public final View getRootView(){
        return rootView;
    }

    public Context context;

    /**
     * Leaves rootView null, so bindData and hide do nothing and getVisibleHeight returns 0.
     */
    public BaseModule() {

    }

    public BaseModule(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        this.context = context;
        // Inflating with attachToRoot false still applies the parent's layout params. The view is
        // then appended last only when a parent is given. Binding must follow inflation.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent != null) {
            parent.addView(rootView);
        }
        ButterKnife.bind(this, rootView);
    }

    /**
     * 绑定数据,并更新视图
     */
    public void bindData(T data) {
        if (rootView == null) {
            return;
        }

        if (null == data) {
            hide();
            return;
        }

        // An empty list is treated like null, so the section is hidden.
        if (data instanceof List) {
            if (((List) data).size() <= 0) {
                hide();
                return;
            }
        }

        rootView.setVisibility(View.VISIBLE);
    }

    protected final void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    //获取模块高度
    public final int getVisibleHeight(){
        // An INVISIBLE section still reports its height; only GONE counts as 0.
        return (rootView!=null&&rootView.getVisibility()!=View.GONE) ? rootView.getHeight() : 0 ;
    }
}
