/*
 * Callback through which detail-page logic hands each loaded piece of product data back to the
 * view: the tag card, the text card, the description under the card, promotion icons, plus
 * exposure and click tracking events identified by a string. Each update method takes a single
 * response object. showIconPromotions also takes a Context, which the implementer can use to build
 * the icon views.
 */
package com.valsaro.beishop.home.detail.callback;

import android.content.Context;

import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicTagInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailTxtInfo;

import java.util.List;

public interface DetailCallback {

    /**
     * 更新动态卡片信息
     *
     * @param pdtDetailDynamicTagInfo 动态卡片信息
     */
    void showDynamicTagInfo(PdtDetailDynamicTagInfo pdtDetailDynamicTagInfo);

    /**
     * 更新动态卡片信息
     *
     * @param pdtDetailTxtInfo 动态卡片信息
     */
    void showTxtInfo(PdtDetailTxtInfo pdtDetailTxtInfo);

    /**
     * 更新卡片下面描述
     *
     * @param pdtDetailDynamicInfo 动态卡片信息
     */
    void showDynamicInfo(PdtDetailDynamicInfo pdtDetailDynamicInfo);

    /**
     * 填充图标
     */
    void showIconPromotions(Context context, List<IconPromotion> iconPromotionList);

    /**
     * 曝光
     */
    void trackExposure(String event);

    /**
     * 点击
     */
    void trackClick(String event);
}
