/*
 * Adapts a mixed list of chat entries for a ListView. Each ChatListItem either wraps a ChatMessage
 * (text, image, product or order, sent or received) or carries tip content with a card type and no
 * message. getView picks a layout from the message type and direction, caches a ViewHolder2 on the
 * row under a computed tag key, and then binds avatars, a date header, body content and send
 * status. For text messages the body parts are joined and template placeholders become tracked
 * links, then plain URLs and config-driven jump patterns are linkified. loadMoreHistory and
 * mergeMessages pull rows from MessageDao into the shared items list, removing duplicates and
 * re-sorting it, while addMessageOfType appends tips at the end without sorting.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.chat.OrderCallback;
import com.valsaro.minebex.message.im.ChatListItem;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.utils.urlhandler.SiteUrlHandler;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 自定义ListView的ChatMessages的Adapter
 */
public final class ChatListAdapter extends BaseListAdapter<ChatListItem> {

    private final int hashSeed = 31;
    private final String logTag = "ChatListAdapter";

    /**
     * Created once in the constructor and used for message rows. Tip rows call LayoutInflater.from
     * on each fresh inflate instead.
     */
    LayoutInflater inflater;

    /**
     * Copied from the constructor's isOnlyShowOrder argument and passed as the flag to
     * MessageDao.getMsgBeforeSpecialId when older history is loaded.
     */
    private boolean includeSpecial = false;
    private boolean isLoading = false;
    private boolean isHistoryEnd = false;
    private MessageDao messageDao;
    /**
     * Both avatar URLs stay null until setAvatarUrls is called. While a URL is empty, getView
     * starts no image load for that side.
     */
    private String selfAvatarUrl;
    String otherAvatarUrl;
    // 当前聊天的用户
    String peerUserId;
    // 渠道
    String chatSource;
    /**
     * Built by string-concatenating the account's mUId at construction time. It is used as the
     * sender or receiver in link-click analytics, depending on message direction.
     */
    String selfUserId;
    /**
     * Looked up once from the activity's system services, so listeners that receive this adapter
     * can reach it.
     */
    ClipboardManager clipboardManager;
    /**
     * Callback supplied by the creator. It is kept on the adapter so that listeners constructed
     * with this adapter can reach it.
     */
    OrderCallback productOrderSender;

    /**
     * 排序后返回第一条发送成功的消息
     */
    public ChatMessage getLastSuccessMessage() {
        Collections.sort(items);
        for (ChatListItem item : items) {
            ChatMessage message = item.chatMessage;
            if (message != null && message.getStatus() == ChatMessage.Status.SUCCESS) {
                return message;
            }
        }
        return null;
    }

    /**
     * 获取以前的聊天纪录
     */
    public void loadMoreHistory() {
        // With no peer id there is nothing to query, so a toast is shown and the list is left
        // unchanged.
        if (TextUtils.isEmpty(peerUserId)) {
            ToastUtils.show("用户ID异常");
            return;
        }
        // Passes null as the reference id, the includeSpecial flag and false to the DAO. Whatever
        // it returns is merged rather than prepended, so sorting decides where the rows land.
        List<ChatMessage> additions = messageDao.getMsgBeforeSpecialId(peerUserId, null, includeSpecial, false);
        mergeMessages(additions);
    }

    /**
     * 加载其他来源的消息
     *
     * @param others 其他来源的消息
     */
    final void mergeMessages(List<ChatMessage> others) {
        // The HashSet is seeded with the incoming items first. HashSet.addAll keeps an element
        // already present, so when an existing item equals an incoming one the incoming copy
        // survives. Example: items [A, B] and others [B', C], where B' equals B, give the set {B',
        // C, A}.
        Set<ChatListItem> mergeResult = new HashSet<>(ChatListItem.wrapAll(others));
        mergeResult.addAll(items);
        // The set has no order, so the list is rebuilt and sorted. The example above becomes A,
        // B', C if that is the natural order, and only then are observers notified.
        items.clear();
        items.addAll(mergeResult);
        Collections.sort(items);
        super.notifyDataSetChanged();
    }

    /**
     * The messages are wrapped before the base class stores them as items. The activity field used
     * below comes from the superclass. selfUserId is read from AccountManager only here, so a
     * later account change is not reflected.
     */
    public ChatListAdapter(String peerId, String source, Activity _activity,
                           List<ChatMessage> messages, boolean isOnlyShowOrder, OrderCallback productOrder) {
        super(_activity, ChatListItem.wrapAll(messages));

        inflater = LayoutInflater.from(_activity);
        messageDao = MessageDao.getInstant(_activity);
        peerUserId = peerId;
        chatSource = source;
        selfUserId = AccountManager.getUserInfo().mUId + "";
        includeSpecial = isOnlyShowOrder;
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        this.productOrderSender = productOrder;
    }

    /**
     * Two independent branches. Rows with a chatMessage take the message path and return early.
     * Rows without one take the tip path when they are flagged as tips or have non-empty content.
     * Any other row returns the supplied convertView untouched, which may be null.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        ChatListItem listItem = getItem(position);
        ChatMessage message = listItem.chatMessage;
        // holder可复用
        if (message != null) {
            int itemViewType = message.getMsgType();
            final int prime = 31;
            int direction = message.getmDirect().ordinal();
            // Holder key formula: base + direction ordinal + (type + 31) * 31. Type 1 gives base +
            // d + 992 and type 2 gives base + d + 1023. Because types are 31 apart, each type and
            // direction pair gets its own key as long as the direction ordinals stay below 31.
            int viewTag = CommonUtil.getIconResIdByName(activity) + direction + (itemViewType + prime) * prime;

            // A recycled row is reused only when it already holds a holder under exactly this key.
            // A row built for another type or direction is replaced by a fresh inflate.
            if (convertView == null || convertView.getTag(viewTag) == null) {
                holder = new ViewHolder2();
                switch (message.getMsgType()) {
                    // Every layout is inflated with a null parent. Unknown types fall through to
                    // the text layouts, which keeps the later default branch able to use
                    // contentText.
                    case 1: // 图片
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            convertView = inflater.inflate(R.layout.item_chat_receive_image, null);
                        } else {
                            convertView = inflater.inflate(R.layout.item_chat_send_image, null);
                        }
                        break;
                    case 2: // 商品
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            convertView = inflater.inflate(R.layout.item_chat_receive_product, null);
                        } else {
                            convertView = inflater.inflate(R.layout.item_chat_send_product, null);
                        }
                        break;
                    case 3: // 订单
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            convertView = inflater.inflate(R.layout.item_chat_receive_order, null);
                        } else {
                            convertView = inflater.inflate(R.layout.item_chat_send_order, null);
                        }
                        break;
                    default:
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            convertView = inflater.inflate(R.layout.item_chat_receive_txt, null);
                        } else {
                            convertView = inflater.inflate(R.layout.item_chat_send_txt, null);
                        }
                        break;
                }

                // Avatar, date and warning views are looked up for every message layout. Only the
                // text path later changes the warning's visibility.
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.ic_avater);
                holder.datetimeText = (TextView) convertView.findViewById(R.id.tv_datetime);
                // 防骗提示
                holder.verboseText = (TextView) convertView.findViewById(R.id.tv_verbose);

                // Progress bar and error icon are bound only for SEND rows. This matches the
                // SEND-only status block near the end of the message branch, which dereferences
                // them.
                switch (message.getMsgType()) {
                    case 1: // 图片
                        holder.picImage = (ImageView) convertView.findViewById(R.id.iv_pic);
                        if (message.getmDirect() == ChatMessage.Direct.SEND) {
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    case 2: // 商品
                        holder.productView = convertView.findViewById(R.id.view_product);
                        holder.productDescText = (TextView) holder.productView.findViewById(R.id.tv_desc);
                        holder.productPriceText = (TextView) holder.productView.findViewById(R.id.tv_price);
                        holder.productImage = (ImageView) holder.productView.findViewById(R.id.iv_product);
                        if (message.getmDirect() == ChatMessage.Direct.SEND) {
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    case 3: // 订单
                        holder.orderView = convertView.findViewById(R.id.view_order);
                        holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                        holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                        holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                        holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                        if (message.getmDirect() == ChatMessage.Direct.SEND) {
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    case 0: // 文字
                    // Case 0 and default share the text binding, so an unsupported message type
                    // still has a contentText for the upgrade notice set later.
                    default:
                        holder.contentText = (TextView) convertView.findViewById(R.id.tv_chat_content);
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            // Text colour is set once when the holder is created. That is enough
                            // because the holder key already fixes the direction for every later
                            // reuse.
                            holder.contentText.setTextColor(activity.getResources().getColor(R.color.text_main_33));
                        } else {
                            holder.contentText.setTextColor(activity.getResources().getColor(R.color.white));
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                }

                // The holder is stored under the computed key. The key itself is also recorded on
                // the row under a second fixed tag.
                convertView.setTag(viewTag, holder);
                convertView.setTag(CommonUtil.getDefaultIconResId(), viewTag);
            } else {
                holder = (ViewHolder2) convertView.getTag(viewTag);
            }

            // 第一条消息, 或与上一条消息时间不够接近时, 显示时间
            String mConsultTime = message.getMsgTime();
            // The first row always shows its time. Other rows compare against the nearest earlier
            // row that is not a tip.
            if (position == 0) {
                holder.datetimeText.setText(DateUtils.rebuildChatTime(mConsultTime));
                holder.datetimeText.setVisibility(View.VISIBLE);
            } else {
                // 获取position前的第一条聊天消息(为了跳过"tip"消息)
                ChatMessage prevMessage = null;
                // Walks back one step at a time and can reach row 0. Example: at position 5 with
                // rows 4 and 3 being tips, the comparison uses row 2. If every earlier row is a
                // tip, prevMessage stays null and the time is shown.
                for (int index = 1; index <= position; index++) {
                    ChatListItem prevItem = getItem(position - index);
                    if (!prevItem.isTip) {
                        prevMessage = prevItem.chatMessage;
                        break;
                    }
                }

                // 与上一条消息时间足够接近时不显示时间
                if (prevMessage != null && DateUtils.isCloseEnough(mConsultTime, prevMessage.getMsgTime())) {
                    holder.datetimeText.setVisibility(View.GONE);
                } else {
                    holder.datetimeText.setText(DateUtils.rebuildChatTime(mConsultTime));
                    holder.datetimeText.setVisibility(View.VISIBLE);
                }
            }

            // Received rows show the peer's avatar with the default placeholder, and a contact
            // click only when a peer id exists. Sent rows show the user's avatar, and the self
            // click listener is always attached. Listeners are recreated on every bind.
            if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                if (!TextUtils.isEmpty(otherAvatarUrl)) {
                    ImageRequest request = ImageLoader.with(activity).load(otherAvatarUrl);
                    request.imageType = 2;
                    request.placeholderRes = R.drawable.ic_c2c_avatar_default;
                    request.into(holder.avatar);
                }
                if (!TextUtils.isEmpty(peerUserId)) {
                    holder.avatar.setOnClickListener(new ContactClickListener(this));
                }
            } else {
                if (!TextUtils.isEmpty(selfAvatarUrl)) {
                    ImageRequest request = ImageLoader.with(activity).load(selfAvatarUrl);
                    request.imageType = 2;
                    request.into(holder.avatar);
                }
                holder.avatar.setOnClickListener(new SelfAvatarClickListener(this));
            }
            // 处理逻辑-处理不同类型的消息
            switch (message.getMsgType()) {
                case 0: // 文字
                    final List<UnparseChildBody> bodyList = message.getBodyList();
                    // The labeled block lets a part that parses to null abandon the whole text
                    // assembly. The text view is then left as it was. An exception in one part
                    // only skips that part.
                    parseBody:
                    if (bodyList != null && !bodyList.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        // 模板链接--url
                        Map<String, String> links = new HashMap<>();
                        for (UnparseChildBody child : bodyList) {
                            try {
                                ChildTXT txt = ChildTXT.parse(child);
                                if (null == txt) {
                                    // 无法解析时不设置文本内容
                                    break parseBody;
                                }
                                String text = txt.getmTxt();
                                if (!TextUtils.isEmpty(text)) {
                                    // 文字+模板合并
                                    if (txt.getmType() == 2) {
                                        // A template part is written inline as a placeholder such
                                        // as "/{{Track}}". The same string maps to the URL-decoded
                                        // target, and applyTemplateLinks later swaps it for its
                                        // title. If two parts share a title, the later URL
                                        // overwrites the earlier in the map.
                                        String key = "/{{" + text + "}}";
                                        // 对url进行解码
                                        builder.append(key);
                                        links.put(key, URLDecoder.decode(txt.getmValue(), "utf-8"));
                                    } else {
                                        builder.append(text);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        SpannableStringBuilder chatSB = SpannableStringBuilder.valueOf(builder);
                        // Spans, the link movement method, the safety warning and the long-click
                        // handler are applied only when the joined text is non-empty.
                        if (!TextUtils.isEmpty(chatSB)) {
                            // 匹配模板链接
                            chatSB = applyTemplateLinks(chatSB, links, message.getmDirect());
                            // 匹配文本链接
                            chatSB = linkifyText(chatSB, message.getmDirect());
                            holder.contentText.setText(chatSB);
                            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                            // 包含敏感词时显示防骗提示
                            showSafetyWarning(chatSB.toString(), holder);
                            String txtContent = chatSB.toString();
                            // The listener receives the joined plain text, without spans,
                            // alongside the holder and message.
                            holder.contentText.setOnLongClickListener(new TextLongClickListener(this, holder, message, txtContent));
                        }
                    }
                    break;
                case 1: // 图片
                    final String localPath = message.getRemark();
                    final String imgUrl = message.getUrl();
                    // The remark field is treated as a local file path. An existing local file is
                    // preferred over the remote URL, which is loaded with a fixed suffix appended.
                    // When both are empty, no load is started.
                    if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                        ImageRequest request = ImageLoader.with(activity).load("file://" + localPath);
                        request.placeholderRes = R.drawable.default_360_440;
                        request.into(holder.picImage);
                    } else if (!TextUtils.isEmpty(imgUrl)) {
                        ImageRequest request = ImageLoader.with(activity).load(imgUrl + "!imthumb.jpg");
                        request.placeholderRes = R.drawable.default_360_440;
                        request.into(holder.picImage);
                    }
                    // Both the local path and the remote URL are handed to the click listener
                    // whether or not they are set.
                    holder.picImage.setOnClickListener(new BigImageClickListener(this, localPath, imgUrl));
                    break;
                case 3: // 订单
                    final List<UnparseChildBody> orderBodyList = message.getBodyList();
                    if (orderBodyList == null || orderBodyList.isEmpty()) {
                        break;
                    }

                    try {
                        // Only the first body part is parsed as the order. Extra parts are
                        // ignored.
                        ChildOrder childOrder = ChildOrder.parse(orderBodyList.get(0));

                        if (childOrder != null) {
                            final String orderId = childOrder.getmOrderId();
                            String fee = childOrder.getmTotalFee();
                            String time = childOrder.getmOrderGmt();
                            String imgurl = childOrder.getmImg();
                            if (!TextUtils.isEmpty(orderId)) {
                                holder.orderIdText.setText(orderId);
                            }
                            if (!TextUtils.isEmpty(fee)) {
                                holder.orderFeeText.setText(fee);
                            }
                            if (!TextUtils.isEmpty(time)) {
                                // The time string is parsed as a long for formatting. The nested
                                // try means a bad value leaves the time blank, yet the image and
                                // click handler are still bound.
                                try {
                                    holder.orderTimeText.setText(TimeUtils.formatDateTime(Long.parseLong(time)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Unlike the product path, the order image is requested even when
                            // imgurl is empty.
                            ImageRequest request = ImageLoader.with(activity).load(imgurl);
                            request.imageType = 2;
                            request.into(holder.orderImage);

                            holder.orderView.setOnClickListener(new OrderDetailClickListener(this, childOrder, orderId));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 商品
                    final List<UnparseChildBody> childBodies = message.getBodyList();
                    if (childBodies == null || childBodies.isEmpty()) {
                        break;
                    }
                    try {
                        // The parse result is used directly. A null result or any failure is
                        // caught below, which leaves the product views with whatever they already
                        // showed.
                        ChildProduct cprod = ChildProduct.parse(childBodies.get(0));
                        String desc = cprod.getDesc();
                        String price = cprod.getPrice();
                        if (!TextUtils.isEmpty(desc)) {
                            holder.productDescText.setText(desc);
                        }
                        if (!TextUtils.isEmpty(price)) {
                            holder.productPriceText.setText(price);
                        }
                        if (!TextUtils.isEmpty(cprod.getUrl())) {
                            ImageRequest request = ImageLoader.with(activity).load(cprod.getUrl());
                            request.imageType = 2;
                            request.into(holder.productImage);
                        }
                        holder.productView.setOnClickListener(new ProductLinkClickListener(this, cprod));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reached for any type outside 0 to 3. It relies on the text holder bound by the
                // default layout branch above.
                default:
                    //消息版本过高时
                    holder.contentText.setText("消息版本过高，请将贝贝升级到最新版本");
            }

            // 处理逻辑-消息发送状态变成
            if (message.getmDirect() == ChatMessage.Direct.SEND) {
                // The spinner is visible only while INPROGRESS. The error icon appears for FAIL or
                // UPLOADINGFAIL. Every other status hides both.
                if (message.getStatus() == ChatMessage.Status.INPROGRESS) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }

                if (message.getStatus() == ChatMessage.Status.FAIL || message.getStatus() == ChatMessage.Status.UPLOADINGFAIL) {
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.errorIcon.setVisibility(View.GONE);
                }

                final ChatListAdapter adapter = this;
                holder.errorIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host activity must be a ChatActivity, or the cast fails when the
                        // error icon is tapped.
                        final ChatActivity mcActivity = (ChatActivity) adapter.activity;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcActivity);
                        builder.setTitle("消息重发")
                                .setPositiveButton("确认", new NoOpDialogClickListener(mcActivity))
                                .setNegativeButton("取消", null);
                        builder.show();

                    }
                });
            }
            return convertView;
        }
        // viewType selects a view id that doubles as the holder tag key: 3 order card, 2 product
        // card, 9 contact card, anything else a plain tip.
        if ((listItem.isTip || !TextUtils.isEmpty(listItem.content))) {
            // 返回提示消息对应的view
            int convertViewType;
            switch (listItem.viewType) {
                case 3: // 订单
                    convertViewType = R.id.chattagorder;
                    break;
                case 2: // 商品
                    convertViewType = R.id.chattagproduct;
                    break;
                case 9: // 联系客服
                    convertViewType = R.id.tv_jumptocs;
                    break;
                case 0: // 提示
                default:
                    convertViewType = R.id.chattagtxt;
            }

            // As with message rows, a recycled view is reused only if it carries a holder under
            // this type's key.
            if (convertView == null || convertView.getTag(convertViewType) == null) {
                holder = new ViewHolder2();
                switch (listItem.viewType) {
                    case 3: // 订单
                        convertView = LayoutInflater.from(activity).inflate(R.layout.chat_verbose_order, null);
                        holder.orderView = convertView.findViewById(R.id.view_order);
                        holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                        holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                        holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                        holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                        holder.sendButton = convertView.findViewById(R.id.order_btn_send);
                        break;
                    case 2: // 商品
                        convertView = LayoutInflater.from(activity).inflate(R.layout.chat_verbose_product, null);
                        holder.productView = convertView.findViewById(R.id.view_product);
                        holder.productDescText = (TextView) holder.productView.findViewById(R.id.tv_desc);
                        holder.productPriceText = (TextView) holder.productView.findViewById(R.id.tv_price);
                        holder.productImage = (ImageView) holder.productView.findViewById(R.id.iv_product);
                        holder.sendButton = convertView.findViewById(R.id.product_btn_send);
                        break;
                    case 9: // 联系客服
                        convertView = LayoutInflater.from(activity).inflate(R.layout.chat_verbose_contact, null);
                        View contractTv = convertView.findViewById(R.id.tv_jumptocs);
                        // The contact click does not depend on item data, so it is wired once at
                        // inflate time instead of on every bind.
                        contractTv.setOnClickListener(new CustomerServiceClickListener(this));
                        // The contact layout also exposes order views, so the holder is filled the
                        // same way as the order card.
                        holder.orderView = convertView.findViewById(R.id.view_order);
                        holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                        holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                        holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                        holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                        break;
                    case 0: // 提示
                    default:
                        convertView = LayoutInflater.from(activity).inflate(R.layout.c2c_view_im_chat_listview_tip, null);
                        holder.contentText = (TextView) convertView.findViewById(R.id.tv_chat_tip);
                        break;
                }

                convertView.setTag(convertViewType, holder);
            } else {
                holder = (ViewHolder2) convertView.getTag(convertViewType);
            }

            // 处理逻辑
            switch (listItem.viewType) {
                case 3: // 订单
                    // For card rows the content is treated as a JSON string. The order and product
                    // parsers below read it.
                    String json = listItem.content.toString();
                    if (json == null || json.isEmpty()) {
                        break;
                    }

                    try {
                        // parseOrder never returns null. Missing keys come back as empty strings,
                        // so the emptiness checks below decide which fields get set.
                        ChildOrder childOrder = parseOrder(json);

                        if (childOrder != null) {
                            final String orderId = childOrder.getmOrderId();
                            String fee = childOrder.getmTotalFee();
                            String time = childOrder.getmOrderGmt();
                            String imgurl = childOrder.getmImg();
                            if (!TextUtils.isEmpty(orderId)) {
                                holder.orderIdText.setText(orderId);
                            }

                            if (!TextUtils.isEmpty(fee)) {
                                holder.orderFeeText.setText(fee);
                            }
                            if (!TextUtils.isEmpty(time)) {
                                try {
                                    holder.orderTimeText.setText(TimeUtils.formatDateTime(Long.parseLong(time)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            ImageRequest request = ImageLoader.with(activity).load(imgurl);
                            request.imageType = 2;
                            request.into(holder.orderImage);

                            // The card body opens the order, and the separate send button posts
                            // it. Both listeners receive the parsed order.
                            holder.orderView.setOnClickListener(new OrderClickListener(this, childOrder, orderId));
                            holder.sendButton.setOnClickListener(new OrderSendClickListener(this, childOrder));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 商品
                    final String productJson = listItem.content.toString();
                    if (productJson == null || productJson.isEmpty()) {
                        break;
                    }

                    try {
                        // parseProduct also never returns null. Invalid JSON yields a product
                        // whose fields were not set by the parser.
                        ChildProduct product = parseProduct(productJson);
                        String desc = product.getDesc();
                        String price = product.getPrice();

                        if (!TextUtils.isEmpty(desc)) {
                            holder.productDescText.setText(desc);
                        }
                        if (!TextUtils.isEmpty(price)) {
                            holder.productPriceText.setText(price);
                        }

                        if (!TextUtils.isEmpty(product.getUrl())) {
                            ImageRequest request = ImageLoader.with(activity).load(product.getUrl());
                            request.imageType = 2;
                            request.into(holder.productImage);
                        }

                        holder.productView.setOnClickListener(new ProductClickListener(this, product));
                        holder.sendButton.setOnClickListener(new ProductSendClickListener(this, product));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9: // 联系客服
                    break;
                case 0: // 提示
                default:
                    // contentText is checked because only the plain tip layout binds it.
                    if (holder.contentText != null) {
                        holder.contentText.setText(listItem.content);
                        // 判断是否有可点击链接
                        if (listItem.content instanceof Spannable) {
                            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * 模板链接处理
     */
    private SpannableStringBuilder applyTemplateLinks(SpannableStringBuilder chatSpan, final Map<String, String> links,
                                                      final ChatMessage.Direct direction) {
        try {
            // Matches "/{{" lazily up to the first "}}", so two placeholders in one message are
            // matched separately.
            Pattern pattern = Pattern.compile("/\\{\\{.+?\\}\\}");
            Matcher matcher = pattern.matcher(chatSpan);
            while (matcher.find()) {
                final String tempLink = matcher.group(0);
                final String url = links.get(tempLink);
                // Strips the three leading and two trailing characters. For "/{{Track}}" (length
                // 10), substring(3, 8) gives "Track".
                final String title = tempLink.substring(3, tempLink.length() - 2);
                final int start = matcher.start();
                final int end = matcher.end();
                // SpannableStringBuilder.replace edits the same builder the matcher reads. The
                // matcher is reset so the next search rescans the shortened text from the start.
                chatSpan = chatSpan.replace(start, end, title);
                matcher.reset();
                // 设置样式
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Sender and receiver swap with direction. A received link is logged as
                        // peer to self, a sent one as self to peer.
                        String from = direction == ChatMessage.Direct.RECEIVE ? peerUserId : selfUserId;
                        String to = direction == ChatMessage.Direct.RECEIVE ? selfUserId : peerUserId;

                        Map<String, Object> props = new HashMap<>();
                        props.put("page", "ChatActivity");
                        try {
                            // A placeholder typed as plain text has no map entry, so url can be
                            // null here. The encoding failure is caught and the event is still
                            // sent without a url property.
                            props.put("url", URLEncoder.encode(url, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        props.put("sender", from);
                        props.put("receiver", to);
                        AnalyseManager2.getTracker().onPageStartWithParams("IMUrlClickEvent", props);

                        // The decoded template URL is opened through AdRouter as the target of a
                        // new Ads object.
                        Ads ads = new Ads();
                        ads.target = url;
                        try {
                            AdRouter.open(ads, activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(activity.getResources().getColor(R.color.c2c_link_im));
                        paint.setUnderlineText(true);
                    }
                };
                // end still refers to the text before replacement, and the match was five
                // characters longer than the title. end - 5 therefore covers exactly the title.
                // Example: a match at 4..14 with a five-letter title gives a span of 4..9.
                chatSpan.setSpan(clickableSpan, start, end - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatSpan;
    }

    /**
     * 链接匹配
     */
    private SpannableStringBuilder linkifyText(SpannableStringBuilder chatSpan, final ChatMessage.Direct direction) {
        // The jump pattern comes from ConfigManager. Both matchers are built over the same builder
        // up front. Adding spans does not change the text, so their offsets stay valid.
        String patternJump = ConfigManager.getInstance().getImJumpRegex();
        String patternUrl = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        final Matcher urlMatcher = Pattern.compile(patternUrl).matcher(chatSpan);
        final Matcher jumpMatcher = Pattern.compile(patternJump).matcher(chatSpan);
        try {
            while (urlMatcher.find()) {
                String url = urlMatcher.group(0);
                if (!TextUtils.isEmpty(url)) {
                    // 遇到贝贝域名的链接时停止处理其余链接
                    if (url.contains("minebex.com")) {
                        break;
                    }
                    final int start = urlMatcher.start();
                    final int end = urlMatcher.end();
                    // 设置样式
                    final ChatListAdapter adapter = this;
                    // Plain URLs are styled as links, but tapping one only shows a toast.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.show("对不起，暂不支持此链接跳转");
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            // The link colour matches the bubble's text colour for the direction,
                            // so only the underline sets it apart.
                            if (direction == ChatMessage.Direct.RECEIVE) {
                                paint.setColor(adapter.activity.getResources().getColor(R.color.text_main_33));
                            } else {
                                paint.setColor(adapter.activity.getResources().getColor(R.color.white));
                            }
                            paint.setUnderlineText(true);
                        }
                    };

                    chatSpan.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Every non-empty match of the configured pattern becomes a span. Text already styled
            // by the URL pass can receive a second span.
            while (jumpMatcher.find()) {
                final String jump = jumpMatcher.group(0);
                if (!TextUtils.isEmpty(jump)) {
                    final int start = jumpMatcher.start();
                    final int end = jumpMatcher.end();
                    // 设置样式
                    final ChatListAdapter adapter = this;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            SiteUrlHandler urlHandler = new SiteUrlHandler();
                            String from = direction == ChatMessage.Direct.RECEIVE ? peerUserId : selfUserId;
                            String to = direction == ChatMessage.Direct.RECEIVE ? selfUserId : peerUserId;

                            Map<String, Object> props = new HashMap<>();
                            props.put("page", "ChatActivity");
                            try {
                                props.put("url", URLEncoder.encode(jump, "utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            props.put("sender", from);
                            props.put("receiver", to);
                            AnalyseManager2.getTracker().onPageStartWithParams("IMUrlClickEvent", props);

                            // SiteUrlHandler gets the first chance. Only when it cannot handle the
                            // text, or reports failure, is a ChatNavigator intent started with the
                            // text as the url extra.
                            if (urlHandler.canHandle(jump) && urlHandler.handle(jump, activity)) {

                            } else {
                                Intent intent = ChatNavigator.newIntent();
                                intent.putExtra("url", jump);
                                view.getContext().startActivity(intent);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint paint) {
                            if (direction == ChatMessage.Direct.RECEIVE) {
                                paint.setColor(adapter.activity.getResources().getColor(R.color.text_main_33));
                            } else {
                                paint.setColor(adapter.activity.getResources().getColor(R.color.white));
                            }
                            paint.setUnderlineText(true);
                        }
                    };
                    chatSpan.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatSpan;
    }

    /**
     * 设置发送者和接收者的头像
     */
    public void setAvatarUrls(String myAvatar, String bbAvatar) {
        selfAvatarUrl = myAvatar;
        otherAvatarUrl = bbAvatar;
    }

    /**
     * The first word list is checked first, so text that matches both lists shows only the first
     * warning. The view is hidden otherwise, which matters because holders are reused across rows.
     */
    private static void showSafetyWarning(String content, ViewHolder2 holder) {
        String[] numberSensitiveWords = new String[]{"微信", "QQ", "扣扣"};
        String[] cardSensitiveWords = new String[]{"银行卡", "支付宝"};
        boolean hasContainsNumSensitive = hasContainsSensitiveWords(content, numberSensitiveWords);
        boolean hasContainsCardSensitive = hasContainsSensitiveWords(content, cardSensitiveWords);
        if (hasContainsNumSensitive) {
            holder.verboseText.setVisibility(View.VISIBLE);
            holder.verboseText.setText("请不要用贝贝外的聊天工具，谨防被骗，贝贝只视贝贝聊天凭证为有效证据。");
            return;
        }

        if (hasContainsCardSensitive) {
            holder.verboseText.setVisibility(View.VISIBLE);
            holder.verboseText.setText("请勿通过银行卡或者支付宝直接转账、汇款进行交易，谨防诈骗，以免资金损失。");
            return;
        }
        holder.verboseText.setVisibility(View.GONE);
    }

    /**
     * Returns false for empty content or an empty word list. Matching is case-sensitive
     * String.contains, so "QQ" matches but "qq" does not.
     */
    private static boolean hasContainsSensitiveWords(String content, String[] sensitives) {
        if (TextUtils.isEmpty(content) || sensitives == null || sensitives.length == 0) {
            return false;
        }
        for (String word : sensitives) {
            if (content.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * add message to the UI
     */
    public void addMessage(CharSequence message) {
        // Type 0 makes the tip path render the plain tip layout.
        addMessageOfType(message, 0);
    }

    /**
     * 包含文字或者富文本的消息
     */
    public void addMessageOfType(CharSequence message, int type) {
        // The new item is appended at the end without sorting. It stays last until a later sort or
        // merge reorders the list by ChatListItem's natural order.
        if (items != null) {
            ChatListItem listItem = new ChatListItem(message, type);
            items.add(listItem);
            notifyDataSetChanged();
        }
    }

    /**
     * optString returns the fallback for missing keys. On a JSON error, fields set before the
     * failure keep their values and the product is still returned.
     */
    private static ChildProduct parseProduct(String body) {
        ChildProduct product = new ChildProduct();
        JSONObject pobj;
        try {
            pobj = new JSONObject(body);

            product.setProductId(pobj.optString("id"));
            product.setUrl(pobj.optString("url", ""));
            product.setDesc(pobj.optString("desc", ""));
            product.setPrice(pobj.optString("price", ""));
            product.setScheme(pobj.optString("scheme", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return product;
    }

    /**
     * Maps the JSON keys oid, total_fee, status, num, gmt_create, img, buyer_id and seller_id onto
     * the order. Missing keys become empty strings. A JSON error is logged and an unpopulated
     * order is returned, never null.
     */
    private static ChildOrder parseOrder(String body) {
        ChildOrder order = new ChildOrder();
        JSONObject parent;
        try {
            parent = new JSONObject(body);

            order.setmOrderId(parent.optString("oid", ""));
            order.setmTotalFee(parent.optString("total_fee", ""));
            order.setmStatus(parent.optString("status", ""));
            order.setmNum(parent.optString("num", ""));
            order.setmOrderGmt(parent.optString("gmt_create", ""));
            order.setmImg(parent.optString("img", ""));
            order.setmBuyerId(parent.optString("buyer_id", ""));
            order.setmSellerId(parent.optString("seller_id", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return order;
    }

    /**
     * One holder class serves every row layout. Only the fields for the inflated layout are set
     * and the rest stay null, so binding code must touch only the fields for the same type and
     * direction.
     */
    static final class ViewHolder2 {
        /**
         * 消息时间
         */
        TextView datetimeText;
        /**
         * Holds the safety warning line. It is looked up for every message layout but changed only
         * for text rows.
         */
        TextView verboseText;
        /**
         * 头像
         */
        CircleImageView avatar;
        /**
         * 文字内容
         */
        TextView contentText;
        /**
         * 图片消息
         */
        ImageView picImage;
        /**
         * 进度条
         */
        ProgressBar progressBar;
        /**
         * 错误图标
         */
        ImageView errorIcon;
        /**
         * 商品
         */
        View productView;
        /**
         * Set only for product layouts, both message rows and product cards.
         */
        TextView productDescText;
        TextView productPriceText;
        ImageView productImage;

        /**
         * 订单
         */
        View orderView;
        /**
         * Set for order message rows, order cards and the contact card.
         */
        TextView orderIdText;
        TextView orderFeeText;
        TextView orderTimeText;
        ImageView orderImage;

        /**
         * 发送按钮
         */
        View sendButton;
    }
}
