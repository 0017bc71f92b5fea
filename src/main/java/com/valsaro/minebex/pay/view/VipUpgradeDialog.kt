/*
 * Builds a bottom-anchored dialog that lists VIP upgrade benefits from a DetailDialogBean. The
 * constructor inflates the layout, wires the acknowledge and close buttons, registers four item
 * providers by key, fills the adapter, and only then attaches it and sizes the dialog. For each
 * InterestsListBean, the converter objects pull out the title, discount, coupon or privilege model
 * for the matching provider. Nothing here shows the dialog; callers use the public dialog field.
 */
package com.valsaro.minebex.pay.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.pay.model.DetailDialogBean
import com.valsaro.minebex.pay.view.provider.CouponListProvider
import com.valsaro.minebex.pay.view.provider.DiscountListProvider
import com.valsaro.minebex.pay.view.provider.PrivilegeListProvider
import com.valsaro.minebex.pay.view.provider.TitleModuleProvider
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.bdbase.multitype.core.ItemConverter
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter

class VipUpgradeDialog(
    val context: Context,
    private val detail: DetailDialogBean
) {
    /**
     * Public so callers can show it. Both buttons below only dismiss it.
     */
    val dialog = Dialog(context, R.style.dialog_dim)
    private val adapter: MultiTypeAdapter<DetailDialogBean.InterestsListBean>
    private val titleView: TextView

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay_vip_updrade, null)
        val recyclerView = layout.findViewById<RecyclerView>(R.id.rv_view_contents)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = MultiTypeAdapter(context)
        titleView = layout.findViewById(R.id.tv_title)
        // This button logs a tracking event before dismissing; the close icon below dismisses
        // without tracking.
        layout.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BeidianUtils.trackEvent("结算页_VIP升级卡权益弹窗_我知道了点击", null)
                dialog.dismiss()
            }
        })
        layout.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        // Each registration pairs a key with a provider and with a converter that returns that
        // provider's model from an InterestsListBean.
        adapter.register("title_module", TitleModuleProvider(), TitleModuleGetter)
        adapter.register("discount_list", DiscountListProvider(), DiscountListGetter)
        adapter.register("coupon_list", CouponListProvider(), CouponListGetter)
        adapter.register("privilege_list", PrivilegeListProvider(), PrivilegeListGetter)
        // Empties the item list so the addAll in populateAdapter leaves only this detail's
        // entries.
        adapter.clearItems()

        // Filled before the adapter is attached, so the list is complete when the RecyclerView
        // first receives it.
        populateAdapter()

        recyclerView.adapter = adapter
        // 88% of screen height, e.g. a 2000 px screen gives 1760 px; toInt drops any fraction.
        val screenHeight = (BeidianUtils.getScreenHeight(context) * 0.88).toInt()

        val params = ViewGroup.LayoutParams(
            CommonUtil.getScreenWidth(context),
            screenHeight
        )

        // The dialog spans the full screen width and the computed height.
        dialog.setContentView(layout, params)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation)
        }
    }

    /**
     * With a null interestsList, the title stays unset and the list stays empty. Otherwise each
     * bean builds a list model only for a non-empty list, so a null or empty discount, coupon or
     * privilege list skips its set call.
     */
    private fun populateAdapter() {
        val interestsList = detail.interestsList

        if (interestsList != null) {

            titleView.text = detail.title

            interestsList.also {
                for (bean in it) {
                    if (!bean.mDiscountList.isNullOrEmpty()) {
                        bean.setDiscountListModel()
                    }
                    if (!bean.mCouponList.isNullOrEmpty()) {
                        bean.setCouponListModel()
                    }
                    if (!bean.mPrivilegeList.isNullOrEmpty()) {
                        bean.setPrivilegeListModel()
                    }
                }
            }
            // Adds every bean, including one whose three lists were all empty.
            adapter.getItems().addAll(interestsList)
        }
    }

    /**
     * Returns titleModule as stored, which may be null.
     */
    private object TitleModuleGetter : ItemConverter<DetailDialogBean.InterestsListBean> {
        override fun convert(item: DetailDialogBean.InterestsListBean): MineBexBaseModel? {
            return (item as DetailDialogBean.InterestsListBean).titleModule
        }

    }

    /**
     * Returns whatever setDiscountListModel stored. For a bean with an empty discount list, that
     * call was skipped in populateAdapter.
     */
    private object DiscountListGetter : ItemConverter<DetailDialogBean.InterestsListBean> {
        override fun convert(item: DetailDialogBean.InterestsListBean): MineBexBaseModel? {
            return (item as DetailDialogBean.InterestsListBean).mDiscountListModel as MineBexBaseModel?
        }
    }

    /**
     * Same pattern for coupons: the model exists only if setCouponListModel ran for this bean.
     */
    private object CouponListGetter : ItemConverter<DetailDialogBean.InterestsListBean> {
        override fun convert(item: DetailDialogBean.InterestsListBean): MineBexBaseModel? {
            return (item as DetailDialogBean.InterestsListBean).mCouponListModel as MineBexBaseModel?
        }

    }

    /**
     * Same pattern for privileges, relying on setPrivilegeListModel having run.
     */
    private object PrivilegeListGetter : ItemConverter<DetailDialogBean.InterestsListBean> {
        override fun convert(item: DetailDialogBean.InterestsListBean): MineBexBaseModel? {
            return (item as DetailDialogBean.InterestsListBean).mPrivilegeListModel as MineBexBaseModel?
        }
    }
}
