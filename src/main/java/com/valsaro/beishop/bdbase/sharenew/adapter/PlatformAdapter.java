/*
 * Shows each share platform as a title and icon in a list inside a dialog, and turns a tap into a
 * platform choice. Binding loads the platform's icon and stores the SharePlatform as the row's
 * tag, and one shared click listener reads that tag back. On a tap the dialog is dismissed and
 * pricing and shelf values from the two providers are written into the platform's target params.
 * The listener is then told, and last the shelf provider is asked to send its shelf request.
 */
package com.valsaro.beishop.bdbase.sharenew.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareSelfSellProvider;
import com.valsaro.beishop.bdbase.sharenew.provider.ShareShelfProvider;

import java.util.List;

public class PlatformAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SharePlatform> platforms;
    private Dialog dialog;
    private PlatformSelectListener callback;
    /**
     * Not set by the constructor, yet the click handler reads its addPrice and pricing type, so it
     * must be assigned before any row is tapped.
     */
    public ShareSelfSellProvider selfSellProvider;
    /**
     * Optional: when null, no up_shelf param is added and no shelf request is sent.
     */
    private ShareShelfProvider shelfProvider;

    public PlatformAdapter(Context context, List<SharePlatform> platforms, Dialog dialog, PlatformSelectListener callback, ShareShelfProvider shelfProvider) {
        this.platforms = platforms;
        this.context = context;
        this.callback = callback;
        this.dialog = dialog;
        this.shelfProvider = shelfProvider;
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.bd_item_dialog_share, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder itemHolder = (Holder) holder;
        SharePlatform platform = platforms.get(position);
        itemHolder.textView.setText(platform.btnTitle);
        ImageView img = itemHolder.iconView;
        // Each known platform key gets its own placeholder drawable, shown while the remote icon
        // loads; timeline and timeline_savephoto share one.
        switch (platform.platform) {
            case "weixin": {
                ImageRequest request = ImageLoader.with(context).load(platform.icon);
                request.placeholderRes = R.drawable.ic_obm_share_friends;
                request.into(img);
                break;
            }
            case "mini_program": {
                ImageRequest request = ImageLoader.with(context).load(platform.icon);
                request.placeholderRes = R.drawable.ic_obm_share_mp;
                request.into(img);
                break;
            }
            case "timeline":
            case "timeline_savephoto": {
                ImageRequest request = ImageLoader.with(context).load(platform.icon);
                request.placeholderRes = R.drawable.ic_obm_share_timeline;
                request.into(img);
                break;
            }
            case "copy": {
                ImageRequest request = ImageLoader.with(context).load(platform.icon);
                request.placeholderRes = R.drawable.ic_obm_share_link;
                request.into(img);
                break;
            }
            case "savephoto": {
                ImageRequest request = ImageLoader.with(context).load(platform.icon);
                request.placeholderRes = R.drawable.ic_obm_share_picture;
                request.into(img);
                break;
            }
            // Any other key loads the icon with no placeholder set.
            default:
                ImageLoader.with(context).load(platform.icon).into(img);
                break;
        }
        ((Holder) holder).itemView.setTag(platform);
        ((Holder) holder).itemView.setOnClickListener(itemClickListener);
    }

    /**
     * 平台点击
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is closed first, whether or not the tapped row carries params.
            if (null != dialog && dialog.isShowing())
                dialog.dismiss();
            SharePlatform platform = (SharePlatform) v.getTag();
            // Params are filled only when the platform has a target with a params map; otherwise
            // the callback still gets the platform as it is.
            if (null != platform && platform.target != null && null != platform.target.params) {
                platform.target.params.put("add_price", selfSellProvider.addPrice);
                platform.target.params.put("pricing_type", selfSellProvider.getPricingType());
                if (null != shelfProvider) {
                    platform.target.params.put("up_shelf", shelfProvider.isChecked());
                }
            }
            // Runs after the params are written, so the listener sees add_price, pricing_type and,
            // when a shelf provider exists, up_shelf.
            callback.onPlatformSelected(platform);

            // Runs after the callback, passing the same price and pricing type that were put into
            // the params.
            if (null != shelfProvider) {
                shelfProvider.dealShelfRequest(selfSellProvider.addPrice, selfSellProvider.getPricingType());
            }
        }
    };

    /**
     * Keeps the title and icon views found once in bd_item_dialog_share, so binding does not
     * search the layout again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView iconView;

        public Holder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_dialog_share);
            iconView = (ImageView) view.findViewById(R.id.iv_dialog_share);
        }
    }
}
