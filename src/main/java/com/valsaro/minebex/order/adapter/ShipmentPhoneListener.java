/*
 * Handles a tap on a phone span in LogisticsAdapter by refilling that adapter's shared
 * PickerPopupWindow with one option per number, here just the tapped one. It then shows the popup
 * at the top-left of the activity's content view and starts its fade and enter animations.
 */
package com.valsaro.minebex.order.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.utils.PhoneSpanListener;
import com.valsaro.minebex.views.PickerPopupWindow;

final class ShipmentPhoneListener implements PhoneSpanListener {

    private LogisticsAdapter adapter;
    ShipmentPhoneListener(LogisticsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSpanClick(String phone) {
        PickerPopupWindow popup = adapter.popup;
        String[] options = {phone};
        // The popup is reused across taps, so options from an earlier tap are removed first.
        popup.containerLayout.removeAllViews();
        for (int index = 0; index < options.length; index++) {
            TextView optionView = new TextView(popup.activity);
            // 57dp converted to pixels and rounded; for example density 3.0 gives 171.5, which the
            // cast truncates to 171.
            int height = (int) (popup.activity.getResources().getDisplayMetrics().density * 57.0F + 0.5F);
            optionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            optionView.setGravity(Gravity.CENTER);
            // The red color applies only to a null option, so a tapped number is shown in dark
            // gray.
            optionView.setTextColor(Color.parseColor(TextUtils.equals(options[index], null) ? "#FF4965" : "#3D3D3D"));
            optionView.setTextSize(16.0F);
            optionView.setText(options[index]);
            // Each option uses the popup as its click listener and carries its index as the tag.
            optionView.setOnClickListener(popup);
            optionView.setTag(Integer.valueOf(index));
            popup.containerLayout.addView(optionView);
        }
        // The text checked here is null, so the title and its divider are set to GONE (8), and the
        // subtitle below is hidden the same way.
        if (!TextUtils.isEmpty(null)) {
            popup.titleView.setVisibility(0);
            popup.titleDivider.setVisibility(0);
            popup.titleView.setText(null);
        } else {
            popup.titleView.setVisibility(8);
            popup.titleDivider.setVisibility(8);
        }
        if (!TextUtils.isEmpty(null)) {
            popup.subtitleText.setText(null);
            popup.subtitleText.setVisibility(0);
        } else {
            popup.subtitleText.setVisibility(8);
        }
        popup.showAtLocation((View) popup.activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.LEFT, 0, 0);
        popup.fadeInAnimator.start();
        popup.animateView.startAnimation(popup.enterAnimation);
    }
}
