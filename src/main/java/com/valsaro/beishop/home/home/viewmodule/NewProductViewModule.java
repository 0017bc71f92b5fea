/*
 * Lays out new-product items in a two-column RecyclerView grid and works out each item's spacing
 * from its view type. The first bindData call creates the GoodProductAdapter and wires in a footer
 * provider, the load-more helper and the item decoration. Later calls replace or append rows
 * depending on loadingMore. The inner decoration reads the view types of an item and its
 * neighbours, stores the resulting offsets on the item as PaddingInfo, and reuses them on later
 * passes. recyclerView must be set before the first bindData call, and load-more requests go to
 * whichever LoadMoreListener is set.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.GoodProductAdapter;
import com.valsaro.beishop.home.home.fragment.HomeNewProductFragment;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Instances come only from create, because the constructor is private. Each module makes one
 * GridItemDecoration2 and reuses it across binds.
 */
public final class NewProductViewModule extends BaseModule<List<HomeNewProductModel.ItemsBean>> {
    //基础间距
    private final static int baseSpacing = CommonUtil.dp2px(6.0F);
    //item间距
    private final static int gridSpacing = baseSpacing;
    /**
     * Built once in the constructor, and added to recyclerView on the first bindData only if no
     * decoration already sits at index 0.
     */
    private GridItemDecoration2 itemDecoration;
    public RecyclerView recyclerView;
    public static NewProductViewModule create(Context context) {
        return new NewProductViewModule(context);
    }

    /**
     * Stores the context in the inherited field, which bindData later passes to the adapter and to
     * the grid layout manager.
     */
    private NewProductViewModule(Context context) {
        this.context = context;
        itemDecoration = new GridItemDecoration2();
    }

    // 适配器item类型：7、8、9、10
    final class GridItemDecoration2 extends RecyclerView.ItemDecoration {
        /**
         * Points at the enclosing module so the decoration can read its current adapter field,
         * which stays null until the first bindData.
         */
        private NewProductViewModule owner;
        // 当前连续一组类型8的item中第一个的位置，用于左右间距交替
        private int headerPosition = 0;

        private GridItemDecoration2() {
            super();
            this.owner = NewProductViewModule.this;
        }

        /**
         * Derives offsets from the item's view type and its one or two predecessors in the data
         * list. Header positions and positions outside the data get no offsets.
         */
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // k keeps the previous run start unless this item opens a new type-8 run.
            // headerPosition is only reset when a type-8 item whose predecessor is not type 8 gets
            // measured, so the alternation assumes the run's first item was measured before the
            // rest.
            int k = headerPosition;
            if (owner.adapter == null) {
                return;
            }
            int adapterPosition = parent.getChildAdapterPosition(view);

            // Shifts the adapter position past a header view, if present, so dataPosition indexes the
            // data list.
            int dataPosition = adapterPosition - (owner.adapter.hasHeader() ? 1 : 0);
            // Skips the header and any position at or past the data count, such as a footer row.
            if (dataPosition < 0 || owner.adapter == null || dataPosition >= owner.adapter.getDataCount())
                return;
            int type = owner.adapter.getDataViewType(dataPosition);
            // A type-8 item at data position 0, or one whose predecessor has another type, opens a
            // new run. For example, type 8 at 5 after a type 7 at 4 makes headerPosition 5.
            if (type == 8) {
                int abovePos = dataPosition - 1;
                if (abovePos < 0
                        || owner.adapter == null
                        || abovePos >= owner.adapter.getDataCount()
                        || owner.adapter.getDataViewType(abovePos) != 8)
                    k = dataPosition;
            }
            headerPosition = k;
            // When the item already carries PaddingInfo from an earlier pass, its four stored
            // values are copied into the offsets and all the type rules below are skipped.
            if (null != owner.adapter.getItem2(dataPosition) && null != owner.adapter.getItem2(dataPosition).mPaddingInfo) {
                // 条目中是否有PaddingInfo（排版信息）
                HomeNewProductModel.PaddingInfo paddingInfo = owner.adapter.getItem2(dataPosition).mPaddingInfo;
                outRect.top = paddingInfo.left;
                outRect.right = paddingInfo.top;
                outRect.bottom = paddingInfo.right;
                outRect.left = paddingInfo.bottom;
            } else {
                // 针对标题布局
                if (owner.adapter.getDataViewType(dataPosition) == 7) {
                    // For a title, aboveOutOfRange can only be true at data position 0, because
                    // dataPosition is already below the data count.
                    int aboveIndex = dataPosition - 1;
                    boolean aboveOutOfRange = aboveIndex < 0 || owner.adapter == null || aboveIndex >= owner.adapter.getDataCount();
                    // A title gets a 4dp top gap after a type-8 row and 8dp after any type other
                    // than 9 or 10. After type 9 or 10, or at position 0, it gets no top offset.
                    if (!aboveOutOfRange && (owner.adapter == null || owner.adapter.getDataViewType(aboveIndex) == 8)) {
                        outRect.top = BeidianUtils.dpToPx(4.0F);
                    } else if (dataPosition != 0 && (aboveOutOfRange || !(owner.adapter == null
                            || owner.adapter.getDataViewType(aboveIndex) == 9
                            || owner.adapter.getDataViewType(aboveIndex) == 10))) {
                        outRect.top = BeidianUtils.dpToPx(8.0F);
                    }
                } else if (owner.adapter.getDataViewType(dataPosition) == 8) {   // 针对目标商品内容布局
                    // Bottom spacing is 6dp by default but 0 for the first two items after a type
                    // 9 or 10 row. For example, with 9 at 3, items at 4 and 5 get no bottom gap,
                    // while 6 gets 6dp.
                    int abovePos = dataPosition - 1;
                    if (abovePos < 0 || owner.adapter == null || abovePos >= owner.adapter.getDataCount()) {
                        // 在第一位
                        outRect.bottom = gridSpacing;
                    } else if (!(owner.adapter == null || owner.adapter.getDataViewType(abovePos) == 9
                            || owner.adapter.getDataViewType(abovePos) == 10)) {
                        // 不在第一位，且上一个item不是类型9/10
                        int position = dataPosition - 2;
                        if (position < 0 || owner.adapter == null || position >= owner.adapter.getDataCount()
                                || owner.adapter == null || (owner.adapter.getDataViewType(position) != 9
                                && owner.adapter.getDataViewType(position) != 10)) {
                            outRect.bottom = gridSpacing;
                        } else {
                            outRect.bottom = BeidianUtils.dpToPx(0.0F);
                        }
                    } else {
                        outRect.bottom = BeidianUtils.dpToPx(0.0F);
                    }
                    // Items alternate sides by distance from the run start, giving the outer edge
                    // the full 6dp and the inner edge 3dp. For example, dataPosition = header + 1
                    // gets left 3dp and right 6dp.
                    if (Math.abs(dataPosition - headerPosition) % 2 == 0) {
                        // gridSpacing / 2 is integer division, so an odd pixel value such as 17
                        // gives 8 on the inner side.
                        outRect.left = gridSpacing;
                        outRect.right = gridSpacing / 2;
                    } else {
                        outRect.left = gridSpacing / 2;
                        outRect.right = gridSpacing;
                    }
                } else if (null == owner.adapter || owner.adapter.getDataViewType(dataPosition) == 9
                        || owner.adapter.getDataViewType(dataPosition) == 10) {
                    // Type 9 and 10 rows get 8dp above and below and no side offsets.
                    outRect.top = BeidianUtils.dpToPx(8.0F);
                    outRect.bottom = BeidianUtils.dpToPx(8.0F);
                }
                // 设置ItemsBean中的PaddingInfo（排版信息）
                if (null != owner.adapter.getItem2(dataPosition) && null != outRect) {
                    // Caches the computed offsets on the item, so later layout passes take the
                    // PaddingInfo branch above and stop looking at neighbours. Types outside 7 to
                    // 10 also get their zero offsets cached.
                    owner.adapter.getItem2(dataPosition).mPaddingInfo = new HomeNewProductModel.PaddingInfo(outRect.top, outRect.right, outRect.bottom, outRect.left);
                }
            }
        }
    }

    /**
     * Inflates layout_new_product_footer against parent without attaching it, and always reports
     * itself available.
     */
    private ViewProviderHolder.ViewProvider footerFactory = new ViewProviderHolder.ViewProvider() {
        @Override
        public View createView(Context context, ViewGroup parent) {
            return LayoutInflater.from((context)).inflate(R.layout.layout_new_product_footer, parent, false);
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    };
    public GoodProductAdapter adapter;
    public View footerView;
    public String pageName;
    public String pageSource;
    /**
     * Handed to the adapter on first bind. Both callbacks delegate to loadMoreListener; with no
     * listener, canLoadMore answers false and onLoadMore does nothing.
     */
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
        @Override
        public boolean canLoadMore() {
            if (loadMoreListener != null)
                return loadMoreListener.canLoadMore2();

            return false;
        }

        @Override
        public void onLoadMore() {
            if (loadMoreListener != null)
                loadMoreListener.onLoadMore2();
        }
    };

    public LoadMoreListener loadMoreListener;
    /**
     * While true, bindData appends to the existing rows instead of clearing them and resetting
     * selectedPosition to -1.
     */
    public boolean loadingMore;

    @Override
    public final void bindData(List<HomeNewProductModel.ItemsBean> items) {
        super.bindData(items);
        // A null list is swapped for an empty one so the adapter is never built or extended with
        // null. The super call still receives the original value.
        if (items == null)
            items = new ArrayList<>();
        if (adapter == null) {
            adapter = new GoodProductAdapter(context, items);
            // Keeps any layout manager already set; only a missing one is replaced with a 2-column
            // grid.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            }
            // Prevents adding the decoration twice, since RecyclerView sums offsets from every
            // decoration and a second copy would double the spacing.
            if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            adapter.loadMoreHelper = loadMoreHelper;
            adapter.setFooterListener(footerFactory);
            // footerView is installed as the adapter's header view, which is why getItemOffsets
            // subtracts one from positions when the adapter has a header.
            adapter.setHeaderView(footerView);
            adapter.pageTrackData = pageSource;
            adapter.subTab = pageName;
            recyclerView.setAdapter(adapter);
        } else {
            if (!loadingMore) {
                adapter.clearItems();
                adapter.selectedPosition = -1;
            }
            adapter.pageTrackData = pageSource;
            adapter.subTab = pageName;
            adapter.addAll(items);
        }
        // Posts a new EmptyHolder event after every bind, including binds of empty lists.
        EventBus.getDefault().post(new HomeNewProductFragment.EmptyHolder());
    }

    public interface LoadMoreListener {
        boolean canLoadMore2();

        void onLoadMore2();
    }
}
