/*
 * Binds a PayMethodUseOtherPackage cell into a row from pay_ui_use_package: an HTML title, an icon
 * loaded from a web address and a checkbox that mirrors the cell's use-package flag. onCreateView
 * keeps the child views and bindData fills them from the cell. A tap on the container posts a
 * HotPlugEvents.ClickEvent holding the cell's click event on the default EventBus. The Factory
 * creates the holder and tags its view with it.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodUseOtherPackage;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class PayMethodUsePackageHolder extends RadiusCellHolder {

    private TextView titleView;
    private ImageView iconView;
    private CheckBox checkBox;
    private View rootView;
    PayMethodUseOtherPackage cell;

    public PayMethodUsePackageHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View createView = LayoutInflater.from(context).inflate(R.layout.pay_ui_use_package, parent, false);
        // The content view and click target is this inner container, not the inflated layout
        // returned below.
        rootView = createView.findViewById(R.id.rl_pay_use_package);
        titleView = createView.findViewById(R.id.tv_pay_use_package);
        iconView = createView.findViewById(R.id.img_pay_use_package);
        checkBox = createView.findViewById(R.id.cb_pay_use_package);

        return createView;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public boolean bindData(Object o) {
        ItemCell data = (ItemCell) o;
        if (data instanceof PayMethodUseOtherPackage) {
            cell = (PayMethodUseOtherPackage) data;
            ViewBindings.setHtmlText(titleView, cell.getTittleLabel());

            // Only a value starting with http is loaded; any other non-empty value hides the icon,
            // and an empty one leaves the icon as it was.
            String url = cell.getLeftIcon();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    ViewBindings.loadImage(context, iconView, url);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            // The box is not clickable itself, so its checked state comes only from the cell: a
            // use-package flag of 1 checks it, and any other value, such as 0 or 2, clears it.
            checkBox.setClickable(false);
            checkBox.setChecked(cell.getUsePackage() == 1);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotPlugEvents.ClickEvent event = new HotPlugEvents.ClickEvent();
                    event.target = cell.getClickEvent();
                    EventBus.getDefault().post(event);
                }
            });
        }
        return false;
    }

    public final static class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayMethodUsePackageHolder holder = new PayMethodUsePackageHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
