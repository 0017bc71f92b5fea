/*
 * Renders the shop row of a product group: a label text and an optional logo. bind picks the logo
 * from the cell's icon string and sets the label from the cell's title, and the factory builds the
 * view and stores the holder on it as its tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class ProductMailHolder extends RadiusCellHolder {   
    private TextView martLabelView;
    private ImageView overseaLogoView;

    private PayProductMailCell cell;
    private View containerView;

    public ProductMailHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_mail_cell, parent, false);
        containerView = view.findViewById(R.id.rl_cell_container);
        martLabelView = view.findViewById(R.id.tv_mart_label);
        overseaLogoView = view.findViewById(R.id.iv_oversea_logo);
        return view;
    }

    /**
     * Returns the inner container rather than the inflated root; it is null until onCreateView has
     * run.
     */
    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bind(Object cell) {
        ItemCell itemCell = (ItemCell)cell;
        if(itemCell instanceof PayProductMailCell) {
            this.cell = (PayProductMailCell)itemCell;
            String logoIcon = this.cell.getLeftOverseaIcon();
            // An empty icon string hides the logo. Any non-empty string makes the logo visible
            // before its source is chosen.
            if(!TextUtils.isEmpty(logoIcon)) {
                this.overseaLogoView.setVisibility(View.VISIBLE);
                // Two fixed names map to drawables bundled with the app, and a value starting with
                // "http" is loaded as a remote image. Any other non-empty value shows the view
                // without setting a new image.
                if(TextUtils.equals(logoIcon, "img_c2c_settlement_quaner")) {
                    this.overseaLogoView.setImageResource(R.drawable.img_c2c_settlement_quaner);
                } else if(TextUtils.equals(logoIcon, "img_haiwaigou")) {
                    // The name "img_haiwaigou" maps to the ic_form drawable, not to a resource
                    // with the same name.
                    this.overseaLogoView.setImageResource(R.drawable.ic_form);
                } else if(logoIcon.startsWith("http")) {
                    ViewBindings.loadImage(this.context, this.overseaLogoView, logoIcon);
                }
            } else {
                this.overseaLogoView.setVisibility(View.GONE);
            }
            ViewBindings.setText(this.martLabelView, this.cell.getTitleText());
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductMailHolder holder = new ProductMailHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
