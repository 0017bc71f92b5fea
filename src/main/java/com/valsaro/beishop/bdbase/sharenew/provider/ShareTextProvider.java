/*
 * Renders a ShareTemplateText like the bordered variant, applying HTML text, size and gravity only
 * when given. It also sets padding from the model and shows an optional icon. When the model has
 * both an image and a link, the icon loads through ImageLoader, opens the link on tap and logs a
 * tracking event.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateText;

import java.util.HashMap;
import java.util.Map;

public final class ShareTextProvider extends ItemProvider {

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new ShareTextHolder(LayoutInflater.from(context).inflate(R.layout.share_temlate_text_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull MineBexBaseModel model, int position) {
        ShareTextHolder textHolder = (ShareTextHolder) holder;
        ShareTemplateText bean = (ShareTemplateText) model;
        if (!TextUtils.isEmpty(bean.text)) {
            textHolder.textView.setText(Html.fromHtml(bean.text));
        }
        if (bean.textSize != 0) {
            textHolder.textView.setTextSize(bean.textSize);
        }
        if (!TextUtils.isEmpty(bean.gravity)) {
            int gravity;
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
        // Each model value is halved and then converted from dp to px, so left=24 gives 12dp.
        // Unlike size and gravity, padding is set on every bind, so zero values reset it to 0.
        textHolder.textView.setPadding(CommonUtil.dpToPxAppContext(bean.left / 2f), CommonUtil.dpToPxAppContext(bean.top / 2f), CommonUtil.dpToPxAppContext(bean.right / 2f), CommonUtil.dpToPxAppContext(bean.bottom / 2f));
        loadIcon(textHolder, bean);
    }

    public class ShareTextHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView iconView;

        public ShareTextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.iv_info);
        }
    }

    /**
     * The icon is shown only when iconInfo, its image and its url are all non-empty. Otherwise it
     * is hidden, so a reused holder does not keep an earlier icon.
     */
    private void loadIcon(final ShareTextHolder textHolder, final ShareTemplateText bean) {
        ImageView iconView = textHolder.iconView;
        if (bean == null) {
            return;
        }
        if (iconView == null) {
            return;
        }
        if (bean.iconInfo != null && !TextUtils.isEmpty(bean.iconInfo.img) && !TextUtils.isEmpty(bean.iconInfo.url)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(bean.iconInfo.img).prepare().into(iconView);
            // Each bind replaces the click listener, so the link opened belongs to the currently
            // bound model. The event is logged after navigation starts, with a fixed router value.
            iconView.setOnClickListener(v -> {
                UrlRouter.open(context, bean.iconInfo.url, null);
                Map<String, Object> maps = new HashMap<>();
                maps.put("router", "obm/product/detail");
                AnalyseManager2.getTracker().onPageStartWithParams("商详页_分享浮窗_tip点击", maps);
            });
        } else {
            iconView.setVisibility(View.GONE);
        }
    }
}
