/*
 * Binds a bordered two-line block whose title and description each come from their own
 * ShareTemplateText inside a ShareTemplateMultiText model. The holder's bindText applies one text
 * model to one TextView. onBindViewHolder calls it once per line, so each line is shown or hidden
 * independently.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateMultiText;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

public final class ShareMultiLineTextBorderProvider extends ItemProvider {

    public ShareMultiLineTextBorderProvider() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ShareTextHolder holder = new ShareTextHolder(LayoutInflater.from(
                this.context).inflate(R.layout.share_temlate_text_board_two_line_layout, parent, false));

        return holder;
    }
    /**
     * Static holder, so bindText can be called without a provider instance.
     */
    public static class ShareTextHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView descView;

        public ShareTextHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.tv_text);
            descView = (TextView) view.findViewById(R.id.tv_desc);
        }

        /**
         * Hides the view when its model or text is missing; otherwise it shows the view with the
         * HTML-rendered text. A null view is ignored.
         */
        static void bindText(TextView tv, ShareTemplateText templateText) {
            if (tv == null) {
                return;
            }

            if (templateText == null || TextUtils.isEmpty(templateText.text)) {
                tv.setVisibility(View.GONE);
                return;
            }

            tv.setVisibility(View.VISIBLE);
            tv.setText(Html.fromHtml(templateText.text));
            // A textSize of 0 keeps the layout's size; other values are in sp.
            if (templateText.textSize != 0) {
                tv.setTextSize(templateText.textSize);
            }
            if (!TextUtils.isEmpty(templateText.gravity)) {
                int gravityType;
                // Only "left" and "right" change the default; "center" and any other value centre
                // the text.
                switch (templateText.gravity) {
                    case "left":
                        gravityType = Gravity.LEFT;
                        break;
                    case "right":
                        gravityType = Gravity.RIGHT;
                        break;
                    case "center":
                        gravityType = Gravity.CENTER;
                        break;
                    default:
                        gravityType = Gravity.CENTER;
                }
                tv.setGravity(gravityType);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position) {
        ShareTextHolder holder = (ShareTextHolder) viewHolder;
        ShareTemplateMultiText multiText = (ShareTemplateMultiText) item;
        // A null model leaves both lines as they were from any earlier bind.
        if (multiText != null) {
            ShareTextHolder.bindText(holder.textView, multiText.titleModel);
            ShareTextHolder.bindText(holder.descView, multiText.descModel);
        }
    }
}
