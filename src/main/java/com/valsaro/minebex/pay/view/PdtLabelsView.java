/*
 * Lays out product labels in a single horizontal row. addLabels clears the row, then handles each
 * entry whose type is "text" and whose content is not empty. It inflates a label, styles its text
 * size, color, padding and background from the model, and adds it. After each addition the row is
 * measured, and if it is wider than maxWidth the last label is removed and the loop stops.
 * setLabelData calls addLabels with no width limit, and setSize changes the text size and margin
 * used by later calls.
 */
package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.model.PdtLabelsModel;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 给产品用的标签控件
 */
public class PdtLabelsView extends LinearLayout {
    //默认值
    private int textSize = 10; //dp
    /**
     * The right margin, in dp, placed between labels; setSize can replace it.
     */
    private int margin = 4; //dp
    /**
     * Every label gets this fixed height, converted to pixels once when the view is constructed.
     */
    private int labelHeight = CommonUtil.dpToPxAppContext(14);

    public PdtLabelsView(Context context) {
        this(context,null);
    }

    public PdtLabelsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PdtLabelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setLabelData(ArrayList<PdtLabelsModel> labelDatas) {
        addLabels(labelDatas, Integer.MAX_VALUE);
    }

    public void addLabels(ArrayList<PdtLabelsModel> labelDatas, int maxWidth) {
        // Returning before removeAllViews means a null or empty list leaves the current labels in
        // place.
        if (labelDatas == null || labelDatas.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < labelDatas.size(); i++) {
            PdtLabelsModel labelData = labelDatas.get(i);
            // Entries with empty content are skipped, and so is any type other than "text".
            if (TextUtils.isEmpty(labelData.mContent)) {
                continue;
            }
            if ("text".equals(labelData.type)) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.pdt_label_view, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_label);
                textView.setText(labelData.mContent);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                if (!TextUtils.isEmpty(labelData.mTextColor)) {
                    // The color is accepted with or without a leading "#", so "333333" becomes
                    // "#333333".
                    textView.setTextColor(Color.parseColor(labelData.mTextColor.startsWith("#") ? labelData.mTextColor : "#"+labelData.mTextColor));
                }
                // Padding is applied only when both values are numeric; otherwise the inflated
                // layout's padding stays. For example, a vertical value of "0" and a horizontal
                // value of "6" give 1 dp and 6 dp.
                if (labelData.padding != null && isNumeric(labelData.padding.padHorizon) && isNumeric(labelData.padding.padVertical)) {
                    // A zero padding falls back to 1 dp vertical and 4 dp horizontal. The numeric
                    // check rejects empty strings, which Float.parseFloat cannot parse.
                    float padV = Float.parseFloat(labelData.padding.padVertical) == 0 ? 1 : Float.parseFloat(labelData.padding.padVertical);
                    float padH = Float.parseFloat(labelData.padding.padHorizon) == 0 ? 4 : Float.parseFloat(labelData.padding.padHorizon);
                    textView.setPadding(CommonUtil.dpToPxAppContext(padH),CommonUtil.dpToPxAppContext(padV),CommonUtil.dpToPxAppContext(padH),CommonUtil.dpToPxAppContext(padV));
                }

                // With a border, the label gets a GradientDrawable built from the model, and
                // borderColor and bgColor must then be non-null.
                if (labelData.border != null) {
                    GradientDrawable gd = new GradientDrawable();
                    // A roundCorner that is missing or not numeric gives a 2 dp corner radius.
                    float clip = isNumeric(labelData.roundCorner) ? Float.parseFloat(labelData.roundCorner) : 2;
                    gd.setCornerRadius(CommonUtil.dpToPxAppContext(clip));
                    // parseFloatSafe falls back to a 1 dp stroke when borderWidth cannot be
                    // parsed.
                    gd.setStroke(CommonUtil.dpToPxAppContext(parseFloatSafe(labelData.border.borderWidth)), Color.parseColor(labelData.border.borderColor.startsWith("#") ? labelData.border.borderColor : "#"+labelData.border.borderColor));
                    gd.setColor(Color.parseColor(labelData.bgColor.startsWith("#") ? labelData.bgColor : "#"+labelData.bgColor));
                    textView.setBackground(gd);
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_pdt_label));
                }
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, labelHeight);
                // The entry at the last list index gets no right margin.
                if (i != labelDatas.size() - 1) {
                    layoutParams.rightMargin = CommonUtil.dpToPxAppContext(margin);
                }
                textView.setLayoutParams(layoutParams);
                this.addView(textView);
                // Measuring with 0 (UNSPECIFIED) gives the row's natural width. With maxWidth 200
                // px, labels of 90 px and an 8 px margin, two labels total 188 px; a third brings
                // it to 286 px, so that label is removed and the method returns.
                measure(0,0);
                if (getMeasuredWidth() > maxWidth) {
                    removeViewAt(getChildCount() - 1);
                    return;
                }
            }
        }
    }

    //判断是否数字
    private static boolean isNumeric(String text){
        // Accepts an optional sign, digits and one optional dot, with at least one digit. Null,
        // an empty string, "." or "-" do not match.
        if (text == null) {
            return false;
        }
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[+-]?(\\d+\\.?\\d*|\\.\\d+)$");
        Matcher isNum = pattern.matcher(text);
        return isNum.matches();
    }

    /**
     * The new size and margin affect only labels added after this call; a null model changes
     * nothing.
     */
    public void setSize(LabelsModel.SizeModel sizeModel) {
        if (sizeModel == null) {
            return;
        }
        textSize = sizeModel.size;
        margin = sizeModel.margin;
    }

    /**
     * Returns 1 when the text is not a valid float, after printing the stack trace.
     */
    private static float parseFloatSafe(String text) {
        float border = 1;
        try {
            border = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return border;
    }
}
