/*
 * WebSocket client that announces the device to the remote test server once connected. It forwards
 * each text message to ProcessRegistry.dispatch, passing itself so that handlers can reply. It
 * mirrors the connection state onto the debug overlay: true on open, false on close or error.
 */
package com.valsaro.minebex.remotetest

import android.content.Context
import android.os.Build
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.MinebexConfig
import com.valsaro.minebex.remotetest.process.ProcessRegistry
import com.valsaro.minebex.utils.ClientCallback
import com.valsaro.minebex.utils.DeviceInfo
import com.valsaro.minebex.utils.GsonUtils
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.util.HashMap

class MockWebSocketClient(serverUri: URI,
                          private val context: Context, private val clientCallback: ClientCallback? = null) : WebSocketClient(serverUri) {
    override fun onOpen(handshakedata: ServerHandshake) {
        // The handshake payload holds brand and model, OS release, the configured app name and the
        // app version name, and is sent as JSON.
        val map = HashMap<String, String>()
        map["device"] = Build.BRAND + " " + Build.MODEL
        map["os_version"] = DeviceInfo.getOsRelease()
        map["app_name"] = MinebexConfig.appName;
        map["version"] = DeviceInfo.getAppVersionName(MinebexApp.getApplication())
        send(GsonUtils.toJson3(map))
        MockDebugViewManager.INSTANCE.setMockViewStatus(true);
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        MockDebugViewManager.INSTANCE.setMockViewStatus(false);
    }

    override fun onMessage(message: String) {
        ProcessRegistry.dispatch(this, message);
    }

    override fun onError(ex: Exception?) {
        MockDebugViewManager.INSTANCE.setMockViewStatus(false);
    }

}
