/*
 * Groups the click listener interface with two abstract ClickableSpan bases that restyle link
 * text. ThemeLinkSpan uses #4990E2. BlueLinkSpan uses #167dff and also keeps a string for
 * subclasses to use on click.
 */
package com.valsaro.minebex.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 包装了几种富文本使用{@link ClickableSpan}的匹配情形
 */
public final class LinkSpans {

    public interface OnLinkClickListener {
        void onLinkClick(String text);
    }

    /**
     * 点击Span显示蓝色，不加下划线
     */
    abstract static class ThemeLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the default link color and turns the underline on. The next two lines
            // override both, so they must come after it.
            super.updateDrawState(ds);
            ds.setColor(CommonUtil.parseColor("#4990E2"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 持有文本的Span，显示蓝色，不加下划线
     */
    abstract static class BlueLinkSpan extends ClickableSpan {
        public String text;

        public BlueLinkSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Follows the same override order as ThemeLinkSpan.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#167dff"));
            ds.setUnderlineText(false);
        }
    }

}
