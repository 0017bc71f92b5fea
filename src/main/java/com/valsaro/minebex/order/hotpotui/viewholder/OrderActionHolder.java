/*
 * Builds the action strip under an order in the list: a left title or a clickable post-info line,
 * then a row of action buttons taken from the bound OrderActionCell. When the cell has more than
 * three buttons, the earlier ones go into a "更多" popup and only the last two or three are shown
 * directly. Binding runs onBindCell → bindCell → addButtons, and every button tap, direct or in
 * the popup, ends in onButtonClick, which acts according to the click-event type. Buttons with a
 * payment deadline are updated by a self-rescheduling CountdownHandler. Those countdowns all stop
 * through the static stopCountdown flag, which the host's destroy callback sets and each new
 * holder clears.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beidian.orderlist.activity.BdOrderListActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.activity.OrderListActivity;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.CountedClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.NoOpClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.QuietClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.SilentClickEvent;
import com.valsaro.minebex.order.model.AddCartResult;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.params.CancelOrderParams;
import com.valsaro.minebex.order.params.OrderIdParams;
import com.valsaro.minebex.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.share.WechatShare;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.beishop.bdbase.BdEventCenter;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class OrderActionHolder extends CellViewHolder implements OrderListActivity.DestroyListener {
    /**
     * The currently bound cell, replaced on every successful bind; the post-info click callback
     * reads it at tap time, so it always uses the latest bound cell.
     */
    private OrderActionCell cell;

    private View rootView;
    private TextView leftTitleView;
    private ImageView postIcon;
    private TextView postTextView;
    private LinearLayout btnContainer;

    /**
     * Overflow popup, built lazily on the first "更多" tap after a bind; bindCell dismisses and
     * clears it so a rebound holder never shows the previous cell's buttons.
     */
    PopupWindow moreWindow;
    /**
     * Measured once when the popup is built and used to place the popup directly above the "更多"
     * button.
     */
    int moreWindowHeight;
    /**
     * Written by a refund tap and read later by returnReasonListener when the reason list arrives,
     * so a second refund tap before the reply replaces it.
     */
    String orderId;

    /**
     * Static, so it is shared by every holder and handler: one host destroy stops all countdowns,
     * and constructing any new holder re-enables them.
     */
    private static boolean stopCountdown;

    /**
     * Messages use what 1000, arg1 for the remaining seconds before this tick, and obj for the
     * button TextView, whose tag must already hold its OrderButtonData.
     */
    public static final class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Other message codes are ignored; once stopCountdown is set, this tick posts nothing
            // further, so the chain ends.
            if (message.what == 1000 && !stopCountdown) {
                int countdown = message.arg1;
                TextView textView = (TextView) message.obj;
                OrderButtonData buttonData = (OrderButtonData) textView.getTag();
                String button = buttonData.mBtnTitle;

                // The value is decremented before display, so a message carrying 1000 shows 999
                // seconds.
                --countdown;
                String text;
                // Hour format for 3600 up to 60 hours; e.g. 3725 gives 3725/3600=1, 3725/60-60=2,
                // 3725%60=5, shown as "(01:02:05)". Values of 216000 or more fall to the final
                // branch.
                if (countdown >= 3600 && countdown < 216000) {
                    text = String.format("%s(%02d:%02d:%02d)", button,
                            countdown / 3600,
                            (countdown / 60 - 60 * (countdown / 3600)),
                            (countdown % 60));
                } else if (countdown > 0 && countdown < 3600) {
                    // Under an hour only minutes and seconds are shown, e.g. 125 becomes
                    // "(02:05)".
                    text = String.format("%s(%02d:%02d)", button,
                            (countdown / 60),
                            (countdown % 60));
                } else {
                    // At zero, and also for 60 hours or more, the title is replaced by this fixed
                    // label instead of mBtnTitle.
                    text = "付款";
                }

                textView.setText(text);

                // Reschedules itself one second later with the decremented value; once it reaches
                // zero, no further message is posted.
                if (countdown > 0) {
                    sendMessageDelayed(Message.obtain(null, 1000, countdown, 0, textView), 1000);
                }
            }
        }
    }

    /**
     * One handler per holder; messages already queued for earlier buttons keep running after a
     * rebind until they reach zero or stopCountdown is set.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    /**
     * Creates a holder, inflates its view and stores the holder as the root view's tag, so the
     * holder can later be fetched from the view.
     */
    public static final class ViewHolderFactory implements com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderActionHolder holder = new OrderActionHolder(context);
            View rootView = holder.createView(parent);
            rootView.setTag(holder);
            return rootView;
        }
    }

    /**
     * The argument is cast to ItemCell; bindCell then rejects anything that is not an
     * OrderActionCell.
     */
    @Override
    public boolean onBindCell(Object cell) {
        return bindCell((ItemCell) cell);
    }

    /**
     * Only an OrderListActivity host gets this holder in its destroyListeners set, which is
     * created on first use; with any other context onHostDestroy is never registered.
     */
    public OrderActionHolder(Context context) {
        super(context);
        if (context instanceof OrderListActivity) {
            OrderListActivity activity = (OrderListActivity) context;
            if (activity.destroyListeners == null) {
                activity.destroyListeners = new HashSet<>();
            }
            activity.destroyListeners.add(this);
        }
        // Clears a stop left by an earlier destroyed host so that this holder's countdowns can
        // run.
        stopCountdown = false;
    }

    /**
     * Caches the child views that bindCell relies on, so this must run before any bind.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.order_list_action_view, parent, false);
        leftTitleView = rootView.findViewById(R.id.order_list_tv_left_title);
        postTextView = rootView.findViewById(R.id.tv_post);
        postIcon = rootView.findViewById(R.id.iv_post);
        btnContainer = rootView.findViewById(R.id.order_list_ll_btn_container);
        return rootView;
    }

    /**
     * Returns false for other cell types and leaves the view untouched; otherwise rebuilds the
     * title, the post line and all buttons from scratch.
     */
    private boolean bindCell(ItemCell cell) {
        if (!(cell instanceof OrderActionCell)) {
            return false;
        }
        this.cell = (OrderActionCell) cell;

        // Only the top padding comes from the cell; the other sides keep the layout's values.
        rootView.setPadding(rootView.getPaddingLeft(), this.cell.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());

        // Without post info the left title is shown; with it, the title is hidden and the icon,
        // the colour and the clickable text come from the post info.
        if (this.cell.getPostInfo() == null) {
            postIcon.setVisibility(View.GONE);
            postTextView.setVisibility(View.GONE);
            ViewBindings.setText(leftTitleView, this.cell.getLeftTitle());
        } else {
            leftTitleView.setVisibility(View.GONE);
            ViewBindings.setImage(postIcon, this.cell.getPostInfo().icon, context);
            ViewBindings.setTextColorString(postTextView, this.cell.getPostInfo().textColor);
            // The callback looks up the post info at tap time through the holder's current cell,
            // not the cell captured at bind time.
            ViewBindings.setText(postTextView, this.cell.getPostInfo().text, new ViewBindings.ClickCallback() {
                @Override
                public void onClick() {
                    BdEventCenter.dispatchClickEvent(context, OrderActionHolder.this.cell.getPostInfo().getClickAction());
                }
            });
        }
        // Old buttons and any open popup are removed before rebuilding, because the holder's views
        // are reused across binds.
        btnContainer.removeAllViews();
        if (moreWindow != null) {
            moreWindow.dismiss();
            moreWindow = null;
        }

        List<OrderButtonData> btnList = this.cell.getBtnList();
        if (btnList != null && btnList.size() > 0) {
            List<OrderButtonData> moreButtons = new ArrayList<>();
            List<OrderButtonData> directButtons = new ArrayList<>();
            // The combined title length decides how many buttons stay visible when there are more
            // than three.
            final int totalTxtCount = totalTextLength(btnList);
            int size = btnList.size();
            // Example: 5 buttons with 14 title characters gives 2 visible, so indices 0–2 go to
            // the popup and 3–4 stay direct; with 12 or fewer characters, 3 stay direct.
            if (size > 3) {
                // 文字较长时只直接展示两个按钮，其余收进“更多”
                int moreButtonSize = totalTxtCount > 12 ? 2 : 3;
                for (int i = 0; i < size; i++) {
                    if (i < size - moreButtonSize)
                        moreButtons.add(btnList.get(i));
                    else
                        directButtons.add(btnList.get(i));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    directButtons.add(btnList.get(i));
                }
            }

            // The "更多" button is added before the direct buttons, so it appears first in the row.
            if (moreButtons.size() > 0) {
                TextView moreBtn = (TextView) LayoutInflater.from(context).inflate(R.layout.item_order_detail_footer_button, btnContainer, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, CommonUtil.dpToPxAppContext(16), 0);
                int padding = CommonUtil.dpToPxAppContext(5);
                // Horizontal padding is 5dp, while vertical padding is 5 raw pixels.
                moreBtn.setPadding(padding, 5, padding, 5);
                moreBtn.setLayoutParams(lp);
                moreBtn.setBackgroundResource(0);
                moreBtn.setText("更多");
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The popup is built on the first tap after a bind and then reused until
                        // the holder is bound again.
                        if (moreWindow == null) {
                            View contentView = LayoutInflater.from(context).inflate(R.layout.trade_more_btn_layout, null, false);
                            // The 103dp width here must match the width used below to centre the
                            // popup over the button.
                            final PopupWindow window = new PopupWindow(contentView, CommonUtil.dpToPxAppContext(103), ViewGroup.LayoutParams.WRAP_CONTENT);
                            // A background drawable is set so that touches outside the popup can
                            // dismiss it.
                            window.setBackgroundDrawable(new ColorDrawable(0));
                            window.setOutsideTouchable(true);

                            int hm = CommonUtil.dpToPxAppContext(44);
                            LinearLayout llBtn = (LinearLayout) contentView.findViewById(R.id.more_btn_layout);
                            for (final OrderButtonData data : moreButtons) {
                                // Share-type actions are skipped when WeChat is missing, the same
                                // rule addButtons applies; if every entry is skipped, the popup
                                // opens empty.
                                if (data.getClickAction() instanceof SilentClickEvent
                                    && !WechatShare.Companion.isWeChatInstalled()) {
                                    continue;
                                }
                                TextView btn = new TextView(context);
                                btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hm));
                                btn.setGravity(Gravity.CENTER);
                                btn.setTextColor(context.getResources().getColor(R.color.white));
                                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                llBtn.addView(btn);

                                btn.setText(data.mBtnTitle);
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The popup is closed before the action runs, so a
                                        // navigation or dialog is not covered by it.
                                        window.dismiss();
                                        onButtonClick(view, data);
                                    }
                                });
                            }

                            // The popup has not been laid out yet, so its content is measured
                            // unconstrained to learn its height for placement.
                            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            moreWindowHeight = contentView.getMeasuredHeight();

                            moreWindow = window;
                        }
                        // Repeated taps toggle the popup between shown and dismissed.
                        if (!moreWindow.isShowing()) {
                            int moreWindowWidth = CommonUtil.dpToPxAppContext(103);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int offsetY = CommonUtil.dpToPxAppContext(8);
                            // x = button centre minus half the popup width; y = button top minus
                            // 8dp minus popup height, so the popup sits 8dp above the button.
                            moreWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                                    location[0] + v.getWidth() / 2 - moreWindowWidth / 2,
                                    location[1] - offsetY - moreWindowHeight);
                        } else {
                            moreWindow.dismiss();
                        }

                        {
                            // An analytics page event with the current tab is sent on every tap,
                            // including taps that only close the popup.
                            Map<String, Object> properties = new HashMap<>();
                            CommonUtil.addCommonParams(properties);
                            properties.put("tab", ViewPagerAnalyzer.currentTab);
                            AnalyseManager2.getTracker().onPageStartWithParams("更多按钮", properties);
                        }
                    }
                });
                btnContainer.addView(moreBtn);
            }

            // Direct buttons follow the "更多" button in the row.
            addButtons(directButtons);

        }

        return true;
    }

    /**
     * Sums the title lengths of all buttons, including those later hidden for a missing WeChat
     * install.
     */
    private static int totalTextLength(List<OrderButtonData> list) {
        int count = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            count += list.get(i).mBtnTitle.length();
        }
        return count;
    }

    /**
     * Each direct button gets a style, a click handler and, when it has a future deadline, a
     * countdown.
     */
    private void addButtons(List<OrderButtonData> list) {
        for (int i = 0, size = list.size(); i < size; i++) {
            final OrderButtonData buttonData = list.get(i);
            if (buttonData.getClickAction() instanceof SilentClickEvent
                    && !WechatShare.Companion.isWeChatInstalled()) {
                continue;
            }
            TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.item_order_detail_footer_button, btnContainer, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPxAppContext(26));
            lp.setMargins(0, 0, CommonUtil.dpToPxAppContext(16), 0);
            button.setLayoutParams(lp);
            button.setPadding(CommonUtil.dpToPxAppContext(10), 0, CommonUtil.dpToPxAppContext(10), 0);
            button.setMinWidth(CommonUtil.dpToPxAppContext(76));
            // Only the style "highlight" gets white text on red; any other value, null included,
            // gets dark text on the black-outlined background.
            if ("highlight".equals(buttonData.mBtnStyle)) {
                button.setTextColor(context.getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.order_btn_red_semi_circle);
            } else {
                button.setTextColor(context.getResources().getColor(R.color.color_1F222B));
                button.setBackgroundResource(R.drawable.order_btn_black_semi_circle);
            }

            // The tag must be set before a countdown starts, because CountdownHandler reads the
            // title from it.
            button.setTag(buttonData);
            btnContainer.addView(button);
            ViewBindings.setText(button, buttonData.mBtnTitle);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClick(view, buttonData);
                }
            });

            // mGmtCountDown is treated as a deadline in epoch seconds; e.g. a deadline 1000 s from
            // now gives 1000, and the first tick then shows "(16:39)".
            int countdown = (int) (buttonData.mGmtCountDown - TimeUtils.currentTimeMillis() / 1000);

            // Zero means the button has no deadline; a deadline already in the past starts no
            // countdown and keeps the plain title.
            if (buttonData.mGmtCountDown > 0 && countdown > 0) {
                // The first tick is sent without delay, so the countdown text replaces the title
                // at once.
                countdownHandler.sendMessage(Message.obtain(null, 1000, countdown, 0, button));
            }
        }
    }

    /**
     * The checks run in order and the first matching event type wins; anything unmatched goes to
     * BdEventCenter at the end.
     */
    private void onButtonClick(final View view, OrderButtonData buttonData) {
        ClickEvent clickAction = buttonData.getClickAction();

        if (clickAction instanceof UnknownClickEvent) {
            final UnknownClickEvent event = (UnknownClickEvent) clickAction;
            // "turn_back" posts CancelOrderParams on the default EventBus for a subscriber
            // elsewhere to handle.
            if (event.type.equals("turn_back")) {
                CancelOrderParams cancelOrderParams = new CancelOrderParams(event);
                EventBus.getDefault().post(cancelOrderParams);
            } else if (event.type.equals("remind_shipping")) {  /* 提醒发货 */
                /* 检查点击次数 */
                final OrderIdParams orderIdParams = new OrderIdParams(event);
                // Process-wide tap counts per order id, created on first use and never reset here,
                // so counts last for the life of the process.
                if (OrderIdParams.cache == null) {
                    OrderIdParams.cache = new HashMap<>();
                }
                if (OrderIdParams.cache.containsKey(orderIdParams.orderId)) {
                    int count = OrderIdParams.cache.get(orderIdParams.orderId);
                    // Example: taps on one order count 1, 2, 3; the third tap and every later one
                    // exceed 2 and show the "remind tomorrow" text.
                    OrderIdParams.cache.put(orderIdParams.orderId, ++count);
                } else {
                    OrderIdParams.cache.put(orderIdParams.orderId, 1);
                }

                // 同一订单点击超过两次后提示明天再提醒
                boolean remindTodayFlag = true;
                if (OrderIdParams.cache.containsKey(orderIdParams.orderId)) {
                    remindTodayFlag = OrderIdParams.cache.get(orderIdParams.orderId) > 2 ? false : true;
                }
                // Both branches only show a local toast after 500 ms; the button is disabled
                // meanwhile so rapid repeat taps are absorbed.
                if (remindTodayFlag) {
                    /* 屏蔽控件点击事件 */
                    view.setEnabled(false);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                            com.dovar.dtoast.c.a(context, MinebexApp.getApplication().getResources().getText(R.string.remind_delivery_success).toString());
                        }
                    }, 500);
                } else {
                    /* 屏蔽控件点击事件 */
                    view.setEnabled(false);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                            com.dovar.dtoast.c.a(context, MinebexApp.getApplication().getResources().getText(R.string.remind_tomorrow).toString());
                        }
                    }, 500);
                }
            }
        } else if (clickAction instanceof NoOpClickEvent) {  /* 申请退款 */
            NoOpClickEvent returnEvent = (NoOpClickEvent) clickAction;
            // The order id is kept in a field because returnReasonListener needs it when the
            // reason list arrives.
            orderId = returnEvent.getParam("oid");
            OrderReturnReasonGetRequest request = new OrderReturnReasonGetRequest();
            request.setRequestListener(returnReasonListener);
            request.setLoadingType(1);
            ((BdOrderListActivity) context).addRequestToQueue(request);
            ((BdOrderListActivity) context).showLoadingDialog(R.string.aftersale_loading_message_process);
        } else if (clickAction instanceof CountedClickEvent) {
            final CountedClickEvent countedClick = (CountedClickEvent) clickAction;
            // The "method" param names the API method; the remaining params go into the URL for
            // httpMethod 0 or the body for 1. Any other value leaves the request type at its
            // default and the params unused.
            GetCommonRequest request = new GetCommonRequest();
            request.setApiMethod(countedClick.getParam("method"));
            Map<String, Object> params = countedClick.getParamsExcept("method");
            if (countedClick.httpMethod == 0) {
                request.setRequestType(NetRequest.RequestType.GET);
                request.mUrlParams.putAll(params);
            } else if (countedClick.httpMethod == 1) {
                request.setRequestType(NetRequest.RequestType.POST);
                request.mEntityParams.putAll(params);
            }

            // On success the pay page opens with the returned cart id and the event's num and
            // deposit_oid params, and the current activity is finished.
            request.setRequestListener(new ResultCallback<AddCartResult>() {
                @Override
                public void onSuccess(AddCartResult result) {
                    // A failed result shows the server's message as a toast instead of navigating.
                    if (result.mSuccess) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoadingDialog();
                        }
                        try {
                            String cardIds = String.valueOf(result.cartId);
                            String nums = countedClick.getParam("num");
                            String depositOid = countedClick.getParam("deposit_oid");
                            Intent intent = new Intent();
                            intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay"));
                            intent.putExtra("cart_ids", cardIds);
                            intent.putExtra("nums", nums);
                            intent.putExtra("check_shipping", false);
                            intent.putExtra("pay_direct", true);
                            JSONObject additional = new JSONObject();
                            JSONObject payParams = new JSONObject();
                            payParams.put("payDirectType", 1);
                            intent.putExtra("pay_params", payParams.toString());
                            intent.putExtra("additional", additional.toString());
                            intent.putExtra("deposit_oid", depositOid);
                            context.startActivity(intent);
                            ((BaseActivity) context).finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        com.dovar.dtoast.c.a(context, result.mMessage);
                    }
                }

                // Errors are not reported here; onComplete still dismisses the loading dialog.
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                }
            });

            // The loading dialog is shown before the request is handed off and is dismissed in
            // onSuccess or onComplete.
            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).showLoadingDialog();
            }
            // The request is passed to ApiBlockChecker; the tracking below runs at once, without
            // waiting for a reply.
            ApiBlockChecker.checkBlocked(request);
            if (countedClick.eventClick != null) {
                Map<String, Object> eventMap = JsonUtils.toMap(countedClick.eventClick);
                PageTracker.getInstance().trackPageEvent(null, null, eventMap);
            }
        } else if (clickAction instanceof SilentClickEvent) {
            SilentClickEvent silentClick = (SilentClickEvent) clickAction;
            // Navigation happens only when a target is given, and the click is tracked only in
            // that case.
            if (silentClick.getParam("target") != null) {
                HBRouter.open(context, silentClick.getParam("target"));
                if (clickAction.eventClick != null) {
                    Map<String, Object> eventMap = JsonUtils.toMap(clickAction.eventClick);
                    PageTracker.getInstance().trackPageEvent(null, null, eventMap);
                }
            }
        } else if (clickAction instanceof QuietClickEvent) {
            /* 复制文本到剪贴板 */
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // The "message" param is copied as plain text; the "toast" param is shown only
                // when it is non-empty.
                cm.setPrimaryClip(ClipData.newPlainText(null, ((QuietClickEvent) clickAction).getParam("message")));
            }
            String toast = ((QuietClickEvent) clickAction).getParam("toast");
            if (!TextUtils.isEmpty(toast)) {
                ToastUtils.show(toast);
            }
        } else if (TradeBuyMoreHelper.isTradeBuyMoreEvent(clickAction)) {
            // The cast assumes the helper recognises only ApiClickEvent instances; 0 is passed
            // through unchanged.
            TradeBuyMoreHelper.requestRepurchase(context, (ApiClickEvent) clickAction, 0);
        } else {
            // Every remaining event type goes to the shared event center for generic handling.
            BdEventCenter.dispatchClickEvent(context, clickAction);
        }
    }

    /**
     * Completes the refund flow: it closes the loading dialog and opens the reason list for the
     * order id stored by the last refund tap.
     */
    SimpleListener<OrderReturnReasonList> returnReasonListener = new SimpleListener<OrderReturnReasonList>() {
        @Override
        public void onSuccess(OrderReturnReasonList list) {
            // A null context returns early, before any dialog call.
            if (context == null) {
                return;
            }
            ((BaseActivity) context).dismissLoadingDialog();
            ((BdOrderListActivity) context).showReturnReasonList(list, orderId);
        }

        @Override
        public void onError(Exception e) {
            // On failure the dialog is closed and the exception is passed to the activity's
            // handler.
            if (context == null) {
                return;
            }
            ((BaseActivity) context).dismissLoadingDialog();
            ((BaseActivity) context).handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onHostDestroy() {
        // Because the flag is static, this stops the countdown of every holder: each handler's
        // next tick does nothing and posts no follow-up.
        stopCountdown = true;
    }

    /**
     * An empty subclass that fixes the response type to AddCartResult for the generic API request
     * built in onButtonClick.
     */
    static class GetCommonRequest extends BaseApiRequest<AddCartResult> {
    }
}
