/*
 * Lists saved buyers, each row showing the name and the ID card number with edit and delete
 * actions. Edit opens the buyer_info/add route with the buyer's details. Delete asks for
 * confirmation, then builds a DeleteOftenUseBuyerRequest that replaces any earlier one held in
 * deleteRequest. On success, its DeleteCallback removes the row from buyers and calls onEmpty once
 * the list is empty, so the owner fills buyers and sets onEmpty.
 */
package com.valsaro.beishop.mine.settings.adapter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dovar.dtoast.c
import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.ApiBlockChecker
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog
import com.valsaro.beishop.mine.R
import com.valsaro.beishop.mine.settings.model.OftenUseBuyerData
import com.valsaro.beishop.mine.settings.request.DeleteOftenUseBuyerRequest

class OftenUseBuyerAdapter(private val context:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the latest delete request; a new delete first calls finish() on it if its isFinish is
     * false.
     */
    var deleteRequest: DeleteOftenUseBuyerRequest? = null

    /**
     * Invoked only after a successful delete leaves buyers empty.
     */
    var onEmpty:(()->Unit)? = null

    var buyers:ArrayList<OftenUseBuyerData> = arrayListOf()

    /**
     * position is the index at bind time; each successful removal calls notifyDataSetChanged,
     * which rebinds the rows, so new listeners get the shifted indices.
     */
    private class DeleteClickListener(
            private val adapter: OftenUseBuyerAdapter,
            private val buyerRef:OftenUseBuyerData,
            private val position:Int): View.OnClickListener {
        override fun onClick(v: View?) {
            BdCommonDialog(adapter.context).apply {
                setMessage("确认删除该用户信息")
                        .setCancelText("取消")
                        .setDescGravity(Gravity.CENTER_HORIZONTAL)
                        .setSureButton("确认", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val id = buyerRef.id
                                adapter.deleteRequest?.takeUnless {
                                    it.isFinish
                                }?.apply {
                                    finish()
                                }
                                // The request carries only the buyer id, read when the user
                                // confirms.
                                DeleteOftenUseBuyerRequest().apply {
                                    mEntityParams.put("id", id)
                                }.also {
                                    adapter.deleteRequest = it
                                    adapter.deleteRequest?.apply {
                                        setRequestListener(DeleteCallback(adapter, position))
                                    }?.apply {
                                        // The configured request is passed to
                                        // ApiBlockChecker.checkBlocked; no other call is made with
                                        // it here.
                                        ApiBlockChecker.checkBlocked(this)
                                    }
                                }
                                dismiss()
                            }
                        })
                        .show()
            }
        }
    }

    private class DeleteCallback(private val adapter: OftenUseBuyerAdapter, private val position:Int) : ResultCallback<CommonData> {

        override fun onSuccess(o: CommonData?) {
            val data = o as CommonData?
            c.a(adapter.context, data?.message)
            // Only a true success flag removes the row; a false or null flag leaves the list as it
            // is. Example: with 3 buyers, deleting position 1 leaves 2 and onEmpty is not called;
            // deleting the last remaining buyer leaves 0 and onEmpty runs.
            if(data?.success == true) {
                adapter.buyers.removeAt(position)
                adapter.notifyDataSetChanged()
                if(adapter.buyers.size <= 0) {
                    adapter.onEmpty?.invoke()
                }
            }
        }

        override fun onError(e: Exception?) {
            c.a(adapter.context, e?.toString())
        }

        override fun onComplete() {
        }
    }

    private class EditClickListener(
            private val adapter: OftenUseBuyerAdapter,
            private val buyerRef:OftenUseBuyerData) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the buyer_info/add route with tagUserEdit set to true plus the buyer's name
            // and ID card number; the buyer id is not passed.
            UrlRouter.open(adapter.context,
                    "obm/often/buyer_info/add",
                    Bundle().apply {
                        putBoolean("tagUserEdit", true)
                        putString("userName", buyerRef.userName)
                        putString("userIdentifyId", buyerRef.uidCard)
                    })
        }
    }

    override fun getItemCount(): Int {
        return buyers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder is the only place that creates holders, and it always creates this
        // type, so the cast holds.
        holder as OftenUseBuyerHolder
        val info = buyers[position]
        holder.nameView?.apply {
            text = info.userName
        }
        holder.uidCardView?.apply {
            text = "身份证：${info.uidCard}"
        }
        holder.editView?.apply {
            // Listeners are set again on every bind, so a recycled row never keeps a listener tied
            // to a previous buyer.
            setOnClickListener(EditClickListener(this@OftenUseBuyerAdapter, info))
        }
        holder.deleteView?.apply {
            setOnClickListener(DeleteClickListener(this@OftenUseBuyerAdapter, info, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OftenUseBuyerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_often_user_buy,parent,false))
    }
}
