/*
 * Builds the share channel for an integer code, wraps the handler in a ChannelWrapper and keeps it
 * in a static field. A later WeChat SDK response is routed back to that channel through
 * handleResponse.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class ChannelFactory {

    /**
     * Only the most recently created channel is kept; a create call made before a response arrives
     * replaces the target of that response.
     */
    public static ChannelWrapper current;

    public static ShareChannel create(int channel) {
        switch (channel) {
            case 2:
                current = new ChannelWrapper(new WeChatHandler());
                break;
            case 3:
                current = new ChannelWrapper(new WxTimelineDefaultShare());
                break;
            case 6:
                current = new ChannelWrapper(new CopyHandler());
                break;
            case 7:
                current = new ChannelWrapper(new RouteHandler());
                break;
            case 8:
                current = new ChannelWrapper(new SmsHandler());
                break;
            case 9:
                current = new ChannelWrapper(new WxTimelineImageShare());
                break;
            case 10:
                current = new ChannelWrapper(new WxTimelineMultiImageShare());
                break;
            case 11:
                current = new ChannelWrapper(new SaveImageHandler());
                break;
            case 12:
                current = new ChannelWrapper(new MiniProgramHandler());
                break;
            case 14:
                current = new ChannelWrapper(new SubscribeHandler());
                break;
            case 15:
                current = new ChannelWrapper(new OpenWeChatHandler());
                break;
            // Codes without a case, such as 1, 4, 5 or 13, clear current and return null.
            default:
                current = null;
                break;
        }
        return current;
    }

    public static void handleResponse(Context context, BaseResp resp) {
        // Only a WeChatHandler delegate, including its subclasses, gets the response; a null
        // current or any other channel drops it silently.
        ShareChannel channel = (current != null && current.delegate != null) ? current.delegate : null;
        if (channel instanceof WeChatHandler) {
            ((WeChatHandler) channel).handleResp(context, resp);
        }
    }
}
