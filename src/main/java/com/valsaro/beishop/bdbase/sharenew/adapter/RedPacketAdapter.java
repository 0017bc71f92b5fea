/*
 * Lists red packet cards side by side, spaced by a given margin, each showing an award text, a
 * step text and a background image faded by the packet's transparency. The background is fetched
 * as a bitmap through a load listener instead of being loaded straight into the view. That lets
 * the alpha be set once the bitmap arrives. Load start and failure do nothing, leaving the view as
 * it was.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateBeileiAction;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ShareTemplateBeileiAction.RedPacket> items;
    /**
     * Spacing put on the inner sides of each card; the outer edge of the first and of the last
     * card gets none.
     */
    private int margin;

    /**
     * Only reached through the public constructor, which then sets the margin.
     */
    private RedPacketAdapter(Context context, List<ShareTemplateBeileiAction.RedPacket> items) {
        this.context = context;
        this.items = items;
    }

    public RedPacketAdapter(Context context, List<ShareTemplateBeileiAction.RedPacket> items, int padding) {
        this(context, items);
        this.margin = padding;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bd_item_red_bag, parent, false);
        return new RedPacketHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RedPacketHolder redPacketHolder = (RedPacketHolder) holder;
        // Example with margin 8 and three items: left/right margins become 0/8, 8/8 and 8/0; a
        // single item takes the first branch and gets 0/8.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) redPacketHolder.itemView.getLayoutParams();
        if (position == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = margin;
        } else if (position == getItemCount() - 1) {
            lp.leftMargin = margin;
            lp.rightMargin = 0;
        } else {
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        }
        final ShareTemplateBeileiAction.RedPacket model = items.get(position);
        ImageRequest imageRequest = ImageLoader.with(context).load(model.backgroundImg);
        imageRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadSuccessed(View imageView, String url, Object result) {
                // The result is cast to Bitmap, so this code relies on fetch handing back a
                // bitmap.
                Bitmap bitmap = (Bitmap) result;
                redPacketHolder.backgroundView.setImageBitmap(bitmap);
                // Transparency comes from the model and is applied together with the bitmap, so it
                // only takes effect after a successful load.
                redPacketHolder.backgroundView.setAlpha(model.trans);
            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {

            }
        };
        imageRequest.fetch();
        redPacketHolder.awardView.setText(model.award);
        redPacketHolder.stepView.setText(model.step);
    }

    static final class RedPacketHolder extends RecyclerView.ViewHolder {
        ImageView backgroundView;
        TextView awardView;
        TextView stepView;

        RedPacketHolder(View view) {
            super(view);
            backgroundView = (ImageView) view.findViewById(R.id.iv_red_bg);
            awardView = (TextView) view.findViewById(R.id.tv_award);
            stepView = (TextView) view.findViewById(R.id.tv_step);
        }
    }
}
