/*
 * Builds promotion tag views into a LinearLayout, and fits a joined string into a TextView, each
 * cut off at a pixel width. addPromotionTags turns each PromotionTag into an image view (type
 * "image") or a styled text view. It adds each one's width plus a 4dp gap to a running total and
 * stops at the first tag that reaches the limit. Image sizes are scaled from a 750-unit design
 * width to the screen width. setJoinedText measures text with a Paint set to the view's text size
 * and keeps only whole items that fit.
 */
package com.valsaro.beishop.home.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.PromotionTag;

import java.util.List;

/**
 * 搜索页促销标签
 */
public final class PromotionTagUtil {

    /**
     * Does nothing when context or layout is null, and hides the layout for a null or empty list.
     * A maxWidth of zero or less falls back to the layout's current width, which is 0 before
     * layout, so the first tag's 4dp gap already meets the limit and no tag is added.
     */
    public static void addPromotionTags(Context context, List<PromotionTag> dataList, final LinearLayout tagsLayout, int maxWidth) {
        if (context == null || tagsLayout == null) return;

        if (dataList == null || dataList.size() == 0) {
            tagsLayout.setVisibility(View.GONE);
            return;
        }

        tagsLayout.setVisibility(View.VISIBLE);
        //清空之前动态添加的促销标签view
        tagsLayout.removeAllViews();

        if (maxWidth <= 0) maxWidth = tagsLayout.getWidth();
        int totalWidth = 0;

        View childView = null;
        for (PromotionTag tagInfo : dataList) {
            // Reset on each pass so a text tag that createPromotionTextView rejects is seen as
            // null by the check below.
            childView = null;

            if (TextUtils.equals(tagInfo.mType, "image")) {
                childView = createPromotionImageView(context, tagInfo);
                // The width comes from the layout params set at creation. When the size is
                // unknown, an image tag has no params yet, and its width counts as 0.
                ViewGroup.LayoutParams imageLp = childView.getLayoutParams();
                totalWidth += (imageLp != null ? imageLp.width : 0) + CommonUtil.dpToPxAppContext(4);

            } else {
                TextView childTextView = createPromotionTextView(context, tagInfo);
                if (childTextView != null) {
                    // Measured with no size limit to get the text's natural width before the view
                    // is attached.
                    int protectedValue = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    childTextView.measure(protectedValue, protectedValue);
                    totalWidth += childTextView.getMeasuredWidth() + CommonUtil.dpToPxAppContext(4);
                    childView = childTextView;
                }
            }

            // The check comes after the width is added, so a tag is dropped once the total
            // including it reaches maxWidth. For example, with maxWidth 300px and a 4dp gap of
            // 12px, tags of 120px and 170px give totals 132 then 314, and only the first is added.
            // A rejected text tag also ends the loop, so the tags after it are skipped.
            if (totalWidth >= maxWidth || childView == null) break;

            tagsLayout.addView(childView);
        }

    }

    /**
     * Returns null when color or text is empty. Text color, stroke color (frame color, else text
     * color) and an optional fill are parsed from the tag's strings. If any of them fails to
     * parse, Color.parseColor throws IllegalArgumentException and the view falls back to fixed
     * resource colors with no fill.
     */
    private static TextView createPromotionTextView(Context context, PromotionTag tagInfo) {
        if (TextUtils.isEmpty(tagInfo.mColor) || TextUtils.isEmpty(tagInfo.mText)) return null;

        TextView childTextView = new TextView(context);
        childTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);

        try {
            childTextView.setTextColor(Color.parseColor(tagInfo.mColor));
            ShapeBackground.Builder builder = new ShapeBackground.Builder(childTextView);
            builder.cornerRadius = CommonUtil.dpToPxAppContext(2);
            builder.strokeWidth = ShapeBackground.strokeWidth;
            if (!TextUtils.isEmpty(tagInfo.mFrameColor)) {
                builder.strokeColor = Color.parseColor(tagInfo.mFrameColor);
            } else {
                builder.strokeColor = Color.parseColor(tagInfo.mColor);
            }
            if (!TextUtils.isEmpty(tagInfo.mBgColor)) {
                builder.color = Color.parseColor(tagInfo.mBgColor);
            }
            builder.build().applyBackground();
        } catch (IllegalArgumentException e) {
            childTextView.setTextColor(context.getResources().getColor(R.color.color_FA143A));
            ShapeBackground.Builder builder = new ShapeBackground.Builder(childTextView);
            builder.cornerRadius = CommonUtil.dpToPxAppContext(2);
            builder = builder.setStrokeColorRes(R.color.color_99FA143A);
            builder.strokeWidth = ShapeBackground.strokeWidth;
            builder.build().applyBackground();
        }

        childTextView.setIncludeFontPadding(false);
        // Padding of 3dp by 1dp and a 4dp right margin; the margin equals the gap addPromotionTags
        // adds to its width total.
        childTextView.setPadding(CommonUtil.dpToPxAppContext(3), CommonUtil.dpToPxAppContext(1), CommonUtil.dpToPxAppContext(3), CommonUtil.dpToPxAppContext(1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = CommonUtil.dpToPxAppContext(4);//tag间距
        childTextView.setLayoutParams(lp);
        childTextView.setText(tagInfo.mText);

        return childTextView;
    }

    /**
     * Width is screen width times the tag's width over 750, and height keeps the tag's aspect
     * ratio. On a 1080px screen a 60x30 tag becomes 86x43px (1080*60/750 = 86, 86*30/60 = 43).
     */
    private static ImageView createPromotionImageView(Context context, PromotionTag tagInfo) {

        final int screenWidth = CommonUtil.getScreenWidth(MinebexApp.getApplication());

        final ImageView childImageView = new ImageView(context);
        childImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final String url = tagInfo.mUrl;
        // Without a declared size, the image is fetched instead of loaded into the view, and both
        // size and bitmap are applied only in the success callback. A failed or non-Bitmap load
        // leaves the view empty.
        if (tagInfo.mWidth == 0 || tagInfo.mHeight == 0) {
            ImageRequest request = ImageLoader.with(context).load(url);
            request.placeholderRes = Integer.MIN_VALUE;
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View imageView) {
                    //do nothing
                }

                @Override
                public void onLoadSuccessed(View imageView, String url, Object drawable) {
                    if (drawable != null && drawable instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) drawable;
                        int bitmapWidth = bitmap.getWidth();
                        // Bitmap width is capped at 100 before scaling by screen/750. On a 1080px
                        // screen a 240px-wide bitmap becomes 1080*100/750 = 144px wide, and the
                        // height follows the bitmap's own aspect ratio.
                        int childImageWidth = screenWidth * (bitmapWidth > 100 ? 100 : bitmapWidth) / 750;
                        int imageHeight = childImageWidth * bitmap.getHeight() / bitmap.getWidth();
                        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(childImageWidth, imageHeight);
                        tagParams.rightMargin = CommonUtil.dpToPxAppContext(4);//tag间距
                        childImageView.setLayoutParams(tagParams);
                        childImageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(View imageView, String url, String msg) {
                    //do nothing
                }
            };
            request.fetch();
        } else {

            int childImageWidth = screenWidth * tagInfo.mWidth / 750;
            // mWidth is non-zero here because the branch above takes the zero case, so this
            // division is defined.
            int imageHeight = childImageWidth * tagInfo.mHeight / tagInfo.mWidth;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(childImageWidth, imageHeight);
            lp.rightMargin = CommonUtil.dpToPxAppContext(4);//tag间距
            childImageView.setLayoutParams(lp);

            ImageRequest request = ImageLoader.with(context).load(url);
            request.placeholderRes = Integer.MIN_VALUE;
            request.into(childImageView);
        }
        return childImageView;
    }

    /**
     * Adds items in order while the running measured width, counting the separator before each
     * item after index 0, stays within maxWidth; the first item that overflows ends the loop. A
     * maxWidth of zero or less falls back to the view's current width. Empty items are skipped,
     * and the text is left unchanged when nothing fits.
     */
    public static void setJoinedText(TextView textView, List<String> dataList, String separator, int maxWidth) {
        if (textView == null || dataList == null || dataList.isEmpty()) return;

        if (maxWidth <= 0) {
            maxWidth = textView.getWidth();
        }

        String item;
        float tmpWidth = 0;
        StringBuilder builder = new StringBuilder();

        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());

        for (int i = 0; i < dataList.size(); i++) {
            item = dataList.get(i);
            if (TextUtils.isEmpty(item)) continue;

            // For items of width 40, 50 and 60 with a separator of 10 and maxWidth 120, the totals
            // are 40, 100 and 170, so only the first two items joined by the separator are shown.
            tmpWidth += paint.measureText(i == 0 ? item : separator + item);
            if (tmpWidth <= maxWidth) {
                builder.append(i == 0 ? item : separator + item);
            } else {
                break;
            }
        }

        if (builder.length() > 0)
            textView.setText(builder);
    }
}
