/*
 * Toolbar button that centers its children in a vertical stack and carries the ActionModel set by
 * BottomToolBar. Only the one-argument constructor is public.
 */
package com.valsaro.beishop.home.detail.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class ToolBarButton : LinearLayout {

    var action: ActionModel? = null

    constructor(context: Context) : this(context, null)

    private constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    class ActionClickListener(
        private val button: ToolBarButton,
        private val listener: ToolBarCallback?
    ) : View.OnClickListener {
        /**
         * Reads the button's action type at click time. ACTION_PURCHASE_ADD calls onPurchaseAdd,
         * while a null action, any other type or a null listener does nothing.
         */
        override fun onClick(v: View?) {
            when (button.action?.type) {
                ACTION_PURCHASE_ADD -> listener?.onPurchaseAdd()
            }
        }
    }

    companion object {
        /** 底部加购 */
        const val ACTION_PURCHASE_ADD = "action_purchase_add"
    }
}
