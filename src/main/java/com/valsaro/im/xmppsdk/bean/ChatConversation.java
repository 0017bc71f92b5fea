/*
 * Represents one entry of a conversation list: the chatter id, unread count, direction as an int,
 * the newest message's id, content, sender and time, group, top, shield and enable flags, plus the
 * opposite contact and a display avatar and nick. Identity comes from the chatter id alone through
 * equals and hashCode. compareTo orders entries by newest message time, so two different chatters
 * with the same time compare as 0 yet are not equal.
 */
package com.valsaro.im.xmppsdk.bean;

import android.text.TextUtils;

public class ChatConversation implements Comparable<ChatConversation> {

	/**
	 * Nothing in this class ties these constants to mDirect; setmDirect stores any int.
	 */
	public static final int SEND = 0;
	public static final int RECEIVE = 1;

	private String mChatterId;

	private int mUreadCount;
	private int mDirect;
	private String mNewestMsgId;
	private String mNewestMsgContent;
	private String mNewestSenderId;
	private String mNewestMsgTime;
	private boolean isGroup;
	private boolean needTop;
	private boolean isBeSheild;

	private ChatContact opposite;

	private String avatar;
	private String nick;
	private int enable;

	/**
	 * Both constructors start enabled (enable 1) and not a group; other counts and flags keep Java
	 * defaults, so the unread count is 0 and the newest time is null.
	 */
	public ChatConversation() {
		isGroup = false;
		enable = 1;
	}

	public ChatConversation(String chatterId) {
		isGroup = false;
		enable = 1;
		this.mChatterId = chatterId;
	}

	public int getmDirect() {
		return mDirect;
	}

	public void setmDirect(int mDirect) {
		this.mDirect = mDirect;
	}

	public String getmChatterId() {
		return mChatterId;
	}

	public void setmChatterId(String mChatterId) {
		this.mChatterId = mChatterId;
	}

	public int getmUreadCount() {
		return mUreadCount;
	}

	public void setmUreadCount(int mUreadCount) {
		this.mUreadCount = mUreadCount;
	}

	public String getmNewestMsgContent() {
		return mNewestMsgContent;
	}

	public void setmNewestMsgContent(String mNewestMsgContent) {
		this.mNewestMsgContent = mNewestMsgContent;
	}

	public String getmNewestSenderId() {
		return mNewestSenderId;
	}

	public void setmNewestSenderId(String mNewestSenderId) {
		this.mNewestSenderId = mNewestSenderId;
	}

	public String getmNewestMsgTime() {
		return mNewestMsgTime;
	}

	public void setmNewestMsgTime(String mNewestMsgTime) {
		this.mNewestMsgTime = mNewestMsgTime;
	}

	public String getmNewestMsgId() {
		return mNewestMsgId;
	}

	public void setmNewestMsgId(String mNewestMsgId) {
		this.mNewestMsgId = mNewestMsgId;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public ChatContact getOpposite() {
		return opposite;
	}

	public void setOpposite(ChatContact opposite) {
		this.opposite = opposite;
	}

	public boolean isNeedTop() {
		return needTop;
	}

	public void setNeedTop(boolean needTop) {
		this.needTop = needTop;
	}

	public boolean isBeSheild() {
		return isBeSheild;
	}

	public void setIsBeSheild(boolean isBeSheild) {
		this.isBeSheild = isBeSheild;
	}

	@Override
	public int compareTo(ChatConversation another) {
		// Orders by the time string compared as text, so the format must sort chronologically. A
		// null time sorts first, and two null times compare as equal.
		return (mNewestMsgTime != null && another.mNewestMsgTime != null) ? mNewestMsgTime
				.compareTo(another.mNewestMsgTime)
				: (mNewestMsgTime != null) ? 1 : (another.mNewestMsgTime != null) ? -1 : 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChatConversation other = (ChatConversation) obj;
		// A null chatter id equals only another null id; two conversations are the same whenever
		// their ids match, regardless of unread count, time or flags.
		if (mChatterId == null) {
			if (other.mChatterId != null)
				return false;
		} else if (!TextUtils.equals(mChatterId, other.mChatterId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: with a null chatter id the result is 31 * 1 + 0 = 31, consistent with equals,
		// which also treats null ids as equal.
		result = prime * result + ((mChatterId == null) ? 0 : mChatterId.hashCode());
		return result;
	}

}
