/*
 * Polls the check URL in the background until the server reports recovery. Each start runs a
 * CheckServerTask, and onPostExecute reads its result on the main thread. A 0 or -1 schedules
 * another check through ServiceHandler after 60 seconds. A 1 posts CartStateS, marks the server
 * available in CheckServerManager and asks the handler to stop the service. ServiceHandler turns
 * MSG_CHECK_SERVER into a new task and MSG_STOP_SERVICE into stopSelf.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.model2.CartStateS;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CheckServerService extends Service {

    private ServiceHandler serviceHandler = new ServiceHandler(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new CheckServerTask(serviceHandler).execute();
        // START_STICKY asks the system to recreate the service if its process is killed, which
        // calls onStartCommand and starts a new check.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceHandler != null) {
            // A null token removes every pending message, so no retry or stop runs after
            // destruction.
            serviceHandler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }


    /**
     * 检查服务状态
     */
    static final class CheckServerTask extends AsyncTask<Void, Void, Integer> {

        private ServiceHandler handler;

        private CheckServerTask(ServiceHandler serviceHandler) {
            super();
            this.handler = serviceHandler;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return checkServer();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // A result of -1, meaning the request or the parse failed, is retried like an
            // unavailable server.
            if (integer == 0 || integer == -1) {// 0表示服务不可用
                // Keeps a single pending retry even when several tasks finish, such as after
                // repeated start commands.
                if (!handler.hasMessages(ServiceHandler.MSG_CHECK_SERVER)) {
                    // 60 * 1000 = 60000 ms between polls.
                    handler.sendEmptyMessageDelayed(ServiceHandler.MSG_CHECK_SERVER, 60 * 1000);
                }
            } else if (integer == 1) {
                // Any status other than 0, 1 or -1 schedules nothing further.
                LogUtils.debug("CheckServerService", "recover ------------");
                EventBus.getDefault().post(new CartStateS());
                CheckServerManager.setServerAvailable(true);
                // The stop goes through the handler, so it runs after this callback returns and
                // only if the service is still referenced.
                handler.sendEmptyMessage(ServiceHandler.MSG_STOP_SERVICE);
            }
        }

        private Integer checkServer() {
            LogUtils.debug("CheckServerService", "start ------------");
            // Stays -1 when the request throws, the parse fails or "status" is not all digits.
            int status = -1;
            try {
                StringRequest request = new StringRequest(ConfigManager2.getInstance().getCheckServerUrl());
                String json = request.execute();
                HashMap<String, String> resultMap = GsonUtils.fromJsonType(json, new TypeToken<HashMap<String, String>>(){}.getType());
                // isDigitsOnly guards parseInt so only numeric statuses are parsed.
                if (TextUtils.isDigitsOnly(resultMap.get("status"))) {
                    status = Integer.parseInt(resultMap.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }
    }

    static final class ServiceHandler extends Handler {
        private static final int MSG_STOP_SERVICE = 2;
        private static final int MSG_CHECK_SERVER = 1;

        /**
         * Weak so pending messages do not keep a destroyed service alive; a cleared reference
         * makes the stop message do nothing.
         */
        private WeakReference<CheckServerService> serviceRef;

        private ServiceHandler(CheckServerService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_SERVER:
                    // Each retry builds a new task with this handler, so the chain continues until
                    // status 1 or until onDestroy clears the queue.
                    new CheckServerTask(this).execute();
                    break;
                case MSG_STOP_SERVICE:
                    CheckServerService service = serviceRef.get();
                    if (service != null) {
                        service.stopSelf();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
