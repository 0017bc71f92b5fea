/*
 * Wraps a user-area view: it looks up the avatar, nickname, invite-code, leader and share views
 * once, makes the root visible, and rebuilds the row of tag icons on each renderTags call. Each
 * nested listener holds the holder and reads its context at click time. Most of them route a
 * target through UrlRouter, and the invite-code listener copies the code to the clipboard.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.model.BaseIcon
import com.torvilia.obm.vip.R
import com.torvilia.obm.vip.model.UserArea
import com.dovar.dtoast.c
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.UrlRouter

class UserAreaViewHolder(private val itemView: View) {

    val context: Context = itemView.context

    val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    val nickNameView: TextView = itemView.findViewById(R.id.nick_name)

    private val tagContainer: ViewGroup = itemView.findViewById(R.id.tag_container)

    val inviteCodeView: TextView = itemView.findViewById(R.id.invite_code)
    val copyButton = itemView.findViewById<View>(R.id.copy_btn)
    val leaderContainer = itemView.findViewById<View>(R.id.leader_container)
    val leaderAvatarView: ImageView = itemView.findViewById(R.id.leader_avatar)
    val leaderNameView: TextView = itemView.findViewById(R.id.leader_name)

    val shareContainer = itemView.findViewById<View>(R.id.share_container)
    val shareIconView: ImageView = itemView.findViewById(R.id.share_icon)
    val shareTextView: TextView = itemView.findViewById(R.id.share_text)

    init {
        // Building the holder shows the root view whatever visibility it had in the layout.
        itemView.visibility = View.VISIBLE
    }

    fun renderTags(tags: List<BaseIcon>?) {
        // The row is cleared first so repeated calls replace the previous tags instead of
        // appending to them, and a null list leaves the row empty.
        tagContainer.removeAllViews()
        tags?.forEach { tag ->
            if (tag.width > 0 && tag.height > 0 && !TextUtils.isEmpty(tag.url)) {
                val tagItem = LayoutInflater.from(context).inflate(R.layout.vip_home_user_area_tag_item, tagContainer, false)
                val tagImageView: ImageView = tagItem.findViewById(R.id.tag_image)
                // Fixed 16dp height, width scaled to keep the icon's aspect ratio
                tagImageView.layoutParams.height = CommonUtil.dpToPxAppContext(16f)
                // The scaling uses integer math, so at a 48 px height a 60x20 tag gets 60 * 48 /
                // 20 = 144 px of width, and any fraction is truncated.
                tagImageView.layoutParams.width = tag.width * tagImageView.layoutParams.height / tag.height
                ImageLoader.with(context).load(tag.url).into(tagImageView)
                tagImageView.setOnClickListener(TagClickListener(tag, this))
                tagContainer.addView(tagItem)
            }
        }
    }

    internal class TagClickListener(private val icon: BaseIcon, private val holder: UserAreaViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(holder.context, icon.target)
        }
    }

    internal class InviteCodeListener(private val holder: UserAreaViewHolder, private val area: UserArea) : View.OnClickListener {
        override fun onClick(v: View?) {
            // This copies the invite code of the area that was passed in when the listener was
            // built.
            CommonUtil.copyToClipboard(holder.context, area.inviteCode, "")
            c.a(holder.context, "复制成功")
        }
    }

    internal class LeaderClickListener(private val area: UserArea, private val holder: UserAreaViewHolder, private val areaSnapshot: UserArea) : View.OnClickListener {
        override fun onClick(v: View?) {
            // If leaderInfo is null, a null target is passed on to the router.
            UrlRouter.open(holder.context, area.leaderInfo?.target)
        }
    }

    internal class ShareClickListener(private val area: UserArea, private val holder: UserAreaViewHolder, private val areaSnapshot: UserArea) : View.OnClickListener {
        override fun onClick(v: View?) {
            UrlRouter.open(holder.context, area.shareInfo?.target)
        }
    }
}
