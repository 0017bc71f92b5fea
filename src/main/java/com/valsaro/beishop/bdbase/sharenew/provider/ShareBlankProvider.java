/*
 * Binds a spacer row whose height and optional background colour come from a ShareTemplateBlank
 * model.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateBlank;

public final class ShareBlankProvider extends ItemProvider {

    public ShareBlankProvider() {
    }

    public class ShareBlankHolder extends RecyclerView.ViewHolder {
        View blankView;

        public ShareBlankHolder(View view) {
            super(view);
            blankView = view.findViewById(R.id.view_blank);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.share_temlate_blank_layout, parent, false);
        ShareBlankHolder shareBlankHolder = new ShareBlankHolder(view);
        return shareBlankHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel baseModel, final int position) {
        ShareBlankHolder holder = (ShareBlankHolder) viewHolder;
        ShareTemplateBlank model = (ShareTemplateBlank) baseModel;

        ViewGroup.LayoutParams layoutParams = holder.blankView.getLayoutParams();
        // The model height is halved before the dp-to-px conversion, so a height of 40 gives a
        // 20dp spacer.
        layoutParams.height = CommonUtil.dpToPxAppContext(model.height / 2f);
        holder.blankView.setLayoutParams(layoutParams);
        // A colour is applied only when it starts with "#" and the row is not the first in the
        // list, so row 0 keeps the layout's background. Color.parseColor throws
        // IllegalArgumentException if the rest of the string is not a valid colour.
        if (!TextUtils.isEmpty(model.bgColor) && model.bgColor.startsWith("#") && position != 0) {
            holder.blankView.setBackgroundColor(Color.parseColor(model.bgColor));
        }
    }
}
