/*
 * Binds a PayMethodOtherCell as a row with a title, an optional subtitle, a left icon and a check
 * box that mirrors the cell's switch state. A tap anywhere on the container posts a
 * HotPlugEvents.ClickEvent carrying the cell's click event to the default EventBus. The selection
 * change is left to whichever subscriber handles that event.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class PayPointViewHolder extends RadiusCellHolder {

    private View containerView;
    private TextView titleView;
    private ImageView iconView;
    private CheckBox checkBox;
    PayMethodOtherCell cell;
    private TextView subTitleView;

    public PayPointViewHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.pay_ui_method_point, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_pay_with_point);
        subTitleView = (TextView) view.findViewById(R.id.tv_pay_sub_title);
        iconView = (ImageView) view.findViewById(R.id.img_pay_with_point);
        checkBox = (CheckBox) view.findViewById(R.id.cb_pay_with_point);
        containerView = view.findViewById(R.id.rl_pay_with_point);
        return view;
    }

    @Override
    public boolean bind(Object item) {
        ItemCell cell = (ItemCell) item;
        if (cell instanceof PayMethodOtherCell) {
            this.cell = (PayMethodOtherCell) cell;
            // Label and extra are joined with +, so a null part becomes the literal text null in
            // the title.
            ViewBindings.setTextOrGone(titleView, this.cell.getTittleLabel() + this.cell.getTittleExTra());
            if (!TextUtils.isEmpty(this.cell.getBottomText())) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(this.cell.getBottomText());
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            String icon = this.cell.getLeftIcon();
            // An icon starting with http loads remotely, and the exact name ic_order_balance maps
            // to a bundled drawable. Any other value, or an empty one, leaves the image unchanged.
            if (!TextUtils.isEmpty(icon)) {
                if (icon.startsWith("http")) {
                    ViewBindings.loadImage(context, iconView, icon);
                } else if (icon.equals("ic_order_balance")) {
                    iconView.setImageResource(R.drawable.ic_order_purse);
                }
            }
            // The check box takes no taps of its own, so the container listener is the only tap
            // target. Its checked state changes only when a new cell is bound.
            checkBox.setClickable(false);
            checkBox.setChecked(this.cell.getSwitchSelected());
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPlugEvents.ClickEvent param = new HotPlugEvents.ClickEvent();
                    // Reads the field at click time, so the posted event belongs to the cell bound
                    // last.
                    param.target = PayPointViewHolder.this.cell.getClickEvent();
                    EventBus.getDefault().post(param);
                }
            });
        }
        // Returns false on every path.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Follows the same factory steps as the other holders: build the holder, create its
            // view, and tag the root with the holder.
            PayPointViewHolder viewHolder = new PayPointViewHolder(context);
            View rootView = viewHolder.createView(parent);
            rootView.setTag(viewHolder);
            return rootView;
        }
    }

}
