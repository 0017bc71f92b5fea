/*
 * Builds the after-sale footer as a row of action buttons. setItemCell takes a RefundFooterCell,
 * clears both button containers and inflates one TextView per ActionLink: red for the four listed
 * actions and black for all others. Each button goes into the left or right container according to
 * its isLeft flag. A tap posts a ModelHolder that wraps the button's link on the default EventBus.
 * The whole footer is hidden when the cell is missing, of another type, or has no buttons.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundFooterCell;
import com.valsaro.minebex.aftersale.model.ActionLink;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.CartResponses.ModelHolder;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RefundFooterView extends LinearLayout implements CellView {

    private RefundFooterCell cell;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    public RefundFooterView(Context context) {
        this(context, null);
    }

    public RefundFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Keeps the footer at least 48dp high, even when both containers are empty.
        setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.ui_48dp));
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.aftersale_footer_view, this);
        leftContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_left);
        rightContainer = (LinearLayout) findViewById(R.id.as_footer_view_btn_container_right);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // This branch hides the footer but does not remove the old buttons, because clearing
        // happens only after the type check.
        if (itemCell == null || !(itemCell instanceof RefundFooterCell)) {
            setVisibility(GONE);
            return;
        }
        this.cell = (RefundFooterCell) itemCell;
        // The containers are cleared before the list check, so a rebind with an empty list does
        // not keep buttons from the earlier cell.
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();

        List<ActionLink> btnList = cell.getBtnList();
        if (btnList == null || btnList.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        for (final ActionLink actionLink : btnList) {
            TextView textView;
            // Calling equals on the literal means a null action raises no error and simply gets
            // the black style.
            if ("inputDeliveryNo".equals(actionLink.action) // 重新输入退货单号，修改退款申请，确认收货，撤销申请
                    || "modifyRefundApply".equals(actionLink.action)
                    || "confirmProduct".equals(actionLink.action)
                    || "cancelAfterSale".equals(actionLink.action)
                    ) {
                //红色按钮
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.aftersale_footer_btn_view_red, null);
            } else {
                //黑色按钮
                textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.aftersale_footer_btn_view_black, null);
            }
            textView.setText(actionLink.title);

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ModelHolder(actionLink));
                }
            });

            // Every button, including the first one in each container, gets the same left margin
            // and no other margins.
            int leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
            // Explicit params are needed because the button was inflated with a null parent, so
            // the layout_ sizes in its XML were not applied.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(leftMargin, 0, 0, 0);
            if (actionLink.isLeft) {
                leftContainer.addView(textView, layoutParams);
            } else {
                rightContainer.addView(textView, layoutParams);
            }
        }
        // Visibility is restored here because an earlier bind may have set the footer to GONE.
        setVisibility(VISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }
}
