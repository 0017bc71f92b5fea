/*
 * Hosts a one-to-one IM chat with a contact whose uid comes either from a parcelled C2CIMParams
 * under "param" or, on the "bb/im/newchat" route, from flat extras carrying an encrypted uid.
 * onCreate parses these extras, forwards to an H5 chat page built from them and finishes, but it
 * still wires the native chat views. The native path runs parseIntentParams, then an optional
 * customer-service check that may fetch the contact or assign an agent. It then runs
 * refreshChatView, which builds the adapter, loads local history and appends product and order
 * cards. GetHistoryMsgRequest tops up the local MessageDao history; its replies are stored and
 * then re-read. EventBus events refresh unread counts, headlines and messages.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model2.CartStateI;
import com.valsaro.minebex.im.IMPreferences;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.chat.ChatConfig;
import com.valsaro.minebex.message.chat.ChatRouter;
import com.valsaro.minebex.message.chat.OrderCallback;
import com.valsaro.minebex.message.im.b.SequenceHolder;
import com.valsaro.minebex.message.im.immodel.IMHistoryMsg;
import com.valsaro.minebex.message.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.message.im.immodel.IMSimpleUid;
import com.valsaro.minebex.message.im.immodel.SellerProfile;
import com.valsaro.minebex.message.im.immodel.UserStatusResult;
import com.valsaro.minebex.message.im.imrequest.ApplyServerRequest;
import com.valsaro.minebex.message.im.imrequest.CheckUserStatusRequest;
import com.valsaro.minebex.message.im.imrequest.GetHistoryMsgRequest;
import com.valsaro.minebex.message.im.imrequest.GetIMGradeRequset;
import com.valsaro.minebex.message.im.view.SwitchButton;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import com.valsaro.minebex.message.messagecenter.model.C2CContactList;
import com.valsaro.minebex.message.messagecenter.request.C2CGetContactInfoRequest;
import com.valsaro.minebex.message.views.ResizeLayout;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.module.hybird.RsaDecryptor;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Reached through two router paths, and both require login. parseIntentParams accepts flat extras
 * only when "router_target" equals the second path; otherwise it needs the "param" parcel.
 */
@Router(value = {"bb/im/chat", "bb/im/newchat"}, login = true, bundleName = "Message")
public class ChatActivity extends BaseSwipeBackActivity
        implements OnClickListener, OnTouchListener, IMEventListener {

    // Static, so every ChatActivity instance shares it. It is set when a pull-to-refresh goes to
    // the server and cleared in historyListener.onComplete. While it is set, the history reply
    // pages backwards instead of reloading the list.
    static boolean refreshingHistory;
    
    private final String tag = "ChatActivity";

    // Limit on the trimmed input length, checked by the send button. A longer text is refused with
    // a toast; it is not split.
    private final int maxMessageLength = 300;

    // When a server history reply has at least this many messages, its first message after sorting
    // is marked as the flag cursor. That flag sends the next pull-to-refresh back to the server.
    private final int pageSize = 20;

    // Passed to the adapter and to getMsgBeforeSpecialId. It is only assigned here, so hidden
    // messages stay excluded.
    private boolean includeHidden = false; // 是否显示隐藏消息

    InputMethodManager inputMethodManager;
    // Params of the current chat. Every parseIntentParams call rebuilds them, and later code reads
    // them for the server entry, the product type and the server-jump text.
    private C2CIMParams chatParams;
    // applyServerListener can replace this with the uid of the assigned agent. After that, all
    // requests and sends target that uid.
    String contactUid;// 聊天对象的uid
    private String avatarUrl;// 聊天对象头像url
    private String nickname;
    // Chooses the H5 page in onCreate: 0 gives the merchant chat URL and any other value the
    // private one. Push launches take it from the stored contact.
    private int scene;

    // Built as a string from the logged-in user's id each time parseIntentParams runs. It is used
    // as the sender of every outgoing message.
    private String selfUid; // 自己的uid

    private String momentId;
    String productIid;
    private String productImg; // 商品图片url
    private String productDesc; // 商品描述
    private String productPrice; // 商品价格
    // A ready-made detail-page link from the router extras. When present it wins over every link
    // sendProductCard would build.
    private String productScheme; // 直接拼接好的商品详情页
    // When true, the product card is appended after the chat view is built.
    private boolean sendProductCard; // 是否发送商品卡片标志

    // The order shown as a card after setup. It comes from the router extras on the new route or
    // from the "orderDetail" parcel on the old one, and may stay null.
    private C2COrder order; // 订单详情

    // Blocks a second grade dialog. Only the dialog's cancel listener clears it, and both buttons
    // trigger that listener.
    private boolean gradeDialogShowing = false; // 评分对话框是否显示
    // The score sent with the grade request: 4, 3 or 2, depending on the checked radio button.
    private int grade; // 评分

    // Target file of the camera intent. onSaveInstanceState keeps it across recreation, so the
    // camera and preview results can still find it.
    private File cameraFile;

    private MessageDao messageDao;
    private ConversationDao conversationDao;

    private ConfigManager configManager;
    AutoLoadMoreListView pullRefreshListView;
    private ResizeLayout resizeLayout;
    AutoLoadMoreListView.LoadMoreListView listView;
    EditText inputEdit;
    Button sendButton;
    ImageButton moreButton;
    View moreContainer;
    ImageButton keyboardButton;
    /**
     * 聊天适配器
     */
    ChatListAdapter adapter;
    // Given to the adapter so that list rows can send a product or a child order to the current
    // contact, using this activity's uids.
    private OrderCallback messageSender = new OrderCallback() {
        @Override
        public void sendChatMessage(String iid, String imgUrl, String desc, String price,
                String targetUrl) {
            ChatMessage.createSendProductMessage(iid, imgUrl, desc, price, targetUrl, selfUid, contactUid);
        }

        @Override
        public void onChildOrder(ChildOrder childOrder) {
            // Direction 0 means the user is the buyer and the contact is the seller; 1 swaps the
            // roles. This matches parseIntentParams, which sets 1 when the order's seller id
            // equals selfUid.
            if (order.getmDirect() == 0) {
                childOrder.setmBuyerId(selfUid);
                childOrder.setmSellerId(contactUid);
            } else {
                childOrder.setmSellerId(selfUid);
                childOrder.setmBuyerId(contactUid);
            }
            ChatMessage.createSendOrderMessage(childOrder, selfUid, contactUid);
        }
    };

    // Set from the params. When remote config also enables customer service, setup waits for
    // checkCustomerService.
    private boolean needVerification; // 是否需要先校验再发消息

    // Becomes true once the flat-extras route has been parsed. While it is true, the "orderDetail"
    // parcel is not read.
    private boolean isNewChatRoute = false; // 是否是新版路由

    // Makes updateContactInfo ask for the contact's online status at most once per activity
    // instance.
    private boolean userStatusChecked; // 是否已请求过在线状态

    // The last history request. A new one is created only when this is null or finished, so at
    // most one request is in flight.
    GetHistoryMsgRequest historyRequest;

    // Runs parseIntentParams, resolves the contact for push launches, then opens the H5 chat page
    // and finishes. It still inflates and wires the native layout, and ends with either
    // checkCustomerService or refreshChatView.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        messageDao = MessageDao.getInstant(ChatActivity.this);
        conversationDao = ConversationDao.getInstant(ChatActivity.this);

        parseIntentParams();

        // parseIntentParams may already have called finish and returned before setting contactUid.
        // An empty uid here stops setup with a toast.
        if (TextUtils.isEmpty(contactUid)) {
            ToastUtils.show("用户ID异常");

            finish();
            return;
        }

        // A launch from an IM push carries only the uid, so the scene comes from the stored
        // conversation. If there is no stored conversation, the user lands in the message center
        // instead.
        if (getIntent() != null &&
                TextUtils.equals(getIntent().getStringExtra("source_type"), "im_push")) { // 拦截系统推送跳转
            contact = conversationDao.getContact(contactUid);

            if (contact == null) {
                startActivity(new Intent(this, C2CMessageCenterActivity.class));
                finish();
                return;
            }

            scene = contact.getScene();
        }

        // 跳转到H5聊天页
        StringBuilder importUrl = new StringBuilder();
        if (scene == 0) {
            importUrl.append(ChatConfig.getMerchantChatUrl());
        } else {
            importUrl.append(ChatConfig.getPrivateChatUrl());
        }
        // An explicit "source" extra wins. Otherwise the current tracked page name is used with
        // slashes replaced; for example "home/index" becomes "home_index".
        String source = HBRouter.getString(getIntent().getExtras(), "source");
        if (!TextUtils.isEmpty(source)) {
            appendQueryParam(importUrl, "source", source);
        } else {
            PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.pageName)) {
                appendQueryParam(importUrl, "source", pageInfo.pageName.replaceAll("/", "_"));
            }
        }
        // Each parameter is added only when present, so a chat without a product or order yields
        // just source and uid.
        if (!TextUtils.isEmpty(contactUid)) {
            appendQueryParam(importUrl, "uid", contactUid);
        }
        if (!TextUtils.isEmpty(productIid)) {
            appendQueryParam(importUrl, "iid", productIid);
        }
        if (order != null && !TextUtils.isEmpty(order.getmOrderId())) {
            appendQueryParam(importUrl, "oid", order.getmOrderId());
        }
        Bundle webArgs = new Bundle();
        webArgs.putString("url", importUrl.toString());
        // The H5 page takes over the chat. finish only marks this activity to close, so the native
        // setup below still runs.
        HBRouter.open(this, "beidian://bb/base/webview", webArgs);
        finish();

        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_im);
        IMUtils.setTimeOff(TimeUtils.getTimeOffset());
        configManager = ConfigManager.getInstance();
        EventBus.getDefault().register(this);

        // Restores the camera file path saved in onSaveInstanceState when the activity is
        // recreated during a capture.
        if (bundle != null) {
            String filePath = bundle.getString("camera_file");
            if (!TextUtils.isEmpty(filePath)) {
                cameraFile = new File(filePath);
            }
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        resizeLayout = findViewById(R.id.ll_im);
        resizeLayout.setListener(new ResizeLayout.SizeChangeListener() {
            @Override
            public void onResize(int w, int h) {

                // A resize to a layout wider than it is tall while typing, such as rotating to
                // landscape, collapses the keyboard and panels.
                if (w > h && inputEdit.hasFocus()) {
                    hideInputPanel();
                }
            }
        });
        drawerLayout = findViewById(R.id.drawer_layout);
        openDrawerButton = findViewById(R.id.btnOpenDrawer);

        closeDrawerButton = findViewById(R.id.btnCloseDrawer);

        introView = findViewById(R.id.ll_drawer_oppsite_intraduce);
        avatarView = findViewById(R.id.iv_drawer_avatar);
        daRenBadge = findViewById(R.id.iv_drawer_daren_v);
        drawerName = findViewById(R.id.tv_drawer_name);
        drawerSignature = findViewById(R.id.tv_drawer_signature);
        stickContactSwitch = findViewById(R.id.switch_stick_contact);
        rejectNotifySwitch = findViewById(R.id.switch_reject_notify);

        openDrawerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the end edge, and the keyboard is hidden so it does not
                // cover the drawer.
                drawerLayout.openDrawer(Gravity.END); // 右边侧滑
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        });
        closeDrawerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        backButton = findViewById(R.id.btnBack);
        // Back handling sits on backLayout below, so the button itself takes no clicks.
        backButton.setClickable(false);
        titleView = findViewById(R.id.tvTitle);
        unreadCountView = findViewById(R.id.tvUnreadCount);
        backLayout = findViewById(R.id.ll_back);
        warnPane = findViewById(R.id.rl_warn_pane);
        headlineView = findViewById(R.id.tv_headline);
        closePaneButton = findViewById(R.id.btn_closePane);
        reportButton = findViewById(R.id.btnReport);
        inputEdit = findViewById(R.id.et_edit);
        sendButton = findViewById(R.id.btn_send);
        moreButton = findViewById(R.id.btn_set_mode_more); // 加号
        keyboardButton = findViewById(R.id.btn_set_mode_keyboard);
        moreContainer = findViewById(R.id.ll_more_container);
        pullRefreshListView = findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) pullRefreshListView.getRefreshableView();
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputMethodManager != null) {
                    // The keyboard is hidden before finishing so it does not stay up over the
                    // previous screen.
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            }
        });

        listView.setDividerHeight(0);
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list collapses the input. Returning false lets the list still
                // scroll and handle clicks.
                hideInputPanel();
                return false;
            }
        });
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches from the more panel back to the keyboard.
                if (hasFocus) {
                    inputMethodManager.showSoftInput(inputEdit, 0);
                    moreContainer.setVisibility(View.GONE);
                    keyboardButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    // The 400 ms delay gives the keyboard time to resize the layout before the
                    // list scrolls to its last row.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(listView.getCount());
                        }
                    }, 400);
                }
            }
        });
        // 关闭警告框
        closePaneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                warnPane.setVisibility(View.GONE);
            }
        });

        reportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRouter.openComplain(ChatActivity.this, contactUid, 1);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows only the send button; clearing the text brings back the
                // plus button.
                if (!TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(View.VISIBLE);
                    moreContainer.setVisibility(View.GONE);
                    keyboardButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 需要校验时先检查客服分配
        if (needVerification && configManager.isImCustomServiceEnable()) {
            // Verification applies only when the params request it and remote config enables
            // customer service. Otherwise the chat is built at once.
            checkCustomerService();
        } else {
            refreshChatView();
        }
    }

    // Adds key=value, using "?" before the first parameter and "&" after that. Appending source
    // then uid to "base" gives "base?source=home&uid=42". Key and value are appended exactly as
    // passed.
    private static void appendQueryParam(StringBuilder url, String key, String value) {
        if (url.toString().contains("?")) {
            url.append("&");
        } else {
            url.append("?");
        }
        url.append(key);
        url.append("=");
        url.append(value);
    }

    /**
     * 刷新聊天界面
     */
    private void refreshChatView() {
        // The adapter must exist before the cards are added, since both card methods skip when it
        // is null.
        setupChatView();
        sendProductAndOrderCards();
    }

    // Uses the stored contact to decide. A contact of type 2 with the child-account flag set needs
    // an agent assigned first; any other contact builds the chat directly.
    private void checkCustomerService() {
        contact = conversationDao.getContact(contactUid);

        if (contact != null) {
            boolean isCustomerService = false;
            int sType = contact.getsType();
            if (sType == 2) {
                isCustomerService = true;
            }
            boolean isOpenOldAccount = contact.isOpenChildAccout();

            if (isCustomerService && isOpenOldAccount) {
                applyCustomerService();
            } else {
                refreshChatView();
            }
        } else {
            // With no stored contact, the decision waits for the contact request. Clearing
            // historyLoaded makes contactInfoListener either call this method again or build the
            // chat.
            historyLoaded = false;
            requestContactInfo(contactUid);
        }
    }

    // Reuses this instance for a new chat: the intent is replaced, the params are reparsed and the
    // chat is rebuilt. This path skips the H5 redirect that onCreate performs.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Closes the settings drawer so it does not show the previous contact's details.
        drawerLayout.closeDrawer(Gravity.END);

        parseIntentParams();
        if (TextUtils.isEmpty(contactUid)) {
            ToastUtils.show("用户ID异常");
            finish();
            return;
        }

        // 需要校验时先检查客服分配
        if (needVerification && configManager.isImCustomServiceEnable()) {
            checkCustomerService();
        } else {
            // Same steps as refreshChatView, so the adapter is rebuilt empty before the cards are
            // added.
            setupChatView();
            sendProductAndOrderCards();
        }

    }

    /**
     * 解析下页面传进来的各种参数。
     */
    private void parseIntentParams() {
        // 聊天参数
        chatParams = getIntent().getParcelableExtra("param");

        // Without the parcel, only the new route is accepted, and its flat extras are turned into
        // a C2CIMParams. Any other launch finishes here.
        if (chatParams == null) { // 新IM通路由进入的
            String target = getIntent().getStringExtra("router_target");
            Bundle bundle = getIntent().getExtras();

            if (TextUtils.isEmpty(target) || !TextUtils.equals(target, "bb/im/newchat")) {
                finish();
                return;
            }
            isNewChatRoute = true;

            chatParams = new C2CIMParams();
            // 解密对方的id
            String euId = bundle.getString("euid");
            // The contact uid arrives encrypted and is decrypted with a key file bundled in the
            // app's assets.
            String enUid = RsaDecryptor.decryptWithAssetKey(euId, "router_public_key.pem", this);

            chatParams.setmUid(enUid);
            chatParams.setmAvater(bundle.getString("avatar"));
            chatParams.setmNick(bundle.getString("nick"));
            // "nv" equal to 1 requests verification. "se" is the server entry that
            // applyCustomerService later sends; 0 there means no assignment is possible.
            chatParams.setNeedVerification(HBRouter.getInt(bundle, "nv", 0) == 1);
            chatParams.setmServerEntry(HBRouter.getInt(bundle, "se", 0));

            // Product extras are read only when "has_product" is 1. "piid" and "scheme" go
            // straight into fields, not into chatParams.
            boolean hasProduct = HBRouter.getInt(bundle, "has_product", 0) == 1;
            if (hasProduct) {
                chatParams.setSendProudct(true);

                chatParams.setmProductShowPrice(bundle.getString("price"));
                chatParams.setProductType(bundle.getString("ptype"));
                chatParams.setmProductId(bundle.getString("pid"));
                chatParams.setmMomentId(bundle.getString("mid"));
                chatParams.setmProductImg(bundle.getString("pimg"));
                chatParams.setmProductDesc(bundle.getString("pdesc"));

                productIid = bundle.getString("piid");
                productScheme = bundle.getString("scheme");
            }

            // 解析订单信息
            boolean hasOrder = HBRouter.getInt(bundle, "has_order", 0) == 1;
            if (hasOrder) {
                order = new C2COrder();
                order.setmOrderId(bundle.getString("oid"));
                // Direction is 1 when the order's "osid" matches selfUid, that is, when the user
                // is the seller; otherwise it is 0.
                order.setmDirect(TextUtils.equals(bundle.getString("osid"), selfUid) ? 1 : 0);
                order.setmImg(bundle.getString("oimg"));
                order.setmNum(bundle.getString("onum"));
                order.setmOrderGmt(bundle.getString("ogmtcreate"));
                order.setmStatus(bundle.getString("ostatus"));
                // The total fee is read as an int, with 0 as the default.
                order.setmTotalFee(HBRouter.getInt(bundle, "ototalfee", 0));
            }
        }

        contactUid = chatParams.getmUid();
        avatarUrl = chatParams.getmAvater();
        nickname = chatParams.getmNick();
        scene = chatParams.getScene();

        // Reread on each parse, so a changed login is picked up.
        selfUid = "" + AccountManager.getUser().mUId;
        productPrice = chatParams.getmProductShowPrice();
        productDesc = chatParams.getmProductDesc();
        productImg = chatParams.getmProductImg();
        sendProductCard = chatParams.isSendProudct();
        momentId = chatParams.getmMomentId();

        // Old-route launches carry the order as a parcel; null here means no order card.
        if (!isNewChatRoute) {
            order = getIntent().getParcelableExtra("orderDetail");
        }

        needVerification = chatParams.isNeedVerification();

        // 补全联系人信息
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(avatarUrl)
                && !TextUtils.isEmpty(contactUid)) {
            // Only when both name and avatar are missing. The reply fills the title, the drawer
            // and the adapter.
            requestContactInfo(contactUid);
        }
    }

    /**
     * 发送产品和订单卡片
     */
    private void sendProductAndOrderCards() {
        // Cards go through the adapter only, and each card method returns early when its key data
        // is missing.
        if (sendProductCard) {
            sendProductCard();
        }

        if (order != null) {
            sendOrderCard();
        }
    }

    // Shows the stored contact in the title, drawer and badge, and may start a one-time
    // online-status request. It returns quietly when no contact is known.
    private void updateContactInfo() {
        if (contact == null)
            return;
        String nick = contact.getmNick();
        String avatar = contact.getmAvatar();
        String signature = contact.getSignature();
        // An empty nick keeps the current title, while an empty signature clears the drawer line.
        if (!TextUtils.isEmpty(nick)) {
            titleView.setText(nick);
            drawerName.setText(nick);
        }
        if (!TextUtils.isEmpty(signature)) {
            drawerSignature.setText(signature);
        } else {
            drawerSignature.setText("");
        }

        ImageRequest imageRequest = ImageLoader.with(this).load(avatar);
        // Image type 2, with the default avatar placeholder shown while loading or on failure.
        imageRequest.imageType = 2;
        imageRequest.placeholderRes = R.drawable.ic_c2c_avatar_default;
        imageRequest.into(avatarView);

        ChatContact.Verification v = contact.getmVerification();
        // A verification type above 0 shows the badge next to the drawer avatar.
        if (v != null && v.getvType() > 0) {// 有达人标签
            daRenBadge.setVisibility(View.VISIBLE);
        } else {
            daRenBadge.setVisibility(View.GONE);
        }

        // 查看个人版介绍
        introView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contactUid))
                    ChatRouter.openWegoMine(mContext, contactUid);
            }
        });

        final ChatContact tmpContact = contact;

        if (!userStatusChecked) {
            boolean needCheck = false;
            int sType = tmpContact.getsType();
            // Only types 2 and 3 get a status request; for other types the status icon is cleared.
            if (sType == 2 || sType == 3) { // 只有这两种类型才请求在线状态
                needCheck = true;
            }
            if (needCheck) {
                // Set before sending, so a second call during the request does not send another
                // one.
                userStatusChecked = true;
                CheckUserStatusRequest statusRequest = new CheckUserStatusRequest(contactUid);
                statusRequest.setRequestListener(new ResultCallback<UserStatusResult>() {
                    @Override
                    public void onSuccess(UserStatusResult result) {
                        if (result.mSuccess) {
                            if (result.mStatus != null && !result.mStatus.isEmpty()) {
                                // Only the first status entry is used. Values 0, 1 and 2 pick the
                                // offline, online and away icons; other values leave the title
                                // without an icon.
                                UserStatusResult.UserStatus status = result.mStatus.get(0);
                                titleView.setCompoundDrawablePadding(CommonUtil.dpToPxAppContext(3.0F));

                                switch (status.mStatus) {
                                    case 0:
                                        // 离线
                                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_lixian, 0, 0, 0);
                                        break;
                                    case 1:
                                        // 在线
                                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_zaixian, 0, 0, 0);
                                        break;
                                    case 2:
                                        // 离开
                                        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_im_likai, 0, 0, 0);
                                        break;
                                }

                                // When the contact is not online, a notice is appended with a
                                // clickable part that leads to platform customer service.
                                if (status.mStatus != 1) {
                                    // 不在线时提供联系平台客服的入口
                                    String re = "客服暂时不在线哦，您可以给商家留言或咨询贝贝平台客服";
                                    SpannableString reSpannable = new SpannableString(re);
                                    // Characters 20 up to 26 of the notice become the link, so
                                    // changing the text means moving these indexes with it.
                                    reSpannable.setSpan(new ServiceLinkSpan(productIid), 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    if (adapter != null) {
                                        adapter.addMessage(reSpannable);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                addRequestToQueue(statusRequest);
            } else {
                // 清除离线状态的标记
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

    }

    /**
     * Activity初始化后初始化聊天界面
     */
    private void setupChatView() {
        // Opening the chat zeroes its unread count, and the type 1 event tells listeners the count
        // changed.
        if (!TextUtils.isEmpty(contactUid)) {
            conversationDao.clearUnreadCount(contactUid);
            EventBus.getDefault().post(new IMEvent(1));
        }

        updateUnreadTitle();

        if (contact != null) {
            // Without a contact, the request is sent, and its reply calls updateContactInfo.
            updateContactInfo();
        } else {
            requestContactInfo(contactUid);
        }

        ArrayList<ChatMessage> chatList = new ArrayList<>();
        // Every call creates a new adapter with an empty list. A rebuild therefore drops the
        // previous contact's messages before loadMoreHistory refills the list.
        adapter = new ChatListAdapter(contactUid, nickname, ChatActivity.this, chatList,
                includeHidden, messageSender);
        listView.setAdapter(adapter);

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(contactUid))
                    ChatRouter.openWegoMine(mContext, contactUid);
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so whitespace-only input is refused as empty and padding spaces
                // do not count toward the 300 limit.
                String msg = inputEdit.getText().toString().trim();

                if (msg.length() > maxMessageLength) {
                    ToastUtils.show("发送消息内容超过300字符，请分条发送");
                    return;
                }

                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("请输入发送信息！");
                    return;
                }

                // Builds and sends the text message from selfUid to contactUid, then clears the
                // field. Clearing it hides the send button through the text watcher.
                ChatMessage.createSimpleMessage(msg, selfUid, contactUid);
                inputEdit.setText(null);
            }
        });

        // 设置头像
        adapter.setAvatarUrls(AccountManager.getUser().mAvatar, avatarUrl);

        // Pull-to-refresh pages in older messages. It reads from the local store, or from the
        // server once the cursor message carries the flag.
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter's last successful message is the paging cursor; when there is none,
                // there is nothing older to fetch.
                ChatMessage firstMessage = adapter.getLastSuccessMessage();
                if (firstMessage == null) {
                    pullRefreshListView.onRefreshComplete();
                    return;
                }

                // 如果游标消息是flag消息，说明后面已经没有消息了。这个flag消息必须由时间最早的消息生成。
                if (firstMessage.isFlag()) {
                    if (firstMessage != null) {
                        // The cursor's time, converted by chatTimeToTime, becomes the server's
                        // begin_time. When it cannot be converted, no request is sent.
                        String lastTime = DateUtils.chatTimeToTime(firstMessage.getMsgTime());
                        if (lastTime != null) {
                            String sourceJid = contactUid;
                            // A request already in flight is left to finish instead of being
                            // replaced.
                            if (historyRequest == null || historyRequest.isFinished) {
                                historyRequest = new GetHistoryMsgRequest();
                                historyRequest.setRequestListener(historyListener);
                                historyRequest.setContacts(sourceJid);
                                historyRequest.mUrlParams.put("begin_time", lastTime);
                                addRequestToQueue(historyRequest);
                            }
                        }
                    } else {
                        requestHistoryMessages(contactUid, TimeUtils.getCurrentTime());
                    }

                    // Marks the reply as a refresh, so historyListener pages backwards rather than
                    // reloading.
                    refreshingHistory = true;
                } else {
                    // An unflagged cursor means older messages are still in the local store.
                    loadMessagesBefore(firstMessage);
                }
            }
        });
        // 加载聊天记录
        adapter.loadMoreHistory();
        listView.setSelection(listView.getCount());

        stickContactSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String currentUid = contactUid;
                    List<String> uids = IMPreferences.getStickContacts(ChatActivity.this);
                    if (uids == null) {
                        uids = new ArrayList<>();
                    }
                    // The uid is added once, at index 0, so the newest pinned chat comes first.
                    // The list is stored as encrypted JSON.
                    if (!uids.contains(currentUid)) {
                        uids.add(0, currentUid);
                        NamedPreferenceUtils.putEncryptedString(ChatActivity.this, "IMSetPreferences",
                                "IMStickContacts", IMUtils.getGson().toJson(uids));
                    }
                    // Event code 0 for pin and 1 for unpin tells the message center to reorder.
                    EventBus.getDefault().post(new C2CMessageCenterActivity.ChatListChangeEvent(0, contactUid));
                } else {
                    String currentUid = contactUid;
                    List<String> uids = IMPreferences.getStickContacts(ChatActivity.this);
                    if (uids != null && uids.contains(currentUid)) {
                        uids.remove(currentUid);
                        NamedPreferenceUtils.putEncryptedString(ChatActivity.this, "IMSetPreferences",
                                "IMStickContacts", IMUtils.getGson().toJson(uids));
                    }
                    EventBus.getDefault().post(new C2CMessageCenterActivity.ChatListChangeEvent(1, contactUid));
                }
            }
        });

        rejectNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same event goes out for both states; isChecked is not passed on.
                EventBus.getDefault().post(new SequenceHolder(1));
            }
        });

        // The switches reflect the stored pin and shield state; they are set after their listeners
        // are attached.
        stickContactSwitch.setChecked(IMPreferences.isStickContact(this, contactUid));
        rejectNotifySwitch.setChecked(IMPreferences.isInShieldList(this, contactUid));
        // Reread because the requests above may have stored the contact.
        contact = conversationDao.getContact(contactUid);


        // 服务端转接时显示附带的文本
        if (chatParams.isServerJump() && !TextUtils.isEmpty(chatParams.getCrapTxT())) {
            // After a forward, the text attached by the forward headline is shown as a notice.
            adapter.addMessage(chatParams.getCrapTxT());
        }
    }

    // Sums order badges and unread messages. A total of 0 shows the plain label, 1 to 99 shows the
    // number in brackets (for example 42), and 100 or more shows "99+".
    private void updateUnreadTitle() {
        int orderCount = OrderBadgeCache.getBadgeCount();
        int msgCount = conversationDao.countAllUnreadCount();

        int unreadCount = orderCount + msgCount;

        if (unreadCount == 0) {
            unreadCountView.setText("消息");
        } else {
            if (unreadCount < 100) {
                unreadCountView.setText("消息(" + unreadCount + ")");
            } else {
                unreadCountView.setText("消息(99+)");
            }
        }

    }

    // Opens the more panel. It clears focus and hides the keyboard first, swaps the plus button
    // for the keyboard button, and scrolls to the last row.
    public void setModeMore(View view) {
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

        moreContainer.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);

        listView.setSelection(listView.getCount());
    }

    // The reverse of setModeMore; the focus listener then shows the keyboard.
    public void setModeKeyboard(View view) {
        inputEdit.requestFocus();
        moreContainer.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }

    // Collapses everything: closes the panel, shows the plus button, hides the send button, clears
    // focus and hides the keyboard.
    final void hideInputPanel() {
        moreContainer.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * 调用拍照
     */
    final void openCamera() {
        // The photo is written to storage, so capture is refused with a toast when storage is
        // unavailable.
        if (!FileUtils.isSdCardAvailable()) {
            ToastUtils.show("SD卡不可用");
            return;
        }
        // The file name is built from the user's own uid and the device time. Parent folders are
        // created first so that the output path exists.
        cameraFile = new File(Consts.cameraDir, selfUid + "_" + IMUtils.getDeviceTime() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // The camera writes the full image to cameraFile, and the result arrives with request code
        // 10.
        ChatNavigator.startActivityForResult(this,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the permission result to the camera helper, which decides whether to open the
        // camera.
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    private void sendImageMessage(String imagePath) {
        // Sends a local image path to the contact, with the first argument left null.
        ChatMessage.createSendImageMessage(null, imagePath, selfUid, contactUid);
    }

    private void sendProductCard() {
        // With no moment id, product iid or scheme, there is nothing to link, so no card is made.
        if (TextUtils.isEmpty(momentId) && TextUtils.isEmpty(productIid) && TextUtils.isEmpty(productScheme))
            return;

        String protocal = "";
        // Link priority is: the given scheme, then a product detail page built from the iid, then
        // a mall detail page when the product type is "mall", and otherwise a moment detail page.
        if (!TextUtils.isEmpty(productScheme)) {
            protocal = productScheme;
        } else if (!TextUtils.isEmpty(productIid)) {
            protocal = "http://m.shop.example/detail/detail.html?iid=" + productIid + "&beibeiapp_info=" + "{\"target\":\"bb/base/product\", \"iid\":" + productIid + "}";
        } else if ("mall".equals(chatParams.getmProductType())) {
            protocal = "http://m.shop.example/quaner/detail/detail.html?iid="
                    + chatParams.getmProductId() + "&mid=" + momentId
                    + "&beibeiapp_info={\"target\":\"quaner_mall\",\"iid\":"
                    + chatParams.getmProductId() + ",\"data\":" + momentId
                    + ",\"product_type\":\"mall\"}";
        } else {
            protocal = "http://m.shop.example/wego/moment-detail.html?mid=" + momentId
                    + "&beibeiapp_info={\"target\":\"wego_moment_detail\", \"data\":"
                    + momentId + "}";
        }

        // Missing values drop out, since JSONObject.put with a null value removes the key. An
        // exception only leaves the object partly filled.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", momentId);
            jsonObject.put("url", productImg);
            jsonObject.put("desc", productDesc);
            jsonObject.put("price", productPrice);
            jsonObject.put("scheme", protocal);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adapter != null) {
            // Type 2 marks a product card, which is added to the list locally.
            adapter.addMessageOfType(jsonObject.toString(), 2);
        }
    }

    private void sendOrderCard() {
        // No order id means no card.
        if (TextUtils.isEmpty(order.getmOrderId()))
            return;

        ChildOrder childOrder = C2COrder.toIMChildOrder(order);
        // Uses the same buyer and seller rule as messageSender.onChildOrder.
        if (order.getmDirect() == 0) {
            childOrder.setmBuyerId(selfUid);
            childOrder.setmSellerId(contactUid);
        } else {
            childOrder.setmSellerId(selfUid);
            childOrder.setmBuyerId(contactUid);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oid", childOrder.getmOrderId());
            jsonObject.put("total_fee", childOrder.getmTotalFee());
            jsonObject.put("status", childOrder.getmStatus());
            jsonObject.put("num", childOrder.getmNum());
            jsonObject.put("gmt_create", childOrder.getmOrderGmt());
            jsonObject.put("img", childOrder.getmImg());
            jsonObject.put("buyer_id", childOrder.getmBuyerId());
            jsonObject.put("seller_id", childOrder.getmSellerId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adapter != null) {
            // Type 3 marks an order card.
            adapter.addMessageOfType(jsonObject.toString(), 3);
        }
    }

    // EventBus delivers these on the main thread. Type 0 reloads messages, type 2 handles
    // headlines and type 4 refreshes the unread count; other types are ignored.
    public void onEventMainThread(IMEvent event) {
        if (event == null)
            return;
        switch (event.getType()) {
            case 0:
                // Without an adapter, the chat view is not built yet, so the event is dropped.
                if (adapter != null) {
                    adapter.loadMoreHistory();
                    listView.setSelection(adapter.getCount());
                }
                break;
            case 2:
                Object payload = event.getObj();
                if (payload instanceof Headline) {
                    Headline headLine = (Headline) payload;
                    String business = headLine.getmBusiness();

                    // A notice shows its text in the warning bar until the close button hides it.
                    if (TextUtils.equals("notice", business)) { // 显示通知条
                        String name = headLine.getText();
                        warnPane.setVisibility(View.VISIBLE);
                        headlineView.setText(name);
                    } else if (TextUtils.equals("invite", business)) { // 邀请消息
                        String uid = headLine.getFrom();
                        // Invites from other contacts are ignored.
                        if (!uid.equals(contactUid))
                            return; // 不是当前联系人不接受
                        String txt = headLine.getAttributeValue("txt");
                        String linkText = headLine.getAttributeValue("link");

                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

                        if (!TextUtils.isEmpty(txt)) {
                            spanBuilder.append(txt);
                        }
                        // The link text follows a space, and the span covers both. For example, a
                        // txt of 5 characters and a link of 4 give a span from 5 to 10.
                        if (!TextUtils.isEmpty(linkText)) {
                            int start = spanBuilder.length();
                            spanBuilder.append(" ").append(linkText);
                            int end = spanBuilder.length();

                            ClickableSpan clickEvent = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    showGradeDialog();
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(getResources().getColor(R.color.c2c_link_im)); // 给链接上色
                                    ds.setUnderlineText(false);
                                }
                            };
                            spanBuilder.setSpan(clickEvent, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        adapter.addMessage(spanBuilder);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(listView.getCount());
                    } else if (TextUtils.equals("forward", business)) {
                        // 转接到另一个联系人

                        String fromUid = headLine.getAttributeValue("fromuid");
                        // A forward is handled only when its sender is the current contact; the
                        // headline's from value becomes the new contact uid.
                        if (!fromUid.equals(contactUid))
                            return; // 不是当前联系人不接受

                        String jid = headLine.getFrom();
                        String crapTxt = headLine.getAttributeValue("txt");

                        C2CIMParams imParams = new C2CIMParams();
                        imParams.setmUid(jid);
                        // The server-jump flag and text make setupChatView in the new chat show
                        // the forward text.
                        imParams.setIsServerJump(true);
                        imParams.setCrapTxT(crapTxt);
                        ChatNavigator.startChat(this, imParams);
                    }
                }
                break;
            case 4:
                // Type 4 events and cart state events both just refresh the unread title.
                updateUnreadTitle();
                break;
            default:
                break;
        }// switch-case
    }

    public void onEventMainThread(CartStateI stateI) {
        if (stateI == null) return;

        updateUnreadTitle();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs only after setupChatView has built the adapter, so the first start skips it. Later
        // starts fetch server history with the current time as the begin time.
        if (adapter != null) {
            requestHistoryMessages(contactUid, TimeUtils.getCurrentTime()); // 启动更新一下最新消息
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets onCreate restore the capture file if the activity is destroyed while the camera is
        // open.
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    // The IMEventListener connection callbacks show the connection state in the title, and
    // authentication restores the contact's name.
    @Override
    public void onAuthenticated() {
        if (!TextUtils.isEmpty(nickname)) {
            titleView.setText(nickname);
        }
    }

    @Override
    public void tokenIsDisable() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onDisconnect() {
        titleView.setText("连接断开");
    }

    @Override
    public void onExceptionDisconnect() {
        titleView.setText("连接中断");
    }

    @Override
    public void onReconnecting() {
        titleView.setText("正在重连...");
    }

    @Override
    public void onConnect() {

    }

    // Activity-level touch handling consumes nothing.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    // Asks the server for one contact, and the reply goes to contactInfoListener. The field keeps
    // only the latest request.
    private void requestContactInfo(String uid) {
        contactInfoRequest = new C2CGetContactInfoRequest();
        contactInfoRequest.setContacts(new String[]{uid});

        contactInfoRequest.setRequestListener(contactInfoListener);
        addRequestToQueue(contactInfoRequest);
    }

    private C2CGetContactInfoRequest contactInfoRequest;

    private ResultCallback<C2CContactList> contactInfoListener = new ResultCallback<C2CContactList>() {
        @Override
        public void onSuccess(C2CContactList result) {
            // Each returned profile is mapped into a ChatContact and stored, replacing any stored
            // copy. With several profiles, the field ends on the last one.
            if (result.mUsers != null && result.mUsers.size() > 0) {
                for (SellerProfile userProfile : result.mUsers) {
                    ChatContact c = new ChatContact();
                    ChatContact.Verbose v = new ChatContact.Verbose();

                    c.setmUid(userProfile.uid);
                    c.setmNick(userProfile.nick);
                    c.setmAvatar(userProfile.avatar);
                    c.setIsOfficial(userProfile.isOfficial == 1);
                    c.setsType(userProfile.sellUserType);
                    // The scene is parsed with parseIntSafe.
                    c.setScene(CommonUtil.parseIntSafe(userProfile.scene));

                    v.setmOpenChildAccount(userProfile.sellerSubAccountOpen);
                    c.setmVerbose(v);
                    c.setmVerification(userProfile.verificationType, userProfile.verificationText);

                    c.setSignature(userProfile.introduce);

                    contact = c;

                    conversationDao.replaceContact(c);
                }
            }
            // Name and avatar are overwritten only with non-empty values, then copied into the
            // adapter so new rows use them.
            if (contact != null) {

                ChatActivity.this.contact = contact;
                String nick = contact.getmNick();
                String avatar = contact.getmAvatar();

                if (!TextUtils.isEmpty(nick)) {
                    nickname = nick;
                }

                if (!TextUtils.isEmpty(avatar)) {
                    avatarUrl = avatar;
                }

                if (adapter != null) {
                    adapter.chatSource = nickname;
                    adapter.otherAvatarUrl = avatarUrl;
                }
            }

            // Runs even on an empty reply, in which case it returns early if no contact is known.
            updateContactInfo();

            // Applies only after checkCustomerService has cleared the flag. The deferred decision
            // runs once, and the flag is set first so the nested calls do not repeat it.
            if (!historyLoaded) {
                historyLoaded = true;
                if (contact != null) {
                    checkCustomerService();
                } else {
                    refreshChatView();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Failures go to handleException.
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    // Turns a server history page into local messages and then shows them, either by reloading the
    // list or by paging backwards from the stored messages.
    ResultCallback<IMHistoryMsgResponse> historyListener = new ResultCallback<IMHistoryMsgResponse>() {
        @Override
        public void onSuccess(IMHistoryMsgResponse result) {
            List<IMHistoryMsg> data = result.historyMsgList;
            // Empty replies change nothing, and onComplete still ends the refresh.
            if (data == null || data.size() == 0) {
                return;
            }

            List<ChatMessage> msgList = new ArrayList<>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                IMHistoryMsg msg = data.get(i);
                String xml = msg.xml;
                try {
                    // Each item's XML is parsed with the user's own uid, and items that fail to
                    // parse are skipped.
                    ChatMessage chatMessage = IMXmlParseHelper.parseReceiveHistoryMsg(xml, selfUid);
                    msgList.add(chatMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 对历史消息进行排序。
            Collections.sort(msgList);

            // 在顶部加入一个游标消息。只有消息条数达到页面条数时，才加。
            if (msgList.size() >= pageSize) {
                // For example, 20 or more messages mark the first one after sorting, while 12
                // messages mark none, so paging after a short page stays local.
                ChatMessage flag = msgList.get(0);
                flag.setFlag(1);
            }


            // Only the messages actually inserted come back, and these drive the refresh paging.
            List<ChatMessage> historyMessages = messageDao.insertHistoryMsgs(msgList);

            if (!refreshingHistory) { // 启动刷新历史记录
                // On a start-up fetch, the list is reloaded from storage and jumps to the bottom.
                adapter.loadMoreHistory();
                listView.setSelection(adapter.getCount());
            } else { // 刷新聊天历史
                // During a pull-to-refresh, local paging continues from the last message that was
                // inserted. When nothing was inserted, there is nothing to page from.
                if (!historyMessages.isEmpty()) {
                    // Paging continues from the last message in the inserted list.
                    loadMessagesBefore(historyMessages.get(historyMessages.size() - 1));
                }
            }
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {
            // Runs after both success and error, so the refresh flag and spinner are always reset.
            refreshingHistory = false;
            pullRefreshListView.onRefreshComplete();
        }
    };

    // Reads messages older than the given one's time from the local store, merges them into the
    // adapter and ends the refresh.
    final void loadMessagesBefore(ChatMessage message) {
        String toUid = contactUid;
        if (TextUtils.isEmpty(toUid)) {
            ToastUtils.show("用户ID异常");
            return;
        }

        List<ChatMessage> messages = messageDao.getMsgBeforeSpecialId(toUid, message.getMsgTime(), includeHidden, false);
        adapter.mergeMessages(messages);
        // The selected row equals the number of messages read; for example, 20 older messages
        // select row 20.
        listView.setSelection(messages.size());
        pullRefreshListView.onRefreshComplete();
    }

    // True by default. checkCustomerService clears it when it has to wait for contact info, and
    // contactInfoListener sets it back before resuming setup.
    private boolean historyLoaded = true; // 为false时，联系人信息返回后重新校验客服

    // Skipped while a history request is in flight, so repeated starts do not stack requests.
    final void requestHistoryMessages(String uid, long beginTime) {
        if (historyRequest != null && !historyRequest.isFinished) {
            return;
        }

        historyRequest = new GetHistoryMsgRequest();
        historyRequest.setRequestListener(this.historyListener);
        historyRequest.setContacts(uid);
        historyRequest.setBeginTime(beginTime);

        addRequestToQueue(this.historyRequest);
    }

    // Request codes matched in onActivityResult. The album and preview results come from in-app
    // screens.
    private static final int REQUEST_CODE_CAMERA = 10;
    private static final int REQUEST_CODE_ALBUM = 12;
    private static final int REQUEST_CODE_PREVIEW = 13;
    private static final int REQUEST_CODE_ORDERS = 14;

    /**
     * 创建评分对话框
     */
    final void showGradeDialog() {
        // Only one grade dialog is shown at a time.
        if (gradeDialogShowing) return;

        gradeDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.c2c_view_im_grade_dialog,
                null, false);

        RadioGroup radioGroup = contentView.findViewById(R.id.rg_grade);
        Button confirm = contentView.findViewById(R.id.dialog_btn_ok);
        Button cancel = contentView.findViewById(R.id.dialog_btn_cancel);

        // The score defaults to 4 if no radio button is changed.
        grade = 4;

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_grade_satisfaction) {
                    grade = 4;
                } else if (checkedId == R.id.rb_grade_general_satisfaction) {
                    grade = 3;
                } else if (checkedId == R.id.rb_grade_dissatisfaction) {
                    grade = 2;
                }
            }
        });

        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends at most one grade request at a time, then cancels the dialog so
                // the showing flag resets.
                if (gradeRequest == null || gradeRequest.isFinished) {
                    gradeRequest = new GetIMGradeRequset();
                    gradeRequest.setRequestListener(gradeListener);
                    gradeRequest.mEntityParams.put("seller_id", contactUid);
                    gradeRequest.mEntityParams.put("score", String.valueOf(grade));

                    addRequestToQueue(gradeRequest);
                }

                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Both buttons close the dialog by cancelling it, so this listener is the one place the
        // showing flag is cleared.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                gradeDialogShowing = false;
            }
        });
        dialog.show();
    }

    // The last assignment request; a new one waits until it has finished.
    private ApplyServerRequest applyServerRequest;


    /**
     * 申请分配客服
     */
    private void applyCustomerService() {
        // An assignment that is already running is not repeated.
        if (applyServerRequest != null && !applyServerRequest.isFinished) {
            return;
        }

        titleView.setText("正在为您分配客服...");

        // A server entry of 0, or no contact uid, means no request is sent, and the title shows
        // the failure text at once.
        int se = chatParams.getmServerEntry();
        boolean request = false;
        if (se != 0) {
            String contact = contactUid;
            if (contact != null) {
                applyServerRequest = new ApplyServerRequest(contact, se);
                applyServerRequest.setRequestListener(applyServerListener);
                request = true;
            }
        }

        if (request) {
            addRequestToQueue(applyServerRequest);
        } else {
            titleView.setText("分配客服失败");
        }
    }

    private ResultCallback<IMSimpleUid> applyServerListener = new ResultCallback<IMSimpleUid>() {
        @Override
        public void onSuccess(IMSimpleUid result) {
            if (result != null) {
                // The assigned agent replaces the contact uid for the rest of the chat.
                contactUid = result.mUid;
                contact = conversationDao.getContact(contactUid);

                // For an unknown agent, name and avatar are cleared and then fetched.
                if (contact == null) {
                    nickname = null;
                    avatarUrl = null;
                    requestContactInfo(contactUid);
                } else if (contact != null) {
                    ChatActivity.this.contact = contact;
                    String nick = contact.getmNick();
                    String avatar = contact.getmAvatar();

                    if (!TextUtils.isEmpty(nick)) {
                        nickname = nick;
                    }

                    if (!TextUtils.isEmpty(avatar)) {
                        avatarUrl = avatar;
                    }

                    if (adapter != null) {
                        adapter.chatSource = nickname;
                        adapter.otherAvatarUrl = avatarUrl;
                    }
                    updateContactInfo();
                }
                // The chat is built for the new uid in both cases.
                refreshChatView();

            }
        }

        @Override
        public void onError(Exception e) {
            // An assignment failure only changes the title.
            titleView.setText("分配客服失败");
        }

        @Override
        public void onComplete() {
        }
    };

    // The contact shared by the setup, status, assignment and contact-info steps. It stays null
    // until read from ConversationDao or filled by a contact reply.
    private ChatContact contact;

    // Handles clicks from the more panel: album, camera, order picker and grade.
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.chat_more_album) {
            // 相册
            if (!FileUtils.isSdCardAvailable()) {
                ToastUtils.show("SD卡不可用");
                return;
            }
            // The picker is an in-app screen, selected by action and restricted to this package.
            Intent intent = new Intent("com.valsaro.minebex.action.pick");
            intent.setPackage(getPackageName());
            ChatNavigator.startForResult(mContext, intent, REQUEST_CODE_ALBUM);

        } else if (id == R.id.chat_more_camera) {
            // 拍照
            CameraPermissionHelper.showCameraWithCheck(this);

        } else if (id == R.id.chat_more_order) {
            // 发送订单
            Intent orderIntent = new Intent(this, ChatOrderActivity.class);
            // The order screen receives the current contact uid under "key_other".
            orderIntent.putExtra("key_other", contactUid);
            startActivityForResult(orderIntent, REQUEST_CODE_ORDERS);

        } else if (id == R.id.chat_more_grade || id == R.id.chat_pingjia) {
            showGradeDialog();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    // 拍照发送图片
                    Intent intent = new Intent(ChatActivity.this, PicPreviewActivity.class);
                    // A camera shot first goes to a single-select preview, and the file is sent
                    // only when that preview returns OK.
                    intent.putExtra("pick_url", cameraFile.getAbsolutePath());
                    intent.putExtra("pick_single_select", true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                    break;
                }

                case REQUEST_CODE_ALBUM: {
                    // 从相册拿图片
                    String picUrl = data.getStringExtra("pick_extra_out");
                    // The album pick returns the image path under "pick_extra_out".
                    if (!TextUtils.isEmpty(picUrl)) {
                        sendImageMessage(picUrl);
                    }
                    hideInputPanel();
                    break;
                }


                case REQUEST_CODE_PREVIEW: {
                    // 从预览界面发送消息
                    if (cameraFile != null && cameraFile.exists()) {
                        // Sends the captured file if it still exists.
                        sendImageMessage(cameraFile.getAbsolutePath());
                    }
                    hideInputPanel();
                    break;
                }


                case REQUEST_CODE_ORDERS: {
                    // 处理发送订单
                    C2COrder c2COrder = data.getParcelableExtra("order");
                    // The chosen order is converted and given buyer and seller ids by the same
                    // direction rule before it is sent.
                    ChildOrder childOrder = C2COrder.toIMChildOrder(c2COrder);

                    if (c2COrder.getmDirect() == 0) {
                        childOrder.setmBuyerId(selfUid);
                        childOrder.setmSellerId(contactUid);
                    } else {
                        childOrder.setmSellerId(selfUid);
                        childOrder.setmBuyerId(contactUid);
                    }

                    if (childOrder != null) {
                        ChatMessage.createSendOrderMessage(childOrder, selfUid, contactUid);
                    }

                    hideInputPanel();
                    break;
                }
            }
        }
    }


    // On a successful grade, a thank-you notice is appended and the list scrolls to it.
    private ResultCallback<CommonData> gradeListener = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            adapter.addMessage("评价已提交，谢谢您的参与~");
            adapter.notifyDataSetChanged();
            listView.setSelection(listView.getCount());
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onComplete() {

        }
    };

    private GetIMGradeRequset gradeRequest;

    // Shows a toast when a block-contact setting fails, both for an unsuccessful answer and for an
    // error.
    private ResultCallback<CommonData> blockContactListener = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (!result.success) {
                ToastUtils.show("屏蔽联系人设置失败");
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            ToastUtils.show("屏蔽联系人设置失败");
        }

        @Override
        public void onComplete() {

        }
    };

    private ImageButton openDrawerButton;
    private ImageButton closeDrawerButton;

    // The right-side drawer with contact details and the pin and notification switches.
    DrawerLayout drawerLayout; // 右侧额外的设置区
    private View introView;
    private CircleImageView avatarView;
    private ImageView daRenBadge;
    private TextView drawerName;
    private TextView drawerSignature;
    private SwitchButton stickContactSwitch;
    private SwitchButton rejectNotifySwitch;
    private ImageButton backButton;
    TextView titleView;
    private TextView unreadCountView;
    private View backLayout;
    // Warning bar shown by "notice" headlines.
    RelativeLayout warnPane;// 警告条
    private TextView headlineView;// 警告内容
    private ImageButton closePaneButton;// 关闭警告条
    private Button reportButton; // 举报按钮

    // Link span inside the offline notice. It opens customer service, scoped to the product when
    // an iid is known.
    static final class ServiceLinkSpan extends ClickableSpan {

        private String targetIid;

        public ServiceLinkSpan(String targetIid) {
            this.targetIid = targetIid;
        }

        @Override
        public void onClick(View v) {
            // Without an iid, the customer route opens with a help page; otherwise it carries the
            // product iid.
            if (TextUtils.isEmpty(targetIid)) {
                HBRouter.open(v.getContext(), "minebex://bb/base/customer?url=http://m.shop.example/help/robot.html");
            } else {
                HBRouter.open(v.getContext(), "minebex://bb/base/customer?iid=" + targetIid);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Fixed link color, with no underline.
            ds.setColor(Color.parseColor("#4D7DFF"));
            ds.setUnderlineText(false);
        }
    }

}
