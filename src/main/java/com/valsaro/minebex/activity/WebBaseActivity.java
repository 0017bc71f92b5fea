package com.valsaro.minebex.activity;

/**
 * Base of the web and Weex container pages.
 */
public class WebBaseActivity extends BaseSwipeBackActivity {

    /** Pages that keep hybrid listeners drop those of the given class. */
    public void removeAllSpecifyListener(Class cls) {
    }
}
