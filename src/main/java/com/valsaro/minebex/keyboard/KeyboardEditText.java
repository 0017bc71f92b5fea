/*
 * An EditText that keeps the system soft keyboard from appearing and instead opens a bottom
 * KeyboardDialog holding a custom key panel. A touch-up on the field opens the dialog, which is
 * created once on first use and then reused. BACK, a touch-up on the activity's first content
 * child, or the close and OK keys hide it and call the input-finish listener; detaching dismisses
 * it without that call. The key-down and keyboard listeners are handed to the dialog when it is
 * built, and only the key-down listener is also pushed to an existing panel. An optional clear
 * icon in the right drawable slot is toggled by text changes and empties the field when tapped.
 */
package com.valsaro.minebex.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valsaro.minebex.utils.SoftKeyboardWatcher;
import com.valsaro.minebex.keyboard.view.KeyboardDialog;
import com.valsaro.minebex.keyboard.view.KeyboardPanel;
import com.valsaro.minebex.weex.R;

import java.lang.reflect.Method;

/**
 * 使用自定义键盘后，禁止弹出系统键盘
 */
@SuppressLint("AppCompatCustomView")
public final class KeyboardEditText extends EditText implements TextWatcher, View.OnTouchListener {

    /**
     * Passed to the KeyboardDialog constructor when the dialog is first built; setKeyDownListener
     * also forwards it to a panel that already exists.
     */
    private KeyboardDialog.OnKeyDownListener keyDownListener;
    /**
     * Read only when showKeyboard creates the dialog, so a later setOnKeyboardListener does not
     * reach a dialog that already exists.
     */
    private KeyboardDialog.OnKeyboardListener keyboardListener;
    /**
     * Called from hideKeyboard, and only when a showing dialog was actually dismissed.
     */
    private KeyboardDialog.OnInputFinishListener inputFinishListener;
    /**
     * Installed by KeyboardDialog.onCreate; onTouch calls it on touch-up only while the dialog is
     * not showing.
     */
    private KeyboardPanel.OnEditTextTouchListener editTextTouchListener;

    /**
     * One of the KeyboardPanel category constants, general by default; it is read only when the
     * dialog is created.
     */
    private int keyboardType;
    /**
     * Created lazily by showKeyboard and reused afterwards; it is set back to null only on detach,
     * and only if it was showing then.
     */
    private KeyboardDialog keyboardDialog;
    /**
     * Fixed at construction from the showClearBtn attribute; it gates both the clear-icon hit test
     * in onTouchEvent and the toggling in onTextChanged.
     */
    boolean showClearBtn;

    private Drawable clearDrawable;// 一键删除图标
    boolean focusedForClear;//同时拥有显示一键删除的功能的时候，联合判断是否具有焦点

    public KeyboardEditText(Context context) {
        this(context, null);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the three custom attributes, blocks the system IME, schedules an optional auto-show
     * and prepares the clear icon.
     */
    private KeyboardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values come from the KeyboardEditText styleable, and the TypedArray must be recycled
        // once they are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyboardEditText);
        // 键盘类型
        keyboardType = ta.getInt(R.styleable.KeyboardEditText_keyboardType,
                KeyboardPanel.KEYBOARD_CATEGORY_GENERAL);
        // 是否显示一键删除图标
        showClearBtn = ta.getBoolean(R.styleable.KeyboardEditText_showClearBtn, false);
        // 是否绑定之后直接显示
        boolean showKeyboard = ta.getBoolean(R.styleable.KeyboardEditText_showKeboard, false);
        ta.recycle();

        // The view is its own touch listener, so onTouch runs before onTouchEvent for each event;
        // because onTouch returns false, onTouchEvent still runs.
        setOnTouchListener(this);

        // 屏蔽键盘出现的方式
        setFocusable(true);
        setFocusableInTouchMode(true);
        // setShowSoftInputOnFocus is reached by reflection on API 11 and later; if the lookup or
        // call throws, the trace is printed and construction goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before API 11, TYPE_NULL is the fallback; the custom panel still edits the text
            // through its Editable.
            setInputType(InputType.TYPE_NULL);
        }
        // Also asks the IME manager to hide any system keyboard for this view's window token.
        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        if (showKeyboard) {
            // After 500 ms the keyboard is shown only if the field holds focus by then; otherwise
            // nothing happens.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasFocus()) {
                        showKeyboard();
                    }
                }
            }, 500);
        }

        // 清除按钮
        if (showClearBtn) {
            // Index 2 is the right compound drawable; an icon set in the layout is reused,
            // otherwise the default delete icon is loaded.
            clearDrawable = getCompoundDrawables()[2];
            if (clearDrawable == null) {
                clearDrawable = getResources().getDrawable(
                        R.drawable.ic_delete_text);
            }
            // setCompoundDrawables uses whatever bounds the drawable already has, so the intrinsic
            // size is set once here.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            addTextChangedListener(this);
            // The icon starts hidden, and onTextChanged shows it later.
            setDrawableVisible(false);
        }

        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {

        // Does nothing while the hosting activity is finishing.
        if (getContext() instanceof Activity &&
                ((Activity) getContext()).isFinishing()) {
            return;
        }

        // Closes any system keyboard first, then takes focus, which KeyboardDialog.dismiss later
        // clears.
        SoftKeyboardWatcher.hideKeyboard((Activity) getContext());
        requestFocus();
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(getContext(), keyboardType, this,
                    keyDownListener, keyboardListener);
        }
        // KeyboardDialog.show also scrolls the page when the field would be covered, and it runs
        // the dialog's onCreate on first use.
        keyboardDialog.show();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // The input-finish listener fires only when a showing dialog is dismissed, so repeated
        // calls notify at most once per showing.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
            if (inputFinishListener != null) {
                inputFinishListener.onInputFinished();
            }
        }
    }

    /**
     * 设置按键点击事件监听器
     *
     * @param listener 按键点击事件监听器
     */
    public void setKeyDownListener(KeyboardDialog.OnKeyDownListener listener) {
        keyDownListener = listener;
        // keyboardView exists only after the dialog's onCreate, that is, after its first show;
        // before that the listener travels through the constructor instead.
        if (keyboardDialog != null && keyboardDialog.keyboardView != null) {
            keyboardDialog.keyboardView.setOnKeyListener(keyDownListener);
        }
    }

    /**
     * 设置键盘隐藏或显示事件监听器
     *
     * @param listener 按键点击事件监听器
     */
    public void setOnKeyboardListener(KeyboardDialog.OnKeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A showing dialog is dismissed and dropped, so the next showKeyboard builds a new one;
        // this path skips the input-finish listener, and a built but hidden dialog is kept.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.dismiss();
            keyboardDialog = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyboardDialog != null && keyboardDialog.isShowing()) {
                hideKeyboard();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Replaces the touch listener of the first child of android.R.id.content, so a touch-up
        // anywhere on that child hides the keyboard.
        final ViewGroup vg = (ViewGroup) getRootView().findViewById(android.R.id.content);
        View rootView = vg.getChildAt(0);
        rootView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // Returning true on DOWN keeps the rest of the gesture, including UP, going to
                    // this listener.
                    case MotionEvent.ACTION_DOWN:
                        return true;

                    case MotionEvent.ACTION_UP:
                        hideKeyboard();
                        break;
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With the clear button on, an UP inside the icon area empties the text and returns false
        // without EditText's own handling; every other event goes to super.
        if (showClearBtn) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    if (getCompoundDrawables()[2] == null) {
                        return super.onTouchEvent(event);
                    }
                    // 当手指接触点水平坐标大于EditText宽度减去图标宽度时才会触发
                    int leftEdge = getWidth() - getTotalPaddingRight() + getPaddingRight() - dpToPx(5);
                    int rightEdge = getWidth() + dpToPx(5);
                    boolean touched = event.getX() > leftEdge && event.getX() < rightEdge;

                    // 点击图标则清空EditText的内容
                    if (touched) {
                        setText("");
                        return false;
                    }
                // An UP that misses the icon falls through here and reaches super.onTouchEvent.
                default:
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // On UP while the dialog is closed, opens the keyboard and then lets the panel retarget;
        // returning false lets normal EditText touch handling run.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                if (keyboardDialog == null || !keyboardDialog.isShowing()) {
                    showKeyboard();
                    // On the first show the dialog's onCreate, run inside show, has already
                    // installed this listener, so it is non-null here.
                    if (editTextTouchListener != null) {
                        editTextTouchListener.onEditTextTouch(this, event);
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 设置完成输入事件监听器
     *
     * @param listener 完成输入事件监听器
     */
    public void setOnInputFinishListener(KeyboardDialog.OnInputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    public void setOnEditTextTouchListener(KeyboardPanel.OnEditTextTouchListener editTextTouchListener) {
        this.editTextTouchListener = editTextTouchListener;
    }

    /**
     * 内容改变前
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 输入过程中
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the icon and empty text hides it, but only while focusedForClear
        // and showClearBtn are both true.
        if (focusedForClear && showClearBtn) {
            if (s.length() > 0) {
                setDrawableVisible(true);
            } else {
                setDrawableVisible(false);
            }
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible 是否显示
     */
    public void setDrawableVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = clearDrawable;
        } else {
            rightDrawable = null;
        }
        // 使用代码设置该控件左，上，右，下的图标
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    /**
     * 输入完毕
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.25,
        // truncated to 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Affects only a dialog not yet created; an existing dialog and its panel keep the type they
     * were built with.
     */
    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    @Override
    public void clearFocus() {
        // Walks up the superclasses to android.view.View and calls its declared
        // clearFocusInternal(null, true, false) by reflection. If the lookup or call throws,
        // including when no View ancestor is found and c ends null, super.clearFocus() runs
        // instead.
        Method method = null;
        try {
            Class c = this.getClass();
            while (c != null) {
                c = c.getSuperclass();
                if (c != null && TextUtils.equals("android.view.View", c.getName())) {
                    break;
                }
            }
            method = c.getDeclaredMethod("clearFocusInternal", View.class, boolean.class, boolean.class);
            if (method == null) {
                super.clearFocus();
                return;
            }
            method.setAccessible(true);
            method.invoke(KeyboardEditText.this, null, true, false);
        } catch (Exception e) {
            super.clearFocus();
        }
    }
}
