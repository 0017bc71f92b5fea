package com.valsaro.beishop.bdbase.multitype.core

import androidx.recyclerview.widget.RecyclerView

abstract class KtViewHolder protected constructor() : RecyclerView.ViewHolder(null) {}
