/*
 * Keeps the DNS cache's polling running by adapting the singleton DnsCacheManager to the
 * BackgroundTaskRunner hooks. Each hook reads or changes the manager's own pollingTimer and
 * pollingInterval, so the polling state lives in the manager rather than in this task.
 */
package com.valsaro.minebex.monitor.poll;

import com.valsaro.minebex.monitor.app.BackgroundTaskRunner;
import com.valsaro.dns.dnscache.DnsCacheManager;

public final class DnsPollingTask extends BackgroundTaskRunner {

    /**
     * Resolves to "DnsCacheManager_polling_task".
     */
    private static final String pollingTag = DnsCacheManager.class.getSimpleName() + "_polling_task";

    public static DnsPollingTask create() {
        return new DnsPollingTask();
    }

    /**
     * Restarts polling: if a timer is already set it is stopped first, then startPolling runs.
     */
    @Override
    public final void restartTask() {
        DnsCacheManager dnsCacheManager = DnsCacheManager.getInstance();
        if(null != dnsCacheManager.pollingTimer) {
            dnsCacheManager.stopPolling();
        }
        dnsCacheManager.startPolling();
    }

    @Override
    public final void stopTask() {
        DnsCacheManager dnsCacheManager = DnsCacheManager.getInstance();
        dnsCacheManager.stopPolling();
    }

    @Override
    public final boolean shouldRestart() {
        DnsCacheManager dnsCacheManager = DnsCacheManager.getInstance();
        // A restart is requested only when no polling timer is set.
        return dnsCacheManager.pollingTimer == null;
    }

    @Override
    public final long restartDelay() {
        DnsCacheManager dnsCacheManager = DnsCacheManager.getInstance();
        // The wait before a restart is the manager's own polling interval, not a fixed value.
        return dnsCacheManager.pollingInterval;
    }

    @Override
    public final String taskName() {
        return pollingTag;
    }
}
