/*
 * Renders one product-detail material post (author, share count, text, photos or a video cover, an
 * action bar and an optional user-recall panel) inside a multi-type RecyclerView. The provider
 * creates a ViewHolder, which picks its action bar from the tab name, and each bind pushes a
 * MaterialInfo into the views and wires clicks. Per-item UI state (hasExpand, hasBackFlow, the
 * recall data) lives on the MaterialInfo model, so it survives view recycling. The recall panel is
 * requested when the 素材 action bar reports a dismiss, is limited to one request per calendar day,
 * and is stopped for that day by its close button.
 */
package com.valsaro.beishop.home.detail.provider;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.adapter.UserRecallAdapter;
import com.valsaro.beishop.home.detail.holder.MaterialListBaseHolder;
import com.valsaro.beishop.home.detail.model.MaterialInfo;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.UserRecallData;
import com.valsaro.beishop.home.detail.model.UserRecallModel;
import com.valsaro.beishop.home.detail.request.UserRecallRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 商详-素材
 */
public final class CommentMaterialItemNewProvider extends ItemProvider {

    /**
     * Handed to each bottom bar in onCreateViewHolder and to every CommentImageAdapter created in
     * bind.
     */
    private BaseFragment fragment;
    /**
     * Read by each ViewHolder constructor, so it must be set before any holder is created; "素材"
     * switches on the new bottom bar, long-press copy and the recall flow.
     */
    private String tabName;
    /**
     * Holds the item id passed as iid; it is forwarded to bottomBar.bind and used as the iid of
     * the user-recall request.
     */
    private String pageId;

    public CommentMaterialItemNewProvider(String iid, BaseFragment fragment, String tabName) {
        this.fragment = fragment;
        this.tabName = tabName;
        this.pageId = iid;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // ViewHolder is an inner class, so its constructor reads this provider's tabName to choose
        // which bottom bar to build before setFragment is called on it.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_item_new, parent, false));
        viewHolder.bottomBar.setFragment(fragment);
        return viewHolder;
    }

    /**
     * Every item routed to this provider must be a MaterialInfo, because the cast here is not
     * checked.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, MineBexBaseModel item, int position) {
        ((ViewHolder) holder).bind((MaterialInfo) item, position);
    }

    /**
     * Fills one of two recall layouts with a horizontal user list and a share line; the same
     * object is reused or replaced by ViewHolder.bind and requestBackFlow.
     */
    final class RecallPanel {
        private View lessView;
        private View moreView;
        private View currentView;
        private ImageView closeButton;
        /**
         * Receives recall-list clicks through UserRecallAdapter and has its chooseMode reset on
         * close; it is the holder's bottom bar cast to MaterialProvider.
         */
        private MaterialProvider listener;
        private RecyclerView recallList;
        private TextView shareTextView;
        private UserRecallData recallData;
        /**
         * The model whose hasBackFlow is cleared on close; bind also compares it by identity to
         * decide whether to rebuild the panel.
         */
        private MaterialInfo materialInfo;

        RecallPanel(ViewGroup view, ViewGroup more, UserRecallData data, MaterialProvider provider, MaterialInfo material) {
            lessView = view;
            moreView = more;
            recallData = data;
            listener = provider;
            materialInfo = material;
            // data and data.list must be non-null here, since size() is read before show() can
            // check them. Two or fewer users use the compact layout and three or more use the
            // larger one: for example, 2 picks R.id.rv_user_list and 3 picks
            // R.id.rv_user_list_more.
            if (data.list.size() <= 2) {
                currentView = view;
                shareTextView = view.findViewById(R.id.tv_share);
                recallList = view.findViewById(R.id.rv_user_list);
                closeButton = view.findViewById(R.id.iv_close);
            } else {
                currentView = more;
                shareTextView = more.findViewById(R.id.tv_share_more);
                recallList = more.findViewById(R.id.rv_user_list_more);
                closeButton = more.findViewById(R.id.iv_close_more);
            }
        }

        public final void show() {
            // With no users nothing becomes visible, so the container stays in whatever state the
            // caller left it (bind hides both before building).
            if (recallData == null || recallData.list == null || recallData.list.isEmpty()) {
                return;
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            currentView.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("url", "obm/product/detail");
            map.put("e_name", "商详素材_流失召回模块曝光");
            // The exposure event fires on every show(), which means once per bind of an item with
            // hasBackFlow set.
            AnalyseManager2.getTracker().onEventWithParams("float_start", map);
            // shareText is treated as HTML, so markup in it is rendered rather than shown
            // literally.
            shareTextView.setText(Html.fromHtml(recallData.shareText));
            recallList.setLayoutManager(layoutManager);
            UserRecallAdapter listAdapter = new UserRecallAdapter(context, recallData.list, listener);
            recallList.setAdapter(listAdapter);
            closeButton.setOnClickListener(v -> onCloseClick(v));
        }

        private void onCloseClick(View v) {
            // Today's date, saved with day precision. requestBackFlow compares its own
            // "yyyy-MM-dd" string with this value, so closing the panel blocks further recall
            // requests until the date changes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(new Date());
            NamedPreferenceUtils.putEncryptedString(context, "material_status", "back_flow", date);
            // Undoes the chooseMode = 1 that requestBackFlow sets when a recall panel appears.
            listener.chooseMode = 0;
            Map<String, Object> map = new HashMap<>();
            map.put("url", "obm/product/detail");
            AnalyseManager2.getTracker().onPageStartWithParams("商详素材_流失召回_关闭点击", map);
            // Clearing the model flag makes later binds of this item take the hide branch instead
            // of showing the panel again.
            materialInfo.hasBackFlow = false;
            currentView.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends MaterialListBaseHolder {

        /**
         * Null until the first bind of an item with hasBackFlow set or a successful recall
         * request; after that it keeps the last panel built.
         */
        RecallPanel recallPanel;
        private ImageView avatarView;
        private TextView nickView;
        private TextView relationTagView;
        LinearLayout expandContainer;
        private TextView expandText;
        private ImageView expandIcon;
        TextView contentView;
        private TextView repurchaseTagView;
        private RecyclerView photosView;
        private CommentImageAdapter imageAdapter;
        private ImageView productImage;
        private ImageView videoTagIcon;
        private FrameLayout singleContainer;
        /**
         * Either a MaterialProvider (素材 tab) or a DetailActionBinder (other tabs); bind only
         * attaches the dismiss and publicity listeners in the MaterialProvider case.
         */
        DetailProvider bottomBar;
        TextView publicityView;
        private TextView titleView;
        ViewGroup backFlowLessContainer;
        ViewGroup backFlowMoreContainer;

        public ViewHolder(View view) {
            super(view);
            publicityView = view.findViewById(R.id.tv_publicity);
            avatarView = view.findViewById(R.id.iv_avatar);
            nickView = view.findViewById(R.id.tv_nick_name);
            photosView = view.findViewById(R.id.rv_photos);
            titleView = view.findViewById(R.id.tv_title);
            relationTagView = view.findViewById(R.id.tv_relation_tag);
            repurchaseTagView = view.findViewById(R.id.tv_repurchase_tag);
            expandText = view.findViewById(R.id.tv_expand_all);
            expandIcon = view.findViewById(R.id.iv_expand_all);
            expandContainer = view.findViewById(R.id.ll_expand);
            contentView = view.findViewById(R.id.tv_content);
            productImage = view.findViewById(R.id.iv_product);

            // Three-column photo grid with 2dp gaps between cells.
            photosView.setLayoutManager(new MyGridLayoutManager(view.getContext(), 3));
            int space = BeidianUtils.dpToPx(2);
            photosView.addItemDecoration(new GridSpacingItemDecoration(space, false));
            View newBottomBar = view.findViewById(R.id.pdt_bottom_view_new);
            View oldBottomBar = view.findViewById(R.id.pdt_bottom_view);
            // 素材tab使用新底栏，其余场景使用旧底栏
            if (TextUtils.equals("素材", tabName)) {
                oldBottomBar.setVisibility(View.GONE);
                newBottomBar.setVisibility(View.VISIBLE);
                bottomBar = new MaterialProvider<>(newBottomBar, "material");
            } else {
                oldBottomBar.setVisibility(View.VISIBLE);
                newBottomBar.setVisibility(View.GONE);
                bottomBar = new DetailActionBinder<>(oldBottomBar, "material");
            }

            singleContainer = view.findViewById(R.id.fl_single);
            videoTagIcon = view.findViewById(R.id.iv_video_tag);
            backFlowLessContainer = view.findViewById(R.id.back_flow_less);
            backFlowMoreContainer = view.findViewById(R.id.back_flow_more);

            // This runs after the branch above and hides the old bottom bar only on the 素材 tab.
            if (TextUtils.equals("素材", tabName)) {
                oldBottomBar.setVisibility(View.GONE);
            }
        }

        /**
         * Returns "" for zero or negative counts, which callers use to hide the share label.
         * Counts from 10000 up are shown in units of 万 with two decimals: 12345 becomes 1.2345 and
         * prints as "1.23万", while 9999 prints as "9999". If formatting throws, the plain number
         * is returned instead.
         */
        String formatCount(int num) {
            if (num <= 0) {
                return "";
            }
            if (num >= 10000) {
                try {
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    return decimalFormat.format(num / 10000f) + "万";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(num);
        }

        public final void bind(MaterialInfo info, int position) {
            super.bind(info);

            // A new adapter is created on every bind, so no photos from the previously bound item
            // carry over; the position and member id are fixed at creation.
            imageAdapter = new CommentImageAdapter(fragment, itemView.getContext(), null, position, info.mMemberId);
            photosView.setAdapter(imageAdapter);

            nickView.setText(info.mNick);

            if (!TextUtils.isEmpty(info.mRelationTag)) {
                relationTagView.setVisibility(View.VISIBLE);
                // 有关系标签时，昵称宽度预留160dp
                int paddingEnd = CommonUtil.dpToPxAppContext(160);
                // With a relation tag, the nickname may use at most the screen width minus 160dp.
                // Without one it may use the full screen width.
                nickView.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()) - paddingEnd);
                relationTagView.setText(info.mRelationTag);
            } else {
                nickView.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()));
                relationTagView.setVisibility(View.GONE);
            }

            ImageRequest imageRequest = AvatarImageLoader.createLoader(itemView.getContext())
                    .load(info.mAvatar);
            imageRequest.imageType = 2;
            imageRequest.into(avatarView);


            String formatCount = formatCount(info.getPublicityCount());
            if (TextUtils.isEmpty(formatCount)) {
                publicityView.setVisibility(View.GONE);
            } else {
                publicityView.setVisibility(View.VISIBLE);
                publicityView.setText(formatCount + "人已分享");
            }


            if (!TextUtils.isEmpty(info.mShareDesc)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(info.mShareDesc);
            } else {
                contentView.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
                repurchaseTagView.setVisibility(View.VISIBLE);
                repurchaseTagView.setText(info.mRepurchaseTag);
            } else {
                repurchaseTagView.setVisibility(View.GONE);
            }

            // Line count is only known after layout, so the expand control is decided in a
            // one-shot layout callback. Content of three lines or fewer hides it; longer content
            // shows it and stays clamped to three lines unless the model is already expanded. The
            // listener removes itself after running, so each bind adds exactly one pass.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (contentView.getLineCount() <= 3) {
                        expandContainer.setVisibility(View.GONE);
                    } else {
                        if (!info.hasExpand) {
                            contentView.setMaxLines(3);
                        }
                        expandContainer.setVisibility(View.VISIBLE);
                    }

                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            // Both listeners capture this bind's info and position, and they replace the ones set
            // by earlier binds of this recycled holder.
            contentView.setOnLongClickListener(v -> onContentLongClick(v));
            expandContainer.setOnClickListener(v -> toggleExpand(info, position, v));

            // Restores the expanded or collapsed state from the model right away, before the
            // layout callback runs, so a recycled row does not show the previous item's state.
            if (info.hasExpand) {
                expandText.setText("收起");
                expandIcon.setImageResource(R.drawable.img_spread);
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandText.setText("展开");
                expandIcon.setImageResource(R.drawable.img_retract);
                contentView.setMaxLines(3);
            }

            // These listeners are set before bottomBar.bind so they are in place for anything that
            // bind triggers. A dismiss in the bar may lead to a recall request, and a share-count
            // change from the bar reuses formatCount, so the label hides at zero.
            if (bottomBar instanceof MaterialProvider) {
                ((MaterialProvider) bottomBar).dismissListener = () -> requestBackFlow(info);
                ((MaterialProvider) bottomBar).publicityListener = new MaterialProvider.OnPublicityChangeListener() {
                    @Override
                    public void onPublicityChanged(int newCount) {
                        String formatCount = formatCount(newCount);
                        if (TextUtils.isEmpty(formatCount)) {
                            publicityView.setVisibility(View.GONE);
                        } else {
                            publicityView.setVisibility(View.VISIBLE);
                            publicityView.setText(formatCount + "人已分享");
                        }
                    }
                };
            }
            bottomBar.bind(info, position, pageId);

            // Items with hasBackFlow set must be bound in the 素材 tab, because the panel casts
            // bottomBar to MaterialProvider.
            if (info.hasBackFlow) {
                // The panel is reused while the holder stays bound to the same item and rebuilt
                // when the holder is bound to another item. The later rebuild in requestBackFlow
                // replaces it.
                if (recallPanel == null || recallPanel.materialInfo != info) {
                    backFlowLessContainer.setVisibility(View.GONE);
                    backFlowMoreContainer.setVisibility(View.GONE);
                    recallPanel = new RecallPanel(backFlowLessContainer,
                            backFlowMoreContainer, info.getUserRecallData(), (MaterialProvider) bottomBar, info);
                }
                recallPanel.show();
            } else {
                backFlowLessContainer.setVisibility(View.GONE);
                backFlowMoreContainer.setVisibility(View.GONE);
            }


            // Video posts show a single cover with an optional tag icon and open the player on
            // tap. Other posts fill the photo grid.
            if (info.isVideoType()) {
                singleContainer.setVisibility(View.VISIBLE);
                photosView.setVisibility(View.GONE);

                MaterialVideoInfo videoInfo = info.videoInfo;
                loadImage(productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);

                if (!TextUtils.isEmpty(info.videoInfo.videoTag)) {
                    videoTagIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(itemView.getContext())
                            .load(info.videoInfo.videoTag).into(videoTagIcon);
                } else {
                    videoTagIcon.setVisibility(View.GONE);
                }

                singleContainer.setOnClickListener(v -> openVideo(info, v));

            } else {
                singleContainer.setVisibility(View.GONE);
                photosView.setVisibility(View.VISIBLE);

                imageAdapter.setTrackInfo(tabName, "素材", info.getBizId());
                // Always "picture" here, since this branch runs only for non-video posts.
                imageAdapter.setMaterialInfo(info.getShareId(), !info.isVideoType() ? "picture" : "video");
                // With no image list, the adapter is left as it was constructed in this bind.
                if (info.mImgs != null) {
                    imageAdapter.clearItems();
                    imageAdapter.addAll(info.mImgs);
                    photosView.getAdapter().notifyDataSetChanged();
                }
            }
        }

        /**
         * 素材支持复制
         */
        private boolean onContentLongClick(View v) {
            // Copy happens only for non-plain users on the 素材 tab. Every path returns false, so
            // the long press is never consumed.
            if (LoginTypeManager.isPlainUserLegacy()) {
                return false;
            }
            if (!TextUtils.equals("素材", tabName)) {
                return false;
            }
            CommonUtil.copyToClipboard(MinebexApp
                    .getApplication(), contentView.getText().toString(), "");
            com.dovar.dtoast.c.a(context, context.getString(R.string.msg_copy_success));
            return false;
        }


        /**
         * The view is updated first and the model flag is flipped last, so the branch is chosen by
         * the state before the click. The click event is tracked only when expanding.
         */
        private void toggleExpand(MaterialInfo info, int adapterPosition, View view) {
            if (!info.hasExpand) {
                BeidianUtils.trackClickEvent("e_name", "APP商详_评价_点击展开",
                        "position", adapterPosition,
                        "tab", tabName,
                        "type", "素材",
                        "id", info.getBizId());
                expandText.setText("收起");
                expandIcon.setImageResource(R.drawable.img_spread);
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandText.setText("展开");
                expandIcon.setImageResource(R.drawable.img_retract);
                contentView.setMaxLines(3);
            }
            info.hasExpand = !info.hasExpand;
        }

        /**
         * 点击播放视频
         */
        private void openVideo(MaterialInfo info, View view) {
            Bundle bundle = new Bundle();
            bundle.putString("path", info.videoInfo.videoUrl);
            bundle.putBoolean("full_screen_close", true);
            // The player receives the usable height divided by screen width. With a 1080×2340
            // screen, an 80px status bar and a 130px bottom inset, (2340−80−130)/1080 ≈ 1.97.
            // Without a navigation bar the inset is not subtracted, giving 2260/1080 ≈ 2.09.
            if (BeidianUtils.hasNavigationBar(context)) {
                float ratio = ((float) (BeidianUtils.
                        getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context))) / BeidianUtils.getScreenWidth(context);
                bundle.putFloat("ratio", ratio);
            } else {
                float ratio = ((float) (BeidianUtils.
                        getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()))) / BeidianUtils.getScreenWidth(context);
                bundle.putFloat("ratio", ratio);
            }


            UrlRouter.open(context, "minebex://bb/base/video_player", bundle);
        }

        /**
         * Does nothing when the post has no recommend tag, or when the panel was already closed
         * today.
         */
        private void requestBackFlow(MaterialInfo materialInfo) {
            if (TextUtils.isEmpty(materialInfo.mRecommendTag)) {
                return;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(new Date());
            String lastDate = NamedPreferenceUtils.getEncryptedString(context, "material_status", "back_flow");
            if (TextUtils.equals(date, lastDate)) {
                return;
            }
            UserRecallRequest request = new UserRecallRequest().setIid(pageId);
            request.setRequestListener(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    UserRecallModel result = (UserRecallModel) data;
                    // A failed flag, missing data or an empty user list leaves the UI unchanged.
                    // Network errors are ignored as well, since onError does nothing.
                    if (result == null || !result.success || result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                        return;
                    }
                    ((MaterialProvider) bottomBar).chooseMode = 1;
                    // A fresh panel is built from the response instead of the cached model data.
                    // The model is then updated so later binds of this item rebuild the panel from
                    // the same data.
                    recallPanel = new RecallPanel(backFlowLessContainer, backFlowMoreContainer,
                            result.data, (MaterialProvider) bottomBar, materialInfo);
                    recallPanel.show();
                    materialInfo.hasBackFlow = true;
                    materialInfo.setUserRecallData(result.data);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {

                }
            });
            // The request is only queued here, and the panel appears later in onSuccess.
            NetClient.enqueue2(request);
        }
    }

}
