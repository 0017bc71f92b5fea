/*
 * Works like LeftItemClickListener but for rl_right_item: a click only installs a new listener on
 * that layout when the item has a target, and the event logged later uses the same event name as
 * LeftItemClickListener, the left block's title and the item's iid.
 */
package com.valsaro.beishop.home.home.view

import android.view.View
import android.widget.LinearLayout
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.R
import com.valsaro.beishop.home.home.model.SceneInfov4Model

class RightItemClickListener(val item: SceneInfov4Model.LeftBlockBean.ItemsBean, val view: SceneInfoV4View, val leftBlock: SceneInfov4Model.LeftBlockBean) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val target = item.target
        // The found view is cast to LinearLayout, so rl_right_item must be a LinearLayout in the
        // inflated layout.
        target?.let {
            (view.findCachedView(R.id.rl_right_item) as LinearLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    eventClick(target) {
                        "e_name" to "首页豆腐块_左侧_点击"
                        "title" to leftBlock.title
                        "item_id" to item.iid
                    }
                    UrlRouter.openUrl(view.context, target)
                }
            })
        }
    }

}
