/*
 * Abstract RecyclerView view holder base that only subclasses can construct.
 */
package com.valsaro.beishop.bdbase.multitype.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class KtViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {}
