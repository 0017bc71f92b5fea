package com.valsaro.minebex.trade.term;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.HtmlUtils;

/**
 * Renders one confirm response. It keeps the request's term and coupon so a failed load can retry
 * with the same values.
 */
final class BdPayTermSelectActivity$7 implements ResultCallback {
    private BdPayTermSelectActivity activity;
    final
    int termNum;

    final
    long couponId;

    BdPayTermSelectActivity$7(BdPayTermSelectActivity activity, int termNum, long couponId) {
        this.activity = activity;
        this.termNum = termNum;
        this.couponId = couponId;
    }

    @Override
    public final void onSuccess(Object object) {
        BdPayConfirm result = (BdPayConfirm) object;
        // On a server-side failure the last good confirm, if any, is kept, and the error view
        // offers a retry with prior 0.
        if (!result.success) {
            com.dovar.dtoast.c.a(activity.mContext, result.message);
            activity.emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    activity.requestConfirm(termNum, couponId, 0);
                }
            });
            return;
        }
        activity.confirm = result;
        // The server may choose a different term than the one requested, and its choice wins.
        activity.termNum = result.choose_term_num;
        if (!TextUtils.isEmpty(result.title)) {
            ((View) activity.tipText.getParent()).setVisibility(View.VISIBLE);
            activity.tipText.setText(HtmlUtils.fromHtml(result.title, 0, null, null));
            ((LinearLayout.LayoutParams) activity.findViewById(R.id.ll_total_money).getLayoutParams()).topMargin = 0;
            ImageLoader.with(activity.mContext).load(result.title_ico).into(activity.tipIcon);
        } else {
            ((View) activity.tipText.getParent()).setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) activity.findViewById(R.id.ll_total_money).getLayoutParams()).topMargin = CommonUtil.dpToPxAppContext(8.0F);
        }
        activity.emptyView.setVisibility(View.GONE);
        activity.totalMoneyText.setText("¥" + result.total_amount);
        ((View) activity.couponCountText.getParent()).setVisibility(result.coupon_available_count <= 0 ? View.GONE : View.VISIBLE);
        activity.couponCountText.setText(result.coupon_available_count + "张");
        if (TextUtils.isEmpty(result.choose_coupon_name)) {
            activity.couponTagText.setText("未使用");
            activity.couponTagText.setTextColor(Color.parseColor("#8f8f8f"));
            activity.couponTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beidai_list_ic_arrow_gray, 0);
        } else {
            activity.couponTagText.setText(result.choose_coupon_name);
            activity.couponTagText.setTextColor(Color.parseColor("#F24E42"));
            activity.couponTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beidai_list_ic_arrow_red, 0);
        }
        activity.bottomTotalMoneyText.setText(result.loan_available_text);
        // This branch is only reached for null or "" values.
        if (TextUtils.isEmpty(result.total_amount_text)) {
            activity.fenqiMoneyText.setText(result.total_amount_text);
        } else {
            SpannableString spannableString = new SpannableString(result.total_amount_text);
            int index = result.total_amount_text.indexOf("¥");
            // Only text after a currency sign at index 1 or later is styled. For "共¥300", index 1
            // through the end is bold, red and 14dp. A leading ¥ at index 0 gets no styling.
            if (index > 0) {
                spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, result.total_amount_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F24E42")), index, result.total_amount_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), index, result.total_amount_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            activity.fenqiMoneyText.setText(spannableString);
        }
        activity.adapter.clearItems();
        activity.adapter.addAll(result.repays);
        // If choose_term_num is missing from repays, info may be null and monthPayAmountText would
        // throw.
        int pos = activity.adapter.findPositionByNum(result.choose_term_num);
        TermInfo info = (TermInfo) activity.adapter.getItem2(pos);
        activity.fenqiCommissionText.setText(HtmlUtils.fromHtml(info.monthPayAmountText, 0, null, null));
        activity.adapter.setSelectedPosition(pos);

        BdPayConfirm.Protocol2 protocol = result.mProtocol;
        if (protocol == null || TextUtils.isEmpty(protocol.fullText)) {
            activity.protocolText.setText("");
        } else {

            SpannableString spannableString = new SpannableString(protocol.fullText);
            if (protocol.linkTexts != null) {
                for (BdPayConfirm.LinkText linkText : protocol.linkTexts) {
                    if (!TextUtils.isEmpty(linkText.text)) {
                        View.OnClickListener onClickListener = new BdPayTermSelectActivity$8(activity, linkText);
                        SpannableString param = spannableString;
                        String linkContent = linkText.text;
                        if (!TextUtils.isEmpty(linkContent)) {
                            String content = param.toString();
                            try {
                                // If the link text is not in fullText, index is -1 and setSpan
                                // throws. The catch skips that link and keeps the others.
                                int index = content.indexOf(linkContent);
                                int index2 = index + linkContent.length();
                                param.setSpan(new ForegroundColorSpan(Color.parseColor("#4FACFC")), index, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                param.setSpan(new LinkClickSpan(activity, onClickListener), index, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        spannableString = param;
                    }
                }
            }
            activity.protocolText.setText(spannableString);
            // Without LinkMovementMethod the click spans would not respond to taps.
            activity.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (result.actualInfo != null) {
            activity.actualLayout.setVisibility(View.VISIBLE);
            activity.actualTitleText.setText(result.actualInfo.title);
            activity.actualDescText.setText(result.actualInfo.desc);
        } else {
            activity.actualLayout.setVisibility(View.GONE);
        }

        if (result.discountInfo != null) {
            activity.discountLayout.setVisibility(View.VISIBLE);
            activity.discountTitleText.setText(result.discountInfo.title);
            activity.discountDescText.setText(result.discountInfo.desc);
        } else {
            activity.discountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception) {
        // On a network error the previous content stays underneath the error view, which retries
        // with prior 0.
        activity.emptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                activity.requestConfirm(termNum, couponId, 0);
            }
        });
    }
}
