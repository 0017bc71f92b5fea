/*
 * Tracks network health as an integer status on one shared instance. Callers report failed
 * requests through addNetworkErr; the third error counted while status is normal switches to the
 * short-outage status and starts a ping, whose callback marks the network usable or poor. reset
 * zeroes the count and restores normal status, and the connectivity receiver writes status through
 * setNetStatus.
 */
package com.valsaro.minebex.netlibrary.status;

import com.valsaro.minebex.netlibrary.ping.PingOptions;
import com.valsaro.minebex.netlibrary.ping.Pinger;
import com.valsaro.minebex.netlibrary.log.NetLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * network status machine
 */
public final class NetStatusManager {
    private static NetStatusManager INSTANCE = new NetStatusManager();
    /**
     * Written both through the synchronized accessors and directly by addNetworkErr, reset and the
     * ping callbacks, which take no lock.
     */
    public int netStatus;
    public boolean ready = false;
    private AtomicInteger errorCount = new AtomicInteger(0);

    private AtomicBoolean networkOk = new AtomicBoolean(true);

    /**
     * 正常
     */
    public static final int NET_STATUS_NORMAL = 1;
    /**
     * 有网络，但是网络访问有问题（连续3次请求错误）
     */
    public static final int NET_STATUS_NO_NETWORK_SHORT = 11;
    /**
     * 没有网络
     */
    public static final int NET_STATUS_NO_NETWORK_LONG = 10;
    /**
     * 有网络，但是访问百度有问题，网络环境不佳。
     */
    public static final int NET_STATUS_NO_NETWORK_POOR = 12;

    public static NetStatusManager getInstance() {
        return INSTANCE;
    }

    private NetStatusManager() {

    }

    public final synchronized void setNetStatus(int status) {
        netStatus = status;
    }

    public final synchronized int getNetStatus() {
        return netStatus;
    }


    /**
     * 设定网络是否可用
     */
    private void setNetworkOk(boolean ok) {
        networkOk.set(ok);
    }



    public final void addNetworkErr() {
        new StringBuilder("NetStatusManager  addNetworkErr() count:").append(errorCount.intValue()).append("; mNetStatus:")
                .append(netStatus);
        NetLog.debug();
        if (netStatus == NET_STATUS_NORMAL) {
            // Errors count only while status is normal, and the ping starts only when the count
            // reaches exactly three. After that the status is no longer normal, so later errors
            // neither ping again nor change anything until reset zeroes the count and sets normal
            // status.
            if (errorCount.incrementAndGet() == 3) {
                netStatus = NET_STATUS_NO_NETWORK_SHORT;
                NetLog.debug();

                Pinger pinger = new Pinger();
                final NetStatusManager manager = this;
                pinger.ping("www.baidu.com", new PingOptions(), new Pinger.PingCallback() {
                    @Override
                    public void onSuccess() {
                        NetLog.debug();
                        manager.setNetworkOk(true);
                        manager.netStatus = 2;
                    }

                    @Override
                    public void onFailure() {
                        NetLog.debug();
                        manager.setNetworkOk(false);
                        manager.netStatus = NET_STATUS_NO_NETWORK_POOR;
                    }
                });
            }
        }
    }

    public final void reset() {
        NetLog.debug();
        if (errorCount.intValue() != 0) {
            errorCount.set(0);
        }
        setNetworkOk(true);
        netStatus = NET_STATUS_NORMAL;
    }

    public final boolean isReady() {
        return ready;
    }


}
