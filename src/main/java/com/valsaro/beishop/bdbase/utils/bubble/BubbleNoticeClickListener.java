/*
 * Handles a tap on the bubble popup: when the tapped notice has a target, it closes the popup,
 * routes to that target, and then reports a click event if the owning popup still has tracking
 * enabled. Targets that start with "http" are wrapped in a webview route, with the whole address
 * URL-encoded as its url query parameter; any other target goes to the router unchanged. Any
 * exception from routing or tracking is caught and printed, so none escapes onClick.
 */
package com.valsaro.beishop.bdbase.utils.bubble;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleNotice;

import java.util.HashMap;
import java.util.Map;

/**
 * Each shown notice gets its own listener, so a tap always acts on the notice that was on screen
 * when the listener was bound.
 */
final class BubbleNoticeClickListener implements View.OnClickListener {
    private BubbleToastPopup owner;
    private BubbleNotice notice;

    BubbleNoticeClickListener(BubbleToastPopup owner, BubbleNotice notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public final void onClick(View v) {
        // A notice without a target has nowhere to go, so the tap leaves the popup open and does
        // nothing.
        if (TextUtils.isEmpty(notice.target)) {
            return;
        }
        owner.dismissPopup();

        try {
            BubbleNotice item = notice;
            if (TextUtils.isEmpty(item.target)) {
                return;
            }

            if (item.target.startsWith("http")) {
                HBRouter.open(MinebexApp.getApplication(), BeidianUtils.toRouterUrl("bb/base/webview") + "?url=" + Uri.encode(item.target));
            } else {
                HBRouter.open(MinebexApp.getApplication(), item.target);
            }

            BubbleToastPopup toast = this.owner;
            BubbleNotice bubbleNotice = this.notice;
            if (!toast.trackingEnabled) {
                return;
            }

            Map<String, String> targetMarkMap = new HashMap<>();
            targetMarkMap.put("topic", "参与话题");
            targetMarkMap.put("post", "发布心得");
            targetMarkMap.put("post_share", "分享心得");

            // A mark found in this map sends one community click event, typed by the mapped label,
            // and stops here; any other mark falls through to the toast events below.
            if (bubbleNotice.targetMark != null && targetMarkMap.containsKey(bubbleNotice.targetMark)) { // 包含的气泡展示
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("type", targetMarkMap.get(bubbleNotice.targetMark));
                PageTracker.getInstance().trackPageEvent(null, "发现社区首页_气泡点击", eventMap);
                return;
            }

            // A mark other than item, invite or gift leaves the event name empty, but the event
            // carrying the target is still sent.
            String eventName = "";
            if (bubbleNotice.targetMark.equals("item")) {
                eventName = "toast_商品详情";
            } else if (bubbleNotice.targetMark.equals("invite")) {
                eventName = "toast_邀请开店";
            } else if (bubbleNotice.targetMark.equals("gift")) {
                eventName = "toast_购买礼包";
            }

            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("target", bubbleNotice.target);
            PageTracker.getInstance().trackPageEvent(null, eventName, eventMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
