/*
 * Shows a list of tip lines under a promotional icon for a product detail narrate. bindNarrate
 * first clears the previous rows and hides the icon. When the narrate has content, it shows the
 * icon and container and adds one styled TextView per string, so rebinding never accumulates rows.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;

public class TipsView extends RelativeLayout {
    /**
     * Spacing is converted to pixels once, when the class initializes, and shared by every
     * instance. Left and right padding are 12dp, top and bottom padding 8.5dp, and row margins
     * 3.5dp.
     */
    private static final int LEFT_PADDING = CommonUtil.dpToPxAppContext(12);
    private static final int RIGHT_PADDING = LEFT_PADDING;
    private static final int TOP_PADDING = CommonUtil.dpToPxAppContext(8.5f);
    private static final int BOTTOM_PADDING = TOP_PADDING;
    private static final int TOP_MARGIN = CommonUtil.dpToPxAppContext(3.5f);
    private static final int BOTTOM_MARGIN = TOP_MARGIN;
    private Context context;
    private LinearLayout container;
    private ImageView iconView;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pdt_tips_view, this);
        iconView = view.findViewById(R.id.iv_top_icon);
        container = view.findViewById(R.id.ll_tips_container);
        container.setOrientation(LinearLayout.VERTICAL);
        // Vertical orientation stacks the tip rows that bindNarrate adds.
        container.setPadding(LEFT_PADDING, BOTTOM_PADDING, RIGHT_PADDING, TOP_PADDING);
    }

    public final void bindNarrate(PdtDetailDynamicInfo.Narrate narrate) {
        container.removeAllViews();
        iconView.setVisibility(GONE);
        // On a null narrate or empty content the container stays empty and the icon hidden, while
        // the container's own visibility is left as it was.
        if (narrate == null || narrate.mContents == null || narrate.mContents.isEmpty()) {
            return;
        }
        iconView.setVisibility(VISIBLE);
        container.setVisibility(VISIBLE);
        BeidianUtils.setIconPromotion(narrate.mTitleIcon, iconView);
        for (String text : narrate.mContents) {
            container.addView(createItemView(text));
        }
    }

    /**
     * Each row wraps its text and has 3.5dp above and below, so adjacent rows sit 7dp apart. It
     * uses 12dp text without font padding, in the home black color.
     */
    private TextView createItemView(String text) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = TOP_MARGIN;
        layoutParams.bottomMargin = BOTTOM_MARGIN;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setLayoutParams(layoutParams);
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setTextColor(ContextCompat.getColor(context, R.color.color_home_black));
        return tv;
    }
}
