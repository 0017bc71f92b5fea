/*
 * Shows a four-column grid of ad images in a RecyclerView. The constructor wires a
 * GridLayoutManager, an item decoration that spreads 6 dp of spacing evenly across the columns,
 * and a BlockAdapter; bind swaps in a new ad list and refreshes. Each cell is sized from the
 * screen width in BlockViewHolder, and a tap routes to the ad's target and then logs an ad_click
 * event with the cell's position through trackAdsEvent. Only whole rows are shown, so trailing ads
 * that do not fill a row are left out.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DressSpecialView extends FrameLayout {

    /**
     * Column count used by both the grid layout manager and the decoration's spacing maths.
     */
    private final int columnCount = 4;
    private RecyclerView recyclerView;
    public BlockAdapter adapter;
    Context context;

    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // 设置下方间距
            outRect.bottom = CommonUtil.dpToPxAppContext(12.0f);

            // item position
            int itemPosition = parent.getChildAdapterPosition(view);
            // 顺序
            int column = itemPosition % columnCount;

            int columnSpacing = CommonUtil.dpToPxAppContext(6.0f);
            // Left and right insets are split so every column gives up the same total width and
            // every gap, outer edges included, equals the spacing. With spacing 12 px: column 0
            // gets 12 left and 3 right, column 1 gets 9 and 6, column 2 gets 6 and 9, column 3
            // gets 3 and 12, so neighbours sum to 3 + 9 = 12.
            outRect.left = columnSpacing - column * columnSpacing / columnCount;
            outRect.right = (column + 1) * columnSpacing / columnCount;
        }
    };

    public DressSpecialView(Context context) {
        this(context, null);
    }

    public DressSpecialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DressSpecialView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.home_dress_block_view, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_block);
        adapter = new BlockAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    public static void trackAdsEvent(Ads ad, String event, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/mart/home");

        // Position is attached only for click events; other event names are sent without it.
        if (event.equals("ad_click")) {
            params.put("position", position);
        }
        params.put("e_name", ad.e_name);
        // The tab value is a fixed literal, not a parameter.
        params.put("tab", "服饰");
        params.put("rid", ad.rid);
        params.put("sid", ad.sid);
        params.put("title", ad.title);
        params.put("target", ad.target);

        PageTracker.getInstance().trackGlobalEvent(event, params);
    }

    public void bind(List<Ads> ads) {
        // The caller's list is stored as is, not copied, so the adapter reads that same list; a
        // null list makes it report zero items.
        adapter.items = ads;
        adapter.notifyDataSetChanged();
    }

    public final class BlockAdapter extends RecyclerView.Adapter {

        private DressSpecialView view;

        public List<Ads> items;

        BlockAdapter() {
            view = DressSpecialView.this;
            if (items == null) {
                items = new ArrayList<>();
            }
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            // only whole rows of four are shown
            return items.size() / 4 << 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return view.new BlockViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_dress_block_toufu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BlockViewHolder viewHolder = (BlockViewHolder) holder;
            // position stays below items.size() because getItemCount never reports more than the
            // list holds.
            final Ads ads = items.get(position);

            ImageRequest request = ImageLoader.with(context).load(ads.img);
            request.imageType = 2;
            request.into(viewHolder.image);
            viewHolder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.route(context, ads.target, null);
                    // The position logged is the one captured when this cell was bound, and
                    // routing happens before the event is sent.
                    DressSpecialView.trackAdsEvent(ads, "ad_click", position);
                }
            });
        }
    }

    final class BlockViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public BlockViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.iv_item_img);

            int extraSpace = CommonUtil.dpToPxAppContext(30.0f);
            // The cast relies on the item having been inflated against the RecyclerView parent
            // with attachToRoot false, which gives it grid layout params.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Each cell takes a quarter of the screen width less 30 dp; a 1080 px screen with 30
            // dp = 90 px gives 247.5, truncated to 247, and the height is a fixed fraction of that
            // width.
            double itemWidth = (CommonUtil.getScreenWidth(getContext()) - extraSpace) / 4.0;
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) (itemWidth * 0.9411764705882353);
            view.setLayoutParams(layoutParams);
        }

    }
}
