/*
 * A KeyboardView that paints extra layers over the standard key drawing. These are coloured
 * backgrounds for special keys and for the pressed key, icons for delete and close, and its own
 * label text. onDraw runs the default drawing first, then layers each key in a fixed order, so
 * later layers sit over earlier ones. KeyboardPanel's onPress and onRelease drive
 * setKeyHighlighted, which records the pressed code and redraws only that key. Steward styling
 * depends on this view's own keyboardViewType attribute, not on the panel's type.
 */
package com.valsaro.minebex.keyboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.valsaro.minebex.weex.R;

import java.util.Arrays;
import java.util.List;

/**
 * 多功能键盘视图
 */
public class MultiKeyboardView extends KeyboardView {
    /**
     * Outside the steward category, these codes get a white background with their label on top.
     */
    private int[] specialKeyCodes = new int[]{-10, 46, 88};

    /**
     * 20 px when the attribute is absent; specialLabelTextSize is used for steward labels and for
     * the -13 key.
     */
    private int labelTextSize;
    private int specialLabelTextSize;
    private List<Character> digits = Arrays.asList('0', '1', '2', '3', '4', '5', '6', '7', '8', '9');
    /**
     * -1 means no key is pressed; at most one code is highlighted at a time.
     */
    private int pressedKeyCode = -1;
    /**
     * Reused by drawDrawableKey for each icon's bounds.
     */
    private Rect tempRect = new Rect();
    private int keyboardViewType;

    public MultiKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiKeyboardView, defStyleAttr, 0);
        labelTextSize = a.getDimensionPixelSize(R.styleable.MultiKeyboardView_labelTextSize, 20);
        specialLabelTextSize = a.getDimensionPixelSize(R.styleable.MultiKeyboardView_specialLabelTextSize, 20);
        keyboardViewType = a.getInteger(R.styleable.MultiKeyboardView_keyboardViewType, KeyboardPanel.KEYBOARD_CATEGORY_GENERAL);
        a.recycle();
    }

    public MultiKeyboardView(Context context) {
        this(context, null);
    }

    public MultiKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // Key repeat is switched off for each key while drawing, so it applies from the first
            // draw of a newly set Keyboard.
            key.repeatable = false;
            // Layer order: special background and label, then the press colour, then an icon or
            // label. Plain keys draw their label last, above the press colour; a pressed special
            // key gets the press colour after its label.
            if (isSpecialKey(key.codes[0])) {
                drawKeyBackground(key, canvas, R.color.beidai_keyboard_write);
                drawKeyLabel(key, canvas);
            }

            if (key.codes[0] == pressedKeyCode) {
                drawKeyBackground(key, canvas, R.color.beidai_keyboard_press);
            }

            // The delete key's icon has white and default variants, chosen by category.
            if (key.codes[0] == -5) {
                if (keyboardViewType == KeyboardPanel.KEYBOARD_CATEGORY_STEWARD) {
                    drawDrawableKey(key, canvas, R.drawable.beidai_ic_keyboard_delete_white);
                } else {
                    drawDrawableKey(key, canvas, R.drawable.beidai_ic_keyboard_delete);
                }
            } else if (key.codes[0] == -13) {
                if (keyboardViewType == KeyboardPanel.KEYBOARD_CATEGORY_STEWARD) {
                    drawKeyBackground(key, canvas, R.color.beidai_keyboard_yellow);
                } else {
                    drawKeyBackground(key, canvas, R.color.beidai_keyboard_red);
                }
                drawKeyLabel(key, canvas);
            } else if (key.codes[0] == -8) {
                    drawDrawableKey(key, canvas,R.drawable.beidai_ic_keyboard_close);
            } else if (!isSpecialKey(key.codes[0])) {
                drawKeyLabel(key, canvas);
            }
        }
    }

    /**
     * Sizes the icon to 23 by 18 dp, shrinks it to fit the key using the intrinsic ratio, then
     * centres it. Example: density 2 gives 46 by 36; a 40 px wide key with a 40 by 30 icon yields
     * 40 by 30.
     */
    private void drawDrawableKey(Keyboard.Key key, Canvas canvas, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        int iW = drawable.getIntrinsicWidth();
        int iH = drawable.getIntrinsicHeight();
        int width = dpToPx(23);
        int height = dpToPx(18);
        if (width > 0 && height > 0) {
            // 使用指定的宽高
        } else if (width > 0) {
            height = width * iH / iW;
        } else if (height > 0) {
            width = height * iW / iH;
        } else {
            //原始大小
            width = iW;
            height = iH;
        }


        //若图标超出按键大小，按按键大小等比缩放
        if (width > key.width) {
            width = key.width;
            height = width * iH / iW;
        }
        if (height > key.height) {
            height = key.height;
            width = height * iW / iH;
        }

        // Key coordinates leave out view padding, so the padding is added back when centring.
        int left = key.x + (key.width - width) / 2 + getPaddingLeft();
        int top = key.y + (key.height - height) / 2 + getPaddingTop();

        tempRect.set(left, top, left + width, top + height);
        drawable.setBounds(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom);
        drawable.draw(canvas);
    }

    private boolean isSpecialKey(int code) {
        // The steward category has no special keys, so its keys other than -5, -13 and -8 get only
        // a plain label.
        if (keyboardViewType == KeyboardPanel.KEYBOARD_CATEGORY_STEWARD) {
            return false;
        }

        for (int specialKeyCode : specialKeyCodes) {
            if (code == specialKeyCode) {
                return true;
            }
        }
        return false;
    }

    private void drawKeyBackground(Keyboard.Key key, Canvas canvas, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // The key's drawable state goes to any key with a non-zero primary code, so a stateful
        // drawable can show pressed or checked looks.
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        drawable.setBounds(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                key.x + key.width + getPaddingLeft(), key.y + getPaddingTop() + key.height);
        drawable.draw(canvas);
    }

    private void drawKeyLabel(Keyboard.Key key, Canvas canvas) {
        CharSequence label = key.label;
        if (label != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(false);

            // Steward labels and the -13 label are white in the special size; all other labels are
            // black in the normal size.
            if (keyboardViewType == KeyboardPanel.KEYBOARD_CATEGORY_STEWARD || key.codes[0] == -13) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(specialLabelTextSize);
            } else {
                paint.setColor(Color.BLACK);
                paint.setTextSize(labelTextSize);
            }
            // Baseline offset below the key centre is (textSize - descent - 6) / 2. Example: size
            // 40 and descent 10 give (30-6)/2 = 12 px.
            float fontHeight = paint.getTextSize() - paint.descent();
            float mCenterText = (fontHeight - 6) / 2;
            canvas.drawText(label.toString(),
                    key.x + key.width / 2 + getPaddingLeft(),
                    key.y + key.height / 2 + mCenterText + getPaddingTop(),
                    paint);
        }
    }

    public void setKeyHighlighted(int code, boolean highlighted) {
        // Only codes 48 to 57 ('0' to '9'), -5, 46 and 88 are tracked; others, such as -13, are
        // never highlighted.
        if (isDigitCode(code) || code == -5 || code == 46 ||
                code == 88) {
            if (highlighted) {
                pressedKeyCode = code;
            } else {
                // Release clears the highlight whichever code was pressed, then only that key is
                // invalidated.
                pressedKeyCode = -1;
            }
            invalidateKey(code);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dpToPx(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 23 dp at density 2 is 46, plus 0.5 gives 46.5, truncated to
        // 46.
        return (int) (dpValue * scale + 0.5f);
    }

    private static boolean isDigitCode(int code) {
        return code >= '0' && code <= '9';
    }

}
