/*
 * A bottom-anchored, non-focusable dialog that hosts a KeyboardPanel for one KeyboardEditText.
 * onCreate runs on the first show: it builds the panel, binds it to the field and routes the close
 * icon and the OK or hide key to the field's hideKeyboard. show posts a DismissKeyboardEvent so
 * other keyboard dialogs close, registers on the EventBus, scrolls the current activity's content
 * up when the field would be covered, and reports visibility. dismiss clears the field's focus,
 * reports hidden, unregisters and undoes the scroll.
 */
package com.valsaro.minebex.keyboard.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.event.DismissKeyboardEvent;
import com.valsaro.minebex.keyboard.KeyboardEditText;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.weex.R;

import de.greenrobot.event.EventBus;

/**
 * 定制键盘底部弹出显示
 */
public final class KeyboardDialog extends Dialog {
    private int keyboardType;
    public KeyboardPanel keyboardView;
    KeyboardEditText editText;
    private OnKeyDownListener keyDownListener;
    private OnKeyboardListener keyboardListener;

    /**
     * Measured on the first show and reused; it is also passed to OnKeyboardListener as the
     * height.
     */
    private int decorViewHeight;
    /**
     * The number of pixels show scrolled the content up; dismiss scrolls back by the same amount
     * and resets it to zero.
     */
    private int scrollOffset;

    public KeyboardDialog(Context context, int keyboardType, KeyboardEditText editText,
                          OnKeyDownListener listener, OnKeyboardListener appearListener) {
        super(context, R.style.dialog_dim);
        this.keyboardType = keyboardType;
        this.editText = editText;
        keyDownListener = listener;
        keyboardListener = appearListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_layout_dialog_keyboard);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_FOCUSABLE leaves key focus with the activity window, and FLAG_NOT_TOUCH_MODAL
        // sends touches outside the dialog to the window behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        window.setAttributes(layoutParams);


        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        keyboardView = new KeyboardPanel(getContext(), keyboardType, keyDownListener);
        llContent.addView(keyboardView);

        findViewById(R.id.iv_close).setOnClickListener(new KeyboardDialogCloseListener(this));

        // The steward category hides the header and its divider.
        if (keyboardType == KeyboardPanel.KEYBOARD_CATEGORY_STEWARD) {
            findViewById(R.id.fl_header).setVisibility(View.GONE);
            findViewById(R.id.divider_header).setVisibility(View.GONE);
        }

        // 触摸EditText的响应
        if (editText != null) {
            // Binds the panel to this field only if it is unbound, then loads the Keyboard for the
            // panel's type; until setKeyboardType runs, the key view has no keyboard.
            if (keyboardView.targetEditText == null) {
                keyboardView.targetEditText = editText;
                keyboardView.setKeyboardType(keyboardView.keyboardType);
            }
            // Later touch-ups on the field go through this listener to retarget the panel.
            editText.setOnEditTextTouchListener(new KeyboardPanelTouchListener(keyboardView, keyboardView.keyboardType));
        } else {
            keyboardView.setKeyboardType(keyboardView.keyboardType);
        }
        keyboardView.setOnOKOrHiddenKeyClickListener(new KeyboardDialogOkListener(this));
    }

    @Override
    public void show() {
        // Posted before register, so this dialog skips its own event while other registered
        // keyboard dialogs dismiss themselves.
        EventBus.getDefault().post(new DismissKeyboardEvent());
        super.show();
        EventBus.getDefault().register(this);

        // 输入框被键盘遮挡时，滚动页面内容
        if (editText != null) {
            int[] tempInt = new int[2];
            editText.getLocationInWindow(tempInt);// 输入框在窗口中的位置
            // The decor is measured with unspecified specs to get its wrapped height before the
            // window is laid out.
            if (decorViewHeight == 0) {
                View decor = getWindow().getDecorView();
                decor.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                decorViewHeight = decor.getMeasuredHeight();// 为弹窗预留的
            }
            // The space below the field once the dialog is up. Example: screen 1920, dialog 700,
            // field top 1100 and height 150 gives 1920-700-1250 = -30, so the content scrolls up
            // 30 px.
            int targetBottomMargin =
                    (CommonUtil.getScreenHeight(getContext()) - decorViewHeight) // 总留白
                            - (tempInt[1] + editText.getHeight());// 输入框距离屏幕底部
            if (targetBottomMargin < 0) {
                // 输入框会被弹窗遮挡
                scrollOffset = -targetBottomMargin;
                // Scrolls the content view of MinebexApp.getCurrentActivity(), not of the dialog's
                // own context.
                Activity now = MinebexApp.getCurrentActivity();
                if (now != null && now.getWindow() != null) {
                    now.getWindow().findViewById(android.R.id.content).scrollBy(0, scrollOffset);
                }
            }
        }

        // Reports visible along with the measured dialog height.
        if (keyboardListener != null) {
            keyboardListener.onVisibilityChanged(true, decorViewHeight);
        }
    }

    /**
     * 关闭键盘
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss path, including the DismissKeyboardEvent handler.
        if (editText != null && editText.hasFocus()) {
            editText.clearFocus();
        }

        if (keyboardListener != null) {
            keyboardListener.onVisibilityChanged(false, decorViewHeight);
        }
        EventBus.getDefault().unregister(this);

        // Undoes only a scroll made by show; the reset keeps a second dismiss from scrolling
        // again.
        if (scrollOffset != 0) {
            Activity now = MinebexApp.getCurrentActivity();
            if (now != null && now.getWindow() != null) {
                now.getWindow().findViewById(android.R.id.content).scrollBy(0, -scrollOffset);
            }
            scrollOffset = 0;
        }
    }

    /**
     * EventBus subscriber delivered on the main thread, by this library's naming convention; it
     * closes this dialog when another one starts showing.
     */
    public void onEventMainThread(DismissKeyboardEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }
    /**
     * 完成输入事件监听器
     */
    public interface OnInputFinishListener{
        /**
         * Called by KeyboardEditText.hideKeyboard after a showing dialog is dismissed.
         */
        void onInputFinished();
    }

    /**
     * 按键回调
     */
    public interface OnKeyDownListener {
        /**
         * 按键按下回调
         *
         * @param primaryCode 按键
         */
        void onKey(int primaryCode);
    }

    /**
     * 键盘回调
     */
    public interface OnKeyboardListener {
        /**
         * 显示或隐藏回调
         *
         * @param isVisibility 是否可见
         */
        void onVisibilityChanged(boolean isVisibility, int keyboardViewTopHeight);
    }
}
