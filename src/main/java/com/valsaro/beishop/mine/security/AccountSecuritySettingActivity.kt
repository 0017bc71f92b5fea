/*
 * Shows the account and security settings screen, which needs a login and is opened through a
 * router path. onCreate shows a loading state and reads a bundled default JSON from assets. Each
 * onResume calls loadData, which replaces any earlier list request and sends a new one. On success
 * the returned list is drawn; on error the default JSON is drawn instead, or a retry state is
 * shown if it gives no model. Drawing clears the container, turns String entries into gaps and
 * SettingDatasModel entries into clickable rows, then adds a fixed system-permission row.
 */
package com.valsaro.beishop.mine.security

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.privacy.PrivacyFileUtil
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.security.request.BdAccountAndSecurityListRequest
import com.valsaro.beishop.mine.settings.model.SettingDatasModel
import com.valsaro.beishop.mine.settings.model.SettingModel
import com.valsaro.beishop.mine.settings.view.SettingItemView

@Router(bundleName = "Mine", value = ["obm/account_security/setting"], login = true)
class AccountSecuritySettingActivity : BdBaseActivity() {
    /**
     * The current list request, kept so loadData can finish it before creating the next one; at
     * most one request object is held at a time.
     */
    private var settingRequest: BdAccountAndSecurityListRequest? = null
    /**
     * The overlay that shows loading, shows a failure state with retry, and is hidden once rows
     * are drawn.
     */
    var emptyView: EmptyView? = null
    /**
     * Read once in onCreate and parsed only when the request fails; it stays null if reading the
     * asset threw.
     */
    private var defaultJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_security_setting_activity_layout)
        emptyView = findViewById<View>(R.id.ev_empty) as EmptyView
        // The loading state stays until showSettings sets the view to GONE or onError switches it
        // to the retry state.
        emptyView?.showLoading()
        setCenterTitle("账号与安全")
        // A failed asset read is only logged, so the screen still opens and relies on the network
        // result alone.
        try {
            defaultJson =
                PrivacyFileUtil.readAssetText(this, "mine_setting_default_account_security_result.json")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume, not just in onCreate, refreshes the rows after the user returns
        // from a page a row opened.
        loadData()
    }

    private fun loadData() {
        showLoadingDialog()
        // The old request is finished and dropped before a new one replaces it, since loadData
        // runs again on each resume and on retry.
        if (settingRequest != null) {
            settingRequest!!.finish()
            settingRequest = null
        }

        settingRequest = BdAccountAndSecurityListRequest()
        settingRequest?.setRequestListener(object : ResultCallback<SettingModel> {
            override fun onSuccess(result: SettingModel) {
                showSettings(result)

            }

            override fun onComplete() {
                // Closes the dialog that loadData opened before sending the request.
                dismissLoadingDialog()
            }

            override fun onError(e: Exception) {
                // fall back to the bundled default settings when the request fails
                var defaultModel: SettingModel? =
                    GsonUtils.fromJsonType(defaultJson, SettingModel::class.java) as SettingModel?
                if (defaultModel != null) {
                    showSettings(defaultModel)
                } else {
                    // The retry click restarts the whole load and puts the empty view back into
                    // its loading state.
                    emptyView?.showLoadFailed(View.OnClickListener {
                        loadData()
                        emptyView?.showLoading()
                    })
                }
            }

            private fun showSettings(result: SettingModel) {
                // Clearing first means each load replaces the rows instead of adding a second copy
                // below the old ones.
                findViewById<LinearLayout>(R.id.other_setting).removeAllViews()
                // A null or empty list adds no rows, not even the system-permission row, but the
                // empty view is still hidden.
                if (result.settingList != null && result.settingList.size > 0) {
                    val size = result.settingList.size
                    for (index in 0 until size) {
                        // Example: a list of ["x", item1, item2] gives a gap, two rows and then
                        // the system-permission row; entries of any other type are skipped.
                        if (result.settingList[index] is String) {
                            addDivider(this@AccountSecuritySettingActivity)
                        } else {
                            if (result.settingList[index] is SettingDatasModel) {
                                addSettingItem(
                                    this@AccountSecuritySettingActivity,
                                    result,
                                    index
                                )
                            }
                        }
                    }
                    addSystemPermissionItem(this@AccountSecuritySettingActivity)
                }
                emptyView?.visibility = View.GONE
            }
        })

        // Sends the request through the base activity's queue; the callbacks above run when it
        // finishes.
        addRequestToQueue(settingRequest)

    }

    companion object {
        /**
         * Adds a full-width gap 12dp high in the bg_base colour to the shared container.
         */
        private fun addDivider(activity: AccountSecuritySettingActivity) {
            val divider =
                View(activity)
            divider.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dpToPxAppContext(
                        12f
                    )
                )
            divider.setBackgroundColor(activity.resources.getColor(R.color.bg_base))
            activity.findViewById<LinearLayout>(R.id.other_setting)
                .addView(divider)
        }

        /**
         * The entry at index i must be a SettingDatasModel, because the cast throws otherwise;
         * showSettings checks the type before calling.
         */
        private fun addSettingItem(
            activity: AccountSecuritySettingActivity, model: SettingModel,
            i: Int
        ) {
            val dataModel: SettingDatasModel = model.settingList[i] as SettingDatasModel
            val itemView =
                SettingItemView(activity)
            itemView.setData(dataModel)
            activity.findViewById<LinearLayout>(R.id.other_setting).addView(itemView)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A tracking event is sent only when the row has event info with a non-empty
                    // name.
                    if (dataModel.mEventInfo != null && !TextUtils.isEmpty(dataModel.mEventInfo.mEName)) {
                        PageTracker.getInstance().trackEvent(dataModel.mEventInfo.mEName, null)
                    }
                    val target = dataModel.target
                    if (target.startsWith("http")) {
                        val intent = Intent()
                        intent.setClass(
                            activity,
                            BeidianUtils.getActivityClass("bb/base/webview")
                        )
                        intent.putExtra("url", dataModel.target)
                        activity.startActivity(intent)
                    } else {
                        val bundle = Bundle().apply {
                            putString("item_desc", dataModel.desc)
                        }
                        HBRouter.open(activity, dataModel.target, bundle)
                    }
                }
            })
        }

        private fun addSystemPermissionItem(activity: AccountSecuritySettingActivity) {
            // This row is built here rather than read from the server, so it is always last and
            // appears only after a non-empty list.
            val item = SettingDatasModel().apply {
                title = "系统权限"
                target = "obm://obm/user/mine_sys_permission"
                desc= "系统权限"
            }
            val itemView =
                SettingItemView(activity)
            itemView.setData(item)
            activity.findViewById<LinearLayout>(R.id.other_setting).addView(itemView)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle().apply {
                        putString("item_desc",item.desc)
                    }
                    HBRouter.open(activity, item.target, bundle)
                }
            })
        }
    }

}
