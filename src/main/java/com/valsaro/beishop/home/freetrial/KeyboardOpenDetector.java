package com.valsaro.beishop.home.freetrial;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘打开状态监听类
 */
public final class KeyboardOpenDetector {

    View decorView;
    int previousHeight;
    OnKeyboardOpenListener keyboardListener;

    /**
     * 通过该监听器监听软键盘的状态
     */
    public KeyboardOpenDetector(Activity activity) {
        //Activity的根布局
        decorView = activity.getWindow().getDecorView();
        // Listens for every global layout pass for the life of the decor view; the listener is
        // never removed.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int currentHeight = rect.height();
            System.out.println(String.valueOf(currentHeight));
            // The first pass only records a baseline height, so no callback fires then.
            if (previousHeight == 0) {
                previousHeight = currentHeight;
                return;
            }
            if (previousHeight == currentHeight) {
                //相等
                return;
            }
            // A drop of more than 200 pixels in visible height, e.g. 1900 to 1200, means the
            // keyboard opened and fires onKeyboardOpen. Changes of 200 or less are ignored and keep
            // the old baseline.
            if ((previousHeight - currentHeight) > 200) {
                // 可见高度减少
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardOpen();
                }
                previousHeight = currentHeight;
                return;
            }
            // A rise of more than 200 pixels (the keyboard closed) only updates the baseline.
            if ((currentHeight - previousHeight) > 200) {
                // 可见高度增加
                previousHeight = currentHeight;
            }
        });
    }


    public void setKeyboardListener(OnKeyboardOpenListener listener) {
        keyboardListener = listener;
    }

    /**
     * 软键盘监听回调
     */
    public interface OnKeyboardOpenListener {
        void onKeyboardOpen();
    }
}
