package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A page whose window content is kept out of screenshots and the recent-apps preview.
 */
public class SecureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added in onCreate, so it is on before the window is first shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
