/*
 * Runs a one-tap phone-number login or bind flow through the GY SDK and reports the outcome to a
 * single LoginCallback. initSdk registers the broadcast receiver and configures the SDK before
 * initializing it. login stores the callback and makes sure a pre-login result is valid, running
 * one if needed, before showAuthPage adds a custom switch button, analytics listeners and a theme
 * and opens the auth page. A successful result yields a token parsed from the response JSON, and
 * failures pass on the SDK's errorCode or the fixed codes 30004 and 30005. The callback, gyUid and
 * privacyUrl persist across calls, so a later login replaces the earlier callback.
 */
package com.valsaro.beishop.bdbase.geyan

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.Button
import android.widget.RelativeLayout
import com.minebex.android.hbrouter.HBRouter
import com.minebex.common.analyse.AnalyseManager2
import com.cmic.sso.sdk.AuthRegisterViewConfig
import com.cmic.sso.sdk.utils.rglistener.CustomInterface
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.g.gysdk.carrier.AuthPageListener
import com.g.gysdk.carrier.ELoginThemeConfig
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import org.json.JSONObject

object OneKeyLogin {

    /**
     * Filled in by GYReceiver and passed unchanged to onSuccess2, so it may still be null at that
     * point.
     */
    var gyUid: String? = null
    /**
     * Only one callback is held. Each login call overwrites it, and all results go through safe
     * calls, so with no callback set they are dropped.
     */
    private var callback: LoginCallback? = null
    /**
     * Holds the URL of the last privacy clause tapped on the auth page, which
     * onAuthWebActivityCreate then opens through the app's router.
     */
    var privacyUrl: String? = ""
    /**
     * A single instance lets release unregister exactly the receiver that initSdk registered.
     */
    private val receiver = GYReceiver()
    /**
     * Written from the receiver's pre-login callback; being volatile makes that write visible to
     * other threads.
     */
    @Volatile
    var preLoginValid = false

    /**
     * Registers the receiver and applies all settings before init, so the init result and gyUid
     * broadcasts already have a listener.
     */
    fun initSdk(context: Context) {
        //Receiver接收广播
        val intentFilter = IntentFilter("com.getui.gy.action.YOUR_GETUI_APP_ID")
        context.registerReceiver(receiver, intentFilter)

        //开启SDK的Debug调试模式方便定位问题
        GYManager.getInstance().setDebug(true)

        //只使用电信一键登录
        GYManager.getInstance().setOnlyUseELogin(true)

        //打开严格模式
        GYManager.getInstance().useStrictModel()

        // Passing the application context keeps the SDK from holding a reference to an Activity
        // that was passed in.
        GYManager.getInstance().init(context.applicationContext)
    }

    /**
     * Must follow initSdk with a receiver registered on the same context, because Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    fun release(context: Context) {
        context.unregisterReceiver(receiver)
    }

    /**
     * Skips both the pre-login check and the callback update, so results go to whatever callback
     * the last login call stored.
     */
    fun startLogin(context: Context, isBind: Boolean) {
        showAuthPage(context, isBind)
    }

    fun login(context: Context, isBind: Boolean, loginCallback: LoginCallback?) {
        this.callback = loginCallback
        // If the pre-login result is still valid, the auth page opens at once; otherwise a fresh
        // pre-login must succeed first.
        if (GYManager.getInstance().isPreLoginResultValid) {
            //调用e登录获取token
            showAuthPage(context, isBind)
        } else {
            // The timeout is 5000 ms. On success the flow goes through startLogin to showAuthPage;
            // on failure no page opens and the callback receives 30005.
            GYManager.getInstance().ePreLogin(5 * 1000, object : GyCallBack {
                override fun onSuccess(response: GYResponse?) {
                    startLogin(context, isBind)
                }

                override fun onFailed(response: GYResponse?) {
                    callback?.onFailed2(30005)
                }

            })
        }
    }

    private fun showAuthPage(context: Context, isBind: Boolean) {
        // The switch button is registered before eAccountLogin so that it is part of the page that
        // call opens.
        addSwitchButton(context, isBind)
        // The listener is set again on every call so that the captured isBind matches the current
        // flow's analytics labels.
        GYManager.getInstance().setAuthPageListener(object : AuthPageListener {
            override fun onAuthActivityCreate(activity: Activity?) {
                val map = HashMap<String, Any>()
                if (isBind) {
                    map["router"] = "一键绑定页_页面曝光"
                } else {
                    map["router"] = "一键登录页_页面曝光"
                }
                AnalyseManager2.getTracker().onEventWithParams("page_start", map)
            }

            // Closes the SDK's own web page and opens the URL stored by onPrivacyClick through
            // UrlRouter instead.
            override fun onAuthWebActivityCreate(activity: Activity?) {
                activity?.finish()
                UrlRouter.openUrl(context, privacyUrl)
            }

            override fun onLoginButtonClick() {
                val map = HashMap<String, Any>()
                if (isBind) {
                    map["router"] = "一键绑定页_页面曝光"
                    map["e_name"] = "一键绑定页_本机号码一键绑定_点击"
                } else {
                    map["router"] = "一键登录页_页面曝光"
                    map["e_name"] = "一键登录页_本机号码一键登录_点击"
                }
                AnalyseManager2.getTracker().onEventWithParams("event_click", map)
            }

            override fun onPrivacyCheckBoxClick(isChecked: Boolean) {
            }

            override fun onPrivacyClick(name: String?, url: String?) {
                privacyUrl = url
            }
        })

        GYManager.getInstance().eAccountLogin(
            buildThemeConfig(isBind),
            object : GyCallBack {
                override fun onSuccess(response: GYResponse?) {
                    // Closes the auth page before parsing, so it goes away whether the parse
                    // succeeds or fails.
                    GYManager.getInstance().finishAuthActivity()
                    try {
                        // Expects msg shaped like {"data":{"token":…,"expiredTime":…}}. A null msg
                        // or a missing key throws, and the catch turns that into 30004.
                        val jsonObject = JSONObject(response?.msg).getJSONObject("data")
                        val token = jsonObject.getString("token")
                        // Reading expiredTime with getLong makes a missing or non-numeric value a
                        // failure, reported as 30004.
                        val expiredTime = jsonObject.getLong("expiredTime")
                        callback?.onSuccess2(token, gyUid)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback?.onFailed2(30004)
                    }
                }

                override fun onFailed(response: GYResponse?) {
                    GYManager.getInstance().finishAuthActivity()
                    try {
                        // Failure messages are read for a top-level errorCode that is passed on as
                        // is. Anything unparseable becomes 30004.
                        val jsonObject = JSONObject(response?.msg)
                        val code = jsonObject.getInt("errorCode")
                        callback?.onFailed2(code)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback?.onFailed2(30004)
                    }
                }
            })
    }

    /**
     * Builds a transparent white-text button, horizontally centered 400dp below the top. Tapping
     * it logs a click event, closes the auth page and calls onSwitchClick so the caller can offer
     * another way to log in.
     */
    private fun addSwitchButton(context: Context, isBind: Boolean) {
        val btn = Button(context)
        btn.text = "切换其他手机号"
        btn.setTextColor(Color.WHITE)
        btn.setBackgroundColor(Color.TRANSPARENT)
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.setMargins(0, BeidianUtils.dpToPx(400f), 0, 0)
        btn.layoutParams = params
        GYManager.getInstance().addRegisterViewConfig(
            "text_button",
            AuthRegisterViewConfig.Builder()
                .setView(btn)
                .setRootViewId(0)
                .setCustomInterface(object : CustomInterface {
                    override fun onClick(context: Context?) {
                        val map = HashMap<String, Any>()
                        if (isBind) {
                            map["router"] = "一键绑定页_页面曝光"
                            map["e_name"] = "一键绑定页_切换其他手机号_点击"
                        } else {
                            map["router"] = "一键登录页_页面曝光"
                            map["e_name"] = "一键登录页_切换其他手机号_点击"
                        }
                        AnalyseManager2.getTracker().onEventWithParams("event_click", map)
                        GYManager.getInstance().finishAuthActivity()
                        callback?.onSwitchClick()
                    }
                }).build()
        )
    }

    /**
     * isBind picks the texts: when true the title is "绑定手机号" and the button reads "同意协议并绑定"; when
     * false both read "一键登录". The rest of the styling is identical for both flows.
     */
    private fun buildThemeConfig(isBind: Boolean): ELoginThemeConfig {
        val builder = ELoginThemeConfig.Builder()
        var sologan = "一键登录"
        var btnText = "一键登录"
        if (isBind) {
            sologan = "绑定手机号"
            btnText = "同意协议并绑定"
        }
        builder.setAuthBGImgPath("obm_default_bg")
            .setStatusBar(0xFF1F222B.toInt(), 0xFF1F222B.toInt(), false)
            .setAuthNavLayout(Color.WHITE, 49, true, false)
            .setAuthNavTextView(sologan, Color.WHITE, 16, false, "服务条款", Color.WHITE, 16)
            .setAuthNavTextViewTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
            .setAuthNavReturnImgView("ic_actbar_back_white", 22, 22, false, 12)
            .setLogoImgView(
                "img_obm_default_logo",
                226,
                75,
                false,
                90,
                0,
                0
            )
            .setNumberView(Color.WHITE, 24, 260, 0, 0)
            .setNumberViewTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
            .setSwitchView("", 0xFF3973FF.toInt(), 14, false, 249, 0, 0)
            .setSwitchViewTypeface(Typeface.DEFAULT)
            .setLogBtnLayout(
                "shape_login_btn_normal_radius",
                312,
                48,
                348,
                0,
                0
            )
            .setLogBtnTextView(btnText, 0xFF222222.toInt(), 16)
            .setSloganView(0xFFA8A8A8.toInt(), 10, 382, 0, 0)
            .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
            .setPrivacyLayout(256, 0, 18, 0)
            .setPrivacyCheckBox("ic_xuan_nor", "ic_xuan_sel", false, 30, 30)
            .setPrivacyClauseView(0xFF999999.toInt(), Color.WHITE, 12)
            .setPrivacyTextView("登录即认可", "和", "、", "并使\u2F64用本机号码登录")
            .setPrivacyClauseViewTypeface(Typeface.DEFAULT, Typeface.DEFAULT)
            .setPrivacyClauseText("", "", "用户协议", "obm://hb/base/user_agreement", "用户隐私政策", HBRouter.URL_SCHEME + "://hb/base/privacy_policy")
            .setPrivacyUnCheckedToastText("请同意服务条款")

        return builder.build()
    }

    /**
     * onFailed2 receives either the SDK's errorCode or one of the local codes, 30004 for an
     * unparseable response or 30005 for a failed pre-login. onSwitchClick fires after the auth
     * page has been closed.
     */
    interface LoginCallback {

        fun onSuccess2(token: String, gyUid: String?)

        fun onFailed2(code: Int)

        fun onSwitchClick()
    }

}
