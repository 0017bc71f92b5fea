/*
 * Renders an after-sale tag cell as one line of text made of an optional leading part, a bold
 * clickable middle part and an optional trailing part, over a background colour taken from the
 * cell. The constructor inflates the layout once and keeps the two child views, and setItemCell
 * fills them from an AsTagSpecialTextCell. The clickable span reads the cell through the view when
 * it is drawn or tapped, so it uses the most recently bound cell. Factory builds the view and tags
 * it with itself so the holding code can get the CellView back from the View.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;

public final class SpecialTextView extends LinearLayout implements CellView {

    private View layout;
    private TextView specialTextView;
    /**
     * Last bound cell. The clickable span reads it lazily, so it must be set before the text is
     * drawn or tapped.
     */
    private AsTagSpecialTextCell cell;

    public SpecialTextView(final Context context) {
        this(context, null);
    }

    private SpecialTextView(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SpecialTextView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // Attaches the layout's children directly under this vertical LinearLayout, so the two
        // lookups below search inside it.
        inflate(getContext(), R.layout.as_tag_special_text, this);
        layout = findViewById(R.id.l_tag_special_text);
        specialTextView = (TextView) findViewById(R.id.tv_tag_special_special_text);

    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Cells of any other type are ignored, and the view keeps whatever it showed before.
        if (cell instanceof AsTagSpecialTextCell) {
            this.cell = (AsTagSpecialTextCell) cell;
            layout.setBackgroundColor(CommonUtil.parseColor(this.cell.getBackColor()));
            specialTextView.setTextColor(CommonUtil.parseColor(this.cell.getTextColor()));
            // Gives the anonymous span a handle on this view, so it reads the current cell field
            // rather than a copy taken now.
            final SpecialTextView owner = SpecialTextView.this;
            // Parts are appended in the order text1, special, text2, and null or empty parts are
            // skipped. For example, with only a special text set, the whole line is clickable.
            SpannableStringBuilder spanContent = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(this.cell.getText1())) {
                spanContent.append(this.cell.getText1());
            }
            String special = this.cell.getSpecialText();
            if (!TextUtils.isEmpty(special)) {
                SpannableString clickSpan = new SpannableString(special);
                ClickableSpan click = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Fixed at 14sp converted to pixels, regardless of the TextView's own text
                        // size.
                        ds.setTextSize(CommonUtil.spToPx(MinebexApp.getApplication(), 14));
                        ds.setColor(CommonUtil.parseColor(owner.cell.getTextColor()));// 字体颜色
                        ds.setFakeBoldText(true);
                        // The underline marks a link only when there is a target to open. Without
                        // one, the part is still bold and coloured, but tapping it does nothing.
                        if (!TextUtils.isEmpty(owner.cell.getTarget())) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(owner.cell.getTarget())) {
                            // Wraps the target in a fresh Ads object, with only target set, so
                            // that AdRouter can open it from this view's context.
                            Ads info = new Ads();
                            info.target = owner.cell.getTarget();
                            AdRouter.open(info, owner.getContext());
                        }
                    }
                };
                // Covers the whole special text. Exclusive bounds keep text2, which is appended
                // afterwards, outside the clickable range.
                clickSpan.setSpan(click, 0, special.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.append(clickSpan);
            }
            if (!TextUtils.isEmpty(this.cell.getText2())) {
                spanContent.append(this.cell.getText2());
            }
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpan.
            specialTextView.setMovementMethod(LinkMovementMethod.getInstance());
            specialTextView.setText(spanContent);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public final static class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            // The parent is not used, and the view is returned without being attached.
            CellView cellView = new SpecialTextView(context);
            View v = cellView.getView();
            // Stores the CellView on its own View so it can be read back by tag when the row is
            // rebound.
            v.setTag(R.id.tag_refund_view, cellView);
            return v;
        }
    }

}
