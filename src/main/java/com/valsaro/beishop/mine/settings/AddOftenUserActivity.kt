/*
 * Lets the user add or edit a frequently used buyer by entering a name and an ID card number and
 * ticking an agreement. onCreate sets the title, prefills the fields in edit mode and queues a
 * request for the tip and agreement text. Confirm runs validateInput, which reads the agreeChecked
 * flag set by the toggle, and only then sends the buyer request.
 */
package com.valsaro.beishop.mine.settings

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.minebex.android.hbrouter.annotations.Router
import com.dovar.dtoast.c
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.SecurityUtils
import com.valsaro.beishop.bdbase.BdBaseActivity
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.model.OftenUserAddTipBean
import com.valsaro.beishop.mine.settings.request.AddNewUseBuyerRequest
import com.valsaro.beishop.mine.settings.request.AddNewUserTipRequest
import kotlinx.android.synthetic.main.bd_mine_often_user_add.*
import java.util.regex.Pattern

@Router(bundleName = "Mine", value = ["obm/often/buyer_info/add"])
class AddOftenUserActivity : BdBaseActivity() {
    /**
     * Starts unticked, so validateInput rejects every submission until the row is tapped an odd
     * number of times.
     */
    private var agreeChecked: Boolean = false
    /**
     * Holds the latest submission so the next tap can tell whether it is still running.
     */
    private var buyerRequest: AddNewUseBuyerRequest? = null //新增采购人信息请求
    private var tipRequest: AddNewUserTipRequest? = null //文案请求

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bd_mine_often_user_add)

        if(intent==null) finish()

        //编辑常用采购人
        if (intent.getBooleanExtra("tagUserEdit",false)) {
            setCenterTitle("编辑常用购买人信息")

            edt_user_name?.setText(intent.getStringExtra("userName"))
            edt_user_code?.setText(intent.getStringExtra("userIdentifyId"))
            // Puts the cursor after the prefilled name, falling back to position 0 when the field
            // or its text is missing.
            edt_user_name?.setSelection(edt_user_name?.text?.length?:0)
        }
        //新增常用采购人
        else {
            setCenterTitle("新增常用购买人信息")
        }

        //勾选协议
        rl_check?.setOnClickListener {
            // Each tap flips the flag, and the icon is redrawn right away to match it.
            agreeChecked = !agreeChecked
            updateCheckIcon()

        }

        //提交
        tv_confirm?.setOnClickListener {
            if(validateInput()){
                // While the previous submission is unfinished, a tap calls finish on it and
                // returns without sending a new one.
                if (buyerRequest != null && !buyerRequest!!.isFinish) {
                    buyerRequest?.finish()
                    return@setOnClickListener
                }
                var request = AddNewUseBuyerRequest()
                // The name is trimmed but the ID code is not, so surrounding spaces in the code
                // would fail the format check first.
                request.mEntityParams?.put("name",edt_user_name?.text.toString().trim())
                var code = edt_user_code?.text?.toString() ?: ""
                // The raw ID number never goes into the params; only the result of
                // SecurityUtils.desEncryptBase64 does.
                request.mEntityParams?.put("id_card", SecurityUtils.desEncryptBase64(code))
                buyerRequest = request

                buyerRequest?.setRequestListener(object : ResultCallback<CommonData> {
                    override fun onSuccess(t: CommonData?) {
                        // The server message goes to c.a whether or not the save succeeded; the
                        // screen closes only when success is true.
                        c.a(mContext,t?.message)
                        if (t?.success == true) {
                            finish()
                        }
                    }

                    override fun onError(e: Exception?) {
                        c.a(mContext,e?.toString())
                    }

                    override fun onComplete() {
                    }
                })
                // The submission goes through ApiBlockChecker rather than addRequestToQueue, which
                // the tip request uses.
                ApiBlockChecker.checkBlocked(buyerRequest)
            }


            // Runs on every tap, so the keyboard is hidden even when validation fails.
            var imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(tv_confirm?.windowToken, 0)
        }

        //获取文案信息
        tipRequest = AddNewUserTipRequest()
        tipRequest?.setRequestListener(object : ResultCallback<OftenUserAddTipBean> {
            override fun onSuccess(t: OftenUserAddTipBean?) {
                // On failure or error nothing is set, so tv_tip and tv_agree keep the text from
                // the layout.
                if (t?.success == true) {
                    tv_tip?.text = t?.data?.tipInfo
                    tv_agree?.text = t?.data?.agreeInfo
                }
            }

            override fun onError(e: Exception?) {
            }

            override fun onComplete() {
            }
        })
        addRequestToQueue(tipRequest)

    }

    //同意选中效果
    private fun updateCheckIcon() {
        iv_check?.setImageDrawable(resources?.getDrawable(if (agreeChecked) R.drawable.ic_often_user_checked else R.drawable.ic_often_user_unchecked))
    }

    //输入合法性验证
    private fun validateInput(): Boolean {
        // Checks run in this order and stop at the first failure, each passing its own message to
        // c.a.
        if (TextUtils.isEmpty(edt_user_name?.text)) {
            c.a(mContext, "姓名不能为空")
            return false
        }
        if (TextUtils.isEmpty(edt_user_code?.text)) {
            c.a(mContext, "身份证号码不能为空")
            return false
        }
        // The code must match either pattern: 15 digits, or 17 digits followed by a digit or X,
        // e.g. 18 characters ending in X passes the second.
        if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", edt_user_code?.text)
            && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)\$", edt_user_code?.text)
        ) {
            c.a(mContext, "身份证号码格式不对")
            return false
        }
        if (!agreeChecked) {
            c.a(mContext, "您还未同意相关协议")
            return false
        }
        return true
    }
}
