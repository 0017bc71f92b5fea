/*
 * Step that posts a new CategoryEmpty event on the default EventBus and does not call next()
 * itself.
 */
package com.valsaro.beishop.home.home.homedialog.action

import com.valsaro.beishop.bdbase.ActionChain
import com.valsaro.beishop.home.home.category.CategoryEmpty
import de.greenrobot.event.EventBus

class TutorAction: ActionChain.Step {
    override fun run() {
        EventBus.getDefault().post(CategoryEmpty())
    }
}
