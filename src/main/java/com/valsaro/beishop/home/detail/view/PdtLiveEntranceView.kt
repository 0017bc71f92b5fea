/*
 * A fixed live-entrance block that inflates its layout and sets its own background drawable, with
 * no data binding.
 */
package com.valsaro.beishop.home.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valsaro.beishop.home.R

class PdtLiveEntranceView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_pdt_live_entrance_view, this)
        // The background is set in code, so any background given in XML attributes is replaced
        // here.
        setBackgroundResource(R.drawable.bg_pdt_live_entrance_view)
    }

}
