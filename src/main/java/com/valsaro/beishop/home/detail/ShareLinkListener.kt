/*
 * Turns a screenshot URL from the screenshot observer into a share dialog on the fragment. It
 * stops on an empty URL, a BaseActivity host that is not resumed, a dialog already showing, or an
 * open drawer. Otherwise it attaches tracking params and the image URI, queues the dialog task for
 * 800 ms later, and sends a screenshot request whose callback also gets the dialog. The dialog is
 * created on first use and kept on the fragment for reuse.
 */
package com.valsaro.beishop.home.detail

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.PageSessionManager
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.ClientCallback
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.beishop.bdbase.utils.ScreenshotObserver
import com.valsaro.beishop.home.detail.request.ScreenshootRequest
import com.valsaro.beishop.home.detail.view.ScreenshotShareDialog
import com.valsaro.beishop.home.detail.view.ScreenshotShareDialog.EmptyHandlerCallback
import com.valsaro.beishop.home.detail.view.ScreenshotShareDialog.ShareDialogDelayedTask
import com.valsaro.beishop.home.detail.view.ScreenshotShareDialog.ShareDialogRequestCallback

class ShareLinkListener(private val fragment: PdtDetailFragment) : ScreenshotObserver.Callback {

    override fun onUrlReceived(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val activity = fragment.activity
        if (activity is BaseActivity) {
            // Only BaseActivity hosts are checked for RESUMED; any other host skips this check.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return
            }
        }
        if (fragment.toastView == null) {
            fragment.toastView = ScreenshotShareDialog(fragment.activity)
        }
        val toastView = fragment.toastView
        // A dialog already on screen keeps its current image and params, and this URL is dropped.
        if (toastView!!.dialog.isShowing) {
            return
        }
        if (fragment.drawerOpened) {
            return
        }
        val trackParams: MutableMap<String, Any?> = HashMap()
        trackParams["biz_id"] = fragment.itemId
        trackParams["share_type"] = "detail"
        trackParams["shop_id"] = LoginTypeManager.getRelationShopId()
        toastView.trackParams = trackParams
        toastView.imageUri = Uri.parse(url)
        // The delayed task is queued through ClientCallback wrapping EmptyHandlerCallback before
        // the request is sent.
        ClientCallback(EmptyHandlerCallback(toastView)).postDelayed(ShareDialogDelayedTask(toastView), 800)
        val request = ScreenshootRequest()
        // The request reuses the same tracking params and adds the current page's router.
        request.mUrlParams.putAll(trackParams)
        request.mUrlParams["router"] = PageSessionManager.getInstance().currentPage.router
        request.setRequestListener(ShareDialogRequestCallback(toastView))
        NetClient.enqueue2(request)
    }
}
