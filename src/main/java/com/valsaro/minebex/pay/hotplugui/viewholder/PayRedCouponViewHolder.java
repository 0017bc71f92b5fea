/*
 * Renders the red-packet coupon row: a rich-text title, a bag title, description and image, a
 * struck-through text, a common text and a right select icon. bind copies each non-empty cell
 * value into its cached view. It attaches two listeners that post the cell's tip and select
 * targets on the default EventBus. It reports a show event to PageTracker each time it binds a
 * matching cell. getContentView gives the RadiusCellHolder base the inner container rather than
 * the root.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.base.RadiusCellHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents.ClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.hotplugui.cell.PayCompileRedCouponCell;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class PayRedCouponViewHolder extends RadiusCellHolder {
    private TextView titleText;
    private TextView bagTitleText;
    private TextView bagDescText;
    private ImageView bagImage;
    private ImageView rightSelectIcon;
    private TextView commonText;
    private TextView deleteLineText;
    private LinearLayout tipContainer;
    private View rootView;
    private View containerView;

    /**
     * Both click listeners read this field at tap time, so they post the targets of the most
     * recently bound cell.
     */
    PayCompileRedCouponCell cell;

    public PayRedCouponViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_compile_red_invite_counpon_holder, parent, false);
        containerView = rootView.findViewById(R.id.ll_cell_container);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        bagTitleText = (TextView) rootView.findViewById(R.id.tv_coupon_title);
        bagDescText = (TextView) rootView.findViewById(R.id.tv_coupon_desc);
        bagImage = (ImageView) rootView.findViewById(R.id.iv_coupon_what);
        rightSelectIcon = (ImageView) rootView.findViewById(R.id.iv_right_select);
        commonText = (TextView) rootView.findViewById(R.id.tv_common_text);
        deleteLineText = (TextView) rootView.findViewById(R.id.tv_delete_line_text);
        tipContainer = (LinearLayout) rootView.findViewById(R.id.ll_tip_container);
        return rootView;
    }

    @Override
    public View getContentView() {
        return containerView;
    }

    @Override
    public boolean bind(Object object) {
        // A null object is ignored by the instanceof check; a non-ItemCell object throws
        // ClassCastException.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof PayCompileRedCouponCell) {
            cell = (PayCompileRedCouponCell) itemCell;
            // Each value below is written only when it is non-empty; an empty value leaves the
            // view's previous text or image in place rather than clearing it.
            if (!TextUtils.isEmpty(cell.getTitleLabel())) {
                // Html.fromHtml renders any markup in the label as styled text instead of showing
                // the tags literally.
                titleText.setText(Html.fromHtml(cell.getTitleLabel()));
            }

            if (!TextUtils.isEmpty(cell.getBagTitle())) {
                bagTitleText.setText(cell.getBagTitle());
            }

            if (!TextUtils.isEmpty(cell.getBagDesc())) {
                bagDescText.setText(cell.getBagDesc());
            }

            if (!TextUtils.isEmpty(cell.getBagImageButtonUrl())) {
                // The URL is loaded with only an emptiness check and no scheme check, unlike in
                // PayIdNumberImgViewHolder.
                ImageLoader.with(context).load(cell.getBagImageButtonUrl()).into(bagImage);
            }

            if (!TextUtils.isEmpty(cell.getDeleteLineText())) {
                deleteLineText.setText(cell.getDeleteLineText());
                // setFlags replaces all of the paint's flags with the strike-through flag alone
                // rather than adding it to the existing ones.
                deleteLineText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (!TextUtils.isEmpty(cell.getCommonText())) {
                commonText.setText(cell.getCommonText());
            }

            if (!TextUtils.isEmpty(cell.getRightIconUrl())) {
                ImageLoader.with(context).load(cell.getRightIconUrl()).into(rightSelectIcon);
            }

            // Tapping the tip area posts the tip target, and tapping the select icon posts a
            // separate target, so the two actions reach subscribers as different events.
            tipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ClickEvent event = new ClickEvent();
                    event.target = cell.getTipClickEvent();
                    EventBus.getDefault().post(event);
                }
            });

            rightSelectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ClickEvent event = new ClickEvent();
                    event.target = cell.getRightSelectClickEvent();
                    EventBus.getDefault().post(event);
                }
            });

            // Runs on every bind with a matching cell, so each rebind reports another target_show
            // event under the same fixed event name.
            Map<String, Object> map = new HashMap<>();
            map.put("e_name", "APP结算页>红包套餐合并支付布点");
            PageTracker.getInstance().trackGlobalEvent("target_show", map);
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayRedCouponViewHolder viewHolder = new PayRedCouponViewHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }
}
