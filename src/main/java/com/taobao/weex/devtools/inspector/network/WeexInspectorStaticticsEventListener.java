/*
 * Times each stage of an OkHttp call, feeds request and response events to the Weex inspector's
 * network reporter, and logs per-call metrics when the call ends. Instances come from a shared
 * object pool through FACTORY. OkHttp drives each one through the EventListener callbacks from
 * callStart to callEnd or callFailed, and either of those returns it to the pool, so requestId,
 * track and flagNanos are reused from one call to the next. callStart must run first because it
 * creates the requestId that every inspector event for the call carries. Calls to hosts in
 * sHostSet still get metrics and logging but never reach the inspector.
 */
package com.taobao.weex.devtools.inspector.network;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valsaro.minebex.netlibrary.log.NetLog;
import com.valsaro.minebex.netlibrary.log.NetworkLogger;
import com.valsaro.minebex.netlibrary.status.NetStatusManager;
import com.valsaro.minebex.netlibrary.monitor.CallMetrics;
import com.valsaro.minebex.netlibrary.pool.ObjectPool;
import com.valsaro.minebex.netlibrary.pool.PooledObject;
import com.taobao.weex.devtools.inspector.protocol.module.Network;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class WeexInspectorStaticticsEventListener extends EventListener{

    public static final String TAG = "WeexSEventListener";

    /**
     * HTTP_CONNECT_ERROR_CODE: 连接失败
     * HTTP_IO_ERROR_CODE 其他IO错误
     * HTTP_NOROUTETOHOST_ERROR_CODE 配置的host无法连接上
     * HTTP_UNKNOWHOST_ERROR_CODE host找不到
     * HTTP_SOCKETTIMEOUT_ERROR_CODE socket读写超时
     * HTTP_SSLHADNSHAKE_ERROR_CODE 握手错误
     */
    private static final int HTTP_SSLHADNSHAKE_ERROR_CODE = 10;
    private static final int HTTP_UNKNOWHOST_ERROR_CODE = 11;
    private static final int HTTP_CONNECT_ERROR_CODE = 12;
    private static final int HTTP_SOCKETTIMEOUT_ERROR_CODE = 13;
    private static final int HTTP_NOROUTETOHOST_ERROR_CODE = 14;
    /**
     * Fallback for any IOException that matches none of the five types above, so every non-null
     * exception gets a nonzero code from createExceptionCode.
     */
    private static final int HTTP_IO_ERROR_CODE = 15;

    /**
     * Random UUID made in callStart; it ties together the inspector's request, response, data and
     * finish events for the current call, and a reused instance replaces it at its next callStart.
     */
    private String requestId;

    /**
     * Metrics for the current call, filled stage by stage by the callbacks and cleared with
     * reset() in callEnd and callFailed after logging, so a pooled instance starts each call
     * empty.
     */
    private CallMetrics track = new CallMetrics();


    /**
     * Nanoseconds per millisecond; dividing a System.nanoTime() difference by it gives whole
     * milliseconds, e.g. 25,400,000 ns / 1,000,000 = 25 ms, with the remainder dropped.
     */
    private static final long TIME_UNIT = 1000000L;

    /**
     * Latest nanoTime reading; each timed callback overwrites it and then copies it into the
     * matching track field.
     */
    private long flagNanos;

    private static AtomicLong sRequestCount = new AtomicLong(0);
    /**
     * Hosts listed here make isHostAvailable return false, so their calls are never sent to the
     * inspector reporter. The set is filled once in the static block and only read afterwards.
     */
    private static Set<String> sHostSet = new HashSet<>();
    static {
        sHostSet.add("c.shop.example");
        sHostSet.add("n.shop.example");
    }

    /**
     * Pool of reusable listeners; createPoolOjb builds a new one when the pool needs one,
     * numbering it from a counter shared by the whole pool.
     */
    private static ObjectPool<WeexInspectorStaticticsEventListener> OBJ_POOL = new ObjectPool<WeexInspectorStaticticsEventListener>() {
        final AtomicLong nextId  = new AtomicLong(0);
        @Override
        public PooledObject<WeexInspectorStaticticsEventListener> createPoolOjb() {
            // incrementAndGet starts ids at 1 and keeps them distinct across threads; the id
            // becomes listenerId and prefixes each debug message.
            long id = nextId.incrementAndGet();
            return new PooledObject<>(new WeexInspectorStaticticsEventListener(id));
        }
    };

    /**
     * Factory to install on the OkHttpClient; OkHttp asks it for a listener for every call it
     * starts.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            // When the pool yields no object the call gets EventListener.NONE, which ignores every
            // event, so that call has no metrics, no logging and no inspector entries.
            WeexInspectorStaticticsEventListener networkEventListener = OBJ_POOL.getFreeObj();
            if (null != networkEventListener) {
                return networkEventListener;
            } else {
                return EventListener.NONE;
            }
        }
    };

    /**
     * Pool-assigned number that stays with the instance across all the calls it serves.
     */
    public long listenerId;

    public WeexInspectorStaticticsEventListener(long id){
        listenerId = id;
    }

    /**
     * Called lazily by the inspector request and response objects, so they return whatever
     * requestId the instance holds at the moment they are queried.
     */
    private String getId() {
        return requestId;
    }

    /**
     * True only when the call has a request and URL and its host is not in sHostSet; a null call,
     * request or URL gives false. Every reporter call is gated by it, so a call is reported at
     * each stage or at none.
     */
    private boolean isHostAvailable(Call call) {
        return !(call == null || call.request() == null || call.request().url() == null
                || sHostSet.contains(call.request().url().host()));
    }

    @Override
    public void callStart(final Call call) {
        // A new id for every call, excluded hosts included, because the instance may already have
        // served an earlier call.
        requestId = UUID.randomUUID().toString();

        // Stays empty when the call has no request or URL; then only the timing below is recorded.
        String url = "";
        if (call != null && call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();

            if (isHostAvailable(call)) {
                String networkUrl = url;
                //https替换成Http统计
                if (networkUrl.startsWith("https")) {
                    networkUrl = networkUrl.replaceFirst("https", "http");
                }
                // Records in Network.mResponseIdMap which requestId belongs to this URL, keyed by
                // its http form.
                Network.mResponseIdMap.put(networkUrl, requestId);

                // The request object reads the call lazily: each getter re-checks call, request
                // and headers and falls back to an empty string, 0 or GET when something is
                // missing.
                NetworkEventReporterImpl.get().requestWillBeSent(new NetworkEventReporter.InspectorRequest() {
                    @Override
                    public String id() {
                        return getId();
                    }

                    @Override
                    public String friendlyName() {
                        return "";
                    }

                    @Nullable
                    @Override
                    public Integer friendlyNameExtra() {
                        return 1;
                    }

                    @Override
                    public String url() {
                        if(call != null && call.request() != null && call.request().url() != null){
                            return call.request().url().toString();
                        }
                        return "";
                    }

                    @Override
                    public String method() {
                        if(call != null && call.request() != null){
                            return call.request().method();
                        }
                        return "GET";
                    }

                    @Nullable
                    @Override
                    public byte[] body() throws IOException {
                        // Copies the request body into an in-memory buffer and returns its bytes;
                        // with no body the buffer stays empty and an empty array comes back. If
                        // writing throws, the exception is printed and null is returned.
                        Buffer buffer = null;
                        byte[] bodyBytes = null;
                        try {
                            buffer = new Buffer();
                            if (call != null && call.request() != null && call.request().body() != null) {
                                call.request().body().writeTo(buffer);
                            }
                            bodyBytes = buffer.readByteArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bodyBytes;
                    }

                    @Override
                    public int headerCount() {
                        if(call != null && call.request() != null && call.request().headers() != null){
                            return call.request().headers().size();
                        }
                        return 0;
                    }

                    @Override
                    public String headerName(int index) {
                        if(call != null && call.request() != null && call.request().headers() != null){
                            return call.request().headers().name(index);
                        }
                        return "";
                    }

                    @Override
                    public String headerValue(int index) {
                        if(call != null && call.request() != null && call.request().headers() != null){
                            return call.request().headers().value(index);
                        }
                        return "";
                    }

                    @Nullable
                    @Override
                    public String firstHeaderValue(String name) {
                        // With no headers this gives an empty string; otherwise Headers.get
                        // returns null when the named header is absent.
                        if(call != null && call.request() != null && call.request().headers() != null &&call.request().headers().size() > 0){
                            return call.request().headers().get(name);
                        }
                        return "";
                    }
                });
            }
        }


        new StringBuilder("id:").append(listenerId).append("; callStart; url:").append(url);
        NetLog.debug();

        //跟踪信息
        flagNanos = System.nanoTime();
        // Start of the call's timeline; callEnd and callFailed subtract it from callEnd for the
        // total time.
        track.callStart = flagNanos;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        new StringBuilder("id:").append(listenerId).append("; dnsStart");
        NetLog.debug();

        flagNanos = System.nanoTime();
        track.dnsStart = flagNanos;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        // The DNS time logged below is dnsEnd minus dnsStart, e.g. 40,000,000 ns gives 40 ms.
        flagNanos = System.nanoTime();
        track.dnsEnd = flagNanos;

        new StringBuilder("id:").append(listenerId).append("; dnsEnd; dns time:").append((track.dnsEnd - track.dnsStart) / TIME_UNIT);
        NetLog.debug();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        new StringBuilder("id:").append(listenerId).append("; connectStart");
        NetLog.debug();

        flagNanos = System.nanoTime();
        track.connectStart = flagNanos;
    }

    @Override
    public void secureConnectStart(Call call) {
        new StringBuilder("id:").append(listenerId).append("; secureConnectStart");
        NetLog.debug();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        new StringBuilder("id:").append(listenerId).append("; secureConnectEnd");
        NetLog.debug();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        // connectEnd minus connectStart is the connect time; connectFailed writes the same field,
        // so a failed attempt gets a time as well.
        flagNanos = System.nanoTime();
        track.connectEnd = flagNanos;

        new StringBuilder("id:").append(listenerId).append("; connectEnd: conn time:").append((track.connectEnd - track.connectStart) / TIME_UNIT);
        NetLog.debug();

        if (protocol != null) {
            track.httpVersion = protocol.name();
        }
        // proxy is 1 only for an explicit DIRECT proxy. A null proxy counts as 0.
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            track.proxy = 1;
        } else {
            track.proxy = 0;
        }
        // Only a resolved address is kept, as text; an unresolved socket address leaves the
        // earlier ip in place.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            track.ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // The failure path records the same protocol, proxy and ip as connectEnd, so the logged
        // track still shows which route failed.
        flagNanos = System.nanoTime();
        track.connectEnd = flagNanos;

        new StringBuilder("id:").append(listenerId).append("; connectFailed: conn time:").append((track.connectEnd - track.connectStart) / TIME_UNIT);
        NetLog.debug();

        if (protocol != null) {
            track.httpVersion = protocol.name();
        }
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            track.proxy = 1;
        } else {
            track.proxy = 0;
        }
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            track.ip = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        new StringBuilder("id:").append(listenerId).append("; connectionAcquired");
        NetLog.debug();

        // Runs for new and pooled connections alike, so httpVersion and ip are filled even when
        // OkHttp reuses a connection and skips the connect callbacks; for a new connection these
        // values overwrite those from connectEnd.
        if (connection != null) {
            if (connection.protocol() != null) {
                track.httpVersion = connection.protocol().name();
            }

            if (connection.socket() != null
                    && connection.socket().getInetAddress() != null) {
                track.ip = connection.socket().getInetAddress().getHostAddress();
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        new StringBuilder("id:").append(listenerId).append("; connectionReleased");
        NetLog.debug();
    }

    @Override
    public void requestHeadersStart(Call call) {
        new StringBuilder("id:").append(listenerId).append("; requestHeadersStart");
        NetLog.debug();

        // Header write time is requestHeadersEnd minus this value.
        flagNanos = System.nanoTime();
        track.requestHeadersStart = flagNanos;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        flagNanos = System.nanoTime();
        track.requestHeadersEnd = flagNanos;

        new StringBuilder("id:").append(listenerId).append("; requestHeadersEnd; req time:").append((track.requestHeadersEnd - track.requestHeadersStart) / TIME_UNIT);
        NetLog.debug();
    }

    @Override
    public void requestBodyStart(Call call) {
        new StringBuilder("id:").append(listenerId).append("; requestBodyStart");
        NetLog.debug();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        new StringBuilder("id:").append(listenerId).append("; requestBodyEnd");
        NetLog.debug();
    }

    @Override
    public void responseHeadersStart(Call call) {
        new StringBuilder("id:").append(listenerId).append("; responseHeadersStart");
        NetLog.debug();

        // Also the start point for the response time logged in responseBodyEnd.
        flagNanos = System.nanoTime();
        track.responseHeadersStart = flagNanos;
    }

    @Override
    public void responseHeadersEnd(Call call, final Response response) {
        new StringBuilder("id:").append(listenerId).append("; responseHeadersEnd");
        NetLog.debug();

        // A null response leaves httpCode, url and the inspector untouched.
        if (response != null) {
            // httpCode is set only here, so a call that never receives response headers keeps
            // the code it had before and is treated as an error in callEnd.
            track.httpCode = response.code();
            // The response's request is the final one OkHttp sent, which can differ from the
            // call's original request after a redirect; callEnd fills url from the call only when
            // this left it empty.
            if (response.request() != null && response.request().url() != null) {
                track.url = response.request().url().toString();
            }
            // The response object holds the final Response and reads its status, message and
            // headers each time the reporter asks.
            if(isHostAvailable(call)){
            NetworkEventReporterImpl.get().responseHeadersReceived(new NetworkEventReporter.InspectorResponse() {
                @Override
                public String requestId() {
                    return getId();
                }

                @Override
                public String url() {
                    if(call != null && call.request() != null && call.request().url() != null){
                        return call.request().url().toString();
                    }
                    return "";
                }
                @Override
                public int statusCode() {
                    return response.code();
                }

                @Override
                public String reasonPhrase() {
                    return response.message();
                }

                // Fixed values: connection reuse, connection id and disk-cache state are not
                // tracked here.
                @Override
                public boolean connectionReused() {
                    return false;
                }

                @Override
                public int connectionId() {
                    return 0;
                }

                @Override
                public boolean fromDiskCache() {
                    return false;
                }

                @Override
                public int headerCount() {
                    if(response.headers() != null){
                        return response.headers().size();
                    }
                    return 0;
                }

                @Override
                public String headerName(int index) {
                    if(response.headers() != null){
                        return response.headers().name(index);
                    }
                    return "";
                }

                @Override
                public String headerValue(int index) {
                    if(response.headers() != null){
                        return response.headers().value(index);
                    }
                    return "";
                }

                @Nullable
                @Override
                public String firstHeaderValue(String name) {
                    if(response.headers() != null && response.headers().size() > 0){
                        return response.headers().get(name);
                    }
                    return "";
                }
            });
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        new StringBuilder("id:").append(listenerId).append("; responseBodyStart");
        NetLog.debug();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        // Response time runs from response headers start to body end, so it covers reading both
        // headers and body.
        flagNanos = System.nanoTime();
        track.responseBodyEnd = flagNanos;

        new StringBuilder("id:").append(listenerId).append("; responseBodyEnd; resp time:").append((track.responseBodyEnd - track.responseHeadersStart) / TIME_UNIT);
        NetLog.debug();
        if(isHostAvailable(call)){
            // byteCount is narrowed to int and passed as both the data length and the encoded
            // length.
            NetworkEventReporterImpl.get().dataReceived(getId(), (int) byteCount, (int) byteCount);
           }
    }
    @Override
    public void callEnd(Call call) {
        new StringBuilder("id:").append(listenerId).append("; callEnd ---------");
        NetLog.debug();

        flagNanos = System.nanoTime();

        //网络状态
        NetStatusManager.getInstance().reset();
        // callEnd always records netStatus 1 right after resetting NetStatusManager; callFailed
        // instead reads the status from the manager.
        track.netStatus = 1;

        track.callEnd = flagNanos;

        if (call != null && call.request() != null) {
            HttpUrl httpUrl = call.request().url();
            if (httpUrl != null) {
                // Keeps the response-side URL from responseHeadersEnd when one is present; host
                // always comes from the call's request.
                if (TextUtils.isEmpty(track.url)) {
                    track.url = httpUrl.toString();
                }
                track.host = httpUrl.host();
            }
        }

        //server error性能打点
        if (track.httpCode == 0 || track.httpCode >= 400) {
            // A code of 0 is logged under the NetInfo tag; codes of 400 and above go through
            // logError.
            if (track.httpCode == 0) {
                NetworkLogger.getInstance().logErrorWithTag("NetInfo", track.toJson());
            } else {
                NetworkLogger.getInstance().logError(track.toJson());
            }

            new StringBuilder(" error network_diagnosis ").append(track.toJson());
            NetLog.debug();
        } else {
            //正常请求上报
            if (Math.random() <= 0.1) {
                // Two nested 10% draws, so a successful call is logged only about once in 100
                // calls (0.1 × 0.1 = 0.01).
                if (Math.random() <= 0.1) {
                    NetworkLogger.getInstance().logInfo(track.toJson());

                    new StringBuilder("--------- report info network_diagnosis ").append(track.toJson());
                    NetLog.debug();
                }
            }
        }

        new StringBuilder("id:").append(listenerId).append("; callEnd; time:").append((track.callEnd - track.callStart) / TIME_UNIT);
        NetLog.debug();

        new StringBuilder("id:").append(listenerId).append("; track:").append(track.toJson());
        NetLog.debug();

        // Cleared after all logging and before the instance returns to the pool, so the next call
        // does not inherit this call's fields.
        track.reset();

        // Tells the inspector the response is complete, under the same requestId created in
        // callStart.
        if(isHostAvailable(call)){
            NetworkEventReporterImpl.get().responseReadFinished(getId());
           }
        // Hands this instance back to the pool; nothing may touch its fields afterwards, because
        // the factory can give it to another call.
        OBJ_POOL.setObjFree(this);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        flagNanos = System.nanoTime();
        // Counts this failure in NetStatusManager before netStatus is read further down.
        NetStatusManager.getInstance().addNetworkErr();

        track.callEnd = flagNanos;
        track.errMsg = ioe.toString();
        // Maps the exception type to a code from 10 to 15; see createExceptionCode.
        track.errCode = createExceptionCode(ioe);

        if (call != null && call.request() != null) {
            HttpUrl httpUrl = call.request().url();
            if (httpUrl != null) {
                if (TextUtils.isEmpty(track.url)) {
                    track.url = httpUrl.toString();
                }
                track.host = httpUrl.host();
            }
        }

        // Unlike callEnd, the recorded status comes from the manager, read after this error was
        // added.
        track.netStatus = NetStatusManager.getInstance().getNetStatus();

        new StringBuilder("id:").append(listenerId).append("; callFailed; time:").append((track.callEnd - track.callStart) / TIME_UNIT);
        NetLog.debug();

        new StringBuilder("id:").append(listenerId).append("; track:").append(track.toJson());
        NetLog.debug();

        // Failures recorded with netStatus 10, 11 or 12 are logged only when the manager reports
        // ready; any other status is always logged.
        if (isReportNoNetErr(track)) {
            // A nonzero errCode goes to logError; an errCode of 0 is logged under the NetInfo tag.
            if (track.errCode != 0) {
                NetworkLogger.getInstance().logError(track.toJson());
            } else {
                NetworkLogger.getInstance().logErrorWithTag("NetInfo", track.toJson());
            }
        }
        // Cleared only after logging, since toJson above needs the filled fields.
        track.reset();

        if(isHostAvailable(call)){
            // Passes the exception message as the failure text for the inspector entry opened in
            // callStart.
            NetworkEventReporterImpl.get().responseReadFailed(getId(), ioe.getMessage());
          }
        // Returned to the pool on failure too, since OkHttp ends a call with either callEnd or
        // callFailed.
        OBJ_POOL.setObjFree(this);
    }

    /**
     * 计算错误码
     */
    private int createExceptionCode(IOException e) {

        // A null exception gives 0, the value callFailed logs under the NetInfo tag.
        if (e == null) {
            return 0;
        }
        // Checked in this order; e.g. a SocketTimeoutException gives 13, while an EOFException,
        // matching none of the five types, gives 15.
        if (e instanceof SSLHandshakeException) {
            return HTTP_SSLHADNSHAKE_ERROR_CODE;
        } else if (e instanceof UnknownHostException) {
            return HTTP_UNKNOWHOST_ERROR_CODE;
        } else if (e instanceof ConnectException) {
            return HTTP_CONNECT_ERROR_CODE;
        } else if (e instanceof SocketTimeoutException) {
            return HTTP_SOCKETTIMEOUT_ERROR_CODE;
        } else if (e instanceof NoRouteToHostException) {
            return HTTP_NOROUTETOHOST_ERROR_CODE;
        } else {
            return HTTP_IO_ERROR_CODE;
        }
    }

    /**
     * 过滤无网的网络请求错误
     */
    private boolean isReportNoNetErr(CallMetrics track) {
        if (track.netStatus == 10
                || track.netStatus == 11
                || track.netStatus == 12) {

            // Returns the manager's readiness at this moment, so the result can differ from the
            // status stored in track.
            return NetStatusManager.getInstance().isReady();//再次确认网络状态
        }

        // Any status other than 10, 11 or 12 is reported without asking the manager.
        return true;
    }

}
