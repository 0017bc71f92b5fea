/*
 * Binds LossUserProduct rows and, on a row's button, sends a coupon request built from that row's
 * method, type and params. One request field is shared by all rows, so a click while it is
 * unfinished calls finish on it instead of sending another. On success the response message goes
 * to c.a, the listener's onAction runs and the row's target is opened through UrlRouter. On error
 * the exception text goes to c.a.
 */
package com.valsaro.beishop.home.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.dovar.dtoast.c
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.LossUserProduct
import com.valsaro.beishop.home.home.request.GetLossUserCouponRequest

class LossUserProductAdapter(
        private val context: Context,
        private var listener: OnLossUserActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers replace or edit this list directly; the adapter does not call notify methods itself.
     */
    var items = arrayListOf<LossUserProduct>()

    private var request: GetLossUserCouponRequest? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LossUserProductViewHolder
        val data = items[position]
        data?.let {
            ImageLoader.with(context).load(it.image).prepare().into(viewHolder.icon)
            viewHolder.tipView?.text = data.prefixName
            viewHolder.priceView?.text = data.price
            viewHolder.titleView?.text = data.title
            viewHolder.buyButton?.text = data.btnTitle
        }
        viewHolder.buyButton?.setOnClickListener(LossUserClickListener(this, data))

        // Both branches set the margin because holders are recycled: the last row gets 0dp at the
        // bottom and every other row gets 8dp.
        if (position == items.lastIndex) {
            (viewHolder.container?.layoutParams as RelativeLayout.LayoutParams).bottomMargin = CommonUtil.dpToPxAppContext(0f)
        } else {
            (viewHolder.container?.layoutParams as RelativeLayout.LayoutParams).bottomMargin = CommonUtil.dpToPxAppContext(8f)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_user_loss, parent, false)
        return LossUserProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    private class LossUserClickListener(private val adapter: LossUserProductAdapter, private val element: LossUserProduct?) : View.OnClickListener {

        override fun onClick(v: View) {
            if (adapter.request != null && !adapter.request!!.isFinish) {
                adapter.request?.finish()
                return
            }
            // A new request replaces the previous, finished one; method, type and params are null
            // when element is null.
            adapter.request = GetLossUserCouponRequest(element?.method).setMethodAndParams(element?.type, element?.params)
            adapter.request?.setRequestListener(object : ResultCallback<CommonData?> {
                override fun onSuccess(data: CommonData?) {
                    c.a(adapter.context, data?.message)
                    adapter.listener?.onAction()
                    // jump to target
                    UrlRouter.open(adapter.context, element?.target)
                }

                override fun onError(e: Exception?) {
                    c.a(adapter.context, e?.toString())
                }

                override fun onComplete() {
                }
            })

            ApiBlockChecker.checkBlocked(adapter.request)
            // Runs right after the request is handed to ApiBlockChecker, before any result
            // arrives, whereas onAction runs only on success.
            adapter.listener?.onActionWithId(element?.iid)
        }

    }

    interface OnLossUserActionListener {
        fun onActionWithId(id: Int?)

        fun onAction()
    }
}
