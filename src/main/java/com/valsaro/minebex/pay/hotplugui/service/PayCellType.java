/*
 * Names every pay-page row kind together with the string JSON rows carry in cell_type and a
 * numeric code. At class initialisation a static block copies each constant into a map keyed by
 * its description, and getCellTypeByDesc answers lookups from that map, returning UNKNOWN for
 * anything not found. PayCellFactory switches on the constant it gets back, so a new row kind
 * needs both an entry here and a case there.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import java.util.HashMap;
import java.util.Map;

public enum PayCellType {
    /**
     * Fallback constant; its own description "unknown" also maps to it.
     */
    UNKNOWN(0, "unknown"),
    PAY_TIP(1, "pay_tip"),
    PAY_ADDRESS(2, "pay_address"),
    PAY_ID_CARD_NUMBER(3, "pay_id_card_number"),
    PAY_ID_CARD_NUMBER_IMG(4, "pay_id_card_number_img"),
    PAY_TYPE_SECTION(5, "pay_types_section"),
    PAY_PRODUCT_SECTION_HEADER(6, "pay_product_section_header"),
    PAY_PRODUCT_MAIL_ADDRESS(7, "pay_product_mail_address"),
    PAY_PRODUCT_INFO(8, "pay_product_info"),
    PAY_PRODUCT_EXPENSE_NORMAL(9, "pay_product_expense_normal"),
    PAY_PRODUCT_EXPENSE_HIGHLIGHT(10, "pay_product_expense_highlight"),
    PAY_PRODUCT_USER_MESSAGE(11, "pay_product_user_message"),
    PAY_LINE(12, "pay_line"),
    PAY_PRODUCT_EXPENSE_NORMAL_PAY(13, "pay_product_expense_normal_pay"),
    PAY_FAIL_PRICE_HEADER_TEXT(14, "pay_fail_price_header_text"),
    PAY_FAIL_PRICE_NORMAL_TEXT(15, "pay_fail_price_normal_text"),
    PAY_FAIL_PRICE_HIGHLIGHT_TEXT(16, "pay_fail_price_highlight_text"),
    PAY_RIGHT_NOW_PRICE_HEADER_TEXT(17, "pay_right_now_price_header_text"),
    /**
     * Code 18 is not assigned; codes are stored, but the lookup below uses only desc.
     */
    PAY_RIGHT_NOW_PRICE_NORMAL_TEXT(19, "pay_right_now_price_normal_text"),
    PAY_RIGHT_NOW_PRICE_HIGHLIGHT_TEXT(20, "pay_right_now_price_highlight_text"),
    PAY_OTHER_COUPON(21, "pay_other_coupon"),
    PAY_OTHER_TYPE(22, "pay_other_type"),
    PAY_FAILED_HEADER(23, "pay_failed_header"),
    PAY_ACTIVITY_TITLE(24, "pay_activity_title"),
    PAY_ACTIVITY_CONTENT(25, "pay_activity_content"),
    PAY_MEMBER_CARD(26, "pay_member_card"),
    /**
     * Descriptions need not echo constant names: this row's JSON string is
     * pay_disable_seven_day_refund.
     */
    PAY_RETURN_BACK(27, "pay_disable_seven_day_refund"),
    PAY_MEMBER_USE_CARD(28, "pay_member_use_card"),
    PAY_PDT_NUM(29, "pay_change_item_num"),
    PAY_USER_AGREEMENT(30, "pay_user_agreement"),
    PAY_OTHER_TO_BE_SELLER(31, "pay_open_shop_promotion_info"),
    PAY_INVOICE_INFO(32, "pay_invoice_info"),
    PAY_FANS_WELFARE (33,"guide_buy_fans_coupon_info"),
    GUIDE_BUY_INVITE_COUPON_BAG_INFO(34, "guide_buy_invite_coupon_bag_info"),//推广红包老版本
    GUIDE_BUY_INVITE_COUPON_BAG_INFO_NEW(35, "guide_buy_invite_coupon_bag_info_new"),//推广红包新版本
    DEPOSIT_RETAINAGE_VIEW(36, "deposit_retainage_view"),
    DEPOSIT_RULE_INFO(37, "deposit_rule_info"),
    DEPOSIT_REMINDER_TEL(38, "deposit_reminder_tel"),
    GUIDE_BY_COUPON_BAG_BIND_PAY(39, "guide_buy_beibi_coupon_bag_bind_pay"), //推广红包绑卡支付
    PAY_TOP_TIP(40, "pay_top_tip"),
    PAY_PRESELL_SEVEN_DAY_REFUND_HINT(41, "pay_presell_seven_day_refund_hint"),
    PAY_COMMON_TITLE_TOP_BOTTOM_DESC(42, "common_title_top_bottom_desc"),
    PAY_ADDRESS_NEW(43, "pay_address_new"),
    PAY_PRODUCT_TITLE_FIGURE(44, "pay_product_title_figure"),
    Pay_PRODUCT_TOTAL_EXPANSE_VIEW(45, "pay_product_total_expanse"),
    PAY_PRODUCT_BUYER_SELECT(46, "pay_product_buyer_select"),
    PAY_PRODUCT_BUYER_INFO(47, "pay_product_buyer_info"),
    PAY_ELEVEN_DOUBLE_COMMISSION(48, "pay_double_commission"),
    PAY_ELEVEN_DOUBLE_CARD_USAGE(49, "pay_double_commission_tips"),
    PAY_VIP_DISCOUNT(50, "pay_vip_discount"),
    PAY_VIP_EXPERIENCE(51, "pay_vip_experience"),
    PAY_CARD_USED_TIPS(52, "pay_card_used_tips"),
    PAY_ALLOWANCE(53, "pay_allowance"),
    PAY_TOP_NOTICE(54, "pay_top_notice"),
    PAY_VIP_UPGRADE(55, "pay_vip_upgrade"),
    PAY_OTHER_USE_PACKAGE(56, "pay_other_use_package");
    private String desc;
    private int code;

    /**
     * Declared before the static block so it is already a HashMap when that block runs; Java runs
     * static initialisers in source order, and for an enum only after all constants are built, so
     * values() is complete there.
     */
    private static Map<String, PayCellType> mDescCellTypeMap = new HashMap<>();
    
    static {
        PayCellType[] cellTypes = values();
        for (PayCellType cellType : cellTypes) {
            // Descriptions act as unique keys: a duplicate desc would be overwritten by the later
            // constant, and the earlier one could never be looked up.
            mDescCellTypeMap.put(cellType.desc, cellType);
        }
    }
    
    PayCellType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public final String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive match against the desc strings above; for example "pay_line" gives
     * PAY_LINE, while "Pay_Line" or null finds nothing in the map.
     */
    public static PayCellType getCellTypeByDesc(String desc) {
        PayCellType cellType = mDescCellTypeMap.get(desc);

        if (cellType != null) {
            return cellType;
        }

        // Never returns null, which lets callers switch on the result directly.
        return UNKNOWN;
    }
    
}
