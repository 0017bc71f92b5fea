/*
 * Rebate share channel that builds a styled title and description around the commission and uses
 * ProductPosterShare for posters. The commission is formatted once and inserted into both default
 * texts. Legacy plain users get an empty title and a generic description; otherwise non-empty
 * dialog texts in ShareInfo replace the defaults. Before display, the title is styled from its
 * first "赚" to the end, and numbers and currency characters in the description are colored.
 */
package com.valsaro.beishop.bdbase.share.handler;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.IndexedShareCallback;
import com.valsaro.beishop.bdbase.share.dialog.BaseShareChannel;
import com.valsaro.beishop.bdbase.share.poster.ProductPosterShare;
import com.valsaro.beishop.bdbase.share.poster.ShareHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 返利分享默认回调
 */

public final class RebateShare extends BaseShareChannel implements IndexedShareCallback {
    private ShareHandler strategy;

    @Override
    public final void share(final Context context, final ShareInfo sharePojo, int commission, ShareMenuAdapter.ShareDialogListener listener) {
        // s is the formatted commission, which fills the %s slot in both the title and the
        // description.
        String s = CommonUtil.formatTrimmedDecimal(commission, 100);
        // The string built by concatPrice is used as a format pattern, so any % in it is read as a
        // format specifier filled from s.
        String shareTitle = String.format(String.valueOf(BaseUtils.concatPrice("分享好友下单 赚", commission)), s);
        String shareDesc = String.format("只要你的好友通过你的链接购买此商品，\n你就能赚到至少%s元利润哦~", s);

        SpannableString ss = new SpannableString(shareDesc);
        SpannableString st = new SpannableString(shareTitle);

        // For legacy plain users, both texts are replaced whatever ShareInfo holds; for everyone
        // else, only a non-empty dlgTitle or dlgDesc replaces its default.
        if(LoginTypeManager.isPlainUserLegacy()) {
            st = new SpannableString("");
        }
        else if(!TextUtils.isEmpty(sharePojo.dlgTitle)) {
            st = new SpannableString(sharePojo.dlgTitle);
        }

        if(LoginTypeManager.isPlainUserLegacy()) {
            ss = new SpannableString("分享到");
        }
        else if(!TextUtils.isEmpty(sharePojo.dlgDesc)) {
            ss = new SpannableString(sharePojo.dlgDesc);
        }

        // Styling anchors at the first "赚". A custom title without that character stays unstyled,
        // and the empty legacy title never matches.
        int index = st.toString().indexOf("赚");
        if (index != -1) {
            //返利金额及"赚"字以及文本大小大小
            st.setSpan(new AbsoluteSizeSpan(18, true), index + 1 >= st.toString().length() ? index : index + 1, st
                    .toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //返利金额及"赚"字以及文本粗体
            st.setSpan(new StyleSpan(Typeface.BOLD), index, st.toString().length(), Spannable
                    .SPAN_INCLUSIVE_INCLUSIVE);
            //返利金额及"赚"字以及文本红色
            st.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), index, st
                    .toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Colors each number with a non-zero leading digit, each 0.x decimal ending in a non-zero
        // digit, and each 元, 贝 or 币 character; a bare 0 stays uncolored. For example, "至少3.5元"
        // colors "3.5" and "元".
        Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])|[元]|[贝币]");
        Matcher matcher = p.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), start, end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The isBdUser flag is read on each call and passed through to the dialog.
        showShareDialog(context, ss, sharePojo, LoginTypeManager.isBdUser(), listener);
    }

    @Override
    public final ShareHandler getStrategy() {
        if (strategy == null) {
            // Created on first use and then reused for the life of this channel object.
            strategy = new ProductPosterShare();
        }
        return strategy;
    }
}
