/*
 * Shows comment images in a RecyclerView, loading each URL into an item's image view. A tap from a
 * logged-out user opens the login route. With a session, a tap logs a click event with the
 * tracking and material fields set beforehand. It then hands the whole URL list and the tapped
 * position to the owning fragment, which must implement CommentImageClickListener.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

import java.util.List;

public class CommentImageAdapter extends PageRecyclerViewAdapter<String> {

    /**
     * Must implement CommentImageClickListener, because it is cast on every tap made with a
     * session.
     */
    private Fragment fragment2;

    private int pageId;
    private String pageName;
    private String tabName;
    private String typeName;
    private String itemId;
    private int materialId;
    private String materialType;

    public CommentImageAdapter(Fragment fragment, Context context, List<String> data, int pageId,
                               String pageName) {
        super(context, data);
        this.fragment2 = fragment;
        this.pageId = pageId;
        this.pageName = pageName;
    }

    /**
     * Optional; fields never set go into the click event as null.
     */
    public final void setTrackInfo(String tabName, String typeName, String itemId) {
        this.tabName = tabName;
        this.typeName = typeName;
        this.itemId = itemId;
    }

    /**
     * Until this is called, events carry material id 0 and a null material type.
     */
    public final void setMaterialInfo(int materialId, String materialType) {
        this.materialId = materialId;
        this.materialType = materialType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(
            ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pdt_comment_img_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageRequest imageRequest = ImageLoader.with(context);
        imageRequest.imageType = 3;
        // items and context come from the parent adapter.
        imageRequest.load(items.get(position)).into(holder.imageView);
        final CommentImageAdapter adapter=this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens the login route and sends no event.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(MinebexApp.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                } else {
                    // The position is the one captured at bind time; the listener receives the
                    // adapter's own list plus page id and name from the constructor.
                    BeidianUtils.trackClickEvent("e_name", "评价图片_点击", "position", position, "tab", adapter.tabName, "type", adapter.typeName, "id", adapter.itemId, "material_id", adapter.materialId, "material_type", adapter.materialType);
                    ((CommentImageClickListener) fragment2).onImageClicked(items, position, pageId, pageName);
                }
            }
        });
    }

    /**
     * Looks up the item's image view once per inflated pdt_comment_img_item layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Implemented by the fragment passed to the constructor.
     */
    public interface CommentImageClickListener {

        void onImageClicked(List<String> urls, int position, int pageId, String pageName);
    }
}
