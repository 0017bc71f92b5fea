/*
 * Models one chat message in memory: an identity made of a unique id plus participant, sender and
 * recipient, type, scene, source, chat type, direction, delivery status, a flag, a time and a list
 * of UnparseChildBody parts. Outgoing messages come from the static create methods. Each wraps a
 * single child body, stamps a random UUID and the current device time, and marks the direction
 * SEND. Incoming ones start from createReceiveMessage with an empty body list. getMsgBody
 * serializes the parts to JSON with Gson, and toMessage passes the whole message to
 * IMXmlParseHelper, which returns a Smack Message.
 */
package com.valsaro.im.xmppsdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.childbody.ChildBody;
import com.valsaro.im.xmppsdk.bean.childbody.ChildImage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;

public class ChatMessage implements Comparable<ChatMessage>{

	/**
	 * msgType values used by the constructors and factories; MIX has no factory here and is never
	 * assigned in this class.
	 */
	public static final int TXT = 0;
	public static final int IMAGE = 1;
	public static final int PRODUCT = 2;
	public static final int ORDER = 3;
	public static final int MIX = 4;
	
	/**
	 * Values for msgSource; the no-argument constructor picks PRIVATE_CHAT.
	 */
	public static final int MERCHANT = 0;
	public static final int PRIVATE_CHAT = 1;
	
	/**
	 * Values for msgScene; the no-argument constructor picks BD_SOCIAL_CIRCLE.
	 */
	public static final int BD_SOCIAL_CIRCLE = 0;
	public static final int BD_MESSAGE_HOME = 1;

	/**
	 * isFlag compares flag with this value, so only a flag of exactly 1 counts as set.
	 */
	public static final int FAGFLAG = 1;
	
	/**
	 * Gson serializes this list under the name bodyList; it is null for a message from the
	 * no-argument constructor until setBodyList is called.
	 */
	@Expose
	@SerializedName("bodyList")
	private List<UnparseChildBody> bodyList;

	private String participant;
	private String xml;
	private String mUniqueId;
	private String msgTime;
	private int msgType;
	private int msgScene;
	private int msgSource;
	private ChatType chatType;
	private String from;
	private String to;
	private String groupId;
	private String url;
	private Direct mDirect;
	private boolean isReceipt;

	private Status status;
  	private int flag;
  	
	private long conversationId;
  	private String remark;
  	private boolean hasSaveToDb;

	public boolean isHasSaveToDb() {
		return hasSaveToDb;
	}

	public void setHasSaveToDb(boolean hasSaveToDb) {
		this.hasSaveToDb = hasSaveToDb;
	}

	public static enum ChatType {
		Chat, GroupChat;

		/**
		 * Maps a stored int back to a constant by declaration order, so reordering the constants
		 * changes what each int means; for example 1 gives GroupChat, while 2 or -1 throw
		 * IndexOutOfBoundsException.
		 */
		public static ChatType valueOf(int ordinal) {
			if ((ordinal < 0) || (ordinal >= values().length)) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}
			return values()[ordinal];
		}
	}

	public static enum Direct {
		RECEIVE, SEND;

		public static Direct valueOf(int ordinal) {
			if ((ordinal < 0) || (ordinal >= values().length)) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}
			return values()[ordinal];
		}
	}

	public static enum Status {
		CREATE, SUCCESS, INPROGRESS, FAIL,UPLOADINGFAIL;

		/**
		 * Same ordinal lookup over five constants: 3 gives FAIL, 4 gives UPLOADINGFAIL, and 5
		 * throws.
		 */
		public static Status valueOf(int ordinal) {
			if ((ordinal < 0) || (ordinal >= values().length)) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}
			return values()[ordinal];
		}
	}

	/**
	 * Leaves the unique id, time and body list null, so such a message sorts before timed ones and
	 * getMsgBody returns null.
	 */
	public ChatMessage() {
		status = Status.CREATE;
		msgType = TXT;
		msgScene = BD_SOCIAL_CIRCLE;
		msgSource = PRIVATE_CHAT;
		chatType = ChatType.Chat;
		mDirect = Direct.RECEIVE;
		isReceipt = false;
		flag = 0;
	}

	/**
	 * Calls this() first so every default is set before the id, time and type are overwritten; the
	 * time is the device clock passed as a string to DateUtils.toChatTime, and the list starts
	 * with exactly one converted body.
	 */
	public ChatMessage(ChildBody childBody, int msgType) {
		this();
		this.mUniqueId = UUID.randomUUID().toString();
		this.msgTime = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
		this.msgType = msgType;
		bodyList = new ArrayList<UnparseChildBody>();
		bodyList.add(childBody.toUnparseChild());
	}

	public static ChatMessage createSimpleMessage(String content, String from, String participant) {

		ChildTXT childTXT = new ChildTXT(content);

		ChatMessage message = new ChatMessage(childTXT, TXT);
		message.setFrom(from);
		message.setParticipant(participant);
		message.setmDirect(Direct.SEND);

		return message;
	}

	public static ChatMessage createSendImageMessage(String imageUrl, String imageUrlInner,
			String from, String participant) {

		ChildImage childImage = new ChildImage(imageUrl, imageUrlInner);

		ChatMessage message = new ChatMessage(childImage, IMAGE);
		
		// The image url is stored both in the body and in the url field, and the inner url is also
		// kept in remark.
		message.setUrl(imageUrl);

		message.setFrom(from);
		message.setParticipant(participant);
		message.setmDirect(Direct.SEND);
		message.setRemark(imageUrlInner);

		return message;
	}

	public static ChatMessage createSendProductMessage(String productId, String productName,
			String productPic, String productPrice, String productExtra, String from,
			String participant) {

		ChildProduct childProduct = new ChildProduct(productId, productName, productPic, productPrice, productExtra);

		ChatMessage message = new ChatMessage(childProduct, PRODUCT);
		message.setFrom(from);
		message.setParticipant(participant);
		message.setmDirect(Direct.SEND);

		return message;
	}

	public static ChatMessage createSendOrderMessage(ChildOrder childOrder,
			String from, String participant) {

		ChatMessage message = new ChatMessage(childOrder, ORDER);
		message.setFrom(from);
		message.setParticipant(participant);
		message.setmDirect(Direct.SEND);

		return message;
	}

	/**
	 * No time is set, so the message keeps a null msgTime until the caller sets one.
	 */
	public static ChatMessage createReceiveMessage(String id) {

		ChatMessage message = new ChatMessage();
		message.setmDirect(Direct.RECEIVE);
		message.setmUniqueId(id);
		message.setBodyList(new ArrayList<UnparseChildBody>());

		return message;
	}

	public void updateImageUrl(String url, String urlInner) {
		// Only IMAGE messages are changed; any other type returns without touching the url.
		if (msgType != IMAGE)
			return;

		setUrl(url);

		// With a null or empty body list only the url field changes; otherwise the first body is
		// replaced by a new image body, which discards the old body's attributes.
		if (bodyList != null && !bodyList.isEmpty()) {


			ChildImage childImage = new ChildImage(url, urlInner);
			bodyList.set(0, childImage.toUnparseChild());
		}
	}

	public static Message toMessage(ChatMessage chatMessage) {
		return IMXmlParseHelper.IMMsgToXmppMessage(chatMessage);
	}


	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getmUniqueId() {
		return mUniqueId;
	}

	public void setmUniqueId(String mUniqueId) {
		this.mUniqueId = mUniqueId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public List<UnparseChildBody> getBodyList() {
		return bodyList;
	}

	public void setBodyList(List<UnparseChildBody> bodyList) {
		this.bodyList = bodyList;
	}

	public String getMsgBody() {
		// Returns null for a missing or empty list, otherwise a JSON array with one element per
		// body in list order.
		return (bodyList == null || bodyList.isEmpty()) ? null : IMUtils.getGson().toJson(bodyList);
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgScene() {
		return msgScene;
	}

	public void setMsgScene(int msgScene) {
		this.msgScene = msgScene;
	}

	public int getMsgSource() {
		return msgSource;
	}

	public void setMsgSource(int msgSource) {
		this.msgSource = msgSource;
	}
	
	public ChatType getChatType() {
		return chatType;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public boolean isGroup() {
		return (chatType == ChatType.GroupChat);
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public Direct getmDirect() {
		return mDirect;
	}

	public void setmDirect(Direct mDirect) {
		this.mDirect = mDirect;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isFlag() {
		return FAGFLAG == flag;
	}

	public String getUrl() {
		// When no url was set, this falls back to the first body's url attribute on every call
		// without storing it; if reading the attribute throws, the stack trace is printed and the
		// null url field is returned.
		if (url == null && bodyList != null && !bodyList.isEmpty()) {
			try {
				return bodyList.get(0).getAttribute("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public boolean isReceipt() {
		return isReceipt;
	}

	public void setIsReceipt(boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	/**
	 * Same text comparison of times as ChatConversation: a null time sorts first, and two null
	 * times compare as equal.
	 */
	public int compareTo(ChatMessage another) {
		return (msgTime != null && another.msgTime != null) ? msgTime.compareTo(another.msgTime) : (msgTime != null) ? 1 : (another.msgTime != null) ? -1 : 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChatMessage other = (ChatMessage) obj;
		// Both unique id and participant must match, so the same id seen under two participants
		// counts as two distinct messages; null matches only null.
		if (mUniqueId == null) {
			if (other.mUniqueId != null)
				return false;
		} else if (!TextUtils.equals(mUniqueId, other.mUniqueId))
			return false;
		if (participant == null) {
			if (other.participant != null)
				return false;
		} else if (!TextUtils.equals(participant, other.participant))
			return false;
		return true;
	}

	/**
	 * Hashes only unique id and participant, as equals compares, so equal messages with different
	 * group ids hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mUniqueId == null) ? 0 : mUniqueId.hashCode());
		result = prime * result + ((participant == null) ? 0 : participant.hashCode());
		return result;
	}

}
