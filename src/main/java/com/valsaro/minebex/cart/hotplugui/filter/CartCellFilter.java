/*
 * Turns a flat list of parsed cart cells into the display list, adding divider cells based on each
 * cell's type and, for some types, the type of the cell after it. filterTipCells instead picks out
 * only the tip-related cells. Both methods build and return a new list and never modify the input
 * list. The one side effect is that each tip divider is also added to the container of the tip
 * before it. Both divider types inserted here have factories in CartViewHolderRegistry.
 */
package com.valsaro.minebex.cart.hotplugui.filter;

import com.valsaro.minebex.cart.hotplugui.cell.BeidianBundleDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartDeleteInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductPreCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartShopCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipExpandCell;
import com.valsaro.minebex.hbhotplugui.core.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

public final class CartCellFilter implements HotPlugComponent {
    /**
     * Null gives null. The type checks run in order and the first match wins, so the pair rules
     * below never see these five types. Example: [ShopA, Tip, Tip, ShopB] becomes [ShopA, Tip,
     * TipDivider, Tip, BundleDivider, ShopB].
     */
    public static List<ItemCell> filterCells(List<ItemCell> list) {
        if(list == null) {
            return null;
        }

        List<ItemCell> filtered = new ArrayList<>(list.size());

        for(int i = 0; i < list.size(); i++) {
            if(list.get(i) instanceof CartShopCell) {
                // Only a shop at index 0 goes without a bundle divider above it.
                if(i != 0) {
                    filtered.add(new BeidianBundleDividerLineCell());
                }
                filtered.add(list.get(i));
                continue;
            } else if(list.get(i) instanceof CartDeleteInvalidCell) {
                filtered.add(new BeidianBundleDividerLineCell());
                filtered.add(list.get(i));
                continue;
            } else if(list.get(i) instanceof CartProductCell) {
                filtered.add(list.get(i));
                continue;
            } else if(list.get(i) instanceof CartCouponCell) {
                filtered.add(list.get(i));
                continue;
            } else if(list.get(i) instanceof CartActionCell) {
                filtered.add(list.get(i));
                continue;
            }

            // Pair rules read the next cell, so the last element skips them and is copied
            // unchanged.
            if(i < list.size() - 1) {
                // A tip divider goes after each tip that is directly followed by another tip, so
                // three tips in a row get two dividers.
                if((list.get(i) instanceof CartTipCell) && (list.get(i + 1) instanceof CartTipCell)) {
                    filtered.add(list.get(i));
                    CartTipDividerLineCell line = new CartTipDividerLineCell();
                    // Requires a non-null parent, which parseCells sets on every cell it creates.
                    list.get(i).getParent().addCell(line);
                    filtered.add(line);
                    continue;
                }

                // A bundle divider follows a summary or overseas warning only when the next cell
                // is a CartProductBaseCell.
                if(((list.get(i) instanceof CartSummaryCell)
                        || (list.get(i) instanceof CartOverseaWarningCell))
                        && (list.get(i + 1) instanceof CartProductBaseCell)) {
                    filtered.add(list.get(i));
                    filtered.add(new BeidianBundleDividerLineCell());
                    continue;
                }

                if((list.get(i) instanceof CartProductPreCell)
                        && (list.get(i + 1) instanceof CartProductInvalidCell)) {
                    filtered.add(list.get(i));
                    filtered.add(new BeidianBundleDividerLineCell());
                    continue;
                }

                // These two same-type pairs get no divider and are copied as the default case
                // would.
                if((list.get(i) instanceof CartProductPreCell)
                        && (list.get(i + 1) instanceof CartProductPreCell)) {
                    filtered.add(list.get(i));
                    continue;
                }

                if((list.get(i) instanceof CartProductInvalidCell)
                        && (list.get(i + 1) instanceof CartProductInvalidCell)) {
                    filtered.add(list.get(i));
                    continue;
                }
            }

            filtered.add(list.get(i));
        }

        return filtered;
    }

    /**
     * Keeps tip, tip-expand and double-commission cells in input order and adds no dividers. Null
     * gives null, and no match gives an empty list.
     */
    public static List<ItemCell> filterTipCells(List<ItemCell> list) {
        if(list == null) {
            return null;
        }

        List<ItemCell> filtered = new ArrayList<>(list.size());

        for(int i = 0; i < list.size(); i++) {
            if((list.get(i) instanceof CartTipCell)
                    || (list.get(i) instanceof CartTipExpandCell)
                    || (list.get(i) instanceof CartDoubleCommissionCell)) {
                filtered.add(list.get(i));
                continue;
            }
        }
        return filtered;
    }
}
