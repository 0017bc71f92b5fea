package com.valsaro.minebex.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds what adds the device ids (known only after start) to the client info sent with requests.
 */
public final class ClientInfoManager {
    public interface DeviceParamsDelegate {
        void fill(ConcurrentHashMap deviceParams);
    }

    private static final ClientInfoManager instance = new ClientInfoManager();
    public DeviceParamsDelegate delegate;

    public static ClientInfoManager getInstance() {
        return instance;
    }
}
