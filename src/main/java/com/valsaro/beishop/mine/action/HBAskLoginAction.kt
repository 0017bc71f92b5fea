/*
 * Shows a login prompt dialog on the current activity when that activity is still alive; otherwise
 * it only falls through to the base action. Confirming starts a home activity with logout and
 * visitor flags and finishes the current screen, unless the current screen is the login activity.
 * Cancelling dismisses the dialog. The return value always comes from the base class.
 */
package com.valsaro.beishop.mine.action

import android.content.Intent
import android.view.View
import com.minebex.android.hbrouter.action.HBAbstractAction
import com.minebex.android.hbrouter.annotations.Action
import com.valsaro.minebex.MinebexApp
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog

/**
 * 用户没登录弹框
 */
@Action(bundleName = "Mine", value = "beidian/ask_login")
class HBAskLoginAction: HBAbstractAction<Any>() {

    override fun action(): Any? {
        val activity = MinebexApp.getCurrentActivity()
        // The dialog is only built when the activity from the first lookup is not dead, so no
        // window is attached to a finishing or destroyed activity.
        if (!BeidianUtils.isActivityDead(activity)) {
            val dialog = BdCommonDialog(MinebexApp.getCurrentActivity())
            dialog.setMessage("需要登录以使用更多功能")
                    .setDescGravity(1)
                    .setSureButton("登录",object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The check compares the class name string of the activity captured
                            // before the dialog was shown. On that login screen the confirm button
                            // starts nothing and finishes nothing.
                            if (activity.javaClass.name != "com.torvilia.obm.mine.account.activity.LoginActivity") {
                                val intent1 = Intent()
                                // The target class is resolved from the route string, and the
                                // application context is used to build the component.
                                intent1.setClass(MinebexApp.appContext, BeidianUtils.getActivityClass("obm/mart/home"))
                                // Both extras are set to true; the receiving activity reads them
                                // under the keys "logout" and "visitor".
                                intent1.putExtra("logout", true)
                                intent1.putExtra("visitor", true)
                                activity.startActivity(intent1)
                                // Finishing after starting the intent removes the current screen,
                                // so back navigation does not return to it.
                                activity.finish()
                            }
                        }
                    })
                    .setCancelButton("取消",object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    }).show()
        }
        return super.action()
    }
}
