/*
 * A fragment that forwards its host's lifecycle to a PageCallback: resume calls onLoad, pause
 * calls onRetry and destroy calls onFinish. With the no-argument constructor the callback stays
 * null, and nothing is forwarded.
 */
package com.valsaro.beishop.bdbase.view.video.lifecycle;

import android.annotation.SuppressLint;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.beishop.bdbase.PageCallback;

public class BdLifeCycleFragment extends AnalyseFragment {
    private boolean resumed = false;

    private PageCallback pageCallback;

    public BdLifeCycleFragment() {

    }

    /**
     * The lint warning is suppressed because the framework recreates fragments through the empty
     * constructor, which would leave the callback null.
     */
    @SuppressLint("ValidFragment")
    public BdLifeCycleFragment(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed must be updated before dispatchVisibility, which chooses onLoad or onRetry from
        // it.
        resumed = true;
        dispatchVisibility();

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        dispatchVisibility();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageCallback != null) {
            pageCallback.onFinish();
        }
    }

    private void dispatchVisibility() {
        if (pageCallback == null) {
            return;
        }
        if (resumed) {
            pageCallback.onLoad();
        } else {
            pageCallback.onRetry();
        }
    }
}
