/*
 * Base configuration handed to the analytics SDK: it supplies the enrichers, serializer, event
 * filters, report filters and output hook, and performs the upload itself. EventEncoder serializes
 * events to JSON and DES-encrypts the output. uploadEvents then gzips the batch and POSTs it to
 * the URL each subclass builds. EventHandler also reacts to sys_start and sys_stop by resetting
 * timing state and flushing pending page sessions. It shares the static enabled flag and
 * globalState with the rest of the app.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.util.Base64;

import com.minebex.common.analyse.AnalyseConfig;
import com.minebex.common.analyse.AnalyseExecutor;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.analyse.bean.Event;
import com.google.gson.Gson;
import com.valsaro.minebex.App;
import com.valsaro.minebex.analyse.events.EventMigrator;
import com.valsaro.minebex.event.AppStopEvent;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import de.greenrobot.event.EventBus;
import okhttp3.Response;

/**
 * 埋点SDK适配
 */
public abstract class AnalyseFactoryAdapter implements AnalyseConfig {

    /**
     * Process-wide switch read by EventHandler; when false, every event except login and logout is
     * rejected.
     */
    public static boolean enabled = true;
    public static int pendingCount;
    /**
     * Shared mutable state; EventHandler clears running on each sys_start.
     */
    public static GlobalState globalState = new GlobalState();

    /**
     * maxEvents is static on AnalyseManager2, so every construction resets the buffer limit for
     * the whole process.
     */
    public AnalyseFactoryAdapter() {
        // 设置接口数据缓存数量
        AnalyseManager2.maxEvents = 20;
    }

    /**
     * 上报数据到后台
     *
     * @param events  要发送的数据
     * @param hostUrl 发送地址
     * @return Integer.MAX_VALUE：数据过大，0：请求错误，其他：返回状态码
     */
    @Override
    public final int uploadEvents(String events, String hostUrl) {
        // Any exception, including an encoding or network failure, is swallowed and reported as 0
        // regardless of hostUrl.
        try {
            NetRequest req = new NetRequest();
            req.url(buildUrl(hostUrl));
            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
            req.addHeader("Content-Encoding", "gzip");
            req.addHeader("User-Agent", "shop-android/" + DeviceInfo.getAppVersionName(App.getApplication()));
            req.type(NetRequest.RequestType.POST);
            // The size limit is checked on the gzip output, not the raw JSON, so a large but
            // compressible batch can still be sent.
            byte[] bodyContent = compress(events.getBytes("UTF-8"));
            // 大于60K的数据不发送
            if (bodyContent.length >= 60 * 1024) {
                // The limit is 60 * 1024 = 61440 bytes, and a body of exactly 61440 bytes is
                // already refused.
                return Integer.MAX_VALUE;
            }
            // Integer division logs whole kilobytes, e.g. a 5000-byte body logs 4.
            LogUtils.d("AnalyseFactoryAdapter", "bodyContent size:" + bodyContent.length / 1024);
            req.body(bodyContent);
            Response response = NetClient.execute4(req);
            // On success the status code is read after the body is closed; okhttp keeps the code
            // on the Response object itself.
            if (response != null && response.isSuccessful()) {
                if (response.body() != null) {
                    response.close();
                }
                return response.code();
            }
            if (response != null && response.body() != null) {
                response.close();
            }

            // 指定了发送地址时，请求失败也返回200
            if (!TextUtils.isEmpty(hostUrl)) {
                return 200;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 自定义接口地址
     *
     * @param hostUrl 发送地址
     * @return 接口URL
     */
    protected abstract String buildUrl(String hostUrl);

    /**
     * 压缩byte数据
     *
     * @param data 要压缩的原始byte数据
     * @return 压缩后的byte数据
     */
    private static byte[] compress(byte[] data) {
        // Writes data through a GZIPOutputStream into an in-memory buffer sized to the input.
        // Closing the gzip stream in finally flushes the remaining deflate output and the gzip
        // trailer, so toByteArray has to come after it.
        byte[] compress_data;
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        try {
            bos = new ByteArrayOutputStream(data.length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // 必须close
        } catch (Exception e) {
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
        }
        // bos stays null only if setup failed before it was assigned, e.g. a null data array
        // throws on data.length, and then an empty array is returned.
        compress_data = (bos == null) ? new byte[]{} : bos.toByteArray();
        return compress_data;
    }

    @Override
    public List<com.minebex.common.analyse.listener.Enricher> getEnrichers() {
        // A new DeviceInfoProvider is built on each call, bound to the application context.
        List<com.minebex.common.analyse.listener.Enricher> providers = new ArrayList<>();
        providers.add(new DeviceInfoProvider(App.getApplication()));
        return providers;
    }

    @Override
    public final com.minebex.common.analyse.listener.Serializer getSerializer() {
        return new EventEncoder();
    }

    @Override
    public final List<com.minebex.common.analyse.listener.EventFilter> getEventFilters() {
        // EventHandler is added last in the list, after H5EventProcessor and EventMigrator.
        List<com.minebex.common.analyse.listener.EventFilter> filters = new ArrayList<>();
        filters.add(new H5EventProcessor());
        filters.add(new EventMigrator());
        filters.add(new EventHandler());
        return filters;
    }

    @Override
    public List<com.minebex.common.analyse.filter.ReportFilter> getReportFilters() {
        List<com.minebex.common.analyse.filter.ReportFilter> filters = new ArrayList<>();
        filters.add(new DiscardFilter());
        return filters;
    }

    @Override
    public final com.minebex.common.analyse.listener.EventListener getHookProvider() {
        // A new AnalyseLogger is created per call; it writes each output string to the log.
        return new AnalyseLogger();
    }

    /**
     * Turns events into Gson JSON through serialize and encrypts the serialized output through
     * encrypt, using one Gson instance per encoder.
     */
    static final class EventEncoder implements com.minebex.common.analyse.listener.Serializer {

        private Gson gson = new Gson();

        @Override
        public final String encrypt(String outputString) {
            // The key comes from Consts.nativeKeyOne, and failures yield an empty string rather
            // than an exception.
            return desEncrypt(outputString, Consts.nativeKeyOne);
        }

        private static String desEncrypt(String data, String key) {
            try {
                // DES算法要求有一个可信任的随机数源
                SecureRandom sr = new SecureRandom();
                // DESKeySpec uses the first 8 bytes of the key in the platform default charset and
                // throws if there are fewer, which lands in the catch and returns an empty string.
                DESKeySpec deskey = new DESKeySpec(key.getBytes());
                // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(deskey);
                // Cipher对象实际完成加密操作
                Cipher cipher = Cipher.getInstance("DES");
                // 用密匙初始化Cipher对象
                cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
                // 现在，获取数据并加密
                byte[] res = cipher.doFinal(data.getBytes());
                // 使用Base64进行编码，返回字符串
                return new String(android.util.Base64.encode(res, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception. On success the Base64.DEFAULT result, which wraps
            // long output with line breaks, is returned above.
            return "";
        }

        @Override
        public final String serialize(java.lang.Object event) {
            // Serializes whatever object the SDK passes with Gson's default settings, so null
            // fields are omitted.
            return gson.toJson(event);
        }
    }

    /**
     * Filter that always accepts login and logout and reacts to app start and stop as side
     * effects. Otherwise it accepts only when the test-environment check and enabled both hold.
     */
    static final class EventHandler implements com.minebex.common.analyse.listener.EventFilter {

        @Override
        public final boolean accept(Event event) {
            String eventType = event.getEventType();
            // login and logout return before the enabled check, so they pass even when analytics
            // is switched off.
            if (TextUtils.equals(eventType, "login")) {
                CommonUtil.logAnalyse("login " + event.getKv());
                return true;
            } else if (TextUtils.equals(eventType, "logout")) {
                CommonUtil.logAnalyse("logout");
                return true;
            }

            // sys_start resets the time base and marks the session not running; setting
            // sessionStart to -1 makes the next page_start omit its tc interval.
            if (TextUtils.equals(eventType, "sys_start")) {
                TimeUtils.reset();

                globalState.running = false;

                PageSessionManager.getInstance().sessionStart = -1;
            } else if (TextUtils.equals(eventType, "sys_stop")) {
                // sys_stop posts AppStopEvent first, then flushes pages. The flush is guarded, so
                // an exception there does not stop the filter from returning.
                EventBus.getDefault().post(new AppStopEvent());

                try {
                    // app进入后台时，提交待处理的页面数据
                    PageSessionManager manager = PageSessionManager.getInstance();
                    // Pending pages are handed to the analytics executor only when sampled or
                    // reported is set. reported is cleared first, so the next stop does not resend
                    // unless it is set again.
                    if (manager.sampled || manager.reported) {
                        manager.reported = false;
                        List<PageInfo> pageInfoList = manager.takePendingPages();
                        SessionReportTask task = new SessionReportTask(manager, pageInfoList);
                        AnalyseExecutor.getInstance().post3(task);
                    }
                    com.valsaro.minebex.monitor.page.PageMonitor.clearSampledPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // sys_start and sys_stop also fall through to this check after their side effects.
            return DeviceInfo.isTestEnvironment() && enabled;
        }
    }

    static final class DiscardFilter implements com.minebex.common.analyse.filter.ReportFilter {

        @Override
        public final boolean accept(Event event) {
            // A null location differs from loc_discard, so such events are kept.
            return !TextUtils.equals(event.getLocation(), "loc_discard");
        }
    }

    /**
     * Plain mutable holder reached through the static globalState; EventHandler writes running on
     * each sys_start.
     */
    public static final class GlobalState {

        private long lastActiveTime = 0;
        public long duration = 0;
        private boolean paused = false;
        public boolean ready = false;
        public boolean running = false;

    }
}
