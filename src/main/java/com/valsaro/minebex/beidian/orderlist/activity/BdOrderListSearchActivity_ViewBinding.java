/*
 * Connects BdOrderListSearchActivity's fields and click handlers to the views of its layout. The
 * input, search button, history labels and container are assigned to the activity, the search
 * button calls doSearch and the delete view calls deleteHistory. unbind reverses all of it and may
 * run only once.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.activity.HistoryLabelView;

public class BdOrderListSearchActivity_ViewBinding implements Unbinder {
    private BdOrderListSearchActivity target;

    private View searchGoView;
    private View deleteHistoryView;

    @UiThread
    public BdOrderListSearchActivity_ViewBinding(BdOrderListSearchActivity target, View source) {
        this.target = target;

        target.mInput = Utils.a(source, R.id.input_edittext, "field 'mInput'", EditText.class);
        // findRequiredView throws when the id is missing, and puts this description in the
        // message.
        View searchGo = Utils.findRequiredView(source, R.id.search_go, "field 'mSearchGo' and method 'doSearch'");
        target.mSearchGo = searchGo;
        this.searchGoView = searchGo;
        // ButterKnife's debouncing listener drops taps that arrive while an earlier one is still
        // pending.
        searchGo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSearch(v);
            }
        });
        target.mLabels = Utils.a(source, R.id.history_labels, "field 'mLabels'", HistoryLabelView.class);
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        View deleteHistory = Utils.findRequiredView(source, R.id.delete_history, "method 'deleteHistory'");
        this.deleteHistoryView = deleteHistory;
        deleteHistory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteHistory(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BdOrderListSearchActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInput = null;
        target.mSearchGo = null;
        target.mLabels = null;
        target.container = null;

        // The listeners are removed before the view references are dropped.
        this.searchGoView.setOnClickListener(null);
        this.searchGoView = null;
        this.deleteHistoryView.setOnClickListener(null);
        this.deleteHistoryView = null;
    }
}
