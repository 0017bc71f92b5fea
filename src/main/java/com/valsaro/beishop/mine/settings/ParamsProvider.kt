package com.valsaro.beishop.mine.settings

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.valsaro.minebex.MinebexApp

/**
 * A step of a debug tool; run() reads its params.
 */
class ParamsTask(private val block: (ParamsTask) -> Unit) : Runnable {
    /**
     * Filled by the caller before run(). Only task 2 reads it: a List under "msg_list". A missing
     * or non-list value leaves the text null.
     */
    val params: MutableMap<String, Any?> = HashMap()

    override fun run() = block(this)
}

/**
 * The event-log float of the developer options: task 0 shows it on the current page, task 1
 * removes it, task 2 shows the last events of params["msg_list"].
 */
object ParamsProvider {
    @JvmStatic
    fun create(context: Context): Array<ParamsTask> {
        val logView = TextView(context)
        logView.setBackgroundColor(0x99000000.toInt())
        logView.setTextColor(Color.WHITE)
        logView.textSize = 10f
        // Removes the view from whatever parent holds it, so task 0 can run again. addView throws
        // for a child that still has a parent.
        val detach = { (logView.parent as? ViewGroup)?.removeView(logView) }
        return arrayOf(
            ParamsTask {
                detach()
                val root = MinebexApp.getCurrentActivity()?.window?.decorView as? ViewGroup
                // Docked at the bottom, one third of the screen tall: 2400 px gives an 800 px
                // strip. Nothing is added when there is no current activity or its decor view is
                // not a ViewGroup.
                root?.addView(logView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.displayMetrics.heightPixels / 3, Gravity.BOTTOM))
            },
            ParamsTask { detach() },
            ParamsTask { task ->
                val text = (task.params["msg_list"] as? List<*>)?.takeLast(20)?.joinToString("\n")
                // Posted so the text is set on the main thread whatever thread runs the task. Only
                // the last 20 entries show, one per line.
                logView.post { logView.text = text }
            })
    }
}
