/*
 * Feeds the message center's conversation list to a RecyclerView. refreshConversations reads every
 * conversation from ConversationDao and attaches each chatter's cached contact. It moves the
 * chatters listed in the activity's pinnedChatterIds to the front with a pin flag, flags shielded
 * chatters, sorts pinned rows first and newer messages first, and redraws. onBindDataViewHolder
 * draws each row from those flags and the contact: name, last message, time, unread badge or mute
 * icon, badges and avatar. Times are stored as yyyyMMddHHmmssSSS strings, and parseTime turns them
 * into epoch milliseconds for the sort.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.PlaceholderRes;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChatConversationAdapter extends PageRecyclerViewAdapter<ChatConversation> {
    /**
     * Source of the conversation list and of the contact attached to each conversation; obtained
     * for the activity in the constructor.
     */
    private ConversationDao conversationDao;
    /**
     * Parses newest-message time strings for sorting; created in the constructor with a 17-digit
     * pattern running from year to milliseconds.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Synchronized on the adapter, so two refreshes cannot interleave their edits of items. The
     * adapter's context must be a C2CMessageCenterActivity, because the pinned ids are read from
     * that activity.
     */
    public final synchronized void refreshConversations() {
        List<ChatConversation> conversations = conversationDao.getConversationList();
        List<String> specifiedConversations = ((C2CMessageCenterActivity) context).pinnedChatterIds;
        if (specifiedConversations == null || specifiedConversations.isEmpty()) {
            for (ChatConversation c : conversations) {
                c.setOpposite(conversationDao.getContact(c.getmChatterId()));
            }
        } else {
            // The loop walks a copy because matching conversations are removed from conversations
            // inside it; removing from the list being iterated would throw
            // ConcurrentModificationException.
            List<ChatConversation> tempList = new ArrayList<>();
            tempList.addAll(conversations);
            // remove specified conversation and put it directly into a temp queue.
            SparseArray<ChatConversation> specifiedQueue = new SparseArray<>(specifiedConversations.size());
            for (ChatConversation c : tempList) {
                String chatterId = c.getmChatterId();
                // 缓存联系人信息
                c.setOpposite(conversationDao.getContact(chatterId));
                // A pinned conversation is flagged with setNeedTop, which both the sort below and
                // the row background read.
                if (specifiedConversations.contains(chatterId)) {
                    conversations.remove(c);
                    c.setNeedTop(true);
                    // Keyed by the chatter's index in pinnedChatterIds; SparseArray returns values
                    // in ascending key order, so pinned rows come out in the order of that list.
                    specifiedQueue.put(specifiedConversations.indexOf(chatterId), c);
                }
            }

            // Example: pinned ids [b, a] with conversations a and b give keys 1 for a and 0 for b,
            // so targets becomes [b, a].
            List<ChatConversation> targets = new ArrayList<>(specifiedQueue.size());
            for (int i = 0; i < specifiedQueue.size(); i++) {
                targets.add(specifiedQueue.valueAt(i));
            }

            // put specified conversations into the top position in original order.
            conversations.addAll(0, targets);
        }

        // Remove previous ChatConversation and append with current data
        Iterator<?> iterator = items.iterator();
        // Only ChatConversation entries are replaced; any other objects in items stay and are
        // sorted together with the new conversations.
        while (iterator.hasNext()) {
            if (iterator.next() instanceof ChatConversation) {
                iterator.remove();
            }
        }
        items.addAll(conversations);
        // Runs after the new conversations are added, so each one has its shield flag before the
        // sort and redraw. If the activity's shield list is null or empty, no flag is changed.
        removeFooter();
        // pinned conversations first, then the newest message first
        Collections.sort(items, new Comparator<Object>() {
            // Items that are not conversations, or whose time fails to parse, count as time 0 and
            // unpinned, so they sink to the bottom. Equal times with equal pin state compare as
            // equal.
            public int compare(Object o1, Object o2) {
                long t1 = 0;
                long t2 = 0;
                boolean top1 = false;
                boolean top2 = false;
                try {
                    if (o1 instanceof ChatConversation) {
                        t1 = parseTime(((ChatConversation) o1).getmNewestMsgTime());
                        top1 = ((ChatConversation) o1).isNeedTop();
                    }
                    if (o2 instanceof ChatConversation) {
                        t2 = parseTime(((ChatConversation) o2).getmNewestMsgTime());
                        top2 = ((ChatConversation) o2).isNeedTop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: pinned A at time 100 against unpinned B at time 200 returns -1, so A
                // comes first even though it is older. Two unpinned rows at 100 and 200 return 1,
                // which puts the newer one first. Collections.sort is stable, so pinned rows keep
                // their pinnedChatterIds order only when their times are equal.
                if (top1 == top2) {
                    if (t1 < t2) {
                        return 1;
                    } else if (t1 > t2) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    if (top1 && !top2) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

            }
        });
        // Redraws every row, since the sort may have moved any item.
        notifyDataSetChanged();
    }

    /**
     * Sets isBeSheild on each conversation whose chatter id is in the activity's static shield
     * list. onBindDataViewHolder then hides that row's unread badge and shows the mute icon.
     */
    private void removeFooter() {
        List<IMShieldUser> shieldUsers = C2CMessageCenterActivity.getShieldUsers();
        if (shieldUsers != null && !shieldUsers.isEmpty()) {
            for (Object o : items) {
                if (o instanceof ChatConversation) {
                    ChatConversation c = (ChatConversation) o;
                    String chatterId = c.getmChatterId();
                    // contains compares through IMShieldUser's equality against an instance built
                    // from the chatter id alone.
                    if (shieldUsers.contains(new IMShieldUser(chatterId))) {
                        c.setIsBeSheild(true);
                        continue;
                    }
                    c.setIsBeSheild(false);
                }
            }
        }
    }

    public ChatConversationAdapter(Activity activity, List<ChatConversation> items) {
        super(activity, items);
        conversationDao = ConversationDao.getInstant(activity);
        // The pattern has no separators, so stored times must follow exactly this digit layout for
        // parseTime to read them.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.c2c_item_message_center, parent, false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder viewHolder = (ChatViewHolder) holder;
        ChatConversation conversation = getItem2(position);
        // The contact attached in refreshConversations takes precedence; without it, the nick and
        // avatar come from the conversation record itself.
        ChatContact oppositeContact = conversation.getOpposite();
        String chatterId = conversation.getmChatterId();
        String chatterNick = oppositeContact != null ? oppositeContact.getmNick() : conversation.getNick();
        String chatterAvatar = oppositeContact != null ? oppositeContact.getmAvatar() : conversation.getAvatar();
        if (oppositeContact != null) {
            if (oppositeContact.isOfficial()) {
                viewHolder.officialView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.officialView.setVisibility(View.GONE);
            }
            ChatContact.Verification verification = oppositeContact.getmVerification();
            // The daren badge appears only when a verification exists and its vType is above zero.
            if (verification != null && verification.getvType() > 0) {
                viewHolder.darenBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.darenBadge.setVisibility(View.GONE);
            }
        } else {
            viewHolder.officialView.setVisibility(View.GONE);
            viewHolder.darenBadge.setVisibility(View.GONE);
        }
        String chatBody = conversation.getmNewestMsgContent();
        String time = conversation.getmNewestMsgTime();
        boolean beSheild = conversation.isBeSheild();
        int number = conversation.getmUreadCount();

        // Falls back to the chatter id when there is no nick. If both are empty, the name view
        // keeps the text from the view's previous binding.
        if (!TextUtils.isEmpty(chatterNick)) {
            viewHolder.nameView.setText(chatterNick);
        } else if (!TextUtils.isEmpty(chatterId)) {
            viewHolder.nameView.setText(chatterId);
        }

        viewHolder.messageView.setText(chatBody);
        viewHolder.timeView.setText(DateUtils.rebuildChatTime(time));

        // Shielded conversations hide the unread badge and show the disturb icon; other
        // conversations pass their count to setSmallBadgeWithDots.
        if (!beSheild) {
            viewHolder.unreadBadge.setSmallBadgeWithDots(number);
        } else {
            viewHolder.unreadBadge.setVisibility(View.GONE);
        }
        if (beSheild) {
            viewHolder.disturbIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disturbIcon.setVisibility(View.GONE);
        }

        // Pinned rows get a light grey background. The else branch is needed because views are
        // recycled between pinned and unpinned rows.
        if (conversation.isNeedTop()) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        ImageRequest avatarRequest = ImageLoader.with(context).load(chatterAvatar);
        avatarRequest.imageType = 2;
        avatarRequest.placeholderRes = PlaceholderRes.loadingAvatarRes;
        avatarRequest.into(viewHolder.avatarView);
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }

    /**
     * Returns epoch milliseconds, or 0 when the string is null, empty or fails to parse, so such
     * conversations sort as the oldest.
     */
    private long parseTime(String raw) {
        long time = 0;
        if (TextUtils.isEmpty(raw)) {
            return time;
        }

        try {
            Date date = dateFormat.parse(raw);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Holds a row's child views, looked up once when the holder is created.
     */
    final class ChatViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView messageView;
        private BdBadgeTextView unreadBadge;
        private TextView timeView;
        private TextView officialView;
        private ImageView darenBadge;
        private ImageView disturbIcon;

        ChatViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) CommonUtil.findViewByIdGeneric(itemView, R.id.iv_user_header_porprait);
            darenBadge = (ImageView) CommonUtil.findViewByIdGeneric(itemView, R.id.iv_daren_v);
            officialView = (TextView) CommonUtil.findViewByIdGeneric(itemView, R.id.tv_official);
            nameView = (TextView) CommonUtil.findViewByIdGeneric(itemView, R.id.tv_customor_name);
            messageView = (TextView) CommonUtil.findViewByIdGeneric(itemView, R.id.tv_message);
            unreadBadge = (BdBadgeTextView) CommonUtil.findViewByIdGeneric(itemView, R.id.tv_num);
            timeView = (TextView) CommonUtil.findViewByIdGeneric(itemView, R.id.tv_message_time);
            disturbIcon = (ImageView) CommonUtil.findViewByIdGeneric(itemView, R.id.iv_disturb);
        }

    }

}
