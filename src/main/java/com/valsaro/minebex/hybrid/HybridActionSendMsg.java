/*
 * Turns a page's JSON request into a chat message and hands it to the message service to send. The
 * payload is parsed into an IMHybridMessage, and its type selects which ChatMessage factory to
 * use. The callback is stored in IMCache under the context's hash code, presumably for the send
 * result to find later.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.im.IMCache;
import com.valsaro.minebex.im.MsgServiceManager;
import com.valsaro.minebex.message.im.websupport.IMHybridMessage;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.util.DateUtils;

import org.json.JSONObject;

/**
 * 发送im消息的js
 */
public class HybridActionSendMsg implements HybridAction {
    private final static String TAG = "HybridActionSendMsg";

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        // Without a WebView nothing is sent and the callback is never invoked.
        if (webView == null)
            return;

        IMHybridMessage imHybridMessage = GsonUtils.fromJson4(data.toString(), IMHybridMessage.class);
        ChatMessage message = null;
        // A type other than the four cases leaves message null, so nothing is sent. A null type
        // makes the switch throw NullPointerException.
        switch (imHybridMessage.mType) {
            case "text": // 文本消息
                message = ChatMessage.createSimpleMessage(imHybridMessage.mValue, imHybridMessage.mFrom, imHybridMessage.mTo);
                break;
            case "image": // 图片消息
                message = createSendImageMessage(imHybridMessage, imHybridMessage.mImg, imHybridMessage.mPixel, imHybridMessage.mMd5, imHybridMessage.mFrom, imHybridMessage.mTo);
                break;
            case "product": // 商品消息
                message = ChatMessage.createSendProductMessage(imHybridMessage.mProductId, imHybridMessage.mPrice, imHybridMessage.mImg, imHybridMessage.mTitle, imHybridMessage.mScheme, imHybridMessage.mFrom, imHybridMessage.mTo);
                break;
            case "order": // 订单
                message = ChatMessage.createSendOrderMessage(new ChildOrder(imHybridMessage.mOid, imHybridMessage.mTotalFee, imHybridMessage.mStatus, imHybridMessage.mNum, imHybridMessage.mGmtCreate, imHybridMessage.mImg), imHybridMessage.mFrom, imHybridMessage.mTo);
                break;
        }
        if (message != null) {
            message.setXml(imHybridMessage.mXml);
            message.setmUniqueId(imHybridMessage.mMsgId);
            // The key is the decimal hash code of the context, for example "123456" for a hash of
            // 123456.
            IMCache.putHybridHandler("" + context.hashCode(), callback);
            IMCache.setCurrentKey(imHybridMessage.mTo);
            // The raw type string goes along with the message so the service can tell which kind
            // was built.
            MsgServiceManager.getInstance().sendMsg(imHybridMessage.mType, message);
        }
    }

    /**
     * 构建图片消息
     */
    public static ChatMessage createSendImageMessage(IMHybridMessage imHybridMessage, String imageUrl, String pixel, String md5, String from, String to) {
        // The URL, pixel size and md5 go into the image child body, and the URL is also copied
        // onto the message itself.
        ChildImage image = new ChildImage();
        image.setUrl(imageUrl);
        image.setPixel(pixel);
        image.setMd5(md5);
        ChatMessage message = new ChatMessage(image, 1);
        message.setUrl(imageUrl);
        message.setFrom(from);
        // The recipient field comes from the parsed message, while the participant field comes
        // from the to argument. At the only call shown, both hold mTo.
        message.setTo(imHybridMessage.mTo);
        message.setParticipant(to);
        // The page supplies the time in mTime, which is converted to the chat time format.
        message.setMsgTime(DateUtils.toChatTime(imHybridMessage.mTime));
        message.setmDirect(ChatMessage.Direct.SEND);
        return message;
    }
}
