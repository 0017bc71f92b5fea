/*
 * Lists one kind of C2C notice. Pull-to-refresh reloads page one and scrolling to the end loads
 * the next page, both into the notices list that backs NoticeListAdapter. createRequest builds
 * every list request and first ends any unfinished one. The two result callbacks keep page and
 * hasMore, which the load-more helper reads to decide whether to fetch again. The tab type comes
 * from the typeKey argument in onCreate and sets the notice type sent with each request.
 */
package com.valsaro.minebex.message.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.messagecenter.model.C2CMyNoticeList;
import com.valsaro.minebex.message.messagecenter.model.NoticeItem;
import com.valsaro.minebex.message.messagecenter.model.SucessConfirm;
import com.valsaro.minebex.message.messagecenter.request.FollowRequest;
import com.valsaro.minebex.message.messagecenter.request.GetMyMessageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CMyMsgCommonFragment extends BaseFragment {

    protected AutoLoadMoreListView listView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    /**
     * Built over notices, so changes to that list show after notifyDataSetChanged.
     */
    protected NoticeListAdapter adapter;
    protected EmptyView emptyView;
    FollowRequest followRequest;
    GetMyMessageRequest messageRequest;
    //0评论，1关注，2喜欢
    private int tabType = 0;

    /**
     * Last page loaded. Load-more asks for page + 1 and the counter advances only on success, so a
     * failed load retries the same page.
     */
    int page = 1;
    int pageSize = 20;
    protected boolean hasMore = true;//是否有下页
    /**
     * Backing list shared with the adapter; both result callbacks append to it.
     */
    List<NoticeItem> notices = new ArrayList<NoticeItem>();

    final GetMyMessageRequest createRequest(){
        // An unfinished earlier request is finished and dropped before a new one is built, so only
        // one list request is held at a time.
        if (messageRequest != null && !messageRequest.isFinished) {
            messageRequest.finish();
            messageRequest = null;
        }

        messageRequest = new GetMyMessageRequest();
        // Maps tabType 0, 1 and 2 to comment, follow and like; any other value leaves the notice
        // type unset.
        switch (tabType) {
            case 0:
                messageRequest.setNoticeType("comment");
                break;
            case 1:
                messageRequest.setNoticeType("follow");
                break;
            case 2:
                messageRequest.setNoticeType("like");
                break;
            default:
                break;
        }
        return messageRequest;
    }
    /**
     * Used on first display, on pull-to-refresh and on retry; results go to refreshListener.
     */
    final void loadFirstPage(){

        createRequest();
        messageRequest.setPage(1)
                .setPageSize(pageSize);

        messageRequest.setRequestListener(refreshListener);

        addRequestToQueue(messageRequest);
    }

    private ResultCallback<C2CMyNoticeList> refreshListener = new ResultCallback<C2CMyNoticeList>() {
        @Override
        public void onSuccess(C2CMyNoticeList c2CMyNoticeList) {
            // An empty first page shows the no-data status and returns before page, the adapter or
            // hasMore are touched.
            if (c2CMyNoticeList.mNoticeList.size() == 0) {
                emptyView.showStatus(-5, -1, R.string.c2c_msg_no_data, -1, null);
                return;
            }
            // A refresh with items resets page to 1 and clears the adapter before the new items
            // are appended to notices.
            page = 1;
            adapter.clear();
            notices.addAll(c2CMyNoticeList.mNoticeList);
            // Compares the server total with the items held: a count of 45 with 20 loaded leaves
            // more to fetch.
            hasMore = c2CMyNoticeList.mCount > notices.size();
            if (c2CMyNoticeList.mNoticeList != null && c2CMyNoticeList.mNoticeList.size() == 0) {
                hasMore = false;
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            //加载失败，显示点击重试
            emptyView.setVisibility(View.VISIBLE);
            // Tapping retry requests page one again and shows the loading state.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                    emptyView.showLoading();
                }
            });
        }

        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }
    };

    ResultCallback<C2CMyNoticeList> loadMoreListener = new ResultCallback<C2CMyNoticeList>() {
        @Override
        public void onSuccess(C2CMyNoticeList c2CMyNoticeList) {
            page ++;
            // Appends after the items already shown. An empty page stops further loading even if
            // the count says there are more.
            notices.addAll(c2CMyNoticeList.mNoticeList);
            hasMore = c2CMyNoticeList.mCount > notices.size();
            if (c2CMyNoticeList.mNoticeList != null && c2CMyNoticeList.mNoticeList.size() == 0) {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Marks the load as failed on the list; page is unchanged, so the next attempt asks
            // for the same page.
            loadMoreListView.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }
    };

    public C2CMyMsgCommonFragment() {
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment stays on tab 0, comments.
        if (getArguments() != null) {
            tabType = getArguments().getInt("typeKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        // The inner list view runs auto load-more, and the outer view handles pull-to-refresh.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        emptyView.showLoading();
        // The empty view starts in the loading state and is shown by the list while the adapter
        // has no items.
        loadMoreListView.setEmptyView(emptyView);

        adapter = new NoticeListAdapter(getActivity(), notices, this);

        loadMoreListView.setAdapter(adapter);
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // hasMore gates each load-more and is updated by both result callbacks.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                createRequest();

                // Asks for the page after the last one loaded, for example page 2 after the first
                // page.
                messageRequest.setPage(page + 1)
                        .setPageSize(pageSize);

                messageRequest.setRequestListener(loadMoreListener);

                addRequestToQueue(messageRequest);
            }
        });
        // The first load starts as soon as the view is built.
        loadFirstPage();

        return mFragmentView;
    }

    /**
     * For follow results, success updates the follow state in the adapter and anything else shows
     * the returned message as a toast. Errors go only to the activity's handler.
     */
    ResultCallback<SucessConfirm> confirmListener = new ResultCallback<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm sucessConfirm) {
            if (sucessConfirm.mSuccess) {
                adapter.updateFollowState(sucessConfirm);
            } else {
                ToastUtils.show(sucessConfirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };
}
