/*
 * Binds a member card usage cell to a row with a left icon, a title, an optional "new" label and a
 * checkbox that mirrors the cell's switch state. The checkbox cannot be clicked; tapping the row
 * posts the cell's mAction on EventBus, and the checkbox changes only when the cell is bound
 * again. The title's maximum width is the screen width minus a fixed 150 dp minus the measured
 * label width, so the title and label share one line.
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

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class MemberUseCardCellHolder extends CellViewHolder {
    private TextView newLabelView;
    private TextView titleView;
    private CheckBox switchView;
    private View rootView;
    private ImageView iconView;
    /**
     * Latest bound cell; the row listener reads mAction from it at tap time.
     */
    PayMemberUseCardCell cell;

    @Override
    public final boolean onBindCell(Object c) {
        ItemCell cell = (ItemCell) c;
        if (!(cell instanceof PayMemberUseCardCell)) {
            return false;
        }
        this.cell = (PayMemberUseCardCell) cell;
        if (!TextUtils.isEmpty(this.cell.getLeftIcon()) && this.cell.getLeftIcon().startsWith("http")) {
            ViewBindings.loadImage(context, this.iconView, this.cell.getLeftIcon());
        }
        // Stays 0 when no label is shown, so the title gets the full remaining width.
        int labelWidth = 0;
        if (TextUtils.isEmpty(this.cell.getRightNewLabelText())) {
            this.newLabelView.setVisibility(8);
        } else {
            this.newLabelView.setVisibility(View.VISIBLE);
            this.newLabelView.setText(this.cell.getRightNewLabelText());
            // measureText gives the text's pixel width with the label's paint; the label's padding
            // is not included.
            labelWidth = (int) this.newLabelView.getPaint().measureText(this.cell.getRightNewLabelText());
            // no room for the label on narrow screens
            if (CommonUtil.getScreenWidth(this.newLabelView.getContext()) < 300) {
                this.newLabelView.setVisibility(8);
                // Reset because the label is now GONE and takes no space.
                labelWidth = 0;
            }
        }
        // Example: if getScreenWidth returns 1080, 150 dp converts to 450 px and the label
        // measures 60 px, the title's max width is 1080 − 450 − 60 = 570.
        this.titleView.setMaxWidth((CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(150.0f)) - labelWidth);
        ViewBindings.setText(this.titleView, this.cell.getTitle());
        this.switchView.setChecked(this.cell.getSwitchOn());
        // A non-clickable checkbox does not consume the tap, so it reaches the row's listener, and
        // the checked state comes only from getSwitchOn on bind.
        this.switchView.setClickable(false);
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A cell without an mAction ignores taps.
                if (MemberUseCardCellHolder.this.cell.mAction != null) {
                    EventBus.getDefault().post(MemberUseCardCellHolder.this.cell.mAction);
                }
            }
        });
        return false;
    }

    public MemberUseCardCellHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_pay_member_use_card, viewGroup, false);
        this.rootView = inflate.findViewById(R.id.rl_pay_clubcard);
        this.iconView = (ImageView) inflate.findViewById(R.id.img_pay_clubcard_icon);
        this.titleView = (TextView) inflate.findViewById(R.id.tv_pay_clubcard_title);
        this.switchView = (CheckBox) inflate.findViewById(R.id.cb_use_member_card);
        this.newLabelView = (TextView) inflate.findViewById(R.id.pay_right_new_label);
        return inflate;
    }

    /**
     * Creates one holder per view and stores it as the view's tag, so the holder can be found from
     * the view that is returned.
     */
    public static final class Factory implements ViewHolderFactory {
        @Override
        public final View create(Context context, ViewGroup viewGroup) {
            MemberUseCardCellHolder memberUseCardCellHolder = new MemberUseCardCellHolder(context);
            View createOnly = memberUseCardCellHolder.createView(viewGroup);
            createOnly.setTag(memberUseCardCellHolder);
            return createOnly;
        }
    }
}
