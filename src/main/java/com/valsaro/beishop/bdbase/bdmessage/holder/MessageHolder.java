/*
 * Contract for floating message holders: create and bind a view, decide visibility against the top
 * activity, and handle clicks and exposure.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.view.View;

public interface MessageHolder<T> {
    void bind(T data);

    View createView();

    boolean canShow(T data, Activity topActivity);

    void onClick(T data);

    boolean isBlocking();

    void onExpose();
}
