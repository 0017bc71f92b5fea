package com.valsaro.android.hbpatch.client;

import android.app.Application;

import com.tencent.tinker.lib.tinker.Tinker;
import com.valsaro.android.hbpatch.app.report.PatchReporter;
import com.valsaro.android.hbpatch.app.utils.PatchVersionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the hot-patch service. Patches can not be loaded in this build (Tinker stands in), so a
 * fetch finds no patch; it is only reported.
 */
public final class PatchClient {

    private final String appVersion;
    private final boolean debug;

    private PatchClient(String appVersion, boolean debug) {
        this.appVersion = appVersion;
        this.debug = debug;
    }

    public static PatchClient init(Application application, Tinker tinker, String appKey, String appVersion, boolean debug) {
        // application, tinker and appKey are accepted but not kept.
        return new PatchClient(appVersion, debug);
    }

    public void fetchPatchUpdate(boolean immediately) {
        // Every fetch reports hotpatch_no_update with the app version, stored patch version and
        // both flags; nothing is reported without a listener.
        if (PatchReporter.listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("app_version", appVersion);
            map.put("patch_version", PatchVersionStore.loadPatchVersion());
            map.put("immediately", immediately);
            map.put("debug", debug);
            PatchReporter.listener.onEvent("hotpatch_no_update", map);
        }
    }
}
