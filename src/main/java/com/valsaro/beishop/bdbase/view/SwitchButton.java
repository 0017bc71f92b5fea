/*
 * Segmented control: a horizontal row of CheckedTextView buttons, separated by divider views, of
 * which one is checked at a time. The constructor reads the count, texts, sizes, colours and
 * backgrounds from XML, then calls buildButtons and setCheckedView. buildButtons empties the row
 * and recreates it, and each button's click handler calls setCheckedView with that button's index.
 * setButtonTexts runs the same rebuild with new labels, and checkedIndex is the shared state that
 * decides whether setCheckedView repaints.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.valsaro.beishop.bdbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于切换view的button，在除第一个外的每个btn前添加一个分割线view
 */
public class SwitchButton extends LinearLayout {
    private List<CheckedTextView> buttons = new ArrayList<>();
    /**
     * -1 means nothing is checked yet; it differs from every valid index, so the next
     * setCheckedView call always repaints.
     */
    private int checkedIndex = -1;
    private OnViewCheckedListener viewCheckedListener;
    private int buttonTextSize;
    /**
     * 中间分割线
     */
    private int dividerWidth;
    private int dividerColor;

    /**
     * 第一个Button背景，最后一个button的背景，中间button的背景
     */
    private int leftBackground, rightBackground, centerBackground;

    /**
     * 已选中的字体颜色，未选中时的字体颜色
     */
    private int checkedTextColor, normalTextColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(SwitchButton.HORIZONTAL);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchButton, 0, 0);
        // The finally block recycles the TypedArray even if building the buttons throws.
        try {
            int buttonCount = a.getInt(R.styleable.SwitchButton_button_count, 2);
            CharSequence[] btnTexts = a.getTextArray(R.styleable.SwitchButton_button_text);
            // The fallback of 12 is already in pixels, because getDimensionPixelSize returns its
            // default unchanged.
            buttonTextSize = a.getDimensionPixelSize(R.styleable.SwitchButton_btn_text_size, 12);

            dividerWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_divider_width, 1);
            // A missing divider colour defaults to 0, which is fully transparent.
            dividerColor = a.getColor(R.styleable.SwitchButton_divider_color, 0x0);

            leftBackground = a.getResourceId(R.styleable.SwitchButton_left_tv_background, R.drawable.selector_product_type_left_btn);
            rightBackground = a.getResourceId(R.styleable.SwitchButton_right_tv_background, R.drawable.selector_product_type_right_btn);
            centerBackground = a.getResourceId(R.styleable.SwitchButton_center_tv_background, R.drawable.selector_product_type_center_btn);

            checkedTextColor = a.getColor(R.styleable.SwitchButton_checked_tv_text_color, 0x0);
            normalTextColor = a.getColor(R.styleable.SwitchButton_normal_tv_text_color, 0x0);


            // This local shadows the field, which buildButtons has just reset; setCheckedView
            // clamps the value into the range of buttons that exist.
            int checkedIndex = a.getInt(R.styleable.SwitchButton_checked_view, 0);

            buildButtons(buttonCount, btnTexts);

            setCheckedView(checkedIndex);

        } finally {
            a.recycle();
        }
    }

    private void buildButtons(int buttonCount, CharSequence[] texts) {
        // Resetting to -1 lets the following setCheckedView style the new buttons even when the
        // index is unchanged.
        checkedIndex = -1;
        buttons.clear();
        removeAllViews();

        // Weight 1 on every button shares the row's leftover width evenly among them.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        // At least two buttons are always built, so a single text gives a second button with empty
        // text.
        if (buttonCount < 2) {
            buttonCount = 2;
        }

        if (texts == null) {
            texts = new CharSequence[0];
        }

        // One params object is shared by every divider, each dividerWidth pixels wide and as tall
        // as the row.
        LayoutParams layoutParams = new LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);

        for (int i = 0; i < buttonCount; i++) {
            CharSequence text;
            int backgroundRes;
            boolean addDivider = true;
            text = texts.length > i ? texts[i] : "";
            // Only the first button has no divider before it, so three buttons produce button,
            // divider, button, divider, button.
            if (i == 0) {
                backgroundRes = leftBackground;
                addDivider = false;
            } else if (i == buttonCount - 1) {
                backgroundRes = rightBackground;
            } else {
                backgroundRes = centerBackground;
            }

            if (addDivider) {
                View divider = new View(getContext());
                divider.setBackgroundColor(dividerColor);
                addView(divider, layoutParams);
            }

            CheckedTextView btn = new CheckedTextView(getContext());
            btn.setGravity(Gravity.CENTER);
            // The size is given in PX because buttonTextSize is already in pixels.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            btn.setText(text);
            btn.setBackground(getContext().getResources().getDrawable(backgroundRes));
            // The loop index is copied into a final local so each click handler keeps its own
            // button's index.
            final int buttonIndex = i;
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCheckedView(buttonIndex);
                }
            });
            buttons.add(btn);
            addView(btn, params);
        }
    }

    public void setCheckedView(int index) {
        // Out-of-range values are clamped: with three buttons, 5 becomes 2 and -3 becomes 0.
        if (index < 0) {
            index = 0;
        }
        if (index >= buttons.size()) {
            index = buttons.size() - 1;
        }
        // When the index is already checked, nothing is restyled.
        if (index != checkedIndex) {
            checkedIndex = index;
            for (int i = 0; i < buttons.size(); i++) {
                if (i == index) {
                    buttons.get(i).setChecked(true);
                    buttons.get(i).setTextColor(checkedTextColor);
                } else {
                    buttons.get(i).setChecked(false);
                    buttons.get(i).setTextColor(normalTextColor);
                }
            }
        }
    }

    public void setButtonTexts(List<String> texts){
        if(texts == null || texts.isEmpty()){
            return;
        }
        CharSequence[] charSequences = new String[texts.size()];
        texts.toArray(charSequences);
        // buildButtons resets checkedIndex to -1, so the following call clamps -1 to 0 and the
        // first button ends up checked.
        buildButtons(texts.size(), charSequences);
        setCheckedView(checkedIndex);
    }

    public void setViewCheckedListener(OnViewCheckedListener listener) {
        viewCheckedListener = listener;
    }

    public interface OnViewCheckedListener {
    }
}
