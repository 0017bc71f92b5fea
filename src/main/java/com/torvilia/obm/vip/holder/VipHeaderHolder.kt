/*
 * Binds the VIP page header from a VipModel.Data, filling a user section, a top-level card, a
 * membership card and an account section. Each section is handled by its own sub-holder, built
 * once in init from child views. onBind fills them in that order, hides either card when its area
 * is null, scales card backgrounds to the image's aspect ratio, and sets the page background's
 * bottom margin by which card is present. Last, it posts BenefitBubbleRunnable, which shows a
 * configured benefit bubble once and records that in preferences.
 */
package com.torvilia.obm.vip.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.torvilia.obm.vip.R
import com.torvilia.obm.vip.VipConfig
import com.torvilia.obm.vip.holder.CardAreaHolder.CardClickListener
import com.torvilia.obm.vip.holder.CardAreaHolder.CardRightClickListener
import com.torvilia.obm.vip.holder.TopLevelHolder.TopLevelClickListener
import com.torvilia.obm.vip.holder.UserAreaViewHolder.InviteCodeListener
import com.torvilia.obm.vip.holder.UserAreaViewHolder.LeaderClickListener
import com.torvilia.obm.vip.holder.UserAreaViewHolder.ShareClickListener
import com.torvilia.obm.vip.model.VipModel
import com.valsaro.minebex.imageloader.ImageLoader
import com.valsaro.minebex.utils.CommonUtil
import com.valsaro.minebex.utils.PreferenceUtils
import com.valsaro.beishop.bdbase.setTextOrHide

class VipHeaderHolder(context: Context?, parent: ViewGroup) : VipAreaHolder<Any>(context, parent) {
    val container = itemView.findViewById<View>(R.id.container)
    val contentContainer = itemView.findViewById<ViewGroup>(R.id.content_container)
    private val backgroundImage = itemView.findViewById<ImageView>(R.id.background_image)
    /**
     * Internal so that BenefitBubbleRunnable and hideBenefitBubble can toggle the bubble.
     */
    internal val benefitBubbleContainer = itemView.findViewById<View>(R.id.vip_benefit_bubble_container)
    internal val benefitBubbleText = itemView.findViewById<TextView>(R.id.vip_benefit_bubble)

    private val userHolder: UserAreaViewHolder
    private val accountHolder: AccountAreaHolder
    private val levelHolder: TopLevelHolder
    private val cardHolder: CardAreaHolder

    /**
     * The sub-holders are created once per header and reused on every bind.
     */
    init {
        itemView.isVisible = true
        userHolder = UserAreaViewHolder(itemView.findViewById(R.id.module_user))
        cardHolder = CardAreaHolder(itemView.findViewById(R.id.module_card))
        levelHolder = TopLevelHolder(itemView.findViewById(R.id.module_level_top))
        accountHolder = AccountAreaHolder(itemView.findViewById(R.id.module_account))
    }

    override fun onBind(model: Any) {
        // Any model other than VipModel.Data throws ClassCastException here.
        val data = model as VipModel.Data

        // 用户信息
        val userHolder = userHolder
        // When userArea is null this block is skipped, and the user views keep whatever an earlier
        // bind set.
        data.userArea?.also {
            ImageLoader.with(userHolder.context).load(it.avatar).circleCrop().into(userHolder.avatarView)
            userHolder.nickNameView.setTextOrHide(it.nickName)
            if (!TextUtils.isEmpty(it.inviteCode)) {
                userHolder.inviteCodeView.setTextOrHide(it.invitePrefix + it.inviteCode)
            } else {
                userHolder.inviteCodeView.isVisible = false
            }
            userHolder.renderTags(it.labelTags)

            // Visibility follows the text the invite code view holds after the branch above, not
            // the model field itself.
            userHolder.copyButton.isVisible = !TextUtils.isEmpty(userHolder.inviteCodeView.text)
            userHolder.copyButton.setOnClickListener(InviteCodeListener(userHolder, it))

            // The leader and share rows are each shown only when their info object is non-null,
            // and hidden otherwise.
            if (it.leaderInfo != null) {
                userHolder.leaderContainer.isVisible = true
                ImageLoader.with(userHolder.context).load(it.leaderInfo?.avatar).centerCrop().into(userHolder.leaderAvatarView)
                userHolder.leaderNameView.setTextOrHide(it.leaderInfo?.nickName)
                userHolder.leaderContainer.setOnClickListener(
                    LeaderClickListener(
                        it,
                        userHolder,
                        it
                    )
                )
            } else {
                userHolder.leaderContainer.isVisible = false
            }

            if (it.shareInfo != null) {
                userHolder.shareContainer.isVisible = true
                ImageLoader.with(userHolder.context).load(it.shareInfo?.icon).into(userHolder.shareIconView)
                userHolder.shareTextView.setTextOrHide(it.shareInfo?.text)
                userHolder.shareContainer.setOnClickListener(ShareClickListener(it, userHolder, it))
            } else {
                userHolder.shareContainer.isVisible = false
            }
        }

        // 顶级会员
        val levelHolder = levelHolder
        // A null topLevelArea hides the whole top-level card; return@also leaves only this block,
        // so binding goes on to the card area.
        data.topLevelArea.also {
            if (it == null) {
                levelHolder.itemView.isVisible = false
                return@also
            }
            levelHolder.itemView.isVisible = true
            it.backgroundImage?.apply {
                // The aspect ratio is applied only when both dimensions are positive, which also
                // keeps height / width from dividing by zero; otherwise the layout params keep
                // their current size.
                val size = if (width > 0 && height > 0) this else null
                val size1 = size
                size1?.also {
                    // This is integer math: with cardWidth 690 and a 750 by 300 image, the height
                    // is 690 * 300 / 750 = 276.
                    val targetHeight = levelHolder.cardWidth * height / width
                    levelHolder.backgroundImage.layoutParams.width = levelHolder.cardWidth
                    levelHolder.backgroundImage.layoutParams.height = targetHeight
                }
            }
            ImageLoader.with(levelHolder.itemView.context).placeholder(R.drawable.vip_home_top_level_card_placeholer)
                .load(it.backgroundImage?.url).into(levelHolder.backgroundImage)
            levelHolder.topLevelBenefitText.setTextOrHide(it.cardRightText)
            levelHolder.itemView.setOnClickListener(TopLevelClickListener(levelHolder, it))

            levelHolder.growthValueText.setTextOrHide("成长值：${it.growthValue}")
        }

        // 会员
        val cardHolder = cardHolder
        data.cardArea.also {
            if (it == null) {
                cardHolder.itemView.isVisible = false
                return@also
            }
            cardHolder.itemView.isVisible = true
            it.backgroundImage?.apply {
                val size = if (width > 0 && height > 0) this else null
                val size1 = size
                size1?.also {
                    // Same scaling as the top-level card, stored in minHeight: maxWidth 690 with a
                    // 750 by 400 image gives 368.
                    cardHolder.minHeight = cardHolder.maxWidth * height / width
                    cardHolder.backgroundImage.layoutParams.width = cardHolder.maxWidth
                    cardHolder.backgroundImage.layoutParams.height = cardHolder.minHeight
                }
            }
            ImageLoader.with(cardHolder.itemView.context).placeholder(R.drawable.vip_home_vip_card_placeholder)
                .load(it.backgroundImage?.url).into(cardHolder.backgroundImage)
            cardHolder.benefitDesc.setTextOrHide(it.cardBenefit)
            CardAreaHolder.setTextColorSafely(it.cardBenefitColor, cardHolder.benefitDesc)

            // Progress shows only when the maximum is positive and progress is non-negative; for
            // 120 of 500 the views read "120" and "/500", all tinted with cardProgressColor.
            if (it.cardProgressMax > 0  && it.cardProgress >= 0) {
                cardHolder.progressText.isVisible = true
                cardHolder.growthValueLabel.isVisible = true
                cardHolder.maxProgressText.isVisible = true
                cardHolder.progressText.setTextOrHide("${it.cardProgress}")
                CardAreaHolder.setTextColorSafely(it.cardProgressColor, cardHolder.progressText)
                CardAreaHolder.setTextColorSafely(it.cardProgressColor, cardHolder.growthValueLabel)
                cardHolder.maxProgressText.setTextOrHide(if (it.cardProgressMax != 0) "/${it.cardProgressMax}" else "")
                CardAreaHolder.setTextColorSafely(it.cardProgressColor, cardHolder.maxProgressText)
            } else {
                cardHolder.progressText.isVisible = false
                cardHolder.growthValueLabel.isVisible = false
                cardHolder.maxProgressText.isVisible = false
            }

            cardHolder.upgradeBenefitText.setTextOrHide(it.cardUpgradeBenefit)
            cardHolder.rightText.setTextOrHide(it.cardRightText)
            ImageLoader.with(cardHolder.context).load(it.cardRightArrow).into(cardHolder.rightArrow)

            CardAreaHolder.setTextColorSafely(it.cardUpgradeColor, cardHolder.upgradeBenefitText)
            CardAreaHolder.setTextColorSafely(it.cardUpgradeColor, cardHolder.rightText)

            val upgradeToColors = it.cardUpgradeBgColors
            // A null or short color list, or a string that Color.parseColor rejects, throws here
            // and falls back to the fixed pair below.
            val toColors = try {
                intArrayOf(
                    Color.parseColor(upgradeToColors?.get(0)),
                    Color.parseColor(upgradeToColors?.get(1))
                )
            } catch (e: Exception) {
                intArrayOf(Color.parseColor("#282C36"), Color.parseColor("#111216"))
            }
            val radius = CommonUtil.dpToPxAppContext(8f).toFloat()
            val bgDrawable = GradientDrawable()
            bgDrawable.shape = GradientDrawable.RECTANGLE
            bgDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            bgDrawable.setGradientCenter(0f, 0f)
            bgDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            bgDrawable.colors = toColors
            // GradientDrawable takes x and y radii per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so only the bottom corners are rounded, by 8 dp.
            bgDrawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            cardHolder.upgradeContainer.background = bgDrawable

            // The upgrade strip gets its own listener, separate from the one on the whole card.
            cardHolder.upgradeContainer.setOnClickListener(CardRightClickListener(cardHolder, it))
            cardHolder.itemView.setOnClickListener(CardClickListener(cardHolder, it))
        }

        // 账户信息
        accountHolder.bind(data.accountArea)

        // 背景
        val bgLayoutParams = backgroundImage.layoutParams as? ViewGroup.MarginLayoutParams
        // The card area wins when both cards exist. The margin is 20 + 145 = 165 dp with a
        // membership card, 20 + 109 = 129 dp with only a top-level card, and 48 dp otherwise. The
        // account top margin is 0 in every case. Params that aren't MarginLayoutParams leave both
        // margins untouched.
        if (bgLayoutParams != null) {
            if (data.cardArea != null) {
                bgLayoutParams.bottomMargin = CommonUtil.dpToPxAppContext(20f + 145f)
                accountHolder.setTopMargin(0f)
            } else if (data.topLevelArea != null) {
                bgLayoutParams.bottomMargin = CommonUtil.dpToPxAppContext(20f + 109f)
                accountHolder.setTopMargin(0f)
            } else {
                bgLayoutParams.bottomMargin = CommonUtil.dpToPxAppContext(48f)
                accountHolder.setTopMargin(0f)
            }
        }
        ImageLoader.with(context).placeholder(R.drawable.vip_home_background_placeholder)
            .load(data.backgroundImage).into(backgroundImage)

        // Posted to the view's queue, so the check runs after this bind returns rather than during
        // it.
        itemView.post(BenefitBubbleRunnable(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.module_user_card
    }

    /**
     * Only hides the bubble; it leaves the preference flag unchanged.
     */
    fun hideBenefitBubble() {
        benefitBubbleContainer.isVisible = false
    }

    private class BenefitBubbleRunnable(private val owner: VipHeaderHolder) : Runnable {
        override fun run() {
            // The bubble shows only while the flag is unset and the config has enable equal to 1
            // and non-empty text. Setting the flag makes every later run take the else branch and
            // hide it.
            val showed = PreferenceUtils.getBooleanOrDefault(owner.context, "vip_bubble_showed", false)
            if (!showed && VipConfig.fetchBenefitBubble()?.enable == 1 && !TextUtils.isEmpty(VipConfig.fetchBenefitBubble()?.text)) {
                owner.benefitBubbleContainer.isVisible = true
                owner.benefitBubbleText.text = VipConfig.fetchBenefitBubble()?.text
                PreferenceUtils.putBoolean(owner.context, "vip_bubble_showed", true)
            } else {
                owner.benefitBubbleContainer.isVisible = false
            }
        }
    }
}
