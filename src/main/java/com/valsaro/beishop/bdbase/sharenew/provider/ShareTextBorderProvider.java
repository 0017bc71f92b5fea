/*
 * Renders a ShareTemplateText as HTML-formatted text in the bordered text layout. Size and
 * alignment are applied only when the model supplies them, so a reused holder keeps whatever it
 * showed before for any property left unset.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

/**
 * 分享文本框代码
 */
public final class ShareTextBorderProvider extends ItemProvider {

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ShareTextHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_board_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull MineBexBaseModel model, int position) {
        ShareTextHolder textHolder = (ShareTextHolder) holder;
        ShareTemplateText bean = (ShareTemplateText) model;
        // Empty text leaves the holder's previous text in place.
        if (!TextUtils.isEmpty(bean.text)) {
            textHolder.textView.setText(Html.fromHtml(bean.text));
        }
        // A size of 0 keeps the current size; setTextSize(float) takes sp units.
        if (bean.textSize != 0) {
            textHolder.textView.setTextSize(bean.textSize);
        }
        if (!TextUtils.isEmpty(bean.gravity)) {
            int gravity;
            // Only "left" and "right" are recognised; any other non-empty value, such as "middle",
            // centers the text.
            switch (bean.gravity) {
                case "left":
                    gravity = Gravity.LEFT;
                    break;
                case "right":
                    gravity = Gravity.RIGHT;
                    break;
                default:
                    gravity = Gravity.CENTER;
            }
            textHolder.textView.setGravity(gravity);
        }
    }

    public class ShareTextHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ShareTextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
