/*
 * Renders a key-value expense row whose value may be highlighted and which can expand to show a
 * detail line. onCreateView looks up the container, the texts, the arrow icon and the tap area.
 * bind fills them from the cell and, when detail text exists, sets the tap area to toggle the
 * detail line and turn the arrow. getContentView returns the inner container instead of the
 * inflated root, and the factory stores the holder on the view as its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class ProductExpenseNormalPayHolder extends RadiusCellHolder {
    private TextView keyView;
    private TextView valueView;
    TextView detailView;
    ImageView expandIcon;
    /**
     * The tap area that toggles the detail line; it is clickable only while the bound cell has
     * detail text.
     */
    private RelativeLayout moreButton;

    private PayProductExpenseNormalPayCell cell;
    private View containerView;

    public ProductExpenseNormalPayHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_expence_normal_pay, parent, false);
        containerView = view.findViewById(R.id.rl_cell_container);
        keyView = view.findViewById(R.id.tv_promotion_key);
        valueView = view.findViewById(R.id.tv_promotion_value);
        detailView = view.findViewById(R.id.tv_more_desc);
        expandIcon = view.findViewById(R.id.ib_show_more);
        moreButton = view.findViewById(R.id.tax_more_btn);
        return view;
    }

    /**
     * Returns the inner container found in onCreateView, so it is null until the view has been
     * created.
     */
    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bind(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        if(itemCell instanceof PayProductExpenseNormalPayCell) {
            this.cell = (PayProductExpenseNormalPayCell)itemCell;
            ViewBindings.setText(keyView, this.cell.getKey());
            ViewBindings.setText(valueView, this.cell.getValue());
            // With no detail text the detail line, icon and click listener are cleared, so a
            // recycled view does not keep the previous row's detail.
            if (!TextUtils.isEmpty(this.cell.getDetail())) {
                detailView.setText(this.cell.getDetail());
                expandIcon.setVisibility(View.VISIBLE);
                // An arrow rotation of 180 goes with the collapsed state and 0 with the expanded
                // state, and the listener below keeps them paired.
                expandIcon.setRotation(180);
                moreButton.setClickable(true);
                moreButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail line's current visibility is the only toggle state.
                                // GONE expands it and turns the arrow to 0 degrees; any other
                                // value collapses it and turns the arrow back to 180.
                                if (detailView.getVisibility() == View.GONE) {
                                    expandIcon.setRotation(0);
                                    detailView.setVisibility(View.VISIBLE);
                                } else {
                                    expandIcon.setRotation(180);
                                    detailView.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                detailView.setText("");
                detailView.setVisibility(View.GONE);
                expandIcon.setVisibility(View.GONE);
                moreButton.setOnClickListener(null);
                moreButton.setClickable(false);
            }
            // A highlighted cell gets its value drawn in the red colour resource. A cell that is
            // not highlighted does not set the colour here.
            if(this.cell.getHighted()) {
                valueView.setTextColor(this.context.getResources().getColor(R.color.bg_red_ff4965));
            }
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductExpenseNormalPayHolder holder = new ProductExpenseNormalPayHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
