/*
 * Wraps every occurrence of each non-empty keyword in a red font tag and shows the result in the
 * TextView as HTML. A null view or empty text leaves the view untouched, and a null or empty
 * keyword list sets the plain text.
 */
package com.valsaro.beishop.bdbase;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 高亮文字的格式化
 */
public final class TextHighlighter {

    /**
     * 为TextView要显示的String高亮显示keywords列表中的字符串
     *
     * @param view     TextView控件
     * @param text     要显示的String
     * @param keywords 需要高亮的keywords列表
     */
    public static void highlightText(TextView view, String text, List<String> keywords) {
        if (view == null) return;
        if (TextUtils.isEmpty(text)) return;
        if (keywords == null || keywords.size() == 0) {
            // This path sets plain text without changing visibility; only the highlight path below
            // sets visibility.
            view.setText(text);
            return;
        }
        final int length = keywords.size();
        for (int i = 0; i < length; i++) {
            String keyword = keywords.get(i);
            if (!TextUtils.isEmpty(keyword)) {
                if (text.contains(keyword)) {
                    // String.replace is literal and replaces all matches. Each later keyword is
                    // searched in text that already holds earlier tags, so keyword order can
                    // change the result.
                    text = text.replace(keyword, String.format("%s%s%s", "<font color=\"#E31436\">", keyword, "</font>"));
                }
            }
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(Html.fromHtml(text));
        }
    }
}
