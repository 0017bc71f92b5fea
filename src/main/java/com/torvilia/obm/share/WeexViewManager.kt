/*
 * Turns a Weex bundle plus data into an image. The companion requestSnapshot hands both to
 * HybridActionGenerateWeexSnapshot; ActionCallback takes the resulting local file URL,
 * ImageLoadCallback loads it into a Bitmap, and the caller's SnapshotCallback gets either the
 * WeexViewData or a failure message. Separately, an instance of the class creates a WXSDKInstance
 * on construction, listens to its rendering, and puts the created view into container. release
 * pauses, stops and destroys that instance, clears its callbacks and drops the context.
 */
package com.torvilia.obm.share

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.valsaro.android.hbhybrid.HybridActionError
import com.valsaro.android.hbhybrid.HybridCallback
import com.valsaro.minebex.bridge.CallbackManager
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot
import com.valsaro.minebex.imageloader.ImageLoadListener2
import com.valsaro.minebex.imageloader.ImageLoader
import com.taobao.weex.IWXRenderListener
import com.taobao.weex.RenderContainer
import com.taobao.weex.WXSDKInstance
import org.json.JSONObject

class WeexViewManager(private var context: Context?) : IWXRenderListener {
    private val tag = "WeexViewManager"
    private val renderType: Int = 1
    private var container: ViewGroup? = null
    private var instance: WXSDKInstance? = null

    init {
        instance = getSDKInstance()
    }

    private fun getSDKInstance(): WXSDKInstance? {
        // The instance is built only once. Its RenderContainer is added to container only when
        // container is set.
        if (instance == null) {
            instance = WXSDKInstance(context)
            instance?.registerRenderListener(this)
            val renderContainer = RenderContainer(context)
            container?.addView(renderContainer)
            instance?.setRenderContainer(renderContainer)
        }
        return instance
    }

    companion object {
        /**
         * weexViewMap weex 页面所需要的参数
         *
         * bundleUrl weex页面的 url
         * context : 上下文
         * callback : 图片加载回调
         *
         */
        @JvmStatic
        fun requestSnapshot(weexViewMap: Map<String, Any>, bundleUrl: String, context: Context?, callback: SnapshotCallback?) {
            // With a null context nothing happens, and callback is never called.
            context?: return
            val params = JSONObject()
            // With bundleUrl x the params become
            // {"weex_data":{...map...},"weex_source":{"url":"x"}}.
            params.put("weex_data", JSONObject(weexViewMap))
            params.put("weex_source", JSONObject().apply { put("url", bundleUrl) })
            HybridActionGenerateWeexSnapshot().doAction(params, null, context, ActionCallback(context, callback))
        }
    }

    class ActionCallback(private val context: Context, private val callback: SnapshotCallback?) : HybridCallback {
        override fun actionDidFinish(error: HybridActionError?, data: Any?) {
            // Success is decided by data being a JSONObject, not by error being null. Any other
            // data reports failure with the error's message, or with a default text when error is
            // null.
            if (data is JSONObject) {
                val localUrl = data.optString("local_url")
                val model = WeexViewData().apply { this.localUrl = localUrl }
                ImageLoader.with(context)
                    .load(model.localUrl)
                    .listener(ImageLoadCallback(this, model))
                    .fetch()
            } else {
                callback?.onSnapshotFailed(error?.message ?: "生成图片失败")
            }
        }

        class ImageLoadCallback(private val action: ActionCallback, private val data: WeexViewData) : ImageLoadListener2 {
            override fun onLoadStarted(view: View?) {}
            override fun onLoadSuccessed(view: View?, url: String, result: Any?) {
                // A non-Bitmap result calls neither onSnapshotReady nor onSnapshotFailed.
                if (result is Bitmap) {
                    data.bitmap = result
                    action.callback?.onSnapshotReady(data)
                }
            }

            override fun onLoadFailed(view: View?, url: String, reason: String) {
                action.callback?.onSnapshotFailed(reason)
            }
        }
    }

    /**
     * Replaces whatever container holds with the view Weex created.
     */
    override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
        container?.removeAllViews()
        container?.addView(view)
    }

    override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
    }

    override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {

    }

    override fun onException(instance: WXSDKInstance?, errorCode: String?, message: String?) {

    }

    /**
     * Runs pause, stop and destroy in lifecycle order, then removes the CallbackManager callbacks
     * keyed by the instance id.
     */
    fun release() {
        instance?.onActivityPause()
        instance?.onActivityStop()
        instance?.onActivityDestroy()
        CallbackManager.getInstance().removeCallbacks(instance?.instanceId)
        container?.removeAllViews()
        // Clearing the field drops the context reference the manager held.
        context = null
    }
}
