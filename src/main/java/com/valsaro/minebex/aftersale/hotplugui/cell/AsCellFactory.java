/*
 * Turns one JSON object that describes an after-sale list row into the matching ItemCell. The
 * string under "cell_type" is resolved to a RefundCellType constant, and a switch over that
 * constant picks the cell class, passing the whole JsonObject to its constructor. Callers get null
 * when no data is given or when the resolved type has no case below, so they must skip null
 * results rather than render them.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public final class AsCellFactory {

    /**
     * Precondition: data must contain a "cell_type" member. Gson's JsonObject.get returns null for
     * an absent key, and calling getAsString on that null throws a NullPointerException before the
     * switch is reached.
     */
    public static ItemCell createCell(JsonObject data) {
        if (data == null) {
            return null;
        }
        RefundCellType type = RefundCellType.getCellTypeByDesc(data.get("cell_type").getAsString());
        switch (type) {
            case AS_CT_PRODUCT:
                return new AsProductCell(data);
            case AS_CT_RECIPIENTS:
                return new AsRecipientsCell(data);
            case AS_CT_ONLINE_SERVICE:
                return new AsOnlineServiceCell(data);
            case AS_CT_REFUND_INFO_TEXT:
                return new AsRefundInfoTextCell(data);
            case AS_CT_FOOTER:
                return new RefundFooterCell(data);
            case AS_CT_TAG_TITLE:
                return new AsTagTitleCell(data);
            case AS_CT_TAG_COMMON_TEXT:
                return new AsTagCommonTextCell(data);
            case AS_CT_TAG_MIDDLE_BLANK:
                return new AsTagMiddleBlankCell(data);//空行
            case AS_CT_TAG_BOTTOM_BLANK:
                return new AsTagBottomBlankCell(data);//底部空行
            case AS_CT_TAG_SPECIAL_TEXT:
                return new AsTagSpecialTextCell(data);
            case AS_CT_TAG_SPECIAL_COLOR_TEXT:
                return new AsTagSpecialColorTextCell(data);
            case AS_CT_INFO_IMG:
                return new AsInfoImgCell(data);//图片
            case AS_CT_TAG_LINE:
                return new AsTagLineCell(data);
            case AS_CT_SUB_REFUND_TITLE:
                return new AsTagSubRefundTitleCell(data);
            case AS_CT_TAG_SUB_ADDRESS_TITLE:
                return new AsTagSubAddressTitleCell(data);
            case AS_CT_SUB_NAME_PHONE:
                return new AsTagSubNamePhoneCell(data);
            case AS_CT_TAG_SUB_INFO_TEXT:
                return new AsTagSubInfoTextCell(data);
            case AS_CT_SUB_REFUND_CODE:
                return new AsTagSubRefundCodeCell(data);
            case AS_CT_TAG_SUB_LINE:
                return new AsTagSubLineCell(data);
            case AS_CT_TAG_SUB_BLANK:
                return new AsTagSubBlankCell(data);
            case AS_CT_TIMER_TEXT:
                return new AsTimerTextCell(data);//倒计时
            case AS_CT_TAG_TITLE_TIMER:
                return new AsTagTitleTimerCell(data);//title 和倒计时
            case AS_CT_TIME_LINE:
                return new AsTimeLineCell(data);//时间
            case AS_CT_TAG_MAIL_CODE_BUTTON:
                return new AsTagMailCodeButtonCell(data);
            case AS_CT_TAG_SUB_BOTTOM_BLANK:
                return new AsTagSubBottomBlankCell(data);
            case AS_TAG_REFUND_SUBSIDY:
                return new AsTagSubSidyCell(data);
            case AS_TAG_EVALUATION_CHECK:
                return new AsTagEvaluationCheckCell(data);
            case AS_SEPARATOR:
                return new AsSeparatorCell(data);
            case AS_TAG_TOP_STATUS:
                return new AsTagTopStatusCell(data);
            case AS_TAG_REFUND_DETAIL:
                return new AsTagRefundDetailCell(data);
            // Unlike the neighbouring cases, this constant has no class named after it:
            // AS_TAG_LOGISTICS_PAY rows are built as AsSingleButtonCell.
            case AS_TAG_LOGISTICS_PAY:
                return new AsSingleButtonCell(data);
            case AS_TAG_DOUBLE_BUTTON:
                return new AsTagDoubleButtonCell(data);
            // Any RefundCellType constant not listed above also lands here and yields null, so a
            // new constant needs its own case before it can produce a cell.
            default:
                return null;
        }
    }
}
