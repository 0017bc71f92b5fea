/*
 * Returns the WebViewFragment class itself, not an instance, leaving creation to the caller.
 */
package com.valsaro.minebex.api;

import com.torvilia.obm.webview.WebViewFragment;
import com.valsaro.minebex.core.AbstractAction;

public class WebFragmentAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return WebViewFragment.class;
    }
}
