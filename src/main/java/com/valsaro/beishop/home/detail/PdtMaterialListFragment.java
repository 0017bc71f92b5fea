/*
 * Hosts a product's material tab. It shows a paged list built by MaterialListViewStrategy, a
 * header with ratings, ad and my-material entry, a full-screen image viewer and a create-material
 * button. Loading starts once, in tryLoadData, after both onActivityCreated and a visible hint
 * have been seen, in either order; later reloads come from an IndexHolder event or a refresh. Many
 * fields are package-visible because the strategy and its listeners fill and read them directly. A
 * scroll position from a Counter event and an exposure task each wait until the list or the
 * tracker exists. Picked images are saved per product before the publish page opens.
 */
package com.valsaro.beishop.home.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.MyMaterialCountModel;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.model2.Counter;
import com.valsaro.beishop.home.detail.model2.IndexHolder;
import com.valsaro.beishop.home.detail.model2.TabMarker;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;
import com.valsaro.beishop.home.detail.provider.PostUnfollowerRequest;
import com.valsaro.beishop.home.detail.request.MyMaterialCountRequest;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@com.valsaro.minebex.analyse.annotation.Exempt
public class PdtMaterialListFragment extends FrameFragment implements PdtDisplayImageLayerModule.LayerListener, CommentImageAdapter.CommentImageClickListener {

    FrameLayout containerLayout;
    TextView titleView;
    /**
     * Mirror of the strategy's currentPage after each response; the response listener derives the
     * first-page flag from it.
     */
    int page;
    /**
     * Null until getPageListener creates it; the adapter's item transformer and the response
     * listener both check for that.
     */
    RecyclerExposureTracker pageTracker;
    /**
     * Built once and shared by every tracker; it carries the router and event name.
     */
    private Map<String, Object> trackParams;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Exposure work kept when a response arrives before the tracker exists; getPageListener runs
     * it once and clears it.
     */
    Runnable pendingTask = null;
    private boolean activityCreated = false;
    private boolean userVisible = false;
    /**
     * Becomes true when data is first requested and stays true, so tryLoadData loads only once.
     * setUserVisibleHint also reads it to decide whether to scroll.
     */
    private boolean dataLoaded = false;
    TextView goodTextView;
    TextView goodRateView;
    TextView tipView;
    BdHotSpotImageView adTopImage;
    private int scrollTargetPosition = -1; // 即将跳转的 position
    PostFollowerRequest followerRequest;
    PostUnfollowerRequest unfollowerRequest;
    PullToRefreshRecyclerView refreshView;
    MultiTypeAdapter adapter;
    View createMaterialView;
    TextView countView;
    /**
     * Sent as the tag id on every list request; nothing in this fragment changes it.
     */
    int cursor = -2;
    String itemId;
    /**
     * Empty until a response sets it. onComplete shows the create button only when it is
     * non-empty, and it is the key for saved publish data.
     */
    String productId = "";
    ShareInfo shareInfo;
    private PdtDisplayImageLayerModule displayImageLayer;
    private MaterialListViewStrategy listHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // itemId from the "iid" argument feeds every list request, the tracking maps and the
        // publish route.
        itemId = bundle.getString("iid");
        listHelper = new MaterialListViewStrategy(this);
        // Registering only when not yet registered keeps a single subscription for the
        // onEventMainThread handlers.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before the view check, so a later visible hint can still start loading
        // through tryLoadData even if this call returns early.
        activityCreated = true;
        if (getView() == null) {
            return;
        }
        // The image viewer lives in rl_container of this fragment's view, and its save action logs
        // the position of the saved image.
        displayImageLayer = new PdtDisplayImageLayerModule(getView(), getActivity(), this);
        displayImageLayer.container = (ViewGroup) findViewById(R.id.rl_container);
        displayImageLayer.actionListener = new PdtDisplayImageLayerModule.ActionListener() {
            @Override
            public void onSave(int pos) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("router", "obm/product/detail");
                map.put("item_id", itemId);
                map.put("tab", "素材");
                map.put("position", pos);
                PageTracker.getInstance().trackPageEvent(null, "素材tab_查看大图_保存图片", map);
            }

            @Override
            public void onShare() {

            }
        };
        tryLoadData();
    }


    private void loadMyMaterialCount() {
        // Without a session no count is requested and countView keeps its state.
        if (!AccountManager.hasSession()) {
            return;
        }

        MyMaterialCountRequest myMaterialCountRequest = new MyMaterialCountRequest();
        myMaterialCountRequest.setRequestListener(new ResultCallback<MyMaterialCountModel>() {


            @Override
            public void onSuccess(MyMaterialCountModel pdtMaterialPublishModel) {
                if (countView != null) {
                    // A missing or empty count hides the view.
                    if (pdtMaterialPublishModel != null && !TextUtils.isEmpty(pdtMaterialPublishModel.myMaterialNum)) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(pdtMaterialPublishModel.myMaterialNum);
                    } else {
                        countView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        addRequestToQueue(myMaterialCountRequest);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见且已加载过时，滚动到待定位置
        if (isVisibleToUser && dataLoaded) {
            final PdtMaterialListFragment target = this;
            // Posting defers the scroll until work already queued on the list view's thread has
            // run.
            refreshView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    target.scrollToPendingPosition();
                }
            });
        }
        // Stored after the scroll check; tryLoadData may then start the first load if the activity
        // is already created.
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    private void tryLoadData() {
        // Example: the visible hint comes first, with userVisible true and activityCreated false,
        // so nothing loads. onActivityCreated then sets its flag, and that call loads and sets
        // dataLoaded.
        if (activityCreated && userVisible && !dataLoaded) {
            reload();
            loadMyMaterialCount();
            dataLoaded = true;
        }
    }

    public void onEventMainThread(IndexHolder indexHolder) {
        // A product switch replaces itemId and reloads; the next createRequest reads the new id
        // from this field.
        itemId = String.valueOf(indexHolder.value);
        reload();
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new MaterialListViewStrategy(this);
    }

    public void onEventMainThread(final TabMarker tabMarker) {
        if (tabMarker != null) {
            loadMyMaterialCount();
        }
    }

    public void onEventMainThread(final Counter counter) {
        // Remembers the target row and removes the sticky Counter so it is not delivered again.
        // The scroll itself happens once data is shown.
        scrollTargetPosition = counter.count;
        EventBus.getDefault().removeStickyEvent(Counter.class);
    }

    final void scrollToPendingPosition() {
        // -1 means nothing is pending.
        if (scrollTargetPosition < 0) {
            return;
        }
        try {
            if (refreshView != null && refreshView.getRefreshableView() != null
                    && refreshView.getRefreshableView().getLayoutManager() != null) {
                LinearLayoutManager lm = (LinearLayoutManager) refreshView.getRefreshableView().getLayoutManager();
                // The stored position goes in one higher, so 3 scrolls adapter position 4 to the
                // top. It is then cleared so it runs only once. If the views are not ready, the
                // target stays for a later call; an exception clears it without a retry.
                lm.scrollToPositionWithOffset(scrollTargetPosition + 1, 0);
                scrollTargetPosition = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            scrollTargetPosition = -1;
        }
    }


    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Each call replaces the tracker with a new one that shares trackParams.
        pageTracker = new RecyclerExposureTracker(refreshView);
        if (trackParams == null) {
            trackParams = new HashMap<>();
            trackParams.put("router", "obm/product/detail");
            trackParams.put("e_name", "商详页_素材曝光");
        }
        pageTracker.extraParams = trackParams;
        listeners.add(pageTracker);
        // Runs exposure marking that arrived before the tracker existed, then drops it so it runs
        // only once.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return listeners;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; only that result with request code 1002 is handled.
        if (resultCode == -1) {
            if (requestCode == 1002) {
                ArrayList<String> imageIds = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");

                if (imageIds != null && imageIds.size() > 0) {

                    //赋值
                    String imgs = PdtMaterialStore.joinList(imageIds);

                    // Saved publish data is a map keyed by productId in an encrypted preference.
                    // At 10 or more entries, removeOldest is applied before this product's entry
                    // is put, and that entry replaces any earlier one for the same productId.
                    HashMap<String, PdtMaterialPublishModel> publishModelHashMap = PdtMaterialStore.deserializeMap(PreferenceUtils.getEncryptedString(getActivity(), "key_material_publish_save_data"));
                    if (publishModelHashMap == null) {
                        publishModelHashMap = new HashMap<>();
                    }
                    if (publishModelHashMap.size() >= 10) {
                        publishModelHashMap = PdtMaterialStore.removeOldest(publishModelHashMap);
                    }
                    PdtMaterialPublishModel model = new PdtMaterialPublishModel();
                    model.productId = productId;
                    model.shareDesc = "";
                    model.shareImgs = imgs;
                    model.gmtTime = System.currentTimeMillis();
                    publishModelHashMap.put(productId, model);
                    PreferenceUtils.putEncryptedString(getActivity(), "key_material_publish_save_data", PdtMaterialStore.serializeMap(publishModelHashMap));
                }

                // The publish page opens even when no images were picked.
                HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s", BeidianUtils.toRouterUrl("bd/material/publish"), productId, itemId));


            }
        }


    }

    public final void dismissImageLayer() {
        // The top bar is restored even when the image layer was never created.
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        if (displayImageLayer == null) {
            return;
        }
        displayImageLayer.hide();
    }

    public final boolean isImageLayerShowing() {
        if (displayImageLayer == null) {
            return false;
        }
        return displayImageLayer != null && displayImageLayer.isShowing();
    }

    @Override
    public final void onImageTap() {
        dismissImageLayer();
    }

    @Override
    public final void onClose() {
        dismissImageLayer();
    }

    @Override
    public void onDestroy() {
        // Hiding the viewer here also restores the detail activity's top bar before the fragment
        // is destroyed.
        dismissImageLayer();
        super.onDestroy();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public final void onImageClicked(List<String> imageList, int currentIndex, int orientation, String iids) {
        // A tap while the viewer is showing is ignored; otherwise the top bar is hidden before the
        // viewer opens.
        if (isImageLayerShowing()) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        if (displayImageLayer != null) {
            // Watermarks are set only when iids is non-empty, so an empty iids leaves the previous
            // show's watermarks in place.
            if (!TextUtils.isEmpty(iids)) {
                List<WatermarkItem> watermarks = WatermarkUtils.createIdWatermarks(getActivity(), iids);
                displayImageLayer.watermarks = watermarks;
            }
            displayImageLayer.show(itemId, imageList, currentIndex, orientation, false);
        }
    }

    @Override
    public void onShareDialogClick(int position) {

    }


}
