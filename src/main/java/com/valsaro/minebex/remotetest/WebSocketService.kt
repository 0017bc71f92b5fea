/*
 * Android service that owns the mock WebSocket client. Each start command reads the "address"
 * extra, closes any open client, then connects a new one to that URI. START_STICKY asks the system
 * to recreate the service after it is killed.
 */
package com.valsaro.minebex.remotetest

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.valsaro.minebex.utils.ErrorHandler
import java.net.URI

class WebSocketService : Service() {
    private var serverAddress: String? = null
    private var client: MockWebSocketClient? = null
    private val binder: LocalBinder = LocalBinder()
    inner class LocalBinder : Binder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        serverAddress = intent?.getStringExtra("address");
        var uri:URI? = null
        try {
            // A null or malformed address is passed to ErrorHandler and leaves uri null, so no new
            // client is created.
            uri = URI(serverAddress)
        } catch (e: Exception) {
            ErrorHandler.handleError(e)
        }
        disconnectClient()
        uri?.let {
            client = MockWebSocketClient(it, this)
            client?.connect();
        }
        return Service.START_STICKY;
    }

    override fun onDestroy() {
        super.onDestroy()
        disconnectClient()
    }


    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    private fun disconnectClient() {
        // Only an open client is closed and cleared.
        if (client != null && client?.isOpen == true) {
            client?.close();
            client = null
        }
    }
}
