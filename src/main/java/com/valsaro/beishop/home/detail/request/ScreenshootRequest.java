/*
 * Requests the screenshot-sharing info, parsed into ScreenshotPosterModel; the constructor sets
 * only the API method.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.detail.model.ScreenshotPosterModel;

public class ScreenshootRequest extends BaseApiRequest<ScreenshotPosterModel> {

    public ScreenshootRequest() {
        setApiMethod("beidian.screenshot.share.info");
    }
}
