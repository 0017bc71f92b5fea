/*
 * Shows a full-screen image pager over the product detail screen, with a position label, a
 * thumbnail strip and like, share and save buttons. show() takes a plain list of image URLs, while
 * showPostItems() flattens the image lists of several posts into one page list and keeps the posts
 * in postItems. A page index is mapped back to its post by adding up each post's image count in
 * order, which findPostInfo and syncPostItemToList both do. The page-change listener is the hub:
 * it stores currentPosition, refreshes the labels and the post info, and asks the comment fragment
 * for more data on the last page. The button handlers then act on currentPosition, and like
 * results are written back into the post and copied into the comment list fragment's adapter.
 */
package com.valsaro.beishop.home.detail;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.Gson;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.poster.ProductPosterShare;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;
import com.valsaro.beishop.bdbase.view.ProductThumbView;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.SocialItem;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;
import com.valsaro.beishop.home.detail.request.PdtAddLikeRequest;
import com.valsaro.beishop.home.detail.request.PdtCancelLikeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商详主图轮播大图展示
 */
public final class PdtDisplayImageLayerModule {
    /**
     * Used for view lookups, permission requests, image loading and every message call in the
     * button handlers.
     */
    Activity activity;
    ViewGroup container;
    /**
     * When non-empty, these are drawn onto the downloaded bitmap before saving, both from the
     * download button and from the long-press menu.
     */
    List<WatermarkItem> watermarks;

    RelativeLayout rootLayout;
    private RelativeLayout videoWrapper;
    private RelativeLayout topBar;
    TextView positionText;
    LinearLayout bottomBar;
    private ImageView backButton;
    LinearLayout commentCenter;
    private LinearLayout likeLayout;
    ImageView likeIcon;
    TextView likeCountText;
    LinearLayout shareLayout;
    TextView shareCountText;
    FrameLayout commentBottom;
    LinearLayout downloadLayout;
    TextView saveCountText;
    TextView nickNameText;
    TextView shareDescText;
    TextView shareText;
    TextView downloadText;
    /**
     * Holds the page URL list; its count drives the position label, the thumbnails and the
     * last-page check.
     */
    MyImgLoopAdapter imageAdapter;
    protected AdViewPager viewPager;
    /**
     * Kept in a field so that showPostItems and updateLayerViews can call onPageSelected directly
     * and refresh the labels without a real page change.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The thumbnail strip and its two indicators are looked up in the activity rather than in
     * parentView, so they must exist in the activity's layout.
     */
    HorizontalScrollView thumbScrollView;
    private LinearLayout thumbContainer;
    private ImageView thumbPrevIndicator;
    private ImageView thumbNextIndicator;

    private ProductPosterShare shareHelper;

    // 当前选中下标
    int currentPosition = -1;
    // 使用帖子列表
    boolean usePostList = false;
    // 商品主图 分享 保存回调
    ActionListener actionListener = new ShareActionHandler();
    /**
     * A copy of the items given to showPostItems, in the same order as the flattened image list,
     * so cumulative image counts over it turn a page index into a post.
     */
    List<PdtMaterialListResult.PostItem> postItems;
    /**
     * Only a PdtCommentListFragment is used: it is asked for more material on the last page and
     * receives synced like and count data.
     */
    Fragment fragment;
    /**
     * ShareActionHandler reports events only while this and activity are both non-null.
     */
    ShareInfo shareInfo;
    /**
     * The share handler parses this with Integer.valueOf, so it must be a decimal integer string;
     * a value such as "12a" throws NumberFormatException.
     */
    String productId;
    /**
     * Set by show() and passed to ActionListener.onSave; showPostItems uses its own itemIndex
     * argument and leaves this field unchanged.
     */
    int itemIndex;
    /**
     * When true, page 0 is an empty cover frame and the bottom bar is hidden while it is selected.
     */
    boolean hideBottomBar;

    /**
     * Default ActionListener: turns share and save taps in plain image mode into page events
     * carrying the router and the product's iid.
     */
    private final class ShareActionHandler implements ActionListener {
        /**
         * Holds a reference to the enclosing module so trackEvent can read its activity and
         * shareInfo at event time.
         */
        private PdtDisplayImageLayerModule owner = PdtDisplayImageLayerModule.this;

        @Override
        public void onShare() {
            trackEvent("商品主图_二维码图");
        }

        @Override
        public void onSave(int position) {
            trackEvent("商品主图_保存图片");
        }

        /**
         * Does nothing when activity or shareInfo is null, so no event is reported before
         * shareInfo is assigned.
         */
        private void trackEvent(String eventId) {
            if (owner.activity != null && owner.shareInfo != null) {
                Map<String, Object> param = new HashMap<>();
                param.put("router", "obm/product/detail");
                param.put("iid", owner.shareInfo.iid);
                PageTracker.getInstance()
                        .trackPageEvent(owner.activity, eventId, param);
            }
        }
    }

    /**
     * Called only when usePostList is false; in post mode the buttons report their own events
     * instead.
     */
    public interface ActionListener {
        void onShare();

        /**
         * Receives itemIndex from the download handler, not the current page index.
         */
        void onSave(int position);
    }

    /**
     * onClose comes from the back button; onImageTap comes from a confirmed single tap on an image
     * page or a tap on the cover frame.
     */
    public interface LayerListener {
        void onClose();

        void onImageTap();
    }

    /**
     * Binds all views by id, so parentView must contain every id used here or the later calls
     * throw NullPointerException. It wires the pager listener and the button handlers, and the
     * layer stays hidden until show or showPostItems is called.
     */
    public PdtDisplayImageLayerModule(View parentView, Activity activity, final LayerListener listener) {
        this.activity = activity;
        rootLayout = (RelativeLayout) parentView.findViewById(R.id.pdt_img_loop_root);
        videoWrapper = (RelativeLayout) parentView.findViewById(R.id.pdt_img_loop_video_wrapper);
        // Sets the video wrapper's height to the screen width, which makes it a square at full
        // width; the params object is changed in place.
        ViewGroup.LayoutParams params = videoWrapper.getLayoutParams();
        params.height = CommonUtil.getScreenWidth(parentView.getContext());
        topBar = (RelativeLayout) parentView.findViewById(R.id.rl_top_bar);
        positionText = (TextView) parentView.findViewById(R.id.tv_position2);
        bottomBar = (LinearLayout) parentView.findViewById(R.id.ll_bottom_bar);
        backButton = (ImageView) parentView.findViewById(R.id.pdt_img_loop_iv_back2);
        commentCenter = (LinearLayout) parentView.findViewById(R.id.ll_comment_center);
        likeLayout = (LinearLayout) parentView.findViewById(R.id.ll_zan);
        likeIcon = (ImageView) parentView.findViewById(R.id.iv_zan);
        likeCountText = (TextView) parentView.findViewById(R.id.tv_zan);
        shareLayout = (LinearLayout) parentView.findViewById(R.id.ll_share);
        shareCountText = (TextView) parentView.findViewById(R.id.tv_share);
        downloadLayout = (LinearLayout) parentView.findViewById(R.id.ll_download);
        saveCountText = (TextView) parentView.findViewById(R.id.tv_download);
        commentBottom = (FrameLayout) parentView.findViewById(R.id.fl_comment_bottom);
        nickNameText = (TextView) parentView.findViewById(R.id.tv_comment_name);
        shareDescText = (TextView) parentView.findViewById(R.id.tv_comment_info);
        shareText = (TextView) parentView.findViewById(R.id.tv_share_text);
        downloadText = (TextView) parentView.findViewById(R.id.tv_download_text);

        thumbScrollView = this.activity.findViewById(R.id.scrollView_thumb);
        thumbContainer = this.activity.findViewById(R.id.ll_thumb_container);
        thumbPrevIndicator = this.activity.findViewById(R.id.thumb_indicator_prev);
        thumbNextIndicator = this.activity.findViewById(R.id.thumb_indicator_next);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });

        // The adapter starts empty; setImages fills it in show and showPostItems.
        imageAdapter = new MyImgLoopAdapter(activity, listener);
        viewPager = (AdViewPager) parentView.findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(imageAdapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every button handler reads currentPosition, so it must be updated before the
                // labels and post info below.
                currentPosition = position;
                // The label is one-based: position 2 with 7 pages gives "3/7".
                positionText.setText(currentPosition + 1 + "/" + imageAdapter.getCount());
                // Page 0 hides the bar only in cover mode; on any other page the bar is made
                // visible again if it was GONE, so swiping away from the cover restores it.
                if (position == 0 && hideBottomBar) {
                    bottomBar.setVisibility(View.GONE);
                } else if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }

                if (usePostList) {
                    // Maps the flat page index to its post; a null result leaves the labels
                    // showing the previous post's values.
                    SocialItem info = findPostInfo(postItems, position);
                    if (info != null) {
                        nickNameText.setText(info.getNickName());
                        shareDescText.setText(info.getShareDesc());
                        likeCountText.setText(info.getLikeCount());
                        shareCountText.setText(info.getShareCount());
                        saveCountText.setText(info.getSaveCount());

                        // An empty count gets the longer label text, and a non-empty count gets
                        // the shorter label shown next to the number; the save label below follows
                        // the same rule.
                        if (TextUtils.isEmpty(info.getShareCount())) {
                            shareText.setText("二维码海报");
                        } else {
                            shareText.setText("海报");
                        }
                        if (TextUtils.isEmpty(info.getSaveCount())) {
                            downloadText.setText("保存图片");
                        } else {
                            downloadText.setText("保存");
                        }
                        // The heart icon mirrors the post's isLike flag, so a like toggled in the
                        // callbacks below and stored in the post is shown again when the user
                        // returns to that page.
                        if (info.isLike()) {
                            likeIcon.setImageResource(R.drawable.ic_pic_praise_red);
                        } else {
                            likeIcon.setImageResource(R.drawable.ic_pic_praise_white);
                        }
                    }

                    // Reaching the last page asks a PdtCommentListFragment for more material;
                    // other fragment types and a null fragment do nothing. Because showPostItems
                    // and updateLayerViews call onPageSelected directly, this check also runs when
                    // they leave the pager on its last page.
                    if (position == imageAdapter.getCount() - 1) {
                        // 到最后一张 请求更多
                        if (fragment != null) {
                            if (fragment instanceof PdtCommentListFragment) {
                                ((PdtCommentListFragment) fragment).requestMaterialList();
                            }
                        }
                    }

                    // A viewing event is sent on every selection in post mode, including the
                    // direct calls, with post_id added only when a post was found.
                    Map<String, Object> param = new HashMap<>();
                    if (PageSessionManager.getInstance().currentPage != null) {
                        param.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    if (info != null) {
                        param.put("post_id", info.getBizId());
                    }
                    AnalyseManager2.getTracker().onPageStartWithParams("评价图片_查看大图_滑动切换", param);
                }
            }
        };
        // The listener is added rather than set, so it joins any listeners AdViewPager already
        // has.
        viewPager.addOnPageChangeListener(pageChangeListener);
        shareHelper = new ProductPosterShare();
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session the click opens the login route and returns, so no like
                // request and no event are sent.
                if (!AccountManager.hasSession()) {
                    // 去登陆
                    HBRouter.open(activity, "beibeiaction://beidian/ask_login");
                    return;
                }
                // Likes are handled only in post mode; in plain image mode the click does nothing
                // beyond the login check.
                if (usePostList) {
                    SocialItem info = findPostInfo(postItems, currentPosition);
                    if (info != null) {
                        if (info.isLike()) {
                            // 点赞过了 取消
                            final int position = currentPosition;
                            PdtCancelLikeRequest request = new PdtCancelLikeRequest(info.getBizId(), info.getBizType());
                            request.setRequestListener(new ResultCallback<PdtBaseModel>() {
                                @Override
                                public void onSuccess(PdtBaseModel result) {
                                    if (result.mSuccess) {
                                        // The new count comes from the label currently shown, not
                                        // from the post, for example "12" becomes "11", and it is
                                        // then stored back into the post.
                                        String likeCount = likeCountText.getText().toString();
                                        likeCount = decrementCount(likeCount);
                                        SocialItem info = findPostInfo(postItems, position);
                                        if (info != null) {
                                            info.setLikeCount(likeCount);
                                            info.setLike(false);
                                        }

                                        likeCountText.setText(likeCount);
                                        likeIcon.setImageResource(R.drawable.ic_pic_praise_white);
                                        // Copies the updated like state and counts into the
                                        // comment list so it matches this layer.
                                        syncPostItemToList(position);
                                        return;
                                    }
                                    // Reached only on a failed result, because the success branch
                                    // returns first; the server message is passed to
                                    // com.dovar.dtoast.c.a.
                                    com.dovar.dtoast.c.a(activity, result.mMessage);
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Network errors pass a fixed string resource instead of a
                                    // server message.
                                    com.dovar.dtoast.c.a(activity, activity.getString(com.valsaro.beishop.home.R.string.common_tips_network_fail));
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                            // The request is handed to ApiBlockChecker.checkBlocked together with
                            // the listener set above.
                            ApiBlockChecker.checkBlocked(request);
                        } else {
                            // 没有点赞过 点赞
                            final int position = currentPosition;
                            PdtAddLikeRequest request = new PdtAddLikeRequest(info.getBizId(), info.getBizType());
                            request.setRequestListener(new ResultCallback<PdtBaseModel>() {
                                @Override
                                public void onSuccess(PdtBaseModel result) {
                                    if (result.mSuccess) {
                                        String likeCount = likeCountText.getText().toString();
                                        // For example "41" becomes "42"; incrementCount handles an
                                        // empty label as zero.
                                        likeCount = incrementCount(likeCount);
                                        SocialItem info = findPostInfo(postItems, position);
                                        if (info != null) {
                                            info.setLikeCount(likeCount);
                                            info.setLike(true);
                                        }

                                        likeCountText.setText(likeCount);
                                        likeIcon.setImageResource(R.drawable.ic_pic_praise_red);
                                        syncPostItemToList(position);
                                    }
                                    // Unlike the cancel path, any non-empty message is passed on,
                                    // whether the like succeeded or not.
                                    if (!TextUtils.isEmpty(result.mMessage)) {
                                        com.dovar.dtoast.c.a(activity, result.mMessage);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    com.dovar.dtoast.c.a(activity, activity.getString(com.valsaro.beishop.home.R.string.common_tips_network_fail));
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                            ApiBlockChecker.checkBlocked(request);
                        }
                    }

                    // The like event is sent in post mode even when no post matched or no request
                    // was made.
                    Map<String, Object> param = new HashMap<>();
                    if (PageSessionManager.getInstance().currentPage != null) {
                        param.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    // post_id is added only when findPostInfo returns a post for currentPosition.
                    if (info != null) {
                        param.put("post_id", info.getBizId());
                    }
                    AnalyseManager2.getTracker().onPageStartWithParams("评价图片_查看大图_点赞", param);
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Poster sharing runs only with a non-empty product id; the page URL is read
                // first, so currentPosition must be a valid page or ArrayList.get throws.
                String product_id = productId;
                String imgUrl = imageAdapter.getImageUrl(currentPosition);
                if (!TextUtils.isEmpty(product_id)) {
                    SharePosterTarget posterTarget = new SharePosterTarget();
                    posterTarget.method = "beidian.share.info.get";
                    posterTarget.requestType = "GET";
                    // Builds the content parameter as JSON: product id "123" becomes {"iid":123}.
                    Gson gson = new Gson();
                    HashMap<String, Integer> contentMap = new HashMap<>();
                    contentMap.put("iid", Integer.valueOf(product_id));
                    String content = gson.toJson(contentMap);
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("share_scene", "product_poster_custom_img");
                    paramsMap.put("share_type", "savephoto");
                    paramsMap.put("content", content);
                    posterTarget.params = paramsMap;
                    // main_img is added after params is assigned, so it goes into the same map as
                    // the other three entries.
                    posterTarget.params.put("main_img", imgUrl);
                    // The poster is requested asynchronously: when it is ready it is shared by
                    // scene, and on failure a message is passed to com.dovar.dtoast.c.a.
                    SharePosterHelper.requestShareTarget(activity, posterTarget, new PosterShareListener() {
                        @Override
                        public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                            SharePosterHelper.shareByScene(activity, bitmap, sharePosterInfo);
                        }

                        @Override
                        public void onPosterFailed() {
                            com.dovar.dtoast.c.a(activity, "分享失败");
                        }
                    });
                }

                // Post mode reports its own share event only when a post matches the page; plain
                // image mode delegates to actionListener instead.
                if (usePostList) {
                    SocialItem info = findPostInfo(postItems, currentPosition);
                    if (info != null) {
                        Map<String, Object> param = new HashMap<>();
                        if (PageSessionManager.getInstance().currentPage != null) {
                            param.put("router", PageSessionManager.getInstance().currentPage.router);
                        }
                        param.put("post_id", info.getBizId());
                        AnalyseManager2.getTracker().onPageStartWithParams("评价图片_查看大图_分享", param);
                    }
                } else {
                    if (actionListener != null) {
                        actionListener.onShare();
                    }
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is taken before the permission request, so the save uses the page shown
                // at tap time even if the pager moves meanwhile.
                final String imgUrl = imageAdapter.getImageUrl(currentPosition);
                // If the activity is not a PermissionRequester, no save is attempted, although the
                // event reporting below still runs.
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                                                           @Override
                                                           public void onGranted() {
                                                               // The image is fetched again through ImageLoader
                                                               // rather than taken from the pager's view, so the
                                                               // full image is saved.
                                                               ImageRequest request = ImageLoader.with(activity).load(imgUrl);
                                                               request.listener = new ImageLoadListener2() {
                                                                   @Override
                                                                   public void onLoadStarted(View view) {

                                                                   }

                                                                   @Override
                                                                   public void onLoadSuccessed(View view, String url, Object result) {
                                                                       try {
                                                                           Bitmap bitmap = (Bitmap) result;
                                                                           // Watermarks are drawn only when the list is
                                                                           // non-empty; a null result from drawWatermarks
                                                                           // reaches the failure message below.
                                                                           if (watermarks != null && watermarks.size() > 0) {
                                                                               bitmap = WatermarkUtils.drawWatermarks((Bitmap) result, watermarks);
                                                                           }

                                                                           if (bitmap != null) {
                                                                               if (BeidianUtils.saveBitmap(activity, bitmap)) {
                                                                                   com.dovar.dtoast.c.a(activity, "图片保存到相册成功");
                                                                               } else {
                                                                                   com.dovar.dtoast.c.a(activity, "图片保存到相册失败");
                                                                               }
                                                                           } else {
                                                                               com.dovar.dtoast.c.a(activity, "图片保存到相册失败");
                                                                           }
                                                                       } catch (Exception e) {
                                                                           com.dovar.dtoast.c.a(activity, "图片保存到相册失败");
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onLoadFailed(View view, String url, String reason) {

                                                                   }
                                                               };
                                                               request.fetch();
                                                           }

                                                           @Override
                                                           public void onDenied() {

                                                               // Both a denial and a never-ask-again answer show
                                                               // the same storage permission dialog without a
                                                               // retry.
                                                               DialogUtils.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
                                                           }

                                                           @Override
                                                           public void onNeverAskAgain() {

                                                               DialogUtils.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
                                                           }
                                                       },
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                // In post mode the counts are synced and a save event is reported; in plain mode
                // actionListener.onSave gets itemIndex.
                if (usePostList) {
                    SocialItem info = findPostInfo(postItems, currentPosition);
                    syncPostItemToList();

                    Map<String, Object> param = new HashMap<>();
                    if (PageSessionManager.getInstance().currentPage != null) {
                        param.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    if (info != null) {
                        param.put("post_id", info.getBizId());
                    }
                    AnalyseManager2.getTracker().onPageStartWithParams("评价图片_查看大图_保存图片", param);
                } else {
                    if (actionListener != null) {
                        actionListener.onSave(itemIndex);
                    }
                }
            }
        });

        // The share button starts hidden; no other code in this class sets it visible again.
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Refreshes the thumbnails and the current page's post info after pages were added.
     */
    void updateLayerViews() {
        // Rebuilds the thumbnails for the enlarged page list, then refreshes the labels through
        // the page listener without moving the pager.
        setupThumbnails(hideBottomBar);
        pageChangeListener.onPageSelected(currentPosition);
    }

    /**
     * The layer is both hidden and removed from its parent, so isShowing returns false afterwards.
     */
    public void hide() {
        rootLayout.setVisibility(View.GONE);
        detachFromParent();
    }

    /**
     * Removing the layer from any current parent first lets show and showPostItems add it to
     * container without the IllegalStateException that addView throws for a view that already has
     * a parent.
     */
    void detachFromParent() {
        if (rootLayout.getParent() != null
                && rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
    }

    /**
     * Plain image mode: sets the state, loads the URLs into the adapter, rebuilds the thumbnails,
     * jumps to current and attaches the layer to container when one is set.
     */
    public void show(String product_id, List<String> images, int current, int itemIndex, boolean isHideBottomBar) {
        productId = product_id;
        this.itemIndex = itemIndex;
        positionText.setText((current + 1) + "/" + images.size());
        // The bar is only hidden here; when isHideBottomBar is false, a bar left hidden earlier is
        // shown again by onPageSelected.
        if (isHideBottomBar) {
            bottomBar.setVisibility(View.GONE);
        }
        // currentPosition is set before setupThumbnails so that the highlight, the indicators and
        // the scroll all use the new page.
        currentPosition = current;
        hideBottomBar = isHideBottomBar;
        // setImages must come before setupThumbnails, which reads the adapter count and URLs.
        imageAdapter.setImages(images, isHideBottomBar);
        setupThumbnails(isHideBottomBar);
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page
        // with the new URLs.
        imageAdapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // Jumps only when current is within the list; for example current 5 with 5 images leaves
        // the pager where it was.
        if (current <= imageAdapter.getCount() - 1) {
            viewPager.setCurrentItem(current);
        }
        detachFromParent();
        if (container != null) {
            container.addView(rootLayout);
        }
    }

    /**
     * Post mode: flattens each post's images into one page list, turns the tapped post and image
     * into a global page index, and then shows the layer as show() does.
     */
    public void showPostItems(Fragment fragment, String product_id, List<PdtMaterialListResult.PostItem> items, int current, int itemIndex, boolean isHideBottomBar) {
        this.fragment = fragment;
        if (isHideBottomBar) {
            bottomBar.setVisibility(View.GONE);
        }
        productId = product_id;
        currentPosition = current;
        hideBottomBar = isHideBottomBar;

        List<String> images = new ArrayList<>();
        postItems = new ArrayList<>();
        // Each item is copied into postItems; items whose type matches none of the four known
        // types, or whose post has no images, add no pages.
        for (int i = 0; i < items.size(); i++) {
            postItems.add(items.get(i));
            SocialItem info = null;
            if (TextUtils.equals(items.get(i).type, "post")) {
                info = items.get(i).mPostInfo;
            } else if (TextUtils.equals(items.get(i).type, "rate")) {
                info = items.get(i).mRateInfo;
            } else if (TextUtils.equals(items.get(i).type, "material")) {
                info = items.get(i).mMaterialInfo;
            } else if (TextUtils.equals(items.get(i).type, "material_circle")) {
                info = items.get(i).mMaterialCircleInfo;
            }


            if (info != null) {
                if (info.getImgs() != null && !info.getImgs().isEmpty()) {
                    // itemIndex is the tapped item's index and current is the image within it, so
                    // the image counts of all earlier items are added: with posts of 3, 2 and 4
                    // images, itemIndex 2 and current 1 give 1 + 3 + 2 = 6.
                    if (itemIndex > i) {
                        currentPosition += info.getImgs().size();
                    }
                    images.addAll(info.getImgs());
                }
            }
        }
        // Uses the adjusted global page and the flattened total, for example "7/9" for the case
        // above.
        positionText.setText((currentPosition + 1) + "/" + images.size());
        imageAdapter.setImages(images, isHideBottomBar);
        setupThumbnails(isHideBottomBar);
        imageAdapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // The direct onPageSelected call fills the post info and labels even when the pager is
        // already on that page and so reports no selection.
        if (currentPosition <= imageAdapter.getCount() - 1) {
            viewPager.setCurrentItem(currentPosition);
            pageChangeListener.onPageSelected(currentPosition);
        }
        detachFromParent();
        if (container != null) {
            container.addView(rootLayout);
        }
    }

    /**
     * Adds up each item's image count in order and returns the post whose range holds position:
     * with 3, 2 and 4 images, pages 0 to 2 map to item 0, pages 3 and 4 to item 1, pages 5 to 8 to
     * item 2, and page 9 gives null. Items without images never match. A negative position such as
     * the initial -1 matches the first item. Every caller passes postItems as items, so the loop
     * bound and the lookups refer to the same list.
     */
    SocialItem findPostInfo(List<PdtMaterialListResult.PostItem> items, int position) {
        SocialItem info = null;
        if (postItems != null && postItems.size() != 0) {
            int count = 0;
            for (int i = 0; i < postItems.size(); i++) {
                if (TextUtils.equals(items.get(i).type, "post")) {
                    info = items.get(i).mPostInfo;
                } else if (TextUtils.equals(items.get(i).type, "rate")) {
                    info = items.get(i).mRateInfo;
                } else if (TextUtils.equals(items.get(i).type, "material")) {
                    info = items.get(i).mMaterialInfo;
                } else if (TextUtils.equals(items.get(i).type, "material_circle")) {
                    info = items.get(i).mMaterialCircleInfo;
                } else {
                    info = null;
                }

                if (info != null) {
                    if (info.getImgs() != null && !info.getImgs().isEmpty()) {
                        count += info.getImgs().size();
                    }
                }

                if (position < count) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 大图是否在显示中
     */
    public boolean isShowing() {
        // Visibility alone decides this; hide() also detaches the layer, so after hide it is both
        // GONE and removed.
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the indicator visibility, limits the strip width, rebuilds one thumbnail per page and
     * scrolls the strip after the next layout so that the current page is in view.
     */
    private void setupThumbnails(boolean hideBottomBar) {
        final int PAGE_PREVIEW_COUNT = 5;
        // With five pages or fewer all thumbnails fit, so both indicators are hidden.
        if (imageAdapter.getCount() <= PAGE_PREVIEW_COUNT) {
            thumbPrevIndicator.setVisibility(View.INVISIBLE);
            thumbNextIndicator.setVisibility(View.INVISIBLE);
        } else {
            // The next indicator hides when there are fewer than three pages after the current
            // one: with 8 pages, page 5 hides it and page 4 shows it. The previous indicator below
            // hides for pages 0 to 2.
            if (currentPosition >= imageAdapter.getCount() - 2 - 1) {
                thumbNextIndicator.setVisibility(View.INVISIBLE);
            } else {
                thumbNextIndicator.setVisibility(View.VISIBLE);
            }
            if (currentPosition <= 2) {
                thumbPrevIndicator.setVisibility(View.INVISIBLE);
            } else {
                thumbPrevIndicator.setVisibility(View.VISIBLE);
            }
        }
        //图片数量超过PAGE_PREVIEW_COUNT时
        if (imageAdapter.getCount() > PAGE_PREVIEW_COUNT) {
            //设置scrollViewThumb的宽度，让它只能露PAGE_PREVIEW_COUNT张图
            ViewGroup.LayoutParams params = thumbScrollView.getLayoutParams();
            //四个边框的宽度
            params.width = ProductThumbView.BORDER_WIDTH * (PAGE_PREVIEW_COUNT - 1) + ProductThumbView.ITEM_SIZE * PAGE_PREVIEW_COUNT;
            // With more than five pages the strip is narrowed to five items and the four gaps
            // between them, and the rest scroll.
            thumbScrollView.setLayoutParams(params);
        }

        // thumbContainer is cleared first, so each call leaves exactly one full set of views.
        thumbContainer.removeAllViews();
        for (int i = 0; i < imageAdapter.getCount(); i++) {
            ProductThumbView thumb = new ProductThumbView(activity);
            thumb.setVideoState(i, hideBottomBar);
            // Only the thumbnail for currentPosition gets the selected state; the others keep
            // their defaults.
            if (i == currentPosition) {
                thumb.applySelection(1, true);
            }
            // A tap moves the pager to the page read from the thumbnail's tag, which then fires
            // onPageSelected as a normal swipe would.
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    viewPager.setCurrentItem(pos);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ProductThumbView.ITEM_SIZE, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each thumbnail after the first is offset by BORDER_WIDTH, which matches the width
            // and scroll calculations in this method.
            if (i != 0) {
                params.leftMargin = ProductThumbView.BORDER_WIDTH;
            }
            thumbContainer.addView(thumb, params);
            // Each thumbnail loads the same URL as its page.
            thumb.loadImage(activity, imageAdapter.getImageUrl(i));
        }

        //刷新了ui,获取最新的滚动位置
        thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The scroll waits for layout because the thumbnails just added have no positions
            // until the strip has been laid out.
            @Override
            public void onGlobalLayout() {
                //需要移除掉监听
                if (Build.VERSION.SDK_INT >= 16) {
                    // The listener removes itself so the scroll runs once per call; the older
                    // removal method is used below API 16.
                    thumbScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    thumbScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int position;
                // Scrolls so the current thumbnail is the third of five visible: page 6 gives (6 -
                // 2) × (BORDER_WIDTH + ITEM_SIZE), putting thumbnail 4 at the left edge. Pages 0
                // to 2, or five pages or fewer, scroll to 0.
                if (viewPager.getAdapter().getCount() <= PAGE_PREVIEW_COUNT || currentPosition <= 2) {
                    position = 0;
                } else {
                    position = (currentPosition - 2) * (ProductThumbView.BORDER_WIDTH + ProductThumbView.ITEM_SIZE);
                }
                thumbScrollView.smoothScrollTo(position, 0);
            }
        });
    }

    /**
     * Creates a zoomable page for each URL, or an empty cover frame for page 0 in cover mode, and
     * reports taps through the LayerListener.
     */
    public class MyImgLoopAdapter extends PagerAdapter {

        Context context;
        List<String> imageUrls;
        private LayerListener callback;
        /**
         * When true, page 0 is rendered as an empty tappable frame, and its URL is still counted
         * and used by its thumbnail.
         */
        private boolean hasCoverPage;

        public MyImgLoopAdapter(final Context context, final LayerListener listener) {
            this.context = context;
            this.imageUrls = new ArrayList<>();
            this.callback = listener;
        }

        /**
         * The URLs are copied into the adapter's own list, so later changes to the caller's list
         * do not affect the pages.
         */
        public void setImages(List<String> images, boolean hasCoverPage) {
            imageUrls.clear();
            imageUrls.addAll(images);
            this.hasCoverPage = hasCoverPage;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list, including -1.
         */
        public String getImageUrl(int position) {
            return imageUrls.get(position);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * The long-press menu has a save entry and a cancel entry; the click handler tells them
         * apart by comparing the text of the chosen item.
         */
        final String[] menuItems = new String[]{"保存图片到相册", "取消"};


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The cover frame loads no image and only forwards taps to onImageTap.
            if (position == 0 && hasCoverPage) {
                FrameLayout cover = new FrameLayout(context);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onImageTap();
                        }
                    }
                });
                container.addView(cover);
                return cover;
            }
            final RelativeLayout layout = new RelativeLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            container.addView(layout);
            // Pages can zoom up to 4× with pinch, and a double tap zooms to 1.5×.
            final TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4.0f);
            imageView.setDoubleTapZoom(1.5f);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(imageView, params);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(context).setItems(menuItems,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (TextUtils.equals(menuItems[which], menuItems[0])) {

                                        //save image
                                        if (imageUrls == null || position >= imageUrls.size()) {
                                            return;
                                        }

                                        final String imgUrl = imageUrls.get(position);
                                        // Follows the same save flow as the download button, but
                                        // loads with the adapter's context and takes the URL of
                                        // this page.
                                        if (activity instanceof PermissionRequester) {
                                            ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                                                                                   @Override
                                                                                   public void onGranted() {
                                                                                       final Context imageContext = context;
                                                                                       ImageRequest request = ImageLoader.with(imageContext).load(imgUrl);
                                                                                       request.listener = new ImageLoadListener2() {
                                                                                           @Override
                                                                                           public void onLoadStarted(View view) {

                                                                                           }

                                                                                           @Override
                                                                                           public void onLoadSuccessed(View view, String url, Object result) {
                                                                                               try {
                                                                                                   Bitmap bitmap = (Bitmap) result;
                                                                                                   if (watermarks != null && watermarks.size() > 0) {
                                                                                                       bitmap = WatermarkUtils.drawWatermarks((Bitmap) result, watermarks);
                                                                                                   }

                                                                                                   if (bitmap != null) {
                                                                                                       if (BeidianUtils.saveBitmap(imageContext, bitmap)) {
                                                                                                           com.dovar.dtoast.c.a(imageContext, "图片保存到相册成功");
                                                                                                       } else {
                                                                                                           com.dovar.dtoast.c.a(imageContext, "图片保存到相册失败");
                                                                                                       }
                                                                                                   } else {
                                                                                                       com.dovar.dtoast.c.a(imageContext, "图片保存到相册失败");
                                                                                                   }
                                                                                               } catch (Exception e) {
                                                                                                   com.dovar.dtoast.c.a(imageContext, "图片保存到相册失败");
                                                                                               }
                                                                                           }

                                                                                           @Override
                                                                                           public void onLoadFailed(View view, String url, String reason) {

                                                                                           }
                                                                                       };
                                                                                       request.fetch();
                                                                                   }

                                                                                   @Override
                                                                                   public void onDenied() {

                                                                                       DialogUtils.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
                                                                                   }

                                                                                   @Override
                                                                                   public void onNeverAskAgain() {

                                                                                       DialogUtils.showPermissionDialog(activity, R.string.string_permission_external_storage, false, null);
                                                                                   }
                                                                               },
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        }
                                    }

                                    if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                        dialog.dismiss();
                                    }
                                }
                            }).create().show();
                    return true;
                }
            });

            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (callback != null) {
                        callback.onImageTap();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            if (imageUrls != null) {
                if (imageUrls.size() > position && imageUrls.get(position) != null) {
                    String url = imageUrls.get(position);
                    if (url.startsWith("http")) {
                        ImageRequest request = ImageLoader.with(context).load(url).fitCenter();
                        request.imageType = 5;
                        request.into(imageView);
                    } else {
                        ImageLoader.with(context).load("file://" + url).into(imageView);
                    }
                }
            }
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so a replaced URL list is displayed.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Parses the count and adds one, with empty counting as "0": "" gives "1", "41" gives "42",
     * and "9999" gives "1.00万". A string that does not parse, such as "1.2万", is returned
     * unchanged.
     */
    static String incrementCount(String countStr) {
        try {
            int count;
            if (TextUtils.isEmpty(countStr)) {
                countStr = "0";
            }
            count = Integer.parseInt(countStr);
            count += 1;
            if (count == 10000) {
                return "1.00万";
            } else {
                return Integer.toString(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countStr;
    }

    /**
     * An empty count gives "0", "12" gives "11", and a string that does not parse is returned
     * unchanged.
     */
    static String decrementCount(String countStr) {
        try {
            if (TextUtils.isEmpty(countStr)) {
                return "0";
            }
            int count = Integer.parseInt(countStr);
            count -= 1;
            return Integer.toString(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countStr;
    }

    // 把当前大图所属帖子的点赞、分享、保存数据同步回评论列表
    void syncPostItemToList() {
        // Uses the page selected at the moment of the call.
        syncPostItemToList(currentPosition);
    }

    /**
     * Finds the index of the item that owns position by adding up image counts as findPostInfo
     * does, then copies that post's like flag and counts into the comment list fragment's adapter
     * item at the same index.
     */
    private void syncPostItemToList(int position) {
        if (fragment != null && fragment instanceof PdtCommentListFragment) {
            List<PdtMaterialListResult.PostItem> items = postItems;
            // position is the page given by the caller. The like callbacks pass the page the like
            // was sent from, so a page change in the meantime does not move the sync to another post.
            int itemPosition = 0;
            if (items != null && items.size() != 0) {
                int count = 0;
                for (int i = 0; i < postItems.size(); i++) {
                    SocialItem postInfo = null;
                    if (TextUtils.equals(items.get(i).type, "post")) {
                        postInfo = items.get(i).mPostInfo;
                    } else if (TextUtils.equals(items.get(i).type, "rate")) {
                        postInfo = items.get(i).mRateInfo;
                    } else if (TextUtils.equals(items.get(i).type, "material")) {
                        postInfo = items.get(i).mMaterialInfo;
                    } else if (TextUtils.equals(items.get(i).type, "material_circle")) {
                        postInfo = items.get(i).mMaterialCircleInfo;
                    }
                    if (postInfo != null && postInfo.getImgs() != null && !postInfo.getImgs().isEmpty()) {
                        count += postInfo.getImgs().size();
                    }
                    if (position < count) {
                        itemPosition = i;
                        break;
                    }
                }
            }
            SocialItem info = findPostInfo(postItems, position);
            if (info == null) {
                return;
            }
            PdtCommentListFragment commentListFragment = (PdtCommentListFragment) fragment;
            boolean like = info.isLike();
            String likeCount = info.getLikeCount();
            String shareCount = info.getShareCount();
            String saveCount = info.getSaveCount();
            // The fragment adapter's item list is indexed the same way as postItems, and the item
            // there is cast to PostItem.
            PdtMaterialListResult.PostItem item = (PdtMaterialListResult.PostItem) commentListFragment.adapter.items.get(itemPosition);
            if (item != null) {
                if (TextUtils.equals(item.type, "post") && item.mPostInfo != null) {
                    item.mPostInfo.setLike(like);
                    item.mPostInfo.setLikeCount(likeCount);
                    item.mPostInfo.setShareCount(shareCount);
                    item.mPostInfo.setSaveCount(saveCount);
                } else if (TextUtils.equals(item.type, "material") && item.mMaterialInfo != null) {
                    item.mMaterialInfo.setLike(like);
                    item.mMaterialInfo.setLikeCount(likeCount);
                    item.mMaterialInfo.setShareCount(shareCount);
                    item.mMaterialInfo.setSaveCount(saveCount);
                } else if (TextUtils.equals(item.type, "rate") && item.mRateInfo != null) {
                    item.mRateInfo.setLike(like);
                    item.mRateInfo.setLikeCount(likeCount);
                    item.mRateInfo.setShareCount(shareCount);
                    item.mRateInfo.setSaveCount(saveCount);
                } else if (TextUtils.equals(item.type, "material_circle") && item.mMaterialCircleInfo != null) {
                    item.mMaterialCircleInfo.setLike(like);
                    item.mMaterialCircleInfo.setLikeCount(likeCount);
                    item.mMaterialCircleInfo.setShareCount(shareCount);
                    item.mMaterialCircleInfo.setSaveCount(saveCount);
                }
                // Refreshes the comment list so it shows the updated like state and counts.
                commentListFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
