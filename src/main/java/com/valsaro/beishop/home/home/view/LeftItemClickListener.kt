/*
 * A click here does not navigate by itself: if the item has a target, it installs a new listener
 * on the view's rl_left_item, and only a later click on that view records the event with the
 * item's iid and opens the target.
 */
package com.valsaro.beishop.home.home.view

import android.view.View
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.home.model.SceneInfov4Model

class LeftItemClickListener(val item: SceneInfov4Model.LeftBlockBean.ItemsBean, val view: SceneInfoV4View, val leftBlock: SceneInfov4Model.LeftBlockBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        val target = item.target
        // A null target leaves the current listener on rl_left_item in place.
        target?.let {
            view.rl_left_item.setOnClickListener(object : View.OnClickListener {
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
