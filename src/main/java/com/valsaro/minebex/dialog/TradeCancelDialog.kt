/*
 * Builds a bottom-anchored, full-width dialog that lists cancel reasons and, when the data has
 * associate info, a horizontal strip of product images. onCreate sets up the window and then calls
 * bindViews, which fills the title, tips and reason list and wires the close and OK buttons. The
 * list shows only the desc strings, so the adapter's selectedPosition is mapped back into
 * reasonList.reasonLists by index. The OK handler passes that entry to reasonListener and then
 * always dismisses. ProAdapter, ProItemDecoration and ProViewHolder together render the associate
 * product images.
 */
package com.valsaro.minebex.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.minebex.corebusiness.R
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.order.adapter.CancelReasonAdapter
import com.valsaro.minebex.order.model.TurnBackReason
import com.valsaro.minebex.order.model.TurnBackReasonList
import com.valsaro.beishop.bdbase.BeidianUtils

/**
 * Bottom sheet offering cancel reasons from reasonList; the chosen TurnBackReason goes to
 * reasonListener when the OK button is pressed.
 */
class TradeCancelDialog(context: Context, private var reasonList: TurnBackReasonList) : Dialog(context, R.style.dialog_dim) {
    /**
     * While this is null, pressing OK only dismisses the dialog without reporting a reason.
     */
    @JvmField
    var reasonListener: ReasonSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added.
        this.window.requestFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.trade_cancel_layout, null)
        setContentView(contentView)
        // A transparent ColorDrawable replaces the default window background, so only the inflated
        // layout's own background shows.
        this.window.setBackgroundDrawable(ColorDrawable(0))
        val windowParams = this.window.attributes
        // Gravity.BOTTOM with a MATCH_PARENT width pins the sheet to the bottom edge across the
        // full width. The attributes are assigned back so the window applies them.
        windowParams.gravity = Gravity.BOTTOM
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = windowParams
        setCanceledOnTouchOutside(true)
        bindViews()
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.tv_title)?.text = reasonList.title
        
        // The associate tips and product strip are made visible only when mAssociateInfos is
        // non-null; otherwise they keep their visibility from the layout.
        reasonList.mAssociateInfos?.let { info ->
            findViewById<LinearLayout>(R.id.ll_associate_tips)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_associate_tips)?.text = info.mTips
            findViewById<RecyclerView>(R.id.rv_associate_product)?.let {
                it.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                it.addItemDecoration(ProItemDecoration())
                it.setAdapter(ProAdapter(context, info.mItems))
            }
        }
        
        findViewById<TextView>(R.id.tips)?.text = reasonList.tips
        // Only desc strings go to the adapter, so row indices match reasonLists indices one to
        // one; for example, selecting row 2 delivers reasonLists[2].
        val reasonMsg = ArrayList<String>()
        reasonList.reasonLists?.forEach {
            reasonMsg.add(it.desc)
        }

        val lvListview = findViewById<ListView>(R.id.trade_select_list)
        val cancelAdapter = CancelReasonAdapter(context, reasonMsg)
        lvListview?.adapter = cancelAdapter
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { this@TradeCancelDialog.dismiss() }
        findViewById<Button>(R.id.moment_btn_ok)?.setOnClickListener {
            // The range check skips the listener when the position does not name a row, for
            // example a negative position.
            val position = cancelAdapter.selectedPosition
            if (position >= 0 && position < (reasonList.reasonLists?.size)!!) {
                if (reasonListener != null) {
                    findViewById<Button>(R.id.moment_btn_ok)
                    reasonListener!!.onReasonSelected(reasonList.reasonLists?.get(position))
                }
            }
            // The dialog dismisses whether or not a reason was delivered.
            this@TradeCancelDialog.dismiss()
        }
    }

    /**
     * Loads each associate item's imageUrl into a ProViewHolder image with a default placeholder;
     * a null list yields zero items.
     */
    class ProAdapter(private var context: Context, private var list: List<TurnBackReasonList.AssociateInfosBean.ItemsBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_trade_cancel_associate_item, parent, false)
            return ProViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ProViewHolder
            ImageLoader.with(context)
                    .load(list?.get(position)?.imageUrl)
                    .placeholder(R.drawable.default_80_80)
                    .into(viewHolder.productImage)
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }
    }

    class ProItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item gets 8dp, converted to pixels, on its right side and nothing on the other
            // sides, which spaces the horizontal images apart.
            outRect.set(0, 0, BeidianUtils.dpToPx(8F), 0)
        }
    }

    class ProViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productImage: ImageView = view.findViewById(R.id.iv_product)
    }

    /**
     * Receives the TurnBackReason found at the selected index in reasonLists.
     */
    interface ReasonSelectListener {
        fun onReasonSelected(reasonBean: TurnBackReason?)
    }
}
