/*
 * Detects the soft keyboard from layout changes. After startListening registers layoutListener on
 * the activity's decor view, each global layout compares the display height with the bottom of the
 * visible frame and reports show and hide transitions to listener.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class SoftKeyboardWatcher {
    public View rootView;
    int threshold;
    int keyboardHeight;
    public boolean keyboardShown = false;

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public KeyboardListener listener;

    public SoftKeyboardWatcher(Activity host) {
        rootView = host.getWindow().getDecorView();
        // 70dp in pixels; a gap smaller than this counts as no keyboard.
        threshold = CommonUtil.dpToPx(host, 70.0F);
    }

    public void startListening() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final Rect r = new Rect();
            // Obtain the root view visible frame.
            rootView.getWindowVisibleDisplayFrame(r);
            DisplayMetrics metrics = rootView.getContext().getResources().getDisplayMetrics();
            int height = metrics.heightPixels;

            // For example, heightPixels 2340 with a visible bottom of 1500 gives 840, which is
            // above a 210-pixel threshold at density 3, so the keyboard counts as shown.
            final int visibleDiff = height - r.bottom;
            // Callbacks fire only on a change, and keyboardShown is updated only when a listener
            // is set. keyboardHeight is refreshed on every layout where the keyboard counts as
            // shown.
            if (visibleDiff < threshold) {
                if (listener != null && keyboardShown) {
                    listener.onKeyboardHidden();
                    keyboardShown = false;
                }
            } else {
                keyboardHeight = visibleDiff;
                if (listener != null && !keyboardShown) {
                    listener.onKeyboardShown(visibleDiff);
                    keyboardShown = true;
                }
            }
        }
    };

    public static void hideKeyboard(Activity context) {
        // Needs a focused view to get its window token; otherwise nothing happens.
        if (context == null || context.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
