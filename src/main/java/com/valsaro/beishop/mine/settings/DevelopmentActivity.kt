/*
 * Builds a developer settings screen that opens only when the "psd" intent extra hashes to a fixed
 * MD5 digest, and otherwise finishes at once. After that check, onCreate shows build and device
 * facts and wires each switch or checkbox to the preference key it mirrors. Most toggles also push
 * the new value into a runtime holder such as LogUtils, ConfigManager or MockManager. QR scanning
 * runs through the camera permission request and then a result screen, and handleScanResult routes
 * the scanned text. TestUserTask and the reflective helpers reach the network and private library
 * methods off the main click path.
 */
package com.valsaro.beishop.mine.settings

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.analyse.EventReportListener
import com.minebex.common.analyse.AnalyseManager2
import com.valsaro.android.httpsgate.HttpsGate
import com.valsaro.android.uranus.UranusPush
import com.valsaro.minebex.MinebexApp
import com.valsaro.minebex.account.AccountManager
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.automation.AutoDataManager
import com.valsaro.minebex.config.ConfigManager
import com.valsaro.minebex.config.ConfigUpdater
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.DebugFloatManager
import com.valsaro.minebex.digest.Md5Utils
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.remotetest.callback.MockManager
import com.valsaro.minebex.utils.ActivityEventHolder
import com.valsaro.minebex.utils.ChatNavigator
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.DeviceInfo
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.minebex.utils.LogUtils
import com.valsaro.minebex.utils.NamedPreferenceUtils
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.minebex.utils.urlhandler.SiteUrlHandler
import com.valsaro.minebex.weex.dev.WeexDevServerTool
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.push.PushManager2
import com.valsaro.beishop.bdbase.utils.CharlesHttpsUtils
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.view.DevTargetJumpDialog

import java.net.URLEncoder
import java.util.HashMap

import okhttp3.Response
import permissions.dispatcher.PermissionUtils

@Router(bundleName = "Mine", value = ["bb/user/development"])
@TrackingConfig(name = "开发工具")
class DevelopmentActivity : BdBaseActivity() {
    /**
     * Each checkbox field pairs with a boolean that onCreate loads from preferences before the
     * listener is attached, so setting isChecked does not fire the listener during setup.
     */
    private var webpLocalFlagCb: CheckBox? = null
    private var webpFlagCb: CheckBox? = null
    private var webpFlag: View? = null
    private var webpUseLocal = false
    private var webpOpenDebug = false
    private var addTestUserCb: CheckBox? = null
    private var apolloCb: CheckBox? = null
    private var openLogFloatCb: CheckBox? = null
    private var addTestUser = false
    private var uploadAnalyseDebug = false
    private var logFloat = false
    private var inputMethodManager: InputMethodManager? = null
    private var cleanLoginTv: TextView? = null
    private var qrScanner: ActivityEventHolder? = null
    private var localDnsCb: CheckBox? = null
    private var localDns = false
    private var httpDnsCb: CheckBox? = null
    private var dnsDebug = false
    private var httpdnsFlag: View? = null
    private var buildInfoView: View? = null
    private var closeWebviewHttpsCb: CheckBox? = null
    private var closeWebviewHttps = false
    private var httpsCb: CheckBox? = null
    private var httpsGate = false
    private var showActivityInfo = false
    private var showActivityInfoV2 = false
    /**
     * Holds the "psd" extra read in onCreate; a null extra is hashed as an empty string.
     */
    private var psd: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developent)
        setCenterTitle("开发者选项")
        psd = intent.getStringExtra("psd")
        // Every view below is wired only after this digest comparison passes; on a mismatch the
        // early return leaves the layout inflated but unused while the activity finishes.
        if (Md5Utils.md5(psd ?: "") != "e9a5c2a39d05113853442e270f9d80df") {
            finish()
            return
        }
        // The uid line reads AccountManager.getUserInfo() directly, so it shows whatever that call
        // returns for the current session.
        findViewById<TextView>(R.id.tv_message).text = "版本号：" + DeviceInfo.getAppVersionName(this) + "\n" +
                "渠道：" + DeviceInfo.resolveChannel(this) + "\n" +
                "uid：" + AccountManager.getUserInfo().mUId + "\n" +
                "udid：" + DeviceInfo.getUdid(MinebexApp.getApplication()) + "\n"

        findViewById<LinearLayout>(R.id.ll_scan).setOnClickListener { openScanner() }

        // The callback is set on ActivityEventHolder itself, not on the qrScanner instance created
        // later, so any holder notified afterwards reaches this code.
        ActivityEventHolder.listener = object : ActivityEventHolder.ActivityCallback {
            override fun onFragmentEvent(fragment: Fragment?, activity: Activity?, key: Any) {
                try {
                    // The scanner class is looked up by name at runtime; if loading or starting it
                    // throws, the stack trace is printed and no screen opens.
                    val clazz = Class.forName("com.valsaro.minebex.qrcode.QRCodeScanActivity")
                    val intent = Intent(activity ?: fragment?.context, clazz)
                    if (activity != null) {
                        // Masking keeps only the low 16 bits that androidx allows in a request
                        // code; for example, a hash of 0x12345678 becomes 0x5678, which is 22136.
                        ChatNavigator.startActivityForResult(activity, intent, key.hashCode() and 0xffff)
                    } else {
                        ChatNavigator.startFragmentForResult(fragment, intent, key.hashCode() and 0xffff)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The switch starts from AutoDataManager's live debug state rather than from a preference,
        // and the listener writes straight back to that manager.
        findViewById<Switch>(R.id.sw_autodata).isChecked = AutoDataManager.getInstance().isDebug

        findViewById<Switch>(R.id.sw_autodata).setOnCheckedChangeListener { compoundButton, checked -> AutoDataManager.getInstance().debug(checked) }

        // 预发环境号码
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (!TextUtils.isEmpty(LogUtils.yufaNum)) {
            // The saved number is shown with the cursor placed after its last digit.
            findViewById<EditText>(R.id.tv_yufa_num).setText(LogUtils.yufaNum)
            findViewById<EditText>(R.id.tv_yufa_num).setSelection(LogUtils.yufaNum.length)
        }

        // Touching the field restores the cursor that the done action hides; returning false lets
        // normal touch handling go on.
        findViewById<EditText>(R.id.tv_yufa_num).setOnTouchListener { _, _ ->
            findViewById<EditText>(R.id.tv_yufa_num).isCursorVisible = true
            false
        }

        findViewById<EditText>(R.id.tv_yufa_num).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val tv = findViewById<EditText>(R.id.tv_yufa_num).text.toString()
                // Only the done action saves. Text such as "12a" is rejected by returning false,
                // which leaves the keyboard open. "123" is saved, and an empty field is saved too,
                // which clears the stored number.
                if (!TextUtils.isEmpty(tv) && !TextUtils.isDigitsOnly(tv)) {
                    return@setOnEditorActionListener false
                }
                PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "hxbeta_num", tv)
                findViewById<EditText>(R.id.tv_yufa_num).isCursorVisible = false
                inputMethodManager?.hideSoftInputFromWindow(findViewById<EditText>(R.id.tv_yufa_num).windowToken, 0)
                return@setOnEditorActionListener true
            }
            false
        }

        // 测试白名单
        addTestUser = PreferenceUtils.getBoolean2(this, "add_test_user")
        addTestUserCb = findViewById<CheckBox>(R.id.cb_dev_add_test_user)
        addTestUserCb?.isChecked = addTestUser
        // The checkbox flips at once, but the preference is written only when TestUserTask's
        // request succeeds. A failed toggle is therefore not remembered the next time the screen
        // opens.
        addTestUserCb?.setOnCheckedChangeListener { compoundButton, b -> TestUserTask().execute(b) }

        // 上传数据到apollo
        uploadAnalyseDebug = PreferenceUtils.getBoolean2(this, "upload_analyse_debug")
        apolloCb = findViewById<CheckBox>(R.id.chk_send_apollo)
        apolloCb?.isChecked = uploadAnalyseDebug
        // The runtime flag in LogUtils and the stored preference are updated together, so the
        // change applies now and also after restart.
        apolloCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            LogUtils.uploadAnalyseDebug = isChecked
            PreferenceUtils.putBoolean(this, "upload_analyse_debug", isChecked)
        }

        // 显示log浮标
        var logFloatTasks: Array<ParamsTask>? = null
        openLogFloatCb = findViewById<CheckBox>(R.id.chk_open_float)
        logFloat = PreferenceUtils.getBoolean2(this, "isOpenLogFloat")
        openLogFloatCb?.isChecked = logFloat
        openLogFloatCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (logFloatTasks == null) {
                    // The task array is built lazily on the first enable and then reused by every
                    // later toggle in this activity. Index 0 runs on enable, index 1 on disable,
                    // and index 2 on each reported event.
                    logFloatTasks = ParamsProvider.create(MinebexApp.getApplication())
                }

                logFloatTasks?.get(0)?.run()
                (AnalyseManager2.getTracker() as AnalyseManager2).setConfig(object : EventReportListener {
                    override fun onEventReport(eventStr: String) {
                        // Locking on the activity serializes appending to the shared msg_list and
                        // running task 2, so two reports cannot interleave their add and run.
                        synchronized(this@DevelopmentActivity) {
                            // The list is created on the first report and then only grows, so task
                            // 2 sees every event captured since it was created.
                            if (logFloatTasks?.get(2)?.params?.get("msg_list") == null) {
                                logFloatTasks?.get(2)?.params?.put("msg_list", ArrayList<String>())
                            }

                            (logFloatTasks?.get(2)?.params?.get("msg_list") as ArrayList<String>).add(eventStr)
                            logFloatTasks?.get(2)?.run()
                        }
                    }
                })
            } else {
                logFloatTasks?.get(1)?.run()
            }

            // The float preference is stored whichever branch ran, so the checkbox state survives
            // reopening the screen.
            PreferenceUtils.putBoolean(MinebexApp.getApplication(), "isOpenLogFloat", isChecked)
        }

        // 获取推送Token
        val token = PushManager2.getToken(UranusPush.getCurrentChannel())
        val currentChannel = UranusPush.getCurrentChannel()
        var tokenName = "unKnown"
        // Channel ids 0, 1, 2, 5 and 7 map to the labels below; any other id leaves the label as
        // "unKnown" while the token is still shown.
        when (currentChannel) {
            0 -> tokenName = "个推Cid"
            1 -> tokenName = "Xiaomi Cid"
            2 -> tokenName = "Oppo Cid"
            5 -> tokenName = "Vivo Cid"
            7 -> tokenName = "Huawei Cid"
            else -> {
            }
        }

        findViewById<TextView>(R.id.tv_cid)?.text = tokenName
        findViewById<EditText>(R.id.et_dev_cid)?.setText(token)

        cleanLoginTv = findViewById<TextView>(R.id.tv_clean_login_info)
        cleanLoginTv?.setOnClickListener {
            AccountManager.logout()
            ToastUtils.show("登录信息清除成功")
        }

        // httpdns
        httpdnsFlag = findViewById(R.id.httpdns_flag)
        localDns = PreferenceUtils.getBoolean2(this, "local_dns_debug")
        localDnsCb = findViewById<CheckBox>(R.id.cb_dev_httpDns_debug)
        localDnsCb?.isChecked = localDns
        // The local DNS checkbox also controls whether the httpdnsFlag row, which holds the second
        // DNS checkbox, is visible.
        localDnsCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            LogUtils.localDnsDebug = isChecked
            PreferenceUtils.putBoolean(this, "local_dns_debug", isChecked)
            httpdnsFlag?.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        dnsDebug = PreferenceUtils.getBoolean2(this, "dns_debug")
        httpDnsCb = findViewById<CheckBox>(R.id.httpdns_flag_cb)
        // The initial visibility repeats the listener's rule, because the listener does not fire
        // for the state set during setup.
        if (localDns) {
            httpdnsFlag?.visibility = View.VISIBLE
        } else {
            httpdnsFlag?.visibility = View.GONE
        }
        httpDnsCb?.isChecked = dnsDebug
        // This checkbox updates the runtime flag and the stored value independently of the local
        // DNS checkbox; hiding its row does not change its value.
        httpDnsCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            LogUtils.dnsDebug = isChecked
            PreferenceUtils.putBoolean(this, "dns_debug", isChecked)
        }

        // 关闭webview https
        closeWebviewHttps = PreferenceUtils.getBooleanOrDefault(this, "web_close_https", false)
        closeWebviewHttpsCb = findViewById<CheckBox>(R.id.cb_close_webview_https)
        closeWebviewHttpsCb?.isChecked = closeWebviewHttps
        closeWebviewHttpsCb?.setOnCheckedChangeListener { buttonView, isChecked -> PreferenceUtils.putBoolean(this, "web_close_https", isChecked) }

        // https gate
        httpsGate = PreferenceUtils.getBooleanOrDefault(this, "https_gate", HttpsGate.getState())
        httpsCb = findViewById<CheckBox>(R.id.cb_dev_https)
        httpsCb?.isChecked = httpsGate
        httpsCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            setGoodgameEnabled(isChecked)
            PreferenceUtils.putBoolean(this, "https_gate", isChecked)
        }

        // activity信息开关
        showActivityInfo = PreferenceUtils.getBoolean2(this, "show_activity_info")
        findViewById<CheckBox>(R.id.cb_debug_show_activity).isChecked = showActivityInfo
        findViewById<CheckBox>(R.id.cb_debug_show_activity).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                com.dovar.dtoast.c.a(mContext, "插件已开启，退出当前页面即可！")
                DebugFloatManager.install(MinebexApp.getApplication())
            } else {
                DebugFloatManager.uninstall(MinebexApp.getApplication())
            }
            PreferenceUtils.putBoolean(this, "show_activity_info", isChecked)
        }

        // The v2 row is hidden whenever the LogUtils debug tool is off. When shown, its stored
        // flag defaults to true.
        if (!LogUtils.isDebugToolEnabled) {
            findViewById<LinearLayout>(R.id.ll_debug_show_activity_v2)!!.visibility = View.GONE
        } else {
            showActivityInfoV2 = PreferenceUtils.getBooleanOrDefault(this, "hb_dev_tool_is_show", true)
            findViewById<CheckBox>(R.id.cb_debug_show_activity_v2).isChecked = showActivityInfoV2
            findViewById<CheckBox>(R.id.cb_debug_show_activity_v2).setOnCheckedChangeListener { buttonView, isChecked ->
                PreferenceUtils.putBoolean(this, "hb_dev_tool_is_show", isChecked)
            }
        }

        // 跳转
        findViewById<LinearLayout>(R.id.ll_target).setOnClickListener {
            DevTargetJumpDialog(this@DevelopmentActivity).show()
        }

        //webp开关
        webpUseLocal = PreferenceUtils.getBoolean2(this, "Webp_UseLocalSetting")
        webpOpenDebug = PreferenceUtils.getBoolean2(this, "Webp_OpenDebug")
        webpLocalFlagCb = findViewById<CheckBox>(R.id.webp_local_flag_cb)
        webpFlagCb = findViewById<CheckBox>(R.id.webp_flag_cb)
        webpFlag = findViewById<View>(R.id.webp_flag)
        webpLocalFlagCb?.isChecked = webpUseLocal
        webpFlagCb?.isChecked = webpOpenDebug
        // The row holding the second webp checkbox is visible only while the local-setting
        // checkbox is checked, matching the listener below.
        if (webpUseLocal) {
            webpFlag?.visibility = View.VISIBLE
        } else {
            webpFlag?.visibility = View.GONE
        }
        webpLocalFlagCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                webpFlag?.visibility = View.VISIBLE
            } else {
                webpFlag?.visibility = View.GONE
            }
            PreferenceUtils.putBoolean(this, "Webp_UseLocalSetting", isChecked)
            webpUseLocal = isChecked
            ConfigManager.getInstance().setWebpUseLocalSetting(webpUseLocal)
            // Both webp handlers save the preference, update ConfigManager, and then rebuild the
            // image loader config so the new setting takes effect without a restart.
            CommonUtil.initImageLoaderConfig()
        }
        webpFlagCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceUtils.putBoolean(this, "Webp_OpenDebug", isChecked)
            webpOpenDebug = isChecked
            ConfigManager.getInstance().setWebpOpenDebug(isChecked)
            CommonUtil.initImageLoaderConfig()
        }

        // 构建信息
        buildInfoView = findViewById(R.id.ll_build_info)
        buildInfoView?.setOnClickListener { ChatNavigator.startActivityDefault(this@DevelopmentActivity, Intent(this@DevelopmentActivity, BuildInfoActivity::class.java)) }


        initCrashTab()

        initWeexDebug()

        initCharlsDebug()

        initPrivacyPreviewModeSw()

        // restoreConfigData is private on the ConfigUpdater singleton, so it is found with
        // getDeclaredMethod and made accessible. Any failure is silently ignored, and nothing is
        // shown to the user either way.
        findViewById<TextView>(R.id.tv_get_config).setOnClickListener {
            try {
                // 反射调用restoreConfigData()
                val manager = ConfigUpdater.getInstance()
                val method = manager.javaClass.getDeclaredMethod("restoreConfigData")
                method.isAccessible = true
                method.invoke(manager)
            } catch (e: Exception) {
            }

        }

        var enable = PreferenceUtils.getBoolean2(this, "mock_mock_enable")
        findViewById<CheckBox>(R.id.cb_mock_debug).isChecked = enable
        // The handler switches MockManager on or off directly.
        findViewById<CheckBox>(R.id.cb_mock_debug).setOnCheckedChangeListener { _, isChecked ->
            enable = isChecked
            if (enable) {
                MockManager.enableMock()
            } else {
                MockManager.disableMock()
            }
        }
    }

    private fun initPrivacyPreviewModeSw() {
        // The preview-mode flag lives only in preferences; this checkbox reads and writes it and
        // changes nothing else at runtime.
        val isPreviewMode = PreferenceUtils.getBoolean2(MinebexApp.getApplication(), "FLAG_IS_PREVIEW_MODE")
        findViewById<CheckBox>(R.id.cb_privacy_preview_mode).isChecked = isPreviewMode
        findViewById<CheckBox>(R.id.cb_privacy_preview_mode).setOnCheckedChangeListener { _, isChecked ->
            PreferenceUtils.putBoolean(MinebexApp.getApplication(), "FLAG_IS_PREVIEW_MODE", isChecked)
        }
    }

    private fun initCharlsDebug() {
        // The checkbox reflects and sets the state kept by CharlesHttpsUtils rather than a
        // preference key of its own.
        findViewById<CheckBox>(R.id.cb_dev_charles).isChecked = CharlesHttpsUtils.isEnabled()
        findViewById<CheckBox>(R.id.cb_dev_charles).setOnCheckedChangeListener { buttonView, isChecked ->
            CharlesHttpsUtils.setEnabled(isChecked)
        }
    }

    /**
     * The preference key under which the chosen crash tab option is stored.
     */
    private val crashTabKey = "pref_key_tab_crash_test"

    private fun initCrashTab() {
        findViewById<View>(R.id.dev_create_exception_tab).setOnClickListener {
            val dialog = AlertDialog.Builder(this@DevelopmentActivity)
            val list = arrayOf("清除崩溃TAB", "添加崩溃TAB到首位", "添加崩溃TAB到末位")
            dialog.setTitle("设置崩溃TAB")
            dialog.setNegativeButton("关闭", null)
            // The stored int is the index tapped in the list: 0 for the first label, 1 for the
            // second, 2 for the third. Choosing the second item stores 1.
            dialog.setItems(list) { dialog, which ->
                PreferenceUtils.putInt(this@DevelopmentActivity, crashTabKey, which)
                com.dovar.dtoast.c.a(this@DevelopmentActivity, "设置成功")
                dialog.dismiss()
            }
            dialog.create().show()
        }
    }


    private fun initWeexDebug() {
        val weexDisableKey = "weex_dev_disable"
        // The value is kept in the separate preference file named by
        // WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME under the "weex_dev_disable" key.
        var weexDebugOpen = NamedPreferenceUtils.getBoolean3(this, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME, weexDisableKey)
        findViewById<CheckBox>(R.id.cb_weex_debug).isChecked = weexDebugOpen
        findViewById<CheckBox>(R.id.cb_weex_debug).setOnCheckedChangeListener { buttonView, isChecked ->
            NamedPreferenceUtils.putBoolean(this@DevelopmentActivity, WeexDevServerTool.WEEX_DEV_SERVER_SP_NAME, weexDisableKey, isChecked)
            weexDebugOpen = isChecked
            // A checked box shows the Weex debug view at once, and unchecking hides it, in
            // addition to saving the flag.
            if (weexDebugOpen) {
                WeexDevServerTool.showWeexDebugView()
            } else {
                WeexDevServerTool.hideWeexDebugView()
            }
        }
    }

    private fun openScanner() {
        // Each tap creates a new holder. When the permission is missing, the scan waits for
        // onRequestPermissionsResult with request code 1.
        qrScanner = ActivityEventHolder(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
        } else {
            qrScanner?.notifyListener()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // The scan starts only when every requested permission was granted; a denial does
            // nothing further.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                qrScanner?.notifyListener()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are routed by resultCode alone, so any RESULT_OK result with data goes to
        // handleScanResult whatever its request code.
        when (resultCode) {
        // 处理扫描结果
            RESULT_OK -> handleScanResult(data)
        }
    }

    /**
     * The branches are tried in order and each one returns true as soon as it acts. The Weex
     * branch can fall through when the router returns false, and false means the result was not
     * handled.
     */
    private fun handleScanResult(data: Intent?): Boolean {
        if (data == null) {
            return false
        }
        val result = data.getStringExtra("result") ?: return false
        // Text that contains both the dist domain and "apk" is passed to the system as an
        // ACTION_VIEW intent before any other rule is checked.
        if (result.contains("dist.shop.example") && result.contains("apk")) {
            // apollo下载地址
            val uri = Uri.parse(result)
            val it = Intent()
            it.action = Intent.ACTION_VIEW
            it.data = uri
            startActivity(it)
            return true
        } else if (!TextUtils.isEmpty(result) && result.contains("weex") && !result.contains("beibeiapp_info")) {
            var weexJump = false
            // The raw result is appended without encoding. HBRouter.open returning false sends
            // control on to the checks below.
            weexJump = HBRouter.open(this, "minebex://weex?url=$result")
            if (weexJump) {
                return true
            }
        }

        // The last branch runs only for non-empty text when CommonUtil.isAllowedByConfig returns
        // false.
        if (!TextUtils.isEmpty(result) && !CommonUtil.isAllowedByConfig(result, this)) {
            try {
                val uri = Uri.parse(result)
                if (result.contains("shop.example") || result.contains("shopcdn.example") || result.contains("storage-shop.example") || result.contains(SiteUrlHandler.STORE_DOMAIN)) {
                    //如存在自家域名，则跳转到webview中打开
                    val hbRouterUri = "minebex://bb/base/webview?url=" + URLEncoder.encode(result)
                    HBRouter.open(this, hbRouterUri)
                } else {
                    //如果是第三方链接, 调用外部浏览器打开外部 url
                    val it = Intent()
                    it.action = Intent.ACTION_VIEW
                    it.data = uri
                    startActivity(it)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                com.dovar.dtoast.c.a(this, "无法的识别的二维码")
            }

        }
        return false
    }

    /**
     * Executed from the test-user checkbox with that checkbox's new state as its only parameter. A
     * loading dialog stays up from onPreExecute until onPostExecute or onCancelled.
     */
    inner class TestUserTask : AsyncTask<Boolean, Void, Response?>() {
        private var adding: Boolean = false

        override fun onPreExecute() {
            super.onPreExecute()
            showLoadingDialog()
        }

        override fun doInBackground(vararg params: Boolean?): Response? {
            try {
                // The field is set on the background thread and read in onPostExecute; AsyncTask
                // orders those two calls, so the value is visible there.
                adding = params[0] == true
                var extend: MutableMap<String, Any> = HashMap()
                extend.put("app_type", 1)
                extend.put("device_id", DeviceInfo.getUdid(MinebexApp.getApplication()))
                // The form body sends status 1 to add the device and 0 to remove it, along with
                // app_type 1 and the device udid.
                extend.put("status", if (adding) 1 else 0)
                GsonUtils.toJson3(extend)
                val request = NetRequest()
                request.url("http://dist.shop-cn.example/api/testuser")
                request.addHeader("Content-Type", "application/x-www-form-urlencoded")
                request.addHeader("User-Agent", "shopapp-android/" + DeviceInfo.getAppVersionName(MinebexApp.getApplication()))
                request.type(NetRequest.RequestType.POST)
                request.body(extend)
                val response = NetClient.execute4(request)
                if (response?.body() != null) {
                    response.close()
                }
                return response
            } catch (e: Exception) {
            }

            // Null is returned when building or executing the request throws, and onPostExecute
            // treats null as a failure.
            return null
        }

        override fun onPostExecute(response: Response?) {
            super.onPostExecute(response)
            dismissLoadingDialog()
            // Success requires a non-null response whose code is exactly 200, so a 204 still shows
            // the failure message and does not update the preference.
            if (response == null || !response.isSuccessful || response.code() != 200) {
                com.dovar.dtoast.c.a(this@DevelopmentActivity, "发送失败")
            } else {
                if (adding) {
                    com.dovar.dtoast.c.a(this@DevelopmentActivity, "打开测试白名单成功")
                } else {
                    com.dovar.dtoast.c.a(this@DevelopmentActivity, "关闭测试白名单成功")
                }

                PreferenceUtils.putBoolean(this@DevelopmentActivity, "add_test_user", adding)
            }
        }

        override fun onCancelled() {
            dismissLoadingDialog()
        }
    }

    /**
     * Calls the non-public static "goodgame(Context, boolean)" on HttpsGate through reflection,
     * with a null receiver. Any Throwable, including a missing method, is printed and otherwise
     * ignored.
     */
    private fun setGoodgameEnabled(isChecked: Boolean) {
        try {
            val m = HttpsGate::class.java.getDeclaredMethod("goodgame", Context::class.java, Boolean::class.javaPrimitiveType)
            m.isAccessible = true
            m.invoke(null, MinebexApp.getApplication(), isChecked)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }
}
