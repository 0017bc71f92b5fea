/*
 * Shows a rotating bubble popup below an anchor view, cycling through notices fetched page by page
 * for a scene, and keeps the last response on disk as a fallback. A Handler drives the cycle.
 * CMD_DISPLAY shows the notice at noticeIndex and schedules CMD_DISPLAY_NEXT after the stay time.
 * CMD_DISPLAY_NEXT dismisses the popup and schedules CMD_DISPLAY after the interval. When the
 * index passes the end of the list, CMD_DISPLAY requests another page, and an accepted response
 * replaces the list, resets the index and restarts after the first delay. fetchNotices needs
 * sceneId, cache, anchorView and showing set first, and startDisplay does nothing until a response
 * has set toastInfo.
 */
package com.valsaro.beishop.bdbase.utils.bubble;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.android.ads.AdsDiskCache;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleNotice;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;
import com.valsaro.beishop.bdbase.utils.bubble.request.BubbleToastRequest;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BubbleToastPopup {
    public String sceneId;
    public AdsDiskCache cache;
    /**
     * When false, neither the exposure event below nor the click events in the click listener are
     * sent.
     */
    public boolean trackingEnabled = true;
    /**
     * Gate checked by fetchNotices, by response handling and by CMD_DISPLAY; set by startDisplay
     * and cleared by stopDisplay and release.
     */
    public boolean showing;
    public int offsetY = 12; // 默认与anchor底部偏移12dp
    /**
     * Held weakly; once the view is collected, CMD_DISPLAY returns without showing anything and a
     * response dismisses the popup.
     */
    public WeakReference<View> anchorView;
    /**
     * While false, CMD_DISPLAY requests the next page each time the current list runs out.
     */
    boolean fetched = false;
    BubbleToastInfo toastInfo;
    List<BubbleNotice> notices;
    /**
     * Position of the next notice to show; reset to 0 by each accepted response and advanced after
     * every CMD_DISPLAY that gets past the data check.
     */
    int noticeIndex;
    /**
     * Page number sent with the next request; starts at 0 and is incremented by every non-null
     * response, including one read from the cache.
     */
    int page = 0;
    BubbleToastCallback listener;
    PopupWindow popup;
    View contentView;
    CircleImageView avatarView;
    TextView titleView;
    ImageView arrowView;
    /**
     * Horizontal screen position of the popup in dp, measured from the left edge and converted to
     * pixels when shown.
     */
    int offsetX = 12;
    /**
     * BubbleToastHandler's constructor implicitly calls Handler's no-argument constructor, which
     * binds it to the Looper of the thread that constructs this popup.
     */
    Handler handler = new BubbleToastHandler(this);

    private int pageSize = 40;

    public BubbleToastPopup() {
        // Inflated once with the application context and no parent; the same content view and
        // child views are reused for every notice.
        contentView = LayoutInflater.from(MinebexApp.getApplication()).inflate(R.layout.float_toast_layout, null);
        avatarView = (CircleImageView) contentView.findViewById(R.id.toast_avatar);
        titleView = (TextView) contentView.findViewById(R.id.toast_title);
        arrowView = (ImageView) contentView.findViewById(R.id.toast_arrow);
    }

    /**
     * Preloads images for at most the first two notices so the first bubbles need not wait; with
     * five notices, only indices 0 and 1 are fetched.
     */
    final void showNotices() {
        int count = notices.size() > 2 ? 2 : notices.size();
        for (int i = 0; i < count; i++) {
            BubbleNotice notice = notices.get(i);
            ImageRequest request = AvatarImageLoader.createLoader(MinebexApp.getApplication()).load(notice.getImageUrl());
            request.placeholderRes = R.drawable.img_bd_logo;
            request.fetch();
        }
    }

    public final void dismissPopup() {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Without toastInfo nothing is scheduled; otherwise CMD_DISPLAY runs after interval seconds
     * times 1000, so an interval of 5 gives 5000 ms.
     */
    public final void startDisplay() {
        if (toastInfo != null) {
            showing = true;
            handler.sendEmptyMessageDelayed(BubbleToastHandler.CMD_DISPLAY, toastInfo.getDisplayInterval());
        }
    }

    public final void stopDisplay() {
        // Clearing the flag first makes any CMD_DISPLAY that runs before CMD_CLEAR return without
        // showing; CMD_CLEAR then dismisses the popup and drops pending messages.
        showing = false;
        handler.sendEmptyMessage(BubbleToastHandler.CMD_CLEAR);
    }

    /**
     * Unlike stopDisplay, this removes every pending message immediately and drops the
     * PopupWindow, so a later display creates a new one.
     */
    public final void release() {
        showing = false;
        try {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressWarnings("unused")
    public final void fetchNotices() {
        // A fetch is made only when a scene is set and display is on; page, page size and scene go
        // into the URL parameters.
        if (TextUtils.isEmpty(sceneId) || !showing) {
            return;
        }
        BubbleToastRequest toastRequest = new BubbleToastRequest();
        toastRequest.mUrlParams.put("page", page);
        toastRequest.mUrlParams.put("page_size", pageSize);
        toastRequest.mUrlParams.put("scene_id", sceneId);
        toastRequest.setRequestListener(new ResultCallback<BubbleToastInfo>() {
            @Override
            public void onSuccess(BubbleToastInfo info) {
                handleToastInfo(info);
            }

            @Override
            public void onError(Exception e) {
                // 加载失败获取缓存数据
                String val = readCachedNotices();
                // readCachedNotices gives null when there is no entry and an empty string when
                // reading fails; both skip the fallback.
                if (!TextUtils.isEmpty(val)) {
                    BubbleToastInfo info = GsonUtils.<BubbleToastInfo>fromJson4(val, BubbleToastInfo.class);
                    handleToastInfo(info);
                }
            }

            @Override
            public void onComplete() {

            }

            private void handleToastInfo(BubbleToastInfo info) {
                if (info == null) {
                    return;
                }
                // 获取成功后设置分页
                page++;
                View anchor = anchorView.get(); // 获取当前锚点
                // A missing or empty list, or a collected anchor, dismisses the popup and leaves
                // the previous list, index and toastInfo in place.
                if (info == null || anchor == null || info.notices == null || info.notices.isEmpty()) {
                    dismissPopup();
                } else {
                    toastInfo = info;
                    notices = info.notices;
                    noticeIndex = 0;
                    anchorView = new WeakReference<>(anchor);
                    if (showing) {
                        showNotices();
                        // The first bubble of a new list appears after firstShowDelay seconds; a
                        // value of 2 gives 2000 ms.
                        handler.sendEmptyMessageDelayed(BubbleToastHandler.CMD_DISPLAY, toastInfo.getFirstInterval());
                    }
                }

                // Every non-null response overwrites the cache, even an empty one and even one
                // that was itself read back from the cache.
                writeCachedNotices(info);
                if (listener != null && info.topTabGuide != null) {
                    TextUtils.isEmpty(info.topTabGuide.image);
                }
            }
        });

        ApiBlockChecker.checkBlocked(toastRequest);
    }

    /**
     * 缓存数据
     */
    private void writeCachedNotices(BubbleToastInfo info) {
        // The info is turned into JSON, then written as a Java-serialized String into stream 0
        // under a fixed key, replacing the previous entry; commit and flush follow.
        String val = GsonUtils.toJson3(info);
        try {
            AdsDiskCache.Editor editor = cache.edit("888888", -1);
            // 简单写入到第0个index
            ObjectOutputStream stream = new ObjectOutputStream(editor.newOutputStream(0));
            stream.writeObject(val);
            stream.close();

            editor.commit();
            cache.flush(); // 立即刷新
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取业务方缓存
     */
    public final String readCachedNotices() {
        // Returns null when no entry exists, an empty string when reading throws, and otherwise
        // the JSON string stored by writeCachedNotices.
        String val = "";
        try {
            AdsDiskCache.Snapshot entry = cache.get("888888");
            if (entry == null) {
                return null;
            }

            ObjectInputStream stream = new ObjectInputStream(entry.streams[0]);
            val = (String) stream.readObject();
            stream.close();
            entry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }


    /**
     * Sets the visibility of the bubble's content view, not of the anchor.
     */
    public final void setAnchorVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /**
     * Declares no methods; the listener field is only checked for null.
     */
    public interface BubbleToastCallback {
    }

    /**
     * Holds the popup weakly so queued messages do not keep it alive, and ignores a message whose
     * popup has been collected.
     */
    static final class BubbleToastHandler extends Handler {
        private static final int CMD_DISPLAY = 0x01;
        private static final int CMD_DISPLAY_NEXT = 0x02;
        private static final int CMD_CLEAR = 0x03;

        private WeakReference<BubbleToastPopup> owner;

        private BubbleToastHandler(BubbleToastPopup popup) {
            this.owner = new WeakReference<>(popup);
        }

        @Override
        public final void handleMessage(Message msg) {
            BubbleToastPopup toastPopup = owner.get();
            if (toastPopup == null) {
                return;
            }

            switch (msg.what) {
            case CMD_DISPLAY_NEXT: // 轮播展示
                toastPopup.dismissPopup();
                // Drops any other queued NEXT so only one cycle continues; the delay falls back to
                // 0 when there is no toastInfo.
                removeMessages(CMD_DISPLAY_NEXT);
                sendEmptyMessageDelayed(CMD_DISPLAY, toastPopup.toastInfo != null ? toastPopup.toastInfo.getDisplayInterval() : 0);
                break;

            case CMD_DISPLAY: // 开始展示(先清空)
                // Removing queued CMD_DISPLAY first stops two display chains from running
                // together, for example when startDisplay and a response have each scheduled one.
                removeMessages(CMD_DISPLAY);
                toastPopup.dismissPopup(); // 清空
                View anchor = toastPopup.anchorView.get();
                // 判断展示界限
                if (anchor == null || !toastPopup.showing) {
                    return;
                }

                // 判断是否有数据
                if (toastPopup.notices.size() <= toastPopup.noticeIndex) {
                    // 尝试继续获取
                    if (!toastPopup.fetched) {
                        // No NEXT is scheduled on this path, so the cycle resumes only when a
                        // fetch response posts CMD_DISPLAY.
                        toastPopup.fetchNotices();
                    }
                    return;
                }

                // 尝试展示下一条数据
                try {
                    View anchorView = toastPopup.anchorView.get();
                    if (anchorView != null) {
                        // 获取当前条数据
                        BubbleNotice noticeInfo = toastPopup.notices.get(toastPopup.noticeIndex);
                        // 设置文本内容
                        String title = noticeInfo.text != null ? noticeInfo.text : (noticeInfo.sellTitle != null ? noticeInfo.sellTitle : "");
                        // The PopupWindow is created on first use and reused afterwards; release
                        // sets it back to null.
                        if (toastPopup.popup == null) {
                            toastPopup.popup = new PopupWindow(toastPopup.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        final PopupWindow popup = toastPopup.popup;
                        toastPopup.popup = popup;

                        // 设置展示位置
                        int[] location = new int[2];
                        toastPopup.anchorView.get().getLocationOnScreen(location);
                        // x is offsetX dp from the left; y is the anchor's top plus its height
                        // plus offsetY dp. For example, top 200 px, height 100 px and 12 dp at
                        // density 3 give 200 + 100 + 36 = 336.
                        popup.showAtLocation(toastPopup.anchorView.get(), Gravity.LEFT | Gravity.TOP, CommonUtil.dpToPxAppContext(toastPopup.offsetX),
                                location[1] + toastPopup.anchorView.get().getHeight() + CommonUtil.dpToPxAppContext(toastPopup.offsetY));
                        // 修改控件内容并展示
                        ImageRequest request = AvatarImageLoader.createLoader(MinebexApp.getApplication()).load(noticeInfo.getImageUrl());
                        request.placeholderRes = R.drawable.img_bd_logo;
                        request.into(toastPopup.avatarView);
                        toastPopup.titleView.setText(title);
                        // 是否展示箭头
                        if (TextUtils.isEmpty(noticeInfo.target)) {
                            toastPopup.arrowView.setVisibility(View.GONE);
                            // Without an arrow, the title gets 6 dp of right padding in place of
                            // it.
                            toastPopup.titleView.setPadding(0, 0, CommonUtil.dpToPxAppContext(6), 0);
                        } else {
                            toastPopup.arrowView.setVisibility(View.VISIBLE);
                            toastPopup.titleView.setPadding(0, 0, 0, 0);
                        }

                        if (toastPopup.trackingEnabled) {
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("e_name", "toast_曝光");
                            dataMap.put("msg", title);
                            // The scene id in this event is a fixed string, not the sceneId field.
                            dataMap.put("scene_id", "app_toast_home");
                            PageTracker.getInstance().trackGlobalEvent("float_start", dataMap);
                        }

                        // 绑定点击跳转
                        toastPopup.contentView.setOnClickListener(new BubbleNoticeClickListener(toastPopup, noticeInfo));
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }

                // 准备展示下一个
                toastPopup.noticeIndex++;
                toastPopup.handler.sendEmptyMessageDelayed(CMD_DISPLAY_NEXT, toastPopup.toastInfo.getDisplayTime());
                break;

            case CMD_CLEAR: // 取消展示
                // All three message types are removed, so no display chain survives a clear.
                toastPopup.dismissPopup();
                removeMessages(CMD_DISPLAY);
                removeMessages(CMD_CLEAR);
                removeMessages(CMD_DISPLAY_NEXT);
                break;
            }
        }
    }
}
