/*
 * Upper right slot click: sends a click event for target carrying an event name and the right
 * block's title and iid, then hands target to UrlRouter.openUrl.
 */
package com.valsaro.beishop.home.home.view

import android.view.View
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.home.model.SceneInfov4Model

class RightTopClickListener(val target: String?, val rightBlock: SceneInfov4Model.RightBlockBean, val view: SceneInfoV4View) : View.OnClickListener {

    override fun onClick(v: View?) {
        eventClick(target) {
            "e_name" to "首页豆腐块_右上_点击"
            "title" to rightBlock.title
            "item_id" to rightBlock.iid
        }
        UrlRouter.openUrl(view.context, target)
    }

}
