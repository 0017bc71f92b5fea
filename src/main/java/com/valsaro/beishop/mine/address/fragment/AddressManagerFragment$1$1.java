package com.valsaro.beishop.mine.address.fragment;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.mine.R;

class AddressManagerFragment$1$1 implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final AddressManagerFragment$1 this$1;

    AddressManagerFragment$1$1(AddressManagerFragment$1 addressManagerFragment$1) {
        super();
        this$1 = addressManagerFragment$1;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // clear the search input before reloading
        EditText searchText = ((EditText)this$1.this$0.searchBar.findViewById(R.id.et_search_text));
        if(searchText != null) {
            searchText.setText("");
        }

        // The keyword is reset before refresh() so the next request is built without the keyword
        // filter.
        this$1.this$0.keyword = "";
        this$1.refresh();
    }
}
