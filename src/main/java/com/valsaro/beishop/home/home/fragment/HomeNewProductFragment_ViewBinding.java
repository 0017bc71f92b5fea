/*
 * Binds three views of HomeNewProductFragment by id on construction and clears them in unbind.
 * Utils.findRequiredViewAsType looks each id up in the given root view and casts it, failing with
 * the quoted field name in its message when a view is missing.
 */
package com.valsaro.beishop.home.home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.home.R;

public class HomeNewProductFragment_ViewBinding implements Unbinder {
    private HomeNewProductFragment target;

    @UiThread
    public HomeNewProductFragment_ViewBinding(HomeNewProductFragment homeNewProductFragment, View view) {
        this.target = homeNewProductFragment;
        homeNewProductFragment.mFlTabContainer = Utils.findRequiredViewAsType(view, R.id.fl_tab_container, "field 'mFlTabContainer'", FrameLayout.class);
        homeNewProductFragment.mEmptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        homeNewProductFragment.mBackTop = Utils.findRequiredViewAsType(view, R.id.back_top, "field 'mBackTop'", BackToTopButton.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HomeNewProductFragment homeNewProductFragment = this.target;
        if (homeNewProductFragment == null) {
            // A second unbind throws, since the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target and the fields drops the references to the bound views once unbind is
        // called.
        this.target = null;
        homeNewProductFragment.mFlTabContainer = null;
        homeNewProductFragment.mEmptyView = null;
        homeNewProductFragment.mBackTop = null;
    }
}
