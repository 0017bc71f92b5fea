/*
 * Builds a ScaledImageSpan whose bitmap comes from the label's url. A url made only of digits is
 * decoded as a drawable resource id. Any other non-empty url goes to the supplied BitmapProvider,
 * and each result it returns is cached in memory by this factory instance. Every other case falls
 * back to a bundled default image. Only the horizontal margin and padding are passed on; the
 * vertical values are set to 0.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.valsaro.android.labels.R;
import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.ScaledImageSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * produce {@link ScaledImageSpan} by instance of {@link Label}.
 */
class ScaledImageSpanFactory extends AbstractSpanFactory<ScaledImageSpan> {

    // the regex for checking drawable.
    private static final String REGEX_LOCAL = "\\-{0,1}\\d+";

    /**
     * Keyed by url. Only provider results are stored, not resource decodes or the default image,
     * and entries are never removed.
     */
    private final Map<String, Bitmap> mCache = new HashMap<>();

    private final BitmapProvider mBitmapProvider;

    ScaledImageSpanFactory(BitmapProvider mBitmapProvider) {
        this.mBitmapProvider = mBitmapProvider;
    }

    @Override
    public ScaledImageSpan createSpan(Context context, Label label, LabelSize labelSize) {
        // Without a provider no span is produced at all, even for urls that are resource ids.
        if (mBitmapProvider == null) return null;

        ScaledImageSpan.Builder builder = new ScaledImageSpan.Builder();
        builder.setBitmap(getBitmap(context, label));

        if (labelSize != null) {
            builder.setMargin(labelSize.getMarginLeft(), 0, labelSize.getMarginRight(), 0);
            builder.setPadding(labelSize.getPaddingLeft(), 0, labelSize.getPaddingRight(), 0);
        }

        return builder.build();
    }

    private Bitmap getBitmap(Context context, Label label) {
        String url = label.getUrl();

        if (!TextUtils.isEmpty(url)) {
            // check memory cache.
            Bitmap bitmap = mCache.get(url);

            if (bitmap != null) {
                return bitmap;
            }

            // check local resource.
            if (url.matches(REGEX_LOCAL)) {
                bitmap = BitmapFactory.decodeResource(
                        context.getResources(), Integer.parseInt(url));

                // A null decode falls through to the default image below.
                if (bitmap != null) return bitmap;
            } else {
                // check remote resource.
                try {
                    bitmap = mBitmapProvider.getBitmap(
                            context, url, label.getWidth(), label.getHeight());

                    if (bitmap != null) {
                        mCache.put(url, bitmap);
                        return bitmap;
                    }
                } catch (Throwable throwable) {
                    // Any Throwable from the provider is discarded, and control falls through to
                    // the default image.
                    throwable.getMessage();
                }
            }
        }

        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_80_80);
    }
}
