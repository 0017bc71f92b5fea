package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.beishop.home.detail.CustomerServerBridgeActivity;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.im.ImRun;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.immodel.C2COrderList;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.GsonUtils;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Opening a chat shows the chat page, whose script talks through the JS bridge: connectIM, sendMsg
     * (the seller gets the text, the page gets the receipt), receiveMsg (the seller's answer); a message to
     * an unknown user gets no receipt.
     */
    @Test
    public void chatWithSellerThroughTheChatPage() throws Exception {
        ImRun.startServer("1001", "1002");
        BXmppManager seller = ImRun.peer("1002");
        BlockingQueue<Message> sellerInbox = new LinkedBlockingQueue<>();
        seller.setMessageListener(sellerInbox::add);
        ImRun.signIn(1001);
        // the config the app fetched at an earlier start: the chat page's host may use the bridge
        // (anew, even if an earlier test saved the same config and then reset the white list)
        ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", null);
        ConfigManager2.saveConfig("{\"hybrid_host_white_list\":[\"m.mall.example\"]}");

        C2CIMParams params = new C2CIMParams();
        params.setmUid("1002");
        ChatNavigator.openChat(Robolectric.buildActivity(Activity.class).setup().get(), params);
        ImRun.next();
        WebView page = webView(ImRun.next().getWindow().getDecorView());
        assertTrue(page.getUrl(), page.getUrl().startsWith("https://m.mall.example/im/merchant.html?") && page.getUrl().endsWith("uid=1002"));
        HybridBridge bridge = (HybridBridge) shadowOf(page).getJavascriptInterface("WebViewJavascriptBridge");

        ImRun.msgService();
        bridge.sendMessage("{\"id\":1,\"target\":\"connectIM\"}");
        waitForScript(page, "actionDidFinish(1, null, {\"msg\":\"连接成功\",\"code\":1})");
        bridge.sendMessage("{\"id\":2,\"target\":\"receiveMsg\"}");

        bridge.sendMessage(send(3, "1002", "m1", "in stock?"));
        // the seller's receipt first: idling the looper elsewhere would run its script unseen
        waitForScript(page, "actionDidFinish(3, null, {\"success\":true,\"msgId\":\"m1\"})");
        assertEquals("in stock?", IMXmlParseHelper.getMessageStr(IMXmlParseHelper.parseReceiveMessageToMsg(sellerInbox.poll(10, TimeUnit.SECONDS))));

        ChatMessage answer = ChatMessage.createSimpleMessage("yes, 3 left", "1002", "1001");
        answer.setTo("1001");
        seller.sendMessage(answer);
        waitForScript(page, "actionDidFinish(2, null, {\"msg\":{\"xml\":\"<message ");
        assertTrue(scripts.get(scripts.size() - 1), scripts.get(scripts.size() - 1).contains("yes, 3 left"));
        ChatConversation conversation = ConversationDao.getInstant(page.getContext()).getConversationList().get(0);
        assertEquals("1002|yes, 3 left|0", conversation.getmChatterId() + "|" + conversation.getmNewestMsgContent() + "|" + conversation.getmUreadCount());

        // no one is 9999: the server bounces the message, no receipt comes, the page hears nothing of m2
        bridge.sendMessage(send(4, "9999", "m2", "hello?"));
        bridge.sendMessage(send(5, "1002", "m3", "thanks"));
        waitForScript(page, "\"msgId\":\"m3\"");
        assertTrue(scripts.toString(), scripts.stream().noneMatch(js -> js.contains("m2")));
        // the app's statics outlive the test in Robolectric's sandbox
        ReflectionHelpers.setStaticField(ConfigManager2.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManager2.class, "configHash", null);
    }

    /** A tapped order of the picker asks in a dialog, whose buttons say what they do; 发送 hands it to the chat. */
    @Test
    public void anOrderIsPickedThroughItsDialog() throws Exception {
        ImRun.signIn(1001);
        HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bb/c2c/IM_orderList");
        Activity picker = ImRun.next();
        View screen = picker.getWindow().getDecorView();
        ImRun.waitFor(() -> ImRun.texts(screen).contains("7001|"));
        ListView orders = ((AutoLoadMoreListView) picker.findViewById(R.id.listview)).getRefreshableView();
        // an order row: its picture, then its texts beside it
        View row = orders.getChildAt(orders.getHeaderViewsCount()), icon = row.findViewById(R.id.img_order_icon);
        assertTrue(icon.getHeight() > 0 && icon.getRight() <= ((View) row.findViewById(R.id.tv_order_id).getParent()).getLeft());
        orders.performItemClick(row, orders.getHeaderViewsCount(), 0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Button send = dialog.findViewById(R.id.dialog_btn_ok), cancel = dialog.findViewById(R.id.dialog_btn_cancel);
        assertEquals("发送|取消", send.getText() + "|" + cancel.getText());
        send.performClick();
        assertEquals("7001", ((C2COrder) shadowOf(picker).getResultIntent().getParcelableExtra("order")).mOrderId);
    }

    /** A further page of orders, as load-more gets it, shows in the picker. */
    @Test
    public void nextPageOfOrdersShows() throws Exception {
        ImRun.signIn(1001);
        HBRouter.open(RuntimeEnvironment.getApplication(), "obm://bb/c2c/IM_orderList");
        ChatOrderActivity picker = (ChatOrderActivity) ImRun.next();
        View screen = picker.getWindow().getDecorView();
        ImRun.waitFor(() -> ImRun.texts(screen).contains("7001|"));
        CommonOrderFragment tab = (CommonOrderFragment) picker.getSupportFragmentManager().getFragments().get(0);
        tab.loadMoreListener.onSuccess(GsonUtils.fromJson("{\"count\":2,\"orders\":[{\"oid\":\"7002\",\"total_fee\":990}]}", C2COrderList.class));
        ImRun.waitFor(() -> ImRun.texts(screen).contains("7002|"));
    }

    /** A chat about a moment (its id only, no product type) opens with the moment's card. */
    @Test
    public void chatAboutAMomentShowsItsCard() throws Exception {
        ImRun.signIn(1001);
        C2CIMParams params = new C2CIMParams();
        params.setmUid("1002");
        params.setSendProudct(true);
        params.setmMomentId("88");
        ChatNavigator.openChat(Robolectric.buildActivity(Activity.class).setup().get(), params);
        ChatListAdapter cards = ((ChatActivity) ImRun.next()).adapter;
        String card = String.valueOf(cards.getItem(cards.getCount() - 1).content);
        assertTrue(card, card.contains("moment-detail.html?mid=88"));
    }

    /** The customer-service bridge opens with its loading box while it looks up the seller's service. */
    @Test
    public void customerServiceBridgeShowsLoading() {
        Activity bridge = Robolectric.buildActivity(CustomerServerBridgeActivity.class).setup().visible().get();
        View corner = bridge.findViewById(bridge.getResources().getIdentifier("iv_loading_corner", "id", bridge.getPackageName()));
        assertTrue(corner.getWidth() > 0 && corner.getHeight() > 0);
    }

    /** A message and a copy of it with a group id are equal, so a set keeps one of them. */
    @Test
    public void aMessageAndItsCopyWithAGroupIdAreOneInASet() {
        ChatMessage shown = ChatMessage.createReceiveMessage("m9"), stored = ChatMessage.createReceiveMessage("m9");
        shown.setParticipant("1002");
        stored.setParticipant("1002");
        stored.setGroupId("g1");
        assertEquals(1, new HashSet<>(Arrays.asList(shown, stored)).size());
    }

    private final List<String> scripts = new ArrayList<>();

    /** Runs the main looper task by task, keeping every script the app hands the page, until one contains part. */
    private void waitForScript(WebView page, String part) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; scripts.stream().noneMatch(js -> js.contains(part)); Thread.sleep(20)) {
            assertTrue("no script with " + part + " in " + scripts, System.currentTimeMillis() < end);
            while (!main.isIdle()) {
                main.runOneTask();
                String js = shadowOf(page).getLastEvaluatedJavascript();
                if (js != null && (scripts.isEmpty() || !js.equals(scripts.get(scripts.size() - 1)))) {
                    scripts.add(js);
                }
            }
        }
    }

    private static String send(int id, String to, String msgId, String text) {
        return "{\"id\":" + id + ",\"target\":\"sendMsg\",\"data\":{\"type\":\"text\",\"value\":\"" + text
                + "\",\"from\":\"1001\",\"to\":\"" + to + "\",\"msgId\":\"" + msgId + "\"}}";
    }

    private static WebView webView(View v) {
        if (v instanceof WebView && ((WebView) v).getUrl() != null) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
