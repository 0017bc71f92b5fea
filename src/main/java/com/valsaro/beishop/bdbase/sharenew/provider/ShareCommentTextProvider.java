/*
 * Binds a single HTML text block limited to three lines, with optional text size, horizontal
 * gravity and padding taken from a ShareTemplateText model.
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
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

public final class ShareCommentTextProvider extends ItemProvider {

    public ShareCommentTextProvider() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ShareTextHolder holder = new ShareTextHolder(LayoutInflater.from(
                this.context).inflate(R.layout.share_temlate_text_layout, parent, false));
        return holder;
    }
    public class ShareTextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ShareTextHolder(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position) {
        ShareTextHolder holder = (ShareTextHolder) viewHolder;
        ShareTemplateText templateText = (ShareTemplateText) item;
        TextView tv = holder.textView;
        // Every bind fixes the view at three lines and cuts any overflow with a trailing ellipsis,
        // whatever the model says.
        tv.setLines(3);
        holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        // Empty text leaves the view's current text in place rather than clearing it.
        if (!TextUtils.isEmpty(templateText.text)) {
            holder.textView.setText(Html.fromHtml(templateText.text));
        }
        // A textSize of 0 keeps the size from the layout; any other value is applied in sp.
        if (templateText.textSize != 0) {
            holder.textView.setTextSize(templateText.textSize);
        }
        if (!TextUtils.isEmpty(templateText.gravity)) {
            int gravity;
            // "left" and "right" map to their Gravity constants, while "center" and any
            // unrecognised value both centre the text.
            switch (templateText.gravity) {
                case "left":
                    gravity = Gravity.LEFT;
                    break;
                case "right":
                    gravity = Gravity.RIGHT;
                    break;
                case "center":
                    gravity = Gravity.CENTER;
                    break;
                default:
                    gravity = Gravity.CENTER;
            }
            holder.textView.setGravity(gravity);
        }
        // Each padding value is halved and then converted from dp to pixels, so left = 24 becomes
        // 12dp. Every side is set on each bind, and 0 gives no padding.
        holder.textView.setPadding(CommonUtil.dpToPxAppContext(templateText.left / 2f),
                CommonUtil.dpToPxAppContext(templateText.top / 2f),
                CommonUtil.dpToPxAppContext(templateText.right / 2f),
                CommonUtil.dpToPxAppContext(templateText.bottom / 2f));

    }
}
