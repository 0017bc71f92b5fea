/*
 * Extends a tab strip so that a tab can show a remote picture instead of its title. a() rebuilds
 * every tab. When the adapter implements TabImageProvider and returns a TabImage with an image URL
 * and positive width and height, it builds a FrameLayout with a centered title and a hidden
 * ImageView, then starts an image request. TabImageLoadListener swaps the title for the scaled
 * picture once the bitmap arrives. Other tabs go through a(i, title). After the loop, a one-shot
 * global layout listener reads the current item again and calls a(e, 0) once the views are laid
 * out.
 */
package com.valsaro.minebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public class PagerSlidingPictureTabStrip extends PagerSlidingTabStrip {

    public PagerSlidingPictureTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Implemented by the pager adapter, not by the strip; a() checks the adapter with instanceof
     * for each tab.
     */
    public interface TabImageProvider {
        public TabImage getTabImage(int pos);
    }

    @Override
    public final void a() {
        b.removeAllViews();
        // Count and current item are read from c_3's adapter before any tab is built; with zero
        // items the loop adds nothing to b.
        d = c_3.getAdapter().getCount();
        f = c_3.getCurrentItem();
        for (int i = 0; i < d; i++) {
            TabImage tabString = null;
            if (c_3.getAdapter() instanceof TabImageProvider) {
                tabString = ((TabImageProvider) c_3.getAdapter()).getTabImage(i);

                // A null TabImage, an empty URL or a non-positive dimension sends the tab down the
                // plain-title path instead.
                if (tabString != null && !TextUtils.isEmpty(tabString.mImgUrl)
                        && tabString.mHeight > 0 && tabString.mWidth > 0) {
                    CharSequence pageTitle = c_3.getAdapter().getPageTitle(i);
                    int imgHeight = tabString.mHeight;
                    int imgWidth = tabString.mWidth;

                    // getPageTitle must return a non-null title here, since toString is called on
                    // it directly.
                    String title = pageTitle.toString();

                    int maxWidth = CommonUtil.getScreenWidth(getContext());
                    if (tabString.mHeight > 0 && tabString.mWidth > 0) {
                        // Widths are given against a 750-unit design width and scaled to the
                        // screen, and the height keeps the aspect ratio. Example: a 1080 px screen
                        // and a 150x60 image give 1080*150/750 = 216 px wide and 216*60/150 = 86
                        // px tall with integer division.
                        imgWidth = maxWidth * tabString.mWidth / 750;
                        imgHeight = imgWidth * tabString.mHeight / tabString.mWidth;
                    } else {
                        imgWidth = 0;
                        imgHeight = 0;
                    }
                    final FrameLayout layout = new FrameLayout(getContext());
                    final TextView titleView = new TextView(getContext());
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    titleView.setText(title);
                    FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    frameParam.gravity = Gravity.CENTER;
                    titleView.setLayoutParams(frameParam);

                    // The title is added before the image, so the image draws above it once
                    // visible.
                    layout.addView(titleView);
                    layout.addView(imageView);
                    layout.setFocusable(true);
                    layout.setOnClickListener(new TabClickListener(this, i));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    // The left and right padding come from the strip's tab padding, with 2 dp
                    // added at the bottom.
                    layout.setPadding(getTabPaddingLeftRight(), 0, getTabPaddingLeftRight(),
                            CommonUtil.dpToPxAppContext(2.0F));
                    // Inserted at index i so tab order matches adapter order.
                    b.addView(layout, i, layoutParams);

                    // The title shows until the image loads; if loading fails the tab keeps its
                    // title, because onLoadFailed does nothing.
                    titleView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                    ImageRequest req = ImageLoader.with(getContext()).load(tabString.mImgUrl);

                    final int finalImgHeight = imgHeight;
                    final int finalImgWidth = imgWidth;
                    // The scaled size travels with the listener so the image view can be sized
                    // when the bitmap arrives.
                    req.listener = new TabImageLoadListener(this, imageView, finalImgHeight, finalImgWidth, titleView);
                    req.fetch();
                } else {
                    a(i, c_3.getAdapter().getPageTitle(i).toString());
                }
            } else {
                a(i, c_3.getAdapter().getPageTitle(i).toString());
            }
        }
        b();

        final PagerSlidingPictureTabStrip tabStrip = this;
        // Deferred to the next layout pass so that the current item is applied after the rebuilt
        // tab views have been laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // removeGlobalOnLayoutListener is the pre-API-16 name of the same call;
                        // the listener removes itself so it runs once per a() call.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        tabStrip.e = tabStrip.c_3.getCurrentItem();
                        tabStrip.a(tabStrip.e, 0);
                    }
                });
    }

    public void setClick(boolean bool) {
        setIsClicked(bool);
    }

    static final class TabImageLoadListener implements ImageLoadListener2 {
        private PagerSlidingPictureTabStrip strip;
        private ImageView imageView;
        private int finalImgHeight;
        private int finalImgWidth;
        private TextView titleView;

        TabImageLoadListener(PagerSlidingPictureTabStrip strip, ImageView imageView, int imgHeight, int imgWidth, TextView titleView) {
            this.strip = strip;
            this.imageView = imageView;
            this.finalImgHeight = imgHeight;
            this.finalImgWidth = imgWidth;
            this.titleView = titleView;
        }

        @Override
        public final void onLoadFailed(View failView, String reason, String imageUrl) {
        }

        @Override
        public final void onLoadStarted(View loadView) {
        }

        /**
         * displayBmp is cast to Bitmap, so the loader has to deliver a Bitmap to this listener.
         */
        @Override
        public final void onLoadSuccessed(View bitmapView, String imageUrl, Object displayBmp) {
            this.imageView.setImageBitmap((Bitmap)displayBmp);
            FrameLayout.LayoutParams params;
            // A zero dimension falls back to 70 x 25 dp. Example: a 1-unit-wide image on a 720 px
            // screen gives 720*1/750 = 0 in integer division, so it takes this fallback.
            if(this.finalImgHeight != 0 && this.finalImgWidth != 0) {
                params = new FrameLayout.LayoutParams(this.finalImgWidth, this.finalImgHeight);
            } else {
                params = new FrameLayout.LayoutParams(CommonUtil.dpToPxAppContext(70.0F), CommonUtil.dpToPx(this.strip.getContext(), 25.0F));
            }

            // 16 is Gravity.CENTER_VERTICAL; the 8 and 0 below are View.GONE and View.VISIBLE.
            params.gravity = 16;
            this.imageView.setLayoutParams(params);
            this.titleView.setVisibility(8);
            this.imageView.setVisibility(0);
            // The container is laid out again because the tab's width changes from the title's to
            // the image's.
            this.strip.b.requestLayout();
            this.strip.b.invalidate();
        }
    }

    static final class TabClickListener implements View.OnClickListener {
        private PagerSlidingPictureTabStrip strip;
        private int position;

        TabClickListener(PagerSlidingPictureTabStrip strip, int position) {
            this.strip = strip;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            // The click flag is set before the page changes, and the page change uses smooth
            // scrolling.
            this.strip.setIsClicked(true);
            this.strip.c_3.setCurrentItem(this.position, true);
        }
    }
}
