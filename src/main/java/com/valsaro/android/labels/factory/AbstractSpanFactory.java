package com.valsaro.android.labels.factory;

import android.content.Context;

import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.model.LabelType;
import com.valsaro.android.labels.span.BorderSpan;

/**
 * produce a {@link BorderSpan} instance according type flag.
 */
public abstract class AbstractSpanFactory<T extends BorderSpan> {

    /**
     * produce an empty span factory for avoid use null.
     */
    private static final AbstractSpanFactory EMPTY_FACTORY = new AbstractSpanFactory<BorderSpan>() {

        // Returns null for every label, so callers must null-check the span even when a factory
        // was found.
        @Override
        public final BorderSpan createSpan(Context context, Label label, LabelSize labelSize) {
            return null;
        }
    };

    /**
     * create a factory instance
     *
     * @param type     specify a type hint uses {@link LabelType}
     * @param provider only use when create image span uses {@link LabelType#TYPE_IMG}.
     */
    public static AbstractSpanFactory<?> newFactory(BitmapProvider provider, String type) {
        // Type matching is exact and case-sensitive; a null or unknown type falls through to the
        // empty factory.
        if (LabelType.TYPE_TXT.equals(type)) {
            return new ColorTextSpanFactory();
        }

        if (LabelType.TYPE_IMG.equals(type)) {
            // The provider may be null here; the image factory then returns null for every label.
            return new ScaledImageSpanFactory(provider);
        }

        return EMPTY_FACTORY;
    }

    /**
     * create a certain instance with other params.
     *
     * @param label     the attrs for span.
     * @param labelSize the size params for span.
     */
    public abstract T createSpan(Context context, Label label, LabelSize labelSize);
}
