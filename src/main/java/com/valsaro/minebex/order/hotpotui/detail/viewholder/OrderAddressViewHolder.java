/*
 * Binds a shipping-address row in the order detail: name, phone and address texts, an optional
 * icon, and a copy button shown only when the cell supplies copy text. onCreateView looks the
 * views up once, and each onBindCell call rewrites them from an OrderAddressCell and rewires the
 * copy button. A click on that button puts the text on the clipboard through CommonUtil. The
 * nested factory creates the holder, builds its view and stores the holder as the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.utils.CommonUtil;

public final class OrderAddressViewHolder extends CellViewHolder {
    private OrderAddressCell cell;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView defaultIcon;
    private TextView copyButton;

    @Override
    public boolean onBindCell(Object data) {
        // A non-ItemCell argument throws ClassCastException. A null skips the whole block because
        // instanceof is false for null.
        ItemCell baseCell = (ItemCell) data;
        if (baseCell instanceof OrderAddressCell) {
            cell = (OrderAddressCell) baseCell;
            nameText.setText(cell.getLeftText());
            phoneText.setText(cell.getRightText());
            addressText.setText(cell.getBottomText());
            // With an empty or null icon URL the image load is skipped, and the ImageView keeps
            // whatever it already shows.
            if (!TextUtils.isEmpty(cell.getLeftIcon())) {
                ImageLoader.with(context).load(cell.getLeftIcon()).into(defaultIcon);
            }
            // Captured in a local so the click handler copies the text from this bind, not a value
            // read from the cell later.
            final String copyText = cell.getCopyText();
            // Empty or null copy text hides the button entirely, so there is nothing to click.
            if (TextUtils.isEmpty(copyText)) {
                copyButton.setVisibility(View.GONE);
            } else {
                copyButton.setVisibility(View.VISIBLE);
                copyButton.setOnClickListener(v -> copyAddressText(copyText, v));
            }
        }

        return false;
    }

    public OrderAddressViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_address, parent, false);
        nameText = (TextView) itemView.findViewById(R.id.tv_custom_name);
        phoneText = (TextView) itemView.findViewById(R.id.tv_custom_phone);
        addressText = (TextView) itemView.findViewById(R.id.tv_custom_address);
        defaultIcon = (ImageView) itemView.findViewById(R.id.iv_address_is_default);
        copyButton = (TextView) itemView.findViewById(R.id.tv_copy);
        return itemView;
    }

    /**
     * The View argument is not used; only the text and the holder's context reach the clipboard
     * call.
     */
    private void copyAddressText(String text, View v) {
        CommonUtil.copyToClipboard(context, text, "收货信息");
        com.dovar.dtoast.c.a(context, "复制成功");
    }

    public final static class OrderAddressViewHolderFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderAddressViewHolder viewHolder = new OrderAddressViewHolder(context);
            // The holder is stored as the view's tag so it can be recovered from the view alone.
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
