/*
 * Runnable that points the "share" anchor at the holder's anchor view and then shows one guide
 * hint there. It first retargets existing anchor items that PosFilter matches for "share". It adds
 * a new AnchorItem only if PosChecker finds none. It then replaces the manager's models with a
 * single bottom-oriented model carrying the title's guide text, and asks the manager to show
 * anchors on the holder's activity.
 */
package com.valsaro.beishop.bdbase.sharenew.provider

import android.app.Activity
import com.valsaro.beishop.bdbase.anchor.AnchorItem
import com.valsaro.beishop.bdbase.anchor.AnchorManager
import com.valsaro.beishop.bdbase.anchor.PosChecker
import com.valsaro.beishop.bdbase.anchor.PosFilter
import com.valsaro.beishop.bdbase.model.BdAnchorModel
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateSelfSell

class ShareSelfSellHolderRunnable(private val holder: ShareSelfSellProvider.ShareSelfSellHolder,private val titleModel:ShareTemplateSelfSell.TitleModel) :
    Runnable {
    override fun run() {
        val manager = AnchorManager.anchorManager
        val view = holder.anchorView
        manager.anchorItems.asSequence().filter(PosFilter("share"))?.let {
            if (it.any()) {
                it.forEach {
                    it.anchor = view
                }
            }
        }

        // Register a new anchor only when none exists yet for this position
        manager.anchorItems.asSequence().filter(PosChecker("share"))?.let {
            if (it.none()) {
                manager.anchorItems.add(
                    AnchorItem(
                        "share",
                        view
                    )
                )
            }
        }
        val list = listOf(
            BdAnchorModel(
                mPos = "share",
                mContent = titleModel.guideInfo,
                mOri = "bottom"
            )
        )
        // Clearing before adding leaves exactly one model, so hints queued earlier are dropped
        // before showAnchor runs.
        manager.anchorModels.clear()
        manager.anchorModels.addAll(list)
        // Runs after the item list and models are updated, so showAnchor sees the current view and
        // the current guide text.
        manager.showAnchor(holder.activity as Activity)
    }

}
