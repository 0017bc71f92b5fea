/*
 * Lists promotion discounts in a bottom sheet, each as a red bracketed title followed by its
 * description, with an optional link. The inner CouponListAdapter binds PromotionDiscountModel
 * items to DiscountViewHolder rows; tapping a linked row dismisses this dialog and opens the
 * link's target through the login-checked ad router. The dialog's own click handler only
 * dismisses.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.PromotionDiscountModel;

import java.util.List;

public class PdtDetailDiscountListDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Public so the code building the sheet's content can assign these views and the adapter;
     * onClick compares against cancelView and closeView.
     */
    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public View headerView, closeView, cancelView;
    public CouponListAdapter couponAdapter;
    public Context context;

    public PdtDetailDiscountListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Reference comparison, so only the exact views held in these fields close the sheet;
        // other clicks are ignored.
        if (v == cancelView || v == closeView) {
            dismiss();
        }
    }

    /**
     * Non-static so each row's click can reach the enclosing dialog through outerDialog.
     */
    public final class CouponListAdapter extends BaseRecyclerViewAdapter<PromotionDiscountModel> {

        public CouponListAdapter(Context context, List<PromotionDiscountModel> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new DiscountViewHolder(inflater.inflate(R.layout.layout_pdtdetail_discount_list_item, parent, false));
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            DiscountViewHolder discountVh = (DiscountViewHolder) holder;
            // Null entries bind nothing, so the row keeps whatever a recycled holder last showed.
            final PromotionDiscountModel model = items.get(position);
            if (model == null) {
                return;
            }

            // For promotionTitle "Save" and desc "over 99", the text is "[Save] over 99" and the
            // red span covers the first six characters, the bracketed title.
            String title = String.format("[%s]", model.promotionTitle);
            String desc = model.desc;
            SpannableString spannableString = new SpannableString(title + " " + desc);
            // With an inclusive-exclusive span, text inserted at the start would turn red and text
            // after the title would not.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DC3E3E")), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            discountVh.titleText.setText(spannableString);
            // Holders are recycled, so the no-link case must clear the text and click listener a
            // previous link left behind; INVISIBLE keeps the row's layout the same as linked rows.
            if (model.jumpInfo == null) {
                discountVh.jumpText.setText("");
                discountVh.jumpText.setVisibility(View.INVISIBLE);
                discountVh.itemView.setOnClickListener(null);
            } else {
                discountVh.jumpText.setVisibility(View.VISIBLE);
                discountVh.jumpText.setText(model.jumpInfo.text);
                discountVh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before routing; the page opens from MinebexApp's current
                        // activity with a login check, using only the link's target.
                        outerDialog().dismiss();
                        Ads ads = new Ads();
                        ads.target = model.jumpInfo.target;
                        UrlRouter.openAdWithLoginCheck(MinebexApp.getCurrentActivity(), ads);
                    }
                });
            }
        }

        @Override
        public int getDataViewType(int position) {
            // One row type for every position.
            return 0;
        }

        @Override
        public int getDataCount() {
            // Null-safe count; an unset or empty list shows no rows.
            if(items == null || items.isEmpty()) {
                return 0;
            } else {
                return items.size();
            }
        }

        PdtDetailDiscountListDialog outerDialog() {
            return PdtDetailDiscountListDialog.this;
        }
    }

    /**
     * Caches the two text views, looked up once per inflated row.
     */
    final static class DiscountViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private TextView jumpText;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_tag);
            jumpText = (TextView) itemView.findViewById(R.id.tv_jump);
        }
    }
}
