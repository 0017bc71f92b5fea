/*
 * Bare RecyclerView view holder that only wraps the given item view.
 */
package com.valsaro.minebex.batch

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
