/*
 * Binds the basic-info block of an order detail: several text rows, an order-number copy button,
 * an optional payment-type row and an optional trade-snapshot row with a jump link. Each optional
 * section is shown, or collapsed with View.GONE, depending on whether its text is empty. Every
 * bind reruns those checks, so a reused view follows the new cell. The click handlers read the
 * cell field when clicked, so they act on the most recently bound cell, and openTradeSnapshot
 * passes that cell's target to UrlRouter.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;

public final class OrderBaseInfoViewHolder extends CellViewHolder {
    /**
     * Package-private. It is assigned on each matching bind and read later by the copy and
     * snapshot click handlers.
     */
    OrderBaseInfoCell cell;
    private TextView row1Text;
    private TextView row2Text;
    private TextView row3LeftText;
    private TextView row4Text;
    private TextView copyButton;
    private View row3row4Container;
    private LinearLayout row3Container;
    private TextView row3Text;
    private TextView payTypeText;
    private TextView tradeSnapshotText;
    private TextView tradeSnapshotJumpButton;
    private LinearLayout payTypeContainer;
    private RelativeLayout tradeSnapshotContainer;

    @Override
    public boolean onBindCell(Object data) {
        ItemCell itemCell = (ItemCell) data;
        if (itemCell instanceof OrderBaseInfoCell) {
            cell = (OrderBaseInfoCell) itemCell;
            row1Text.setText(cell.getRow1Text());
            row2Text.setText(cell.getRow2Text());
            // Row 3 has its own container, separate from the row3/row4 container below; a null or
            // empty row 3 text collapses it.
            if (!TextUtils.isEmpty(cell.getRow3Text())) {
                row3Container.setVisibility(View.VISIBLE);
                row3Text.setText(cell.getRow3Text());
            } else {
                row3Container.setVisibility(View.GONE);
            }
            // These two are set before the visibility check, so the views hold the cell's values
            // even when their container ends up hidden.
            row3LeftText.setText(cell.getRow3LeftText());
            row4Text.setText(cell.getRow4Text());
            // Only row 4's text decides whether the combined container is shown, not row 3's left
            // text. For example, left text "A" with an empty row 4 text leaves the container GONE.
            if (!TextUtils.isEmpty(cell.getRow4Text())) {
                row3row4Container.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cell.getRow3LeftText())) {
                    row3LeftText.setText(cell.getRow3LeftText());
                }
                row4Text.setText(cell.getRow4Text());
            } else {
                row3row4Container.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on each bind. It reads cell.getOidText() when
            // clicked, not when bound.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.copyToClipboard(context, cell.getOidText(), "订单编号");
                    com.dovar.dtoast.c.a(context, "已复制");
                }
            });

            if (!TextUtils.isEmpty(cell.getPayTypeText())) {
                payTypeContainer.setVisibility(View.VISIBLE);
                payTypeText.setText(cell.getPayTypeText());
            } else {
                payTypeContainer.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cell.getTradeSnapshotText())){
                tradeSnapshotContainer.setVisibility(View.VISIBLE);
                tradeSnapshotText.setText(cell.getTradeSnapshotText());
                // The jump button gets a listener here only when the cell carries a non-empty
                // target.
                if (!TextUtils.isEmpty(cell.getTradeSnapshotTarget())){
                    tradeSnapshotJumpButton.setOnClickListener(v -> openTradeSnapshot(v));
                }
            } else {
                tradeSnapshotContainer.setVisibility(View.GONE);
            }

        }

        return false;
    }

    public OrderBaseInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_baseinfo_item, parent, false);
        row1Text = (TextView) itemView.findViewById(R.id.row1_text);
        row2Text = (TextView) itemView.findViewById(R.id.row2_text);
        row3LeftText = (TextView) itemView.findViewById(R.id.row3_left_text);
        row4Text = (TextView) itemView.findViewById(R.id.row4_right_text);
        copyButton = (TextView) itemView.findViewById(R.id.tv_copy);
        // From here on the fields are assigned without casts, relying on findViewById's generic
        // return type.
        row3row4Container = itemView.findViewById(R.id.ll_row3row4_container);
        row3Container = itemView.findViewById(R.id.ll_row3_text);
        row3Text = itemView.findViewById(R.id.row3_text);
        payTypeText = itemView.findViewById(R.id.tv_pay_type);
        tradeSnapshotText = itemView.findViewById(R.id.tv_trade_snapshot);
        tradeSnapshotJumpButton = itemView.findViewById(R.id.tv_trade_snapshot_jump);
        payTypeContainer = itemView.findViewById(R.id.ll_pay_type);
        tradeSnapshotContainer = itemView.findViewById(R.id.rl_trade_snapshot);
        return itemView;
    }

    /**
     * The View parameter is ignored; the URL comes from the cell bound last.
     */
    private void openTradeSnapshot(View view){
        UrlRouter.openUrl(context, cell.getTradeSnapshotTarget());
    }

    public final static class OrderBaseInfoViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Tagging the returned view with the holder ties the two together for later lookup
            // through getTag().
            OrderBaseInfoViewHolder viewHolder = new OrderBaseInfoViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
