/*
 * Binds a UserArea into the user header: the avatar image, the nick name, an invite line built
 * from prefix and code, a copy button and a row of tag images. Unlike the other modules, its init
 * makes itemView visible at once, so the header shows before any model arrives; a null model still
 * hides it through updateModel.
 */
package com.torvilia.obm.mine.module

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvilia.obm.mine.model.UserArea
import com.torvilia.obm.model.BaseIcon
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.beishop.bdbase.setTextOrGone
import com.valsaro.beishop.mine.R

class UserAreaModule(context: Context?, parent: ViewGroup) : BaseModule<UserArea>(context, parent) {
    private val avatarView = itemView.rv<ImageView>(R.id.avatar)
    val contentContainer = itemView.rv<View>(R.id.content_container)
    private val nickNameView = itemView.rv<TextView>(R.id.nick_name)
    private val tagContainer = itemView.rv<ViewGroup>(R.id.tag_container)
    private val inviteCodeView = itemView.rv<TextView>(R.id.invite_code)
    private val copyButton = itemView.rv<View>(R.id.copy_btn)
    val container: View = itemView.rv(R.id.container)

    init {
        itemView.visible()
    }

    override fun getLayoutId(): Int = R.layout.mine_home_user_area_module

    override fun onBind(model: UserArea) {
        ImageLoader.with(context).load(model.avatar).centerCrop().into(avatarView)
        avatarView.setOnClickListener(AvatarClickListener(this))
        nickNameView.setTextOrGone(model.nickName)
        if (!TextUtils.isEmpty(model.inviteCode)) {
            inviteCodeView.setTextOrGone("${model.invitePrefix}${model.inviteCode}")
        } else {
            inviteCodeView.gone()
        }
        renderTags(model.labelTags)
        // Reads the text currently in inviteCodeView, so this must stay after the invite line is
        // written above.
        copyButton.visibility = if (!TextUtils.isEmpty(inviteCodeView.text)) View.VISIBLE else View.GONE
        copyButton.setOnClickListener(InviteCopyClickListener(this, model))
    }

    private fun renderTags(tags: List<BaseIcon>?) {
        // clear
        tagContainer.removeAllViews()
        tags?.forEach {
            // Skips tags with a non-positive size or an empty url; the size check also keeps the
            // width computation below from dividing by zero.
            if (it.width <= 0 || it.height <= 0 || TextUtils.isEmpty(it.url)) return@forEach
            val tagView = LayoutInflater.from(context).inflate(R.layout.mine_home_user_area_tag_item, tagContainer, false)
            val imageView = tagView.rv<ImageView>(R.id.tag_image)
            val realHeight = CommonUtil.dpToPxAppContext(13f)
            imageView.layoutParams.height = realHeight
            // Scales the width to keep the tag's aspect ratio using integer math: a 60x20 tag with
            // a 39px height gives 60 * 39 / 20 = 117px.
            imageView.layoutParams.width = it.width * realHeight / it.height
            ImageLoader.with(context).load(it.url).into(imageView)
            imageView.setOnClickListener(TagClickListener(it, this))
            tagContainer.addView(tagView)
        }
    }


}
