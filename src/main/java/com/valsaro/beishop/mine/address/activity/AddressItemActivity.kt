/*
 * Screen for creating a delivery address, editing one passed in the "address" extra, or changing
 * an order's address when a "tag_oid" extra is also present. The working copy in address collects
 * edits from the region picker (through the onFinish callback), from the text-recognition request
 * and from the form on save. originalAddress serves as the unchanged baseline. Saving runs field
 * validation and then a confirmation dialog, and only then builds a request. The result goes back
 * through setResult with the saved address, and an AddressEvent is posted for the add, update and
 * delete paths. onPreFinish intercepts leaving when the form differs from the baseline.
 */
package com.valsaro.beishop.mine.address.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.minebex.android.hbrouter.HBRouter
import com.minebex.android.hbrouter.annotations.Router
import com.minebex.common.analyse.AnalyseManager2
import com.torvilia.obm.mine.MineConfig
import com.valsaro.minebex.analyse.annotation.TrackingConfig
import com.valsaro.minebex.model.Address
import com.valsaro.minebex.model.AddressEvent
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.NetworkTypeChecker
import com.valsaro.minebex.utils.ToastUtils
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.address.model.AddressRecognitionModel
import com.valsaro.beishop.mine.address.model.AddressUpdateData
import com.valsaro.beishop.mine.address.model.RegionNodes
import com.valsaro.beishop.mine.address.request.AddAddressRequest
import com.valsaro.beishop.mine.address.request.AddressRecognitionRequest
import com.valsaro.beishop.mine.address.request.DelAddressRequest
import com.valsaro.beishop.mine.address.request.OrderAddressUpdate
import com.valsaro.beishop.mine.address.request.UpdAddressRequest
import com.valsaro.beishop.mine.address.views.AddressSelectorDialog
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

/**
 * 收货地址条目编辑
 *
 */
@Router(value = ["bb/trade/change_order_address", "bb/user/add_delivery_address"], bundleName = "Mine", isPublic = true, login = true)
@TrackingConfig(name = "地址编辑")
class AddressItemActivity : BdBaseActivity(), View.OnClickListener, AddressSelectorDialog.OnRegionSelectFinishListener {

    /**
     * Tapping this row opens the region picker, pre-filled from the current address levels.
     */
    private lateinit var locationLayout: LinearLayout
    private lateinit var nameInput: EditText
    private lateinit var phoneInput: EditText
    private lateinit var detailInput: EditText
    /**
     * Free-text input sent to the recognition request. Its listener is attached only in add mode.
     */
    private lateinit var recognitionInput: EditText
    private lateinit var regionText: TextView
    private lateinit var clearButton: TextView
    private lateinit var recognizeButton: TextView
    /**
     * Outer recognition area. It is shown only in add mode and only when
     * MineConfig.getAddressRecognition() returns 1.
     */
    private lateinit var recognitionBox: ViewGroup
    /**
     * Clear/recognize button row. In add mode it is hidden while recognitionInput is empty.
     */
    private lateinit var recognitionContainer: LinearLayout
    private lateinit var defaultCheckBox: CheckBox
    /**
     * Its visibility decides whether onPreFinish counts the default checkbox as a change.
     */
    private lateinit var defaultAddressLayout: RelativeLayout
    private lateinit var deleteButton: View
    private lateinit var saveButton: TextView
    private lateinit var privacyText: TextView

    /**
     * A single picker instance reused across openings. onClick seeds its nodes, level and path,
     * and onFinish reads them back.
     */
    private lateinit var regionDialog: AddressSelectorDialog

    /**
     * The incoming address, or null in add mode. A non-null value selects the update or order path
     * on save, and it is compared with edits to detect changes.
     */
    private var originalAddress: Address? = null
    /**
     * The phone value last written by fillAddressFields. Focusing the phone field while it still
     * shows this value empties it, so the user types a fresh number.
     */
    private var originalPhone: String? = null

    private var isNewAddress: Boolean = false
    /**
     * The working address that is sent on save. In edit mode it starts as a clone, so changes
     * never touch originalAddress until compared.
     */
    private lateinit var address: Address

    /**
     * Kept so an unfinished earlier request of the same kind can be finished before a new one is
     * built.
     */
    private var addRequest: AddAddressRequest? = null
    private var updateRequest: UpdAddressRequest? = null
    private var deleteRequest: DelAddressRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_activity_address_item)

        deleteButton = findViewById<View>(R.id.btn_delete)
        defaultAddressLayout = findViewById<RelativeLayout>(R.id.rl_default_address)
        privacyText = findViewById<TextView>(R.id.tv_privacy)

        // Edit mode is chosen only by the presence of the "address" extra. "tag_oid" alone does
        // not enable edit mode.
        if (intent.hasExtra("address")) {
            isNewAddress = false
            originalAddress = intent.getParcelableExtra("address")
            // Normalizes a zip of "0" or null to an empty string before cloning. Otherwise the
            // baseline and working copy could differ from what the form can produce, and the add
            // path could send a zip it would skip.
            originalAddress!!.mZip = if (TextUtils.equals(originalAddress!!.mZip, "0") || originalAddress!!.mZip == null) "" else originalAddress!!.mZip
            address = originalAddress!!.clone() as Address
            // Order-address changes hide delete, because removing the address is not offered while
            // changing an order.
            if (intent.hasExtra("tag_oid")) {
                setCenterTitle("修改订单收货地址")
                deleteButton.visibility = View.GONE
            } else {
                setCenterTitle(R.string.member_address_edit)
                deleteButton.visibility = View.VISIBLE
            }
        } else {
            this.isNewAddress = true
            setCenterTitle(R.string.member_address_new)
            this.address = Address()
            // An empty zip makes the add path skip the "zip" parameter.
            address.mZip = ""
            // 添加地址不显示删除按钮
            deleteButton.visibility = View.GONE
        }

        locationLayout = findViewById<LinearLayout>(R.id.ll_address_location)
        nameInput = findViewById<EditText>(R.id.et_address_people)
        phoneInput = findViewById<EditText>(R.id.et_address_phone)
        recognitionInput = findViewById<EditText>(R.id.et_recognition_text)
        recognitionBox = findViewById<ViewGroup>(R.id.fl_recognition_container)
        recognitionContainer = findViewById<LinearLayout>(R.id.ll_recognition_edit_container)
        detailInput = findViewById<EditText>(R.id.et_address_detail)
        regionText = findViewById<TextView>(R.id.tv_select_address)
        clearButton = findViewById<TextView>(R.id.tv_clear)
        recognizeButton = findViewById<TextView>(R.id.tv_recognition)
        defaultCheckBox = findViewById<CheckBox>(R.id.cb_default_address)

        // Clears the phone only when its text still equals the value filled from the address. A
        // number the user already edited is kept on refocus.
        phoneInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && TextUtils.equals(phoneInput.text.toString(), originalPhone)) {
                phoneInput.setText("")
            }
        }

        // 省市区选择
        regionDialog = AddressSelectorDialog(this)

        // Posted so it runs after layout. Before layout getHitRect yields an empty rect, and the
        // delegate would enlarge nothing. The checkbox hit area grows by 10 px on every side, and
        // touches on the parent layout are routed to it.
        defaultCheckBox.post {
            val rect = Rect()
            defaultCheckBox.getHitRect(rect)
            rect.left -= 10
            rect.right += 10
            rect.top -= 10
            rect.bottom += 10
            (findViewById<View>(R.id.rl_default_address) as View).touchDelegate = TouchDelegate(rect, defaultCheckBox)
        }

        deleteButton.setOnClickListener(this)
        locationLayout.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        recognizeButton.setOnClickListener(this)

        saveButton = findViewById<TextView>(R.id.btn_save)
        saveButton.setOnClickListener(this)

        if (isNewAddress) {
            // Any config value other than 1 hides recognition.
            recognitionBox.visibility = if (MineConfig.getAddressRecognition() != 1) View.GONE else View.VISIBLE
            recognitionContainer.visibility = View.GONE
            recognitionInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // An empty text hides the clear/recognize buttons. Any character shows them.
                    recognitionContainer.visibility = if (s.length == 0) View.GONE else View.VISIBLE
                }

                override fun afterTextChanged(s: Editable) {
                    // no action taken
                }
            })
        }

        // In add mode originalAddress is null, so nothing is filled and the form stays empty.
        fillAddressFields(originalAddress)

        if (isNewAddress) {
            val highlightText = mutableListOf<String>()
            highlightText.add("《隐私权政策》")
            setPrivacyText(getString(R.string.member_add_address_privacy_text), highlightText, "obm://hb/base/privacy_policy")
        }
    }

    /**
     * Colors only the first occurrence of each highlight string, because indexOf finds the first
     * match. Strings not present in text are skipped. The whole text view is clickable, not just
     * the highlighted part.
     */
    private fun setPrivacyText(text: String?, highlightText: MutableList<String>?, routerUrl: String?) {
        val content = SpannableString(text)
        if (!highlightText.isNullOrEmpty()) {
            highlightText.forEach {
                if (text != null && text.contains(it)) {
                    val start = text.indexOf(it)
                    if (start >= 0) {
                        // SPAN_INCLUSIVE_INCLUSIVE lets the color also cover characters inserted
                        // at either end of the span.
                        content.setSpan(
                            ForegroundColorSpan(Color.parseColor("#222222")),
                            start, start + it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            }
        }
        privacyText.visibility = View.VISIBLE
        privacyText.text = content
        // Opens the given router URL only when it is non-empty and the network is available.
        // Otherwise it opens the bundled local privacy page in the web-view route.
        privacyText.setOnClickListener {
            //打开隐私
            if (!TextUtils.isEmpty(routerUrl)
                && NetworkTypeChecker.isNetworkAvailable(applicationContext)) {
                UrlRouter.open(this, routerUrl, null)
            } else {
                //否则打开本地隐私页
                val intent = Intent()
                intent.setClass(applicationContext, HBRouter.getActivityName(BeidianUtils.toRouterUrl("bb/base/webview")))
                intent.putExtra("url", "file:///android_asset/privacy.html")
                startActivity(intent)
            }
        }
    }

    /**
     * Writes name, region, phone, detail and the default flag into the form. It also records the
     * phone as originalPhone for the focus-clearing rule. A null address leaves the form
     * untouched. The detail field prefers mDetailFour and falls back to mDetail; if both are
     * empty, the field keeps its current text.
     */
    private fun fillAddressFields(address: Address?) {
        if (null != address) {
            nameInput.setText(address.mName)
            regionText.text = address.region
            // Larger text for a chosen region and smaller text for the empty placeholder state.
            // onFinish repeats this rule.
            if (!TextUtils.isEmpty(regionText.text.toString())) {
                regionText.textSize = 14f
            } else {
                regionText.textSize = 12f
            }
            phoneInput.setText(address.mPhone)
            originalPhone = address.mPhone
            if (!TextUtils.isEmpty(address.mDetailFour)) {
                detailInput.setText(address.mDetailFour)
            } else if (!TextUtils.isEmpty(address.mDetail)) {
                detailInput.setText(address.mDetail)
            }
            // mIsDefault uses 1 for true, and any other value leaves the box unchecked.
            defaultCheckBox.isChecked = address.mIsDefault == 1
        }
    }

    override fun onResume() {
        super.onResume()
        // Delayed 100 ms so the window can take focus before the keyboard is requested. The
        // handler uses isDestroyed, which needs API 17, hence the version guard.
        if (Build.VERSION.SDK_INT >= 17) {
            ShowInputHandler(this).sendEmptyMessageDelayed(SHOW_INPUT, 100)
        }
    }

    /**
     * Hides the keyboard and closes an open region picker, so neither outlives the visible screen.
     */
    override fun onPause() {
        super.onPause()
        hideSoftInput()
        if (regionDialog != null && regionDialog.isShowing) {
            regionDialog.dismiss()
        }
    }

    /**
     * Region picker callback. It first blanks all four levels, then copies back only the levels
     * the picker reached. For example, currentLevel 2 fills province and city but leaves area and
     * town empty. This way a shallower new choice never keeps deeper parts of the old one.
     */
    override fun onFinish() {
        val d = regionDialog
        val a = address
        if (address != null) {
            a.mProvince = ""
            a.mProvinceId = 0
            a.mCity = ""
            a.mCityId = 0
            a.mArea = ""
            a.mAreaId = 0
            a.mTown = ""
            a.mTownId = 0
            // 获取省
            if (d.provinceNode != null && d.currentLevel > 0) {
                a.mProvince = d.provinceNode.mName
                a.mProvinceId = CommonUtil.parseIntSafe(d.provinceNode.mId)
            }
            // 获取市
            if (d.cityNode != null && d.currentLevel > 1) {
                a.mCity = d.cityNode.mName
                a.mCityId = CommonUtil.parseIntSafe(d.cityNode.mId)
            }
            // 获取区
            if (d.districtNode != null && d.currentLevel > 2) {
                a.mArea = d.districtNode.mName
                a.mAreaId = CommonUtil.parseIntSafe(d.districtNode.mId)
            }
            // 获取乡镇
            if (null != d.townNode && d.currentLevel > 3) {
                a.mTownId = CommonUtil.parseIntSafe(d.townNode.mId)
                if (a.mTownId != 0) {
                    a.mTown = d.townNode.mName
                } else {
                    a.mTown = ""
                }
            }
        }
        // Refreshes the region label from the updated working address, with the same text-size
        // rule as fillAddressFields.
        regionText.text = address.region
        if (!TextUtils.isEmpty(regionText.text.toString())) {
            regionText.textSize = 14f
        } else {
            regionText.textSize = 12f
        }
    }

    /**
     * Result of adding an address. On success the server's data string becomes the new address id,
     * shipping and card fields are copied in, and the address is returned to the caller before
     * finishing. On failure only the server message is shown and the screen stays open.
     */
    private val addListener = object : ResultCallback<AddressUpdateData> {

        override fun onSuccess(data: AddressUpdateData) {
            if (data.success) {
                val result = Intent()
                address.mId = Integer.valueOf(data.data)
                address.mShippingType = data.mShippingType
                address.mCardStatus = data.mCardStatus
                address.mCardNumber = data.mCardNumber
                result.putExtra("address", address)
                setResult(Activity.RESULT_OK, result)
                finish()
                // Posted after finish() so other screens listening for address changes can
                // refresh. The update and delete paths post the same event.
                EventBus.getDefault().post(AddressEvent(true, 2))
            } else {
                com.dovar.dtoast.c.a(this@AddressItemActivity, data.message)
            }
        }

        override fun onError(e: Exception) {
            handleException(e)
        }

        override fun onComplete() {

        }
    }

    /**
     * Same flow as addListener, but the id is kept and the authorized flag is also refreshed from
     * the server.
     */
    private val updateListener = object : ResultCallback<AddressUpdateData> {

        override fun onSuccess(data: AddressUpdateData) {
            if (data.success) {
                address.mShippingType = data.mShippingType
                address.mCardStatus = data.mCardStatus
                address.mCardNumber = data.mCardNumber
                address.mAuthorized = data.mAuthorized
                val result = Intent()
                result.putExtra("address", address)
                setResult(Activity.RESULT_OK, result)
                finish()

                EventBus.getDefault().post(AddressEvent(true, 2))
            } else {
                com.dovar.dtoast.c.a(this@AddressItemActivity, data.message)
            }
        }

        override fun onError(e: Exception) {
            handleException(e)
        }

        override fun onComplete() {

        }
    }

    /**
     * Delete success returns RESULT_OK without an address extra, so a caller can tell a deletion
     * from an edit.
     */
    private val deleteListener = object : ResultCallback<CommonData> {

        override fun onSuccess(data: CommonData) {
            if (data.success) {
                val result = Intent()
                setResult(Activity.RESULT_OK, result)
                finish()
                EventBus.getDefault().post(AddressEvent(true, 2))
            } else {
                com.dovar.dtoast.c.a(this@AddressItemActivity, data.message)
            }
        }

        override fun onError(e: Exception) {
            handleException(e)
        }

        // Re-enables delete after any outcome. confirmDeleteAddress disabled it to block repeat
        // taps while the request runs.
        override fun onComplete() {
            deleteButton.isEnabled = true
        }
    }

    /**
     * Single click handler that dispatches on view identity: delete confirmation, region picker,
     * save, clear recognition text and start recognition.
     */
    override fun onClick(v: View) {
        if (v === deleteButton) {
            val dialog = BdCommonDialog(this)
            dialog.setTitle(getString(R.string.member_address_delete)).setMessage(getString(R.string.member_address_delete_confirm))
                    .setCancelButton("取消") { dismissDialog(dialog, it) }
                    .setSureButton("确定") { confirmDeleteAddress(dialog, it) }
            dialog.hideCloseButton()
            dialog.show()
        } else if (v === locationLayout) {
            // Picker setup. forceLoad and level -1 with parent 1 start from the top list. If city
            // and area are both set, it starts one level up from the deepest stored level. With a
            // town, the districts under the city are loaded with level 2 and parent mAreaId.
            // Without a town, the cities are loaded with level 1 and parent mCityId.
            hideSoftInput()
            val d = regionDialog
            val a = address
            d.forceLoad = true
            d.currentLevel = -1
            var parentId = 1
            if (a.mAreaId != 0 && a.mCityId != 0) {
                if (a.mTownId != 0) {
                    parentId = a.mAreaId
                    d.currentLevel = 2
                } else {
                    parentId = a.mCityId
                    d.currentLevel = 1
                }
            }
            // Rebuilds the breadcrumb from stored levels, stopping at the first level that lacks a
            // name or has id 0. Each deeper level is checked only when its parent is present. The
            // deepest district or town is marked selected in the adapter.
            val regionPath = ArrayList<RegionNodes>()
            // 回显省
            if (!TextUtils.isEmpty(a.mProvince) && a.mProvinceId != 0) {
                d.provinceNode = RegionNodes()
                d.provinceNode.mId = "" + a.mProvinceId
                d.provinceNode.mName = a.mProvince
                regionPath.add(d.provinceNode)
                // 回显市
                if (!TextUtils.isEmpty(a.mCity) && a.mCityId != 0) {
                    d.cityNode = RegionNodes()
                    d.cityNode.mId = "" + a.mCityId
                    d.cityNode.mName = a.mCity
                    regionPath.add(d.cityNode)
                    // 回显区
                    if (!TextUtils.isEmpty(a.mArea) && a.mAreaId != 0) {
                        d.districtNode = RegionNodes()
                        d.districtNode.mId = "" + a.mAreaId
                        d.districtNode.mName = a.mArea
                        regionPath.add(d.districtNode)
                        d.mainAdapter.setSelectedNode(d.districtNode)
                        // 回显乡镇
                        if (!TextUtils.isEmpty(a.mTown) && a.mTownId != 0) {
                            d.townNode = RegionNodes()
                            d.townNode.mId = "" + a.mTownId
                            d.townNode.mName = a.mTown
                            regionPath.add(d.townNode)
                            d.mainAdapter.setSelectedNode(d.townNode)
                        }
                    }
                }
            }
            d.regionPath = regionPath
            d.show()
            d.loadRegions(parentId)
        } else if (v === saveButton) {
            trackClick("新增地址_保存并使用点击")
            // 保存并使用
            val address: Address?
            val name = nameInput!!.text.toString()
            if (TextUtils.isEmpty(name)) {
                com.dovar.dtoast.c.a(this, getString(R.string.member_tip_input_receiver))
                address = null
            } else {
                val tel = phoneInput!!.text.toString()
                if (TextUtils.isEmpty(tel)) {
                    com.dovar.dtoast.c.a(this, getString(R.string.member_tip_input_mobile_number))
                    address = null
                } else if (TextUtils.isEmpty(regionText!!.text.toString())) {
                    com.dovar.dtoast.c.a(this, getString(R.string.member_tip_input_province_city))
                    address = null
                } else {
                    val detail = detailInput!!.text.toString()
                    if (!TextUtils.isEmpty(detail)) {
                        val a = this.address
                        a.mName = name
                        a.mPhone = tel
                        // Both detail fields get the same text. mDetailFour feeds the form and
                        // dialog, and mDetail is what the requests send.
                        a.mDetail = detail
                        a.mDetailFour = detail
                        a.mIsDefault = if (defaultCheckBox!!.isChecked) 1 else 0
                        address = this.address
                    } else {
                        com.dovar.dtoast.c.a(this, getString(R.string.member_tip_input_detail_address))
                        address = null
                    }
                }
            }

            if (null != address) {
                // Builds a summary view of the validated address and places it in the common
                // dialog's container. The dialog's own description text is hidden, so only the
                // summary shows.
                val view = LayoutInflater.from(this).inflate(R.layout.member_dialog_address_confirm, null)
                (view.findViewById<View>(R.id.tv_address_confirm_person) as TextView).text = address.mName
                (view.findViewById<View>(R.id.tv_address_confirm_tel) as TextView).text = address.mPhone
                (view.findViewById<View>(R.id.tv_address_confirm_area) as TextView).text = address.region
                (view.findViewById<View>(R.id.tv_address_confirm_detail) as TextView).text = address.mDetailFour
                val dialog = BdCommonDialog(this)
                val bdCommonDialog = dialog.setTitle(getString(R.string.member_dialog_title_confirm_address)).setMessage("")
                bdCommonDialog.findViewById<TextView>(com.valsaro.beishop.bdbase.R.id.tv_desc).visibility = View.GONE
                bdCommonDialog.findViewById<LinearLayout>(com.valsaro.beishop.bdbase.R.id.ll_container).visibility = View.VISIBLE
                bdCommonDialog.findViewById<LinearLayout>(com.valsaro.beishop.bdbase.R.id.ll_container).addView(view)
                // Saving happens only if the user confirms. Cancel just closes the dialog and
                // keeps the form.
                bdCommonDialog.setCancelButton("取消") { onCancelAddConfirm(dialog, it) }
                        .setSureButton("确定") { confirmAddressSave(dialog, address, it) }
                dialog.hideCloseButton()
                dialog.show()
            }
        } else if (v === clearButton) {
            trackClick("智能识别_清空点击")
            recognitionInput.setText("")
        } else if (v === recognizeButton) {
            trackClick("智能识别_开始识别点击")
            val text = recognitionInput.text.toString()
            // Empty input shows the format hint and sends nothing.
            if (TextUtils.isEmpty(recognitionInput.text.toString())) {
                com.dovar.dtoast.c.a(this, "请按照示例格式输入姓名/手机号/地址信息")
                return
            }
            val request = AddressRecognitionRequest(text)
            request.setRequestListener(object : ResultCallback<AddressRecognitionModel> {
                override fun onSuccess(data: AddressRecognitionModel?) {
                    if (data == null) {
                        ToastUtils.show("请按照示例格式输入姓名/手机号/地址信息")
                        return
                    }

                    // A failed result only shows the message. Execution continues, so the form is
                    // still refilled from data.data, or reset when that is null.
                    if (!data.success) {
                        if (TextUtils.isEmpty(data.message)) {
                            ToastUtils.show("请按照示例格式输入姓名/手机号/地址信息")
                        } else {
                            ToastUtils.show(data.message)
                        }
                    }

                    // No recognized address replaces the working copy with a blank Address and
                    // clears the detail field. Non-null data replaces the working copy entirely,
                    // including its region and id fields.
                    if (data.data == null) {
                        address = Address()
                        detailInput.setText("")
                    } else {
                        address = data.data
                    }
                    fillAddressFields(address)
                }

                // Any request error shows the same format hint and leaves the form unchanged.
                override fun onError(e: Exception) {
                    ToastUtils.show("请按照示例格式输入姓名/手机号/地址信息")
                }

                override fun onComplete() {

                }
            })
            addRequestToQueue(request)
        }
    }

    /**
     *  延迟弹出输入法
     */
    private class ShowInputHandler(activity: AddressItemActivity) : Handler() {

        private val activityRef: WeakReference<AddressItemActivity> = WeakReference(activity)

        @TargetApi(17)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            // Shows the keyboard on the name field only if the activity still exists and is
            // neither finishing nor destroyed when the delayed message arrives.
            if (activity != null && msg.what == SHOW_INPUT) {
                if (activity.nameInput != null && !activity.isDestroyed && !activity.isFinishing) {
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(activity.nameInput, InputMethodManager.SHOW_FORCED)
                }
            }
        }
    }

    private fun onCancelAddConfirm(dialog: BdCommonDialog, view: View) {
        dialog.dismiss()
        trackClick("新增地址_二次弹窗_取消点击")
    }

    /**
     * Edit mode with no change compared to originalAddress (by Address equality) just finishes and
     * sends nothing. Order mode sends an order-address update. Plain edit mode sends an update.
     * Add mode sends an add request. The add and update requests finish any unfinished earlier
     * request of the same kind first.
     */
    private fun confirmAddressSave(dialog: BdCommonDialog, address: Address?, view: View) {
        dialog.dismiss()
        trackClick("新增地址_二次弹窗_确认点击")
        if (null != originalAddress) {
            if (originalAddress!!.equals(address)) {
                finish()
                return
            }
            if (intent.hasExtra("tag_oid")) {
                // The order update sends ids and text for name, phone, province, city, area and
                // detail. It sends no town, zip or default flag.
                val orderAddressUpdate = OrderAddressUpdate()
                val a = this.address
                val orderID = intent.getStringExtra("tag_oid")
                orderAddressUpdate.mEntityParams.put("oid", orderID)
                orderAddressUpdate.mEntityParams.put("address_id", a.mId)
                orderAddressUpdate.mEntityParams.put("receiver_name", a.mName)
                orderAddressUpdate.mEntityParams.put("receiver_phone", a.mPhone)
                orderAddressUpdate.mEntityParams.put("province", a.mProvinceId)
                orderAddressUpdate.mEntityParams.put("city", a.mCityId)
                orderAddressUpdate.mEntityParams.put("area", a.mAreaId)
                orderAddressUpdate.mEntityParams.put("address", a.mDetail)
                orderAddressUpdate.setRequestListener(object : ResultCallback<CommonData> {

                    // On success the server message is shown and the working address is returned.
                    // Unlike the other save paths, no AddressEvent is posted here.
                    override fun onSuccess(data: CommonData) {
                        if (data.success) {
                            com.dovar.dtoast.c.a(mContext, data.message)
                            val result = Intent()
                            result.putExtra("address", this@AddressItemActivity.address)
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        } else {
                            com.dovar.dtoast.c.a(this@AddressItemActivity, data.message)
                        }
                    }

                    override fun onError(e: Exception) {
                        handleException(e)
                    }

                    override fun onComplete() {

                    }
                })
                addRequestToQueue(orderAddressUpdate)
                return
            }
            if (updateRequest != null && !updateRequest!!.isFinished) {
                updateRequest!!.finish()
            }
            updateRequest = UpdAddressRequest()
            val a = this.address
            updateRequest!!.mEntityParams.put("aid", a.mId)
            updateRequest!!.mEntityParams.put("name", a.mName)
            updateRequest!!.mEntityParams.put("tel", a.mPhone)
            updateRequest!!.mEntityParams.put("province", a.mProvinceId)
            updateRequest!!.mEntityParams.put("city", a.mCityId)
            updateRequest!!.mEntityParams.put("area", a.mAreaId)
            updateRequest!!.mEntityParams.put("town", a.mTownId)
            updateRequest!!.mEntityParams.put("address", a.mDetail)
            // The update always sends zip, even an empty one. The add path below omits it when
            // empty.
            updateRequest!!.mEntityParams.put("zip", a.mZip)
            updateRequest!!.mEntityParams.put("is_default", a.mIsDefault)
            updateRequest!!.setRequestListener(updateListener)
            // Both the add and update requests are handed to ApiBlockChecker.checkBlocked instead
            // of addRequestToQueue, which the recognition and order requests use.
            ApiBlockChecker.checkBlocked(updateRequest!!)
        } else {
            if (addRequest != null && !addRequest!!.isFinished) {
                addRequest!!.finish()
            }
            addRequest = AddAddressRequest()
            val a = this.address
            addRequest!!.mEntityParams.put("aid", a.mId)
            addRequest!!.mEntityParams.put("name", a.mName)
            addRequest!!.mEntityParams.put("tel", a.mPhone)
            addRequest!!.mEntityParams.put("province", a.mProvinceId)
            addRequest!!.mEntityParams.put("city", a.mCityId)
            addRequest!!.mEntityParams.put("area", a.mAreaId)
            addRequest!!.mEntityParams.put("town", a.mTownId)
            addRequest!!.mEntityParams.put("address", a.mDetail)
            if (!TextUtils.isEmpty(a.mZip)) {
                addRequest!!.mEntityParams.put("zip", a.mZip)
            }
            addRequest!!.mEntityParams.put("is_default", a.mIsDefault)
            addRequest!!.setRequestListener(addListener)
            ApiBlockChecker.checkBlocked(addRequest!!)
        }
    }

    private fun dismissDialog(dialog: BdCommonDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Disables the delete button until deleteListener.onComplete runs. This prevents duplicate
     * delete requests from repeated taps.
     */
    private fun confirmDeleteAddress(dialog: BdCommonDialog, view: View) {
        dialog.dismiss()
        deleteButton.isEnabled = false
        if (deleteRequest != null && !deleteRequest!!.isFinished) {
            deleteRequest!!.finish()
        }
        deleteRequest = DelAddressRequest()
        deleteRequest!!.mEntityParams.put("aid", address.mId)
        deleteRequest!!.setRequestListener(deleteListener)
        ApiBlockChecker.checkBlocked(deleteRequest!!)
    }

    /**
     * 隐藏输入法
     */
    private fun hideSoftInput() {
        // When nothing has focus, a new unattached View supplies the window token for the hide
        // call.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = this.currentFocus
        imm.hideSoftInputFromWindow((v ?: View(this)).windowToken, 0)
    }

    /**
     * Every event carries the add-address route as "router", including on the order-address route.
     */
    private fun trackClick(eventName: String) {
        val params = HashMap<String, Any>()
        params["router"] = "bb/user/add_delivery_address"
        params["e_name"] = eventName
        AnalyseManager2.getTracker().onEventWithParams("event_click", params)
    }

    /**
     * Returning false lets the back action proceed. Returning true consumes it and shows a dialog
     * instead. In edit mode a clone of the working copy is overlaid with the current field texts
     * and compared to originalAddress. Region edits are already in the working copy, so they count
     * as changes. The default flag counts only when its row is visible. In add mode, leaving is
     * free only when all four texts are empty and the box is unchecked.
     */
    override fun onPreFinish(): Boolean {

        var canBack = false

        /**
         * 查询用户填写信息是否有更改
         */
        val name = nameInput!!.text.toString()
        val tel = phoneInput!!.text.toString()
        val detail = detailInput!!.text.toString()
        val region = regionText!!.text.toString()
        if (null != originalAddress) {
            val a = address.clone() as Address
            a.mName = name
            a.mPhone = tel
            a.mDetailFour = detail
            if (defaultAddressLayout!!.visibility == View.VISIBLE) {
                a.mIsDefault = if (defaultCheckBox!!.isChecked) 1 else 0
            }
            canBack = originalAddress== a
        } else {
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(detail) && TextUtils.isEmpty(region)) {
                if (!defaultCheckBox.isChecked) {
                    canBack = true
                }
            }
        }

        if (canBack) {
            return false
        } else {
            val dialog = BdCommonDialog(this)
            dialog.setTitle("保存更改")
            dialog.setMessage("地址信息已经更改，是否保存？")
            // The cancel-styled button discards changes and finishes. The confirm-styled button
            // only closes the dialog so editing can continue.
            dialog.setCancelButton("确认返回") {
                dialog.dismiss()
                finish()
            }
                    .setSureButton("继续填写") {
                        dialog.dismiss()
                    }
            dialog.hideCloseButton()
            // Forces an explicit choice, since a touch outside would otherwise close the dialog
            // with no decision.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        return true
    }

    companion object {
        /**
         * The message code ShowInputHandler checks before showing the keyboard.
         */
        private val SHOW_INPUT = 1
    }
}
