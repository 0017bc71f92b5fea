package com.valsaro.minebex.im;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.minebex.hybrid.HybridActionSendMsg;
import com.valsaro.minebex.message.im.websupport.IMHybridMessage;

import org.jivesoftware.smack.packet.Message;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImClientTest {
    /**
     * The open message centre binds the IM service, which takes its server and token from the API and
     * logs in over TLS; a message from another user then shows as a conversation with its unread count.
     */
    @Test
    public void messageFromAnotherUserShowsInTheMessageCentre() throws Exception {
        ImRun.startServer("1001", "1002");
        BXmppManager friend = ImRun.peer("1002");
        ImRun.signIn(1001);
        ImRun.msgService();
        HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bd/message/home");
        View screen = ImRun.next().getWindow().getDecorView();
        ImRun.waitFor(() -> MsgServiceManager.getInstance().connectionState == 1 && ImRun.texts(screen).startsWith("消息中心 (2)|"));
        XMPPTCPConnection own = ReflectionHelpers.getField(BXmppManager.getInstance(RuntimeEnvironment.getApplication()), "connection");
        assertTrue(own.isSecureConnection());

        ChatMessage hi = ChatMessage.createSimpleMessage("周末有货吗", "1002", "1001");
        hi.setTo("1001");
        friend.sendMessage(hi);
        ImRun.waitFor(() -> ImRun.texts(screen).contains("鞋店小王|周末有货吗|1|"));
        assertTrue(ImRun.texts(screen), ImRun.texts(screen).startsWith("消息中心 (3)|"));
    }

    /** A picture the chat page sends while the IM service is still logging in goes out once it is in. */
    @Test
    public void aPictureSentWhileLoggingInGoesOutOnceIn() throws Exception {
        ImRun.startServer("1001", "1002");
        BlockingQueue<Message> sellerInbox = new LinkedBlockingQueue<>();
        ImRun.peer("1002").setMessageListener(sellerInbox::add);
        ImRun.signIn(1001);
        ImRun.msgService();
        MsgServiceManager im = MsgServiceManager.getInstance();
        im.serviceBound = im.bindMsgService();
        IMHybridMessage page = new IMHybridMessage();
        page.mTo = "1002";
        page.mTime = String.valueOf(System.currentTimeMillis());
        im.sendMsg("image", HybridActionSendMsg.createSendImageMessage(page, "https://img.example/a.jpg", "80x80", "", "1001", "1002"));
        ImRun.waitFor(() -> !sellerInbox.isEmpty());
        assertEquals("[图片]", IMXmlParseHelper.getMessageStr(IMXmlParseHelper.parseReceiveMessageToMsg(sellerInbox.poll())));
    }
}
