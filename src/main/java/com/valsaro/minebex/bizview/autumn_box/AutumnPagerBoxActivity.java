/*
 * Base activity that shows autumn boxes in a pager. onCreate builds the engine, then the pager
 * controller over the decor view, then binds the subclass's request with no data source or
 * callback. The engine is released in onDestroy.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.bizview.R;

public abstract class AutumnPagerBoxActivity extends BaseSwipeBackActivity {
    private Autumn autumnEngine;
    private AutumnBoxPagerController pagerController;

    /**
     * Called once from onCreate after the controller exists, and passed straight to bind.
     */
    protected abstract AutumnBoxApiRequest getApiRequest();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_autumn_pager_box_activity);
        autumnEngine = new Autumn.Builder().build(this);
        pagerController = new AutumnBoxPagerController(getWindow().getDecorView(), getSupportFragmentManager(), autumnEngine);

        AutumnBoxApiRequest apiRequest = this.getApiRequest();
        pagerController.bind(apiRequest, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autumnEngine.release();
    }
}
