package com.valsaro.beishop.bdbase.sharenew.provider;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateSelfSell;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 自售定价: the seller picks the suggested price, a custom price, a markup or a markdown; the
 * platform row sends addPrice (cents) and getPricingType() (1 to 4 in that order) with the share.
 */
public final class ShareSelfSellProvider extends ItemProvider {

    /**
     * In cents. It is sent with the share and keeps its last value while nothing is selected.
     */
    public int addPrice;
    public ShareDialogBuilder dialogBuilder;
    public ShareShelfProvider shelfProvider;
    /**
     * 0 until an option is selected; then 1 suggested, 2 custom, 3 markup, 4 markdown, which is
     * the index in prices plus one.
     */
    private int pricingType;

    public int getPricingType() {
        return pricingType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShareSelfSellHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_self_sell_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel model, int position) {
        final ShareSelfSellHolder holder = (ShareSelfSellHolder) viewHolder;
        final ShareTemplateSelfSell bean = (ShareTemplateSelfSell) model;
        holder.activity = context;
        final ShareTemplateSelfSell.TitleModel title = bean.title;
        if (title != null) {
            holder.titleView.setText(title.text);
            holder.titleView.setOnClickListener(v -> UrlRouter.tryOpenUrl(context, title.target));
            if (!TextUtils.isEmpty(title.guideInfo)) {
                holder.anchorView.post(new ShareSelfSellHolderRunnable(holder, title));
            }
        }
        // This order sets both the pricing type (index + 1) and which radio button each model
        // drives, so it must match holder.options.
        final ShareTemplateSelfSell.SelfSellPriceModel[] prices = {bean.suggestPrice, bean.customPrice, bean.markup, bean.markdown};
        for (int i = 0; i < prices.length; i++) {
            final int type = i + 1;
            final ShareTemplateSelfSell.SelfSellPriceModel price = prices[i];
            RadioButton option = holder.options[i];
            // A missing model hides its option, so its type can never be selected.
            option.setVisibility(price == null ? View.GONE : View.VISIBLE);
            option.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    select(holder, type, price);
                }
            });
            // Checking also fires the listener above, so select may run twice with the same
            // arguments and leave the same state.
            if (price != null && price.selected) {
                option.setChecked(true);
                select(holder, type, price);
            }
        }
        holder.priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The suggested price (type 1) ignores the input, and 0 means nothing is selected
                // yet.
                if (pricingType > 1) {
                    ShareTemplateSelfSell.SelfSellPriceModel price = prices[pricingType - 1];
                    // For example, "12.5" gives 1250 cents, which is then kept within the model's
                    // min..max.
                    addPrice = clamp(parseCents(s.toString()), price.minPrice, price.maxPrice);
                }
            }
        });
    }

    /** The suggested price is taken as it is; the other types read the input, kept within min..max. */
    void select(ShareSelfSellHolder holder, int type, ShareTemplateSelfSell.SelfSellPriceModel price) {
        pricingType = type;
        if (type == 1) {
            addPrice = price.price;
            holder.priceInput.setVisibility(View.GONE);
        } else {
            holder.priceInput.setVisibility(View.VISIBLE);
            holder.priceInput.setHint(price.hintPrice);
            addPrice = clamp(parseCents(holder.priceInput.getText().toString()), price.minPrice, price.maxPrice);
        }
    }

    /**
     * Yuan text to rounded cents, e.g. "12.5" gives 1250; empty or unparsable text gives 0.
     */
    static int parseCents(String yuan) {
        try {
            return Math.round(Float.parseFloat(yuan) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A range whose max is not above min counts as unset and the value passes through: clamp(50,
     * 100, 0) is 50, clamp(50, 100, 200) is 100.
     */
    static int clamp(int cents, int min, int max) {
        return max > min ? Math.max(min, Math.min(max, cents)) : cents;
    }

    public static final class ShareSelfSellHolder extends RecyclerView.ViewHolder {
        Context activity;
        final View anchorView;
        final TextView titleView;
        final RadioButton[] options;
        final EditText priceInput;

        ShareSelfSellHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            // The title view also serves as the anchor the guide runnable is posted to.
            anchorView = titleView;
            // This order must match the prices array in onBindViewHolder: suggested, custom,
            // markup, markdown.
            options = new RadioButton[]{itemView.findViewById(R.id.rb_suggest_price), itemView.findViewById(R.id.rb_custom_price),
                    itemView.findViewById(R.id.rb_markup), itemView.findViewById(R.id.rb_markdown)};
            priceInput = itemView.findViewById(R.id.et_price);
        }
    }
}
