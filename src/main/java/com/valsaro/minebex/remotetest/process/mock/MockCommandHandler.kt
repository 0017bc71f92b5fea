/*
 * Handles the "mock" group of websocket commands: for the "fetch_mock_config" operation it reads a
 * url from the JSON payload, builds a FetchMockConfigRequest and enqueues it on NetClient with a
 * MockConfigCallback attached. The callback runs after handle has returned. On success it turns
 * the model back into JSON with GsonUtils, stores it through MockManager and shows a toast. On
 * error it shows a toast and passes the exception to ErrorHandler.
 */
package com.valsaro.minebex.remotetest.process.mock

import com.google.gson.JsonObject
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.remotetest.callback.MockManager
import com.valsaro.minebex.remotetest.model.MockConfigModel
import com.valsaro.minebex.remotetest.process.FetchMockConfigRequest
import com.valsaro.minebex.remotetest.process.ProcessHandler
import com.valsaro.minebex.utils.ErrorHandler
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.ToastUtils
import org.java_websocket.client.WebSocketClient

class MockCommandHandler : ProcessHandler {
    override fun getName(): String? {
        return "mock"
    }

    /**
     * Other operations and a null payload are ignored, and any exception thrown while reading the
     * payload or enqueuing is printed and then swallowed.
     */
    override fun handle(websocket: WebSocketClient?, operation: String?, value: JsonObject?) {
        if (operation == null) return
        try {
            when (operation) {
                "fetch_mock_config" -> {
                    if (value != null) {
                        val url = value.get("url").asString
                        if (url != null) {
                            val fetchMockConfigRequest = FetchMockConfigRequest(url)
                            fetchMockConfigRequest.setRequestListener(MockConfigCallback())
                            NetClient.enqueue2(fetchMockConfigRequest)
                        }
                    }
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    class MockConfigCallback : ResultCallback<MockConfigModel> {

        override fun onSuccess(result: MockConfigModel?) {
            val mockConfig = result as MockConfigModel
            // The config is persisted as JSON text rather than as the model object, so MockManager
            // receives a string.
            MockManager.saveMockConfig(GsonUtils.toJson(mockConfig))
            ToastUtils.showToast("mock配置拉取成功，本地配置已更新")
        }

        override fun onError(e: Exception?) {
            ToastUtils.showToast("mock配置拉取失败,将使用上一份配置")
            ErrorHandler.handleError(e)
        }

        override fun onComplete() {

        }
    }
}
