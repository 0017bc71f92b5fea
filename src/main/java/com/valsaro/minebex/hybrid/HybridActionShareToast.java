/*
 * Opens a share flow chosen by the payload's shareType and reports the picked platform name back
 * to the page. doAction parses the payload into ShareInfo, fills in default platforms, adjusts the
 * image URL and registers this object as a share listener on the context. It then dispatches on
 * the type. Types 0, 1, 2, 4 and 5 open a menu through a handler whose click maps the menu index
 * to a platform name. Type 3 shares the image straight to "weixin", and type 6 shares a custom
 * image poster and finishes at once. mCallback and mPlatForm are shared by doAction, the click
 * handlers and shareSuccess, which reports the stored platform when the share framework signals
 * completion.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.share.util.ShareManager;
import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.IndexedShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ItemShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ProductShareCallback;
import com.valsaro.beishop.bdbase.share.callback.QrCodeShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ShareDispatcher;
import com.valsaro.beishop.bdbase.share.handler.BlankShare;
import com.valsaro.beishop.bdbase.share.handler.BrandShare;
import com.valsaro.beishop.bdbase.share.handler.InviteShare;
import com.valsaro.beishop.bdbase.share.handler.FanShare;
import com.valsaro.beishop.bdbase.share.handler.RebateShare;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;
import com.valsaro.beishop.bdbase.share.poster.CusImgPoster;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class HybridActionShareToast implements HybridAction, HybridListener.ShareListener {

    /**
     * Latest callback; each doAction replaces it, so replies go to the most recent request.
     */
    private HybridCallback mCallback;
    /**
     * Set by a menu click or by type 3 and read by shareSuccess; nothing here clears it, so a
     * later shareSuccess reports the last value set.
     */
    private String mPlatForm;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        // Unlike the cus_logs parse below, this call is not wrapped in try/catch.
        final ShareInfo info = JsonUtils.fromJson(jsonObject.toString(), ShareInfo.class);
        Map cusLogs = null;
        try {
            // cus_logs is a JSON string inside the payload, parsed into a Map; if parsing fails
            // the map stays null, and only type 6 uses it.
            String strCusLogs = jsonObject.optString("cus_logs");
            cusLogs = JsonUtils.fromJson(strCusLogs, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            // A missing or empty platforms list becomes these four defaults, in this order.
            if (info.platforms == null) {
                info.platforms = new ArrayList<>();
            }

            if (info.platforms.isEmpty()) {
                info.platforms.add("weixin");
                info.platforms.add("timeline");
                info.platforms.add("copy");
                info.platforms.add("savephoto");
            }

            // Example: "img/pic!small.jpg" contains "!" and ends with "jpg", so it becomes
            // "img/pic!small.jpg?webp=0"; "img/pic.png" is left unchanged.
            if(!TextUtils.isEmpty(info.img) && info.img.contains("!")
                    && (info.img.endsWith("jpg") || info.img.endsWith("webp"))){
                info.img += "?webp=0";
            }

            // Registration happens only while mCallback is still null, that is on the first call
            // with a non-null info; any earlier registration of this object is removed before it
            // is added again.
            if (mCallback == null && context instanceof ListenerRegistry) {
                ListenerRegistry listenerRegistry = (ListenerRegistry) context;
                listenerRegistry.removeListener(this);
                listenerRegistry.addListener(this);
            }
            mCallback = callback;
            // A shareType outside 0–6 only stores the callback and shows nothing.
            switch (info.shareType) {
                case 1:
                    new ShareChannel.Placeholder();
                    ItemShareCallback itemShareCallback = new FanShare();
                    // Each click first maps the menu index through onPlatFormSelected, then lets
                    // the handler act on the choice and dismisses its dialog; types 0, 2, 4 and 5
                    // follow the same pattern.
                    itemShareCallback.share(AppGlobals.getCurrentActivity(), info, new ShareMenuAdapter.ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int which) {
                            onPlatFormSelected(which);
                            itemShareCallback.onShareChosen(AppGlobals.getCurrentActivity(), which, info);
                            itemShareCallback.dismiss();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }

                    });
                    break;
                case 2:
                    new ShareChannel.Placeholder();
                    ProductShareCallback productShareCallback = new InviteShare();
                    productShareCallback.share(AppGlobals.getCurrentActivity(), info, new ShareMenuAdapter.ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int which) {
                            onPlatFormSelected(which);
                            productShareCallback.onShareChosen(AppGlobals.getCurrentActivity(), which, info);
                            productShareCallback.dismiss();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }

                    });
                    break;
                case 3:
                    // Type 3 shares only info.img to "weixin" with localOnly set, and only when
                    // the context is a BaseActivity; mPlatForm is set either way, so a later
                    // shareSuccess reports "weixin".
                    ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                    shareBuilder.localOnly = true;
                    shareBuilder.imageUrl = info.img;
                    if (context instanceof BaseActivity) {
                        shareBuilder.build().shareToChannel((Activity) context, "weixin", 0, null);
                    }
                    mPlatForm = "weixin";
                    break;
                case 0:
                    new ShareChannel.Placeholder();
                    IndexedShareCallback indexedShareCallback = new RebateShare();
                    // Type 0 is the one menu type that also passes info.commissionValue to its
                    // handler.
                    indexedShareCallback.share(AppGlobals.getCurrentActivity(), info, info.commissionValue, new ShareMenuAdapter.ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int which) {
                            onPlatFormSelected(which);
                            indexedShareCallback.onShareChosen(AppGlobals.getCurrentActivity(), which, info);
                            indexedShareCallback.dismiss();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }

                    });
                    break;
                case 4:
                    new ShareChannel.Placeholder();
                    ShareDispatcher brandShareCallback = new BrandShare();
                    brandShareCallback.share(AppGlobals.getCurrentActivity(), info, new ShareMenuAdapter.ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int which) {
                            onPlatFormSelected(which);
                            brandShareCallback.onShareChosen(AppGlobals.getCurrentActivity(), which, info);
                            brandShareCallback.dismiss();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }

                    });
                    break;
                case 5:
                    new ShareChannel.Placeholder();
                    QrCodeShareCallback blankShare = new BlankShare();
                    blankShare.share(AppGlobals.getCurrentActivity(), info, new ShareMenuAdapter.ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int which) {
                            onPlatFormSelected(which);
                            blankShare.onShareChosen(AppGlobals.getCurrentActivity(), which, info);
                            blankShare.dismiss();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }

                    });
                    break;
                case 6:
                    // Attaches the parsed cus_logs map as extras and passes 2 as the type
                    // argument.
                    CusImgPoster cusImgPoster = new CusImgPoster();
                    cusImgPoster.extras = cusLogs;
                    cusImgPoster.sharePictureByType(AppGlobals.getCurrentActivity(), info, 2);
                    break;
            }
        }
        // Only type 6 finishes immediately, with a null result; the other types reply later
        // through onPlatFormSelected or shareSuccess.
        if (info != null && info.shareType == 6) {
            mCallback.actionDidFinish(null, null);
        }
    }

    // 分享渠道序号转平台名
    private void onPlatFormSelected(int which) {
        // Mapping: 2 → "weixin", 3 or 9 → "timeline", 1 → "qzone", 4 → "weibo", 5 → "qq"; any
        // other index leaves mPlatForm unchanged. Only "timeline" replies at once, and the rest
        // wait for shareSuccess.
        switch (which) {
            case 2:
                mPlatForm = "weixin";
                break;
            case 3:
            case 9:
                mPlatForm = "timeline";
                mCallback.actionDidFinish(null, mPlatForm);
                break;
            case 1:
                mPlatForm = "qzone";
                break;
            case 4:
                mPlatForm = "weibo";
                break;
            case 5:
                mPlatForm = "qq";
                break;
        }
    }

    @Override
    public void shareSuccess(boolean success) {
        // The success flag is ignored: any completion reports the stored platform name, and
        // nothing is sent if no platform was chosen.
        if (mCallback != null && mPlatForm != null) {
            mCallback.actionDidFinish(null, mPlatForm);
        }
    }
}
