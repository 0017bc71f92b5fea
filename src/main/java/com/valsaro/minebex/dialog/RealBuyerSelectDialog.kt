/*
 * Shows a bottom-anchored dialog that loads the user's frequent buyers and lets them tick an exact
 * number of them. When confirmed, it posts the chosen ids as one comma-separated string on
 * EventBus. A caller opens it through showWithSelection, which stores the required count and the
 * already chosen ids before the fragment is shown. Each onResume reloads the list, re-marks buyers
 * whose id is in the stored selection, and switches between the list panel and the empty panel.
 * The adapter's selection callback keeps the stored id list current, so ticks survive a reload.
 */
package com.valsaro.minebex.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.c
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.order.adapter.RealBuyerSelectAdapter
import com.valsaro.minebex.pay.model.BdTradeOftenUseBuyerBean
import com.valsaro.minebex.pay.model.TradeBuyerInfo
import com.valsaro.minebex.pay.params.StringHolder
import com.valsaro.minebex.pay.request.GetOrderBuyerInfoRequest
import com.valsaro.minebex.views.EmptyView
import com.valsaro.beishop.bdbase.UrlRouter
import de.greenrobot.event.EventBus

class RealBuyerSelectDialog : BaseDialogFragment() {
    /**
     * Latest list from the server. It stays null until the first successful load, and the confirm
     * button reads the isSelect flags from it.
     */
    private var buyerList: ArrayList<TradeBuyerInfo>? = null
    private lateinit var mtvTitle: TextView
    private lateinit var mIvClose: ImageView
    private lateinit var llBuyerNomal: LinearLayout
    private lateinit var tvBuyerAdd: TextView
    private lateinit var buyerRecycler: RecyclerView
    private lateinit var tvConfirm: TextView
    private lateinit var rlBuyerNone: RelativeLayout
    private lateinit var tvBuyerNoneAdd: TextView
    private lateinit var emptyView: EmptyView
    private lateinit var mBuyerAdapter: RealBuyerSelectAdapter
    /**
     * Exact number of buyers that must be ticked. It stays 0 if the dialog is shown with plain
     * show instead of showWithSelection.
     */
    private var maxSelectCountKey = 0
    /**
     * Holds the same list object passed to showWithSelection, so the callback below adds to and
     * removes from the caller's list.
     */
    private var selectBuyerListId: ArrayList<String>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_realbuyer_select, container, false)
        mtvTitle = view?.findViewById<TextView>(R.id.tv_tip) as TextView
        mIvClose = view?.findViewById<ImageView>(R.id.iv_close) as ImageView
        llBuyerNomal = view?.findViewById<LinearLayout>(R.id.ll_buyer_nomal) as LinearLayout
        tvBuyerAdd = view?.findViewById<TextView>(R.id.tv_buyer_add) as TextView
        buyerRecycler = view?.findViewById<RecyclerView>(R.id.recycler_buyer) as RecyclerView
        tvConfirm = view?.findViewById<TextView>(R.id.tv_confirm) as TextView
        rlBuyerNone = view?.findViewById<RelativeLayout>(R.id.rl_buyer_none) as RelativeLayout
        tvBuyerNoneAdd = view?.findViewById<TextView>(R.id.tv_add_ofter_buyer) as TextView
        emptyView = view?.findViewById<EmptyView>(R.id.view_empty_load) as EmptyView
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        buyerRecycler.layoutManager = linearLayoutManager
        mBuyerAdapter = RealBuyerSelectAdapter(context)
        buyerRecycler.adapter = mBuyerAdapter
        mIvClose.setOnClickListener(View.OnClickListener { dismiss() })
        // Opens the add-buyer page. A buyer added there shows up because onResume reloads the list
        // when the dialog comes back to the foreground.
        tvBuyerAdd.setOnClickListener(View.OnClickListener { UrlRouter.tryOpenUrl(context, "bd/often/buyer_info/add") })
        tvConfirm.setOnClickListener(View.OnClickListener {
            // Confirmation goes through only when the number of ticked buyers equals the required
            // count exactly. Fewer or more ticks, or no loaded list, fall through to the message
            // below.
            if (buyerList != null) {
                val selectList = buyerList!!.filter { t -> t?.isSelect!! }
                if (selectList.size == maxSelectCountKey) {
                    // Joins ids with commas and then drops the trailing one. For example, ids "12"
                    // and "34" give "12,34," and then "12,34". With nothing ticked, the posted
                    // string is empty.
                    val ids = StringBuilder()
                    for (info in selectList) {
                        ids.append(info.id).append(",")
                    }
                    var result = ""
                    if (ids.length > 0) {
                        result = ids.substring(0, ids.length - 1)
                    }
                    EventBus.getDefault().post(StringHolder(result))
                    dismiss()
                    return@OnClickListener
                }
            }
            // The message text says N people must be chosen, where N is the required count.
            c.a(context, "需选择" + maxSelectCountKey + "人")
        })
        tvBuyerNoneAdd.setOnClickListener(View.OnClickListener { UrlRouter.tryOpenUrl(context, "bd/often/buyer_info/add") })
        // Mirrors ticks into selectBuyerListId, creating the list on first use. Empty ids and ids
        // already present are not added, so the list holds no duplicates.
        mBuyerAdapter.onSelectChanged = { cid, isChecked ->
            if (selectBuyerListId == null) {
                selectBuyerListId = ArrayList()
            }
            if (isChecked == true) {
                if (!TextUtils.isEmpty(cid) && !selectBuyerListId!!.contains(cid)) {
                    selectBuyerListId?.add(cid!!)
                }
            } else {
                selectBuyerListId?.remove(cid)
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are read out, changed and assigned back, because the edits take
        // effect only once the attributes are set on the window. The result is a full-width panel
        // at the bottom with a transparent window background.
        val params = dialog?.window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.WindowDialogAnimation
        dialog?.window?.attributes = params
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        dialog?.window?.setBackgroundDrawable(colorDrawable)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the add-buyer page refreshes the list.
        getBuyerInfoList()
    }

    private fun getBuyerInfoList() {
        emptyView.showLoading()
        val request = GetOrderBuyerInfoRequest()
        request.setRequestListener(object : ResultCallback<BdTradeOftenUseBuyerBean> {
            override fun onSuccess(o: BdTradeOftenUseBuyerBean?) {
                val result = o as BdTradeOftenUseBuyerBean?
                if (result == null || result.success == null || !result.success!!) {
                    emptyView.showLoadFailed(View.OnClickListener { getBuyerInfoList() })
                    return
                }
                emptyView.visibility = View.GONE
                // With a required count of 3 the title reads 选择购买人（需选3人）. Characters 0 to 7 come
                // before the number, so the span from 8 to 9 covers the digit 3.
                val builder = SpannableStringBuilder("选择购买人（需选" + maxSelectCountKey + "人）")
                // Highlight the required count in the title
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#FFE31436")), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mtvTitle.text = builder
                buyerList = result.oftenUseBuyerData
                if (buyerList != null) {
                    for (info in buyerList!!) {
                        // Restores ticks from the stored ids, so selections made before a reload
                        // survive. Flags that are already true are left alone.
                        if (selectBuyerListId != null && selectBuyerListId!!.contains(info.id)) {
                            info.isSelect = true
                        }
                    }
                }
                if (buyerList != null && buyerList!!.isNotEmpty()) {
                    // Clearing first makes a reload replace the adapter's rows instead of
                    // appending to them.
                    mBuyerAdapter.buyerData.clear()
                    if (buyerList!!.size > 0) {
                        mBuyerAdapter.buyerData.addAll(buyerList!!)
                    }
                    mBuyerAdapter.notifyDataSetChanged()
                    llBuyerNomal.visibility = View.VISIBLE
                    rlBuyerNone.visibility = View.GONE
                } else {
                    llBuyerNomal.visibility = View.GONE
                    rlBuyerNone.visibility = View.VISIBLE
                }
            }

            override fun onError(e: Exception?) {
                emptyView.showLoadFailed(View.OnClickListener { getBuyerInfoList() })
            }

            override fun onComplete() {}
        })
        addRequest(request)
    }

    fun showWithSelection(manager: FragmentManager, tag: String?, selectCount: Int, selectBuyerIds: ArrayList<String>) {
        // Must run before show, so the count and ids are already set when onResume loads the list.
        selectBuyerListId = selectBuyerIds
        maxSelectCountKey = selectCount
        super.show(manager, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
