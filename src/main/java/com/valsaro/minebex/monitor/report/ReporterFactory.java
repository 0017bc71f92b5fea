/*
 * Builds the three parts the reporter library asks an AbstractReporterFactory for: a config that
 * also uploads batches over HTTP, a serializer, and a parameter collector chain. The factory's
 * context is handed to the chain, whose single DeviceInfoCollector fills each report map with
 * device, network, app and user fields. ReportSender.getInt gzips a content string with
 * gzipCompress and POSTs it, returning the HTTP status or 0.
 */
package com.valsaro.minebex.monitor.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.android.reporter.contract.CollectorBuffer;
import com.minebex.android.reporter.contract.ParamsCollector;
import com.minebex.android.reporter.contract.ReporterConfig;
import com.minebex.android.reporter.contract.Serializer;
import com.minebex.android.reporter.factory.AbstractReporterFactory;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Response;

public final class ReporterFactory extends AbstractReporterFactory {

    /**
     * Passed to DeviceInfoCollector when CollectorChain is built, and used there for system
     * services and display metrics.
     */
    Context context;

    public ReporterFactory(Context context) {
        this.context = context;
    }

    @Override
    public final ReporterConfig createConfig() {
        return new ReportSender();
    }

    @Override
    public final Serializer createSerializer() {
        // XLogReporter turns objects into JSON and report text into DES-encrypted Base64.
        return new XLogReporter();
    }

    @Override
    public final CollectorBuffer createCollector() {
        return new CollectorChain();
    }

    /**
     * Returns the gzip form of src, or an empty array when src is null, because src.length then
     * throws before the buffer exists and the catch leaves baos null.
     */
    static byte[] gzipCompress(byte[] src) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzos = null;
        try {
            // The input length is only a starting capacity; the buffer grows as the compressed
            // data needs.
            baos = new ByteArrayOutputStream(src.length);
            gzos = new GZIPOutputStream(baos);
            gzos.write(src);
        } catch (Exception ex) {
            /* ignore */
        } finally {
            try {
                if (gzos != null) {
                    // Closing the gzip stream finishes compression and writes the gzip trailer
                    // into baos, which has to happen before toByteArray reads the bytes.
                    gzos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ignored) {
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable after the
        // finally block.
        return baos == null ? new byte[0] : baos.toByteArray();
    }

    /**
     * Reporter settings together with the upload step for one batch of content.
     */
    final class ReportSender implements ReporterConfig {

        @Override
        public final int getBatchSize() {
            return 25;
        }

        @Override
        public final String getName() {
            return "marvin3";
        }

        /**
         * Sends content as a gzipped UTF-8 form POST and returns the HTTP status code when the
         * response is successful; an unsuccessful or null response, or any exception, gives 0.
         */
        @Override
        public final int getInt(String content) {
            LogUtils.debug("LogReporterFactory", "resport content:" + content);
            try {
                NetRequest request = new NetRequest();
                request.url("http://n.mall.example/n3.gif");
                request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                request.addHeader("Content-Encoding", "gzip");
                // The User-Agent carries the app's version name.
                request.addHeader("User-Agent", "shopapp-android/" + DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
                request.type(NetRequest.RequestType.POST);
                // The body is the UTF-8 bytes of content after gzipCompress, matching the
                // Content-Encoding header set above.
                byte[] gzipBody = gzipCompress(content.getBytes("UTF-8"));
                request.body(gzipBody);
                // A null response is treated the same as an unsuccessful one.
                Response response = NetClient.execute4(request);
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null) {
                        // Closing releases the connection; code() can still be read from the
                        // Response afterwards.
                        response.close();
                    }
                    return response.code();
                }
                // Unsuccessful responses are also closed before the method falls through to 0.
                if (null != response && null != response.body()) {
                    response.close();
                }
            } catch (Exception e) {
            }

            return 0;
        }

        @Override
        public final int getLimit() {
            return 20;
        }

        @Override
        public final boolean isEnabled() {
            return false;
        }
    }

    /**
     * 上报机器&&用户信息
     */
    final class DeviceInfoCollector implements ParamsCollector {

        /**
         * CollectorChain passes the outer factory's context in, so this field and the outer one
         * refer to the same object.
         */
        private Context context;

        public DeviceInfoCollector(Context context) {
            this.context = context;
        }

        /**
         * Puts device, network, app and user fields into the shared report map. carrier and
         * access_subtype are skipped when empty, while the fixed keys from appnm onward are always
         * put, falling back to empty strings where a value is missing.
         */
        @Override
        public final void collect(Map<String,
                Object> collector) {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String carrierName = telephonyManager.getNetworkOperatorName();
                // The carrier key is left out entirely when the operator name is empty.
                if (!TextUtils.isEmpty(carrierName)) {
                    collector.put("carrier", carrierName);
                }
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // With no active, connected network, access becomes "net_error" and no subtype is
                // added.
                if (info != null && info.isConnected()) {
                    String tmpNetworkName = info.getTypeName();

                    if (!TextUtils.isEmpty(tmpNetworkName)) {
                        collector.put("access", tmpNetworkName);
                    }

                    String subTypeName = info.getSubtypeName();

                    if (!TextUtils.isEmpty(subTypeName)) {
                        collector.put("access_subtype", subTypeName);
                    }
                } else {
                    collector.put("access", "net_error");
                }
            }

            collector.put("appnm", MinebexConfig.appName);

            String brand = Build.MANUFACTURER;
            collector.put("brand", TextUtils.isEmpty(brand) ? "" : brand);

            collector.put("channel", DeviceInfo.resolveChannel(MinebexApp.getApplication()));

            String strDeviceModel = Build.MODEL;
            collector.put("device_model", TextUtils.isEmpty(strDeviceModel) ? "" : strDeviceModel);

            collector.put("device_id", DeviceInfo.getUdid(MinebexApp.getApplication()));

            collector.put("os", "android");

            String m = Build.VERSION.RELEASE;
            collector.put("os_version", TextUtils.isEmpty(m) ? "" : m);

            collector.put("version", DeviceInfo.getAppVersionName(MinebexApp.getApplication()));

            collector.put("build", "");

            collector.put("sprint_version", MinebexConfig.versionName);

            // Sent as a string, so a version code of 123 becomes "123".
            collector.put("sprint_version_code", Integer.toString(MinebexConfig.versionCodeValue));

            collector.put("patches", "");

            MinebexUserInfo mUserInfo = AccountManager.getUserInfo();
            // With no user info, userid is sent as an empty string.
            if (mUserInfo != null) {
                collector.put("userid", Integer.toString(mUserInfo.mUId));
            } else {
                collector.put("userid", "");
            }
            collector.put("cpu", TextUtils.isEmpty(Build.CPU_ABI) ? "" : Build.CPU_ABI);

            DisplayMetrics display = context.getResources().getDisplayMetrics();
            // Height comes first: a display 1080 wide and 2340 tall gives "2340*1080".
            collector.put("resolution", new StringBuilder().append(display.heightPixels).append("*").append(display.widthPixels).toString());
        }
    }

    /**
     * 日志参数收集入口
     */
    final class CollectorChain extends CollectorBuffer {

        /**
         * Registers the only collector in the chain, handing it the outer factory's context.
         */
        public CollectorChain() {
            this.add(new DeviceInfoCollector(ReporterFactory.this.context));
        }

        /**
         * Runs every registered collector against the same map, so a later collector can overwrite
         * a key that an earlier one put.
         */
        @Override
        public final void collect(Map<String, Object> collector) {
            Iterator iterator = this.items.iterator();
            while (iterator.hasNext()) {
                ParamsCollector collectorItem = (ParamsCollector) iterator.next();
                collectorItem.collect(collector);
            }
        }
    }
}
