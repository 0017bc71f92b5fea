/*
 * Fetches the custom WeChat QR code popup for the scene type given to the constructor, which is
 * sent as a URL parameter.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;

public class WeChatPromotionPopupRequest extends BaseApiRequest<WeChatPromotionPopupModel> {


    public WeChatPromotionPopupRequest(int scene_type) {
        setApiMethod("beidian.wechat.custom.qrcode.get");

        mUrlParams.put("scene_type", scene_type);
    }
}
