/*
 * Shows a small copy and report popup above a long-pressed text bubble. It inflates the popup
 * layout, wires CopyClickListener and ReportClickListener to the same PopupWindow so either action
 * closes it, and positions the window from the on-screen location of the holder's contentText.
 */
package com.valsaro.minebex.message.im.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

final class TextLongClickListener implements View.OnLongClickListener {
  private ChatListAdapter adapter;
  private ChatListAdapter.ViewHolder2 holder;
  private ChatMessage message;
  private String text;

  TextLongClickListener(final ChatListAdapter adapter, ChatListAdapter.ViewHolder2 holder,
      ChatMessage message, String txtContent) {
    this.adapter = adapter;
    this.holder = holder;
    this.message = message;
    this.text = txtContent;
  }

  @Override public boolean onLongClick(View v) {
    // Null or empty text shows no popup, since there would be nothing to copy.
    if (!TextUtils.isEmpty(text)) {
      LinearLayout contentView =
          (LinearLayout) adapter.inflater.inflate(R.layout.c2c_im_message_text_pop, null, false);
      TextView copyText = (TextView) contentView.findViewById(R.id.tv_pop_copy);
      TextView reportText = (TextView) contentView.findViewById(R.id.tv_pop_report);
      View line = contentView.findViewById(R.id.line);
      // Messages the user sent hide the report entry and its divider, leaving copy alone.
      if (message.getmDirect() == ChatMessage.Direct.SEND) {
        reportText.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
      }
      // The window is built before the listeners so both can dismiss this same instance.
      final PopupWindow popupWindow = new PopupWindow(contentView,
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      copyText.setOnClickListener(new CopyClickListener(adapter, popupWindow, text));
      reportText.setOnClickListener(new ReportClickListener(adapter, popupWindow));
      popupWindow.setFocusable(true);
      popupWindow.setTouchable(true);
      popupWindow.setOutsideTouchable(true);
      // Touches outside the window close it, and the transparent background leaves only the
      // inflated layout visible.
      popupWindow.setBackgroundDrawable(
          adapter.activity.getResources().getDrawable(android.R.color.transparent));
      int[] location = new int[2];
      View parentView = holder.contentText;
      parentView.getLocationOnScreen(location);
      // Example: a bubble at x 100 that is 200 px wide, with dpToPx(28) giving 56, yields 100 +
      // 100 - 56 = 144, so the popup starts 28dp left of the bubble's center.
      int x = location[0] + parentView.getWidth() / 2 - CommonUtil.dpToPx(adapter.activity, 28.0f);
      // The popup's top sits 42dp above the bubble's top; for a bubble near the screen top this
      // value can be negative.
      int y = location[1] - CommonUtil.dpToPx(adapter.activity, 42.0f);
      popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
      popupWindow.update();
    }
    // Returning false reports the long press as not consumed, even when the popup was shown.
    return false;
  }
}
