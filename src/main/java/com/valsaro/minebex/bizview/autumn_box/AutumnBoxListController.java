/*
 * Loads a paged list from an API whose url and method come from the arguments bundle, and shows it
 * in a pull-to-refresh RecyclerView. A pull resets paging to page 1, and the adapter's load-more
 * helper asks for the next page while more remain. Each request carries a RequestCallback that
 * sends the JSON result to handleResponse. handleResponse clears the list on page 1, updates
 * hasMore and pageNumber, follows the "body" box's dotted path to an array and appends the parsed
 * models. pageNumber and hasMore are shared by the listeners and handleResponse, and pageNumber
 * only advances when a response reports more pages.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.Autumn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public final class AutumnBoxListController extends AutumnBoxBinder {
    /**
     * Next page to request: starts at 1, is reset to 1 by a pull, and is raised by handleResponse
     * only when the response says has_more.
     */
    int pageNumber = 1;
    private Bundle arguments;
    AutumnBoxApiRequest request;
    protected PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView listView;
    AutumnListBoxAdapter adapter;
    /**
     * Read by canLoadMore to gate auto-loading; it starts true so the first load-more is allowed
     * before any response arrives.
     */
    boolean hasMore = true;
    private JsonObject body;

    public AutumnBoxListController(View container, Autumn autumn, Bundle arguments) {
        this.arguments = arguments;
        request = buildRequest();

        pullRefreshView = (PullToRefreshRecyclerView) container.findViewById(R.id.autumn_box_recycle_view);
        listView = pullRefreshView.getRefreshableView();

        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Putting pageNumber back to 1 before binding makes handleResponse clear the old
                // items, so a refresh replaces the list instead of appending to it.
                pageNumber = 1;
                request = buildRequest().setPage(pageNumber);
                bind(request, null, null);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        adapter = new AutumnListBoxAdapter(container.getContext(), autumn);
        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // Uses the pageNumber that handleResponse already advanced: after page 1 answered
                // has_more true, this asks for page 2.
                request = buildRequest().setPage(pageNumber);
                bind(request, null, null);
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        };

        listView.setAdapter(adapter);
    }

    /**
     * Reads api_url and api_method from the bundle, defaulting to empty strings when absent, and
     * always starts at page 1; callers override the page with setPage.
     */
    final AutumnBoxApiRequest buildRequest() {
        String url = arguments.getString("api_url", "");
        String method = arguments.getString("api_method", "");
        AutumnBoxApiRequest request = new AutumnBoxApiRequest().setApiUrl(url).setMethodName(method).setPage(1);
        return request;
    }

    /**
     * Routes one request's outcome back into the controller: success parses and reports load
     * complete, error reports load failed, and onComplete stops the pull-to-refresh indicator.
     */
    final class RequestCallback implements ResultCallback {
        private AutumnBoxDataSource loadListener;
        private AutumnBoxCallback dataListener;
        private AutumnBoxListController owner = AutumnBoxListController.this;

        RequestCallback(AutumnBoxDataSource loadListener, AutumnBoxCallback dataListener) {
            this.loadListener = loadListener;
            this.dataListener = dataListener;
        }

        @Override
        public final void onSuccess(Object result) {
            // The result must be a JsonObject; any other type throws ClassCastException here.
            JsonObject jsonObject = (JsonObject) result;
            handleResponse(jsonObject);
            // Reached only if handleResponse returns normally; if parsing throws, the adapter is
            // not told the load finished.
            adapter.onLoadComplete();
        }

        @Override
        public final void onError(Exception e) {
            adapter.onLoadFailed();
            e.printStackTrace();
        }

        @Override
        public final void onComplete() {
            pullRefreshView.onRefreshComplete();
        }
    }

    /**
     * Makes the given request current, attaches a fresh RequestCallback and hands it to
     * ApiBlockChecker.checkBlocked; every refresh and load-more goes through here.
     */
    @Override
    public final void   bind(AutumnBoxApiRequest request, AutumnBoxDataSource loadListener, AutumnBoxCallback
            dataListener) {
        this.request = request;
        this.request.setRequestListener(new RequestCallback(loadListener, dataListener));
        ApiBlockChecker.checkBlocked(this.request);
    }

    public final void handleResponse(JsonObject response) {
        // pageNumber is still 1 only for a first page or a refresh, so old items are dropped
        // before this page's items are added.
        if (pageNumber <= 1) {
            adapter.clearItems();
        }

        List<BizModel> models = new ArrayList<>();

        // The response must contain has_more; if it is absent, get returns null and getAsBoolean
        // throws NullPointerException.
        boolean hasMore = response.get("has_more").getAsBoolean();
        if (hasMore) {
            this.hasMore = true;
            // The page count moves forward before the body is checked, so a response with no
            // usable list still makes the next load-more ask for the following page.
            pageNumber += 1;
        } else {
            this.hasMore = false;
        }

        // With no body box, the method stops after the paging bookkeeping and adds nothing.
        JsonObject bodyBox = AutumnBoxUtils.getBox("body", response);
        if (bodyBox == null) {
            return;
        }

        this.body = bodyBox;

        // A path such as "data.list" reads response.get("data") and then that object's "list"; if
        // a step is not an object, json stays on the previous object and the next segment is
        // looked up there.
        String path = bodyBox.get("path").getAsString();
        String[] paths = path.split("\\.");

        JsonElement listNode = null;
        JsonObject json = response;
        for (String p : paths) {
            listNode = json.get(p);
            if (listNode instanceof JsonObject) {
                json = listNode.getAsJsonObject();
            }
        }

        if (listNode == null) {
            return ;
        }

        // Items are parsed only from a non-empty array whose first element is an object;
        // non-object elements and null models are skipped.
        if (listNode instanceof JsonArray) {
            JsonArray array = (JsonArray) listNode;
            if (array.size() <= 0) {
                return;
            }
            JsonElement element = array.get(0);
            if (element instanceof JsonObject) {
                for (int i = 0; i < array.size(); i++) {
                    JsonElement e = array.get(i);
                    if (e instanceof JsonObject) {
                        // The body box is passed along with each item so the parser can use its
                        // settings.
                        BizModel model = AutumnModelParser.findCardModel((JsonObject) e, body);
                        if (model != null) {
                            models.add(model);
                        }
                    }
                }
                adapter.addAll(models);
            }
        }
    }
}
