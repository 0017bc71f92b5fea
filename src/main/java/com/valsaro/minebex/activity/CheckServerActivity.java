package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.fragment.CheckServerFragment;

/**
 * Shown while the server check reports the service down (CheckServerManager); hosts
 * CheckServerFragment, which polls until it is back.
 */
public class CheckServerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        FrameLayout container = new FrameLayout(this);
        // With a stable id, the fragment manager can put the restored fragment back into this
        // container after recreation.
        container.setId(View.generateViewId());
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            CheckServerFragment fragment = new CheckServerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
