/*
 * Runs the app's four-tab home screen: it shows one fragment per tab through FragmentHost,
 * restyles the status bar and top bar for each tab, routes incoming deep links and intent extras,
 * and reacts to EventBus events. onCreate either forwards to the login route, when started with a
 * logout extra, or builds the views, restores or picks the tab, registers on EventBus and routes
 * the intent. It then fetches the user info if none is cached and attaches IM sessions. IM
 * messages reaching floatMessageListener become system notifications while the app is in the
 * background, or an in-app popup plus dialog while it is in the foreground. As ListenerRegistry
 * and WebViewHost it keeps hybrid listeners keyed by class name and forwards resume,
 * activity-result, back and share callbacks to them. onStart re-attaches sessions, onStop unbinds
 * them and cancels pending work, and onDestroy unregisters from EventBus.
 */
package com.torvilia.obm.home;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.event.ShareTarget;
import com.torvilia.obm.model.ObmBaseModel;
import com.torvilia.obm.splash.SplashAdsActivity;
import com.torvilia.obm.webview.WebViewFragment;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.android.uranus.RomType;
import com.valsaro.android.uranus.UranusPush;
import com.valsaro.minebex.App;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserLoginEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.monitor.LaunchTimer;
import com.valsaro.minebex.backview.BackViewController;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.cartim.CartCountPushHandler;
import com.valsaro.minebex.compat.DnsLogger;
import com.valsaro.minebex.compat.EmptyPlaceholder;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.launch.LaunchHelper;
import com.valsaro.minebex.compat.launch.module.LaunchModuleFactory;
import com.valsaro.minebex.compat.view.ProductShowDialog;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.im.AppPushHandler;
import com.valsaro.minebex.im.IMModule;
import com.valsaro.minebex.im.MsgNotifier;
import com.valsaro.minebex.im.MsgServiceManager;
import com.valsaro.minebex.im.MsgUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.cdn.CdnCache;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.minebex.model.HwOpenEvent;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.redpacketrain.PopupKey;
import com.valsaro.minebex.redpacketrain.RedPacketTrainManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.ActionChain;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.DoubleCommissionFloat;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.bdmessage.MessagePopup;
import com.valsaro.beishop.bdbase.event.ActivityEvent;
import com.valsaro.beishop.bdbase.event.AtmosphereEvent;
import com.valsaro.beishop.bdbase.event.EventCounter;
import com.valsaro.beishop.bdbase.event.EventInfo;
import com.valsaro.beishop.bdbase.event.FlagEvent;
import com.valsaro.beishop.bdbase.event.IndexEvent;
import com.valsaro.beishop.bdbase.event.IntentEvent;
import com.valsaro.beishop.bdbase.event.NotificationEvent;
import com.valsaro.beishop.bdbase.event.PositionEvent;
import com.valsaro.beishop.bdbase.event.ReloadListEvent;
import com.valsaro.beishop.bdbase.event.ResultEvent;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.dns.dnscache.log.DnsLogManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.exception.IMException;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The four routes land on this activity with no login required; onNewIntent maps each of these
 * route targets, arriving as the "router_target" extra, to a tab index.
 */
@Router(value = {"obm/mart/home", "obm/material/home", "obm/user/mine", "obm/vip/home"}, bundleName = "Compat", login = false)
public class HomeActivity extends BdBaseActivity implements View.OnClickListener, ListenerRegistry, WebViewHost {
    // Index 0 to 3 of the shown tab, saved under "selected_tab_type". switchTab writes it only
    // when its final guard passes, so a tab that redirects to login can leave the previous value
    // in place.
    private int selectedTab;
    private View mainLayout;
    // Slots follow the tab indexes used everywhere else: 0 home, 1 material, 2 vip, 3 mine.
    private View[] tabViews = new View[4];
    // Time of the last back press that showed the exit hint; a second press within 2000 ms of it
    // closes the screen.
    private long lastBackPressTime;
    // Maps a tab key such as "tab_1" or "tab_web_2" to the fragment class name resolved for it. It
    // is saved in the instance state so restoreFragments can hand the same names back to
    // FragmentHost after recreation.
    private HashMap<String, String> fragmentNameMap = new HashMap<>();
    private FragmentHost fragmentSwitcher;
    private int statusBarHeight;
    private boolean windowFocusFirst = true;
    private LaunchHelper notifyHelper;
    private ImageView topBarBg;
    private boolean lightStatusBar = true;
    private boolean loginUpdated = false;
    private boolean pendingFlag = false;
    // Both flags are set only by the AtmosphereEvent handler. Once hasThemeEvent is true,
    // switchTab drops the main layout's top margin and updateTopBar applies a status bar style
    // derived from blackStatusBar and lightStatusBar last.
    private boolean blackStatusBar = false;
    private boolean hasThemeEvent = false;
    // Product to show in the browse dialog, taken from the "browse_item" extra or the saved state;
    // it is set to "" after the dialog is shown once.
    String browseItem;
    // Created lazily by dropDownPushTask. onStop unbinds its session only when it exists, which
    // means the task has run at least once.
    private AppPushHandler dropDownPushModel;

    // Runs 10 s after scheduleDropDownPush and attaches the push handler under the key
    // "DropDownPush", reusing the same handler on every later run.
    private Runnable dropDownPushTask = new Runnable() {
        @Override
        public void run() {
            if (dropDownPushModel == null) {
                dropDownPushModel = new AppPushHandler();
            }
            MsgServiceManager.getInstance().attachSession("DropDownPush", dropDownPushModel);
        }
    };
    // Created in onCreate only when HomeConfig.isCartCountUseIm() is true; onStart re-attaches it
    // under its own key and onStop unbinds it.
    private CartCountPushHandler cartImListener;
    // The first onStart after onCreate returns early because onCreate already scheduled the
    // drop-down push and attached the cart listener. Later onStart calls, after the screen was
    // stopped, redo both.
    private boolean skipNextStart = true;

    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // With a "logout" extra the screen forwards to the login route and finishes before any
        // view, EventBus or IM setup. "logout" is passed on only when "byUser" is false, so the
        // login screen receives it only for logouts not flagged as user-initiated; "visitor" is
        // copied as is.
        if (getIntent() != null && getIntent().getBooleanExtra("logout", false)) {
            Intent intent = new Intent();
            intent.setClass(this, HBRouter.getActivityName(BaseUtils.buildRoute("obm/user/login")));
            if (!getIntent().getBooleanExtra("byUser", false)) {
                intent.putExtra("logout", true);
            }
            intent.putExtra("visitor", getIntent().getBooleanExtra("visitor", false));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            LoginTypeManager.loginType = 0;
            finish();
            return;
        }
        // Steps 3 and 4 bracket the creation work; step 5 is recorded in onWindowFocusChanged on
        // the first focus gain.
        LaunchTimer.getInstance().recordStep(3);
        setSwipeBackEnable(false);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_home);
        HomeConfig.syncDomainSwitch();

        // Read from the intent first and overwritten by the saved value when the activity is being
        // recreated.
        browseItem = getIntent().getStringExtra("browse_item");
        statusBarHeight = StatusBarStyler.getStatusBarHeight(this);
        // Must exist before restoreFragments and the first switchTab, both of which go through it.
        fragmentSwitcher = new FragmentHost(this);
        initViews();
        // On recreation the saved tab, fragment map and browse item replace the intent values. A
        // missing map becomes an empty one so containsKey in showTabFragmentWithOption keeps
        // working, and the saved class names are handed back before switchTab shows the selected
        // tab.
        if (savedInst != null) {
            selectedTab = savedInst.getInt("selected_tab_type");
            fragmentNameMap = (HashMap<String, String>) savedInst
                    .getSerializable("fragment_name_map");
            browseItem = savedInst.getString("browse_item");
            if (fragmentNameMap == null) {
                fragmentNameMap = new HashMap<>();
            }
            restoreFragments();
        } else {
            // On a fresh start the tab comes from the int "tab" extra, defaulting to 0 (home).
            selectedTab = getIntent().getIntExtra("tab", 0);
        }
        switchTab(selectedTab, null);

        // Registration comes after the first switchTab, so the ResultEvent, PositionEvent and
        // ReloadListEvent posted by that first switch do not reach this activity's own handlers.
        EventBus.getDefault().register(this);

        // A DnsLogger is installed only when host-switch logging is on and the current CDN name
        // matches one of the two compared names.
        if (HomeConfig.isOpenHostSwitchLog()) {
            if ("b1.cdn.example".equals(CdnCache.getCdnName(App.getAppContext()))
                    || "b2.cdn.example".equals(CdnCache.getCdnName(App.getAppContext()))) {
                DnsLogManager.getInstance().logger =
                        new DnsLogger();
            }
        }
        // Runs after EventBus registration, so any screen opened from the deep link or extras
        // starts on top of a fully set-up home screen.
        handleIntentRouting();

        // Reports whether notifications are enabled as "1" or "0" under the "push_status" global
        // event.
        Map<String, Object> params = new HashMap<>();
        boolean enabled = NotificationManagerCompat.from(App.getApplication()).areNotificationsEnabled();
        int isOpen = enabled ? 1 : 0;
        params.put("e_name", "推送通知_展示");
        params.put("push_status", String.valueOf(isOpen));
        PageTracker.getInstance().trackGlobalEvent("push_status", params);

        // The helper is built with the inherited mNLHandler and gets its module from the factory;
        // later code reads nothing else from it.
        notifyHelper = new LaunchHelper(this, mNLHandler);
        notifyHelper.setup(LaunchModuleFactory.create(4, notifyHelper.activity));

        // Without cached user info, or with a uid of 0, the info is fetched first. Success, a
        // failed result and an error all end in registerFloatMessageListener and
        // scheduleDropDownPush, so the IM listener is attached on every path and only success also
        // saves the data and posts the two login events.
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo == null || userInfo.mUId == 0) {
            UserInfoGetRequest request = new UserInfoGetRequest();
            request.setRequestListener(new ResultCallback<ObmBaseModel<BdUserInfo>>() {
                @Override
                public void onSuccess(ObmBaseModel<BdUserInfo> result) {
                    // A response without success or without data is sent through onError, so it
                    // takes the same fallback as a network error.
                    if (result.success && result.data != null) {
                        AccountManager.saveUserInfo(result.data);
                        // The "login_init_push" message goes out on the same EventBus; this
                        // activity's own Message handler ignores that action.
                        android.os.Message msg = android.os.Message.obtain();
                        msg.obj = "login_init_push";
                        EventBus.getDefault().post(msg);
                        EventBus.getDefault().post(new NotificationEvent("BDMessageUpdateRequest"));
                        registerFloatMessageListener();
                        scheduleDropDownPush();
                    } else {
                        onError(new Exception());
                    }
                }

                @Override
                public void onError(Exception e) {
                    registerFloatMessageListener();
                    scheduleDropDownPush();
                }

                @Override
                public void onComplete() {
                }
            });
            ApiBlockChecker.checkBlocked(request);
        } else {
            registerFloatMessageListener();
            scheduleDropDownPush();
        }

        // Posted on every creation with a session, not only right after a fresh login.
        if (AccountManager.hasSession()) {
            EventBus.getDefault().post(new UserLoginEvent());
        }

        // The two channels are created only when the current push channel id is 2 and the device
        // runs API 26 or later, where NotificationChannel exists: "obm_message_notify" at high
        // importance and "obm_message_sell" at default importance.
        if (2 == UranusPush.getCurrentChannel()) {
            if (Build.VERSION.SDK_INT >= 26) {
                createNotificationChannel2("obm_message_notify", "通知消息",
                        NotificationManager.IMPORTANCE_HIGH);
                createNotificationChannel2("obm_message_sell", "营销消息",
                        NotificationManager.IMPORTANCE_DEFAULT);
            }
        }

        // The null check keeps a single cart handler per instance; the key it is attached under
        // comes from the handler itself.
        if (cartImListener == null && HomeConfig.isCartCountUseIm()) {
            cartImListener = new CartCountPushHandler();
            MsgServiceManager.getInstance().attachSession(cartImListener.getCartCountKey(), cartImListener);
        }
        LaunchTimer.getInstance().recordStep(4);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel2(String id, String name, int importance) {
        // Callers check SDK 26+ before calling, matching the TargetApi annotation above.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    // IM module attached under "FloatMessage". For each chat message it parses the message, drops
    // receipts, detects customer-service messages, updates the local conversation for ordinary
    // ones and then either posts a system notification (app in background) or shows a popup and
    // dialog (app in foreground).
    private IMModule floatMessageListener = new IMModule() {
        @Override
        public void handleMessage(Message msg) {
            // Null and headline-type messages are ignored before any parsing.
            if (msg == null || msg.getType() == Message.Type.headline) {
                return;
            }
            ChatMessage chatMessage = null;
            try {
                // A parse failure leaves chatMessage null, so the check below returns without any
                // notification.
                chatMessage = IMXmlParseHelper.parseReceiveMessageToMsg(msg);
            } catch (IMException e) {
                e.printStackTrace();
            }
            if (chatMessage == null || chatMessage.isReceipt()) {
                return;
            }

            // A message counts as customer service only when its headline keys contain "push" and
            // the first "push" element's text equals "10003". Any IMException while reading them
            // keeps the flag false and the message is handled as an ordinary chat.
            boolean isCustomer = false;
            try {
                List<String> typeValueArray = IMXmlParseHelper.getHeadlineKeyList(msg);
                if (typeValueArray != null) {
                    if (!typeValueArray.isEmpty()) {
                        if (typeValueArray.contains("push") && TextUtils.equals("10003", getMessageXmlValue(msg, "push"))) {
                            isCustomer = true;
                        }
                    }
                }
            } catch (IMException e) {
                e.printStackTrace();
            }

            // Only ordinary chats update the conversation store and post IMEvent(1);
            // customer-service messages skip both.
            if (!isCustomer) {
                MsgUtils.updateConversation(chatMessage, chatMessage.getParticipant(),
                        ConversationDao.getInstant(HomeActivity.this));

                EventBus.getDefault().post(new IMEvent(1));
            }
            final ChatMessage finalMessage = chatMessage;
            final boolean customerMessage = isCustomer;
            // Group messages are keyed by group id and others by participant; this uid drives the
            // active-chat check, the C2C params and the notification key.
            final String uid = chatMessage.isGroup() ? chatMessage
                    .getGroupId() : chatMessage.getParticipant();
            if (!App.isForeground()) {
                // 不是正在活动的聊天记录
                if (!MsgServiceManager.getInstance().isChatActive(uid)) {
                    // The target activity is loaded by class name: the persistent web view for
                    // customer service, the chat screen otherwise. If the class is missing, the
                    // exception is printed and no notification is posted.
                    try {
                        Class<?> clazz = isCustomer ? Class.forName("com.valsaro.minebex.compat.PersistWebViewActivity") : Class.forName("com.valsaro.minebex.message.im.activity.ChatActivity");
                        Intent intent = new Intent(HomeActivity.this, clazz);
                        // The chat screen receives the uid in C2CIMParams and "im_push" as its
                        // source type.
                        C2CIMParams params = new C2CIMParams();
                        params.setmUid(uid);
                        intent.putExtra("param", params);
                        intent.putExtra("source_type", "im_push");
                        if (isCustomer) {
                            String url = ConfigManager.getInstance().getCustomServerChat();
                            Bundle bundle = new Bundle();
                            bundle.putString("router_target", "bb/base/customer");
                            if (!url.startsWith("http")) {
                                Set<String> queryParams = Uri.parse(url).getQueryParameterNames();
                                for (String item : queryParams) {
                                    bundle.putString(item, Uri.parse(url).getQueryParameter(item));
                                }
                            } else {
                                bundle.putString("url", url);
                            }

                            intent.putExtras(bundle);
                            String msgContent = IMXmlParseHelper.getMessageStr(finalMessage);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Request code 999 with FLAG_UPDATE_CURRENT means a later
                            // customer-service notification updates the extras of the same
                            // PendingIntent instead of creating a new one.
                            PendingIntent actionIntent = PendingIntent.getActivity(App.getApplication(), 999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            new NotificationHelper(App.getApplication(), 999)
                                    .show(actionIntent, "示例平台客服", msgContent, CommonUtil.getNotificationIcon(),
                                            null, TimeUtils.now());
                            // Customer-service messages stop here; the contact lookup below is for
                            // ordinary chats only.
                            return;
                        }
                        ConversationDao dao = ConversationDao.getInstant(HomeActivity.this);
                        String msgContent = IMXmlParseHelper.getMessageStr(finalMessage);
                        // The contact supplies the title and avatar. The avatar is fetched
                        // synchronously at 100x100 on this callback's thread, and a null bitmap is
                        // passed on as null.
                        final ChatContact contact = dao.getContact(uid);
                        if (contact != null) {
                            String title = contact.getmNick();
                            String imageUrl = contact.getmAvatar();
                            Bitmap avatar = ImageLoader.with(App.getApplication()).load(imageUrl)
                                    .resize(100, 100).getSync();
                            if (avatar != null) {
                                MsgNotifier.getInstance().showNotification(uid, title,
                                        msgContent, avatar, intent);
                            } else {
                                MsgNotifier.getInstance().showNotification(uid, title,
                                        msgContent, null, intent);
                            }
                        } else {
                            // With no stored contact the notification has no title and no avatar.
                            MsgNotifier.getInstance().showNotification(uid, null, msgContent,
                                    null, intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // When the chat for uid is already open, only customer-service messages still
                    // produce a system notification; an ordinary message for the open chat
                    // produces none.
                    if (isCustomer) {
                        try {
                            Class<?> clazz = Class.forName("com.valsaro.minebex.compat.PersistWebViewActivity");
                            Intent intent = new Intent(HomeActivity.this, clazz);
                            String url = ConfigManager.getInstance().getCustomServerChat();
                            Bundle bundle = new Bundle();
                            bundle.putString("router_target", "bb/base/customer");
                            if (!url.startsWith("http")) {
                                Set<String> queryParams = Uri.parse(url).getQueryParameterNames();
                                for (String item : queryParams) {
                                    bundle.putString(item, Uri.parse(url).getQueryParameter(item));
                                }
                            } else {
                                bundle.putString("url", url);
                            }
                            intent.putExtras(bundle);
                            String msgContent = IMXmlParseHelper.getMessageStr(finalMessage);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent actionIntent = PendingIntent.getActivity(App.getApplication(), 999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            new NotificationHelper(App.getApplication(), 999)
                                    .show(actionIntent, "示例平台客服", msgContent, CommonUtil.getNotificationIcon(),
                                            null, TimeUtils.now());
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // In the foreground the popup and dialog are built inside runOnUiThread, since
                // both are views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConversationDao dao = ConversationDao.getInstant(HomeActivity.this);
                        // Here the contact is looked up by the sender's "from" value rather than
                        // by uid; it is null when "from" is empty or no DAO is available.
                        ChatContact contact = TextUtils.isEmpty(finalMessage.getFrom()) || dao == null ? null : dao.getContact(finalMessage.getFrom());
                        NotificationModel model = null;
                        if (contact != null) {
                            model = new NotificationModel();
                            model.title = contact.getmNick();
                            model.mImg = contact.getmAvatar();
                            model.desc = IMXmlParseHelper.getMessageStr(finalMessage);
                            model.source = "bd_im";
                        }
                        // 客服消息
                        if (customerMessage) {
                            // A customer-service message always gets a model, even with no
                            // contact. The title falls back to the fixed service name only when
                            // empty, and the source becomes "customer" even if a contact was
                            // found.
                            model = model != null ? model : new NotificationModel();
                            if (TextUtils.isEmpty(model.title)) {
                                model.title = "示例平台客服";
                            }
                            model.desc = IMXmlParseHelper.getMessageStr(finalMessage);
                            model.source = "customer";
                        }
                        // An ordinary message from an unknown contact leaves model null, so
                        // nothing is shown.
                        if (model != null) {
                            final NotificationModel notification = model;
                            new MessagePopup().setBizType("BIZ_TYPE_IM").show(model);

                            // One dialog is reused across messages. Its buttons are rebound each
                            // time, so "go look" acts on the latest notification's source.
                            if (tipDialog == null) {
                                tipDialog = new CommonAlertDialog(HomeActivity.this);
                            }
                            tipDialog.setTitleText("您有一条新消息");
                            tipDialog.setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tipDialog.dismiss();
                                }
                            });
                            tipDialog.setOkButton("去看看", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String url = "";
                                    // "bd_im" opens the message home route and "customer" opens
                                    // the configured service chat URL; any other source would open
                                    // an empty URL.
                                    if ("bd_im".equals(notification.source)) {
                                        url = BaseUtils.buildRoute("bd/message/home");
                                    } else if ("customer".equals(notification.source)) {
                                        url = ConfigManager.getInstance().getCustomServerChat();
                                    }
                                    UrlRouter.openUrlWithBundle(HomeActivity.this, url, null);
                                    tipDialog.dismiss();

                                    Map<String, String> params = new HashMap<>();
                                    params.put("source", notification.source);
                                    PageTracker.getInstance().trackPageEvent(null, "消息_弹框_点击", params);
                                }
                            });
                            // Shown only when the activity is still valid and the dialog is not
                            // already up; a message arriving while it is visible just rebinds the
                            // title and buttons.
                            if (!BaseUtils.isActivityInvalid(HomeActivity.this) && !tipDialog.isShowing()) {
                                tipDialog.show();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public boolean isEnabled() {
            // The module always reports itself as disabled.
            return false;
        }
    };

    private void registerFloatMessageListener() {
        // The static send flag is cleared before the session is attached.
        IMEvent.sIsSendEvent = false;
        MsgServiceManager.getInstance().attachSession("FloatMessage", floatMessageListener);
    }

    CommonAlertDialog tipDialog;

    // Posts dropDownPushTask 10 000 ms later. It is called after the user-info check in onCreate
    // and from every non-skipped onStart; onStop removes any run still pending.
    final void scheduleDropDownPush() {
        getHandler().postDelayed(dropDownPushTask, 10000L);
    }

    private void handleIntentRouting() {
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String uriStr = uri.toString().replace("obmapp://", "obm://");
            Uri.Builder builder = Uri.parse(uriStr).buildUpon();

            if (uri.getQueryParameter("open_source") != null) {
                builder.appendQueryParameter("source", uri.getQueryParameter("open_source"));
            } else {
                builder.appendQueryParameter("source", "evoke");
            }

            builder.appendQueryParameter("detail", uriStr);
            uri = builder.build();
            getIntent().setData(uri);
            if (HBRouter.open(this, uri)) {
                return;
            }
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A "refresh" of "1" restarts the activity, but the "aactivity" checks below still run
            // on this instance afterwards.
            String refresh = bundle.getString("refresh");
            if (!TextUtils.isEmpty(refresh)) {
                if (TextUtils.equals(refresh, "1")) {
                    restartActivity();
                }
            }
            String activity = bundle.getString("aactivity");
            if (TextUtils.equals(activity, "detail")) {
                // A detail route opens only with an int "iid" extra, and the whole extras bundle
                // is passed along to it.
                int iid = bundle.getInt("iid", -1);
                if (iid != -1) {
                    HBRouter.open(this, BaseUtils.buildRoute("obm/product/detail"), bundle);
                    return;
                }
            } else if (TextUtils.equals(activity, "webview")) {
                String url = bundle.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    // The extra URL is percent-encoded and placed as the "url" query parameter of
                    // the web view route.
                    HBRouter.open(this, "minebex://bb/base/webview?url=" + URLEncoder.encode(bundle.getString("url")));
                    return;
                }
            } else if (TextUtils.equals(activity, "outer_uri")) {
                String uri = bundle.getString("login_outer_uri");
                if (!TextUtils.isEmpty(uri)) {
                    HBRouter.open(this, "minebex://bb/base/webview?url=" + URLEncoder.encode(bundle.getString("login_outer_uri")));
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only listeners that implement ResumeListener are told about the resume.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof HybridListener.ResumeListener) {
                    ((HybridListener.ResumeListener) entry.getValue()).onResume(this);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // See skipNextStart; this keeps the first start from scheduling a second push task and
        // attaching the cart listener a second time.
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }
        scheduleDropDownPush();
        if (cartImListener != null) {
            MsgServiceManager.getInstance().attachSession(cartImListener.getCartCountKey(), cartImListener);
        }
    }

    // Serializes the message, runs it through xmlDecode and amp, parses it with a DOM parser and
    // returns the text of the first element named itemName anywhere under the root, or "" when
    // there is none. For example, with "push", "<message><push>10003</push></message>" yields
    // "10003". Any failure while building or parsing is rethrown as IMException.
    public static String getMessageXmlValue(Message msg, String itemName) throws IMException {
        String xmlValue = "";
        String xml = IMXmlParseHelper.xmlDecode(msg.toXML().toString());
        xml = IMXmlParseHelper.amp(xml);
        StringReader stringInput = new StringReader(xml);
        InputSource is = new InputSource(stringInput);

        DocumentBuilderFactory domFac = DocumentBuilderFactory.newInstance();
        try {
            // DOCTYPE declarations are refused where the parser supports this feature; otherwise
            // parsing continues with the parser's defaults.
            domFac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // parser does not support this feature
        }
        DocumentBuilder domBuilder;
        try {
            domBuilder = domFac.newDocumentBuilder();
            Document doc = domBuilder.parse(is);
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName(itemName);
            if (list != null && list.getLength() > 0) {
                xmlValue = list.item(0).getTextContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        } finally {
            // The reader is closed on both the success and the exception path.
            stringInput.close();
        }

        return xmlValue;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, the logout flag is read as the string "true" from the extras. This path
        // starts login without CLEAR_TOP and finishes this screen.
        if ("true".equals(HBRouter.getString(intent.getExtras(), "logout", "false"))) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, HBRouter.getActivityName(BaseUtils.buildRoute("obm/user/login")));
            if (!intent.getBooleanExtra("byUser", false)) {
                loginIntent.putExtra("logout", true);
            }
            loginIntent.putExtra("visitor", getIntent().getBooleanExtra("visitor", false));
            startActivity(loginIntent);
            LoginTypeManager.loginType = 0;
            finish();
            return;
        }
        String target = intent.getStringExtra("router_target");
        // With no target, or the home route, the tab comes from the "tab" extra; a string value
        // wins over the int value. For example "tab"="3" switches to tab 3, and a negative result
        // switches nothing and posts no IntentEvent.
        if (TextUtils.isEmpty(target) || TextUtils.equals("obm/mart/home", target)) {

            String tabStr = intent.getStringExtra("tab");
            int tab = intent.getIntExtra("tab", 0);
            if (!TextUtils.isEmpty(tabStr)) {
                tab = CommonUtil.parseIntSafe(tabStr);
            }
            if (tab >= 0) {
                switchTab(tab, null);
                EventBus.getDefault().post(new IntentEvent(intent));
            }
        } else {
            // The other registered routes map to fixed tabs: vip to 2, material to 1 with the
            // intent's extras, and mine or "bd/mine/home" to 3.
            if (TextUtils.equals("obm/vip/home", target)) {
                switchTab(2, null);
            } else if (TextUtils.equals("obm/material/home", target)) {
                switchTab(1, intent.getExtras());
            } else if (TextUtils.equals("obm/user/mine", target) || TextUtils.equals("bd/mine/home", target)) {
                switchTab(3, null);
            }
        }
        // Deep-link and extras routing runs after any tab switch.
        handleIntentRouting();
    }

    private void initViews() {
        mainLayout = findViewById(R.id.ll_main);
        topBarBg = findViewById(R.id.view_topbar_bg);
        tabViews[0] = findViewById(R.id.tab_home);
        tabViews[1] = findViewById(R.id.tab_material);
        tabViews[2] = findViewById(R.id.tab_vip);
        tabViews[3] = findViewById(R.id.tab_mine);

        // The vip tab is visible only for users that LoginTypeManager reports as bd users; the
        // other three tabs stay as laid out.
        if (LoginTypeManager.isBdUser()) {
            tabViews[2].setVisibility(View.VISIBLE);
        } else {
            tabViews[2].setVisibility(View.GONE);
        }

        for (int i = 0; i < 4; i++) {
            tabViews[i].setOnClickListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate.
        outState.putSerializable("fragment_name_map", fragmentNameMap);
        outState.putInt("selected_tab_type", selectedTab);
        outState.putString("browse_item", browseItem);
    }

    private void restoreFragments() {
        if (fragmentNameMap.isEmpty()) {
            return;
        }
        // Each saved fragment class name is handed to FragmentHost; the tab keys themselves are
        // not passed.
        for (Map.Entry<String, String> entry : fragmentNameMap.entrySet()) {
            if (entry != null) {
                fragmentSwitcher.restoreFragment(entry.getValue());
            }
        }
    }

    // Works in two passes. The first picks the analytics target, whether the main layout sits
    // below a translucent status bar, the status bar style value and the fullscreen flag, then
    // applies the top margin. The second marks the tab and either shows its fragment or asks for
    // login. The final block updates the top bar, posts events and records the new tab.
    private void switchTab(int index, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Starts at the status bar height and is reset to 0 for most tabs. Tab 1 keeps
        // translucency and fullscreen but also uses 0, so on API 21+ without a theme event its
        // layout gets a top margin equal to the status bar height.
        int statusBarStyle = statusBarHeight;
        boolean needTransluent = true;
        boolean isFullScreen = true;
        switch (index) {
            case 0: //首页
                bundle.putString("analyse_target", "obm/mart/home");
                needTransluent = false;
                statusBarStyle = 0;
                isFullScreen = false;
                break;
            case 1: //素材
                bundle.putString("analyse_target", "obm/material/home");
                // The material tab posts ResultEvent(1, true, bundle) before its fragment is
                // shown.
                EventBus.getDefault().post(new ResultEvent(1, true, bundle));
                statusBarStyle = 0;
                break;
            case 2:
                // For tab 2 a non-bd user with the vip guide off gets the web page fragment with
                // no analytics target. With a session it is the vip home; without one, the
                // translucent defaults stay and a login prompt follows below.
                if (!LoginTypeManager.isBdUser() && !HomeConfig.isShowHomeVipGuide()) {
                    needTransluent = false;
                    statusBarStyle = 0;
                } else if (AccountManager.hasSession()) {
                    bundle.putString("analyse_target", "obm/vip/home");
                    needTransluent = false;
                    statusBarStyle = 0;
                    isFullScreen = false;
                }
                break;
            case 3: //我的
                if (AccountManager.hasSession()) {
                    bundle.putString("analyse_target", "obm/user/mine");
                    needTransluent = false;
                    statusBarStyle = 0;
                    isFullScreen = false;
                }
                break;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margin applies only when the tab needs translucency on API 21+, and a theme event
        // cancels it at the next line.
        int mainLayoutTopMargin = needTransluent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? CommonUtil.getStatusBarHeight(this) : 0;
        params.setMargins(0, hasThemeEvent ? 0 : mainLayoutTopMargin, 0, 0);
        params.addRule(RelativeLayout.ABOVE, R.id.ll_bottom_all);
        mainLayout.setLayoutParams(params);
        mainLayout.requestLayout();

        // The selection is marked first and reverted to selectedTab when the tab needs a login the
        // user does not have.
        updateTabSelection(index);

        switch (index) {
            case 1:
                showTabFragment(1, "beibeiaction://minebex/material_home_fragment", bundle);
                break;
            case 2:
                if (!LoginTypeManager.isBdUser() && !HomeConfig.isShowHomeVipGuide()) {
                    // The web variant uses its own key, "tab_web_2", so it never shares a cached
                    // class with the vip home fragment under "tab_2".
                    showTabFragmentWithOption(2, "beibeiaction://minebex/web_fragment", bundle, true);
                } else {
                    if (!AccountManager.hasSession()) {
                        updateTabSelection(selectedTab);
                        HBRouter.open(this, "beibeiaction://beidian/ask_login");
                    } else {
                        showTabFragment(2, "beibeiaction://minebex/vip_home_fragment", bundle);
                    }
                }
                break;
            case 3:
                if (!AccountManager.hasSession()) {
                    updateTabSelection(selectedTab);
                    HBRouter.open(this, "beibeiaction://beidian/ask_login");
                } else {
                    showTabFragment(3, "beibeiaction://minebex/mine_home_fragment", bundle);
                }
                break;
            default:
                showTabFragment(0, "beibeiaction://minebex/home_frame_fragment", bundle);
        }

        // The final update runs when there is a session, for tab 0, or for tab 2 with the vip
        // guide off. Otherwise selectedTab, the top bar and the events stay unchanged.
        if (AccountManager.hasSession()
                || index == 0
                || (index == 2 && !HomeConfig.isShowHomeVipGuide())) {
            updateTopBar(index, statusBarStyle, isFullScreen);
            // Picking the current tab again posts ResultEvent(selectedTab); moving to another tab
            // posts PositionEvent with the new index.
            if (selectedTab == index) {
                EventBus.getDefault().post(new ResultEvent(selectedTab));
            } else {
                EventBus.getDefault().post(new PositionEvent(index));
            }
            selectedTab = index;
            // This ReloadListEvent also reaches this activity's own handler, which drives the
            // red-packet check.
            EventBus.getDefault().post(new ReloadListEvent());
        }
    }

    private void showTabFragment(int index, String url, Bundle bundle) {
        showTabFragmentWithOption(index, url, bundle, false);
    }

    private void showTabFragmentWithOption(int index, String url, Bundle bundle, boolean isWebview) {
        // The key is "tab_" plus "web_" for the web variant plus the index. The class is resolved
        // once through UriRouter and cached; if the route yields no class, nothing is shown and
        // the lookup is tried again on the next switch.
        String tabName = "tab_" + ((isWebview) ? "web_" : "") + index;
        if (!fragmentNameMap.containsKey(tabName)) {
            Class<?> clazz = (Class<?>) UriRouter.routeFirst(url);
            if (clazz != null) {
                fragmentNameMap.put(tabName, clazz.getName());
            }
        }
        if (fragmentNameMap.get(tabName) != null) {
            fragmentSwitcher.showFragment(tabName, fragmentNameMap.get(tabName), bundle);
        }
    }

    private void updateTabSelection(int selectedIndex) {
        // Exactly the tab at selectedIndex is marked selected; an index outside 0 to 3 clears all
        // four.
        for (int i = 0; i < 4; i++) {
            if (i == selectedIndex) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // On tab 2, for legacy plain users with the vip guide off, back first steps through the
        // web fragment's history and only reaches the exit logic when it cannot go back.
        if (selectedTab == 2 && LoginTypeManager.isPlainUserLegacy() && !HomeConfig.isShowHomeVipGuide()) {
            WebViewFragment webViewFragment = (WebViewFragment) fragmentSwitcher
                    .findFragment("com.valsaro.minebex.compat.WebViewFragment");
            if (webViewFragment != null && webViewFragment.canGoBack()) {
                webViewFragment.goBackOrFinish();
                return true;
            }
        }

        // Double-press-to-exit. A press more than 2000 ms after the last recorded one shows the
        // hint and records its time; presses at t=0 and t=1500 exit, while presses at t=0 and
        // t=2500 each show the hint. The first press always shows it because the stored time
        // starts at 0.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            com.dovar.dtoast.c.a(this, getResources().getString(
                    R.string.press_back_twice));

            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The exit path posts EmptyPlaceholder, cancels toasts, turns timing off and clears
            // the back view controller before finishing.
            EventBus.getDefault().post(new EmptyPlaceholder());

            ToastUtils.cancel();
            App.setTimingEnabled(false);
            BackViewController.clearInstance();
            // For ROM type 7 the launcher badge count is set to 0 through a content provider call;
            // any failure is only printed.
            if (RomType.getRomType() == 7) {
                try {
                    Bundle extra = new Bundle();
                    extra.putString("package", "com.valsaro.beidian");
                    extra.putString("class", "com.torvilia.obm.splash.SplashActivity");
                    extra.putInt("badgenumber", 0);
                    getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DoubleCommissionFloat.setVisible(false);
            if (!isFinishing()) {
                finish();
            }
        }
        return true;
    }

    // 浏览单个产品弹窗
    public void onEventMainThread(android.os.Message msg) {
        // Only String payloads are handled. "show_browse_product" advances the ActionChain when
        // there is no item, or otherwise shows the product dialog once on mNLHandler and then
        // clears browseItem.
        if (msg == null || msg.obj == null || !(msg.obj instanceof String)) {
            return;
        }
        String action = (String) msg.obj;
        if ("show_browse_product".equals(action)) {
            if (TextUtils.isEmpty(browseItem)) {
                ActionChain.getInstance().next();
            } else {
                mNLHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new ProductShowDialog(HomeActivity.this, browseItem).show();
                        browseItem = "";
                    }
                });
            }
        }
    }

    public void onEventMainThread(final ArrayList<Ads> splash) {
        // The launch timer is marked finished even when the ad list is empty.
        LaunchTimer.getInstance().finished = true;

        if (splash == null || splash.size() == 0) {
            return;
        }
        // Each ad's display counter is kept in preferences under its image URL and incremented
        // before showing; a stored 2 becomes 3.
        for (int i = 0; i < splash.size(); i++) {
            Ads splashBean = splash.get(i);
            int count = PreferenceUtils.getIntOrDefault(this, splashBean.img, 0);
            count++;
            PreferenceUtils.putInt(this, splashBean.img, count);
        }

        // The whole ad list goes to SplashAdsActivity as one serializable extra.
        Intent i = new Intent(this, SplashAdsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("show_splash_ads_bundle", splash);
        i.putExtras(bundle);
        startActivity(i);
    }

    public void onEventMainThread(String event) {
        // "updatelogin" reloads the login type and recreates the screen so tab visibility and
        // fragments match the new login.
        if (!TextUtils.isEmpty(event) && event.equals("updatelogin")) {
            LoginTypeManager.reloadLoginType();
            loginUpdated = true;
            restartActivity();
        }
    }

    // The replacement is started without the old extras and without a transition, so it opens on
    // tab 0 with no deep link.
    private void restartActivity() {
        finish();
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(0, 0);
    }

    public void onEventMainThread(FlagEvent ev) {
        lightStatusBar = ev.flag;
        // Status bar styling follows the flag only when a background is configured for the home
        // atmosphere scene. On API 21 to 23 a dark flag passes the status bar height with true and
        // a light one passes 0 with false; other versions pass 0 with the inverse of the flag.
        if (!TextUtils.isEmpty(BaseAtmosphereConfig.getBackgroundUrl("scene_statusbar_titlebar_navigationbar_index"))) {// 首页氛围效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (!lightStatusBar) {
                    StatusBarStyler.apply(this, statusBarHeight, true);
                } else {
                    StatusBarStyler.apply(this, 0, false);
                }
            } else {
                StatusBarStyler.apply(this, 0, !lightStatusBar);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // View ids map to the tab indexes used by switchTab, so vip goes to 2 and material to 1
        // even though vip comes first in this chain.
        if (id == R.id.tab_home) {
            switchTab(0, null);
        } else if (id == R.id.tab_vip) {
            switchTab(2, null);
        } else if (id == R.id.tab_material) {
            switchTab(1, null);
        } else if (id == R.id.tab_mine) {
            switchTab(3, null);
        }
    }

    private void updateTopBar(int index, int statusBarStyle, boolean isFullscreen) {
        int height = 0;
        // The top bar background covers the status bar (API 21+ only) plus 44 dp; for example with
        // a 72 px status bar it is 72 + dp2px(44) pixels tall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            height = CommonUtil.getStatusBarHeight(this);
        }
        ViewGroup.LayoutParams layoutParams = topBarBg.getLayoutParams();
        layoutParams.height = height + CommonUtil.dp2px(44f);
        topBarBg.setLayoutParams(layoutParams);

        // Only the material tab loads an atmosphere background; every other index applies the
        // given style directly.
        switch (index) {
            case 1:
                //素材
                updateBackground("scene_navigationbar_cart", statusBarStyle, isFullscreen);
                break;
            case 0:
            case 2:
            case 3:
            default:
                StatusBarStyler.apply(this, statusBarStyle, isFullscreen);
        }

        // Applied last, so once an atmosphere event has arrived its style replaces whatever the
        // tab chose.
        if (hasThemeEvent) {
            StatusBarStyler.apply(this, 0, blackStatusBar || !lightStatusBar);
        }

        if (topBarBg.getVisibility() == View.GONE) {
            topBarBg.setVisibility(View.VISIBLE);
        }
    }

    private void updateBackground(String routerKey, int statusBarStyle, boolean isFullscreen) {
        // Without a configured background the bar turns white and the status bar height is used as
        // the style. With one, API 21 to 23 also use the status bar height, other versions use the
        // tab's value, and the image is loaded into the bar.
        String background = BaseAtmosphereConfig.getBackgroundUrl(routerKey);
        if (TextUtils.isEmpty(background)) {
            topBarBg.setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarStyler.apply(this, statusBarHeight, isFullscreen);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                StatusBarStyler.apply(this, statusBarHeight, isFullscreen);
            } else {
                StatusBarStyler.apply(this, statusBarStyle, isFullscreen);
            }

            ImageRequest request = ImageLoader.with(App.getApplication());
            request.placeholderRes = -2147483646;
            request.load(background).into(topBarBg);
        }
    }

    public void onEventMainThread(AtmosphereEvent event) {
        // The flags take effect at the next switchTab or updateTopBar, not when the event arrives.
        if (event == null || event.atmosphere == null) {
            return;
        }
        hasThemeEvent = true;
        blackStatusBar = "black".equals(event.atmosphere.themeColor);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The drop-down session is unbound only if the task has created its handler, and any
        // pending run is removed so it cannot attach after the screen stopped.
        if (dropDownPushModel != null) {
            MsgServiceManager.getInstance().unbindSession("DropDownPush");
        }
        if (cartImListener != null) {
            MsgServiceManager.getInstance().unbindSession(cartImListener.getCartCountKey());
        }
        if (dropDownPushTask != null) {
            getHandler().removeCallbacks(dropDownPushTask);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event handler runs during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The float-message session is detached only for an instance started with both "logout"
        // and "byUser" true; otherwise it stays attached.
        if (getIntent() != null && getIntent().getBooleanExtra("logout", false) && getIntent().getBooleanExtra("byUser", false)) {
            MsgServiceManager.getInstance().detachSession("FloatMessage");
        }
        if (dropDownPushModel != null) {
            dropDownPushModel.clearReceivers();
        }
        if (cartImListener != null) {
            cartImListener.clearReceivers();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain of this instance is recorded.
        if (hasFocus && windowFocusFirst) {
            LaunchTimer.getInstance().recordStep(5);
            windowFocusFirst = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every ActivityResultListener sees every result before the file-chooser check below.
        if (listeners != null) {
            for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof HybridListener.ActivityResultListener) {
                    ((HybridListener.ActivityResultListener) entry.getValue()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // Request code 100 comes from openFileChooser. A successful pick with a non-empty
        // "pick_extra_out" path is delivered once and the callback is cleared, while an empty path
        // leaves it waiting.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("pick_extra_out");
            if (filePathCallback != null && !TextUtils.isEmpty(imagePath)) {
                filePathCallback.onReceiveValue(Uri.parse(imagePath));
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (listeners != null) {
            // Any CloseListener returning false cancels the back press; the map's iteration order
            // is unspecified, so listeners after the one that refuses are not asked.
            for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof HybridListener.CloseListener) {
                    if (!((HybridListener.CloseListener) entry.getValue()).onClose(this)) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    public void onEventMainThread(ShareTarget shareTarget) {
        // Only share targets of type 0 are reported, as success, to every ShareListener.
        if (shareTarget != null && 0 == shareTarget.type) {
            if (listeners == null) {
                return;
            }
            for (Map.Entry<String, HybridListener> entry : listeners.entrySet()) {
                if (entry.getValue() instanceof HybridListener.ShareListener) {
                    ((HybridListener.ShareListener) entry.getValue()).shareSuccess(true);
                }
            }
        }
    }

    // Keyed by the listener's class name, so adding a second listener of the same class replaces
    // the first; the map is created on the first addListener.
    private Map<String, HybridListener> listeners;

    // Left empty, so these WebViewHost requests have no effect on this screen.
    @Override
    public void disablePullToRefresh() {

    }

    @Override
    public void enablePullToRefresh() {

    }

    @Override
    public void setMenuGroupVisible(boolean isVisible) {

    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener listener) {

    }

    @Override
    public void hybridRefresh() {

    }

    @Override
    public void addListener(HybridListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(listener.getClass().getName(), listener);
    }

    // Removal is posted to the handler, falling back to a main-looper handler, so a listener
    // removing itself from inside one of the loops above does not change the map while it is being
    // iterated.
    @Override
    public void removeListener(final HybridListener listener) {
        if (listeners != null) {
            Handler mHandler = getHandler();
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener.getClass().getName());
                }
            });
        }
    }

    @Override
    public void showLoading(String text) {
        showLoadingDialog(text);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    private ValueCallback<Uri> filePathCallback;

    // Stores the callback and starts this package's pick action with request code 100; a second
    // call before a result replaces the stored callback.
    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        intent.setPackage(getPackageName());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void onEventMainThread(HwOpenEvent hwOpenEvent) {
        // Re-initialises push channel 7 only while channel 7 is the current one.
        if (7 == UranusPush.getCurrentChannel()) {
            UranusPush.initChannel(this, 7);
        }
    }

    // Stays false until the first ActivityEvent; until then ReloadListEvent does nothing.
    private boolean redPacketRainReady = false;

    public void onEventMainThread(ActivityEvent event) {
        redPacketRainReady = true;
        RedPacketTrainManager.fetchActivity(this, event.activityId, 0L);
    }

    public void onEventMainThread(EventInfo info) {
        if (info == null) {
            return;
        }
        // "dialog_show" and "dialog_dismiss" turn the red-packet manager's suppression on and off,
        // and "rain_start" opens its popup web view for the event id.
        if ("dialog_show".equals(info.eventName)) {
            RedPacketTrainManager.getInstance().suppressed = true;
        } else if ("rain_start".equals(info.eventName)) {
            RedPacketTrainManager.getInstance().openPopupWebView(info.context, info.eventId, 1, "", "", 0L, "");
        } else if ("dialog_dismiss".equals(info.eventName)) {
            RedPacketTrainManager.getInstance().suppressed = false;
        }
    }

    public void onEventMainThread(PopupKey key) {
        // Fetches the activity for the popup key with its timestamp, where ActivityEvent passes 0.
        RedPacketTrainManager.fetchActivity(this, key.value, key.timestamp);
    }

    public void onEventMainThread(ReloadListEvent event) {
        if (!redPacketRainReady) {
            return;
        }
        if (RedPacketTrainManager.getInstance().pending) {
            // popupGameTimeEnd is compared with the current time in seconds. Before that end,
            // showIfEligible runs 1 s later on each reload; once past it, pending is cleared and
            // later reloads stop scheduling.
            if (System.currentTimeMillis() / 1000 < RedPacketTrainManager.getInstance().popupGameTimeEnd) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RedPacketTrainManager.getInstance().showIfEligible();
                    }
                }, 1000);
            } else {
                RedPacketTrainManager.getInstance().pending = false;
            }
        }
    }

    public void onEventMainThread(EventCounter event) {
        // The counter value is used directly as the tab index.
        switchTab(event.count, null);
    }

    // Recreates the screen without animation; a non-negative index becomes the "tab" extra, and a
    // negative one leaves the new instance on its default tab 0.
    public void onEventMainThread(IndexEvent event) {
        if (event != null) {
            int position = event.index;
            finish();
            Intent i = new Intent(this, HomeActivity.class);
            if (position >= 0) {
                i.putExtra("tab", position);
            }
            startActivity(i);
            overridePendingTransition(0, 0);
        }
    }
}
