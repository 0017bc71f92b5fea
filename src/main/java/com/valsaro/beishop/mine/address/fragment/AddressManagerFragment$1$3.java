package com.valsaro.beishop.mine.address.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.model.AddressList;

final class AddressManagerFragment$1$3 implements ResultCallback<AddressList> {
    final AddressManagerFragment$1 this$1;
    /**
     * hasData stays false when the request fails or returns null. onComplete uses it to choose
     * between the failure view and the empty view.
     */
    private boolean hasData;
    /**
     * This holds the page the last response was for, starting at 1. It decides whether to end the
     * pull-to-refresh or the load-more spinner.
     */
    private int page;

    AddressManagerFragment$1$3(AddressManagerFragment$1 strategy) {
        super();
        this$1 = strategy;
        this.hasData = false;
        this.page = 1;
    }

    @Override
    public final void onSuccess(AddressList result) {
        this.page = this$1.currentPage;
        if(result != null) {
            this.hasData = true;
            // Page 1 means a fresh load or a refresh, so the old rows are cleared first to avoid
            // duplicates.
            if(this$1.currentPage == 1) {
                this$1.recyclerAdapter.clearItems();
            }

            this$1.updateHasMore(result);
            this$1.recyclerAdapter.getItems().addAll(result.getList());
            if((this$1.recyclerAdapter.getItems() != null) && (this$1.recyclerAdapter.getItems().size() > 0)) {
                // The page only advances once items exist, so an empty first page asks for page 1
                // again next time.
                ++this$1.currentPage;
                this$1.this$0.addAddressView.setVisibility(View.VISIBLE);
            }

            this$1.recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(Exception e) {
        this.page = this$1.currentPage;
    }

    @Override
    public final void onComplete() {
        if(this.page == 1) {
            this$1.recyclerRefreshView.onRefreshComplete();
        }
        else {
            this$1.this$0.adapter.onLoadComplete();
        }

        // With no data and an empty list, the network-failure view with retry is shown. Previously
        // loaded rows are kept without any error view.
        if(!this.hasData) {
            if(this$1.recyclerAdapter.isEmpty2()) {
                this$1.this$0.dismissLoadingDialog();
                this$1.emptyView.showStatus(R.drawable.img_default_universal, R.string.common_tips_network_fail, -1,
                        new AddressManagerFragment$1$3$1(this));
            }
        }
        else if(this$1.recyclerAdapter.isEmpty2()) {
            // An empty result while search text is present means "no match", not "no addresses",
            // so it gets a different message and no add button.
            if(!TextUtils.isEmpty(this$1.this$0.searchBar.getCurrentText())) {
                if((this$1.this$0.adapter == null || this$1.this$0.adapter.isEmpty2()) && this$1.emptyView != null) {
                    this$1.emptyView.showContent(R.drawable.img_nodetail, "没有找到对应地址", "", "", null);
                }
            }
            else {
                this$1.this$0.showEmptyView(this$1.this$0.adapter, this$1.emptyView);
            }

            this$1.this$0.dismissLoadingDialog();
        }

        this$1.this$0.dismissLoadingDialog();
    }
}
