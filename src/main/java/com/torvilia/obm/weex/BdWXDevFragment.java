/*
 * A Weex fragment that makes its root view transparent and, when its view is destroyed, tears down
 * the Weex instance and clears the container before the parent's own teardown.
 */
package com.torvilia.obm.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.WXDevFragment;

public class BdWXDevFragment extends WXDevFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The instance is nulled before super.onDestroyView runs, so the parent's teardown sees no
        // live instance.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        super.onDestroyView();
    }
}
