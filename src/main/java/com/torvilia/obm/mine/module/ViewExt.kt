package com.torvilia.obm.mine.module

import android.view.View

/** Looks up a child view of the module's layout. */
fun <T : View> View.rv(id: Int): T = findViewById(id)

/**
 * GONE also removes the view from layout, unlike INVISIBLE, which keeps its space.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
