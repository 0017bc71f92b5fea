/*
 * Renders a tappable row with warning, subtitle and right-hand texts plus an optional remote arrow
 * image. onCreateView caches the views. bind fills them from the cell and wires the jump layout to
 * dispatch the cell's click event through EventCenter. getContentView reports that jump layout,
 * not the inflated root, to the RadiusCellHolder base.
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
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class PayIdNumberImgViewHolder extends RadiusCellHolder {

    private TextView warningText;
    private TextView subtitleText;
    private TextView rightText;
    private ImageView arrowImage;
    private RelativeLayout jumpLayout;

    /**
     * The click listener reads this field at tap time, so a tap dispatches the event of the most
     * recently bound cell.
     */
    PayIdNumberImgCell cell;

    public PayIdNumberImgViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ui_oversea_id_img_cell, parent, false);
        jumpLayout = (RelativeLayout) contentView.findViewById(R.id.layout_oversea_jump);
        warningText = (TextView) contentView.findViewById(R.id.tv_warning);
        subtitleText = (TextView) contentView.findViewById(R.id.tv_subtitle);
        rightText = (TextView) contentView.findViewById(R.id.tv_right);
        arrowImage = (ImageView) contentView.findViewById(R.id.iv_arrow_middle);
        return contentView;
    }

    @Override
    public View getContentView() {
        return jumpLayout;
    }

    @Override
    public boolean bind(Object object) {
        // A null object is ignored by the instanceof check; a non-ItemCell object throws
        // ClassCastException.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof PayIdNumberImgCell) {
            this.cell = (PayIdNumberImgCell) itemCell;
            ViewBindings.setText(warningText, cell.getTitleText());
            ViewBindings.setText(subtitleText, cell.getSubTitleText());
            ViewBindings.setText(rightText, cell.getRightText());
            String rightImgUrl = cell.getRightImg();
            // Only a non-empty URL starting with http is loaded, which also admits https, and it
            // is fitted to the center. An empty or relative value skips loading, and the arrow
            // keeps whatever image it already shows.
            if (!TextUtils.isEmpty(rightImgUrl) && rightImgUrl.startsWith("http")) {
                ImageLoader.with(context).load(rightImgUrl).fitCenter().into(arrowImage);
            }
            // A fresh listener replaces the previous one on each bind; it passes this holder's
            // context along with the cell's event.
            jumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }


    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayIdNumberImgViewHolder viewHolder = new PayIdNumberImgViewHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }
}
