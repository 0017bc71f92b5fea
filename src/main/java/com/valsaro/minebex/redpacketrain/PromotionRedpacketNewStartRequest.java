/*
 * API request bound to the red packet start method, whose response is parsed into
 * PromotionRedPacketNewStartModel.
 */
package com.valsaro.minebex.redpacketrain;

import com.valsaro.minebex.net.BaseApiRequest;

public class PromotionRedpacketNewStartRequest extends BaseApiRequest<PromotionRedPacketNewStartModel> {
    public PromotionRedpacketNewStartRequest() {
        setApiMethod("beidian.promotion.redpacket.start");
    }
}
