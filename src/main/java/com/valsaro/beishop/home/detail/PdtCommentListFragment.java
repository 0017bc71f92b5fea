/*
 * Shows one product's comment list, built by CommentListViewStrategy, and owns the state that the
 * strategy and its listeners share: paging, the selected rating tag, header views, the adapter and
 * the current request. A tag can be chosen from the arguments, from label taps or from a
 * JumpCommentListEvent, and every selectTag ends in a reload. A PdtDisplayImageLayerModule shows
 * full-size images of loaded posts and can pull more pages through requestMaterialList. Exposure
 * tracking starts when getPageListener builds the tracker. onActivityResult saves picked images
 * per product before opening the publish page.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.home.ProductRateConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.JumpCommentListEvent;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;
import com.valsaro.beishop.home.detail.model.RatingTag;
import com.valsaro.beishop.home.detail.provider.PostFollowerRequest;
import com.valsaro.beishop.home.detail.provider.PostUnfollowerRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListDynamicRequest;
import com.valsaro.beishop.home.detail.request.GetMaterialListRequest;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个评价列表
 */
@Exempt
public class PdtCommentListFragment extends FrameFragment implements PdtDisplayImageLayerModule.LayerListener, CommentImageAdapter.CommentImageClickListener {
    /**
     * A non-zero value, from the tag_id argument or an event, makes the next response hold back
     * its rows until onComplete has called selectTag with it. tagJumpDone then lets later
     * responses through.
     */
    int tagId;
    /**
     * -2 until a tag is chosen and -1 for the synthetic "all" tag; otherwise it holds a server tag
     * id. Every page request sends it.
     */
    int selectedTagId = -2;
    boolean tagJumpDone = false;
    public String tagName = "全部";
    String iid;
    /**
     * The next page to request. The response listener copies it, together with hasMore, from the
     * strategy after each response.
     */
    int page;
    boolean hasMore;
    View goodTextLayout, goodTextPlaceholder;
    TextView goodText, goodRateText;
    private ViewGroup containerView;
    MultiTypeAdapter adapter;
    /**
     * Set by requestMaterialList so that the next response also feeds the image viewer; the
     * response listener clears it.
     */
    boolean loadingMore;
    PdtDisplayImageLayerModule imageLayerModule;

    ViewGroup ratingContainer;
    CustomerRatingLabelLayout ratingLabelLayout;
    BdHotSpotImageView topAdImage;
    PullToRefreshRecyclerView refreshView;
    /**
     * Created, and replaced, in getPageListener. It stays null until then, and responses defer
     * their marking while it is null.
     */
    RecyclerExposureTracker pageTracker;
    private Map<String, Object> trackParams;
    ResultCallback requestListener;
    /**
     * The last list request made by createRequest or the scroll listener. requestMaterialList does
     * not store its request here.
     */
    BaseApiRequest currentRequest;
    ShareInfo shareInfo;
    String productId = "";
    EmptyView emptyView;
    View createMaterialView;
    int commissionValue = 0;
    /**
     * Exposure marking saved by a response while pageTracker was null. getPageListener runs it and
     * clears it.
     */
    Runnable pendingTask = null;
    boolean ratingTagsLoaded = false;

    PostFollowerRequest followerRequest;
    PostUnfollowerRequest unfollowerRequest;
    // 给标签设置点击事件时的遍历下标
    int tagIndex = 0;

    static {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iid stays null if the argument is missing or empty. A non-numeric tag_id throws here,
        // while the event path catches that case.
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString("iid"))) {
                iid = getArguments().getString("iid");
            }

            if (!TextUtils.isEmpty(getArguments().getString("tag_id"))) {
                tagId = Integer.parseInt(getArguments().getString("tag_id"));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view nothing is set up, not even the first reload.
        if (getView() == null) {
            return;
        }

        imageLayerModule = new PdtDisplayImageLayerModule(getView(), getActivity(), this);
        // The viewer attaches to containerView when that has been set, and to rl_container
        // otherwise.
        imageLayerModule.container = containerView != null ? containerView : (ViewGroup) findViewById(R.id.rl_container);
        imageLayerModule.watermarks = null;
        imageLayerModule.usePostList = true;
        imageLayerModule.commentBottom.setVisibility(View.VISIBLE);
        imageLayerModule.commentCenter.setVisibility(View.VISIBLE);
        imageLayerModule.commentCenter.setVisibility(View.GONE);
        imageLayerModule.shareLayout.setVisibility(View.GONE);
        imageLayerModule.downloadLayout.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        reload();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The registration check keeps a repeated attach from registering twice; onDetach undoes
        // it under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both parses are inside the try, so a non-numeric tagId is caught and leaves the list as it
     * is.
     */
    public void onEventMainThread(JumpCommentListEvent event) {
        if (event != null && !TextUtils.isEmpty(event.tagId)) {
            try {
                // Storing tagId means that, if the first response has not yet completed, it is
                // held back too, and onComplete selects this tag again. Once tagJumpDone is true,
                // only the selectTag call below applies.
                this.tagId = Integer.parseInt(event.tagId);
                selectTag(Integer.parseInt(event.tagId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new CommentListViewStrategy(this);
    }

    /**
     * Loads the page held in page for the image viewer and returns at once when hasMore is false,
     * which also ends the listener's chain for pages with no pictures. Unlike the scroll listener,
     * it neither checks nor updates currentRequest.
     */
    public final void requestMaterialList() {
        if (!hasMore) {
            return;
        }

        loadingMore = true;
        BaseApiRequest<PdtMaterialListResult> request;

        if (LoginTypeManager.isBdUser() && ProductRateConfig.isDynamicRateEnabled()) {

            request = new GetMaterialListDynamicRequest();
            ((GetMaterialListDynamicRequest) request)
                    .setItemId(iid)
                    .setPage(page)
                    .setPageSize(20)
                    .setTagId(selectedTagId);

        } else {
            request = new GetMaterialListRequest();
            ((GetMaterialListRequest) request)
                    .setItemId(iid)
                    .setPage(page)
                    .setPageSize(20)
                    .setTagId(selectedTagId)
                    .setType(2);
        }
        request.setRequestListener(requestListener);
        addRequestToQueue(request);
    }

    void validateSelectedTag(List<RatingTag> ratingTags) {
        // -2 and -1 need no match, because the "all" tag is always first in the list the listener
        // passes. Any other id that is missing falls back through selectTag(-1).
        if (ratingTags == null || selectedTagId == -2 || selectedTagId == -1) {
            return;
        }

        boolean matched = false;

        for (int i = 0; i < ratingTags.size(); i++) {
            if (ratingTags.get(i).id == PdtCommentListFragment.this.selectedTagId) {
                matched = true;
                break;
            }
        }

        if (!matched) {
            // 重置tag初始狀態
            selectTag(-1);
        }
    }

    /**
     * Compares index with each label's item id, not its position, and relies on children and
     * getItems() lining up by position. The match is highlighted, every other label is greyed, and
     * the match sets selectedTagId and tagName. If nothing matches, including when no labels
     * exist, all labels are cleared and selectedTagId keeps its old value.
     */
    void selectTag(int index) {
        for (int i = 0; i < PdtCommentListFragment.this.ratingLabelLayout.getChildCount(); i++) {
            View child = PdtCommentListFragment.this.ratingLabelLayout.getChildAt(i);
            if (ratingLabelLayout.getItems().get(i).id != index) {
                child.setSelected(false);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.parseColor("#222222"));
                }
                continue;
            }

            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.WHITE);
            }
            child.setSelected(true);

            PdtCommentListFragment.this.selectedTagId = ratingLabelLayout.getItems().get(i).id;
            // A count suffix is dropped from tagName, e.g. 全部(37) becomes 全部.
            if (ratingLabelLayout.getItems().get(i).name.contains("(")) {
                PdtCommentListFragment.this.tagName
                        = ratingLabelLayout.getItems().get(i).name.substring(0, ratingLabelLayout.getItems().get(i).name.indexOf("("));
            } else {
                PdtCommentListFragment.this.tagName
                        = ratingLabelLayout.getItems().get(i).name;
            }
        }

        // Reloads even when nothing matched, so the list is fetched again with the unchanged
        // selectedTagId.
        reload();
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        // A new tracker is made on each call, and the response listener and the adapter's
        // analyseListener then use it. The extra parameters are built once and shared by every
        // tracker.
        pageTracker = new RecyclerExposureTracker(this.refreshView);

        if (trackParams == null) {
            trackParams = new HashMap<>();
            trackParams.put("router", "obm/product/detail");
            trackParams.put("e_name", "商详页_素材曝光");
        }

        pageTracker.extraParams = trackParams;

        list.add(pageTracker);

        // Runs the marking that a response queued before any tracker existed. It is then cleared
        // so it cannot run twice.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request 1002 with RESULT_OK stores the picked urls under the current productId in an
            // encrypted preference map. The publish page then opens whether or not any urls came
            // back.
            case 1002: {
                // 将图片url 和 关联商品id 保存起来
                ArrayList<String> picUrlList = (ArrayList<String>) data.getSerializableExtra("pick_extra_out_array");
                if (picUrlList != null && picUrlList.size() > 0) {
                    //save data to localStore
                    String picUrlListString = PdtMaterialStore.joinList(picUrlList);
                    String oldDataString = PreferenceUtils.getEncryptedString(getActivity(), "key_material_publish_save_data");
                    HashMap<String, PdtMaterialPublishModel> dataMaps = PdtMaterialStore.deserializeMap(oldDataString);
                    if (dataMaps == null) {
                        dataMaps = new HashMap<>();
                    }
                    //to be sure we only store 10 items at most
                    if (dataMaps.size() >= 10) {
                        dataMaps = PdtMaterialStore.removeOldest(dataMaps);
                    }

                    String dataMapsKey = PdtCommentListFragment.this.productId;
                    PdtMaterialPublishModel dataModel = new PdtMaterialPublishModel();
                    dataModel.productId = PdtCommentListFragment.this.productId;
                    dataModel.shareDesc = "";
                    dataModel.shareImgs = picUrlListString;
                    dataModel.gmtTime = System.currentTimeMillis();
                    dataMaps.put(dataMapsKey, dataModel);
                    String dataMapsString = PdtMaterialStore.serializeMap(dataMaps);
                    PreferenceUtils.putEncryptedString(getActivity(), "key_material_publish_save_data", dataMapsString);
                }

                //switch to BDMaterialPublish
                HBRouter.open(getContext(), String.format("%s?product_id=%s&iid=%s", BeidianUtils.toRouterUrl("bd/material/publish"), PdtCommentListFragment.this.productId, PdtCommentListFragment.this.iid));
            }
            break;
        }
    }

    /**
     * The host's top bar comes back before the null check, so this also happens when no viewer
     * exists. With a viewer, it hides the viewer and logs a close event with the current page's
     * router when one is known, even when called from onDestroy with the viewer already closed. In
     * the detail activity it also shows the bottom bar again.
     */
    public final void dismissImageLayer() {
        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
        }

        if (imageLayerModule == null)
            return;

        imageLayerModule.hide();
        Map<String, Object> tracks = new HashMap<>();

        if (PageSessionManager.getInstance().currentPage != null) {
            tracks.put("router", PageSessionManager.getInstance().currentPage.router);
        }

        AnalyseManager2.getTracker().onPageStartWithParams("评价图片_查看大图_点击关闭", tracks);

        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).showBottomContainer();
        }
    }

    public final boolean isImageLayerShowing() {
        if (imageLayerModule == null) {
            return false;
        }

        return imageLayerModule != null && imageLayerModule.isShowing();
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
        // Hiding the viewer first also puts the host activity's top bar and bottom bar back.
        dismissImageLayer();
        super.onDestroy();
    }

    @Override
    public void onShareDialogClick(int shareType) {
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public final void onImageClicked(List<String> imgs, int index, int postId, String shopId) {     //查看大图
        // Taps are ignored while the viewer is open. The host's top bar hides even when
        // imageLayerModule is null, and in that case nothing else happens.
        if (isImageLayerShowing()) {
            return;
        }

        if (getActivity() != null && getActivity() instanceof PdtAllCommentActivity) {
            ((PdtAllCommentActivity) getActivity()).setTopbarVisibility(View.GONE);
        }
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.GONE);
        }

        if (imageLayerModule != null) {
            // A shop id replaces the watermarks with id watermarks for that shop. Without one, the
            // watermarks from an earlier call stay in place; they are null after setup.
            if (!TextUtils.isEmpty(shopId)) {
                List<WatermarkItem> watermarks = WatermarkUtils.createIdWatermarks(getActivity(), shopId);
                imageLayerModule.watermarks = watermarks;
            }
            // The viewer receives the adapter's items list together with index and postId, so its
            // images come from the rows loaded so far.
            imageLayerModule.showPostItems(this, iid, adapter.items, index, postId, false);

            if (getActivity() instanceof PdtDetailActivity) {
                ((PdtDetailActivity) getActivity()).hideBottomContainer();
            }
        }
    }

}
