/*
 * Turns a scanned QR code into a remote mock-testing session and keeps that session's state in one
 * place. handleScanResult parses the code's JSON into connectModel. For type "mock" it registers
 * the command processors, turns mock mode on and starts WebSocketService with the model's address.
 * connectWebSocket and disconnectWebSocket later restart or stop that service, and
 * connectWebSocket needs a scan to have stored connectModel first. enableMock and disableMock keep
 * the saved preference flag and MockDebugViewManager's state in step, and the mock config is saved
 * and read back as an encrypted preference string.
 */
package com.valsaro.minebex.remotetest.callback

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.google.zxing.Result
import com.valsaro.minebex.MineBexApplication
import com.valsaro.minebex.remotetest.MockDebugViewManager
import com.valsaro.minebex.remotetest.WebSocketService
import com.valsaro.minebex.remotetest.model.MockConfigModel
import com.valsaro.minebex.remotetest.model.MockConnectModel
import com.valsaro.minebex.remotetest.process.ProcessRegistry
import com.valsaro.minebex.remotetest.process.basicinfo.BasicInfoProcessor
import com.valsaro.minebex.remotetest.process.hybrid.HybridProcessor
import com.valsaro.minebex.remotetest.process.mock.MockCommandHandler
import com.valsaro.minebex.remotetest.process.target.TargetProcessor
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.ToastUtils

object MockManager {

    /**
     * Set by the last parse in handleScanResult and read again by connectWebSocket to rebuild the
     * address.
     */
    private var connectModel:MockConnectModel?=null
    private var token:String?=null

    @JvmStatic
    fun getToken():String?{
        return token
    }

    @JvmStatic
    fun setToken(token:String?){
        MockManager.token = token
    }

    @JvmStatic
    fun handleScanResult(rawResult: Result?,activity: Activity?):Boolean{
        //解析二维码
        if(rawResult!=null){
            val address = rawResult.text
            try {
                val reference = object : TypeToken<MockConnectModel>() {
                }
                // If parsing throws, the method returns false and connectModel keeps its previous
                // value.
                connectModel = GsonUtils.fromJsonType(address, reference.type)
            } catch (e: Exception) {
                return false
            }
            //连接websocket,注册callback
            connectModel?.apply {
                // Any other type, or a null type, falls through to return false, and the service
                // is not started.
                if(TextUtils.equals("mock",type)){
                    //初始化命令
                    ProcessRegistry.register(HybridProcessor())
                    ProcessRegistry.register(BasicInfoProcessor())
                    ProcessRegistry.register(TargetProcessor())
                    ProcessRegistry.register(MockCommandHandler())
                    //初始化mock环境
                    enableMock()
                    //连接websocket
                    if(activity!=null){
                        // Here getAddress is called on connectModel inside apply, and this address
                        // shadows the scanned text held in the outer one.
                        val address = getAddress()
                        val remoteDebugService = Intent(activity, WebSocketService::class.java)
                        remoteDebugService.putExtra("address", address)
                        activity.startService(remoteDebugService)
                    }
                    //返回并关闭activity
                    activity?.finish()
                    return true
                }
            }
        }
        return false
    }

    //启用mock
    @JvmStatic
    fun enableMock(){
        // The preference and the manager's in-memory flag are set together so the saved flag and
        // the live flag agree.
        PreferenceUtils.putBoolean(MineBexApplication.getApp(), "mock_mock_enable", true)
        MockDebugViewManager.INSTANCE.mockEnabled = true
        MockDebugViewManager.INSTANCE.registerLifecycleCallbacks()
    }

    @JvmStatic
    fun disableMock(){
        PreferenceUtils.putBoolean(MineBexApplication.getApp(), "mock_mock_enable", false)
        MockDebugViewManager.INSTANCE.mockEnabled = false
        val manager = MockDebugViewManager.INSTANCE
        MineBexApplication.getApp().unregisterActivityLifecycleCallbacks(manager.lifecycleCallbacks)
        //移除悬浮窗
        if(manager.overlayView!=null){
            val decorView = MineBexApplication.getTopActivity()?.window?.decorView
            val group = decorView as? ViewGroup
            // The overlay is removed only if a view carrying the manager's tag is found in the
            // current top activity's decor view, and other activities are not searched.
            if(group!=null && group.findViewWithTag<View>(manager.viewTag)!=null){
                group.removeView(manager.overlayView)
            }
        }
    }

    @JvmStatic
    fun connectWebSocket(activity: Activity?){
        if(activity!=null){
            val address = connectModel?.getAddress()
            // Null when no scan has stored a model, which leads to the toast.
            if(!TextUtils.isEmpty(address)){
                val remoteDebugService = Intent(activity, WebSocketService::class.java)
                remoteDebugService.putExtra("address", address)
                activity.startService(remoteDebugService)
            }
            else{
                ToastUtils.show("先请到QC平台上扫对应的二维码链接")
            }
        }
    }

    @JvmStatic
    fun disconnectWebSocket(activity: Activity?){
        if(activity!=null){
            val remoteDebugService = Intent(activity, WebSocketService::class.java)
            activity.stopService(remoteDebugService)
        }
    }

    @JvmStatic
    fun saveMockConfig(config:String?){
        // Empty or null input is ignored, so the previously saved config stays.
        if(!TextUtils.isEmpty(config)) {
            PreferenceUtils.putEncryptedString(MineBexApplication.getApp(), "mock_config", config)
        }
    }

    @JvmStatic
    fun loadMockConfig():MockConfigModel?{
        // With nothing saved, an empty JSON object is parsed instead.
        val mockConfig = PreferenceUtils.getEncryptedStringOrDefault(MineBexApplication.getApp(), "mock_config", "{}")
        val reference = object : TypeToken<MockConfigModel>() {}
        return GsonUtils.fromJsonType(mockConfig, reference.type) as MockConfigModel?
    }

}
