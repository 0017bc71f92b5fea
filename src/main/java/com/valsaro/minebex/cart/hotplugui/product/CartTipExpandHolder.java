/*
 * Renders the expand or collapse button for cart tips. onCreateView inflates the button, which is
 * itself the root view. onBindCell shows the fold or unfold label with a matching arrow. A tap
 * posts a CartStateHolder.SelectionState on the default EventBus carrying the opposite of the
 * current collapsed flag. No nested factory is declared here, unlike the other holders.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipExpandCell;
import com.valsaro.minebex.cart.utils.CartStateHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;

import de.greenrobot.event.EventBus;

public final class CartTipExpandHolder extends CellViewHolder {

    CartTipExpandCell expandCell;
    private View expandButton;
    private TextView expandText;

    public CartTipExpandHolder(Context context) {
        super(context);
    }

    @Override
    public boolean onBindCell(Object object) {
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof CartTipExpandCell) {
            expandCell = (CartTipExpandCell) itemCell;
            // Without expand data the bind returns false before any view is touched, so the text,
            // arrow and listener from the previous cell stay.
            if (expandCell.mCartTipExpandData == null)
                return false;
            // A collapsed state shows mFold with a down arrow; an expanded state shows mUnFold
            // with an up arrow.
            if (expandCell.mIsTipsCollapsed) {
                expandText.setText(expandCell.mCartTipExpandData.mFold);
                expandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_arrow_down, 0);
            } else {
                expandText.setText(expandCell.mCartTipExpandData.mUnFold);
                expandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_arrow_up, 0);
            }
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read from the bound cell at tap time. If mIsTipsCollapsed is
                    // true the event carries false, and if it is false the event carries true.
                    EventBus.getDefault().post(new CartStateHolder.SelectionState(!expandCell.mIsTipsCollapsed));
                }
            });
        }
        return true;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        expandButton = LayoutInflater.from(context)
                .inflate(R.layout.cart_ui_tip_expand_btn, parent, false);
        // The label is a child of the inflated button, so the whole button is the tap target while
        // only the child's text changes.
        expandText = expandButton.findViewById(R.id.cart_ui_tip_expand_btn);
        return expandButton;
    }
}
