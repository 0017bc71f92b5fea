/*
 * Shows a bottom sheet that recommends a tutor and fills its views from a TutorModel passed to
 * bindModel, which must run before show() because onGranted reads that model. The main button
 * works in one of two modes, chosen by showConfirm. In confirm mode it sends an approval request,
 * and the response handler reports onApproved to the TutorUpdateListener and closes the sheet. In
 * the other mode it asks the hosting activity for storage permission, with this dialog as the
 * PermissionCallback, and onGranted then copies the WeChat description, saves the QR image and
 * opens WeChat. A title ViewFlipper built during binding cycles between onStart and onStop.
 */
package com.valsaro.beishop.bdbase.tutor

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.Group
import com.minebex.common.share.util.ShareConfig
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.DialogUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.TimeUtils
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.views.CircleImageView
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.PermissionCallback
import com.valsaro.beishop.bdbase.PermissionRequester
import com.valsaro.beishop.bdbase.R
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.loadAvatar
import com.valsaro.beishop.bdbase.extension.loadImgByUrl
import com.valsaro.beishop.bdbase.save.BitmapSaveTask
import com.valsaro.beishop.bdbase.save.SaveFileTask
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TutorRecommendDialog(context: Context, update: TutorUpdateListener) : Dialog(context, R.style.dialog_dim), PermissionCallback {


    /**
     * Set by bindModel; onGranted reads this field, while the click listeners use the model
     * captured when they were bound.
     */
    private lateinit var model: TutorModel
    /**
     * Read by ApprovalResponseHandler after a successful approval response.
     */
    private var updateListener: TutorUpdateListener? = update

    init {
        val dialogView = layoutInflater.inflate(R.layout.dialog_tutor_recommend, null)
        // Spans the full screen width and sizes its height to the content.
        setContentView(dialogView, ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.WindowDialogAnimation)
    }

    /**
     * A null model returns before anything is bound, which leaves the lateinit model unset.
     * onGranted then throws if it runs, so call this with a non-null model before show().
     */
    fun bindModel(model: TutorModel?) {
        if (model == null) return
        this.model = model
        // Writes true under a key made of a fixed prefix and TimeUtils.getDayKey(), so each day
        // key gets its own flag; it is written on every non-null bind.
        PreferenceUtils.putBoolean(context, "tutor_dialog${TimeUtils.getDayKey()}", true)
        setupTitleFlipper(model.popupTitleList)

        val ivAvatar = findViewById<CircleImageView>(R.id.iv_avatar)
        ivAvatar?.loadImgByUrl(model.senderAvatar)
        // The badge shows the count as text, for example 3 becomes "3"; a count of zero or less
        // hides it.
        if (model.messageCount > 0) {
            findViewById<TextView>(R.id.tv_unread_count)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unread_count)?.setText(model.messageCount.toString())
        } else {
            findViewById<TextView>(R.id.tv_unread_count)?.visibility = View.GONE
        }

        // popupMessage is parsed as HTML so its markup renders as styled text.
        findViewById<TextView>(R.id.tv_tutor_message)?.text = Html.fromHtml(model.popupMessage)
        // popupDetail also gates the message-area and avatar taps below; when it is null, those
        // taps do nothing.
        if (model.popupDetail != null) {
            findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tutor_detail)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tutor_detail)?.setText(model.popupDetail.text)
        } else {
            findViewById<View>(R.id.divider)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_tutor_detail)?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(model.popupWxImage)) {
            findViewById<ImageView>(R.id.iv_wx_code)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_wx_code)?.loadImgByUrl(model.popupWxImage)
        } else {
            findViewById<ImageView>(R.id.iv_wx_code)?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(model.popupWxDescription)) {
            findViewById<TextView>(R.id.tv_wx_desc)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_wx_desc)?.text = model.popupWxDescription
        } else {
            findViewById<TextView>(R.id.tv_wx_desc)?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(model.popupTeacherDescription)) {
            findViewById<TextView>(R.id.tv_tutor_desc)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tutor_desc)?.text = model.popupTeacherDescription
        } else {
            findViewById<TextView>(R.id.tv_tutor_desc)?.visibility = View.GONE
        }
        // Confirm mode shows the checkbox group and hint, hides the collapse arrow and turns off
        // back-press and outside-touch cancelling, so the sheet closes through the confirm button.
        // The other mode offers the WeChat action and lets the user dismiss freely.
        if (model.showConfirm) {
            findViewById<Group>(R.id.group_checked)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_confirm_hint)?.text = model.confirmText
            findViewById<TextView>(R.id.tv_confirm)?.text = "知道了"
            findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.GONE
            setCancelable(false)
        } else {
            findViewById<Group>(R.id.group_checked)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm)?.text = "打开微信加好友"
            findViewById<ImageView>(R.id.iv_arrow)?.visibility = View.VISIBLE
            setCancelable(true)
        }
        // The checkbox starts ticked in confirm mode; the user can untick it through the handler
        // at the end of this method.
        findViewById<ImageView>(R.id.iv_checked)?.isSelected = model.showConfirm
        findViewById<LinearLayout>(R.id.ll_tutor_msg)?.setOnClickListener {
            if (model.popupDetail != null) {
                UrlRouter.route(context, model.popupDetail.target)
                reportEvent("无码推荐导师悬浮-导师留言区域点击")
            }
        }
        findViewById<CircleImageView>(R.id.iv_avatar)?.setOnClickListener {
            if (model.popupDetail != null) {
                UrlRouter.route(context, model.popupDetail.target)
                reportEvent("无码推荐导师悬浮-头像区域点击")
            }
        }
        findViewById<ImageView>(R.id.iv_arrow)?.setOnClickListener {
            reportEvent("无码推荐导师悬浮-收起点击")
            dismiss()
        }
        // In confirm mode, a ticked box sends the approval request and leaves the sheet open until
        // a successful response dismisses it, while an unticked box closes it at once; otherwise
        // the tap starts the QR save flow.
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            if (model.showConfirm) {
                if (findViewById<ImageView>(R.id.iv_checked)?.isSelected == true) {
                    requestApproval(this)
                } else {
                    dismiss()
                }
            } else {
                onSaveQrClick(this)
            }
        }

        findViewById<ImageView>(R.id.iv_checked)?.setOnClickListener {
            findViewById<ImageView>(R.id.iv_checked).isSelected = !findViewById<ImageView>(R.id.iv_checked).isSelected
        }

    }

    /**
     * Flipping starts only when there are at least two titles, so a single title stays still; the
     * isFlipping check keeps a repeated start from restarting the cycle.
     */
    override fun onStart() {
        super.onStart()
        if (findViewById<ViewFlipper>(R.id.flipper_title) != null && findViewById<ViewFlipper>(R.id.flipper_title).childCount > 1) {
            if (!findViewById<ViewFlipper>(R.id.flipper_title).isFlipping) {
                findViewById<ViewFlipper>(R.id.flipper_title).startFlipping()
            }
        }
    }

    /**
     * Stops the cycle once the dialog is no longer visible, mirroring onStart.
     */
    override fun onStop() {
        super.onStop()
        if (findViewById<ViewFlipper>(R.id.flipper_title) != null && findViewById<ViewFlipper>(R.id.flipper_title).childCount > 1) {
            if (findViewById<ViewFlipper>(R.id.flipper_title).isFlipping) {
                findViewById<ViewFlipper>(R.id.flipper_title).stopFlipping()
            }
        }
    }

    /**
     * Builds one row per title, a 16dp round icon followed by 12sp text 4dp to its right, centred
     * horizontally; a null or empty list hides the flipper.
     */
    private fun setupTitleFlipper(list: List<TutorModel.PopupTitleScrollBean>?) {
        if (!list.isNullOrEmpty()) {
            findViewById<ViewFlipper>(R.id.flipper_title)?.visibility = View.VISIBLE
            // Clears rows from an earlier bind so that rebinding does not append duplicates.
            findViewById<ViewFlipper>(R.id.flipper_title)?.removeAllViews()
            findViewById<ViewFlipper>(R.id.flipper_title)?.setInAnimation(context, R.anim.tutor_looper_scroller_up)
            findViewById<ViewFlipper>(R.id.flipper_title)?.setOutAnimation(context, R.anim.tutor_looper_scroller_down)
            list.forEach { item ->
                val icon = item?.icon
                val text = item?.text
                val container = LinearLayout(context)
                container.orientation = LinearLayout.HORIZONTAL
                container.gravity = Gravity.CENTER_HORIZONTAL
                val civ = CircleImageView(context)
                val lp = ViewGroup.LayoutParams(BeidianUtils.dpToPx(16f), BeidianUtils.dpToPx(16f))
                civ.layoutParams = lp
                civ.loadAvatar(icon)
                container.addView(civ)
                val textView = TextView(context)
                val tvLp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tvLp.leftMargin = BeidianUtils.dpToPx(4f)
                textView.layoutParams = tvLp
                textView.setTextColor(context.resources.getColor(R.color.color_555555))
                textView.textSize = 12f
                textView.text = text
                container.addView(textView)

                findViewById<ViewFlipper>(R.id.flipper_title)?.addView(container)
            }
        } else {
            findViewById<ViewFlipper>(R.id.flipper_title)?.visibility = View.GONE
        }
    }

    /**
     * Denial and permanent denial both show the same storage-permission tip.
     */
    override fun onDenied() {
        DialogUtils.showTip((BeidianUtils.getActivity(context)), R.string.string_permission_external_storage, false, null)
    }

    override fun onNeverAskAgain() {
        DialogUtils.showTip((BeidianUtils.getActivity(context)), R.string.string_permission_external_storage, false, null)
    }

    /**
     * Runs after storage permission is granted. It needs a BaseActivity host for the loading
     * dialog and returns silently otherwise. The WeChat description goes to the clipboard before
     * the single QR image URL is saved. Both outcomes close the loading dialog and this sheet, and
     * only success opens WeChat with the app id from ShareConfig.
     */
    override fun onGranted() {
        val activity = BeidianUtils.getActivity(context)
        if (activity !is BaseActivity) return
        CommonUtil.copyToClipboard(activity, model.popupWxDescription, "")
        val saveList = arrayListOf(model.popupWxImage)
        val saveTask = BitmapSaveTask(activity, saveList)
        saveTask.callback = object : SaveFileTask.SaveCallback {
            override fun onStart() {
                activity.showLoadingDialog("正在保存...")
            }

            override fun onFinish(success: Boolean) {
                if (success) {
                    ToastUtils.show("已保存二维码图片且复制微信号")
                    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), ShareConfig.getInstance().getWxAppId())
                    wxApi.openWXApp()
                } else {
                    ToastUtils.show("保存图片失败")
                }
                activity.dismissLoadingDialog()
                this@TutorRecommendDialog.dismiss()
            }

        }
        saveTask.startSaving()
    }

    companion object {
        /**
         * Sends a named event with no extra parameters.
         */
        private fun reportEvent(name: String) {
            PageTracker.getInstance().trackEvent(name, null)
        }

        /**
         * The response handler keeps a reference to the dialog so that it can notify the listener
         * and dismiss it.
         */
        private fun requestApproval(dialog: TutorRecommendDialog) {
            val api = ApprovalTutorRequest()
            api.setRequestListener(ApprovalResponseHandler(dialog))
            NetClient.enqueue2(api)
        }

        /**
         * The dialog itself is the permission callback, so the result arrives in onGranted,
         * onDenied or onNeverAskAgain; if the host activity is not a PermissionRequester, the tap
         * only reports the event.
         */
        private fun onSaveQrClick(dialog: TutorRecommendDialog) {
            reportEvent("无码推荐导师悬浮-保存二维码点击")
            val activity = BeidianUtils.getActivity(dialog.context)
            if (activity is PermissionRequester) {
                activity.requestPermission(dialog, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

    }

    /**
     * Acts only when the response is non-null and its success flag is true; a false result or an
     * error leaves the sheet open with no message.
     */
    class ApprovalResponseHandler(private val dialog: TutorRecommendDialog) : ResultCallback<CommonData> {
        override fun onSuccess(data: CommonData?) {
            val result = data as CommonData?
            if (result != null && result.success) {
                dialog.updateListener?.onApproved()
                dialog.dismiss()
            }
        }

        override fun onError(e: Exception?) {}

        override fun onComplete() {}
    }

}
