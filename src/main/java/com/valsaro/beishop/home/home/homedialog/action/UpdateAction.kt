/*
 * Step that checks for an app update through HBUpdateAgent, unless Consts.initialized is set or
 * the configured update type is nonzero, in which case it advances at once. Results come back
 * through UpdateResultListener, which either posts the update response sticky or advances the
 * chain.
 */
package com.valsaro.beishop.home.home.homedialog.action

import android.content.Context
import com.valsaro.android.update.HBUpdateAgent
import com.valsaro.android.update.UpdateListener
import com.valsaro.android.update.model.UpdateResponse
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.utils.Consts
import com.valsaro.beishop.bdbase.ActionChain
import de.greenrobot.event.EventBus

class UpdateAction: ActionChain.Step {
    override fun run() {
        MinebexApp.getInstance().let { app ->
            if (Consts.initialized || ConfigManager.getInstance().updateType != 0) {
                ActionChain.getInstance().next()
                return
            }

            // Creates the agent with init when no instance exists yet; the !! throws if
            // getInstance still returns null afterwards.
            HBUpdateAgent.getInstance().let { instance ->
                if (instance == null) {
                    HBUpdateAgent.init(app)

                    HBUpdateAgent.getInstance()
                } else {
                    instance
                }
            }!!.let { instance ->
                instance.setUpdateListener(UpdateResultListener(false, app.applicationContext))
                instance.update()
            }
        }
    }

    private class UpdateResultListener(private val showLatestToast: Boolean,
                                       private val context: Context): UpdateListener {
        override fun onUpdateReturned(i: Int, updateResponse: UpdateResponse?) {
            when (i) {
                // Code 0 posts the response sticky, so subscribers that register later still
                // receive it, and does not call next() here.
                0 -> EventBus.getDefault().postSticky(updateResponse)
                1 -> {
                    if (showLatestToast) {
                        com.dovar.dtoast.c.a(context, "当前是最新版本")
                    }
                    ActionChain.getInstance().next()
                }
                else -> ActionChain.getInstance().next()
            }
        }
    }
}
