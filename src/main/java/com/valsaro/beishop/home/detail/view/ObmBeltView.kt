/*
 * A LinearLayout with no logic of its own; everything it shows comes from layout_obm_belt.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valsaro.beishop.home.R

class ObmBeltView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    /**
     * The shorter constructors delegate here, so inflation happens on every construction path.
     */
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_obm_belt, this)
    }

}
