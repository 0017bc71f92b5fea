/*
 * Measures each OkHttp call through EventListener callbacks and reports the figures through
 * NetworkLogger when the call ends or fails. FACTORY lends every new Call a listener from a shared
 * static pool. Each listener owns one CallMetrics and an id, and its callbacks stamp
 * System.nanoTime readings and connection details into it. callEnd and callFailed are the terminal
 * steps: they fill in the URL and host, set or read the network status, and decide whether to log
 * and under which tag. They then reset the metrics and return the listener to the pool, in that
 * order, because a freed listener can be lent again at once.
 */
package com.valsaro.minebex.netlibrary.monitor;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.log.NetLog;
import com.valsaro.minebex.netlibrary.log.NetworkLogger;
import com.valsaro.minebex.netlibrary.pool.ObjectPool;
import com.valsaro.minebex.netlibrary.pool.PooledObject;
import com.valsaro.minebex.netlibrary.status.NetStatusManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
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

public final class NetworkEventListener extends EventListener {
    /**
     * Reused across every call this listener is lent to; only the reset in callEnd or callFailed
     * separates one call's data from the next.
     */
    private CallMetrics metrics = new CallMetrics();
    /**
     * Latest timestamp taken by any callback; each timing callback overwrites it and copies it
     * into the matching metrics field.
     */
    private long lastNanos;
    /**
     * Pool-assigned id, 1 for the first listener created, 2 for the next, appended to the debug
     * strings.
     */
    private long callId;

    /**
     * Static, so every client that uses FACTORY draws from one shared set of listeners.
     */
    private static ObjectPool<NetworkEventListener> pool = new ObjectPool<NetworkEventListener>() {
        private AtomicLong counter = new AtomicLong(0);

        @Override
        public PooledObject<NetworkEventListener> createPoolOjb() {
            // incrementAndGet keeps ids unique when two threads create listeners at the same
            // moment; the first id is 1.
            long id = counter.incrementAndGet();
            return new PooledObject<>(new NetworkEventListener(id));
        }
    };

    public final static EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            NetworkEventListener listener = pool.getFreeObj();
            // When getFreeObj returns null, the call gets EventListener.NONE, so it runs
            // unmeasured and nothing is reported for it.
            if (listener != null) {
                return listener;
            } else {
                return EventListener.NONE;
            }
        }
    };

    public NetworkEventListener(long callId) {
        this.callId = callId;
    }

    @Override
    public void callStart(Call call) {
        String url = "";
        if (call != null && call.request() != null && call.request().url() != null) {
            url = call.request().url().toString();
        }
        new StringBuilder("id:").append(callId).append("; callStart; url:").append(url);
        NetLog.debug();
        // This stamp is the reference point for the overall 'time' value, computed as callEnd
        // minus callStart.
        lastNanos = System.nanoTime();
        metrics.callStart = lastNanos;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        lastNanos = System.nanoTime();
        // Records the failure with NetStatusManager; the status stored further down is read after
        // this call.
        NetStatusManager.getInstance().addNetworkErr();
        metrics.callEnd = lastNanos;
        // Throwable.toString gives the class name followed by the message, such as
        // 'java.net.SocketTimeoutException: timeout'.
        metrics.errMsg = ioe.toString();
        metrics.errCode = getErrorCode(ioe);
        if (call != null && call.request() != null) {
            HttpUrl url = call.request().url();
            if (url != null) {
                // Keeps a URL already set by responseHeadersEnd and falls back to the request URL
                // only when none was recorded; host always comes from the call's original request.
                if (TextUtils.isEmpty(metrics.url)) {
                    metrics.url = url.toString();
                }
                metrics.host = url.host();
            }
        }

        // Stored so the report carries the status seen at the moment of failure.
        metrics.netStatus = NetStatusManager.getInstance().getNetStatus();

        new StringBuilder("id:").append(callId).append("; callFailed; time:").append((metrics.callEnd - metrics.callStart) / 1000000L);
        NetLog.debug();
        new StringBuilder("id:").append(callId).append("; track:").append(metrics.toJson());
        NetLog.debug();

        boolean canPing = true;
        // Net statuses 10, 11 and 12 are only reported once the status manager is ready
        if (metrics.netStatus == 10 ||
                metrics.netStatus == 11 ||
                metrics.netStatus == 12) {
            if (!NetStatusManager.getInstance().ready) {
                canPing = false;
            }
        }
        // When canPing is false nothing is logged for this failure, but the metrics are still
        // reset and the listener released below.
        if (canPing) {
            if (metrics.errCode != 0) {
                NetworkLogger.getInstance().logErrorWithTag("network_diagnosis", metrics.toJson());
            } else {
                NetworkLogger.getInstance().logErrorWithTag("NetInfo", metrics.toJson());
            }
        }
        // The reset must come before setObjFree: once freed, the pool may lend this instance to
        // another call, which would otherwise inherit these values.
        metrics.reset();
        pool.setObjFree(this);
    }

    @Override
    public void callEnd(Call call) {
        new StringBuilder("id:").append(callId).append("; callEnd ---------");
        NetLog.debug();
        lastNanos = System.nanoTime();
        // A completed call resets NetStatusManager and records status 1 for this call, whatever
        // its HTTP code.
        NetStatusManager.getInstance().reset();
        metrics.netStatus = 1;
        metrics.callEnd = lastNanos;
        if (call != null && call.request() != null) {
            HttpUrl url = call.request().url();
            if (url != null) {
                if (TextUtils.isEmpty(metrics.url)) {
                    metrics.url = url.toString();
                }
                metrics.host = url.host();
            }
        }

        // 成功的请求只抽样上报
        if (metrics.httpCode == 0 || metrics.httpCode >= 400) {
            // httpCode is set only in responseHeadersEnd, so 0 means no response headers arrived
            // (logged as NetInfo), while 400 and above is a server-reported error
            // (network_diagnosis).
            if (metrics.httpCode == 0) {
                NetworkLogger.getInstance().logErrorWithTag("NetInfo", metrics.toJson());
            } else {
                NetworkLogger.getInstance().logErrorWithTag("network_diagnosis", metrics.toJson());
            }
            new StringBuilder(" error network_diagnosis ").append(metrics.toJson());
            NetLog.debug();
        } else if (Math.random() <= 0.1) {
            if (Math.random() <= 0.1) {
                NetworkLogger.getInstance().logInfoWithTag("network_diagnosis", metrics.toJson());
                new StringBuilder("--------- report info network_diagnosis ").append(metrics.toJson());
                NetLog.debug();
            }
        }

        new StringBuilder("id:").append(callId).append("; callEnd; time:").append((metrics.callEnd - metrics.callStart) / 1000000L);
        NetLog.debug();
        new StringBuilder("id:").append(callId).append("; track:").append(metrics.toJson());
        NetLog.debug();
        // Same reset-then-release order as in callFailed, so the next call lent this listener
        // starts from cleared metrics.
        metrics.reset();
        pool.setObjFree(this);
    }

    @Override public void dnsStart(Call call, String domainName) {
        new StringBuilder("id:").append(callId).append("; dnsStart");
        NetLog.debug();
        lastNanos = System.nanoTime();
        // The DNS callbacks fire only when a lookup happens; a call on a pooled connection leaves
        // both stamps at 0, which toJson reports as dns_time 0.
        metrics.dnsStart = lastNanos;
    }

    @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        lastNanos = System.nanoTime();
        metrics.dnsEnd = lastNanos;
        new StringBuilder("id:").append(callId).append("; dnsEnd; dns time:").append((metrics.dnsEnd - metrics.dnsStart) / 1000000L);
        NetLog.debug();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        new StringBuilder("id:").append(callId).append("; connectStart");
        NetLog.debug();
        lastNanos = System.nanoTime();
        // Each connection attempt stamps connectStart again, so conn time covers only the last
        // attempt before connectEnd or connectFailed.
        metrics.connectStart = lastNanos;
    }

    @Override
    public void secureConnectStart(Call call) {
        new StringBuilder("id:").append(callId).append("; secureConnectStart");
        NetLog.debug();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        new StringBuilder("id:").append(callId).append("; secureConnectEnd");
        NetLog.debug();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        lastNanos = System.nanoTime();
        metrics.connectEnd = lastNanos;
        new StringBuilder("id:").append(callId).append("; connectEnd: conn time:").append((metrics.connectEnd - metrics.connectStart) / 1000000L);
        NetLog.debug();
        // protocol.name() is the enum constant name, such as HTTP_1_1 or HTTP_2, stored as
        // httpVersion.
        if (protocol != null) {
            metrics.httpVersion = protocol.name();
        }
        // proxy is 1 for a direct connection and 0 for an HTTP or SOCKS proxy or a null proxy.
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            metrics.proxy = 1;
        } else {
            metrics.proxy = 0;
        }
        if (inetSocketAddress != null) {
            if (inetSocketAddress.getAddress() != null) {
                // getHostAddress gives the numeric address text, not a hostname.
                metrics.ip = inetSocketAddress.getAddress().getHostAddress();
            }
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // A failed attempt is stamped like a successful one, so conn time, httpVersion and ip
        // describe this attempt until a later attempt overwrites them.
        lastNanos = System.nanoTime();
        metrics.connectEnd = lastNanos;
        new StringBuilder("id:").append(callId).append("; connectFailed: conn time:").append((metrics.connectEnd - metrics.connectStart) / 1000000L);
        NetLog.debug();

        if (protocol != null) {
            metrics.httpVersion = protocol.name();
        }
        if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
            metrics.proxy = 1;
        } else {
            metrics.proxy = 0;
        }
        if (inetSocketAddress != null) {
            if (inetSocketAddress.getAddress() != null) {
                metrics.ip = inetSocketAddress.getAddress().getHostAddress();
            }
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        new StringBuilder("id:").append(callId).append("; connectionAcquired");
        NetLog.debug();
        // This fires for new and pooled connections alike, so it sets httpVersion and ip even when
        // connectEnd never ran because the connection was reused.
        if (connection != null) {
            if (connection.protocol() != null) {
                metrics.httpVersion = connection.protocol().name();
            }
            if (connection.socket() != null) {
                if (connection.socket().getInetAddress() != null) {
                    metrics.ip = connection.socket().getInetAddress().getHostAddress();
                }
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        new StringBuilder("id:").append(callId).append("; connectionReleased");
        NetLog.debug();
    }

    @Override
    public void requestHeadersStart(Call call) {
        new StringBuilder("id:").append(callId).append("; requestHeadersStart");
        NetLog.debug();
        lastNanos = System.nanoTime();
        // req time covers only writing the headers; request body start and end are logged but not
        // timed.
        metrics.requestHeadersStart = lastNanos;
    }

    @Override public void requestHeadersEnd(Call call, Request request) {
        lastNanos = System.nanoTime();
        metrics.requestHeadersEnd = lastNanos;
        new StringBuilder("id:").append(callId).append("; requestHeadersEnd; req time:").append((metrics.requestHeadersEnd - metrics.requestHeadersStart) / 1000000L);
        NetLog.debug();
    }

    @Override
    public void requestBodyStart(Call call) {
        new StringBuilder("id:").append(callId).append("; requestBodyStart");
        NetLog.debug();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        new StringBuilder("id:").append(callId).append("; requestBodyEnd");
        NetLog.debug();
    }

    @Override
    public void responseHeadersStart(Call call) {
        new StringBuilder("id:").append(callId).append("; responseHeadersStart");
        NetLog.debug();
        lastNanos = System.nanoTime();
        // Starts the resp time span, which runs to responseBodyEnd and so includes the wait for
        // headers as well as reading the body.
        metrics.responseHeadersStart = lastNanos;
    }

    @Override public void responseHeadersEnd(Call call, Response response) {
        new StringBuilder("id:").append(callId).append("; responseHeadersEnd");
        NetLog.debug();
        if (response != null) {
            // If the call follows a redirect, each response passes through here and the later one
            // overwrites code and URL, so callEnd reports the final response.
            metrics.httpCode = response.code();
            if (response.request() != null && response.request().url() != null) {
                metrics.url = response.request().url().toString();
            }
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        new StringBuilder("id:").append(callId).append("; responseBodyStart");
        NetLog.debug();
    }

    @Override public void responseBodyEnd(Call call, long byteCount) {
        lastNanos = System.nanoTime();
        // Ends the resp time span begun in responseHeadersStart, so a caller that reads the body
        // slowly lengthens resp time.
        metrics.responseBodyEnd = lastNanos;
        new StringBuilder("id:").append(callId).append("; responseBodyEnd; resp time:").append((metrics.responseBodyEnd - metrics.responseHeadersStart) / 1000000L);
        NetLog.debug();
    }

    // err code
    private int getErrorCode(IOException e) {
        // Maps the exception class to a code: SSLHandshakeException 10, UnknownHostException 11,
        // ConnectException 12, SocketTimeoutException 13, NoRouteToHostException 14, any other
        // IOException 15, and null 0. Because the checks use instanceof, a subclass takes the code
        // of the first listed type it extends.
        if (e == null) {
            return 0;
        } else {
            if (e instanceof SSLHandshakeException) {
                return 10;
            } else if (e instanceof UnknownHostException) {
                return 11;
            } else if (e instanceof ConnectException) {
                return 12;
            } else if (e instanceof SocketTimeoutException) {
                return 13;
            } else if (e instanceof NoRouteToHostException) {
                return 14;
            } else {
                return 15;
            }
        }
    }
}
