/*
 * On a click, records a click event for target with an event name and the left block's title, then
 * opens target through UrlRouter in the view's context.
 */
package com.valsaro.beishop.home.home.view

import android.view.View
import com.valsaro.beishop.bdbase.UrlRouter
import com.valsaro.beishop.bdbase.extension.eventClick
import com.valsaro.beishop.home.home.model.SceneInfov4Model

class LeftBlockClickListener(val target: String?, val view: SceneInfoV4View, val leftBlock: SceneInfov4Model.LeftBlockBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        eventClick(target) {
            "e_name" to "首页豆腐块_左侧_点击"
            "title" to leftBlock.title
        }
        UrlRouter.openUrl(view.context, target)
    }

}
