/*
 * Binds one material feed entry into a recycled row and wires every tap on it. The constructor
 * looks up the child views once, and bindItem fills them from a MaterialModel and installs click
 * listeners that open routes through UrlRouter and record PageTracker events. Whether the
 * description is collapsed is stored on the model's hasExpand, so it survives recycling;
 * toggleExpand and expand flip that flag. The bottom action buttons are rebuilt on every bind.
 * After a share finishes, ShareCountCallback writes the new count back to the share button and its
 * bean. The adapter supplies needLogin, loginAction and tabIndex, and the fragment must implement
 * MaterialHomeAdapter.PicClickListener for image taps.
 */
package com.torvilia.obm.material.home.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.material.R;
import com.torvilia.obm.material.home.adapter.MaterialHomeAdapter;
import com.torvilia.obm.material.home.model.MaterialModel;
import com.torvilia.obm.material.home.request.ShareAddCountRequest;
import com.torvilia.obm.material.home.view.MomentLayout;
import com.torvilia.obm.material.home.view.MultiImageViewLayout;
import com.valsaro.minebex.App;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.sharenew.callback.CompletionListener;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;

import java.util.HashMap;
import java.util.List;

/**
 * The holder is reused for many positions, so each branch in bindItem sets the visibility of every
 * view it touches; otherwise the previous item's state would show through.
 */
public class MaterialItemHolder extends RecyclerView.ViewHolder {

    /**
     * Replaced on every bind; the sync and share tracking reads uid and materialId from here
     * rather than from the captured model.
     */
    MaterialModel materialModel;

    private int position;

    private MomentLayout contentLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;

    private ConstraintLayout productInfoLayout;
    private ImageView productIconView;
    private TextView productTitleView;
    private VariableSizePriceTextView priceView;
    private TextView cmsView;

    private TextView descView;
    private MultiImageViewLayout imageGridView;

    private LinearLayout bottomButtonsLayout;

    private ImageView moreNavView;

    private FrameLayout videoLayout;
    private SelectableRoundedImageView videoCoverView;

    private TextView expandView;

    private TextView lineView;
    private TextView earnView;

    /**
     * May be null: avatar and bottom-button taps then do nothing at all, neither opening a route
     * nor the login action.
     */
    MaterialHomeAdapter adapter;
    /**
     * Cast to MaterialHomeAdapter.PicClickListener when a grid image is tapped; when it is null,
     * grid taps are ignored.
     */
    private Fragment fragment;

    /**
     * The casts assume the item layout declares these ids with exactly these view types; a
     * mismatch throws ClassCastException when the holder is created.
     */
    public MaterialItemHolder(@NonNull View itemView, MaterialHomeAdapter adapter, Fragment fragment) {
        super(itemView);
        contentLayout = (MomentLayout) itemView.findViewById(R.id.ll_content);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        productInfoLayout = (ConstraintLayout) itemView.findViewById(R.id.ll_product_info);
        productIconView = (ImageView) itemView.findViewById(R.id.iv_product_icon);
        productTitleView = (TextView) itemView.findViewById(R.id.tv_product_title);
        priceView = (VariableSizePriceTextView) itemView.findViewById(R.id.tv_price);
        cmsView = (TextView) itemView.findViewById(R.id.tv_cms);

        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        imageGridView = (MultiImageViewLayout) itemView.findViewById(R.id.multiImageView);

        bottomButtonsLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_btns);

        moreNavView = (ImageView) itemView.findViewById(R.id.iv_nav_more);

        videoLayout = (FrameLayout) itemView.findViewById(R.id.fl_video);
        videoCoverView = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_video);

        expandView = (TextView) itemView.findViewById(R.id.tv_expand);

        lineView = (TextView) itemView.findViewById(R.id.tv_line);
        earnView = (TextView) itemView.findViewById(R.id.tv_earn);

        this.adapter = adapter;
        this.fragment = fragment;
    }

    /**
     * A null model returns at once and leaves the views and listeners of whatever item was bound
     * before.
     */
    public final void bindItem(final MaterialModel model, final int position) {
        if (model == null) {
            return;
        }

        this.materialModel = model;
        this.position = position;

        // 头像
        ImageRequest avatarRequest = ImageLoader.with(itemView.getContext()).load(model.avatar);
        // The same default drawable covers both the loading state and a failed load.
        avatarRequest.placeholderRes = R.drawable.avatar_default;
        avatarRequest.errorRes = R.drawable.avatar_default;
        avatarRequest.imageType = 2;
        avatarRequest.into(avatarView);
        // Alias that the anonymous listeners and the posted runnable use to reach this holder's
        // fields.
        final MaterialItemHolder holder = this;
        // Despite the field name, needLogin true is the branch that opens the author page and
        // tracks the click. False sends the user to loginAction; without an adapter nothing opens.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.adapter != null
                        && holder.adapter.needLogin) {
                    UrlRouter.open(holder.itemView.getContext(), model.target, null);
                    HashMap<String, Object> eventParams = new HashMap<>();
                    eventParams.put("producer", model.uid);
                    PageTracker.getInstance().trackEvent(null, "头像_点击", eventParams);
                    return;
                }
                if (holder.adapter != null) {
                    UrlRouter.open(holder.itemView.getContext(), holder.adapter.loginAction, null);
                }
            }
        });

        // 昵称
        nameView.setText(model.nick);

        // 正文
        descView.setMaxLines(Integer.MAX_VALUE);
        descView.setText(model.desc);

        // 行数超过十行时只显示六行，点击展开
        descView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.descView.getLineCount() <= 10) {
                    holder.expandView.setVisibility(View.GONE);
                    return;
                }

                if (!model.hasExpand) {
                    holder.expandView.setVisibility(View.VISIBLE);
                    holder.descView.setMaxLines(6);
                } else {
                    holder.descView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandView.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the text toggles both ways; the expand control only opens it.
        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpand(model, view);
            }
        });
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expand(model, view);
            }
        });

        // 发布时间
        if (!TextUtils.isEmpty(model.publishTimeDesc)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(model.publishTimeDesc);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // A missing commission hides the product block here and the earnings views below.
        if (model.commission == null) {
            productInfoLayout.setVisibility(View.GONE);
        } else {
            productInfoLayout.setVisibility(View.VISIBLE);

            // 商品信息
            if (model.commission != null) {

                // 价格
                priceView.setPrice(model.commission.commissionPrice);

                // 商品标题
                productTitleView.setText(model.commission.productTitle);

                // 商品图
                ImageLoader.with(itemView.getContext())
                        .load(model.commission.productImg)
                        .into(productIconView);
            }
        }

        // 预计收益
        if (model.commission == null
                || model.commission.commissionValue <= 0) {
            lineView.setVisibility(View.GONE);
            earnView.setVisibility(View.GONE);
            cmsView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            earnView.setVisibility(View.VISIBLE);
            cmsView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(model.commission.commissionTitle)) {
                earnView.setText(model.commission.commissionTitle);
            }
            cmsView.setText(BaseUtils.concatPrice("", model.commission.commissionValue));
        }
        // Installed on every bind. The layout can only be tapped while visible, and it is visible
        // only when commission is non-null.
        productInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(holder.itemView.getContext(), model.commission.productTarget, null);
                HashMap<String, Object> params = new HashMap<>();
                params.put("item_id", model.iid);
                params.put("sid", holder.materialModel.materialId);
                PageTracker.getInstance().trackEvent(null, "素材关联商品_点击", params);
            }
        });

        // 视频
        final MaterialModel.VideoInfoBean videoInfo = model.videoInfo;
        // A video with a non-empty cover replaces the image grid. Otherwise the grid is shown, and
        // both branches set both visibilities.
        if (videoInfo != null
                && !TextUtils.isEmpty(videoInfo.videoCover)
                && !TextUtils.isEmpty(videoInfo.videoCover)) {
            imageGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);

            ImageLoader.with(itemView.getContext())
                    .load(videoInfo.videoCover)
                    .into(videoCoverView);

            videoCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 视频播放页
                    Bundle extras = new Bundle();
                    extras.putString("path", videoInfo.videoUrl);
                    extras.putBoolean("full_screen_close", true);

                    // The ratio passed to the player is the usable height divided by the screen
                    // width. For example, with height 2340, status bar 80, bottom inset 130 and
                    // width 1080, it is (2340-80-130)/1080 ≈ 1.97; without a navigation bar it is
                    // 2260/1080 ≈ 2.09. The float cast on the numerator keeps the division from
                    // truncating.
                    if (BaseUtils.hasNavigationBar(holder.itemView.getContext())) {
                        // 有底导航栏
                        extras.putFloat("ratio",
                                (float) (BaseUtils.getScreenHeight(holder.itemView.getContext())
                                        - CommonUtil.getStatusBarHeight(App.getCurrentActivity())
                                        - BaseUtils.getBottomInsetHeight(holder.itemView.getContext()))
                                        / BaseUtils.getScreenWidth(holder.itemView.getContext())
                        );
                    } else {
                        // 无底导航栏
                        extras.putFloat("ratio",
                                (float) (BaseUtils.getScreenHeight(holder.itemView.getContext())
                                        - CommonUtil.getStatusBarHeight(App.getCurrentActivity()))
                                        / BaseUtils.getScreenWidth(holder.itemView.getContext())
                        );
                    }
                    UrlRouter.open(holder.itemView.getContext(), "minebex://bb/base/video_player", extras);

                    HashMap<String, String> params = new HashMap<>();
                    PageTracker.getInstance().trackEvent(null, "点击播放视频", params);
                }
            });
        } else {
            imageGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);

            // 图片网格
            imageGridView.cornerTopLeft = 2;
            imageGridView.cornerTopRight = 2;
            imageGridView.cornerBottomRight = 2;
            imageGridView.cornerBottomLeft = 2;
            imageGridView.setList(model.imgs);
            imageGridView.setOnItemClickListener(new MultiImageViewLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The cast throws ClassCastException if the fragment does not implement
                    // PicClickListener; index is the tapped position in model.imgs.
                    if (fragment != null) {
                        ((MaterialHomeAdapter.PicClickListener) fragment).showPics(model.imgs, index);
                        HashMap<String, String> params = new HashMap<>();
                        PageTracker.getInstance().trackEvent(null, "点击查看大图", params);
                    }
                }
            });
        }

        // 底部按钮
        List<MaterialModel.BottomActionButtonBean> bottomActionButtonBeans = model.bottomActionButtonBeans;
        // An empty or null list only hides the layout, leaving the old children in place. A
        // non-empty list clears them first so that rebinding does not stack duplicate buttons.
        if (bottomActionButtonBeans == null || bottomActionButtonBeans.isEmpty()) {
            bottomButtonsLayout.setVisibility(View.GONE);
        } else {
            bottomButtonsLayout.removeAllViews();

            bottomButtonsLayout.setVisibility(View.VISIBLE);
            // Each bean becomes a 100×28 dp FrameLayout with an 8 dp left margin, holding a
            // centred single-line TextView that ellipsizes at the end.
            for (MaterialModel.BottomActionButtonBean bean : bottomActionButtonBeans) {
                // 外层布局
                FrameLayout buttonLayout = new FrameLayout(itemView.getContext());
                // 按钮
                TextView buttonView = new TextView(itemView.getContext());
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(CommonUtil.dpToPxAppContext(100f), CommonUtil.dpToPxAppContext(28f));
                margin.leftMargin = CommonUtil.dpToPxAppContext(8f);
                buttonLayout.setLayoutParams(margin);
                buttonView.setTextSize(13);
                buttonView.setMaxLines(1);
                buttonView.setEllipsize(TextUtils.TruncateAt.END);
                buttonView.setGravity(Gravity.CENTER);
                buttonView.setPadding(CommonUtil.dpToPxAppContext(14f), 0, CommonUtil.dpToPxAppContext(14f), 0);
                FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                fullParams.gravity = Gravity.CENTER;
                buttonLayout.addView(buttonView, fullParams);

                // Only "sync" and "share" get a colour, background, icon and label. Any other type
                // still adds a blank button whose tap does nothing when needLogin is true.
                switch (bean.type) {
                    case "sync":
                        buttonView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_222222));
                        buttonLayout.setBackgroundResource(R.drawable.obm_bg_shape_radius_dark_stroke);
                        setButtonIcon(buttonView, R.drawable.ic_material_btn_sync);

                        // When forward is set, forwardTitle replaces title.
                        buttonView.setText(bean.forward ? bean.forwardTitle : bean.title);
                        buttonView.setEnabled(true);
                        break;
                    case "share":
                        buttonView.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                        buttonLayout.setBackgroundResource(R.drawable.obm_bg_shape_radius_dark_solid);
                        setButtonIcon(buttonView, R.drawable.ic_material_btn_share);

                        // A non-empty share count takes priority over the title, which is why
                        // ShareCountCallback stores the new count in bean.number.
                        if (!TextUtils.isEmpty(bean.number)) {
                            buttonView.setText(bean.number);
                        } else {
                            buttonView.setText(bean.title);
                        }
                        break;
                }
                // With needLogin true, sync opens bean.target, and share starts the poster flow
                // and tracks the click immediately, before the poster is ready. Otherwise the
                // adapter's loginAction is opened.
                buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.adapter != null
                                && holder.adapter.needLogin) {
                            switch (bean.type) {
                                case "sync":    // 同步相册
                                    UrlRouter.open(holder.itemView.getContext(), bean.target, null);
                                    HashMap<String, Object> clickSyncParams = new HashMap<>();
                                    // tabIndex 0 and 1 map to the two tab labels; any other index
                                    // sends an empty string.
                                    clickSyncParams.put("tab", holder.adapter.tabIndex == 0 ? "今日必推" : (holder.adapter.tabIndex == 1 ? "我的关注" : ""));
                                    clickSyncParams.put("producer", holder.materialModel.uid);
                                    clickSyncParams.put("sid", holder.materialModel.materialId);
                                    PageTracker.getInstance().trackEvent(null, "同步相册按钮_点击", clickSyncParams);
                                    return;
                                case "share":   // 分享
                                    // 分享文案和图片
                                    SharePosterHelper.requestShareTarget(App.getCurrentActivity(), bean.mShareTarget, new PosterShareListener() {
                                        @Override
                                        public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                                            sharePosterInfo.sharePosterCallback = new CompletionListener() {
                                                @Override
                                                public void onFinished() {
                                                    if ("share".equals(bean.type)) {
                                                        ShareAddCountRequest request = new ShareAddCountRequest(bean.mCountTarget);
                                                        // The callback keeps this bind's TextView and bean.
                                                        // If the row is rebound before the reply arrives,
                                                        // the text lands on a detached view, but bean.number
                                                        // still carries the count into the next bind.
                                                        request.setRequestListener(new ShareCountCallback(holder, buttonView, bean));
                                                        NetClient.enqueue2(request);
                                                    }
                                                }
                                            };

                                            SharePosterHelper.shareByScene(App.getCurrentActivity(), bitmap, sharePosterInfo);
                                        }

                                        @Override
                                        public void onPosterFailed() {

                                        }
                                    });

                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("tab", holder.adapter.tabIndex == 0 ? "今日必推" : (holder.adapter.tabIndex == 1 ? "我的关注" : ""));
                                    params.put("producer", holder.materialModel.uid);
                                    params.put("sid", holder.materialModel.materialId);
                                    PageTracker.getInstance().trackEvent(null, "分享按钮_点击", params);
                                    break;
                            }

                            // Stops here so the logged-in path never falls through to the login
                            // route below.
                            return;
                        }

                        if (holder.adapter != null) {
                            UrlRouter.open(holder.itemView.getContext(), holder.adapter.loginAction, null);
                        }
                    }
                });

                bottomButtonsLayout.addView(buttonLayout);
            }
        }
    }

    /**
     * Acts only when the text exceeds 10 lines, then flips the state. For example, a collapsed
     * 12-line text opens fully, hides the control and sets hasExpand true; a second tap returns to
     * 6 lines and shows the control.
     */
    private void toggleExpand(MaterialModel model, View view) {
        if (descView.getLineCount() <= 10) {
            return;
        }

        if (!model.hasExpand) {
            descView.setMaxLines(Integer.MAX_VALUE);
            expandView.setVisibility(View.GONE);
        } else {
            descView.setMaxLines(6);
            expandView.setVisibility(View.VISIBLE);
        }
        model.hasExpand = !model.hasExpand;
    }

    /**
     * Skips the line check and flips hasExpand rather than setting it. It is reached only through
     * expandView, which is visible only while the text is collapsed, so the flip leaves hasExpand
     * true.
     */
    private void expand(MaterialModel model, View view) {
        descView.setMaxLines(Integer.MAX_VALUE);
        expandView.setVisibility(View.GONE);
        model.hasExpand = !model.hasExpand;
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so setBounds must run first. The icon
     * is drawn as a 14 dp square to the left of the text, with 6 dp of padding.
     */
    private void setButtonIcon(TextView button, @DrawableRes int id) {
        if (button == null) {
            return;
        }
        Drawable icon = itemView.getContext().getResources().getDrawable(id);
        icon.setBounds(0, 0, CommonUtil.dpToPxAppContext(14f), CommonUtil.dpToPxAppContext(14f));
        button.setCompoundDrawables(icon, null, null, null);
        button.setCompoundDrawablePadding(CommonUtil.dpToPxAppContext(6f));
    }

    /**
     * 分享后更新按钮上的分享数
     */
    static final class ShareCountCallback implements ResultCallback {
        /**
         * These hold the button view and bean from the bind that started the share, not whatever
         * the holder shows now.
         */
        private MaterialItemHolder holder;
        private TextView view;
        private MaterialModel.BottomActionButtonBean bean;

        ShareCountCallback(MaterialItemHolder holder, TextView view, MaterialModel.BottomActionButtonBean bean) {
            this.holder = holder;
            this.view = view;
            this.bean = bean;
        }

        @Override
        public final void onSuccess(Object object) {// 分享成功数
            CommonData data = ((CommonData) object);
            if (!TextUtils.isEmpty(data.data)) {
                view.setText(data.data);
                bean.number = data.data;
            }
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError(Exception e) {

        }
    }
}
