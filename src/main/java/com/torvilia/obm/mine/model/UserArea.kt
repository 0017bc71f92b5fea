/*
 * Nullable user-header data bound by UserAreaModule: avatar, nick name, tag icons, and an invite
 * prefix shown before the invite code.
 */
package com.torvilia.obm.mine.model

import com.torvilia.obm.model.BaseIcon
import com.valsaro.minebex.model.MineBexBaseModel

data class UserArea(
        var avatar: String?,
        var nickName: String?,
        var labelTags: List<BaseIcon>?,
        var invitePrefix: String?,
        var inviteCode: String?
): MineBexBaseModel()
