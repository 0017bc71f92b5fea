/*
 * Shows a notification for a NotificationModel. buildContentIntent() turns the model's type,
 * target and data into the PendingIntent fired on tap. Most types get a launch intent with extras,
 * while chat (400), app update (4) and cart (12) get separate intents. showNotification() then
 * picks the NotificationHelper call for the type. Type 7 shows nothing directly: OrderBadgeTask
 * fetches the order badge on a pool thread, and PayReminderTask posts the notification on the main
 * thread only when there are unpaid orders.
 */
package com.valsaro.minebex.utils.alarmmannager.alarm;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.R;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 通知显示构建类
 */
public final class NotificationBuilder {

    public static void showNotification(Context context, NotificationModel notification, Bitmap image) {
        // A null model ends here with nothing shown.
        if (notification == null) {
            return;
        }

        // 防止异常传入过来
        String title = notification.title;
        String brief = notification.desc;
        if (title == null) title = "";
        if (brief == null) brief = "";

        PendingIntent pendingIntent = buildContentIntent(notification);
        // No notification is shown when no tap target can be built, for example a non-numeric id
        // for type 5 or 8.
        if (pendingIntent == null) {
            return;
        }
        if (notification.type == 400) {
            // Chat notifications are skipped when isCoreEnabled() is true. The helper here is
            // created with 10092 rather than the 1 used in the other branches, and the default
            // avatar resource stands in when no image was loaded.
            if (MinebexApp.isCoreEnabled()) {
                return;
            }

            if (image != null) {
                NotificationHelper helper = new NotificationHelper(context, 10092);
                helper.show(pendingIntent, title, brief, CommonUtil.getDefaultIconResId(), image, TimeUtils.getCurrentTime());
            } else {
                NotificationHelper helper = new NotificationHelper(context, 10092);
                helper.show(pendingIntent, title, brief, CommonUtil.getDefaultIconResId(),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_default_mother), TimeUtils.getCurrentTime());
            }
        } else if (notification.type == 7) { // 7 is pay badge type
            // The order badge is fetched in the background first, and whether anything is shown
            // depends on it.
            showBadgeNotification(context, pendingIntent, title, brief, CommonUtil.getDefaultIconResId(), image);
        } else {
            // Push style 1 uses showWithPrimitiveColor. Style 0 and any other value both use
            // showWithColor with the same arguments.
            if (1 == notification.mPushStyle) {
                NotificationHelper helper = new NotificationHelper(context, 1);
                helper.showWithPrimitiveColor(pendingIntent, title, context.getResources().getColor(R.color.colorAccent), brief, CommonUtil.getDefaultIconResId(), image, null);
            } else if (0 == notification.mPushStyle) {
                NotificationHelper helper = new NotificationHelper(context, 1);
                helper.showWithColor(pendingIntent, title, context.getResources().getColor(R.color.colorAccent), brief, CommonUtil.getDefaultIconResId(), image, null);
            } else {
                NotificationHelper helper = new NotificationHelper(context, 1);
                helper.showWithColor(pendingIntent, title, context.getResources().getColor(R.color.colorAccent), brief, CommonUtil.getDefaultIconResId(), image, null);
            }
        }
    }

    /**
     * 按推送类型构建点击跳转的 PendingIntent
     * 1:webview链接地址
     * 2:首页
     * 3:mine tab
     * 4:更新链接 url
     * 5:品牌闪购event_id
     * 7:待付款订单
     * 8:详情页iid
     * 9:类目查询
     * 10:首页tab
     * 11:收藏页类型
     * 12:购物车
     * 15:webview链接地址
     * 200:广告跳转
     * 400:聊天页
     */
    private static PendingIntent buildContentIntent(final NotificationModel notification) {
        // Starts from the app's launch intent, marked as coming from a push, and changes it per
        // type. If no other PendingIntent is made below, this home intent is the result.
        Application context = MinebexApp.getApplication();
        PendingIntent pendingIntent = null;
        int type = notification.type;
        String ver = notification.ver;

        Intent home = ChatNavigator.getLaunchIntent(context);
        home.putExtra("from_push", true);
        home.putExtra("source", notification.source);

        Uri.Builder uBuilder = new Uri.Builder();
        // The data URI carries source=push and, when target is set, detail holding the URL-encoded
        // target. For example, target 123 gives ?source=push&detail=123.
        uBuilder.appendQueryParameter("source", "push");
        try {
            if (!TextUtils.isEmpty(notification.target)) {
                uBuilder.appendQueryParameter("detail", URLEncoder.encode(notification.target, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        home.setData(uBuilder.build());

        home.putExtra("uranus_push_click", true);
        // Types with no case here, including 4, 12, 15 and 400, take the default branch first, so
        // home carries aactivity "home" and tab 0. Type 15 later replaces aactivity with webview,
        // but tab 0 stays.
        switch (type) {
            case 1:
                home.putExtra("aactivity", "webview");
                home.putExtra("url", notification.target);
                home.putExtra("title", notification.title);
                break;
            case 2:
                home.putExtra("aactivity", "home");
                break;
            case 3:
                home.putExtra("aactivity", "mine");
                break;
            case 5:
                home.putExtra("aactivity", "brand");
                try {
                    // Example: target "12#34" gives event_id and mid 12 and iid 34, while target
                    // "12" with data "56" gives iid 56. A non-numeric id or a null target returns
                    // null, so no notification is shown.
                    if (notification.target.contains("#")) {
                        String[] idStr = notification.target.split("#");
                        home.putExtra("event_id", Integer.parseInt(idStr[0]));
                        home.putExtra("mid", Integer.parseInt(idStr[0]));
                        home.putExtra("iid", Integer.parseInt(idStr[1]));
                    } else {
                        home.putExtra("event_id", Integer.parseInt(notification.target));
                        home.putExtra("mid", Integer.parseInt(notification.target));
                        if (!TextUtils.isEmpty(notification.data)) {
                            if (Pattern.compile("[0-9]+").matcher(notification.data).matches())
                                home.putExtra("iid", Integer.parseInt(notification.data));
                        }
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    return null;
                }
                break;
            case 7:
                home.putExtra("aactivity", "unpay_order");
                break;
            case 8:
                home.putExtra("aactivity", "detail");
                try {
                    // A non-numeric or null target makes Integer.valueOf throw
                    // NumberFormatException, which returns null.
                    home.putExtra("iid", Integer.valueOf(notification.target));
                } catch (NumberFormatException e) {
                    return null;
                }
                break;
            case 9:
                home.putExtra("aactivity", "category");
                home.putExtra("title", notification.title);
                home.putExtra("cat_params", notification.data);
                break;
            case 10:
                home.putExtra("aactivity", "home");
                String targetTag = notification.target;
                // No tab is set if the tag is not in tabSourceMap.
                Integer index = Consts.tabSourceMap.get(targetTag);
                if (index != null) {
                    home.putExtra("tab", index.intValue());
                }
                break;
            case 11:
                home.putExtra("aactivity", "favor");
                // The favor type is product unless data is exactly "martshow".
                home.putExtra("type", "product");
                if (TextUtils.equals("martshow", notification.data)) {
                    home.putExtra("type", "martshow");
                }
                break;
            case 200:
                // The whole ads object is passed as an extra for the launched screen to route.
                home.putExtra("ads", notification.ads);
                break;
            default:
                home.putExtra("aactivity", "home");
                home.putExtra("tab", 0);
                break;
        }

        if (type == 400) {
            // The chat opens with the nick, avatar and uid taken from title, mImg and data.
            // CLEAR_TOP reuses an existing chat screen in the task by clearing the activities
            // above it.
            Intent imIntent = ChatNavigator.createChatIntent(context);
            C2CIMParams params = new C2CIMParams();
            params.setmNick(notification.title);
            params.setmAvater(notification.mImg);
            params.setmUid(notification.data);
            imIntent.putExtra("param", params);
            imIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            imIntent.putExtra("uranus_push_click", true);
            imIntent.putExtra("uranus_push_model", notification);

            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose intent
            // matches by filterEquals overwrites this PendingIntent's extras. An older
            // notification's tap then carries the newer model.
            pendingIntent = PendingIntent.getActivity(context, 0, imIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 4) {
            // The update link opens only if ver is newer than the installed version;
            // otherwise the home intent is used.
            if (!TextUtils.isEmpty(ver) && !AutumnBoxUtils.isVersionAtMost(ver, DeviceInfo.getAppVersionName(context))) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.putExtra("from_push", true);
                webIntent.setData(Uri.parse(notification.target));
                webIntent.putExtra("uranus_push_click", true);
                webIntent.putExtra("uranus_push_model", notification);
                try {
                    pendingIntent = PendingIntent.getActivity(context, 0, webIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                } catch (Exception e) {
                    // If creating the web PendingIntent throws, the fallback intent from
                    // ChatNavigator carries the model instead.
                    Intent chatIntent = ChatNavigator.getFallbackIntent(context);
                    chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    chatIntent.putExtra("uranus_push_click", true);
                    chatIntent.putExtra("uranus_push_model", notification);
                    pendingIntent = PendingIntent.getActivity(context, 0, chatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
        } else if (type == 12) {
            Intent cartIntent = IntentUtils.fromUri("minebex://cart");
            cartIntent.putExtra("uranus_push_click", true);
            cartIntent.putExtra("uranus_push_model", notification);
            // Request code 1111111 keeps this PendingIntent apart from those made with code 0.
            pendingIntent = PendingIntent.getActivity(context, 1111111, cartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (type == 15) {
            // An empty target for type 15 leaves the default home intent as it is.
            if (!TextUtils.isEmpty(notification.target)) {
                home.putExtra("aactivity", "webview");
                home.putExtra("url", notification.target);
            }
        }

        // 如果上面都不能解析Intent，执行默认跳转
        if (pendingIntent == null && home != null) {
            // Reached for every type except 400 and 12, and also for a type 4 whose version check
            // did not build the update intent.
            home.putExtra("uranus_push_click", true);
            home.putExtra("uranus_push_model", notification);
            pendingIntent = PendingIntent.getActivity(context, 0, home,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    private static void showBadgeNotification(final Context context, final PendingIntent intent, final String title,
                                              final String desc, final int iconResId, final Bitmap bitmap) {
        // The badge request runs on the bounded pool instead of the caller's thread.
        ThreadPools.getBoundedExecutor().execute(new OrderBadgeTask(context, intent, title, desc, iconResId, bitmap));

    }
}
