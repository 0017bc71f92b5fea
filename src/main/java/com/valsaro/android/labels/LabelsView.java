/*
 * Renders a list of labels, given as a Labels object or as its JSON, as one spannable line in
 * which each displayed label gets a span from a span factory. Results go into a static map keyed
 * by labels.toString() that every instance shares, so a repeated label set shows at once. On a
 * miss, the view is tagged with that key and the spans are built in a runnable handed to
 * Dispatcher. The result is posted to the main looper and applied only if the tag still matches,
 * so a view rebound meanwhile keeps its newer text. Text and span offsets come from two passes
 * that must walk the labels in the same order.
 */
package com.valsaro.android.labels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.dispatcher.Dispatcher;
import com.valsaro.android.labels.factory.AbstractSpanFactory;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.android.labels.span.BorderSpan;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 池化标签
 * <p/>
 */
public class LabelsView extends TextView {

    /**
     * Text appended for each image label; its length, 3, is the number of characters an image span
     * covers.
     */
    private static final String IMG_PLACE_HOLDER = "img";

    /**
     * Two Labels whose toString forms are equal share one entry; hits are read on the caller's
     * thread and writes happen on the main thread.
     */
    private static final Map<String, SpannableStringBuilder> SSB_CACHE = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper so text is set on the UI thread whatever thread built it.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /** 日志开关 */
    public static final boolean DEBUG = true;


    /**
     * All four margin sides come from attributes, but mPadding only gets left and right, so its
     * top and bottom stay 0.
     */
    private final Rect mMargin = new Rect(0, 0, 0, 0);

    private final Rect mPadding = new Rect(0, 0, 0, 0);

    private int mTextSize;

    private int mTextColor;


    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styled attributes with no default style; the text size falls back to
     * R.dimen.label_title_size and the color to black.
     */
    public LabelsView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = getContext ().getTheme ().obtainStyledAttributes (attrs,
                R.styleable.LabelsView, 0, 0);

        if (typedArray != null) {

            mTextSize = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_size,
                    getResources().getDimensionPixelSize(R.dimen.label_title_size));

            mTextColor = typedArray.getColor(R.styleable.LabelsView_labels_color, Color.BLACK);

            mMargin.left = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_margin_left, 0);
            mMargin.top = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_margin_top, 0);
            mMargin.right = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_margin_right, 0);
            mMargin.bottom = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_margin_bottom, 0);

            mPadding.left = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_padding_left, 0);
            mPadding.right = typedArray.getDimensionPixelSize (R.styleable.LabelsView_labels_padding_right, 0);

            typedArray.recycle();
        }
        // Pixel units because getDimensionPixelSize has already converted the dimension.
        setTextSize (TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setTextColor (mTextColor);
    }

    /**
     * @param bitmapProvider 图片提供者
     * @param labels         标签
     */
    public void label(BitmapProvider bitmapProvider, Labels labels) {
        // The tag is set before any work so the posted result can check later that it still
        // belongs to this view; null labels leave text and tag unchanged.
        if (labels == null) return;
        setTag(labels.toString());
        if (DEBUG) new StringBuilder("[setTag]: ").append(labels);
        // Any throwable from lookup or building is swallowed and the previous text stays.
        try {
            handleLabel(getContext(), bitmapProvider, labels);
        } catch (Throwable t) {
            if (DEBUG) t.getMessage();
        }
    }

    public void label(BitmapProvider bitmapProvider, String labelsJson) {
        if (TextUtils.isEmpty(labelsJson)) return;
        try {
            // A new Gson parses on every call; malformed JSON is swallowed the same way as build
            // errors.
            final Labels labels = new Gson().fromJson(labelsJson, Labels.class);
            label(bitmapProvider, labels);
        } catch (Throwable t) {
            if (DEBUG) t.getMessage();
        }
    }

    private void handleLabel(final Context context, final BitmapProvider bitmapProvider, final Labels labels) {
        // A hit sets the cached builder directly on the calling thread; label has already updated
        // the tag.
        final SpannableStringBuilder cachedSsb = SSB_CACHE.get(labels.toString());
        if (cachedSsb != null) {
            if (DEBUG) new StringBuilder("[handleLabel] find cachedSsb: ").append(cachedSsb);
            setText(cachedSsb, BufferType.SPANNABLE);
        } else {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handleLabelInner(context, bitmapProvider, labels);
                }
            };
            // On a miss, nothing changes on screen until the posted UI runnable runs, so the old
            // text stays visible meanwhile.
            Dispatcher.get().execute(runnable);
        }
    }

    /**
     * getContent builds the full text first; the loop then walks the same list, advancing start by
     * exactly what getContent appended for each displayed label.
     */
    private void handleLabelInner(final Context context, final BitmapProvider bitmapProvider, final Labels labels) {
        final List<Label> labelList = labels.getLabels();
        if (labelList == null) return;
        final String content = getContent(labelList);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        int start = 0;
        for (Label label : labelList) {
            // Each label gets a new LabelSize built from the view's margin and padding.
            final LabelSize labelSize = new LabelSize(mMargin, mPadding);
            final BorderSpan span = AbstractSpanFactory.newFactory(bitmapProvider, label.getType())
                    .createSpan(context, label, labelSize);
            // getContent also skips labels with display 0, so skipping them here keeps start
            // aligned.
            if (label.getDisplay() == 0 || span == null) continue;

            switch (span.getType()) {
                case "image":
                    //如果是图片的话，PLACE_HOLDER 的长度是 3
                    final int placeHolderLength = IMG_PLACE_HOLDER.length();
                    // Example: for an image label, a text label "Hot" and a title "Shoes", the
                    // content is "imgHotShoes " and the image span covers 0 to 3.
                    ssb.setSpan(span, start, start + placeHolderLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start += placeHolderLength;
                    break;
                case "text":
                    String labelContent = label.getContent();
                    if (!TextUtils.isEmpty(labelContent)) {
                        int length = labelContent.length();
                        // title是纯文本，不需要span
                        if (label.getIs_title() != 1) {
                            // In the same example, "Hot" gets a span over 3 to 6, while the title
                            // adds no span but still moves start from 6 to 11.
                            ssb.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start += length;
                    }
                    break;
            }
        }

        if (DEBUG) {
            new StringBuilder("thread: ").append(Thread.currentThread().getName())
                    .append(" is ready to post ssb: ").append(ssb)
                    .append("\ncurrent obj: ").append(this)
                    .append("\ncurrent tag: ").append(getTag())
                    .append("\ncurrent tag equals local tag: ").append(getTag().equals(labels.toString()));
        }

        final Runnable uiRunnable = new Runnable() {
            @Override
            public void run() {
                // The tag may have changed while the spans were built; if this view now shows
                // other labels, the result is dropped and not cached.
                if (labels.toString().equals(getTag())) {
                    if (DEBUG) new StringBuilder("final ssb: ").append(ssb);
                    setText(ssb, BufferType.SPANNABLE);
                    // Cached only after it is set, on the main thread, so later calls with the
                    // same labels skip the build.
                    SSB_CACHE.put(labels.toString(), ssb);
                }
            }
        };
        UI_HANDLER.post(uiRunnable);
    }


    /**
     * Joins each text label's content, and "img" for each image label, in list order, skipping
     * display 0 and any other type.
     */
    private String getContent(List<Label> labels) {
        final StringBuilder sb = new StringBuilder();
        for (Label label : labels) {
            if (label.getDisplay() == 0) continue;
            switch (label.getType()) {
                case "text":
                    //表示类型是文字
                    sb.append(label.getContent());
                    break;
                case "image":
                    //表示类型是图片
                    sb.append(IMG_PLACE_HOLDER);
                    break;
            }
        }
        //最后需要添加一个空格
        return sb.toString() + " ";
    }

}
