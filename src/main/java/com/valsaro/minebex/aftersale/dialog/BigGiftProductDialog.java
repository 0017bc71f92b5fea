/*
 * Shows a bottom dialog with a two-column, paged grid of gift items for one itemId and reports the
 * user's pick. loadBigGifts requests the current page, appends the results to
 * AfterSaleBigGiftAdapter, advances page and shows the dialog. If the first response has no items,
 * it shows an empty view instead. The adapter reports each pick through onResult, which stores it.
 * Submit then passes selectedPosition and selectedDesc to submitter.onFailure and dismisses. The
 * adapter's load-more helper calls loadBigGifts again while hasMore is true.
 */
package com.valsaro.minebex.aftersale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.aftersale.adapter.AfterSaleBigGiftAdapter;
import com.valsaro.minebex.aftersale.callback.OnFailListener;
import com.valsaro.minebex.aftersale.callback.OnResultListener;
import com.valsaro.minebex.aftersale.model.AfterSaleBigGiftModel;
import com.valsaro.minebex.aftersale.request.GetAfterSaleBigGiftListRequest;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.List;

public final class BigGiftProductDialog implements View.OnClickListener, OnResultListener {
    private AfterSaleBigGiftAdapter adapter;
    private Context context;
    private Dialog dialog;
    private LinearLayout emptyView;
    /**
     * Taken from the last response that reached the append branch; the load-more helper reads it.
     */
    private boolean hasMore;
    private int itemId;
    /**
     * The next page to request. It advances only on a successful response that reaches the append
     * branch, so an error or an empty first page leaves it for a retry.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private String selectedDesc;
    /**
     * -1 means nothing has been picked yet, and submit will not proceed while it holds that value.
     */
    private int selectedId = -1;
    private int selectedPosition = 0;
    public OnFailListener submitter;

    /**
     * True after a response with no items while the grid was still empty; submit then only closes
     * the dialog.
     */
    private boolean showingEmpty;

    public BigGiftProductDialog(Context context, int itemId) {
        this.context = context;
        this.itemId = itemId;

        View contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_big_gif_product_list_show, null);
        int screenHeight = BeidianUtils.getScreenHeight(this.context);
        int height = CommonUtil.dpToPxAppContext(480.0F);
        // wrap content on screens not taller than the maximum height
        if (screenHeight <= height) {
            height = -2;
        }
        // -1 is MATCH_PARENT, but the width is overwritten with the screen width in pixels on the
        // next line.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, height);
        layoutParams.width = CommonUtil.getScreenWidth(this.context);

        this.dialog = new Dialog(this.context, R.style.dialog_dim);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(contentView, layoutParams);
        Window window = this.dialog.getWindow();
        // Gravity 80 is Gravity.BOTTOM. Soft input mode 18 combines SOFT_INPUT_STATE_HIDDEN (2)
        // and SOFT_INPUT_ADJUST_RESIZE (16).
        if (null != window) {
            window.setGravity(80);
            window.setSoftInputMode(18);
        }
        this.recyclerView = ((RecyclerView) contentView.findViewById(R.id.recyclerview));
        this.emptyView = ((LinearLayout) contentView.findViewById(R.id.ll_empty));
        this.adapter = new AfterSaleBigGiftAdapter(this.context, this);
        // Two columns; GridSpacingItemDecoration assumes the same count when it derives a column
        // from position % 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2);
        layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
        // No custom footer is supplied, and further pages are requested only while hasMore is
        // true.
        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            public final View createCustomManualLoadingFooter() {
                return null;
            }

            public final boolean canLoadMore() {
                return hasMore;
            }

            public final void onLoadMore() {
                loadBigGifts();
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    public final void show() {
        if ((this.dialog != null) && (!this.dialog.isShowing())) {
            this.dialog.show();
        }
    }

    private void dismiss() {
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            // After an empty result there is nothing to pick, so submit only closes the dialog.
            if (showingEmpty) {
                dismiss();
                return;
            }
            if (selectedId == -1) {
                if (!TextUtils.isEmpty("当前并没有选择换货商品！")) {
                    try {
                        // The static toast in ToastUtils is created once, centered (gravity 17)
                        // and short (duration 0). Later uses only reset its text and duration.
                        if (ToastUtils.toast == null) {
                            ToastUtils.toast = Toast.makeText(MinebexApp.getApplication(), null, 0);
                            ToastUtils.toast.setGravity(17, 0, 0);
                            ToastUtils.toast.setText("当前并没有选择换货商品！");
                        } else {
                            ToastUtils.toast.setDuration(0);
                            ToastUtils.toast.setText("当前并没有选择换货商品！");
                        }
                        ToastUtils.toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // Passes the adapter position and description, not selectedId. submitter must be set
            // before a pick can be submitted.
            submitter.onFailure(selectedPosition, selectedDesc);
            dismiss();
        }
    }

    public final void loadBigGifts() {
        // A loading dialog appears only when the context is a BaseActivity, and onComplete hides
        // it under the same check.
        if ((this.context instanceof BaseActivity)) {
            ((BaseActivity) this.context).showLoadingDialog();
        }
        GetAfterSaleBigGiftListRequest request = new GetAfterSaleBigGiftListRequest(40, itemId);
        request.setRequestListener(new ResultCallback() {
            // Errors are ignored and page is unchanged, so the next call asks for the same page
            // again.
            public final void onError(Exception e) {
            }

            public final void onComplete() {
                if ((context instanceof BaseActivity)) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
            }

            public final void onSuccess(Object result) {
                AfterSaleBigGiftModel model = (AfterSaleBigGiftModel) result;
                if ((model != null) && (model.mSuccess)) {
                    // A response counts as empty only while the adapter still has no items. An
                    // empty later page goes on to the append branch and updates hasMore.
                    if (((model.mList == null) || (model.mList.isEmpty())) && (adapter.getItems().isEmpty())) {
                        showingEmpty = true;
                        emptyView.setVisibility(View.VISIBLE);
                        show();
                        return;
                    }
                    showingEmpty = false;
                    emptyView.setVisibility(View.GONE);
                    hasMore = model.mHasMore;
                    // Example: the first call sends page 1. A response with items moves page to 2,
                    // which the next load-more request sends.
                    page += 1;
                    show();
                    AfterSaleBigGiftAdapter giftAdapter = adapter;
                    List<AfterSaleBigGiftModel.BigGiftItemModel> newItems = model.mList;
                    // Appends straight into the adapter's list, then refreshes and ends the
                    // adapter's load-more state.
                    if (newItems != null) {
                        giftAdapter.items.addAll(newItems);
                    }
                    giftAdapter.notifyDataSetChanged();
                    adapter.onLoadComplete();
                    return;
                }
            }
        });
        // The request carries page as it stands at this call.
        request.setPage(this.page);
        NetClient.enqueue2(request);
    }

    public final void onResult(int id, int position, String desc) {
        // The adapter receives this instance as its OnResultListener and calls back here. The
        // adapter is refreshed before the pick is stored.
        this.adapter.notifyDataSetChanged();
        this.selectedId = id;
        this.selectedPosition = position;
        this.selectedDesc = desc;
    }


    /**
     * Leaves a 15dp gap between the two columns, 7.5dp on each inner side, with no outer side
     * inset and 20dp below every item.
     */
    final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int bottom = CommonUtil.dpToPxAppContext(20.0F);
            // Even adapter positions form the left column. Example: position 3 gives column 1, so
            // left is 7.5dp and right is 0. A NO_POSITION of -1 gives -1, which also takes the
            // right-column branch.
            int column = parent.getChildAdapterPosition(view) % 2;
            int left;
            if (column == 0) {
                left = 0;
            } else {
                left = CommonUtil.dpToPxAppContext(7.5F);
            }
            int right;
            if (column == 0) {
                right = CommonUtil.dpToPxAppContext(7.5F);
            } else {
                right = 0;
            }
            outRect.set(left, 0, right, bottom);
        }
    }
}
