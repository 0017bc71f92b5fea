/*
 * Lists the cart cell kinds and resolves the cell_type string sent by the server to one of them
 * through a lookup map built once when the class loads.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import java.util.HashMap;
import java.util.Map;

public enum CartCellType {
    UNKNOWN(0, "unknown"),
    CART_TOP(1, "top"),
    CART_TIP(2, "tips"),
    CART_SHOP(3, "shop"),
    CART_PRODUCT(4, "product"),
    CART_PRODUCT_PRE(5, "product_pre"),
    CART_PRODUCT_INVALID(6, "product_invalid"),
    CART_SUMMARY(7, "summary"),
    CART_ACTION(8, "action"),
    CART_FOOTER(9, "footer"),
    CART_COUPON(10, "coupon"),
    CART_OVERSEA_WARNING(11, "oversea_warning"),
    CART_EXPAND(12, "expand"),
    CART_DOUBLE_COMMISSION(13, "double_commission"),
    PAY_LINE(14, "pay_line"),
    CART_DOUBLE_COMMISSION_TIP(15, "pay_double_commission_tips"),
    CART_DELETE_INVALID(16, "cart_delete_invalid")
    ;
    private int code;
    private String desc;

    private static Map<String, CartCellType> mDescCellTypeMap = new HashMap<>();
    static {
        for (CartCellType cellType : values()) {
            mDescCellTypeMap.put(cellType.getDesc(), cellType);
        }
    }

    /**
     * Exact, case-sensitive match: "tips" yields CART_TIP, while "Tips" or null yields UNKNOWN;
     * the result is never null.
     */
    public static CartCellType getCellTypeByDesc(String cellTypeDesc) {
        CartCellType cartCellType = mDescCellTypeMap.get(cellTypeDesc);
        if (cartCellType != null) {
            return cartCellType;
        }
        return UNKNOWN;
    }

    private CartCellType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public final String getDesc() {
        return this.desc;
    }

}
