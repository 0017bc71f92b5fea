/*
 * Shows message-category entries (BdMessageModel.Message) in one view type: each row loads an
 * icon, sets the title and a badge, and opens the entry's target when tapped. The badge shows a
 * number when unreadShowType is 2 and a small dot badge otherwise, with margins set to match. A
 * tap on an entry with a non-empty target first logs a page event named after the title, with the
 * row position, then routes through UrlRouter. The constructor passes null as the item list, and
 * getDataCount treats null as zero rows.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;

import java.util.HashMap;

public class MessageTopAdapter extends BaseRecyclerViewAdapter<BdMessageModel.Message> {

    public MessageTopAdapter(Activity activity) {
        super(activity, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bd_message_layout_message_header_item,
                parent, false);
        return new Holder(view);
    }

    @Override
    public final void onBindDataViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read before the holder check, so position must be within the item list.
        final BdMessageModel.Message message = this.items.get(position);
        if (!(holder instanceof Holder)) {
            return;
        }

        Holder itemHolder = (Holder) holder;
        ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication()).load(message.icon);
        imageRequest.imageType = 2;
        imageRequest.into(itemHolder.icon);
        // An empty or null title leaves the text view unchanged.
        if (!TextUtils.isEmpty(message.title)) {
            itemHolder.title.setText(message.title);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemHolder.badge.getLayoutParams();
        // The count badge gets a left margin of -8dp and the dot badge -14dp, both shifting it
        // leftward. Both get an 18dp top margin.
        if (message.unreadShowType == 2) {
            itemHolder.badge.setBadgeCount(message.unreadCount);
            layoutParams.leftMargin = -CommonUtil.dpToPxAppContext(8.0F);
            layoutParams.topMargin = CommonUtil.dpToPxAppContext(18.0F);
        } else {
            itemHolder.badge.setSmallBadgeWithDots(message.unreadCount);
            layoutParams.leftMargin = -CommonUtil.dpToPxAppContext(14.0F);
            layoutParams.topMargin = CommonUtil.dpToPxAppContext(18.0F);
        }

        // Setting the params again is what applies the changed margins.
        itemHolder.badge.setLayoutParams(layoutParams);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no target the tap does nothing, and nothing is logged either.
                if (!TextUtils.isEmpty(message.target)) {
                    HashMap params = new HashMap();
                    params.put("router", "bd/message/home");
                    // The position captured at bind time.
                    params.put("position", position);
                    AnalyseManager2.getTracker().onPageStartWithParams("APP消息中心_" + message.title + "_点击", params);
                    UrlRouter.navigate(MessageTopAdapter.this.context, message.target);
                }

            }
        });
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Looks up the icon, title and badge views once by id when the row view is created.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public BdBadgeTextView badge;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.message_header_iv);
            title = itemView.findViewById(R.id.message_header_tv);
            badge = itemView.findViewById(R.id.badge_view);
        }
    }


}
