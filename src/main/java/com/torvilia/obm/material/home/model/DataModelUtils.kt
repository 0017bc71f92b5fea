package com.torvilia.obm.material.home.model

/**
 * The followed-users card opens the full followed list (its right-side target); null when it has
 * none.
 */
fun getRouter(model: FollowedModel?): DataModel? {
    val target = model?.rightTarget
    // A missing model and an empty target both give null, so callers never get a DataModel without
    // a target.
    if (target.isNullOrEmpty()) {
        return null
    }
    return DataModel().apply { this.target = target }
}
