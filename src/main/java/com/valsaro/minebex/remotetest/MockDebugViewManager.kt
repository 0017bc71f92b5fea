/*
 * Keeps one overlay view showing the mock connection status and attaches it to the decor view of
 * each activity as it resumes, then detaches it when the activity pauses. The singleton INSTANCE
 * holds the overlay, the last status passed to setMockViewStatus, and the mockEnabled flag that
 * MockInterceptor reads. registerLifecycleCallbacks must run once before any overlay appears.
 */
package com.valsaro.minebex.remotetest

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.remotetest.view.MockDevView
import kotlin.LazyThreadSafetyMode

class MockDebugViewManager {
    var overlayView: MockDevView? = null
    val viewTag = ""
    /**
     * Remembered so that an overlay created later starts with the current status.
     */
    private var mockViewStatus = false
    @JvmField
    var mockEnabled = false
    companion object {
        /**
         * SYNCHRONIZED lazy runs the initializer once, even when the websocket thread and the main
         * thread reach it at the same time.
         */
        val INSTANCE: MockDebugViewManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            MockDebugViewManager()
        }
    }

    fun setMockViewStatus(status:Boolean) {
        mockViewStatus = status
        overlayView?.setMockViewStatus(status)
    }

    val lifecycleCallbacks: Application.ActivityLifecycleCallbacks = object :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {}
        override fun onActivityStarted(activity: Activity?) {}
        override fun onActivityResumed(activity: Activity?) {
            if (overlayView == null) {
                // Built with the context of the first resumed activity and then reused for every
                // later activity.
                overlayView = MockDevView(activity)
                overlayView?.tag = viewTag
                overlayView?.setMockViewStatus(mockViewStatus)
            }
            try {
                val viewGroup = activity?.window?.decorView as? ViewGroup
                // The tag lookup keeps the same overlay from being added twice to one decor view.
                if (viewGroup != null && viewGroup.findViewWithTag<View?>(viewTag) == null) {
                    viewGroup.addView(overlayView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onActivityPaused(activity: Activity?) {
            // Returns early when no overlay has been created yet.
            if (overlayView ?: return != null) {
                val viewGroup = activity?.window?.decorView as? ViewGroup
                if (viewGroup != null && viewGroup.findViewWithTag<View?>(viewTag) != null) {
                    // A view can have only one parent, so it must be detached here before the next
                    // resumed activity can add it.
                    viewGroup.removeView(overlayView)
                }
            }
        }

        override fun onActivityStopped(activity: Activity?) {}
        override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity?) {}
    }

    /**
     * 监听所有activity 的生命周期
     */
    fun registerLifecycleCallbacks() {
        MinebexApp.getApplication()
            .registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
