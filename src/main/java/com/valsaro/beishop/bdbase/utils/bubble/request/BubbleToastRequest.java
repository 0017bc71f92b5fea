package com.valsaro.beishop.bdbase.utils.bubble.request;

import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * One page of bubble notices of a scene; the caller puts page, page_size and scene_id.
 */
public class BubbleToastRequest extends BaseApiRequest<BubbleToastInfo> {

    public BubbleToastRequest() {
        // Only the method is fixed here, so one request type serves any scene and page.
        setApiMethod("beidian.bubble.notice.get");
    }
}
