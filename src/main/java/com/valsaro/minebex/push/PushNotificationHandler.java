/*
 * Handles incoming push messages in two phases: handleNotification runs when a message arrives,
 * and handleIntent runs when the user taps a notification. On arrival, a visible message has a
 * daily cap applied if it is marketing, is scheduled as a delayed notification through AlarmUtils,
 * and is logged as shown. A silent message instead refreshes account or order state by its type.
 * On tap, handleIntent finds the model serialized in a channel-specific extra, strips that extra,
 * and passes the model to openTarget, which writes routing extras into the same Intent and then
 * reports the click.
 */
package com.valsaro.minebex.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.uranus.oppo.OppoPushConfig;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Description :推送消息的处理
 */
public final class PushNotificationHandler implements NotificationHandler{
  /**
   * Extra key holding the JSON-serialized NotificationModel for one vendor channel. handleIntent
   * and isPushIntent both read it, so both must use the same key.
   */
  public static String vivoData = "vivo_data";
  /**
   * Extra key for a second vendor channel, used the same way as vivoData.
   */
  public static String huaweiData = "huawei_data";
  /**
   * 弹出通知
   * @param entity 消息体
   * */
  @Override
  public final void handleNotification(Context context, NotificationModel entity) throws Exception {
      // Sorts the message three ways: the marketing cap applies first, then silent == 0 means show
      // a notification and stop, and any other silent value is dispatched on type.
      int type = entity.type;
      int isSilent = entity.silent;
      //营销消息的处理
      if(TextUtils.equals(entity.mPushType, "marketing")){
          // Keeps at most three marketing messages per calendar day. For example, if the stored
          // count is 3 and the stored time is today, result becomes 4 and the message is dropped
          // without writing back, so the count stays at 3. If the stored time is from an earlier
          // day, result resets to 1 whatever the old count was.
          int total = PreferenceUtils.getInt2(context, "marketing");
          int result = ++total;
          long time = PreferenceUtils.getLong2(context, "marketing_time");
          if(!TimeUtils.isSameDay(time, System.currentTimeMillis())){
              result = 1;
          }
          if(result > 3){
              return;
          }
          // Count and timestamp are saved only for messages that pass the cap. The timestamp
          // therefore marks the last accepted marketing message, and the next same-day check is
          // made against it.
          PreferenceUtils.putInt(context, "marketing", result);
          PreferenceUtils.putLong(context, "marketing_time", System.currentTimeMillis());
      }
      LogUtils.debug("push", "type : "+ type + "silenlt :"+isSilent);
      // IM消息1秒后到达，其他消息随机延迟10分钟以内
      long delayTime = (entity.type == 400) ? 1000l : new Random().nextInt(10 * 60 * 1000);
      //debug模式下提前进行
      if(LogUtils.isDebug){
          // Without this override, non-IM messages wait a random 0 to 599,999 ms before showing,
          // so a debug build would otherwise wait up to ten minutes.
          delayTime = 1 * 1000;
      }
      // 如果不是静默消息，则弹出通知
      if(isSilent == 0){
          // The notification is scheduled, not shown at once, so it appears only after delayTime
          // has passed.
          AlarmUtils.scheduleNotificationWithFlag(4, entity, delayTime, Intent.FLAG_ACTIVITY_NEW_TASK);
          // Analytics failures are swallowed so they cannot undo or block the scheduled
          // notification. The flush sends the show event right away.
          try{
              Map<String, Object> eventValue = new HashMap<String, Object>();
              eventValue.put("target", entity.target);
              eventValue.put("title", entity.title);
              eventValue.put("desc", entity.desc);
              eventValue.put("push_id",entity.mPushId);
              AnalyseManager2.getInstance().onEventWithParams("push_show", eventValue);
              AnalyseManager2.getInstance().flush();
          } catch(Exception e){
              // 忽略统计异常
          }
          // Returning here means a visible message never triggers the silent, type-based refresh
          // below.
          return;
      }
      LogUtils.info("xinge", "silent");
      // 否则直接在后台处理
      if (type == 6) {
          // Runs only when a session exists, because both requests below need a logged-in user.
          // The network calls go on a bounded background pool rather than the calling thread.
          if (AccountManager.hasSession()) {
              ThreadPools.getBoundedExecutor().execute(new Runnable() {
                  @Override
                  public void run() {
                      try {
                          // 刷新user_info接口
                          MinebexUserInfo userInfo = new GetUserInfoRequest().execute();
                          AccountManager.saveUserInfo(userInfo);

                          // 刷新订单统计小红点
                          OrderBadge orderBadge = new GetOrderBadgeRequest().execute();
                          // The badge is cached before the vibration check, so the cache is
                          // updated even when nothing is waiting for payment.
                          OrderBadgeCache.save(orderBadge);

                          // 震动提示用户
                          if (orderBadge.mWaitForPay > 0) {
                              // Vibrates for 100 ms when at least one order is waiting for
                              // payment. Any failure in either request skips every later step,
                              // including the save of the badge.
                              Vibrator vibrator = (Vibrator) MinebexApp.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                              vibrator.vibrate(100);
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                          return;
                      }
                  }
              });
          }
      } else if(type == 100) {
          MinebexUserInfo userInfo = AccountManager.getUserInfo();
          // Updates only the locally cached user info. Nothing happens if there is no cached user
          // or no mMultiSign object.
          if (userInfo != null && userInfo.mMultiSign != null) {
              userInfo.mMultiSign.mEmailVerified = true;
              AccountManager.saveUserInfo(userInfo);
          }
      } else if(type == 101) {
          AccountManager.refreshLoginState();
      }else if(type == 7){
          // 刷新待付款提醒的notification
          AlarmUtils.cancelUnpaidAlarm(1);
          // Cancelling alarm 1 before rescheduling it keeps a single pending unpaid-order
          // reminder, which then fires 100 ms later with the new entity.
          AlarmUtils.scheduleNotification(1, entity, 100l);
      }
  }
    /*
     * 根据推送消息设置Intent的跳转参数，Intent中使用aactivity参数
     */
    private static void openTarget(Intent intent, NotificationModel item, boolean trigged) {
        // Fills the given Intent with routing extras for the activity that receives it. It starts
        // an activity only in the type 400, 4 and 12 paths or when trigged is true, and
        // handleIntent always passes false.
        Context context = MinebexApp.getApplication();
        int type = item.type;
        String ver = item.ver;
        intent.putExtra("from_push", true);
        intent.putExtra("source", item.source);
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("source", "push");
        try{
        	// The target is URL-encoded into the detail query parameter, so the data URI looks
        	// like ?source=push&detail=<encoded target>. An encoding failure only drops detail.
        	if(!TextUtils.isEmpty(item.target)){
        		builder.appendQueryParameter("detail", URLEncoder.encode(item.target, "UTF-8"));
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        intent.setData(builder.build());
        switch (type) {
            case 1:
                intent.putExtra("aactivity", "webview");
                intent.putExtra("url", item.target);
                intent.putExtra("title", item.title);
                break;
            case 2:
                intent.putExtra("aactivity", "home");
                break;
            case 5:
                intent.putExtra("aactivity", "brand");
                try {
                    // A target such as "123#456" gives event_id = mid = 123 and iid = 456. A plain
                    // "123" gives event_id = mid = 123 and takes iid from data only when data is
                    // all digits, so a data value of "12a" adds no iid.
                    if(item.target.contains("#")) {
                        String[] tmpEventIid = item.target.split("#");
                        intent.putExtra("event_id", Integer.parseInt(tmpEventIid[0]));
                        intent.putExtra("mid", Integer.parseInt(tmpEventIid[0]));
                        intent.putExtra("iid", Integer.parseInt(tmpEventIid[1]));
                    } else {
                        intent.putExtra("event_id", Integer.parseInt(item.target));
                        intent.putExtra("mid", Integer.parseInt(item.target));
                        if (!TextUtils.isEmpty(item.data) && Pattern.compile("[0-9]+").matcher(item.data).matches()) {
                          intent.putExtra("iid", Integer.parseInt(item.data));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Any non-numeric part ends the method here, so the later type checks and the
                    // trigged start are skipped.
                    return;
                }
                break;
            case 8:
                intent.putExtra("aactivity", "detail");
                try {
                    intent.putExtra("iid", Integer.valueOf(item.target));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // A non-numeric target ends the method early, as in case 5, leaving only the
                    // extras already set.
                    return;
                }
                break;
            case 11:
                intent.putExtra("aactivity", "favor");
                intent.putExtra("type", "product");
                if (TextUtils.equals("martshow", item.data)) {
                    intent.putExtra("type", "martshow");
                }
                break;
            case 9:
                intent.putExtra("aactivity", "category");
                intent.putExtra("title", item.title);
                intent.putExtra("cat_params", item.data);
                break;
            case 3:
                intent.putExtra("aactivity", "mine");
                break;
            case 10:
                intent.putExtra("aactivity", "home");
                String target = item.target;
                Integer tab = Consts.tabSourceMap.get(target);
                // A target not found in tabSourceMap falls back to tab 0.
                intent.putExtra("tab", tab == null ? 0 : tab);
                break;
            case 200:
                // Only the ads extra is set here, with no aactivity routing key.
                intent.putExtra("ads", item.ads);
                break;
            case 7:
                intent.putExtra("aactivity","unpay_order");
                break;
            default:
                // Types 400, 4 and 12 also pass through here first, so the Intent carries home and
                // tab 0 before the branches below take over.
                intent.putExtra("aactivity", "home");
                intent.putExtra("tab", 0);
                break;
        }
        if (type == 400) {
            // The chat screen is started at once whatever trigged is, using the title as nickname,
            // mImg as avatar and data as the peer uid.
            Intent chat = ChatNavigator.createChatIntent(context);
            C2CIMParams params = new C2CIMParams();
            params.setmNick(item.title);
            params.setmAvater(item.mImg);
            params.setmUid(item.data);
            chat.putExtra("param", params);
            chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chat);
            return;
        } else if (type == 4) {
            if (!TextUtils.isEmpty(ver)) {
                String versionName = DeviceInfo.getAppVersionName(context);
                // The app store page opens only when the message's ver is not at most the
                // installed version name. Otherwise, or when ver is empty, control reaches the
                // trigged check with the default home routing.
                if (!AutumnBoxUtils.isVersionAtMost(ver, versionName)) {
                    Intent goMarket = new Intent(Intent.ACTION_VIEW);
                    goMarket.putExtra("from_push", true);
                    goMarket.setData(Uri.parse(item.target));
                    goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(goMarket);
                    } catch (Exception e) {
                        // Falls back to a screen from ChatNavigator when no activity can handle
                        // the target URI.
                        Intent tempIntent = ChatNavigator.createFallbackIntent(context);
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(tempIntent);
                    }
                    return;
                }
            }
        } else if (type == 12) {
            // Builds a separate Intent for the cart URL and starts it. Routing extras written
            // earlier remain on the caller's Intent.
            intent = IntentUtils.fromUrl("minebex://cart");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        if (trigged) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /*
     * 处理Intent中携带的推送数据
     */
    public final void handleIntent(Intent intent) {
        // Channels are checked in a fixed order and only the first match is handled.
        if (intent == null) {
            return;
        }
        NotificationModel model = null;
        if(OppoPushConfig.hasPushData(intent)){
            String jsonStr = intent.getStringExtra(OppoPushConfig.pushDataKey);
            try {
                model = (NotificationModel) GsonUtils.fromJsonType(jsonStr, new TypeToken<NotificationModel>() { }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves model null and returns before the extra is removed, so the
            // extra stays on the Intent.
            if(model == null){
                return;
            }
            // Removing the extra before routing means a later call on the same Intent no longer
            // matches this branch.
            intent.removeExtra(OppoPushConfig.pushDataKey);
            openTarget(intent, model, false);
            reportClick(model, "oppo");
        }else if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(vivoData))){
            String jsonStr = intent.getStringExtra(vivoData);
            try {
                model = (NotificationModel) GsonUtils.fromJsonType(jsonStr, new TypeToken<NotificationModel>() { }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(model == null){
                return;
            }
            intent.removeExtra(vivoData);
            openTarget(intent, model, false);
            reportClick(model,"vivo");
        }else if(intent != null && !TextUtils.isEmpty(intent.getStringExtra(huaweiData))){
            String jsonStr = intent.getStringExtra(huaweiData);
            try {
                model = (NotificationModel) GsonUtils.fromJsonType(jsonStr, new TypeToken<NotificationModel>() { }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(model == null){
                return;
            }
            intent.removeExtra(huaweiData);
            openTarget(intent, model, false);
            reportClick(model, "huawei");
        }else if(intent!=null&&!TextUtils.isEmpty(intent.getStringExtra("xiaomi_data"))){
            String jsonStr = intent.getStringExtra("xiaomi_data");
            try {
                model = (NotificationModel) GsonUtils.fromJsonType(jsonStr, new TypeToken<NotificationModel>() { }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(model == null){
                return;
            }
            intent.removeExtra("xiaomi_data");
            openTarget(intent, model, false);
            reportClick(model,"xiaomi");

        }else if (intent!=null&&intent.getBooleanExtra("app_push_data_new",false)){
            // This channel carries only a flag and a push_id. It is tracked but not routed, and
            // the extra is not removed.
            Map<String, String> map = new HashMap<>();
            map.put("type","beidian");
            map.put("push_id",intent.getStringExtra("push_id"));
            PageTracker.getInstance().trackPageEvent(null,"贝店下拉push_消息中心_点击", map);
        }
    }

    /**
     * Records a click event with the channel name and the message's target, title, description,
     * push type and push id.
     */
    private static void reportClick(NotificationModel model,String pushChannel){
        Map<String,Object> map = new HashMap<>();
        map.put("push_channel", pushChannel);
        map.put("target",model.target);
        map.put("title",model.title);
        map.put("desc",model.desc);
        map.put("type",model.mPushType);
        map.put("push_id",model.mPushId);
        PageTracker.getInstance().trackPageEvent(null,"push点击",map);
    }

    public static boolean isPushIntent(Intent intent) {
        // Still returns true after handleIntent has removed a channel extra, because openTarget
        // sets from_push on that same Intent.
        if(intent!=null)
            return intent.getBooleanExtra("from_push", false)
                    ||!TextUtils.isEmpty(intent.getStringExtra(OppoPushConfig.pushDataKey))
                    ||!TextUtils.isEmpty(intent.getStringExtra(vivoData))
                    ||!TextUtils.isEmpty(intent.getStringExtra(huaweiData))
                    ||!TextUtils.isEmpty(intent.getStringExtra("xiaomi_data"));
        else
            return false;
    }
  
}
