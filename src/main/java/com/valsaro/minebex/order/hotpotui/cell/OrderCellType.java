/*
 * Maps the type strings of order-page cells to enum constants, each paired with a numeric code. A
 * static map is built once when the class is initialized and turns a string into its constant,
 * falling back to UNKNOWN. The lookup goes by the string alone.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import java.util.HashMap;
import java.util.Map;

public enum  OrderCellType {
  /**
   * Fallback that getCellTypeByDesc returns for any string with no entry, including null.
   */
  UNKNOWN(0, "unknown"),
  ORDER_HEADER(1,"top"),
  ORDER_SHOP(2,"shop"),
  ORDER_PRODUCT(3,"product"),
  ORDER_SUMMARY(4,"summary"),
  ORDER_ACTIONS(5,"actions"),
  ORDER_IDENTITY(6,"oversea_identity"),
  ORDER_ASK_ALL(27,"minebex_trade_list_ask_all"),
  ORDER_PRE_SALE(28,"pre_sale"),
  ORDER_WAIT_INCOME_LIST_HEADER(29,"head"),
  ORDER_OVERSEA_INFO(30,"oversea_info"),
  ORDER_POST_PUBLISH(46,"post_order"),
  ORDER_POST_EQUITY_STATUS(47,"equity_status"),
  ORDER_HEADER_NEW(53,"order_header"),
  ORDER_TYPE_TAB(54,"order_type_tab"),


  //订单详情
  ORDER_DETAIL_ADDRESS(7,"trade_order_detail_address_view"),
  ORDER_DETAIL_BASEINFO(8, "trade_order_detail_order_base_info_view"),
  ORDER_DETAIL_BRAND_TITLE(9, "trade_order_detail_brand_info_view"),
  ORDER_DETAIL_CERTIFICATE(10, "trade_order_detail_card_certificate_view"),
  ORDER_DETAIL_COMPENSATION(11, "trade_order_detail_compensation_info_view"),
  ORDER_DETAIL_EXPENSE(12, "trade_order_detail_expense_list_item_view"),
  ORDER_DETAIL_GOTOSERVICE(13, "trade_order_detail_to_service_view"),
  ORDER_DETAIL_LINE(14, "card_line_view"),
  ORDER_DETAIL_PAYMENT(15,"trade_order_detail_real_payment_view"),
  ORDER_DETAIL_PRODUCT_ITEM(16,"trade_order_detail_product_info_list_item_view"),
  ORDER_DETAIL_SELLER_INFO(17,"trade_order_detail_seller_info_view"),
  ORDER_DETAIL_SHIPMENTS(18,"trade_order_detail_shipments_view"),
  ORDER_DETAIL_STATUS(19,"trade_order_detail_order_status_view"),
  ORDER_DETAIL_TRAVEL_COUPON_TITLE(20,"trade_order_detail_list_title_view"),
  ORDER_DETAIL_TRAVEL_ITEM(21,"trade_order_detail_list_view"),
  /**
   * Shares its string with ORDER_DETAIL_TRAVEL_COUPON_TITLE; the map is filled in declaration
   * order and a later put replaces an earlier one, so "trade_order_detail_list_title_view" always
   * resolves to this constant.
   */
  ORDER_DETAIL_TRAVEL_TITLE(22,"trade_order_detail_list_title_view"),

  ORDER_DETAIL_TRAVEL_PACKAGE(23,"trade_order_detail_travel_package_view"),
  ORDER_DETAIL_TRAVEL_PACKAGE_ITEM(24,"trade_order_detail_travel_package_list_item_view"),
  ORDER_DETAIL_COMPENSATION_INFO(25,"trade_order_detail_apply_compensation_info_view"),
  ORDER_DETAIL_SELLER_SERVICE(26,"trade_order_detail_to_seller_service_view"),

  ORDER_DETAIL_INVOICE_INFO_A(30,"trade_order_detail_invoice_view_a"),
  ORDER_DETAIL_INVOICE_INFO_B(31,"trade_order_detail_invoice_view_b"),
  ORDER_DETAIL_WET_CHAT_PROMOTION(32, "trade_order_detail_personal_sale_view"),

  ORDER_DETAIL_TRADE_WARNING(33,"trade_order_detail_trade_warning"),
  ORDER_DETAIL_COUPON(34,"trade_order_detail_beibi_coupon_view"),
  ORDER_POST(35,"post"),
  ORDER_INDICATOR(36,"indicator"),
  ORDER_Empty(37,"empty"),

  ORDER_SELL_AND_BUYER_VIEW(38,"trade_order_detail_seller_and_buyer_view"),
  ORDER_DETAIL_ADDRESS_CHANGE_APPLY_VIEW(39,"trade_order_detail_address_apply_view"),
  ORDER_DETAIL_CMS_GROUP_VIEW(40,"trade_order_detail_cms_group_view"),
  ORDER_BALANCE_HEAD(41,"balance_head"),
  ORDER_DEPOSIT_STAGE(42,"trade_order_detail_deposit_view"),
  ORDER_DETAIL_PRE_SALE_ITEM(42,"pre_sale_item"),
  ORDER_DETAIL_SUPPLY(43,"supply"),
  ORDER_DETAIL_INSURANCE_VIEW(44, "trade_order_detail_insurance_view"),
  ORDER_DETAIL_LOGISTICS_NOTICE(45, "logistics_notice_message_view"),
  ORDER_DETAIL_SAFE_TO_BUY(46, "trade_order_detail_safe_buy_view"),

  PAY_PRODUCT_TITLE_FIGURE(47,"pay_product_title_figure"),
  Pay_PRODUCT_TOTAL_EXPANSE_VIEW(48,"pay_product_total_expanse"),
  PAY_CARD_USED_TIPS(49,"pay_card_used_tips"),
  ORDER_TAX_INFO(50,"tax_head"),

  ORDER_DETAIL_TOP_NOTICE(51,"trade_order_detail_top_notice"),
  ORDER_DETAIL_BUYER_MESSAGE(52,"trade_order_detail_buyer_message"),
  ORDER_DETAIL_AGENT_SERVICE(55,"trade_order_detail_agent_service_view"),
  ;


  /**
   * Keyed by desc and filled once in the static block below, which Java runs after every constant
   * is built, so values() is complete there.
   */
  private static Map<String, OrderCellType> mDescCellTypeMap = new HashMap();

  static{
    OrderCellType[] cellTypes = OrderCellType.values();
    for(OrderCellType cellType : cellTypes){
      // put overwrites, so when two constants share a desc the one declared last is kept.
      mDescCellTypeMap.put(cellType.getDesc(), cellType);
    }
  }
  /**
   * Stored for each constant, but the string lookup never reads it; 30, 42, 46 and 47 each appear
   * on two constants.
   */
  private int code;
  private String desc;

  OrderCellType(int code, String desc){
    this.code = code;
    this.desc = desc;
  }

  public static OrderCellType getCellTypeByDesc(String desc){
    // HashMap accepts a null key, so a null desc finds nothing and gives UNKNOWN; "top" gives
    // ORDER_HEADER, and an unlisted string such as "footer" gives UNKNOWN.
    OrderCellType cellType = mDescCellTypeMap.get(desc);
    return cellType != null ? cellType : UNKNOWN;
  }

  public final String getDesc(){
    return this.desc;
  }
}
