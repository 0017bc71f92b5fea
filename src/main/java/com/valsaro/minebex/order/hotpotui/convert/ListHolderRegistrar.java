/*
 * Registers the view-holder factories for the order list screen, pairing each list cell class with
 * a freshly created factory in one handle call. It covers the order header, shop, product, summary
 * and action cells, the divider cells from the hot-plug library, and several list heads and
 * placeholders. The bundle divider registered here is the cell the list converter inserts between
 * groups. The action and summary holders pair with the cells whose padding the common converter
 * adjusts.
 */
package com.valsaro.minebex.order.hotpotui.convert;

import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegister;
import com.valsaro.minebex.hbhotplugui.viewholder.BundleDividerViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemDividerViewHolder;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderBalanceHeadCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCommentEmptyCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailPreSaleItemCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderEquityStatusCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderNewCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderIndicatorCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderOverseaInfoCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderPostPublishCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderPreSaleCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderTaxCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderTypeTabCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderWaitIncomeListHeadCell;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderIndicatorViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderLineViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderPostViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderSupplyViewHolder;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPostCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSupplyCell;
import com.valsaro.minebex.order.hotpotui.detail.viewholder.OrderExceptionViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.BalanceHeadViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.EmptyViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.EquityStatusViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.ExceptionCell;
import com.valsaro.minebex.order.hotpotui.viewholder.IdCardCheckViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderActionHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderAskAllViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderDividerViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderHeaderViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderOverseaInfoViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderPostPublishViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderPreSaleViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.OrderProductViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.PreSaleItemViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.ShopViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.SummaryViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.TaxHolderFactory;
import com.valsaro.minebex.order.hotpotui.viewholder.TradeHeaderViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.TypeTabViewHolder;
import com.valsaro.minebex.order.hotpotui.viewholder.WaitIncomeHeadViewHolder;

/**
 * Has no fields, and every handle call repeats all twenty-six registrations with new factory
 * objects.
 */
public final class ListHolderRegistrar implements ViewTypeRegistrar {
    @Override
    public final void handle(ViewTypeRegister registry) {
        // OrderHeaderCell is rendered by TradeHeaderViewHolder, while OrderHeaderNewCell,
        // registered near the end, has its own OrderHeaderViewHolder.
        registry.register(OrderHeaderCell.class, new TradeHeaderViewHolder.TradeHeaderViewHolderFactory());
        registry.register(OrderShopCell.class, new ShopViewHolder.ShopViewHolderFactory());
        registry.register(OrderProductCell.class, new OrderProductViewHolder.ProductViewHolderFactory());
        registry.register(OrderPreSaleCell.class, new OrderPreSaleViewHolder.PreSaleViewHolderFactory());
        registry.register(OrderOverseaInfoCell.class, new OrderOverseaInfoViewHolder.OverseaInfoViewHolderFactory());
        // Summary and action cells sit next to each other in lists built by the common converter,
        // which zeroes an action cell's top padding when a summary cell comes just before it.
        registry.register(OrderSummaryCell.class, new SummaryViewHolder.SummaryViewHolderFactory());
        registry.register(OrderActionCell.class, new OrderActionHolder.ViewHolderFactory());
        registry.register(OrderCheckIDCardCell.class, new IdCardCheckViewHolder.IdCardCheckViewHolderFactory());
        // Shares the detail registrar's line factory type, so both screens use one holder class
        // for lines.
        registry.register(OrderLineCell.class, new OrderLineViewHolder.OrderLineFactory());
        // Of the three divider cells, the item and bundle dividers use the hot-plug library's own
        // holders, while the divider with blank uses an order-package holder.
        registry.register(ItemDividerLineCell.class, new ItemDividerViewHolder.Factory());
        // Bundle dividers are the separators the list converter places ahead of groups.
        registry.register(BundleDividerLineCell.class, new BundleDividerViewHolder.Factory());
        registry.register(ItemDividerLineWithBlankCell.class, new OrderDividerViewHolder.DividerViewHolderFactory());
        registry.register(OrderAskAllCell.class, new OrderAskAllViewHolder.AskAllViewHolderFactory());
        registry.register(OrderWaitIncomeListHeadCell.class, new WaitIncomeHeadViewHolder.WaitIncomeHeadViewHolderFactory());
        // Post, indicator and supply holders come from the detail holder package even though this
        // is the list registrar.
        registry.register(OrderPostCell.class, new OrderPostViewHolder.OrderPostFactory());
        registry.register(OrderIndicatorCell.class, new OrderIndicatorViewHolder.OrderIndicatorFactory());
        // The comment empty cell is rendered by the generic EmptyViewHolder.
        registry.register(OrderCommentEmptyCell.class, new EmptyViewHolder.EmptyViewHolderFactory());
        registry.register(OrderBalanceHeadCell.class, new BalanceHeadViewHolder.BalanceHeadViewHolderFactory());
        registry.register(OrderDetailPreSaleItemCell.class, new PreSaleItemViewHolder.PreSaleItemViewHolderFactory());
        registry.register(OrderSupplyCell.class, new OrderSupplyViewHolder.Factory());
        registry.register(OrderPostPublishCell.class, new OrderPostPublishViewHolder.PostPublishViewHolderFactory());
        // The list uses EquityStatusViewHolder for this cell, whereas the detail registrar uses
        // the detail variant.
        registry.register(OrderEquityStatusCell.class, new EquityStatusViewHolder.EquityStatusViewHolderFactory());
        // The tax cell's factory is nested in a class named TaxHolderFactory rather than in a view
        // holder.
        registry.register(OrderTaxCell.class, new TaxHolderFactory.Factory());
        // Same exception pairing as the detail registrar.
        registry.register(ExceptionCell.class, new OrderExceptionViewHolder.OrderExceptionViewHolderFactory());
        registry.register(OrderHeaderNewCell.class, new OrderHeaderViewHolder.HeaderViewHolderFactory());
        // The type tab cell closes the table; a new cell class for the list screen needs its own
        // register line in this method.
        registry.register(OrderTypeTabCell.class, new TypeTabViewHolder.TypeTabViewHolderFactory());
    }
}
