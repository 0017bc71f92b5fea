/*
 * Sends and receives chat messages through an XMPP manager and keeps the local message and
 * conversation tables in step. Outgoing messages pass through saveOutgoingMessage, which stores
 * them as INPROGRESS and updates the conversation, and then through sendMessage. sendMessage sends
 * at once and schedules a handler Runnable that resends every five seconds until a receipt arrives
 * or the retries run out. The incoming listener clears pending entries when a receipt names their
 * id. For other messages it marks the message successful, updates the conversation, may show a
 * notification and posts EventBus events. The two pending maps are static, so every instance
 * shares them.
 */
package com.valsaro.minebex.message.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model2.CartStateI;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.BXmppManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.smack.Smack;
import com.valsaro.im.xmppsdk.util.MessageReceiver;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

@Deprecated
public final class SmackImpl implements Smack {
	/**
	 * Keyed by message unique id, this holds the scheduled resend Runnable, so that a receipt can
	 * cancel it with handler.removeCallbacks.
	 */
	private static ConcurrentHashMap<String, Runnable> pendingRunnables = new ConcurrentHashMap<>();
	/**
	 * Keyed by the same id, this holds the message and its remaining retries. When a receipt or
	 * the final failure removes the entry, a Runnable that is already queued does nothing, because
	 * run() only acts when the entry exists.
	 */
	private static ConcurrentHashMap<String, ResendEntry> pendingMessages = new ConcurrentHashMap<>();

	/**
	 * Delay in milliseconds before each resend check, counted from the first send and from each
	 * resend.
	 */
	private final int resendDelay = 5000;
	MessageDao messageDao;
	public Context context;
	private BXmppManager xmppManager;

	private Handler handler;

	private IMService imService;
	private ConversationDao conversationDao;
	/**
	 * When true, sendMessage skips resend tracking and sends only once.
	 */
	private boolean disabled;
	private MessageReceiver messageReceiver = new MessageReceiver() {
		@Override
		public void messageArrive(Message message) {
			// Headline messages only reload the service listeners; they are not parsed, stored or
			// notified.
			if (message.getType() == Message.Type.headline) {
				imService.reloadListeners();
				return;
			}
			ChatMessage msg = null;
			// A parse failure is shown as a toast and leaves msg null, so the rest of the handler
			// is skipped.
			try {
				msg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
			} catch (IMException e1) {
				ToastUtils.showToast(e1.getMessage());
				e1.printStackTrace();
			}
			if (msg != null) {
				// A receipt carries the id of the message it acknowledges. Both maps are cleared
				// first, so no resend fires after the stored message is updated from the receipt.
				if (msg.isReceipt()) {
					String receiptMsgId = msg.getmUniqueId();
					if (!TextUtils.isEmpty(receiptMsgId)) {
						// 已收到回执，移除待重发的消息
						pendingMessages.remove(receiptMsgId);
						// 移除重发队列
						Runnable runnable = pendingRunnables.remove(receiptMsgId);
						if (runnable != null)
							handler.removeCallbacks(runnable);
						// 更新数据库中消息
						messageDao.upDateMessageByReceipt(receiptMsgId, msg);
					}
					imService.refreshListeners();
					return;
				}
				Logger.t("IM").d("收到消息：from: " + msg.getFrom() + " msgType: " + msg.getMsgType(),
						new Object[0]);
				// The conversation key is the other participant for one-to-one chats and the group
				// id for group messages.
				String mUserId = msg.getParticipant();
				// 如果是聊天室消息，要用聊天室的jid
				if (msg.isGroup()) {
					mUserId = msg.getGroupId();
				}

				// The message is marked SUCCESS before the conversation update and the insert
				// below, so both see that status.
				msg.setStatus(ChatMessage.Status.SUCCESS);
				msg.setFlag(0);

				imService.refreshListeners();
				// 更新会话列表
				updateConversation(mUserId, msg.getParticipant(), msg);
				// A notification is shown only when MinebexApp.isCoreEnabled() is false and the
				// key is not shielded. If a contact row exists, its nick and avatar are used, with
				// the avatar loaded synchronously at 100x100 and passed only when it comes back as
				// a Bitmap.
				if (!MinebexApp.isCoreEnabled() && !imService.isShielded(mUserId)) {
					// 显示通知，未读消息数
					String content = IMXmlParseHelper.getMessageStr(msg);
					ChatContact chatContact = conversationDao.getContact(mUserId);
					if(chatContact != null){
						String from = chatContact.getmNick();
						String img = chatContact.getmAvatar();
						Object object = ImageLoader.with(context).load(img).resize(100, 100).getSync();
						if (object != null && object instanceof Bitmap) {
							imService.showNotification(mUserId, from, content, (Bitmap)object, img);
						} else {
							imService.showNotification(mUserId, from, content, null, img);
						}
					} else{
						imService.showNotification(mUserId, null, content, null, null);
					}
				}

				// This method inserts the message row only when imService.uid equals the
				// participant; with a null or different uid there is no insert here.
				String uid = imService.uid;
				if (uid != null) {
					if (TextUtils.equals(uid, msg.getParticipant())) {
						messageDao.insertMessage(msg, msg.getStatus(), true);
					}
				}
				EventBus.getDefault().post(new CartStateI());

				// The notification model is looked up by getFrom(), not by mUserId. Without a
				// contact, IMEvent(4) carries null.
				ChatContact contact = null;
				if (!TextUtils.isEmpty(msg.getFrom()) && conversationDao != null) {
					contact = conversationDao.getContact(msg.getFrom());
				}
				NotificationModel notificationModel = null;
				if (contact != null) {
					notificationModel = new NotificationModel();
					notificationModel.title = contact.getmNick();
					notificationModel.mImg = contact.getmAvatar();
					notificationModel.desc = IMXmlParseHelper.getMessageStr(msg);
					notificationModel.source = "bd_im";
				}
				EventBus.getDefault().post(new IMEvent(4, notificationModel));
			}
		}
	};

	/**
	 * new Handler() binds to the calling thread's Looper, and resend Runnables run there. The
	 * listener is registered last, after the DAOs it uses are set.
	 */
	public SmackImpl(IMService service) {
		handler = new Handler();
		context = service.getApplicationContext();
		imService = service;
		xmppManager = BXmppManager.getInstance(context);
		messageDao = MessageDao.getInstant(context);
		conversationDao = ConversationDao.getInstant(context);
		setReceiveMessageListener();
	}

	@Override
	public boolean login(String user, String pass, String deviceToken, String resource,
			String serverhost) {
		// In QA builds the serverhost argument is replaced by a saved preference, with a fixed
		// fallback host when that preference is empty.
		if (LogUtils.isQa) {
			serverhost = PreferenceUtils.getEncryptedString(context, "IM_test_server_path");
			if (TextUtils.isEmpty(serverhost)) {
				ToastUtils.showToast("保存的地址有误,自动连53");
				serverhost = "172.16.3.53";
			}
		}
		xmppManager.setServerName(serverhost);
		xmppManager.setResorce("abd" + resource);
		xmppManager.login(user, pass, deviceToken, resource, TimeUtils.getTimeOffset());
		Logger.t("smackImp").d("connect server : " + serverhost, new Object[0]);
		// Returns false whatever the manager's login call did.
		return false;
	}

	@Override
	public boolean logout() {
		return false;
	}

	@Override
	public boolean isAuthenticated() {
		return xmppManager.isAuthenticated();
	}

	@Override
	public void setReceiveIQMessageLisener() {
	}

	@Override
	public void sendMessage(final ChatMessage msg) {
		// 发送消息
		if (!disabled) {
			// Resend tracking starts once per id. A repeat call while a Runnable is pending only
			// sends again and does not reset the retry count. Example with three retries: the
			// message is sent at 0 s, resent at 5, 10 and 15 s, and marked FAIL at 20 s unless a
			// receipt comes first.
			final String uniqueId = msg.getmUniqueId();
			if (!pendingRunnables.containsKey(uniqueId)) {
				// 保存旧消息，并排队重发
				pendingMessages.put(uniqueId, new ResendEntry(msg));
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ResendEntry e = pendingMessages.get(uniqueId);
						if (e != null) {
							// This is the stored entry's message, which shadows the parameter.
							final ChatMessage msg = e.message;
							if (e.retryCount > 0) {
								e.retryCount--;
								// 重发
								xmppManager.sendMessage(msg);
								Logger.t("IM resend").d("这是消息 id:" + uniqueId + "的重试，还有" + e.retryCount + "重发机会", new Object[0]);
								// 加入重试队列
								handler.postDelayed(this, resendDelay);
							} else {
								// 更新发送状态为已失败
								Logger.t("IM resend").d(
										"这是消息 id:" + uniqueId + "已经发送失败", new Object[0]);
								// On the final failure the status is persisted, both maps are
								// cleared, the in-memory message is updated and listeners are
								// refreshed.
								messageDao.updateMessageStatus(uniqueId, ChatMessage.Status.FAIL);
								pendingRunnables.remove(uniqueId);
								pendingMessages.remove(uniqueId);
								msg.setStatus(ChatMessage.Status.FAIL);
								imService.refreshListeners();
							}
						}
					}
				};
				pendingRunnables.put(uniqueId, runnable);
				handler.postDelayed(runnable, resendDelay);
			}
		}
		// The first send always happens here, even when disabled is true or a resend is already
		// pending.
		xmppManager.sendMessage(msg);
	}

	public void sendChatMessage(final ChatMessage chatMessage) {
		// The message is stored before it is sent, so its INPROGRESS row exists before a receipt
		// or failure updates it.
		sendMessage(saveOutgoingMessage(chatMessage));
	}

	/**
	 * 保存要发送的消息对象
	 */
	public ChatMessage saveOutgoingMessage(ChatMessage chatMessage) {
		String to = chatMessage.getParticipant();
		// For group chats the recipient becomes the group id, which is also the conversation key.
		if (chatMessage.isGroup()) {
			to = chatMessage.getGroupId();
		}

		chatMessage.setTo(to);

		messageDao.insertMessage(chatMessage, ChatMessage.Status.INPROGRESS, true);

		updateConversation(to, chatMessage.getFrom(), chatMessage);
		return chatMessage;
	}

	@Override
	public void sendIQParket(IQ iq) {
		xmppManager.sendIQ(iq);
	}

	@Override
	public void setReceiveMessageListener() {
		// 接收普通消息
		xmppManager.setMessageListener(messageReceiver);
	}

	@Override
	public void disconnect() {
		if (xmppManager != null) {
			xmppManager.disConnect();
		}
	}

	/**
	 * Synchronized so that the lookup and the insert for a key are not interleaved between callers
	 * from the receive and send paths; otherwise two calls for a new key could both see -1 and
	 * insert twice.
	 */
	private synchronized void updateConversation(final String parentUid, final String newMsgSenderId,
			final ChatMessage newMsg) {
		long conversationId = conversationDao.findConversationId(parentUid);
		String newMsgContent = IMXmlParseHelper.getMessageStr(newMsg);
		// direct is 0 for a sent message and 1 for a received one.
		int direct = newMsg.getmDirect() == ChatMessage.Direct.SEND ? 0 : 1;
		if (conversationId == -1) {
			// 会话不存在，创建一个新会话
			ChatConversation conversation = new ChatConversation(parentUid);
			conversation.setmDirect(direct);
			conversation.setmNewestMsgContent(newMsgContent);
			conversation.setIsGroup(newMsg.getChatType() == ChatMessage.ChatType.GroupChat);
			// A new conversation starts with one unread message only when the message was
			// received.
			if (direct == 1) {
				conversation.setmUreadCount(1);
			}
			conversation.setmNewestSenderId(newMsgSenderId);
			conversation.setmNewestMsgId(newMsg.getmUniqueId());
			conversation.setmNewestMsgTime(newMsg.getMsgTime());
			conversationDao.insertConversation(conversation);
			// 发通知更新聊天列表
			EventBus.getDefault().post(new IMEvent(3));
		} else {
			// 会话已存在，更新最后一条消息
			boolean isShowNotify = !imService.isShielded(parentUid) && (imService.uid == null || !TextUtils.equals(imService.uid, parentUid));
			conversationDao.addANewMsgInConversation(parentUid, newMsg, newMsgContent, newMsgSenderId, isShowNotify);
		}
	}

	/**
	 * retryCount starts at maxRetries (3) and the resend Runnable counts it down; owner is the
	 * enclosing instance.
	 */
	final class ResendEntry {
		private SmackImpl owner = SmackImpl.this;
		private int maxRetries = 3;
		ChatMessage message;
		int retryCount = maxRetries;

		public ResendEntry(ChatMessage message) {
			this.message = message;
		}
	}
}
