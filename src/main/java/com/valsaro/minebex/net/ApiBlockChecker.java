/*
 * Decides whether a request is sent: it reaches NetClient.enqueue2 only when the package name and
 * signature checks pass and its method lies outside any block window. apiBlocks is a shared static
 * map keyed by method name and is set elsewhere; while it is null, no request is blocked by time.
 * A blocked request is neither sent nor reported.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.Map;

public final class ApiBlockChecker {

    static {
        new Loader2();
    }

    public static Map<String, ApiBlock> apiBlocks;

    public static final class Loader2 {
    }

    public static void checkBlocked(BaseApiRequest req) {
        boolean blocked = !DeviceInfo.isPackageNameValid() ||
                !DeviceInfo.isSignatureValid();

        if (!blocked) {
            String api = req.mApiMethod;
            if (apiBlocks != null && !TextUtils.isEmpty(api) && apiBlocks.containsKey(api)) {
                ApiBlock block = apiBlocks.get(api);
                long now = TimeUtils.getCurrentTime(0L);
                // Both bounds are exclusive, so a call made exactly at gmt_begin or gmt_end still
                // goes out.
                if (now > block.gmt_begin && now < block.gmt_end) {
                    blocked = true;
                }
            }
            if (!blocked)
                NetClient.enqueue2(req);
        }
    }
}
