/*
 * Shows a bar of overseas personal-info details: an optional background colour, a title, a left
 * icon and an optional right button. The button opens its target either as a web page or as a
 * router path. Binding only acts on an OrderOverseaInfoCell, and the last bound cell is kept in a
 * field so that the button listener reads it when clicked. The nested factory builds the view and
 * stores the holder in its tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderOverseaInfoCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

/**
 * 海外个人信息摘要显示
 */
public final class OrderOverseaInfoViewHolder extends CellViewHolder {

    /**
     * Last bound cell. The right button's listener reads it at click time, not at bind time.
     */
    OrderOverseaInfoCell cell;
    private LinearLayout container;
    private TextView titleText;
    private ImageView leftIconView;
    private TextView rightButton;

    public OrderOverseaInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        // Inflation here uses the parent's context, whereas the other holders use their own
        // context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_oversea_info, parent, false);
        container = (LinearLayout) view.findViewById(R.id.ll_container);
        titleText = (TextView) view.findViewById(R.id.oversea_info_tv_title);
        leftIconView = (ImageView) view.findViewById(R.id.oversea_info_iv_left_icon);
        rightButton = (TextView) view.findViewById(R.id.oversea_info_tv_button);
        return view;
    }

    @Override
    public final boolean onBindCell(Object cellObject) {

        ItemCell itemCell = (ItemCell) cellObject;

        if (itemCell instanceof OrderOverseaInfoCell) {
            cell = (OrderOverseaInfoCell) itemCell;

            // An empty colour leaves the current background as it is. A value without a leading
            // '#' gets one added, so "FF5000" becomes "#FF5000" before parsing. Color.parseColor
            // throws IllegalArgumentException for text it cannot read.
            if (!TextUtils.isEmpty(cell.getBgColor())) {
                String color = cell.getBgColor();
                if (color.charAt(0) != '#') {
                    color = "#" + color;
                }
                container.setBackgroundColor(Color.parseColor(color));
            }

            titleText.setText(cell.getTitle());

            if (cell.isHaveRightBotton()) {
                rightButton.setVisibility(View.VISIBLE);
                // Falls back to a fixed label when the cell gives no button text.
                rightButton.setText(TextUtils.isEmpty(cell.getRightButtonText())? "立即修改" : cell.getRightButtonText());
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty target, a tap does nothing.
                        if (!TextUtils.isEmpty(cell.getRightButtonTarget())) {
                            dereplaceActionWithContext(context, cell.getRightButtonTarget());
                        }
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }

            // The icon is resized only when both sizes are positive, and each size is halved
            // before the dp conversion. The params are changed in place without calling
            // setLayoutParams.
            if (cell.getLeftIconWidth() > 0 && cell.getLeftIconHeight() > 0) {
                leftIconView.getLayoutParams().width = CommonUtil.dpToPxAppContext(cell.getLeftIconWidth() / 2F);
                leftIconView.getLayoutParams().height = CommonUtil.dpToPxAppContext(cell.getLeftIconHeight() / 2F);
            }
            ViewBindings.setImage(leftIconView, cell.getLeftIconUrl(), context);

        }

        return false;
    }

    /**
     * Routes an action string. Anything starting with "http", including "https" addresses, opens
     * the router's webview activity with the address passed as the "url" extra. Any other value
     * goes to HBRouter.open. An empty action does nothing.
     */
    private void dereplaceActionWithContext(Context context, String action) {
        if (!TextUtils.isEmpty(action)) {
            if (action.startsWith("http")) {
                Intent intent = new Intent();
                intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
                intent.putExtra("url", action);
                context.startActivity(intent);
            } else {
                HBRouter.open(context, action);
            }
        }
    }

    /**
     * Creates the info-bar view and tags it with its holder.
     */
    public static final class OverseaInfoViewHolderFactory implements ViewHolderFactory {

        @Override
        public final View create(Context context, ViewGroup parent) {
            OrderOverseaInfoViewHolder createdViewHolder = new OrderOverseaInfoViewHolder(context);
            View view = createdViewHolder.createView(parent);
            view.setTag(createdViewHolder);
            return view;
        }
    }
}
