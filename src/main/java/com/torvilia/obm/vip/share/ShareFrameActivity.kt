/*
 * A full-screen, dialog-styled activity that fetches share info, shows the share buttons it allows
 * and renders a poster snapshot from a Weex template. onCreate queues ShareInfoGetRequest, and
 * ShareInfoCallback then calls showShareButtons and loadWeexPoster. When the snapshot arrives,
 * WeexViewCallback sizes the poster, computes the close-button offset and starts the entrance
 * animation. Its callbacks store weexViewData and closeTranslation on the activity, where the
 * timeline, save and animation code later reads them. Every failure path passes a message to c.a
 * and finishes the activity. Hybrid listeners are kept by class name and receive forwarded
 * permission results.
 */
package com.torvilia.obm.vip.share

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.share.util.ShareManager
import com.torvilia.obm.share.SnapshotCallback
import com.torvilia.obm.share.WeexViewData
import com.torvilia.obm.share.WeexViewManager
import com.torvilia.obm.vip.R
import com.dovar.dtoast.c
import com.valsaro.android.hbhybrid.HybridListener
import com.valsaro.android.hbhybrid.ListenerRegistry
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.StatusBarStyler

import java.io.File

@Router(bundleName = "vip", value = ["obm/vip/share"])
class ShareFrameActivity : BaseActivity(), ListenerRegistry {
    /**
     * Given top padding below the status bar in onCreate, and made visible only once a snapshot is
     * ready.
     */
    private lateinit var container: View
    private lateinit var close: View
    private lateinit var loadingView: View
    private lateinit var posterCardContainer: View
    private lateinit var posterCard: ImageView
    private lateinit var buttonContainer: View
    private lateinit var weChatShare: View
    private lateinit var timelineShare: View
    private lateinit var saveImage: View
    private lateinit var copyLink: View
    /**
     * Measured once in onCreate, and used both for the container padding and for the poster's
     * height budget.
     */
    private var statusBarHeight: Int = 0
    private lateinit var weexViewManager: WeexViewManager
    /**
     * Stays null until onSnapshotReady stores a snapshot, and is read by timeline sharing and
     * poster saving.
     */
    private var weexViewData: WeexViewData? = null
    /**
     * Used when the response lists no platforms, and these strings must match the when branches in
     * showShareButtons.
     */
    private val defaultPlatforms: List<String> = listOf("weixin", "timeline", "saveimage", "copy")
    /**
     * Keyed by the listener's class name, so adding a second listener of the same class replaces
     * the first.
     */
    private val listeners: HashMap<String, HybridListener> = HashMap()
    /**
     * The close button's vertical offset in pixels, which is set in onSnapshotReady before
     * playEntranceAnimation reads it.
     */
    private var closeTranslation = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolBarHelper(false)
        StatusBarStyler.setStatusBarColor(this, 0, false)
        statusBarHeight = CommonUtil.getStatusBarHeight(this)
        // Any exception while adjusting the window is only printed, and setup carries on with the
        // default window.
        try {
            val window = window
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.dimAmount = 0.8f
            window.attributes = params
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.HBCustomContentDialogWindowAnimation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(R.layout.activity_share_frame)
        container = findViewById(R.id.container)
        // The top padding is the status bar height plus 15 dp, so the content starts below the
        // status bar, whose color was set to 0 above.
        container.setPadding(0, statusBarHeight + CommonUtil.dpToPxAppContext(15f), 0, 0)
        close = findViewById(R.id.btn_close)
        close.setOnClickListener(View.OnClickListener { finish() })
        loadingView = findViewById(R.id.loading)
        posterCard = findViewById(R.id.poster_card)
        posterCardContainer = findViewById(R.id.poster_card_container)
        posterCardContainer.setPadding(0, CommonUtil.dpToPxAppContext(46f), 0, 0)
        buttonContainer = findViewById(R.id.button_container)
        weChatShare = findViewById(R.id.wechat_share)
        timelineShare = findViewById(R.id.timeline_share)
        saveImage = findViewById(R.id.save_image)
        copyLink = findViewById(R.id.copy_link)
        weexViewManager = WeexViewManager(this)
        // Everything after this point is driven by the request's outcome in ShareInfoCallback.
        val request = ShareInfoGetRequest()
        request.setRequestListener(ShareInfoCallback(this))
        addRequestToQueue(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Weex view manager only after the base class has finished its own teardown.
        weexViewManager.release()
    }

    override fun addListener(listener: HybridListener?) {
        listener?.let {
            listeners.put(listenerKey(it), it)
        }
    }

    override fun removeListener(listener: HybridListener?) {
        // Removal is posted to the activity's handler, or to a new main-looper Handler when that
        // is null, so a listener can remove itself from inside onRequestPermissionsResult without
        // changing the map during that loop.
        listener?.let {
            (handler ?: Handler(Looper.getMainLooper())).post(RemoveListenerTask(it, this))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only listeners that implement PermissionResultListener get the result, because the safe
        // cast yields null for all the others.
        for ((_, value) in listeners.entries) {
            val listener = value as? HybridListener.PermissionResultListener
            listener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Closes at once, skipping any back handling in the base class.
     */
    override fun onBackPressed() {
        finish()
    }

    private class RemoveListenerTask(private val listener: HybridListener,
                                     private val context: ShareFrameActivity) : Runnable {
        override fun run() {
            context.listeners.remove(listenerKey(listener))
        }
    }

    /**
     * A null result, or a successful result with null data, does nothing, so the activity stays in
     * its loading state.
     */
    private class ShareInfoCallback(private val activity: ShareFrameActivity) : ResultCallback<ShareInfoModel?> {
        override fun onSuccess(result: ShareInfoModel?) {
            if (result == null) {
                return
            }
            if (result.success) {
                result.data?.let { data ->
                    showShareButtons(activity, data)
                    loadWeexPoster(activity, data)
                }
            } else {
                // A server-side failure passes the server's message to c.a and closes the
                // activity.
                c.a(MinebexApp.getApplication(), result.message)
                activity.finish()
            }
        }

        override fun onError(e: Exception) {
            c.a(MinebexApp.getApplication(), "分享失败,请稍后重试")
            activity.finish()
        }

        override fun onComplete() {
        }
    }

    /**
     * Fills in the poster from a finished snapshot, or closes the activity when the snapshot
     * fails.
     */
    private class WeexViewCallback(private val activity: ShareFrameActivity): SnapshotCallback {
        override fun onSnapshotReady(viewData: WeexViewData) {
            // Loading is hidden and content shown even before the bitmap is checked; an unusable
            // bitmap then finishes the activity through onSnapshotFailed.
            getLoadingView(activity).visibility = View.GONE
            getContainer(activity).visibility = View.VISIBLE
            setWeexViewData(activity, viewData)
            val bitmap = viewData.bitmap
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                // The poster is 65% of the screen width, and its height scales to keep the
                // bitmap's aspect. For example, a 1080-pixel screen gives a width of 702, and a
                // 750x1334 bitmap then gets a height of 1334*702/750, which is 1248 after integer
                // division.
                getPosterCard(activity).layoutParams.width = (CommonUtil.getScreenWidth(activity) * 0.65).toInt()
                getPosterCard(activity).layoutParams.height =
                    bitmap.height * getPosterCard(activity).layoutParams.width / bitmap.width
                getPosterCard(activity).setImageBitmap(bitmap)
                // Height left for the poster once the button area and status bar are taken off
                val visibleBottom = getVisibleBottom(activity) - CommonUtil.dpToPxAppContext(212f) - getStatusBarHeight(activity)
                // min is the smaller of the poster height and the space available. The poster's
                // own height is not clamped here, because only the close offset uses min.
                val min = if (getPosterCard(activity).layoutParams.height > visibleBottom) {
                    visibleBottom
                } else {
                    getPosterCard(activity).layoutParams.height
                }
                // Half of the space left over. For example, with visibleBottom at 1284 and min at
                // 1248, the offset is 18. A poster taller than the space gives an offset of 0.
                setCloseTranslation(activity, (visibleBottom - min) / 2)
                playEntranceAnimation(activity)
            } else {
                onSnapshotFailed("分享失败,请稍后重试")
            }
        }

        override fun onSnapshotFailed(failReason: String) {
            c.a(MinebexApp.getApplication(), failReason)
            activity.finish()
        }
    }

    /**
     * The helpers take the activity as an argument because the callback and listener classes are
     * nested, not inner, and hold no outer reference.
     */
    companion object {
        private fun setCloseTranslation(activity: ShareFrameActivity, translation: Int) {
            activity.closeTranslation = translation
        }

        private fun setWeexViewData(activity: ShareFrameActivity, weexViewData: WeexViewData?) {
            activity.weexViewData = weexViewData
        }

        private fun getLoadingView(activity: ShareFrameActivity): View {
            return activity.loadingView
        }

        private fun getContainer(activity: ShareFrameActivity): View {
            return activity.container
        }

        private fun getPosterCard(activity: ShareFrameActivity): ImageView {
            return activity.posterCard
        }

        private fun getStatusBarHeight(activity: ShareFrameActivity): Int {
            return activity.statusBarHeight
        }

        /**
         * Returns the bottom of the window's visible frame. If that frame is not measured yet
         * (bottom is 0), it falls back to the full screen height.
         */
        private fun getVisibleBottom(activity: ShareFrameActivity): Int {
            val visibleFrame = Rect()
            val decorView = activity.window.decorView
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            if (visibleFrame.bottom == 0) {
                return CommonUtil.getScreenHeight(activity)
            }
            return visibleFrame.bottom
        }

        /**
         * Only the buttons named in the list are made visible and wired. Unknown names are
         * ignored, and a repeated name just sets the same listener again.
         */
        private fun showShareButtons(activity: ShareFrameActivity, data: ShareInfoModel.Data) {
            val platforms: List<String>? = if (data.platforms.isNullOrEmpty()) {
                activity.defaultPlatforms
            } else {
                data.platforms
            }
            platforms?.forEach {
                when (it) {
                    "weixin" -> {
                        activity.weChatShare.visibility = View.VISIBLE
                        activity.weChatShare.setOnClickListener(WeChatClickListener(activity, data))
                    }
                    "timeline" -> {
                        activity.timelineShare.visibility = View.VISIBLE
                        activity.timelineShare.setOnClickListener(TimelineClickListener(activity, data))
                    }
                    "saveimage" -> {
                        activity.saveImage.visibility = View.VISIBLE
                        activity.saveImage.setOnClickListener(SaveImageClickListener(activity, data))
                    }
                    "copy" -> {
                        activity.copyLink.visibility = View.VISIBLE
                        activity.copyLink.setOnClickListener(CopyLinkClickListener(activity, data))
                    }
                }
            }
        }

        /**
         * A missing weexData or weexUrl makes the !! throw, and that goes down the same catch
         * path, which shows the failure message and finishes.
         */
        private fun loadWeexPoster(activity: ShareFrameActivity, data: ShareInfoModel.Data) {
            try {
                // Cleared before loading so timeline sharing and saving never use a poster from an
                // earlier load; both read it only after onSnapshotReady sets it.
                activity.weexViewData = null
                WeexViewManager.requestSnapshot(data.weexData!!, data.weexUrl!!, activity, WeexViewCallback(activity))
            } catch (e: Exception) {
                e.printStackTrace()
                c.a(MinebexApp.getApplication(), "分享失败,请稍后重试")
                activity.finish()
            }
        }

        /**
         * Shares a link card built from the response's title, description, URL and image, with
         * setLocalOnly(false), unlike timeline sharing.
         */
        private fun shareToWeChat(activity: ShareFrameActivity, data: ShareInfoModel.Data) {
            val builder = ShareManager.ShareBuilder()
            builder.setTitle(data.title)
            builder.setDescription(data.desc)
            builder.setLinkUrl(data.url)
            builder.setImageUrl(data.image)
            builder.setLocalOnly(false)
            val shareManager = builder.build()
            shareManager.shareToChannel(activity, "weixin", 0, null)
        }

        /**
         * Shares only the poster bitmap from the most recent snapshot, so the bitmap is null until
         * onSnapshotReady has run.
         */
        private fun shareToTimeline(activity: ShareFrameActivity) {
            val builder = ShareManager.ShareBuilder()
            builder.setLocalOnly(true)
            builder.setBitmap(activity.weexViewData?.bitmap)
            val shareManager = builder.build()
            shareManager.shareToChannel(activity, "timeline", 0, null)
        }

        private fun savePoster(activity: ShareFrameActivity) {
            val localUrl = activity.weexViewData?.localUrl
            if (TextUtils.isEmpty(localUrl)) {
                c.a(activity, "保存失败，请重新尝试")
            } else {
                var filePath = localUrl
                if (filePath?.startsWith("file://") == true) {
                    filePath = filePath.replace("file://", "")
                }
                val file = File(filePath)
                if (file.exists()) {
                    activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                    c.a(activity, "已保存到手机相册")
                } else {
                    c.a(activity, "保存失败，请重新尝试")
                }
            }
            activity.finish()
        }

        /**
         * An empty or null link skips the clipboard and the message, but the activity still
         * finishes.
         */
        private fun copyShareLink(activity: ShareFrameActivity, link: String?) {
            if (!TextUtils.isEmpty(link)) {
                CommonUtil.copyToClipboard(activity, link, "")
                c.a(activity, "链接及文案已复制，请前往微信粘贴")
            }
            activity.finish()
        }

        /**
         * The close button, button bar and poster animate together; the buttons slide up from 116
         * dp below, and the close button moves by the offset computed in onSnapshotReady.
         */
        private fun playEntranceAnimation(activity: ShareFrameActivity) {
            val animatorSet = AnimatorSet()
            val closeAnimator = ObjectAnimator.ofFloat(
                activity.close, "translationY", 0f, activity.closeTranslation.toFloat()
            ).setDuration(300)
            // The poster fades in over 500 ms, which outlasts the two 300 ms slides started with
            // it.
            val posterAnimator = ObjectAnimator.ofFloat(activity.posterCard, "alpha", 0f, 1f).setDuration(500)
            val buttonAnimator = ObjectAnimator.ofFloat(
                activity.buttonContainer, "translationY", CommonUtil.dpToPxAppContext(116f).toFloat(), 0f
            ).setDuration(300)
            animatorSet.playTogether(closeAnimator, buttonAnimator, posterAnimator)
            animatorSet.start()
        }

        /**
         * Using the class name as the key limits the map to one listener per class.
         */
        private fun listenerKey(listener: HybridListener): String {
            return listener.javaClass.name
        }
    }

    /**
     * Each click listener keeps the activity and data it was wired with. The timeline and
     * save-image listeners ignore data and read the stored snapshot instead.
     */
    private class WeChatClickListener(private val activity: ShareFrameActivity,
                                      private val data: ShareInfoModel.Data) : View.OnClickListener {
        override fun onClick(v: View?) {
            shareToWeChat(activity, data)
        }
    }

    private class TimelineClickListener(private val activity: ShareFrameActivity,
                                        private val data: ShareInfoModel.Data) : View.OnClickListener {
        override fun onClick(v: View?) {
            shareToTimeline(activity)
        }
    }

    private class SaveImageClickListener(private val activity: ShareFrameActivity,
                                         private val data: ShareInfoModel.Data) : View.OnClickListener {
        override fun onClick(v: View?) {
            savePoster(activity)
        }
    }

    private class CopyLinkClickListener(private val activity: ShareFrameActivity,
                                        private val data: ShareInfoModel.Data) : View.OnClickListener {
        override fun onClick(v: View?) {
            copyShareLink(activity, data.copyLink)
        }
    }
}
