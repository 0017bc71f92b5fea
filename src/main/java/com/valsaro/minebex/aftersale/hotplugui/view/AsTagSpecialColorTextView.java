/*
 * Renders one line of text made of up to three parts: a plain prefix, a highlighted part that can
 * be tapped, and a plain suffix. The constructor inflates an unattached root, finds the container
 * and the TextView once, and captures them in contentUpdater. setItemCell stores the cell and runs
 * contentUpdater, which rebuilds the whole SpannableStringBuilder from the cell each time. Tapping
 * the highlighted part wraps the cell's target in an Ads object and hands it to AdRouter.open. The
 * factory tags the root with this CellView under R.id.tag_refund_view.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;

public final class AsTagSpecialColorTextView implements CellView {

    /**
     * Read by contentUpdater and by the span callbacks, so it must be set before the updater runs.
     * The span reads it lazily at draw and click time.
     */
    AsTagSpecialColorTextCell specialColorTextCell;
    private View rootView;
    private Runnable contentUpdater;

    public AsTagSpecialColorTextView(Context context) {
        // Inflated with a null parent and not attached; getView returns this root for the caller
        // to place.
        rootView = LayoutInflater.from(context).inflate(R.layout.as_tag_special_color_text, null, false);
        final View container = (View) CommonUtil.findViewByIdGeneric(rootView, R.id.container);
        final TextView textView = (TextView) CommonUtil.findViewByIdGeneric(rootView, R.id.text);
        contentUpdater = new Runnable() {

            @Override
            public void run() {

                container.setBackgroundColor(CommonUtil.parseColor(specialColorTextCell.getBackColor()));
                // This is the base color for the plain parts; the highlighted part overrides it in
                // updateDrawState.
                textView.setTextColor(CommonUtil.parseColor(specialColorTextCell.getTextColor()));

                // Empty parts are skipped. For example, text1 "A", special "B" and text2 "C" give
                // "ABC" with only "B" styled and clickable, while an empty special text gives just
                // "AC".
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(specialColorTextCell.getText1())) {
                    spannableString.append(specialColorTextCell.getText1());

                }
                String specialText = specialColorTextCell.getSpecialText();
                if (!TextUtils.isEmpty(specialText)) {
                    SpannableString specialSpan = new SpannableString(specialText);
                    // The span is set on a separate SpannableString covering 0 to
                    // specialText.length(), so after appending it covers only the special part,
                    // not text1.
                    specialSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // A tap with an empty target does nothing; the styling below also
                            // drops the underline in that case, so a part that cannot be tapped
                            // does not look like a link.
                            if (!TextUtils.isEmpty(specialColorTextCell.getTarget())) {
                                Ads ad = new Ads();
                                ad.target = specialColorTextCell.getTarget();
                                AdRouter.open(ad, textView.getContext());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // The size is 13 dp converted to pixels with the application context,
                            // so the highlighted part can differ in size from the surrounding
                            // text.
                            ds.setTextSize(CommonUtil.dpToPx(MinebexApp.getApplication(), 13.0f));
                            ds.setColor(CommonUtil.parseColor(specialColorTextCell.getSpecialTextColor()));
                            if (!TextUtils.isEmpty(specialColorTextCell.getTarget())) {
                                ds.setUnderlineText(true);
                            } else {
                                ds.setUnderlineText(false);
                            }
                        }
                    }, 0, specialText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.append(specialSpan);
                }
                if (!TextUtils.isEmpty(specialColorTextCell.getText2())) {
                    spannableString.append(specialColorTextCell.getText2());

                }
                // LinkMovementMethod is what delivers touches to ClickableSpan; without it the
                // highlighted part would be drawn but would not respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableString);
            }

        };

    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSpecialColorTextCell) {
            specialColorTextCell = (AsTagSpecialColorTextCell) itemCell;
            // Every bind rebuilds the text and replaces the spans, so the spans from a previous
            // cell do not carry over.
            contentUpdater.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public final static class AsTagSpecialColorTextViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView view = new AsTagSpecialColorTextView(context);

            View cellView = view.getView();
            cellView.setTag(R.id.tag_refund_view, view);
            return cellView;
        }
    }
}
