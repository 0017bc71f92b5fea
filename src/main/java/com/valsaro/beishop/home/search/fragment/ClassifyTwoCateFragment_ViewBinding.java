/*
 * ButterKnife binding for ClassifyTwoCateFragment. The constructor finds listView_cata_two in the
 * inflated view and stores it in the fragment's field. unbind clears that field and forgets the
 * target, so a second call to unbind throws IllegalStateException.
 */
package com.valsaro.beishop.home.search.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ClassifyTwoCateFragment_ViewBinding implements Unbinder {
    private ClassifyTwoCateFragment target;

    @UiThread
    public ClassifyTwoCateFragment_ViewBinding(ClassifyTwoCateFragment target, View source) {
        this.target = target;

        target.listViewCataTwo = Utils.findRequiredViewAsType(source, R.id.listView_cata_two, "field 'listViewCataTwo'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyTwoCateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listViewCataTwo = null;
    }
}
