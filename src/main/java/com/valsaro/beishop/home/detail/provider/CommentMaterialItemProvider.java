/*
 * Builds and binds one shared-material row in a product-detail list. The provider inflates the row
 * and makes a ViewHolder; each bind fills in the nickname, avatar, share count, text that
 * collapses at six lines, a video cover or photo grid, and a bottom bar chosen by the tab. In the
 * "素材" tab the bar is a MaterialProvider. Its dismiss callback may fetch recall users for the item
 * id and show them through UserRecallHolder. Expand state and recall data live on the
 * MaterialInfo, so they survive row recycling. Closing the recall module stores today's date, and
 * the fetch is skipped until the date changes.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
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

public final class CommentMaterialItemProvider extends ItemProvider<RecyclerView.ViewHolder, MaterialInfo> {

    /**
     * Passed to the bottom bar once per created holder, and to each new image adapter; it may be
     * null.
     */
    @Nullable
    private BaseFragment fragment;
    /**
     * Item id shared by every row: passed to bottomBar.bind and to the recall request.
     */
    private String iid;

    public CommentMaterialItemProvider(String iid, @Nullable BaseFragment fragment, String tab) {
        this.fragment = fragment;
        this.tab = tab;
        this.iid = iid;
    }

    /**
     * Read in each ViewHolder constructor to pick the bottom bar, and reused in tracking
     * parameters; it is assigned in the provider constructor before any holder exists.
     */
    private String tab;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The fragment goes to the bottom bar here, once per holder, not on every bind.
        ViewHolder viewHolder = new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_item, parent, false));
        viewHolder.bottomBar.setFragment(fragment);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MaterialInfo bean, int position) {
        ((ViewHolder) holder).bind(bean, position);
    }

    /**
     * Holds the views of one row; bind must fully reset every view, because holders are reused for
     * other items.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        UserRecallHolder recallHolder;
        ViewGroup backFlowMoreContainer;
        ViewGroup backFlowLessContainer;

        TextView publicityView;
        private ImageView productView;
        private ImageView videoTagView;
        private ImageView recommendView;
        private ImageView avatarView;
        private TextView nickNameView;
        private TextView titleView;
        private RecyclerView photosView;
        private TextView relationTagView;
        private TextView repurchaseTagView;
        TextView contentView;
        private TextView expandAllView;
        private ImageView expandIconView;
        LinearLayout expandLayout;
        private FrameLayout singleVideoContainer;

        private CommentImageAdapter imageAdapter;
        DetailProvider bottomBar;

        public ViewHolder(View itemView) {
            super(itemView);

            publicityView = itemView.findViewById(R.id.tv_publicity);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            photosView = itemView.findViewById(R.id.rv_photos);
            titleView = itemView.findViewById(R.id.tv_title);
            relationTagView = itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTagView = itemView.findViewById(R.id.tv_repurchase_tag);
            expandAllView = itemView.findViewById(R.id.tv_expand_all);
            expandIconView = itemView.findViewById(R.id.iv_expand_all);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            contentView = itemView.findViewById(R.id.tv_content);
            productView = itemView.findViewById(R.id.iv_product);


            // Layout manager and spacing are set once per holder, since each addItemDecoration
            // call would stack another decoration on the grid.
            photosView.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), 3));
            photosView.addItemDecoration(new GridSpacingItemDecoration(BeidianUtils.dpToPx(6), false));

            View bottomBarPart1 = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomBarPart2 = itemView.findViewById(R.id.pdt_bottom_view);
            // The "素材" tab gets a MaterialProvider on the newer bottom view and every other tab
            // gets a DetailActionBinder on the older one. The recall code in bind and loadBackFlow
            // casts bottomBar to MaterialProvider.
            if (TextUtils.equals("素材", tab)) {
                bottomBarPart2.setVisibility(View.GONE);
                bottomBarPart1.setVisibility(View.VISIBLE);
                bottomBar = new MaterialProvider(bottomBarPart1, "material");
            } else {
                bottomBarPart2.setVisibility(View.VISIBLE);
                bottomBarPart1.setVisibility(View.GONE);
                bottomBar = new DetailActionBinder(bottomBarPart2, "material");
            }

            singleVideoContainer = itemView.findViewById(R.id.fl_single);
            videoTagView = itemView.findViewById(R.id.iv_video_tag);
            recommendView = itemView.findViewById(R.id.iv_recommend);

            backFlowLessContainer = itemView.findViewById(R.id.back_flow_less);
            backFlowMoreContainer = itemView.findViewById(R.id.back_flow_more);

            // Sets the detail bar visibility again after the branch above, so only the non-material
            // tab shows it.
            bottomBarPart2.setVisibility(TextUtils.equals("素材", tab) ? View.GONE : View.VISIBLE);

        }

        public void bind(MaterialInfo info, int position) {

            // A new adapter is made on every bind, so no images from a previous item carry over to
            // the recycled row.
            imageAdapter = new CommentImageAdapter(
                    fragment, itemView.getContext(), null,
                    position, info.mMemberId);
            photosView.setAdapter(imageAdapter);
            nickNameView.setText(info.mNick);
            if (!TextUtils.isEmpty(info.mRelationTag)) {
                relationTagView.setVisibility(View.VISIBLE);
                // With a relation tag, the nickname may use the screen width minus 160dp. For
                // example, a 1080px-wide screen at density 3 leaves 1080 - 480 = 600px for the
                // name.
                nickNameView.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(160));
                relationTagView.setText(info.mRelationTag);
            } else {
                nickNameView.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()));
                relationTagView.setVisibility(View.GONE);
            }
            ImageRequest avatarRequest = AvatarImageLoader.createLoader(itemView.getContext()).load(info.mAvatar);
            avatarRequest.imageType = 2;
            avatarRequest.into(avatarView);

            // formatCount gives an empty string for zero or negative counts, which hides the view
            // instead of showing "0人已分享".
            String count = formatCount(info.getPublicityCount());
            if (TextUtils.isEmpty(count)) {
                publicityView.setVisibility(View.GONE);
            } else {
                publicityView.setVisibility(View.VISIBLE);
                publicityView.setText(count + "人已分享");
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

            // Line count is only known after layout, so this one-shot listener decides then
            // whether the expand control is needed. Past six lines it clamps the text to six
            // unless the item is already expanded.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (contentView.getLineCount() <= 6) {
                        expandLayout.setVisibility(View.GONE);
                    } else {
                        if (!info.hasExpand) {
                            contentView.setMaxLines(6);
                        }
                        expandLayout.setVisibility(View.VISIBLE);
                    }
                    // Removing itself keeps the check from running on every later layout pass;
                    // each bind adds a fresh listener, so it runs once per bind.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            contentView.setOnLongClickListener(this::onContentLongClick);
            expandLayout.setOnClickListener(
                    view -> toggleExpand(info, position, view));
            // Restores the stored expand state right away, so a recycled row does not keep the
            // previous item's line limit or label.
            if (info.hasExpand) {
                expandAllView.setText("点击收起");
                expandIconView.setImageResource(R.drawable.pdt_ic_arrow_up);
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllView.setText("点击展开");
                expandIconView.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                contentView.setMaxLines(6);
            }

            // Listeners are reassigned on every bind so they capture the current item. A dismiss
            // may load recall data, and a new share count goes through the same formatting and
            // hiding rule as bind.
            if (bottomBar instanceof MaterialProvider) {
                MaterialProvider provider = (MaterialProvider) bottomBar;
                provider.dismissListener = () -> loadBackFlow(info);
                provider.publicityListener = new MaterialProvider.OnPublicityChangeListener() {
                    @Override
                    public void onPublicityChanged(int count) {
                        String format = formatCount(count);
                        if (TextUtils.isEmpty(format)) {
                            publicityView.setVisibility(View.GONE);
                        } else {
                            publicityView.setVisibility(View.VISIBLE);
                            publicityView.setText(format + "人已分享");
                        }
                    }
                };
            }

            // The listeners above are set before the bar is bound.
            bottomBar.bind(info, position, iid);
            // hasBackFlow is set after a successful recall load and cleared when the module is
            // closed.
            if (info.hasBackFlow) {
                // The recall holder is rebuilt when the row is bound to a different item, and
                // reused otherwise.
                if (recallHolder == null || recallHolder.info != info) {
                    backFlowLessContainer.setVisibility(View.GONE);
                    backFlowMoreContainer.setVisibility(View.GONE);
                    // Both containers are hidden first, because the new holder shows only one of
                    // them, picked by list size.
                    recallHolder = new UserRecallHolder(backFlowLessContainer, backFlowMoreContainer,
                            info.getUserRecallData(),
                            (MaterialProvider) bottomBar,
                            info);
                }
                recallHolder.show();
            } else {
                backFlowLessContainer.setVisibility(View.GONE);
                backFlowMoreContainer.setVisibility(View.GONE);
            }

            // A video item shows a single cover, an optional tag image and a click that opens the
            // player; any other item shows the photo grid.
            if (info.isVideoType()) {
                singleVideoContainer.setVisibility(View.VISIBLE);
                photosView.setVisibility(View.GONE);
                MaterialVideoInfo videoInfo = info.videoInfo;
                loadImage(productView, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
                if (!TextUtils.isEmpty(info.videoInfo.videoTag)) {
                    videoTagView.setVisibility(View.VISIBLE);
                    ImageLoader.with(itemView.getContext()).load(info.videoInfo.videoTag).into(videoTagView);
                } else {
                    videoTagView.setVisibility(View.GONE);
                }
                singleVideoContainer.setOnClickListener(view -> {
                    openVideo(info, view);
                });
            } else {
                singleVideoContainer.setVisibility(View.GONE);
                photosView.setVisibility(View.VISIBLE);
                // Tracking and material info go to the adapter before its items are added.
                imageAdapter.setTrackInfo(tab, "素材", info.getBizId());
                imageAdapter.setMaterialInfo(info.getShareId(), info.isVideoType() ? "video" : "picture");
                // If mImgs is null, the freshly created adapter is given no items.
                if (info.mImgs != null) {
                    imageAdapter.clearItems();
                    imageAdapter.addAll(info.mImgs);
                    photosView.getAdapter().notifyDataSetChanged();
                }
            }

            if (!TextUtils.isEmpty(info.mRecommendTag)) {
                recommendView.setVisibility(View.VISIBLE);
                ImageRequest recommendRequest = ImageLoader.with(itemView.getContext()).load(info.mRecommendTag);
                recommendRequest.imageType = 2;
                recommendRequest.into(recommendView);
            } else {
                recommendView.setVisibility(View.GONE);
            }
        }

        /**
         * Zero or less gives "" and 10000 or more is shown in units of 万 with two decimals. For
         * example, 12345 becomes "1.23万" and 9999 stays "9999"; if formatting throws, the plain
         * digits are returned.
         */
        private String formatCount(int count) {
            if (count <= 0) {
                return "";
            }
            if (count >= 10000) {
                try {
                    return new DecimalFormat("#0.00").format(count / 10000.0f) + "万";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(count);
        }

        /**
         * Every path returns false, so the long press is not consumed. Users that
         * isPlainUserLegacy reports get nothing, and in the "素材" tab the displayed content text is
         * copied to the clipboard.
         */
        private boolean onContentLongClick(View view) {
            if (LoginTypeManager.isPlainUserLegacy()) {
                return false;
            }
            if (TextUtils.equals("素材", tab)) {
                CommonUtil.copyToClipboard(MinebexApp.getApplication(), contentView.getText().toString(), "");
                com.dovar.dtoast.c.a(context, context.getString(R.string.msg_copy_success));
                return false;
            }
            return false;
        }

        /**
         * The click event is tracked only when expanding. hasExpand is flipped after the views
         * change, so the next bind of this item restores the same state.
         */
        private void toggleExpand(MaterialInfo currData, int position, View v) {
            if (!currData.hasExpand) {
                BeidianUtils.trackClickEvent("e_name", "APP商详_评价_点击展开",
                        "position", position, "tab", tab, "type", "素材", "id", currData.getBizId());
                expandAllView.setText("点击收起");
                expandIconView.setImageResource(R.drawable.pdt_ic_arrow_up);
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandAllView.setText("点击展开");
                expandIconView.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                contentView.setMaxLines(6);
            }
            currData.hasExpand = !currData.hasExpand;
        }

        /**
         * Runs when the material bar is dismissed. It proceeds only if the item has a recommend
         * tag and the module was not closed today. A non-empty result switches the bar's
         * chooseMode to 1, shows the recall module and saves the data on the item for later binds.
         * onComplete and onError do nothing, so a failed request leaves the row unchanged.
         */
        private void loadBackFlow(MaterialInfo info) {
            if (TextUtils.isEmpty(info.mRecommendTag)) {
                return;
            }
            // yyyy-MM-dd in the default time zone makes equal strings mean the same calendar day,
            // so a close today matches and a close yesterday does not.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currDate = sdf.format(new Date());
            String cachedDate = NamedPreferenceUtils.getEncryptedString(
                    context, "material_status", "back_flow");
            // the recall module was already closed today
            if (TextUtils.equals(currDate, cachedDate)) {
                return;
            }

            UserRecallRequest request = new UserRecallRequest().setIid(iid);
            request.setRequestListener(new ResultCallback<UserRecallModel>() {
                @Override
                public void onSuccess(UserRecallModel model) {
                    if (model != null && model.success
                            && model.data != null && model.data.list != null
                            && !model.data.list.isEmpty()) {
                        ((MaterialProvider) bottomBar).chooseMode = 1;

                        // Replaces any earlier holder; a list longer than two users lands in the
                        // "more" container.
                        recallHolder = new UserRecallHolder(backFlowLessContainer, backFlowMoreContainer,
                                model.data,
                                (MaterialProvider) bottomBar,
                                info);
                        recallHolder.show();
                        info.hasBackFlow = true;
                        info.setUserRecallData(model.data);
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
            NetClient.enqueue2 (request);
        }


        /**
         * Passes the video URL, a full-screen close flag and a height-to-width ratio of the screen
         * below the status bar, less the bottom inset when a navigation bar exists. For example,
         * (2340 - 80 - 130) / 1080 ≈ 1.97.
         */
        private void openVideo(MaterialInfo info, View v) {
            Bundle bundle = new Bundle();
            bundle.putString("path", info.videoInfo.videoUrl);
            bundle.putBoolean("full_screen_close", true);
            if (BeidianUtils.hasNavigationBar(context)) {
                float v1 = (float)(BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context)) / BeidianUtils.getScreenWidth(context);
                bundle.putFloat("ratio", v1);
            }else {
                float v1 = (float)(BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(context);
                bundle.putFloat("ratio", v1);
            }
            UrlRouter.openUrlWithBundle(context, "minebex://bb/base/video_player", bundle);
        }
    }


    /**
     * Wraps the recall module of one row. It picks one of two containers by user count and binds
     * that container's own share text, user list and close button. show fills and reveals it, and
     * closing hides it and records the date. The constructor reads recallData.list.size(), so data
     * and list must be non-null when it is built.
     */
    final class UserRecallHolder {

        RecyclerView userList;
        TextView shareView;
        ImageView closeView;
        UserRecallData recallData;
        private MaterialProvider bottomBar;
        private MaterialInfo info;
        private View currentContainer;
        private View moreContainer;
        private View normalContainer;

        UserRecallHolder(ViewGroup normalContainer, ViewGroup moreContainer,
                         UserRecallData recallData,
                         MaterialProvider bottomBar,
                         MaterialInfo info) {
            this.normalContainer = normalContainer;
            this.moreContainer = moreContainer;
            this.recallData = recallData;
            this.bottomBar = bottomBar;
            this.info = info;
            // Two or fewer users, e.g. 2, use the normal container and its ids; three or more use
            // the "more" container.
            if (recallData.list.size() <= 2) {
                currentContainer = normalContainer;
                shareView = currentContainer.findViewById(R.id.tv_share);
                userList = currentContainer.findViewById(R.id.rv_user_list);
                closeView = currentContainer.findViewById(R.id.iv_close);
            } else {
                currentContainer = moreContainer;
                shareView = currentContainer.findViewById(R.id.tv_share_more);
                userList = currentContainer.findViewById(R.id.rv_user_list_more);
                closeView = currentContainer.findViewById(R.id.iv_close_more);
            }
        }

        /**
         * Returns with the container still hidden when there is no data. Otherwise it reveals the
         * container, logs an exposure event, renders shareText as HTML and lists the users
         * horizontally with the bottom bar.
         */
        public void show() {
            if (recallData == null
                    || recallData.list == null
                    || recallData.list.isEmpty()) {
                return;
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            currentContainer.setVisibility(View.VISIBLE);

            Map<String, Object> mapV = new HashMap<>();
            mapV.put("url", "obm/product/detail");
            mapV.put("e_name", "商详素材_流失召回模块曝光");
            // Sent on every show call, and show runs on each bind while hasBackFlow stays true.
            AnalyseManager2.getTracker().onEventWithParams("float_start", mapV);

            shareView.setText(Html.fromHtml(recallData.shareText));
            userList.setLayoutManager(linearLayoutManager);
            UserRecallAdapter recallAdapter = new UserRecallAdapter(context, recallData.list, bottomBar);
            userList.setAdapter(recallAdapter);
            closeView.setOnClickListener(this::onCloseClick);
        }

        /**
         * The date saved under material_status/back_flow is what loadBackFlow compares to skip
         * fetching for the rest of the day. chooseMode goes back to 0, undoing the 1 set when data
         * loaded, and clearing hasBackFlow makes later binds hide both containers.
         */
        private void onCloseClick(View view) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currDate = sdf.format(new Date());
            NamedPreferenceUtils.putEncryptedString(context,
                    "material_status",
                    "back_flow",
                    currDate);
            bottomBar.chooseMode = 0;

            Map<String, Object> map = new HashMap<>();
            map.put("url", "obm/product/detail");
            AnalyseManager2.getTracker().onPageStartWithParams("商详素材_流失召回_关闭点击", map);

            info.hasBackFlow = false;
            currentContainer.setVisibility(View.GONE);
        }
    }


}
