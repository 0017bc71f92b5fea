/*
 * Shows a centered, 300dp-wide notification dialog whose title, description and icon are passed to
 * showWithContent, which stores them in the fragment arguments and shows the fragment under a
 * fixed tag. onCreateView reads those arguments back and inflates the layout. onStart then sizes
 * the window, clears its background, fills the texts, wires the close and confirm listeners, and
 * loads the icon.
 */
package com.valsaro.beishop.home.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.valsaro.minebex.fragment.BaseDialogFragment
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.beishop.bdbase.BeidianUtils
import com.valsaro.beishop.home.R

class OpenNotifyDialog : BaseDialogFragment() {

    /**
     * Inflated layout root, set in onCreateView; onStart reaches the views through requireView
     * instead.
     */
    private lateinit var contentView: View

    /**
     * Fixed tag passed to show, so every instance is added under the same tag.
     */
    private val dialogTag = "open_notify_dialog"

    /**
     * These come from showWithContent, through the arguments, before onStart reads them.
     */
    private lateinit var title: String
    private lateinit var desc: String
    private lateinit var icon: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing keys fall back to an empty string, so the lateinit fields are initialized before
        // onStart reads them; requireArguments throws when the fragment has no arguments.
        title = requireArguments().getString("title", "")
        desc = requireArguments().getString("desc", "")
        icon = requireArguments().getString("icon", "")
        contentView = inflater.inflate(R.layout.dialog_open_notify, container, false)
        return contentView
    }

    override fun onStart() {
        super.onStart()
        // Without a window there is nothing to size or fill, so onStart stops here; dialog!!
        // assumes the fragment has a Dialog.
        val window = dialog!!.window ?: return
        val attributes = window.attributes
        attributes.gravity = Gravity.CENTER
        attributes.width = BeidianUtils.dpToPx(300.0f)
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        //去掉dialog的默认背景
        window.setBackgroundDrawable(ColorDrawable(0))
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(CloseClickListener(this))
        requireView().findViewById<TextView>(R.id.tv_title).setText(title)
        requireView().findViewById<TextView>(R.id.tv_desc).setText(desc)
        requireView().findViewById<TextView>(R.id.tv_open_notify).setOnClickListener(ConfirmClickListener(this))
        val notifyView = requireView().findViewById<ImageView>(R.id.iv_notify)
        // An empty icon always takes the final ImageLoader branch. For example, icon "a.gif" with
        // webp animation disabled goes to Glide asGif, while with it enabled any non-empty icon
        // goes to plain Glide.
        if (!TextUtils.isEmpty(icon) && ImageLoader.webpAnimEnabled) {
            Glide.with(activity!!).load(icon).into(notifyView)
        } else {
            if (!TextUtils.isEmpty(icon) && icon.endsWith(".gif")) {//gif格式
                Glide.with(activity!!).asGif().load(icon).into(notifyView)
            } else {
                ImageLoader.with(activity).load(icon).asBitmap().into(notifyView)
            }
        }
    }

    /**
     * Stores the content first, in the arguments too, so onStart finds it when the dialog shows
     * under the fixed tag and when the system recreates it.
     */
    fun showWithContent(manager: FragmentManager, title: String, desc: String, icon: String) {
        this.title = title
        this.desc = desc
        this.icon = icon
        arguments = Bundle().apply { putString("title", title); putString("desc", desc); putString("icon", icon) }
        super.show(manager, dialogTag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
