/*
 * Shows a price given in cents as three TextViews: a tag followed by ¥, the whole yuan, and an
 * optional decimal part, each with its own size and bold flag and sharing one colour. The
 * constructor reads these settings and the initial value from XML, inflates the three views and
 * applies the settings before showing the price. setPriceWithTag reapplies sizes and colours and
 * then splits the amount. The size setters only store values, which take effect at the next
 * applySizes call.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;

public class VariableSizePriceTextView extends LinearLayout {

    private TextView tagView;
    private TextView priceView;
    private TextView decimalView;
    private Context context;
    private int textColor;
    private int tagSize;
    private int priceSize;
    private int decimalSize;
    private int textSize;
    private int value;
    private boolean decimalBold;
    private boolean tagBold;
    private boolean priceBold;

    public VariableSizePriceTextView(Context context) {
        this(context, null);
    }

    public VariableSizePriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0xFFFFFFFF);
    }

    public VariableSizePriceTextView(Context context, AttributeSet attrs, int value) {
        super(context, attrs, value);
        this.context = context;
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.VariableSizePriceTextView);
        textColor = a.getColor(R.styleable.VariableSizePriceTextView_text_color,Color.BLACK);
        // Each size defaults to 0xFFFFFFFF, which is -1 as an int, when its attribute is missing.
        tagSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_tag_size, 0xFFFFFFFF);
        decimalSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_decimal_size, 0xFFFFFFFF);
        priceSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_price_size, 0xFFFFFFFF);
        textSize = a.getDimensionPixelSize(R.styleable.VariableSizePriceTextView_text_size, 0xFFFFFFFF);
        // The value attribute is the initial price in cents and defaults to 0.
        this.value = a.getInt(R.styleable.VariableSizePriceTextView_value, 0);
        decimalBold = a.getBoolean(R.styleable.VariableSizePriceTextView_decimal_bold, false);
        tagBold = a.getBoolean(R.styleable.VariableSizePriceTextView_tag_bold, false);
        priceBold = a.getBoolean(R.styleable.VariableSizePriceTextView_price_bold, false);
        a.recycle();


        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_variavle_size_textview, this);
        tagView = (TextView) view.findViewById(R.id.tv_price_tag);
        priceView = (TextView) view.findViewById(R.id.tv_price_without_decimal);
        decimalView = (TextView) view.findViewById(R.id.tv_price_decimal);
        applyBold();
        applySizes();
        applyColors();
        setPrice(this.value);
    }

    private void applySizes() {
        // A text_size other than -1 overwrites all three individual sizes; for example, 40 sets
        // tag, price and decimal to 40.
        if (textSize != 0xFFFFFFFF) {
            decimalSize = priceSize = tagSize = textSize;
        }
        // The size is set on each view's Paint, in pixels.
        decimalView.getPaint().setTextSize(decimalSize);
        tagView.getPaint().setTextSize(tagSize);
        priceView.getPaint().setTextSize(priceSize);
    }

    private void applyColors() {
        decimalView.setTextColor(textColor);
        tagView.setTextColor(textColor);
        priceView.setTextColor(textColor);
    }

    private void applyBold() {
        decimalView.getPaint().setFakeBoldText(decimalBold);
        tagView.getPaint().setFakeBoldText(tagBold);
        priceView.getPaint().setFakeBoldText(priceBold);
    }

    /**
     * @param price 以分为单位
     */
    public void setPrice(int price) {
        // An empty tag leaves only the ¥ sign in front of the yuan.
        setPriceWithTag(price, "");
    }

    /**
     * @param price 以分为单位
     * @param tag   价格前面的标签
     */
    public final void setPriceWithTag(int price, String tag) {
        // Sizes and colors are reapplied on every price update; boldness is not, so the bold
        // setters apply it themselves.
        applySizes();
        applyColors();
        // For example, 1234 splits into yuan 12 and cents 34 and shows 12 then .34, while 1200
        // leaves cents at 0 and the decimal view is hidden.
        int cents = price % 100;
        int yuan = price / 100;
        if (cents == 0) {
            decimalView.setVisibility(View.GONE);
        } else {
            String decimal = "." + formatDecimal(cents);
            decimalView.setVisibility(View.VISIBLE);
            decimalView.setText(decimal);
        }
        // A null tag is treated the same as an empty one.
        if (tag == null) tag = "";
        tagView.setText(tag + "¥");
        priceView.setText(String.valueOf(yuan));
    }

    /**
     * A trailing zero is dropped and a single digit is padded: 50 gives "5", 5 gives "05" and 34
     * gives "34".
     */
    private static String formatDecimal(int cents) {
        if(cents%10 == 0) {
            return  String.valueOf(cents/10);
        }
        if(cents/10 == 0){
            return "0" + String.valueOf(cents);
        } else {
            return String.valueOf(cents);
        }
    }

    public void setDecimalSize(int size) {
        // -1 selects a 13 dp default; in every case the value appears only at the next setPrice or
        // setTextSize, and a textSize other than -1 replaces it then.
        if (size == -1) {
            this.decimalSize = BeidianUtils.dpToPx(13.0F);
        } else {
            this.decimalSize = size;
        }
    }

    public void setPriceSize(int size) {
        // -1 selects an 18 dp default for the yuan part; the size is applied at the next
        // applySizes call.
        if (size == -1) {
            this.priceSize = BeidianUtils.dpToPx(18.0F);
        } else {
            this.priceSize = size;
        }
    }

    public void setTagSize(int size) {
        // -1 selects a 13 dp default for the tag.
        if (size == -1) {
            this.tagSize = BeidianUtils.dpToPx(13.0F);
        } else {
            this.tagSize = size;
        }

    }

    public void setPriceTagIsBold(boolean bold) {
        this.tagBold = bold;
        // applyBold writes the bold flags of all three views, not just the tag.
        applyBold();
    }

    public void setPriceIsBold(boolean bold) {
        this.priceBold = bold;
        applyBold();
    }

    public void setPriceDecimalIsBold(boolean bold) {
        this.decimalBold = bold;
        applyBold();
    }

    public void setIsBold(boolean bold) {
        decimalBold = bold;
        tagBold = bold;
        priceBold = bold;
        applyBold();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        applyColors();
    }

    public void setTextSize(int size) {
        // Because applySizes overwrites the individual sizes, a later setTextSize(-1) keeps the
        // earlier shared size instead of bringing back the old separate ones.
        this.textSize = size;
        applySizes();
    }


}
