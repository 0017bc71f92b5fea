/*
 * Shows a bottom-anchored dialog that lists poster bitmaps in a two-column grid and saves them all
 * to the gallery once storage permission is granted. After construction, setData must be called:
 * it stores the bitmaps and ids, wires the grid, decoration and adapter, and posts
 * ListHeightAdjuster so the list is sized after layout. It also attaches the bottom click that
 * asks the host activity for permission, with the dialog itself as the PermissionCallback.
 * onGranted tracks the ids, shows the host's loading dialog and saves the bitmaps on a worker
 * thread before dismissing.
 */
package com.valsaro.minebex.batch

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.c
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.compat.R
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.DialogUtils
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.PermissionCallback
import com.valsaro.beishop.bdbase.PermissionRequester

class PosterDialog(context: Context) : Dialog(context, R.style.dialog_dim), PermissionCallback {
    var posterBitmaps: List<Bitmap>? = null
    var iids: List<Int>? = null

    class ListHeightAdjuster(private val dialog: PosterDialog, private val posters: List<Int>) : Runnable {
        override fun run() {
            // Runs after the list's first layout pass; if no child has been laid out yet, the
            // height is left unchanged.
            val firstItemView = dialog.findViewById<RecyclerView>(R.id.rcv_list)?.getChildAt(0)
            if (firstItemView != null) {
                val lp = dialog.findViewById<RecyclerView>(R.id.rcv_list)?.layoutParams as ConstraintLayout.LayoutParams
                // The count comes from the ids passed to setData, not from the bitmap list.
                if (posters.size > 2) {
                    lp.apply {
                        // Doubles the first item's height (shl 1), so a 300px cell gives a 600px
                        // list showing two rows, and further rows scroll.
                        height = firstItemView.height shl 1
                    }
                } else {
                    lp.apply {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        // With two or fewer posters the list wraps its content, and its bottom is
                        // constrained to the top of fl_bottom.
                        bottomToTop = R.id.fl_bottom
                    }
                }
                // Assigning layoutParams again is what makes the changed height and constraint
                // apply.
                dialog.findViewById<RecyclerView>(R.id.rcv_list)?.layoutParams = lp
            }
        }

    }

    init {
        // The content spans the full screen width and wraps its height.
        setContentView(LayoutInflater.from(context)
                .inflate(R.layout.dialog_multi_poster, null),
                ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.WindowDialogAnimation)
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    fun setData(bitmaps: List<Bitmap>, iids: List<Int>) {
        posterBitmaps = bitmaps
        this.iids = iids
        val list = findViewById<RecyclerView>(R.id.rcv_list)
        list.layoutManager = GridLayoutManager(context, 2)
        list.addItemDecoration(PosterItemDecoration())
        // A limit of 2 matches the grid's span count, so ImageAdapter puts its extra bottom margin
        // on the last row.
        list.adapter = ImageAdapter(context, bitmaps, 2)
        // Posting defers the resize until the list has laid out its children, so getChildAt(0) has
        // a measured height.
        list.post(ListHeightAdjuster(this, iids))
        findViewById<View>(R.id.fl_bottom).setOnClickListener(PermissionClickListener(this))
    }

    /**
     * The dialog's context must resolve to an activity implementing PermissionRequester; otherwise
     * the cast throws.
     */
    class PermissionClickListener(private val dialog: PosterDialog) : View.OnClickListener {
        override fun onClick(view: View?) {
            (BeidianUtils.getActivity(dialog.context) as PermissionRequester).requestPermission(dialog, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * A denial and a never-ask-again answer show the same explanation dialog.
     */
    override fun onDenied() {
        DialogUtils.showPermissionDialog(BeidianUtils.getActivity(context), R.string.string_permission_external_storage)
    }

    override fun onNeverAskAgain() {
        DialogUtils.showPermissionDialog(BeidianUtils.getActivity(context), R.string.string_permission_external_storage)
    }

    override fun onGranted() {
        // If the activity is not a BaseActivity, nothing is tracked or saved.
        val activity = BeidianUtils.getActivity(context) as? BaseActivity ?: return
        PageTracker.getInstance().trackEvent("批量分享_保存图片_保存到相册", mutableMapOf<String, String?>().also {
            // Ids are comma-joined, so [3, 7] becomes "3,7"; the value is null if iids was never
            // set.
            it["iids"] = iids?.joinToString(",")
        })
        activity.showLoadingDialog()

        // Saves on a background thread, one bitmap after another, between showing and dismissing
        // the loading dialog. Does nothing when posterBitmaps is null.
        val bitmaps = posterBitmaps
        Thread {
            bitmaps?.forEach {
                BeidianUtils.saveBitmap(context, it)
            }
            // UI work returns to the main thread only after every save has finished.
            activity.runOnUiThread {
                activity.dismissLoadingDialog()
                dismiss()
                c.a(activity, "成功保存到相册")
            }
        }.start()
    }
}
