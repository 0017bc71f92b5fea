/*
 * Holds a lazily built AlertDialog that asks the user to enable push notifications. The positive
 * button opens notification settings through BdUtils and dismisses, and the negative button only
 * dismisses, via DismissClickListener.
 */
package com.valsaro.beishop.bdbase.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.valsaro.beishop.bdbase.BdUtils

class PushSettingDialog(context: Activity) {

    private val mDialog by lazy {
        AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("您还没有开启推送通知，可能错过发货通知、物流信息和促销福利消息")
                .setPositiveButton("去开启") { dialog, _ ->
                    BdUtils.openNotificationSettings(context)
                    dialog.dismiss()
                }
                .setNegativeButton("忽略通知", DismissClickListener)
                .create()
    }

    companion object
}
