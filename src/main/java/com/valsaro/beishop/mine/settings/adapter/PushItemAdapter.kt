/*
 * Shows push-setting rows and sends the server request that changes a switch. A row with a
 * description shows that text and ignores clicks. Any other row shows a checkbox reflecting open
 * and sends the request when the row is clicked. When the checkbox is checked, a dialog asks for
 * confirmation first. After a success callback, the listener is asked to reload, so the checkbox
 * follows the server's state rather than being toggled here.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dovar.dtoast.c
import com.valsaro.minebex.MineBexApplication
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.model.PushModel

class PushItemAdapter(private val context: Context, var items: List<PushModel>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the owning screen; while null, a finished switch request leaves the rows as they are.
     */
    var listener: ActionListener? = null

    interface ActionListener {
        fun onItemChanged()
    }

    private class PushItemClickListener(
        private val holder: PushItemHolder,
        private val adapter: PushItemAdapter,
        private val model: PushModel?
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            val checkBox = holder.checkBox
            if (checkBox?.isChecked == true) {
                // The dialog is built on the application's current activity rather than on the
                // adapter's context.
                val activity: Activity = MineBexApplication.getCurrentActivity()
                BdCommonDialog(activity).apply {
                    setTitle(model?.alertTitle ?: "")
                    setMessage(model?.alertMessage ?: "")
                    setDescGravity(Gravity.CENTER)
                    hideCloseButton()
                    setCancelButton("取消", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dismiss()
                        }
                    })
                    setSureButton("确认", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dismiss()
                            // The dialog closes before the request is sent; Cancel only closes it
                            // and sends nothing.
                            adapter.networkRequest(model)
                        }
                    })
                    show()
                }
            } else {
                adapter.networkRequest(model)
            }
        }
    }

    private class SwitchCallback(private val adapter: PushItemAdapter) : ResultCallback<CommonData> {
        /**
         * Reloads even when success is false, so a failed change shows as the list returning to
         * the server's values; onError does not reload.
         */
        override fun onSuccess(o: CommonData?) {
            val commonData = o as CommonData?
            if (commonData?.success != true) {
                // 设置失败
                c.a(adapter.context, "设置失败")
            }
            // 刷新界面
            adapter.listener?.onItemChanged()
        }

        override fun onError(e: Exception?) {
            c.a(adapter.context, "请求异常")
        }

        override fun onComplete() {
        }
    }

    // 调用接口，更新开关的状态
    private fun networkRequest(model: PushModel?) {
        // Each click builds a fresh request from the row's own request description, using its
        // parameters as the entity params, its method and its HTTP type.
        val aRequest = object : BaseApiRequest<CommonData>() {
            init {
                mEntityParams = model?.request?.parameters as MutableMap<String, Any>?
            }
        }
        // Only the exact string POST selects POST; any other value, or null, falls back to GET.
        val type =
            if ("POST" == model?.request?.httpType) NetRequest.RequestType.POST
            else NetRequest.RequestType.GET
        aRequest.setApiMethod(model?.request?.method)
            .setRequestType(type)
        aRequest.setRequestListener(SwitchCallback(this))
        NetClient.enqueue2(aRequest)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PushItemHolder
        // getItemCount reports 0 when items is null, so binding only happens while a list is set.
        val model = items?.get(position)
        holder.titleView?.text = model?.title

        // A row with a description shows text instead of a switch, and this branch clears any
        // click listener.
        if (!TextUtils.isEmpty(model?.desc)) {
            holder.itemView.setOnClickListener(null)
            holder.descView?.visibility = View.VISIBLE
            holder.checkBox?.visibility = View.GONE
            holder.descView?.text = model?.desc
        } else {
            holder.descView?.visibility = View.GONE
            holder.checkBox?.visibility = View.VISIBLE
            // A null model or a null open leaves the checkbox unchecked.
            holder.checkBox?.isChecked = model?.open == true
            holder.itemView.setOnClickListener(
                PushItemClickListener(holder, this, model)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_push, parent, false)
        return PushItemHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return items?.size ?: 0
    }
}
