/*
 * Inflates a mock-tool dev control that wraps a MockBreatheView and, when tapped, opens one of two
 * option dialogs chosen by connected. setMockViewStatus records the connection state and swaps the
 * indicator colours inside a post on the breathe view. Dialog actions go through MockManager,
 * HBRouter and PreferenceUtils, using MinebexApp's current activity rather than this view's
 * context. Attaching starts the breathing loop by posting breatheRunnable, and detaching stops it
 * by clearing started and removing that callback.
 */
package com.valsaro.minebex.remotetest.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.minebex.android.hbrouter.HBRouter
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.remotetest.R
import com.valsaro.minebex.remotetest.callback.MockManager
import com.valsaro.minebex.utils.PreferenceUtils

class MockDevView: RelativeLayout {

    private val breatheView: MockBreatheView
    var connected = false

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = inflate(context, R.layout.layout_mock_dev, this)
        breatheView = view.findViewById(R.id.iv_mock_dev)
        breatheView.duration = 2000
        breatheView.mCoreRadius = 12F
        breatheView.mMaxWidth = 10F
        breatheView.mCoreColor = Color.parseColor("#d8dddddd")
        breatheView.mDiffusionColor = Color.parseColor("#d8dddddd")

        breatheView.setOnClickListener {
            if (connected) showConnectedMenu() else showDisconnectedMenu()
        }
    }

    companion object {

        /**
         * Item index selects the action: 0 disconnects the websocket, and 1 overwrites the stored
         * "mock_config" with an empty JSON object. Index 2 has no branch, so it only dismisses the
         * dialog.
         */
        fun showConnectedMenu() {
            val items = arrayOf("断开连接", "清除配置", "取消")
            val listener = DialogInterface.OnClickListener { _, which ->
                when(which) {
                    0 -> MockManager.disconnectWebSocket(MinebexApp.getCurrentActivity())
                    1 -> PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "mock_config", "{}")
                }
            }
            AlertDialog.Builder(MinebexApp.getCurrentActivity()).apply {
                setTitle("Mock调试工具")
                setItems(items, listener)
                show()
            }
        }

        /**
         * Item index selects the action: 0 reconnects, and 1 opens the route returned by
         * MockManager.getToken through HBRouter. Index 2 clears the stored config like the
         * connected menu does, and index 3 only dismisses.
         */
        fun showDisconnectedMenu() {
            val items = arrayOf("自动重连", "二维码扫描", "清除配置", "取消")

            val listener = DialogInterface.OnClickListener { _, which ->
                when(which) {
                    0 -> MockManager.connectWebSocket(MinebexApp.getCurrentActivity())
                    1 -> HBRouter.open(MinebexApp.getCurrentActivity(), MockManager.getToken())
                    2 -> PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "mock_config", "{}")
                }
            }
            AlertDialog.Builder(MinebexApp.getCurrentActivity()).apply {
                setTitle("Mock调试工具")
                setItems(items, listener)
                show()
            }
        }
    }

    fun setMockViewStatus(b: Boolean) {
        connected = b
        // The new colours appear on the next frame, because the breathe view keeps redrawing while
        // its window has focus.
        breatheView.post {
            if (b) {
                breatheView.mCoreColor = Color.parseColor("#d884cb1f")
                breatheView.mDiffusionColor = Color.parseColor("#d884cb1f")
            } else {
                breatheView.mCoreColor = Color.parseColor("#d8dddddd")
                breatheView.mDiffusionColor = Color.parseColor("#d8dddddd")
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        breatheView.started = false
        breatheView.handler.removeCallbacks(breatheView.breatheRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before posting keeps a repeated attach from queuing two copies of the runnable,
        // which would restart the animator twice per period.
        breatheView.handler.removeCallbacks(breatheView.breatheRunnable)
        breatheView.handler.post(breatheView.breatheRunnable)
    }
}
