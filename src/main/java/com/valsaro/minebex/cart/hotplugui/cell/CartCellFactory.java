/*
 * Turns one server JSON object into a cart list cell. The cell_type string is mapped to a
 * CartCellType, and the switch picks the matching ItemCell subclass, whose constructor then parses
 * its own fields. Two of the types are served by pay cells, PayDoubleCardUsageCell and
 * PayLineCell. The factory keeps no state, so calls are independent of each other.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayDoubleCardUsageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;

/**
 * 根据{@code cell_type}来构建不同类型的cell
 */
public final class CartCellFactory {
    public static ItemCell createCell(JsonObject rootObject) {
        if (rootObject == null) {
            return null;
        }
        // Gson's get returns null when cell_type is absent, so getAsString throws instead of
        // returning null; a non-string value such as a nested object also throws.
        String cellTypeDesc = rootObject.get("cell_type").getAsString();
        // Never null: an unmapped string such as "tip" becomes UNKNOWN.
        CartCellType type = CartCellType.getCellTypeByDesc(cellTypeDesc);
        ItemCell cell = null;
        // UNKNOWN has no case, so an unrecognised type falls through with cell still null, and the
        // caller gets null just as for a null root object.
        switch (type){
            case CART_TOP:
                cell = new CartTopCell(rootObject);
                break;
            case CART_TIP:
                cell = new CartTipCell(rootObject);
                break;
            case CART_SHOP:
                cell = new CartShopCell(rootObject);
                break;
            case CART_PRODUCT:
                cell = new CartProductCell(rootObject);
                break;
            case CART_PRODUCT_PRE:
                cell = new CartProductPreCell(rootObject);
                break;
            case CART_PRODUCT_INVALID:
                cell = new CartProductInvalidCell(rootObject);
                break;
            case CART_COUPON:
                cell = new CartCouponCell(rootObject);
                break;
            case CART_SUMMARY:
                cell = new CartSummaryCell(rootObject);
                break;
            case CART_OVERSEA_WARNING:
                cell = new CartOverseaWarningCell(rootObject);
                break;
            case CART_ACTION:
                cell = new CartActionCell(rootObject);
                break;
            case CART_FOOTER:
                cell = new CartFooterCell(rootObject);
                break;
            case CART_EXPAND:
                cell = new CartTipExpandCell(rootObject);
                break;
            case CART_DOUBLE_COMMISSION:
                cell = new CartDoubleCommissionCell(rootObject);
                break;
            case CART_DOUBLE_COMMISSION_TIP:
                cell = new PayDoubleCardUsageCell(rootObject);
                break;
            case PAY_LINE:
                cell = new PayLineCell(rootObject);
                break;
            case CART_DELETE_INVALID:
                cell = new CartDeleteInvalidCell(rootObject);
                break;
        }

        return cell;
    }
}
