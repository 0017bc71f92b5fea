/*
 * Turns one JSON description of a pay-page row into the matching ItemCell object. createCell reads
 * the string member cell_type and resolves it to a PayCellType through that enum's description
 * lookup. It then switches on the result to construct a cell class, handing the whole JSON object
 * to the constructor so the cell reads its own fields. Several descriptions share one cell class.
 * A description the enum does not know comes back as UNKNOWN and yields null. The factory keeps no
 * state, and PayListConverter calls it for every header, group and footer entry and decides where
 * each cell goes.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositReminderTelCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRetainageCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressNewCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAllowanceCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCardUsedTipsCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayCompileRedCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleComissionCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodFansWelfare;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodToBeSellerCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodUseOtherPackage;
import com.valsaro.minebex.pay.hotplugui.cell.PayNewGuideBuyInviteCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPresellSevenDayRefundHintCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductBuyerInfoSelectCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTitleFigureCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductTotalExpanseCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTitleTopBottomDescCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopNoticeCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipExperienceCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipUpgradeCell;

/**
 * Final and stateless; the one static method is its whole API.
 */
public final class PayCellFactory {


    /**
     * Returns a new cell for the row described by jsonObject, or null when the object is null or
     * its cell_type is not one the switch builds; callers must drop null results, as
     * PayListConverter does.
     */
    public static ItemCell createCell(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Precondition: the object must have a cell_type member holding a string; Gson's get
        // returns null for a missing member, so getAsString would then throw instead of this
        // method returning null.
        String cellTypeDesc = jsonObject.get("cell_type").getAsString();

        // getCellTypeByDesc falls back to UNKNOWN instead of null, which keeps the enum switch
        // below from throwing on an unrecognised description; for example cell_type "pay_line"
        // resolves to PAY_LINE and builds a PayLineCell.
        PayCellType cellType = PayCellType.getCellTypeByDesc(cellTypeDesc);

        // Every PayCellType constant except UNKNOWN has a case here, so adding a constant needs a
        // matching case here or its rows come back null through default.
        switch (cellType) {
            case PAY_TIP:
                return new PayTipCell(jsonObject);
            case PAY_ADDRESS:
                return new PayAddressCell(jsonObject);
            case PAY_ID_CARD_NUMBER:
                return new PayIdNumberCell(jsonObject);
            case PAY_ID_CARD_NUMBER_IMG:
                return new PayIdNumberImgCell(jsonObject);
            case PAY_TYPE_SECTION:
                return new PayTypesSectionCell(jsonObject);
            case PAY_PRODUCT_SECTION_HEADER:
                return new PayOrderTitleCell(jsonObject);
            case PAY_PRODUCT_MAIL_ADDRESS:
                return new PayProductMailCell(jsonObject);
            case PAY_PRODUCT_INFO:
                return new PayProductInfoCell(jsonObject);
            case PAY_PRODUCT_EXPENSE_NORMAL:
                return new PayProductExpenseNormalCell(jsonObject);
            case PAY_PRODUCT_EXPENSE_HIGHLIGHT:
                return new PayProductExpenseHighlightCell(jsonObject);
            case PAY_PRODUCT_USER_MESSAGE:
                return new PayProductMessageCell(jsonObject);
            case PAY_LINE:
                return new PayLineCell(jsonObject);
            case PAY_PRODUCT_EXPENSE_NORMAL_PAY:
                return new PayProductExpenseNormalPayCell(jsonObject);
            // Three descriptions produce PayOrderTitleCell: the product section header above plus
            // the fail-price and right-now-price headers here, so all three render through
            // whatever holder is registered for that one class.
            case PAY_FAIL_PRICE_HEADER_TEXT:
            case PAY_RIGHT_NOW_PRICE_HEADER_TEXT:
                return new PayOrderTitleCell(jsonObject);
            // Right-now and fail price highlight rows are the same cell class; only the JSON
            // content tells them apart.
            case PAY_RIGHT_NOW_PRICE_HIGHLIGHT_TEXT:
            case PAY_FAIL_PRICE_HIGHLIGHT_TEXT:
                return new PayFailHighLightTextCell(jsonObject);
            // Likewise the normal-text rows of both price blocks share PayFailNormalTextCell.
            case PAY_RIGHT_NOW_PRICE_NORMAL_TEXT:
            case PAY_FAIL_PRICE_NORMAL_TEXT:
                return new PayFailNormalTextCell(jsonObject);
            case PAY_OTHER_COUPON:
                return new PayMethodCouponCell(jsonObject);
            case PAY_OTHER_TYPE:
                return new PayMethodOtherCell(jsonObject);
            case PAY_FAILED_HEADER:
                return new PayFailHeaderCell(jsonObject);
            case PAY_ACTIVITY_TITLE:
                return new PayActivityTitleCell(jsonObject);
            case PAY_ACTIVITY_CONTENT:
                return new PayActivityContentCell(jsonObject);
            case PAY_MEMBER_CARD:
                return new PayMemberCardCell(jsonObject);
            case PAY_RETURN_BACK:
                return new PayReturnBackCell(jsonObject);
            case PAY_MEMBER_USE_CARD:
                return new PayMemberUseCardCell(jsonObject);
            case PAY_PDT_NUM:
                return new PayPdtNumCell(jsonObject);
            case PAY_USER_AGREEMENT:
                return new PayUserAgreementCell(jsonObject);
            // Shop promotion info and invoice info rows both become PayMethodToBeSellerCell.
            case PAY_OTHER_TO_BE_SELLER:
            case PAY_INVOICE_INFO:
                return new PayMethodToBeSellerCell(jsonObject);
            // The fans-coupon row and the older invite coupon bag row on the next case both build
            // PayMethodFansWelfare, while the _NEW description gets its own cell class.
            case PAY_FANS_WELFARE:
                return new PayMethodFansWelfare(jsonObject);
            case GUIDE_BUY_INVITE_COUPON_BAG_INFO:
                return new PayMethodFansWelfare(jsonObject);
            case GUIDE_BUY_INVITE_COUPON_BAG_INFO_NEW:
                return new PayNewGuideBuyInviteCouponCell(jsonObject);
            case DEPOSIT_RETAINAGE_VIEW:
                return new DepositRetainageCell(jsonObject);
            case DEPOSIT_RULE_INFO:
                return new DepositRuleInfoCell(jsonObject);
            case DEPOSIT_REMINDER_TEL:
                return new DepositReminderTelCell(jsonObject);
            case GUIDE_BY_COUPON_BAG_BIND_PAY:
                return new PayCompileRedCouponCell(jsonObject);
            case PAY_PRESELL_SEVEN_DAY_REFUND_HINT:
                return new PayPresellSevenDayRefundHintCell(jsonObject);
            case PAY_TOP_TIP:
                return new PayTopTipCell(jsonObject);
            case PAY_COMMON_TITLE_TOP_BOTTOM_DESC:
                return new PayTitleTopBottomDescCell(jsonObject);
            case PAY_ADDRESS_NEW:
                return new PayAddressNewCell(jsonObject);
            case PAY_PRODUCT_TITLE_FIGURE:
                return new PayProductTitleFigureCell(jsonObject);
            // The enum constant is spelt Pay_PRODUCT_TOTAL_EXPANSE_VIEW, with mixed case, and the
            // label must match it exactly.
            case Pay_PRODUCT_TOTAL_EXPANSE_VIEW: //total expanse
                return new PayProductTotalExpanseCell(jsonObject);
            case PAY_PRODUCT_BUYER_SELECT: // buyer select
                return new PayProductBuyerInfoSelectCell(jsonObject);
            case PAY_PRODUCT_BUYER_INFO: //buyer info
                return new PayProductBuyerInfoCell(jsonObject);
            // This constant comes from the JSON string pay_double_commission, and the next from
            // pay_double_commission_tips; case labels follow enum names, not the JSON strings.
            case PAY_ELEVEN_DOUBLE_COMMISSION:
                return new PayDoubleComissionCell(jsonObject);
            case PAY_ELEVEN_DOUBLE_CARD_USAGE:
                return new PayDoubleCardUsageCell(jsonObject);
            case PAY_VIP_DISCOUNT:
                return new PayVipDiscountCell(jsonObject);
            case PAY_CARD_USED_TIPS:
                return new PayCardUsedTipsCell(jsonObject);
            case PAY_VIP_EXPERIENCE:
                return new PayVipExperienceCardCell(jsonObject);
            case PAY_ALLOWANCE:
                return new PayAllowanceCell(jsonObject);
            case PAY_TOP_NOTICE:
                return new PayTopNoticeCell(jsonObject);
            case PAY_VIP_UPGRADE:
                return new PayVipUpgradeCell(jsonObject);
            case PAY_OTHER_USE_PACKAGE:
                return new PayMethodUseOtherPackage(jsonObject);
            // Reached only by UNKNOWN, which getCellTypeByDesc returns for any description missing
            // from the enum, including a misspelt cell_type.
            default:
                return null;
        }
    }

}
