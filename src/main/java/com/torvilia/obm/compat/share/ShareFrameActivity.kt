/*
 * Shows a share poster over a dimmed full-screen window: it fetches share info from the server,
 * fills a grid of platform buttons, then asks WeexViewManager for a snapshot bitmap and shows it
 * as the poster. Data moves from the intent extras into ShareInfoGetRequest. A successful result
 * goes to bindPlatforms and then to loadWeexView. WeexLoadCallback receives the snapshot, sizes
 * the poster and starts the entrance animation. The layout manager, adapter and posterHeight are
 * shared state that bindPlatforms must set before the snapshot arrives, and request or snapshot
 * failures pass a message to c.a and finish the activity.
 */
package com.torvilia.obm.compat.share

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.android.hbrouter.annotations.Router
import com.torvilia.obm.share.WeexViewData
import com.torvilia.obm.share.WeexViewManager
import com.torvilia.obm.share.SnapshotCallback
import com.dovar.dtoast.c
import com.valsaro.android.hbhybrid.HybridListener
import com.valsaro.android.hbhybrid.ListenerRegistry
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.StatusBarStyler
import com.valsaro.beishop.bdbase.DisplayUtils
import com.valsaro.minebex.AppHolder

@Router(bundleName = "Compat", value = ["obm/share/poster"])
class ShareFrameActivity : BaseActivity(), ListenerRegistry {

    private lateinit var weexViewManager: WeexViewManager
    private var weexViewData: WeexViewData? = null
    private lateinit var container: View
    private lateinit var loadingView: View
    private lateinit var posterCard: ImageView
    private lateinit var buttonContainer: View
    private lateinit var rvBtns: RecyclerView
    private lateinit var close: View
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var shareBtnAdapter: ShareBtnAdapter
    /**
     * Space in dp reserved for the button area; bindPlatforms sets it to 170 or 266, and it feeds
     * both the poster height and the distance the buttons slide in from.
     */
    private var posterHeight = 170f
    private var statusBarHeight: Int = 0
    /**
     * Used when the server sends no platforms; these four entries give a four-column grid.
     */
    private val defaultPlatforms = listOf("weixin", "timeline", "saveimage", "copy")
    /**
     * Keyed by listener class name, so a second listener of the same class replaces the first.
     */
    private val listenerMap = HashMap<String, HybridListener>()

    /**
     * Reads shareBtnAdapter and posterHeight, which bindPlatforms sets before loadWeexView starts
     * the snapshot request.
     */
    private class WeexLoadCallback(private val context: ShareFrameActivity) : SnapshotCallback {

        override fun onSnapshotReady(weexViewData: WeexViewData) {
            context.loadingView.visibility = View.GONE
            context.container.visibility = View.VISIBLE
            context.weexViewData = weexViewData
            val bitmap = weexViewData.bitmap
            // The loading view is already hidden here, so a missing or zero-sized bitmap goes to
            // onSnapshotFailed, which finishes the activity.
            if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) {
                onSnapshotFailed("\u5206\u4eab\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                return
            }
            context.posterCard.apply {
                // Height is the visible window height minus posterHeight and 48 dp; for example,
                // 2000 px visible at density 3 with 170 dp gives 2000 - 510 - 144 = 1346 px.
                layoutParams.height = getVisibleHeight(this@WeexLoadCallback.context) - DisplayUtils.dpToPx(this@WeexLoadCallback.context.posterHeight) - DisplayUtils.dpToPx(48f)
                // Width keeps the bitmap aspect ratio using integer math; a 1080x1920 bitmap at
                // 1346 px high gives 1080 * 1346 / 1920 = 757 px.
                layoutParams.width = bitmap.width * layoutParams.height / bitmap.height
                setImageBitmap(bitmap)
            }
            context.shareBtnAdapter.weexViewData = weexViewData
            playEntranceAnimation(context)
        }

        override fun onSnapshotFailed(failReason: String) {
            c.a(AppHolder.getApplication(), failReason)
            context.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        StatusBarStyler.setStyle(this, 0, false)
        statusBarHeight = CommonUtil.getStatusBarHeight(this)

        // Window setup errors are only printed, so the content view still loads.
        try {
            val params = window.attributes
            // 全屏充满
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            // 背景灰色
            params.dimAmount = 0.8f
            window.attributes = params
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.HBCustomContentDialogWindowAnimation)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setContentView(R.layout.obm_activity_share_frame)

        container = findViewById<View>(R.id.container).apply {
            // Top padding equals the status bar height, so content starts below the status bar.
            setPadding(0, statusBarHeight, 0, 0)
        }
        close = findViewById<View>(R.id.tv_cancel).apply {
            setOnClickListener { finish() }
        }
        loadingView = findViewById(R.id.loading)
        posterCard = findViewById(R.id.poster_card)
        buttonContainer = findViewById(R.id.button_container)
        rvBtns = findViewById<RecyclerView>(R.id.rv_btns).apply {
            // Starts at four columns; bindPlatforms later changes spanCount through the reference
            // stored here.
            layoutManager = GridLayoutManager(this@ShareFrameActivity, 4).also { this@ShareFrameActivity.layoutManager = it }
        }
        weexViewManager = WeexViewManager(this@ShareFrameActivity)
        // Forwards every extra whose key starts with "param" as a URL parameter alongside type;
        // for example, an extra named paramId is sent as paramId.
        requestShareInfo(intent?.extras?.getString("type"), HashMap<String, String?>().apply {
            intent?.extras?.keySet()?.filter { it.startsWith("param") }?.also {
                it.forEach { p ->
                    put(p, intent?.extras?.getString(p))
                }
            }
        })
    }

    private fun requestShareInfo(type: String?, params: HashMap<String, String?>) {
        ShareInfoGetRequest().apply {
            mUrlParams["type"] = type
            params.forEach { mUrlParams[it.key] = it.value }
            setRequestListener(object : ResultCallback<ShareInfoModel?> {
                override fun onSuccess(t: ShareInfoModel?) {
                    // A null model, or a successful model with null data, does nothing and leaves
                    // the loading view showing.
                    t?.also {
                        // Platforms are bound first because the snapshot callback relies on the
                        // adapter and posterHeight set there.
                        if (it.success) t.data?.also { data ->
                            bindPlatforms(this@ShareFrameActivity, data)
                            loadWeexView(this@ShareFrameActivity, data)
                        }
                        else {
                            c.a(AppHolder.getApplication(), it.message)
                            finish()
                        }
                    }
                }

                override fun onError(e: Exception?) {
                    c.a(AppHolder.getApplication(), "\u5206\u4eab\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                    finish()
                }

                override fun onComplete() {
                }
            })
        }.also { addRequestToQueue(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        weexViewManager.release()
    }

    override fun removeListener(listener: HybridListener?) {
        // Removal is posted to the activity handler, or to the main looper when that is null, so
        // it runs after the current message has finished, including any iteration in
        // onRequestPermissionsResult.
        listener?.also {
            (handler ?: Handler(Looper.getMainLooper())).post(RemoveListenerTask(listener, this@ShareFrameActivity))
        }
    }

    override fun addListener(listener: HybridListener?) {
        listener?.also {
            listenerMap[getListenerKey(listener)] = it
        }
    }

    private class RemoveListenerTask(
            private val listener: HybridListener,
            private val context: ShareFrameActivity
    ) : Runnable {
        override fun run() {
            context.listenerMap.remove(getListenerKey(listener))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only listeners that implement PermissionResultListener receive the results.
        listenerMap.forEach { it ->
            (it.value as? HybridListener.PermissionResultListener)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    companion object {
        private val getVisibleHeight = { context: Activity ->
            Rect().let {
                context.window.decorView.getWindowVisibleDisplayFrame(it)
                // A bottom of 0 means no visible frame was reported, so the full screen height is
                // used instead.
                if (it.bottom == 0) return@let CommonUtil.getScreenHeight(context)
                return@let it.bottom
            }
        }
        private val bindPlatforms = { context: ShareFrameActivity, shareInfoData: ShareInfoModel.Data ->
            shareInfoData.platforms.let {
                // A null or empty platform list falls back to defaultPlatforms.
                if (it == null || it.isEmpty()) context.defaultPlatforms
                else it
            }.also {
                // Up to four platforms fit one row with one column each; five or more use three
                // columns and reserve 266 dp, so six platforms make two rows of three.
                if (it.size <= 4) {
                    context.layoutManager.spanCount = it.size
                    context.posterHeight = 170f
                }
                else {
                    context.layoutManager.spanCount = 3
                    context.posterHeight = 266f
                }

                context.shareBtnAdapter = ShareBtnAdapter(context, it, shareInfoData)
                context.rvBtns.adapter = context.shareBtnAdapter
                context.shareBtnAdapter.notifyDataSetChanged()
            }
        }

        private val loadWeexView = { context: ShareFrameActivity, shareInfoData: ShareInfoModel.Data? ->
            try {
                context.weexViewData = null
                // The !! checks throw if the data, weexData or weexUrl is null, and the catch
                // sends that to the same failure path as a request error; weexViewData stays null
                // until the callback stores the new snapshot.
                WeexViewManager.requestSnapshot(shareInfoData?.weexData!!, shareInfoData?.weexUrl!!, context, WeexLoadCallback(context))
            } catch (e: Exception) {
                e.printStackTrace()
                c.a(AppHolder.getApplication(), "\u5206\u4eab\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                context.finish()
            }
        }

        private val playEntranceAnimation = { context: ShareFrameActivity ->
            AnimatorSet().apply {
                // The buttons slide up from posterHeight dp below their place over 300 ms, while
                // the poster fades in over 500 ms.
                playTogether(ObjectAnimator.ofFloat(context.buttonContainer, "translationY", CommonUtil.dpToPxAppContext(context.posterHeight).toFloat(), 0f).apply {
                    duration = 300
                }, ObjectAnimator.ofFloat(context.posterCard, "alpha", 0f, 1f).apply {
                    duration = 500
                })
                start()
            }
        }

        private val getClassName: (HybridListener) -> String = { listener ->
            listener.javaClass.name
        }

        // listeners are stored under their class name
        private val getListenerKey: (HybridListener) -> String = getClassName

    }

}
