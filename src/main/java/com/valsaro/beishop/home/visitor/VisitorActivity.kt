/*
 * Hosts HomeFrameFragment as a visitor-mode container reachable through the router, with a login
 * view that simply finishes the activity. On create it caches the status bar height and, when a
 * status-bar background is configured, styles the status bar. It then listens on EventBus for
 * FlagEvent and restyles the status bar from the flag until onDestroy unregisters it.
 */
package com.valsaro.beishop.home.visitor

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.config.BaseAtmosphereConfig
import com.valsaro.minebex.utils.FragmentHost
import com.valsaro.minebex.utils.StatusBarStyler
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.event.FlagEvent
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.fragment.HomeFrameFragment
import de.greenrobot.event.EventBus

@Router(bundleName = "Home", value = ["bd/travel/container"])
class VisitorActivity : BdBaseActivity() {

    private var fragmentHelper: FragmentHost? = null
    private var statusBarHeight: Int = 0
    private var statusbarVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        useToolBarHelper(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_activity_visitor)
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this)

        statusBarHeight = StatusBarStyler.getStatusBarHeight(this)
        if (!isBackgroundUrlEmpty) {
            StatusBarStyler.setStatusBar(this, 0, false)
        }

        fragmentHelper = FragmentHost(this)
        val bundle = Bundle()
        fragmentHelper?.addFragment(HomeFrameFragment::class.java.name, bundle)
        val loginTV = findViewById<TextView>(R.id.tv_login)
        loginTV.setOnClickListener {
            finish()
        }
    }

    /**
     * Re-reads the configured background URL on every access rather than caching it.
     */
    private val isBackgroundUrlEmpty: Boolean
        get() = TextUtils.isEmpty(BaseAtmosphereConfig.getBackgroundUrl("scene_statusbar_titlebar_navigationbar_index"))

    fun onEventMainThread(homeStatusbarUpdateEvent: FlagEvent) {
        statusbarVisible = homeStatusbarUpdateEvent.flag
        if (!isBackgroundUrlEmpty) {
            // 5.0-6.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (!statusbarVisible) {
                    StatusBarStyler.setStatusBar(this, statusBarHeight, true)
                } else {
                    StatusBarStyler.setStatusBar(this, 0, false)
                }
                return
            }
            StatusBarStyler.setStatusBar(this, 0, !statusbarVisible)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
