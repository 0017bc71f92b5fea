/*
 * Shows a full-screen, swipeable gallery of product images inside a view tree that the host
 * activity or a given root must already contain under pdt_img_loop_root, with a thumbnail row, a
 * position label, and share and save actions. The constructors look up the views and wire the
 * listeners once. After that, show or showImages load a URL list into the pager adapter, pick the
 * starting page and make the layer visible, and hide detaches it again. The current page index is
 * shared state: page changes write it, and the click handlers, tracking and thumbnail code read
 * it. Saving runs through the activity's permission request, then SaveImagePermissionCallback and
 * ImageSaveListener, which reads the watermarks field.
 */
package com.valsaro.beishop.bdbase.view;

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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DisplayImageLayerModule {

    /**
     * Host activity; the save actions request the storage permission only when it implements
     * PermissionRequester.
     */
    Activity activity;
    /**
     * Item id sent with tracking events; only setShareTarget sets it, so it stays 0 until that
     * call.
     */
    int itemId;
    /**
     * When null, share clicks skip the poster request and DefaultActionListener records no event.
     */
    SharePosterTarget shareTarget;
    /**
     * Container the layer is re-added to on each show call; when null, show leaves the layer with
     * no parent.
     */
    public ViewGroup parentContainer;

    protected AdViewPager viewPager;
    /**
     * Index of the page on screen; onPageSelected, show and showImages write it, and the click
     * handlers, tracking and thumbnail scrolling read it.
     */
    int currentIndex = 0;
    /**
     * When true, page 0 is a cover: the bottom bar hides on it and the adapter gives it an empty
     * clickable page.
     */
    boolean hideBarOnFirst;

    /**
     * Watermarks that ImageSaveListener draws onto a saved image; null or empty saves the image as
     * loaded.
     */
    public List<WatermarkItem> watermarks;

    /**
     * Called after each share or save click on a valid page, even when the share or save itself is
     * skipped; setting it to null stops these calls.
     */
    public ActionListener actionListener = new DefaultActionListener();

    MyImgLoopAdapter adapter;

    TextView positionText;
    public LinearLayout shareLayout;
    public LinearLayout downloadLayout;
    LinearLayout bottomBar;
    private ImageView backButton;
    private RelativeLayout rootLayout; // 大图显示封装整个view
    public RelativeLayout videoWrapper;// 视频view父容器

    /**
     * Assigned in setupThumbnails, so it stays null until showImages runs.
     */
    HorizontalScrollView thumbScrollView;
    private LinearLayout thumbContainer;
    private ImageView thumbPrev;
    private ImageView thumbNext;

    public interface ImageClickListener {
        void onImageClick(int index);// 点击图片

        void onBackClick(int index);// 点击返回
    }

    public interface ActionListener {
        void onShareClick();// 点击分享

        void onSaveClick();// 点击保存图片
    }

    public DisplayImageLayerModule(BdBaseFragment fragment, ImageClickListener listener) {
        this(fragment.getActivity(), listener);
    }

    /**
     * Looks the layer up in the activity's own content, so the activity layout must contain
     * pdt_img_loop_root.
     */
    public DisplayImageLayerModule(Activity activity, ImageClickListener listener) {
        this.activity = activity;
        initViews(listener, null);
    }

    /**
     * Looks the layer up under root instead of the activity's content.
     */
    public DisplayImageLayerModule(Activity activity, View root, ImageClickListener listener) {
        this.activity = activity;
        initViews(listener, root);
    }

    /**
     * Without this call, share clicks request no poster and no tracking events are recorded.
     */
    public void setShareTarget(SharePosterTarget shareTarget, int itemId) {
        this.shareTarget = shareTarget;
        this.itemId = itemId;
    }

    /**
     * Every id looked up here must exist under the root layout; otherwise findViewById returns
     * null and the first call on that field throws.
     */
    private void initViews(final ImageClickListener listener, View root) {
        if (root == null) {
            rootLayout = activity.findViewById(R.id.pdt_img_loop_root);
        } else {
            rootLayout = root.findViewById(R.id.pdt_img_loop_root);
        }
        videoWrapper = rootLayout.findViewById(R.id.pdt_img_loop_video_wrapper);
        // Makes the video area as tall as the screen is wide, giving a square box.
        videoWrapper.getLayoutParams().height = CommonUtil.getScreenWidth(activity);
        positionText = rootLayout.findViewById(R.id.tv_position2);
        shareLayout = rootLayout.findViewById(R.id.ll_share);
        downloadLayout = rootLayout.findViewById(R.id.ll_download);
        bottomBar = rootLayout.findViewById(R.id.ll_bottom_bar);
        backButton = rootLayout.findViewById(R.id.pdt_img_loop_iv_back2);

        if (LoginTypeManager.isBdUser()) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackClick(currentIndex);
            }
        });

        adapter = new MyImgLoopAdapter(activity, listener);
        viewPager = rootLayout.findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The label is one-based: index 2 of 7 shows "3/7".
                positionText.setText((currentIndex + 1) + "/" + adapter.getCount());
                // The bar is re-shown only when it is GONE, so leaving the cover page restores it.
                if (position == 0 && hideBarOnFirst) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    if (bottomBar.getVisibility() == View.GONE) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against an empty list or an index past the end of a shorter list, since
                // getImageUrl would throw.
                if (currentIndex >= adapter.getCount() || currentIndex < 0) {
                    return;
                }
                if (shareTarget != null) {
                    String url = adapter.getImageUrl(currentIndex);
                    // The current URL goes into the target's params under main_img before the
                    // poster request, so the poster uses the page on screen; the entry stays for
                    // later shares.
                    shareTarget.params.put("main_img", url);
                    SharePosterHelper.requestShareTarget(activity, shareTarget, new PosterShareListener() {

                        @Override
                        public void onPosterReady(Bitmap poster, SharePosterInfo info) {
                            SharePosterHelper.shareByScene(activity, poster, info);
                        }

                        @Override
                        public void onPosterFailed() {
                            com.dovar.dtoast.c.a(activity, "分享失败");
                        }
                    });
                }
                if (actionListener != null) {
                    actionListener.onShareClick();
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter == null || adapter.images == null) {
                    return;
                }
                if (currentIndex >= adapter.getCount() || currentIndex < 0) {
                    return;
                }

                // Saving needs the activity to implement PermissionRequester; otherwise nothing is
                // saved, though the action listener is still called.
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(new SaveImagePermissionCallback(DisplayImageLayerModule.this,
                            activity, adapter.getImageUrl(currentIndex)), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (actionListener != null) {
                    actionListener.onSaveClick();
                }
            }
        });
        shareLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Detaches the layer as well as hiding it, so a later show re-attaches it under
     * parentContainer.
     */
    public void hide() {
        rootLayout.setVisibility(View.GONE);
        if (rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
    }

    /**
     * The URLs are loaded only while the adapter is empty, so later calls keep the first list and
     * only change the page and visibility. The layer is then moved under parentContainer.
     */
    public void show(List<String> imageUrls, int position, boolean singleImage) {
        // Unlike showImages, this branch also makes the bar visible when singleImage is false.
        if (currentIndex == 0 && position == 0) {
            positionText.setText("1/" + imageUrls.size());
            if (singleImage) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
        if (imageUrls.size() == 1) {
            positionText.setVisibility(View.GONE);
        } else {
            positionText.setVisibility(View.VISIBLE);
        }

        currentIndex = position;
        hideBarOnFirst = singleImage;
        if (adapter.images.size() == 0) adapter.setImages(imageUrls, singleImage);
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);

        // 切换图片位置
        if (position <= adapter.getCount() - 1) {
            // The pager fires onPageSelected only when the page actually changes, and that
            // listener then updates the label and bar.
            viewPager.setCurrentItem(position);
        }
        // 先从原父容器移除，再添加到目标容器
        if (rootLayout.getParent() != null && rootLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
        if (parentContainer != null) {
            parentContainer.addView(rootLayout);
        }
    }

    /**
     * Unlike show, this always replaces the adapter's list and rebuilds the thumbnails. It does
     * not re-parent the layer or hide the label for a single image.
     */
    public void showImages(List<String> imageUrls, int position, boolean singleImage) {
        // The label and bar are set here when both the old and the new index are 0, since no
        // page-selected event fires then.
        if (currentIndex == 0 && position == 0) {// 初始化位置，下标0，当前位置0
            positionText.setText("1/" + imageUrls.size());
            if (singleImage) {
                bottomBar.setVisibility(View.GONE);
            }
        }
        currentIndex = position;
        hideBarOnFirst = singleImage;
        adapter.setImages(imageUrls, singleImage);
        // Must follow setImages, because setupThumbnails reads the count and URLs from the
        // adapter.
        setupThumbnails(singleImage);
        adapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // 切换图片位置
        if (position <= adapter.getCount() - 1) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Checks visibility only, not whether the layer is still attached.
     */
    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    final class DefaultActionListener implements ActionListener {

        @Override
        public void onShareClick() {
            trackClick("商品主图_二维码图");
        }

        @Override
        public void onSaveClick() {
            trackClick("商品主图_保存图片");
        }

        /**
         * Records an event only when a share target is set; each event carries the item id and the
         * zero-based current page.
         */
        private void trackClick(String eventId) {
            if (activity != null && shareTarget != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("router", "obm/product/detail");
                map.put("iid", itemId);
                map.put("position", currentIndex);
                PageTracker.getInstance().trackPageEvent(activity, eventId, map);
            }
        }

    }

    /**
     * Pager adapter over its own copy of the image URLs; page 0 can be a bare cover page.
     */
    public class MyImgLoopAdapter extends PagerAdapter {

        Context context;
        List<String> images;
        private ImageClickListener listener;

        /**
         * Long-press menu: the first entry saves the image and the second closes the dialog.
         */
        final String menuItems[] = new String[]{"保存图片到相册", "取消"};
        private boolean firstPageIsCover;

        public MyImgLoopAdapter(Context context, ImageClickListener listener) {
            this.context = context;
            images = new ArrayList<>();
            this.listener = listener;
        }

        /**
         * Does not notify the pager, so callers must call notifyDataSetChanged afterwards.
         */
        public void setImages(List<String> images, boolean firstPageIsCover) {
            this.images.clear();
            this.images.addAll(images);
            this.firstPageIsCover = firstPageIsCover;
        }

        public String getImageUrl(int index) {
            return images.get(index);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new list
         * never shows stale pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Builds each page from scratch and returns the page view itself as the key object, which
         * is what isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 首页为封面时，只放一个响应点击的空布局
            if (position == 0 && firstPageIsCover) {
                FrameLayout view = new FrameLayout(context);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            RelativeLayout view = new RelativeLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);

            final TouchImageView imageView = new TouchImageView(context);
            // Pinch zoom stops at 4x, and a double tap zooms to 1.5x.
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            view.addView(imageView);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(context).setItems(menuItems, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Compares the entry text rather than the index to decide which entry
                            // was tapped.
                            if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                // Checks the bounds again because the list may have been replaced
                                // after this page was built.
                                if (images != null && position < images.size()) {
                                    if (activity instanceof PermissionRequester) {
                                        ((PermissionRequester) activity).requestPermission(new SaveImagePermissionCallback(DisplayImageLayerModule.this, context, images.get(position)), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }
                                }
                            } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                dialog.dismiss();
                            }

                        }
                    }).create().show();
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });

            // 点击监听
            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                // A single tap is confirmed only after the double-tap window passes, so a double
                // tap never reaches onImageClick.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent event) {
                    return false;
                }
            });
            if (images != null && images.size() > position && images.get(position) != null) {
                String url = images.get(position);
                if (url.startsWith("http")) {
                    ImageRequest request = ImageLoader.with(context).load(url).fitCenter();
                    request.imageType = 5;
                    request.into(imageView);
                } else {
                    ImageLoader.with(context).load("file://" + url).into(imageView);
                }
            }

            return view;
        }
    }

    /**
     * Rebuilds the thumbnail row from the adapter's list, sets the arrows, and scrolls so the
     * current thumbnail is in view; the argument tells each thumbnail whether page 0 is a cover.
     */
    private void setupThumbnails(boolean hideBarOnFirst) {
        // Existing thumbnails are removed before the new set is added to the container.
        thumbScrollView = rootLayout.findViewById(R.id.scrollView_thumb);
        thumbContainer = rootLayout.findViewById(R.id.ll_thumb_container);
        thumbPrev = rootLayout.findViewById(R.id.thumb_indicator_prev);
        thumbNext = rootLayout.findViewById(R.id.thumb_indicator_next);
        int count = adapter.getCount();
        // Five or fewer thumbnails all fit, so both arrows are hidden.
        if (count <= 5) {
            thumbPrev.setVisibility(View.INVISIBLE);
            thumbNext.setVisibility(View.INVISIBLE);
        } else {
            // With 8 images at index 5, 5 >= 8-3 hides the next arrow and 5 > 2 shows the previous
            // one.
            if (currentIndex >= (count - 2) - 1) {
                thumbNext.setVisibility(View.INVISIBLE);
            } else {
                thumbNext.setVisibility(View.VISIBLE);
            }
            if (currentIndex <= 2) {
                thumbPrev.setVisibility(View.INVISIBLE);
            } else {
                thumbPrev.setVisibility(View.VISIBLE);
            }
        }
        if (adapter.getCount() > 5) {
            ViewGroup.LayoutParams lp = thumbScrollView.getLayoutParams();
            // Room for five thumbnails plus the four gaps between them, matching the left margins
            // added below.
            lp.width = 5 * (ProductThumbView.ITEM_SIZE) + 4 * ProductThumbView.BORDER_WIDTH;
            thumbScrollView.setLayoutParams(lp);
        }

        thumbContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final ProductThumbView thumbView = new ProductThumbView(activity);
            thumbView.setVideoState(i, hideBarOnFirst);
            if (i == currentIndex) {
                thumbView.applySelection(1, true);
            }
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the view's tag, which must hold an Integer or the
                    // cast throws.
                    int pos = (int) v.getTag();
                    viewPager.setCurrentItem(pos);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ProductThumbView.ITEM_SIZE,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each thumbnail after the first gets a left gap of BORDER_WIDTH.
            if (i != 0) {
                params.leftMargin = ProductThumbView.BORDER_WIDTH;
            }
            thumbContainer.addView(thumbView, params);
            thumbView.loadImage(activity, adapter.getImageUrl(i));
        }

        // Scrolling waits for layout because the row has no measured width before it. The listener
        // removes itself so that it runs only once.
        thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Below API 16 only the older removal method exists.
                if (Build.VERSION.SDK_INT >= 16) {
                    thumbScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    thumbScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Puts the current thumbnail in the middle of the five visible slots: index 5
                // scrolls past 3 thumbnails, showing 3 to 7. At index 2 or below, or with five or
                // fewer thumbnails, the row stays at 0.
                thumbScrollView.smoothScrollTo(
                        viewPager.getAdapter().getCount() > 5 && currentIndex > 2 ? (currentIndex - 2) * (ProductThumbView.ITEM_SIZE + ProductThumbView.BORDER_WIDTH) : 0, 0);
            }

        });
    }

    /**
     * Nothing in this class shows the share entry again after initialization.
     */
    public void hideShareButton() {
        shareLayout.setVisibility(View.GONE);
    }
}
