/*
 * Wraps either a chat message or a local tip for a chat list, keeping a time string used for
 * sorting. Tips take the device time when they are created, and wrapped messages take the
 * message's own time. compareTo orders items by that string. equals and hashCode compare the
 * message and the content, and equals adds the time only for tips.
 */
package com.valsaro.minebex.message.im;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChatListItem implements Comparable {
    public int viewType = 0;
    public ChatMessage chatMessage;
    public CharSequence content;
    public boolean isTip;

    private String time;

    public ChatListItem(CharSequence tipContent, int tipViewType) {
        this.viewType = tipViewType;
        content = tipContent;
        isTip = true;
        time = DateUtils.toChatTime(String.valueOf(IMUtils.getDeviceTime()));
    }

    private ChatListItem(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
        // A null message leaves time null, which puts the item first in sorted order.
        if (chatMessage != null) {
            time = chatMessage.getMsgTime();
        }
    }

    public static List<ChatListItem> wrapAll(List<ChatMessage> messages) {
        List<ChatListItem> items = new ArrayList<>();
        // Null or empty input gives a new empty list rather than null.
        if (messages == null || messages.isEmpty()) return items;
        for (ChatMessage message : messages) {
            items.add(new ChatListItem(message));
        }
        return items;
    }

    @Override
    public final int compareTo(Object another) {
        ChatListItem other = (ChatListItem) another;
        // When both times are present they compare as strings, not numbers. Otherwise a null time
        // on this item gives -1 and a null time on the other gives 1, so two null times also give
        // -1.
        return time != null && other.time != null ?
                time.compareTo(other.time) :
                time == null ? -1 : 1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        ChatListItem other = (ChatListItem) o;
        if (this.chatMessage == null) {
            if (other.chatMessage != null) return false;
        } else if (!this.chatMessage.equals(other.chatMessage)) {
            return false;
        }
        if (this.content == null) {
            if (other.content != null) return false;
        } else if (!this.content.equals(other.content)) {
            return false;
        }
        // Time counts only when this item is a tip, so two wrapped messages with equal message and
        // content are equal whatever their times.
        if (this.isTip) {
            if (!other.isTip) return false;
            if (this.time == null) {
                if (other.time != null) return false;
            } else if (!this.time.equals(other.time)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        // Uses only the two fields that equals always compares; with both null the result is
        // (0+31)*31+0 = 961.
        int result = (chatMessage == null ? 0 : chatMessage.hashCode()) + prime;
        return (result * prime) + (content == null ? 0 : content.hashCode());
    }
}
