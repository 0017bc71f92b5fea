package com.valsaro.minebex.message.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.im.BaseIQ;
import com.valsaro.minebex.im.BaseIQReceiver;
import com.valsaro.minebex.im.IMModule;
import com.valsaro.minebex.im.IMPreferences;
import com.valsaro.minebex.im.IQSender;
import com.valsaro.minebex.im.MsgServiceManager;
import com.valsaro.minebex.im.MsgUtils;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.immodel.SellerProfile;
import com.valsaro.minebex.message.im.recent.RecentContactDeleteIQ;
import com.valsaro.minebex.message.im.recent.RecentContactQuery;
import com.valsaro.minebex.message.im.recent.RecentContactResponseHandler;
import com.valsaro.minebex.message.im.b.SequenceHolder;
import com.valsaro.minebex.message.messagecenter.adapter.MessageCenterRecommendAdapter;
import com.valsaro.minebex.message.messagecenter.adapter.MessageRvItemDecoration;
import com.valsaro.minebex.message.messagecenter.adapter.MessageTopAdapter;
import com.valsaro.minebex.message.messagecenter.model.BdDailyInfoData;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;
import com.valsaro.minebex.message.messagecenter.model.C2CContactList;
import com.valsaro.minebex.message.messagecenter.request.BdMessageListRequest;
import com.valsaro.minebex.message.messagecenter.request.C2CGetContactInfoRequest;
import com.valsaro.minebex.message.messagecenter.request.RecommondListRequet;
import com.valsaro.minebex.message.views.ClearMessageDialog;
import com.valsaro.minebex.message.views.MsgCenterMidView;
import com.valsaro.minebex.message.views.MsgCenterNoticeTipView;
import com.valsaro.minebex.message.views.PlayCalendarView;
import com.valsaro.minebex.message.views.PlayCalendarTodayOnlyClickListener;
import com.valsaro.minebex.message.views.PlayCalendarTodayOfTwoClickListener;
import com.valsaro.minebex.message.views.PlayCalendarSecondOfTwoClickListener;
import com.valsaro.minebex.message.views.PlayCalendarTodayOfThreeClickListener;
import com.valsaro.minebex.message.views.PlayCalendarSecondOfThreeClickListener;
import com.valsaro.minebex.message.views.PlayCalendarThirdOfThreeClickListener;
import com.valsaro.minebex.message.views.PlayCalendarUpcomingOnlyClickListener;
import com.valsaro.minebex.message.views.PlayCalendarFirstUpcomingClickListener;
import com.valsaro.minebex.message.views.PlayCalendarSecondUpcomingClickListener;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.event.NotificationEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;
import com.valsaro.beishop.bdbase.view.WrappingGridLayoutManager;
import com.valsaro.im.xmppsdk.IMEvent;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;
import com.valsaro.im.xmppsdk.bean.ChatContact;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.exception.IMException;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@Router(bundleName = "Message", value = { "bd/message/home" }, login = true)
@TrackingConfig(name = "消息中心")
public class C2CMessageCenterActivity extends BdBaseActivity implements RecommendListPresenter.RecommendCallback {

    private static String userKey = DeviceInfo.getAppVersionName(MinebexApp.getApplication());

    HBTopbar mTopbar;
    PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private MessageCenterRecommendAdapter recommendAdapter;
    private RecyclerView topRecyclerView;
    RecyclerView chatRecyclerView;
    MessageTopAdapter topAdapter;
    MsgCenterMidView midView;
    ChatConversationAdapter conversationAdapter;
    private BackToTopButton backToTopButton;
    private MsgCenterNoticeTipView noticeTipView;
    RecommendListPresenter presenter;
    RecentContactResponseHandler imRequest;
    ConversationDao conversationDao;
    int unreadCount;
    ClearMessageDialog clearDialog;
    List<String> pinnedChatterIds = new ArrayList<>();
    private C2CGetContactInfoRequest contactInfoRequest;
    private RecyclerExposureTracker pageTracker;
    private Map trackParams;
    private String trackSuffix = "";

    private PlayCalendarView mCalendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ChatNavigator.interceptOpen(mContext)) {
            finish();
            return;
        }

        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_message_center);

        mTopbar = findViewById(R.id.hb_topbar);
        mTopbar.setTitle("消息中心");
        ImageView rightView = new ImageView(this);
        rightView.setImageResource(R.drawable.ic_clean_msg);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clearDialog == null) {
                    clearDialog = new ClearMessageDialog(C2CMessageCenterActivity.this);

                    clearDialog.requestListener = new ResultCallback<CommonData>() {
                        @Override
                        public void onSuccess(CommonData result) {
                            if (result.success) {
                                showLoadingDialog();
                                loadMessageList();
                                List<ChatConversation> chatConversations = ConversationDao.getInstant(MinebexApp.getApplication()).getConversationList();
                                for (ChatConversation chatConversation : chatConversations) {
                                    ConversationDao.getInstant(MinebexApp.getApplication()).clearUnreadCount(chatConversation.getmChatterId());
                                }
                                conversationAdapter.refreshConversations();
                                GetBeidianMessageBadgeRequest badgeRequest = new GetBeidianMessageBadgeRequest();
                                badgeRequest.setRequestListener(new SimpleListener<BdMessageBadge>() {

                                    @Override
                                    public void onSuccess(BdMessageBadge result) {
                                        OrderBadgeCache.setBdMessageBadge(result);
                                        EventBus.getDefault().post(result);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                                addRequestToQueue(badgeRequest);
                                int unreadCount1 = unreadCount + ConversationDao.getInstant(MinebexApp.getApplication()).countAllUnreadCount();
                                if (unreadCount1 == 0) {
                                    mTopbar.setTitle("消息中心");
                                } else {
                                    mTopbar.setTitle(String.format("消息中心 (%s)", unreadCount1 > 999 ? "999+" : unreadCount1));
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            com.dovar.dtoast.c.a(C2CMessageCenterActivity.this, R.string.error_common);
                        }

                        @Override
                        public void onComplete() {
                        }
                    };
                }

                if (!BeidianUtils.isActivityDead(C2CMessageCenterActivity.this) && !clearDialog.isShowing()) {
                    PageTracker.getInstance().trackPageEvent(null, "APP消息中心_一键清除_点击", null);
                    clearDialog.show();
                }
            }
        });

        mTopbar.addRightView(rightView);

        TextView middle = (TextView) mTopbar.findChild(Layout.MIDDLE, 1);
        if (middle != null) {
            middle.setTextSize(16);
            middle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        imRequest = new RecentContactResponseHandler("query", "recentContact", this);
        conversationDao = ConversationDao.getInstant(this);
        pinnedChatterIds = IMPreferences.getStickContacts(this);
        refreshView = findViewById(R.id.listview);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(C2CMessageCenterActivity.this, 2));
        backToTopButton = findViewById(R.id.back_top);
        View header = LayoutInflater.from(C2CMessageCenterActivity.this).inflate(R.layout.c2c_header_message_center, null);
        backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                refreshView.scrollTo(0, 0);
            }
        });
        backToTopButton.setup(refreshView, 6);

        topRecyclerView = header.findViewById(R.id.message_top_rcv);

        chatRecyclerView = header.findViewById(R.id.message_chat);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mCalendarView = header.findViewById(R.id.calendar_view);
        topAdapter = new MessageTopAdapter(C2CMessageCenterActivity.this);
        midView = header.findViewById(R.id.msg_center_mid_view);

        conversationAdapter = new ChatConversationAdapter(C2CMessageCenterActivity.this, null);
        chatRecyclerView.setNestedScrollingEnabled(false);
        chatRecyclerView.setAdapter(conversationAdapter);

        recommendAdapter = new MessageCenterRecommendAdapter(this, null);
        recommendAdapter.setHeaderView(header);
        recyclerView.setAdapter(recommendAdapter);
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) == null) {
            recyclerView.addItemDecoration(new MessageRvItemDecoration());
        }

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadConversationContacts();
                loadMessageList();
                presenter.reset();
            }
        });

        conversationAdapter.itemClickListener = new BaseRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int adjustPos = chatRecyclerView.getChildLayoutPosition(view)
                        - (conversationAdapter.hasHeader() ? 1 : 0);
                ChatConversation item = conversationAdapter.getItem2(adjustPos);
                ChatContact chatContact = item.getOpposite();
                String uid = item.getmChatterId();
                String nick = chatContact != null ? chatContact.getmNick() : item.getNick();
                String avater = chatContact != null ? chatContact.getmAvatar() : item.getAvatar();
                int scene = chatContact != null ? chatContact.getScene() : 0;
                C2CIMParams params = new C2CIMParams();
                params.setmUid(uid);
                params.setmAvater(avater);
                params.setmNick(nick);
                params.setScene(scene);
                ChatNavigator.openChat(mContext, params);

                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/message/home");
                map.put("uid", uid);
                int pos = 0;
                if (topAdapter != null && topAdapter.getItems() != null) {
                    pos += topAdapter.getItems().size(); // 运营位数量
                }
                if (midView != null) {
                    pos += midView.getSize(); // mid数量
                }
                map.put("position", pos + position);
                AnalyseManager2.getTracker().onPageStartWithParams("APP消息中心_联营客服_点击", map);
            }
        };

        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int adjustPos = viewHolder.getAdapterPosition() - (conversationAdapter.hasHeader() ? 1 : 0);
                if (adjustPos < 0) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int adjustPos = viewHolder.getAdapterPosition()- (conversationAdapter.hasHeader() ? 1 : 0);
                ChatConversation item = conversationAdapter.getItem2(adjustPos);
                String uid = item.getmChatterId();
                if (!TextUtils.isEmpty(uid)) {
                    RecentContactDeleteIQ iq = new RecentContactDeleteIQ(uid);
                    if (imRequest != null) {
                        imRequest.addPending(iq.stanzaId, 1);
                        imRequest.addListener(new ConversationRefreshListener(), 1);
                    }
                    MsgServiceManager.getInstance().sendIQ(iq);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);

        itemTouchHelper.attachToRecyclerView(chatRecyclerView);

        recommendAdapter.attachScrollListener(recyclerView);
        recommendAdapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                presenter.requestPage();
            }
        };

        noticeTipView = findViewById(R.id.msg_center_tip_view);
        if (!PreferenceUtils.getBooleanOrDefault(MinebexApp.getApplication(), "msg_center_open_notifycation_" + userKey, true) || NotificationManagerCompat.from(MinebexApp.getApplication()).areNotificationsEnabled()) {
            noticeTipView.setVisibility(View.GONE);
        }

        BdMessageModel cacheMsg = loadCachedModel(C2CMessageCenterActivity.this);
        if (cacheMsg != null) {
            if (cacheMsg.rowData != null && !cacheMsg.rowData.isEmpty()) {
                WrappingGridLayoutManager wrappingGridLayoutManager = new WrappingGridLayoutManager(this, cacheMsg.rowData.size());
                wrappingGridLayoutManager.setAutoMeasureEnabled(false);
                wrappingGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                topRecyclerView.setLayoutManager(wrappingGridLayoutManager);
                topRecyclerView.setNestedScrollingEnabled(false);
                topAdapter.clearItems();
                topAdapter.getItems().addAll(cacheMsg.rowData);
                topRecyclerView.setAdapter(topAdapter);
            }
            if (cacheMsg.listData != null && !cacheMsg.listData.isEmpty()) {
                midView.bindMessages(cacheMsg.listData, cacheMsg.rowData != null ? cacheMsg.rowData.size() : 0);
            }
        }
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new NotificationEvent("BDMessageUpdate"));

        presenter = new RecommendListPresenter(this);
        presenter.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        MsgServiceManager.getInstance().attachSession("C2CMessageCenter", new IMModule() {

            @Override
            public void attach(IQSender sender) {
                super.attach(sender);
            }

            @Override
            public void handleMessage(Message message) {
                if (message == null || message.getType() == Message.Type.headline) {
                    return;
                }

                LogUtils.d("C2CMessageCenterActivity_T", "收到消息：" + message.toString());

                ChatMessage chatMessage = null;
                try {
                    chatMessage = IMXmlParseHelper.parseReceiveMessageToMsg(message);
                } catch (IMException e) {
                    e.printStackTrace();
                }

                boolean isMaskMessage = false;
                try {
                    List<String> headlines = IMXmlParseHelper.getHeadlineKeyList(message);
                    if (headlines != null && !headlines.isEmpty()) {
                        if (headlines.contains("push")) {
                            String value = getXmlTagText(message, "push");
                            if (TextUtils.equals("10003", value)) {
                                isMaskMessage = true;
                            }
                        }
                    }
                } catch (IMException e) {
                    e.printStackTrace();
                }

                if (chatMessage != null && !chatMessage.isReceipt() && !isMaskMessage) {
                    MsgUtils.updateConversation(chatMessage, chatMessage.getParticipant(), conversationDao);
                    loadConversationContacts();
                    conversationAdapter.refreshConversations();
                }
            }

            @Override
            public BaseIQ createRequestIQ() {
                return new RecentContactQuery();
            }

            @Override
            public BaseIQReceiver<BaseIQ> createRequestReceiver(BaseIQ request) {
                if (imRequest != null) {
                    imRequest.addPending(request.getNamespace(), 0);
                    imRequest.addListener(new ContactRefreshListener(), 0);
                }
                return imRequest;
            }
        });
        if (conversationAdapter != null) {
            conversationAdapter.refreshConversations();
        }
        loadMessageList();
    }

    void loadConversationContacts() {
        List<ChatConversation> list = conversationDao.getConversationList();
        if (list != null && !list.isEmpty()) {
            String[] uids = new String[list.size()];
            for (int i = 0; i < list.size(); ++i) {
                uids[i] = list.get(i).getmChatterId();
            }
            contactInfoRequest = new C2CGetContactInfoRequest();
            contactInfoRequest.setContacts(uids);
            contactInfoRequest.setRequestListener(contactListListener);
            addRequestToQueue(contactInfoRequest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (NotificationManagerCompat.from(MinebexApp.getApplication()).areNotificationsEnabled()) {
                noticeTipView.setVisibility(View.GONE);
            }
        }
    }

    ////////////////////////////////// bee event //////////

    public void onEventMainThread(BdMessageBadge event) {
        if (event != null) {
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
                int unreadCount1 = unreadCount + ConversationDao.getInstant(MinebexApp.getApplication()).countAllUnreadCount();
                if (unreadCount1 == 0) {
                    mTopbar.setTitle("消息中心");
                } else {
                    mTopbar.setTitle(String.format("消息中心 (%s)", unreadCount1 > 999 ? "999+" : unreadCount1));
                }
            }
        }
    }

    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            int eventType = event.getType();
            switch (eventType) {
                case 1: {
                    conversationAdapter.refreshConversations();
                    int unreadCount1 = unreadCount + ConversationDao.getInstant(MinebexApp.getApplication()).countAllUnreadCount();
                    if (unreadCount1 == 0) {
                        mTopbar.setTitle("消息中心");
                    } else {
                        mTopbar.setTitle(String.format("消息中心 (%s)", unreadCount1 > 999 ? "999+" : unreadCount1));
                    }
                    break;
                }
                case 3: {
                    loadConversationContacts();
                    break;
                }
            }
        }
    }

    public void onEventMainThread(ChatListChangeEvent event) {
        if (pinnedChatterIds == null) {
            pinnedChatterIds = new ArrayList<>();
        }
        if (event != null) {
            int action = event.action;
            switch (action) {
                case 1: {
                    pinnedChatterIds.remove(event.chatterId);
                    break;
                }
                case 0: {
                    if (!pinnedChatterIds.contains(event.chatterId)) {
                        pinnedChatterIds.add(0, event.chatterId);
                    }
                    break;
                }
            }
            conversationAdapter.refreshConversations();
        }
    }

    public void onEventMainThread(SequenceHolder sequenceHolder) {
        conversationAdapter.refreshConversations();
    }

    ////////////////////////////////// bee event end //////////

    void loadMessageList() {
        BdMessageListRequest request = new BdMessageListRequest();
        request.setRequestListener(messageListListener);
        addRequestToQueue(request);
    }

    @Override
    public void onStart() {
        super.onStart();
        conversationAdapter.refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imRequest != null) {
            imRequest.clearAll();
        }
        MsgServiceManager.getInstance().detachSession("C2CMessageCenter");
        EventBus.getDefault().unregister(this);
    }

    private ResultCallback<BdMessageModel> messageListListener = new ResultCallback<BdMessageModel>() {
        @Override
        public void onSuccess(BdMessageModel result) {
            if (result != null) {
                if (mTopbar != null) {
                    unreadCount = result.unreadNotificationCount;
                    int unreadCount1 = unreadCount + ConversationDao.getInstant(MinebexApp.getApplication()).countAllUnreadCount();
                    if (unreadCount1 == 0) {
                        mTopbar.setTitle("消息中心");
                    } else {
                        mTopbar.setTitle(String.format("消息中心 (%s)", unreadCount1 > 999 ? "999+" : unreadCount1));
                    }
                }

                if (result.rowData != null && !result.rowData.isEmpty()) {
                    WrappingGridLayoutManager wrappingGridLayoutManager = new WrappingGridLayoutManager(C2CMessageCenterActivity.this, result.rowData.size());
                    wrappingGridLayoutManager.setAutoMeasureEnabled(false);
                    wrappingGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    topRecyclerView.setLayoutManager(wrappingGridLayoutManager);
                    topRecyclerView.setNestedScrollingEnabled(false);
                    topAdapter.clearItems();
                    topAdapter.getItems().addAll(result.rowData);
                    topRecyclerView.setAdapter(topAdapter);
                }
                if (result.listData != null && !result.listData.isEmpty()) {
                    midView.bindMessages(result.listData, result.rowData != null ? result.rowData.size() : 0);
                }

                if (result.dailyInfo != null && result.dailyInfo.size() > 0) {
                    if (result.dailyInfo.size() > 3) {
                        // more than three entries are shown as a horizontal list
                        PlayCalendarView calendarView = mCalendarView;
                        ArrayList<BdDailyInfoData> dailyInfo = result.dailyInfo;
                        boolean haveToday = result.haveToday;
                        calendarView.itemsLayout.setVisibility(View.GONE);
                        calendarView.calendarRecyclerView.setVisibility(View.VISIBLE);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(calendarView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                        calendarView.calendarRecyclerView.setLayoutManager(layoutManager);
                        calendarView.calendarAdapter.setHasTodayItem(haveToday);
                        calendarView.calendarAdapter.clearItems();
                        calendarView.calendarAdapter.addAll(dailyInfo);
                        calendarView.calendarRecyclerView.setAdapter(calendarView.calendarAdapter);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("e_name", "消息中心_活动日历曝光");
                        params.put("router", "bd/message/home");
                        AnalyseManager2.getTracker().onEventWithParams("float_start", params);
                    } else {
                        PlayCalendarView calendarView = mCalendarView;
                        ArrayList<BdDailyInfoData> dailyInfo = result.dailyInfo;
                        boolean haveToday = result.haveToday;
                        if (dailyInfo != null && dailyInfo.size() > 0) {
                            calendarView.itemsLayout.setVisibility(View.VISIBLE);
                            calendarView.calendarRecyclerView.setVisibility(View.GONE);
                            if (haveToday) {
                                if (dailyInfo.size() == 1) {
                                    calendarView.todayLayout.setVisibility(View.VISIBLE);
                                    calendarView.secondLayout.setVisibility(View.GONE);
                                    calendarView.thirdLayout.setVisibility(View.GONE);
                                    BdDailyInfoData data = dailyInfo.get(0);
                                    if (data != null) {
                                        calendarView.todayTime.setText(data.time);
                                        calendarView.todayTitle.setText(data.titleDesc);
                                        if (!TextUtils.isEmpty(data.link)) {
                                            calendarView.todayArrow.setVisibility(View.VISIBLE);
                                        } else {
                                            calendarView.todayArrow.setVisibility(View.GONE);
                                        }
                                        calendarView.todayLayout.setOnClickListener(new PlayCalendarTodayOnlyClickListener(calendarView, data));
                                    }
                                }
                                if (dailyInfo.size() == 2) {
                                    calendarView.todayLayout.setVisibility(View.VISIBLE);
                                    calendarView.secondLayout.setVisibility(View.VISIBLE);
                                    calendarView.thirdLayout.setVisibility(View.GONE);
                                    BdDailyInfoData data = dailyInfo.get(0);
                                    if (data != null) {
                                        calendarView.todayTime.setText(data.time);
                                        calendarView.todayTitle.setText(data.titleDesc);
                                        if (!TextUtils.isEmpty(data.link)) {
                                            calendarView.todayArrow.setVisibility(View.VISIBLE);
                                        } else {
                                            calendarView.todayArrow.setVisibility(View.GONE);
                                        }
                                        calendarView.todayLayout.setOnClickListener(new PlayCalendarTodayOfTwoClickListener(calendarView, data));
                                    }
                                    BdDailyInfoData secondData = dailyInfo.get(1);
                                    if (secondData != null) {
                                        calendarView.secondTime.setText(secondData.time);
                                        calendarView.secondTitle.setText(secondData.titleDesc);
                                        calendarView.secondLayout.setOnClickListener(new PlayCalendarSecondOfTwoClickListener(calendarView, secondData));
                                    }
                                }
                                if (dailyInfo.size() >= 3) {
                                    calendarView.todayLayout.setVisibility(View.VISIBLE);
                                    calendarView.secondLayout.setVisibility(View.VISIBLE);
                                    calendarView.thirdLayout.setVisibility(View.VISIBLE);
                                    BdDailyInfoData data = dailyInfo.get(0);
                                    if (data != null) {
                                        calendarView.todayTime.setText(data.time);
                                        calendarView.todayTitle.setText(data.titleDesc);
                                        if (!TextUtils.isEmpty(data.link)) {
                                            calendarView.todayArrow.setVisibility(View.VISIBLE);
                                        } else {
                                            calendarView.todayArrow.setVisibility(View.GONE);
                                        }
                                        calendarView.todayLayout.setOnClickListener(new PlayCalendarTodayOfThreeClickListener(calendarView, data));
                                    }
                                    BdDailyInfoData secondData = dailyInfo.get(1);
                                    if (secondData != null) {
                                        calendarView.secondTime.setText(secondData.time);
                                        calendarView.secondTitle.setText(secondData.titleDesc);
                                        calendarView.secondLayout.setOnClickListener(new PlayCalendarSecondOfThreeClickListener(calendarView, secondData));
                                    }
                                    BdDailyInfoData thirdData = dailyInfo.get(2);
                                    if (thirdData != null) {
                                        calendarView.thirdTime.setText(thirdData.time);
                                        calendarView.thirdTitle.setText(thirdData.titleDesc);
                                        calendarView.thirdLayout.setOnClickListener(new PlayCalendarThirdOfThreeClickListener(calendarView, thirdData));
                                    }
                                }
                            } else {
                                calendarView.todayLayout.setVisibility(View.GONE);
                                if (dailyInfo.size() == 1) {
                                    calendarView.secondLayout.setVisibility(View.VISIBLE);
                                    calendarView.thirdLayout.setVisibility(View.GONE);
                                    BdDailyInfoData data = dailyInfo.get(0);
                                    if (data != null) {
                                        calendarView.secondTime.setText(data.time);
                                        calendarView.secondTitle.setText(data.titleDesc);
                                        calendarView.secondLayout.setOnClickListener(new PlayCalendarUpcomingOnlyClickListener(calendarView, data));
                                    }
                                }
                                if (dailyInfo.size() >= 2) {
                                    calendarView.secondLayout.setVisibility(View.VISIBLE);
                                    calendarView.thirdLayout.setVisibility(View.VISIBLE);
                                    BdDailyInfoData data = dailyInfo.get(0);
                                    if (data != null) {
                                        calendarView.secondTime.setText(data.time);
                                        calendarView.secondTitle.setText(data.titleDesc);
                                        calendarView.secondLayout.setOnClickListener(new PlayCalendarFirstUpcomingClickListener(calendarView, data));
                                    }
                                    BdDailyInfoData nextData = dailyInfo.get(1);
                                    if (nextData != null) {
                                        calendarView.thirdTime.setText(nextData.time);
                                        calendarView.thirdTitle.setText(nextData.titleDesc);
                                        calendarView.thirdLayout.setOnClickListener(new PlayCalendarSecondUpcomingClickListener(calendarView, nextData));
                                    }
                                }
                            }
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("e_name", "消息中心_活动日历曝光");
                            params.put("router", "bd/message/home");
                            AnalyseManager2.getTracker().onEventWithParams("float_start", params);
                        } else {
                            calendarView.setVisibility(View.GONE);
                        }
                    }
                    mCalendarView.setVisibility(View.VISIBLE);
                } else {
                    mCalendarView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onComplete() {
            refreshView.onRefreshComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            handleException(e);
        }
    };

    public static final class ChatListChangeEvent {
        int action;
        String chatterId;

        public ChatListChangeEvent(int action, String chatterId) {
            this.action = action;
            this.chatterId = chatterId;
        }

    }

    final class ConversationRefreshListener implements IQResponseListener {

        C2CMessageCenterActivity outerActivity() {
            return C2CMessageCenterActivity.this;
        }

        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outerActivity().conversationAdapter.refreshConversations();
                }
            });
        }
    }

    final class ContactRefreshListener implements IQResponseListener {

        C2CMessageCenterActivity outerActivity() {
            return C2CMessageCenterActivity.this;
        }

        @Override
        public void onReceive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outerActivity().conversationAdapter.refreshConversations();
                    outerActivity().loadConversationContacts();
                }
            });
        }
    }

    public static List<IMShieldUser> getShieldUsers() {
        MsgServiceManager serviceManager = MsgServiceManager.getInstance();
        List<IMShieldUser> imShieldUsers = null;
        if (serviceManager.msgService != null && serviceManager.msgService.imClient != null) {
            imShieldUsers = serviceManager.msgService.imClient.shieldUsers;
        }

        return imShieldUsers;
    }

    /**
     * 读取assets文件
     */
    private static BdMessageModel loadCachedModel(Context context) {
        BdMessageModel cachedPage = new BdMessageModel();
        try {
            InputStream ins = context.getApplicationContext().getAssets().open("center_cache.json");
            int size = ins.available();

            byte[] buffer = new byte[size];

            ins.read(buffer);

            ins.close();

            String text = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            cachedPage = gson.fromJson(text, BdMessageModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedPage;
    }

    @Override
    public void onPageLoaded(RecommondListRequet.RecommondListInfo info, boolean isRefresh) {
        if (pageTracker != null && info != null && info.getList() != null) {
            pageTracker.markItems(isRefresh, info.mPageTrackData, info.getList());
        }

        if (isRefresh) {
            recommendAdapter.clearItems();
            MessageCenterRecommendAdapter.TitleHolder.TitleSection headerSection =
                    new MessageCenterRecommendAdapter.TitleHolder.TitleSection(info.mRecomTitle);

            recommendAdapter.addItem(headerSection);
        }
        recommendAdapter.pageTrackData = info.mPageTrackData;
        if (info.getList() != null) {
            // remember which adapter positions belong to this page's tracking data
            MessageCenterRecommendAdapter adapter = recommendAdapter;
            String pageTrackData = info.mPageTrackData;
            int size = info.getList().size();
            if (!TextUtils.isEmpty(pageTrackData) && size > 0) {
                if (adapter.sections == null) {
                    adapter.sections = new ArrayList<>();
                }
                MessageCenterRecommendAdapter.RecommendSection range = adapter.new RecommendSection(pageTrackData);
                int start = 0;
                if (adapter.getItems() != null) {
                    start = adapter.getItems().size();
                }
                range.startPosition = start;
                // the adapter reads both bounds as inclusive
                range.endPosition = start + size - 1;
                adapter.sections.add(range);
            }
        }

        if (info.mRecomItems != null && info.mRecomItems.size() > 0) {
            recommendAdapter.addAll(info.mRecomItems);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFinished() {
        recommendAdapter.onLoadComplete();
    }

    @Override
    public void onLoadFailed2(Exception e) {
        handleException(e);
        recommendAdapter.onLoadFailed();
    }

    public static String getXmlTagText(Message message, String tag) throws IMException {
        String xmlContent = IMXmlParseHelper.amp(IMXmlParseHelper.xmlDecode(message.toXML().toString()));
        StringReader read = new StringReader(xmlContent);
        InputSource source = new InputSource(read);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(source);
            Element root = document.getDocumentElement();
            NodeList list = root.getElementsByTagName(tag);
            if (list != null && list.getLength() > 0) {
                return list.item(0).getTextContent();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        } finally {
            read.close();
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        if (pageTracker == null) {
            pageTracker = new RecyclerExposureTracker(refreshView);
        }
        if (trackParams == null) {
            trackParams = new HashMap();
        } else {
            trackParams.clear();
        }
        trackParams.put("e_name", "消息中心_猜你喜欢商品曝光");
        pageTracker.extraParams = trackParams;
        listeners.add(pageTracker);
        return listeners;
    }

    private ResultCallback<C2CContactList> contactListListener = new ResultCallback<C2CContactList>() {

        @Override
        public void onSuccess(C2CContactList result) {
            if (result.mUsers != null && result.mUsers.size() > 0) {
                for (SellerProfile sellerProfile : result.mUsers) {
                    ChatContact contact = new ChatContact();
                    ChatContact.Verbose verbose = new ChatContact.Verbose();
                    contact.setmUid(sellerProfile.uid);
                    contact.setmNick(sellerProfile.nick);
                    contact.setmAvatar(sellerProfile.avatar);
                    contact.setIsOfficial(sellerProfile.isOfficial == 1);
                    contact.setsType(sellerProfile.sellUserType);
                    contact.setScene(CommonUtil.toInt(sellerProfile.scene));
                    verbose.setmOpenChildAccount(sellerProfile.sellerSubAccountOpen);
                    contact.setmVerbose(verbose);
                    contact.setmVerification(sellerProfile.verificationType, sellerProfile.verificationText);
                    contact.setSignature(sellerProfile.introduce);
                    conversationDao.replaceContact(contact);
                }
                conversationAdapter.refreshConversations();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };
}
