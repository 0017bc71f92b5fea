/*
 * Full-screen viewer that pages through image paths or URLs passed in the intent, with an optional
 * title above each image. A strip of thumbnails stays in step with the pager: a thumbnail grows or
 * shrinks as a page scrolls, is marked when its page is selected, and the strip scrolls to keep it
 * inside a five-item window. When a transition name is supplied, entering and leaving run as a
 * shared-element transition on the image currently shown. A long press offers to save the image;
 * this asks for storage permission, and the PermissionCallback methods then fetch and save it.
 */
package com.valsaro.beishop.home.detail.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.view.ProductThumbView;
import com.valsaro.beishop.home.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackingConfig(name = "图片观赏页", isolated = true)
public class DisplayImageActivity extends BdBaseActivity implements PermissionCallback {
    /**
     * Indexes line up across images, titles, pager pages and thumbnail children, so position i
     * means the same image everywhere.
     */
    protected List<String> images;
    protected List<String> titles;
    protected AdViewPager viewPager;
    /**
     * Shared-element transition name from the launching screen. When it is empty, entering and
     * leaving use no transition.
     */
    private String transitionItem;

    private boolean hasTransitionItem() {
        return !TextUtils.isEmpty(transitionItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, so the transition name is
        // read and the fade is set up before setContentView.
        transitionItem = getIntent().getStringExtra("args_transition_item");
        if (hasTransitionItem() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            // Leaving the system bar backgrounds out of the fade keeps them from flashing during
            // the transition.
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // The enter transition waits until the page for currentIndex has been built and its
            // transition name set; instantiateItem restarts it.
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_display_image);

        images = getIntent().getStringArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("title");
        // Starting page, 0 by default. It is also read by instantiateItem, by the thumbnail setup
        // and by the indicator logic.
        currentIndex = getIntent().getIntExtra("index", 0);

        viewPager = findViewById(R.id.product_detail_viewpager);
        AdsAdapter adsAdapter = new AdsAdapter(this);
        viewPager.setAdapter(adsAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset means the pager has settled on a page, so no thumbnail needs
                // rescaling.
                if (positionOffsetPixels == 0) {
                    return;
                }
                // Offsets above 0.9 are snapped to 1, so the incoming thumbnail reaches full scale
                // and the outgoing one reaches 0 before the swipe fully ends.
                if (positionOffset > 0.9) {
                    positionOffset = 1;
                }
                // getChildAt returns null past the last child, so on the final page only prevThumb
                // is scaled.
                ProductThumbView prevThumb = ((ProductThumbView) thumbContainer.getChildAt(position));
                ProductThumbView nextThumb = ((ProductThumbView) thumbContainer.getChildAt(position + 1));
                if (prevThumb != null) {
                    prevThumb.animateScale(1 - positionOffset);
                }
                if (nextThumb != null) {
                    nextThumb.animateScale(positionOffset);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                currentIndex = position;
                int totalCount = viewPager.getAdapter().getCount();
                updateThumbIndicators();
                // Keeps the selected thumbnail inside the five-item window of the strip.
                thumbScrollView.smoothScrollTo(computeThumbScrollOffset(position, totalCount), 0);
                int childCount = thumbContainer.getChildCount();
                // Exactly one thumbnail, the one at the selected position, gets selection state 1.
                // All the others are reset to 0.
                for (int i = 0; i < childCount; i++) {
                    ProductThumbView thumbView = (ProductThumbView) thumbContainer.getChildAt(i);
                    if (i == position) {
                        thumbView.applySelection(1, false);
                    } else {
                        thumbView.applySelection(0, false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initThumbnails();
    }

    /**
     * Shows the left and right arrows only when the strip can scroll that way.
     */
    private void updateThumbIndicators() {
        int totalCount = images != null ? images.size() : 0;
        if (prevIndicator == null || nextIndicator == null) {
            return;
        }

        // Five or fewer images fit in the strip without scrolling, so both arrows are hidden.
        if (totalCount <= 5) {
            prevIndicator.setVisibility(View.INVISIBLE);
            nextIndicator.setVisibility(View.INVISIBLE);
            return;
        }

        // With 10 images, the next arrow is hidden from index 7 on, because the strip's window
        // already ends at the last thumbnail. The previous arrow is hidden up to index 2, because
        // the window then starts at the first one.
        if (currentIndex >= totalCount - 2 - 1) {
            nextIndicator.setVisibility(View.INVISIBLE);
        } else {
            nextIndicator.setVisibility(View.VISIBLE);
        }

        if (currentIndex <= 2) {
            prevIndicator.setVisibility(View.INVISIBLE);
        } else {
            prevIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index of the page on show. It is replaced in onCreate before any use and updated on each
     * page selection.
     */
    private int currentIndex = -1;

    /**
     * Horizontal scroll offset that puts thumbnail index third in the five-item window. For index
     * 6 of 10 it scrolls past 4 thumbnails, (ITEM_SIZE + BORDER_WIDTH) * 4. Up to index 2, or with
     * five or fewer images, the offset is 0.
     */
    private static int computeThumbScrollOffset(int index, int totalCount) {
        if (totalCount <= 5) {
            return 0;
        }
        if (index <= 2) {
            return 0;
        }
        return (ProductThumbView.ITEM_SIZE + ProductThumbView.BORDER_WIDTH) * (index - 2);
    }

    private HorizontalScrollView thumbScrollView;
    private LinearLayout thumbContainer;
    private ImageView prevIndicator;
    private ImageView nextIndicator;

    /**
     * Finds the strip views before anything else, because updateThumbIndicators and the page
     * listener use these fields. The views are found even when there are no images.
     */
    private void initThumbnails() {
        thumbScrollView = findViewById(R.id.scrollView_thumb);
        thumbContainer = findViewById(R.id.ll_thumb_container);
        prevIndicator = findViewById(R.id.thumb_indicator_prev);
        nextIndicator = findViewById(R.id.thumb_indicator_next);
        updateThumbIndicators();
        if (images == null) {
            return;
        }

        if (images.size() > 5) {
            ViewGroup.LayoutParams params = thumbScrollView.getLayoutParams();
            // When there are more than five images, the scroll view is capped at five thumbnails
            // plus the four gaps between them, so the rest is reached by scrolling.
            params.width = ProductThumbView.ITEM_SIZE * 5 + 4 * ProductThumbView.BORDER_WIDTH;
            thumbScrollView.setLayoutParams(params);
        }

        for (int i = 0; i < images.size(); i++) {
            ProductThumbView thumbView = new ProductThumbView(this);
            thumbView.setVideoState(i, false);
            if (i == currentIndex) {
                // Only the starting thumbnail is marked here. Later selection changes come from
                // onPageSelected.
                thumbView.applySelection(1, true);
            }
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thumbnail's tag, cast to Integer, is used as the page to show.
                    viewPager.setCurrentItem((Integer) v.getTag());
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ProductThumbView.ITEM_SIZE, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every thumbnail after the first gets a gap of BORDER_WIDTH on its left, which
            // matches the step used in computeThumbScrollOffset.
            if (i != 0) {
                params.leftMargin = ProductThumbView.BORDER_WIDTH;
            }
            thumbContainer.addView(thumbView, params);
            thumbView.loadImage(this, images.get(i));
        }

        // The initial scroll has to wait until the strip has been laid out, or there is nothing
        // yet to scroll. The listener removes itself first so it runs only once.
        thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from Jelly Bean on; older versions have
                // the deprecated method of the same purpose.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    thumbScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    thumbScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                thumbScrollView.smoothScrollTo(computeThumbScrollOffset(currentIndex, viewPager.getAdapter().getCount()), 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key starts the exit, and the key event is still passed on to the base
            // class.
            exitWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the screen. It uses the shared-element return when a transition name was given and the
     * platform supports it, and finishes plainly otherwise.
     */
    private void exitWithTransition() {
        if (hasTransitionItem() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A black decor background sits behind the returning image while the transition runs.
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int currentPosition = viewPager.getCurrentItem();
            // Only the currently shown image keeps the shared transition name
            for (Map.Entry<Integer, WeakReference<ImageView>> entry : thumbViews.entrySet()) {
                int pos = entry.getKey();
                ImageView imageView = entry.getValue().get();
                if (imageView != null) {
                    imageView.setTransitionName(pos == currentPosition ? transitionItem : null);
                }
            }
            super.supportFinishAfterTransition();
            return;
        }
        finish();
    }

    /**
     * Built page image views by position. Weak references let pages the pager has destroyed be
     * collected without this map holding them.
     */
    private HashMap<Integer, WeakReference<ImageView>> thumbViews = new HashMap<>();

    protected class AdsAdapter extends PagerAdapter {
        private Context context;

        public AdsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a data
            // change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            if (images != null)
                return images.size();
            else
                return 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Builds one page: a zoomable image filling the page, a one-line title 80 dp from the top,
         * and handlers for long press and single tap.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RelativeLayout layout = new RelativeLayout(context);
            ViewGroup.LayoutParams thumbnailLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(thumbnailLayoutParams);
            container.addView(layout);

            final TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(imgParams);
            layout.addView(imageView);

            TextView webview = new TextView(context);
            RelativeLayout.LayoutParams webParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            webParam.setMargins(0, CommonUtil.dpToPxAppContext(80), 0, 0);
            webview.setLayoutParams(webParam);
            webview.setGravity(Gravity.CENTER_HORIZONTAL);
            webview.setTextColor(Color.WHITE);
            webview.setTextSize(15);
            webview.setLines(1);
            webview.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(webview);

            // A missing title list, or one shorter than images, leaves the title blank rather than
            // failing.
            if (titles != null && position < titles.size()) {
                webview.setText(titles.get(position));
            } else {
                webview.setText("");
            }

            thumbViews.put(position, new WeakReference<ImageView>(imageView));

            // Only the starting page takes the transition name. The postponed enter transition
            // resumes 200 ms after that page is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && DisplayImageActivity.this.hasTransitionItem() && position == currentIndex) {
                imageView.setTransitionName(DisplayImageActivity.this.transitionItem);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                    }
                }, 200);
            }

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(DisplayImageActivity.this)
                            .setItems(menuItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The first menu item stores this page's image and asks for
                                    // storage permission. onGranted later does the saving.
                                    if (TextUtils.equals(menuItems[which], menuItems[0]) && images != null && position < images.size()) {
                                        imageUrlToSave = images.get(position);
                                        requestPermission(DisplayImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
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
                    // A single confirmed tap leaves the viewer. A double tap is left to the image
                    // view's own zoom handling.
                    DisplayImageActivity.this.exitWithTransition();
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
            if (images != null && images.size() > position && images.get(position) != null) {
                ImageRequest request = null;
                // Values starting with "http" are loaded as remote URLs, and anything else is
                // treated as a local file path. When the "is_square" extra is false, the request's
                // imageType is set to 5.
                if (images.get(position).startsWith("http")) {
                    if (getIntent().getBooleanExtra("is_square", true)) {
                        request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).prepare();
                    } else {
                        request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).prepare();
                        request.imageType = 5;
                    }
                }else{
                    request = ImageLoader.with(DisplayImageActivity.this).load("file://" + images.get(position));
                }
                // The listener is empty, so load results have no effect beyond what the request
                // does to the image view.
                request.listener = new ImageLoadListener2() {

                    @Override
                    public void onLoadStarted(View container) {
                    }

                    @Override
                    public void onLoadSuccessed(View container, String url, Object imageObject) {
                    }

                    @Override
                    public void onLoadFailed(View container, String url, String failedReason) {
                    }
                };
                request.into(imageView);
            }
            return layout;
        }
    }

    /**
     * Image chosen from the long-press menu. It is kept here because the permission callback
     * arrives later.
     */
    String imageUrlToSave;
    final String[] menuItems = {"保存图片到相册", "取消"};

    /**
     * Fetches the chosen image as a bitmap without a target view and saves it, with a loading
     * dialog on screen meanwhile. Nothing happens if no image was chosen.
     */
    @Override
    public final void onGranted() {
        if (!TextUtils.isEmpty(imageUrlToSave)) {
            showLoadingDialog("保存中...");
            ImageRequest request = ImageLoader.with(this).load(imageUrlToSave);
            final DisplayImageActivity activity = this;

            request.listener = new ImageLoadListener2() {
                // On failure the dialog is closed and no message is shown.
                @Override
                public void onLoadFailed(View container, String url, String failedReason) {
                    activity.dismissLoadingDialog();
                }

                @Override
                public void onLoadStarted(View container) {

                }

                @Override
                public void onLoadSuccessed(View container, String url, Object imageObject) {
                    // The loaded object is cast to Bitmap and saved. Success and failure each pass
                    // their own message to c.a before the dialog is closed.
                    if (BeidianUtils.saveBitmap(activity, (Bitmap) imageObject)) {
                        com.dovar.dtoast.c.a(activity, "图片保存到相册成功");
                    } else {
                        com.dovar.dtoast.c.a(activity, "图片保存到相册失败");
                    }
                    activity.dismissLoadingDialog();
                }
            };
            request.fetch();
        }
    }

    /**
     * Denial and a permanent refusal show the same storage-permission dialog.
     */
    @Override
    public final void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onDenied() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }
}
