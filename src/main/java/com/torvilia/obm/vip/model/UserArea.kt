/*
 * Holds a user's profile area: avatar, nickname, label tags, invite prefix and code, plus nested
 * leader and share entries, each kept in a nullable mutable field.
 */
package com.torvilia.obm.vip.model

import com.torvilia.obm.model.BaseIcon
import com.valsaro.minebex.model.MineBexBaseModel

data class UserArea(
    var avatar: String?,
    var nickName: String?,
    var labelTags: MutableList<BaseIcon>?,
    var invitePrefix: String?,
    var inviteCode: String?,
    var leaderInfo: LeaderInfo?,
    var shareInfo: ShareInfo?
) : MineBexBaseModel() {
    /**
     * Share entry that pairs an icon and text with a target string.
     */
    data class ShareInfo(
        var icon: String?,
        var text: String?,
        var target: String?,
    ) : MineBexBaseModel()

    /**
     * Leader entry with its own avatar, nickname and target.
     */
    data class LeaderInfo(
        var avatar: String?,
        var nickName: String?,
        var target: String?,
    ) : MineBexBaseModel()

}
