package com.valsaro.beishop.mine.address.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.frame.LoadingRequest;

class AddressManagerFragment$1$2 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final AddressManagerFragment$1 this$1;

    AddressManagerFragment$1$2(AddressManagerFragment$1 addressManagerFragment$1) {
        super();
        this$1 = addressManagerFragment$1;
    }

    @Override
    public boolean canLoadMore() {
        // hasMore is recalculated from each response in updateHasMore.
        return this$1.hasMore;
    }

    @Override
    public void onLoadMore() {
        // currentPage has already been advanced past the last successful page, so this fetches the
        // next one.
        LoadingRequest request = this$1.createRequest(this$1.currentPage);
        if(request != null) {
            // Loading type 2 marks this as a load-more request, as distinct from the first load or
            // a refresh.
            request.setLoadingType(2);
            request.setRequestListener(this$1.requestListener);
            this$1.requestHandler.addRequest(request);
        }
    }
}
