/*
 * Shows a bottom-anchored dialog that describes VIP pricing from a PdtVipTipsDialogModel. Callers
 * must open it through show2, which stores the model and item id before showing; onStart then
 * fills the title, button, optional content and description, and one TipsItemView row per non-null
 * detail entry, and sizes the window. The close icon dismisses, the button routes to the model's
 * target, and both the show and the button click report events through trackEvent.
 */
package com.valsaro.beishop.home.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.dialog.BdBaseDialogFragment;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PdtVipTipsDialogModel;

import java.util.HashMap;

public class VipTipsDialog extends BdBaseDialogFragment implements View.OnClickListener {
    private LinearLayout detailContainer;
    private TextView tvBtn;
    private TextView tvContent;
    private TextView tvDesc;
    private TextView tvTitle;
    /**
     * Set only by show2; if the dialog is shown any other way it stays null and onStart dismisses
     * at once.
     */
    private PdtVipTipsDialogModel model = null;
    /**
     * Product id attached to every tracked event; 0 until show2 sets it.
     */
    private int itemId = 0;

    public static VipTipsDialog newInstance() {
        VipTipsDialog vipTipsDialog = new VipTipsDialog();
        // Style 1 is STYLE_NO_TITLE, so the window gets no title bar; dialog_dim supplies the
        // theme.
        vipTipsDialog.setStyle(1, R.style.dialog_dim);
        return vipTipsDialog;
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_dialog_pdt_vip_tips, viewGroup, false);
        this.tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        this.tvBtn = (TextView) inflate.findViewById(R.id.tv_bottom);
        this.tvContent = (TextView) inflate.findViewById(R.id.tv_content);
        this.tvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
        this.tvBtn.setOnClickListener(this);
        this.detailContainer = (LinearLayout) inflate.findViewById(R.id.ll_info_container);
        // The close icon and the bottom button share this fragment's onClick, which tells them
        // apart by view id.
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        PdtVipTipsDialogModel pdtVipTipsDialogModel = this.model;
        // No model means nothing to show, so the dialog closes itself rather than render empty
        // labels.
        if (pdtVipTipsDialogModel == null) {
            dismiss();
            return;
        }
        this.tvTitle.setText(pdtVipTipsDialogModel.mTitle);
        this.tvBtn.setText(this.model.mBtn);
        // Empty or null content hides the view (8 is GONE) so it takes no space; otherwise it is
        // shown (0 is VISIBLE).
        if (TextUtils.isEmpty(this.model.mContent)) {
            this.tvContent.setVisibility(8);
        } else {
            this.tvContent.setText(this.model.mContent);
            this.tvContent.setVisibility(0);
        }
        if (TextUtils.isEmpty(this.model.mDesc)) {
            this.tvDesc.setVisibility(8);
        } else {
            this.tvDesc.setText(this.model.mDesc);
            this.tvDesc.setVisibility(0);
        }
        if (this.model.mDetail != null && !this.model.mDetail.isEmpty()) {
            // Clearing first keeps rows from piling up, since onStart runs again each time the
            // dialog comes back to the foreground.
            this.detailContainer.removeAllViews();
            for (int i = 0; i < this.model.mDetail.size(); i++) {
                PdtVipTipsDialogModel.TipsDetail tipsDetail = this.model.mDetail.get(i);
                if (tipsDetail != null) {
                    TipsItemView tipsItemView = new TipsItemView(getContext());
                    PdtVipTipsDialogModel.TipsDetail tipsDetail2 = this.model.mDetail.get(i);
                    // Shades alternate by list index: row 0 gets the first, row 1 the second, row
                    // 2 the first again; null entries still use up an index.
                    String color = i % 2 == 0 ? "#FFF7EE" : "#FFFCF9";
                    tipsItemView.setBackgroundColor(Color.parseColor(color));
                    // Rows marked mIsSelf show the indicator and turn level and price red; others
                    // hide it (4 is INVISIBLE, keeping its space) and use near-black text.
                    tipsItemView.indicatorView.setVisibility(tipsDetail2.mIsSelf ? 0 : 4);
                    tipsItemView.priceView.setTextColor(Color.parseColor(tipsDetail2.mIsSelf ? "#E31436" : "#222222"));
                    tipsItemView.levelView.setTextColor(Color.parseColor(tipsDetail2.mIsSelf ? "#E31436" : "#222222"));
                    tipsItemView.levelView.setText(tipsDetail.mTitle);
                    tipsItemView.descView.setText(tipsDetail.mDesc);
                    tipsItemView.priceView.setPrice(tipsDetail.mPrice);
                    this.detailContainer.addView(tipsItemView);
                }
            }
            this.detailContainer.setVisibility(0);
        } else {
            this.detailContainer.setVisibility(8);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Gravity 80 pins the window to the bottom and width -1 stretches it across the
            // screen.
            attributes.gravity = 80;
            attributes.width = -1;
            // With detail rows the height wraps its content (-2); without them it is fixed at 300
            // dp converted to pixels.
            if (this.model.mDetail != null && !this.model.mDetail.isEmpty()) {
                attributes.height = -2;
            } else {
                attributes.height = BeidianUtils.dpToPx(300.0f);
            }
            attributes.windowAnimations = R.style.WindowDialogAnimation;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Model and item id must be stored before show, because onStart reads the model once the
     * fragment starts; the exposure event is sent as soon as the show is requested.
     */
    public final void show2(FragmentManager fragmentManager, PdtVipTipsDialogModel pdtVipTipsDialogModel, int itemId) {
        this.model = pdtVipTipsDialogModel;
        this.itemId = itemId;
        super.show(fragmentManager, "home_pdt_vip_tips_dialog");
        trackEvent("float_start", "商详页_VIP信息栏_曝光");
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_bottom) {
            trackEvent("event_click", "商详页_折扣说明弹窗按钮点击");
            // The click records its event and navigates to mTarget without dismissing the dialog.
            UrlRouter.route(getContext(), this.model.mTarget, (Bundle) null);
        }
    }

    final class TipsItemView extends LinearLayout {
        private VipTipsDialog owner;
        ImageView indicatorView;
        TextView levelView;
        TextView descView;
        VariableSizePriceTextView priceView;

        TipsItemView(Context context) {
            super(context);
            this.owner = VipTipsDialog.this;
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_pdt_vip_tips_item, this);
            this.indicatorView = (ImageView) inflate.findViewById(R.id.iv_indicator);
            this.levelView = (TextView) inflate.findViewById(R.id.tv_vip_level);
            this.descView = (TextView) inflate.findViewById(R.id.tv_desc);
            this.priceView = (VariableSizePriceTextView) inflate.findViewById(R.id.tv_price);
        }
    }

    /**
     * Builds the map shared by both events: the given event name, the stored item id and a fixed
     * product detail router, sent under the given event type.
     */
    private void trackEvent(String eventType, String eventName) {
        HashMap hashMap = new HashMap();
        hashMap.put("e_name", eventName);
        hashMap.put("item_id", Integer.valueOf(this.itemId));
        hashMap.put("router", "obm/product/detail");
        AnalyseManager2.getTracker().onEventWithParams(eventType, hashMap);
    }
}
