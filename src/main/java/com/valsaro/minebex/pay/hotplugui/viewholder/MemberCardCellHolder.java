/*
 * Binds a pay-page member card cell to a row showing a left icon, an optional right icon, an HTML
 * title, a coloured description and an optional "new" label. Factory inflates the row through
 * createView and tags it with the holder. onBindCell forwards to bindMemberCard, which stores the
 * cell in a field that the click listener reads later. Each bind also posts a
 * HotPlugEvents.ClickEvent on EventBus that carries the cell's click event and title. A tap either
 * posts a UrlEvent plus a tracking map for one UnknownClickEvent type, or hands the event to
 * EventCenter.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberCardCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class MemberCardCellHolder extends CellViewHolder {
    private ImageView rightIconView;
    private TextView newLabelView;
    private TextView titleView;
    private View rootView;
    private ImageView iconView;
    private TextView descView;
    /**
     * Holds the cell from the latest bind; the click listener reads it at tap time, so a reused
     * row acts on the cell it currently shows.
     */
    PayMemberCardCell cell;

    @Override
    public final boolean onBindCell(Object c) {
        // The cast needs an ItemCell; any other object throws ClassCastException here, before
        // bindMemberCard checks the cell type.
        return bindMemberCard((ItemCell) c);
    }

    public MemberCardCellHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        // Passing false inflates without attaching, leaving attachment to the container; the
        // lookups below must run before any bind, because bindMemberCard uses these fields without
        // null checks.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_pay_member_card, viewGroup, false);
        this.rootView = inflate.findViewById(R.id.rl_pay_clubcard);
        this.iconView = (ImageView) inflate.findViewById(R.id.img_pay_clubcard_icon);
        this.titleView = (TextView) inflate.findViewById(R.id.tv_pay_clubcard_title);
        this.descView = (TextView) inflate.findViewById(R.id.tv_pay_clubcard_desc);
        this.rightIconView = (ImageView) inflate.findViewById(R.id.iv_pay_clubcard_right_icon);
        this.newLabelView = (TextView) inflate.findViewById(R.id.pay_right_new_label);
        return inflate;
    }

    /**
     * Returns false both when the cell is not a PayMemberCardCell and after a full bind, so the
     * return value does not report whether binding happened.
     */
    private boolean bindMemberCard(ItemCell ca) {
        if (!(ca instanceof PayMemberCardCell)) {
            return false;
        }
        this.cell = (PayMemberCardCell) ca;
        // Only values starting with "http" are loaded; an empty or other value skips loading and
        // leaves the view's current image.
        if (!TextUtils.isEmpty(this.cell.getLeftIcon()) && this.cell.getLeftIcon().startsWith("http")) {
            ViewBindings.loadImage(context, this.iconView, this.cell.getLeftIcon());
        }
        if (this.cell.isDisplayRightIcon()) {
            // 0 is View.VISIBLE; with no "http" right icon URL the bundled pay_arrow_right
            // drawable is shown instead.
            this.rightIconView.setVisibility(0);
            if (!TextUtils.isEmpty(this.cell.getRightIcon()) && this.cell.getRightIcon().startsWith("http")) {
                ViewBindings.loadImage(context, this.rightIconView, this.cell.getRightIcon());
            } else {
                this.rightIconView.setImageResource(R.drawable.pay_arrow_right);
            }
        } else {
            // 4 is View.INVISIBLE, which keeps the icon's space in the layout, unlike GONE.
            this.rightIconView.setVisibility(4);
        }
        ViewBindings.setHtmlText(this.titleView, this.cell.getTitle());
        ViewBindings.setText(this.descView, this.cell.getRightLabelText());
        ViewBindings.setTextColor(this.descView, this.cell.getRightLabelColor());
        // 8 is View.GONE, so an empty label frees its space for the other views.
        if (TextUtils.isEmpty(this.cell.getRightNewLabelText())) {
            this.newLabelView.setVisibility(8);
        } else {
            this.newLabelView.setVisibility(View.VISIBLE);
            this.newLabelView.setText(this.cell.getRightNewLabelText());
            // no room for the label on narrow screens
            if (CommonUtil.getScreenWidth(this.newLabelView.getContext()) < 300) {
                // The text is set before this check, so a screen width below 300 from
                // CommonUtil.getScreenWidth leaves the label GONE even though it holds text.
                this.newLabelView.setVisibility(8);
            }
        }
        // Final local copy of this for the anonymous listener; it reads holder.cell at tap time.
        final MemberCardCellHolder holder = this;
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only an UnknownClickEvent whose type is pay_member_card_open_pop_layer is
                // handled here: it posts a UrlEvent when the "url" param is non-empty, then
                // converts eventClick to a map for PageTracker, and any exception from that step
                // is swallowed. Other UnknownClickEvent types do nothing; every other event kind
                // goes to EventCenter.dispatch.
                if (holder.cell.getClickEvent() instanceof UnknownClickEvent) {
                    if (TextUtils.equals("pay_member_card_open_pop_layer", ((UnknownClickEvent) holder.cell.getClickEvent()).type)) {
                        String param = holder.cell.getClickEvent().getParam("url");
                        if (!TextUtils.isEmpty(param)) {
                            EventBus.getDefault().post(new UrlEvent(param));
                        }
                        try {
                            JsonObject jsonObject = holder.cell.getClickEvent().eventClick;
                            if (jsonObject != null) {
                                PageTracker.getInstance().trackPageEvent(null, null, JsonUtils.toMap(jsonObject));
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                }
                EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
            }
        });
        // Runs on every bind, so scrolling a row back into view posts this event again.
        HotPlugEvents.ClickEvent clickEvent = new HotPlugEvents.ClickEvent();
        com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent clickEvent2 = this.cell.getClickEvent();
        // Sets name on the object returned by getClickEvent, so that object carries
        // member_card_ad_show when a later tap reads it.
        clickEvent2.name = "member_card_ad_show";
        clickEvent.target = clickEvent2;
        clickEvent.data = new CommonData();
        clickEvent.data.data = this.cell.getTitle();
        EventBus.getDefault().post(clickEvent);
        return false;
    }

    /**
     * Creates one holder per view and stores it as the view's tag, so the holder can be found from
     * the view that is returned.
     */
    public static final class Factory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            MemberCardCellHolder memberCardCellHolder = new MemberCardCellHolder(context);
            View createOnly = memberCardCellHolder.createView(viewGroup);
            createOnly.setTag(memberCardCellHolder);
            return createOnly;
        }
    }

    /**
     * Posted on EventBus by the click listener; url is the non-empty "url" param of the click
     * event.
     */
    public static final class UrlEvent {
        public String url;

        public UrlEvent(String url) {
            this.url = url;
        }
    }
}
