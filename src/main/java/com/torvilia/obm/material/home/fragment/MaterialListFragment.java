/*
 * Shows a paged material list in a RecyclerView. Pages load through MaterialHomeGetRequest using
 * the tab, the material id and a cursor taken from each response. Page 1 clears the adapter first.
 * Later pages come from the adapter's load-more helper and append to what is there. Each result,
 * or null on failure, is posted as a MaterialHomeEvent. The fragment itself handles
 * MaterialIdEvent to reload and ScrollToTopEvent to jump to the top, and stays registered on
 * EventBus from onActivityCreated until onDestroyView. It also implements PicClickListener to open
 * a picture dialog.
 */
package com.torvilia.obm.material.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.material.R;
import com.torvilia.obm.material.home.adapter.MaterialHomeAdapter;
import com.torvilia.obm.material.home.event.MaterialHomeEvent;
import com.torvilia.obm.material.home.event.MaterialIdEvent;
import com.torvilia.obm.material.home.event.ScrollToTopEvent;
import com.torvilia.obm.material.home.model.MaterialHomeItemModel;
import com.torvilia.obm.material.home.model.MaterialHomeModel;
import com.torvilia.obm.material.home.model.MaterialModel;
import com.torvilia.obm.material.home.request.MaterialHomeGetRequest;
import com.torvilia.obm.material.home.view.MaterialPicDialog;
import com.dovar.dtoast.c;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.view.pullzoom.ListExposureTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 素材列表
 */
public class MaterialListFragment extends BdBaseFragment implements MaterialHomeAdapter.PicClickListener {

    /**
     * tab and materialId come from the arguments. cursor holds the minMaterialId of the last
     * response and is sent as the next request's minimum id.
     */
    private int tab;
    private int materialId;
    private int cursor;
    private MaterialHomeAdapter adapter;

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private MaterialHomeGetRequest request;

    /**
     * The two values go into the arguments bundle, so onCreate can read them back when the
     * fragment is recreated.
     */
    public static MaterialListFragment newInstance(int tab, int materialId) {
        MaterialListFragment fragment = new MaterialListFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putInt("material_id", materialId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fragment falls back to tab 1 and material id 0, the same defaults
        // used for missing keys.
        if (getArguments() == null) {
            tab = 1;
            materialId = 0;
        } else {
            tab = getArguments().getInt("tab", 1);
            materialId = getArguments().getInt("material_id", 0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps a repeated onActivityCreated from registering the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters along with the view, because the event handlers work on refreshView and
        // reload the list.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.obm_fragment_material_list, container, false);
        refreshView = mFragmentView.findViewById(R.id.ptr_recycle_view);
        emptyView = mFragmentView.findViewById(R.id.cl_empty_view);
        // Setting a listener makes the empty view clickable, so taps on it are used up there
        // instead of reaching views behind it.
        emptyView.setOnClickListener(MaterialListFragment::onEmptyClick);
        return mFragmentView;
    }

    // 点击空视图不做处理
    private static void onEmptyClick(View v) {
    }

    private View emptyView;

    /**
     * page is the last page requested and goes up on each load-more. hasMore copies the latest
     * response and is what canLoadMore reports.
     */
    int page = 1;
    boolean hasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 禁用下拉刷新
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        // setup recycler view and set the adapter to it
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MaterialHomeAdapter(MaterialListFragment.this);
        // Login is marked as needed whenever LoginTypeManager does not report a plain user.
        adapter.needLogin = !LoginTypeManager.isPlainUser();
        adapter.tabIndex = tab;
        adapter.loginAction = "beibeiaction://beidian/ask_login";
        // Returns the cached exposure data for a row, or null while extraData is unset.
        adapter.analyseListener = ((Object item) -> {
            // look up the extra data recorded for the item
            if (extraData != null) {
                return extraData.exposureCache.get(item);
            }
            return null;
        });
        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // The counter goes up before the load is requested, and the new value is the page
                // asked for.
                page++;
                loadPage(page);
            }
        };
        recyclerView.setAdapter(adapter);

        // The first load runs as soon as the adapter is attached.
        loadPage(1);
    }


    /**
     * 切换 materialId 的事件，重置游标并重新加载第一页
     *
     * @param event 新的 materialId
     */
    public void onEventMainThread(MaterialIdEvent event) {
        // Resets the cursor to 0, so the reload is not limited by the previous material's minimum
        // id.
        materialId = event.materialId;
        cursor = 0;
        loadPage(1);
    }

    /**
     * 滑动到顶部
     *
     * @param event 滑动顶部通知
     */
    public void onEventMainThread(ScrollToTopEvent event) {
        if (refreshView != null) {
            // refreshView stays null until onCreateView has run.
            refreshView.getRefreshableView().scrollToPosition(0);
        }
    }

    ListExposureTracker.BoundedExposureTracker extraData;

    private void loadPage(final int page) {
        // Page 1 counts as a refresh: it clears the rows and may supersede a request still in
        // flight.
        final boolean refresh = page == 1;
        // Only one request runs at a time; later page loads are ignored rather than queued, while
        // a page-1 reload supersedes the running request, whose result is then discarded.
        if (!refresh && request != null && !request.isFinish()) {
            return;
        }
        // Built from the fields as they are right now, so a MaterialIdEvent that arrives later
        // only affects the next request.
        final MaterialHomeGetRequest current = new MaterialHomeGetRequest().setTab(tab).setMaterialId(materialId).setMinMaterialId(cursor).setPage(page);
        request = current;
        request.setRequestListener(new ResultCallback<MaterialHomeModel>() {
            @Override
            public void onSuccess(final MaterialHomeModel model) {
                // For example, if page 3 is in flight when a MaterialIdEvent reloads page 1,
                // request then points at the new request. The page-3 success lands here and
                // returns without touching the list.
                if (request != current) {
                    return;
                }
                emptyView.setVisibility(View.GONE);

                // eventbus 分发本次加载结果
                EventBus.getDefault().post(new MaterialHomeEvent(model));
                // 是否还有更多
                hasMore = model.hasMore;

                if (refresh) {
                    // 刷新，清空数据
                    adapter.clearItems();
                }
                // The followed block is added before the materials, and on any page whose response
                // carries followedInfo, not only on page 1.
                if (model.followedInfo != null) {
                    adapter.addItem(new MaterialHomeItemModel(model.followedInfo));
                }
                // A null or empty list adds one type-2 row, which getDataViewType maps to the
                // empty-result layout.
                if (model.materialList == null || model.materialList.isEmpty()) {
                    MaterialHomeItemModel item = new MaterialHomeItemModel(new MaterialModel());
                    item.type = 2;
                    adapter.addItem(item);
                } else {
                    for (MaterialModel materialModel : model.materialList) {
                        adapter.addItem(new MaterialHomeItemModel(materialModel));
                    }
                }
                // 按后端给出的游标作为下次加载的游标
                cursor = model.minMaterialId;
                // A full data-set change rebinds every row, including ones already shown.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                // As with success, only the newest request may report a failure.
                if (request != current) {
                    return;
                }
                // 分发空结果
                EventBus.getDefault().post(new MaterialHomeEvent(null));

                ErrorHandler.handleError(e);
                c.a(getContext(), "网络不给力，请稍后再试");
                // The empty view is shown whichever page failed, including when earlier rows are
                // still listed.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        // The request was attached to the listener above before it is queued, so every result
        // passes through the staleness checks.
        addRequestToQueue(request);
    }

    @Override
    public final void showPics(ArrayList<String> list, int index) {
        // Returns without opening anything when the fragment has no activity.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        MaterialPicDialog dialog = MaterialPicDialog.newInstance(list, index);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, MaterialPicDialog.class.getSimpleName());
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, though that transaction can then be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
