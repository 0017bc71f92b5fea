/*
 * When run, registers the web ad handler with the ad router under its "http" prefix and returns
 * nothing.
 */
package com.valsaro.minebex.adhandler;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.ad.AdRouter;

public class RegisterAdsAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        AdRouter.register(WebAdsHandler.httpPrefix, WebAdsHandler.class);
        return null;
    }
}
