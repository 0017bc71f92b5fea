/*
 * Feeds a ViewPager banner from a list of image URLs, with one image view per page and an optional
 * empty clickable placeholder for the first page. Tapping any page reports its position to the
 * listener. Page 0 loads in two requests, a first image set as the view's background and then the
 * full image, while other pages load once. Overriding notifyDataSetChanged together with
 * getItemPosition makes the pager rebuild every page after the URL list changes instead of keeping
 * existing views.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;

public class AdsAdapter extends PagerAdapter {

    public interface BannerClickListener {
        void onBannerClicked(final int position);
    }

    /**
     * The caller fills this and then calls notifyDataSetChanged; the page count is its size.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    public BannerClickListener listener;
    /**
     * When true, page 0 gets an empty FrameLayout instead of an image, though its URL still counts
     * toward getCount.
     */
    public boolean showFirstAsPlaceholder;

    private final ViewPager viewPager;
    private Activity context;
    /**
     * Remaining getItemPosition calls that must answer POSITION_NONE; refilled by
     * notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;

    public AdsAdapter(Activity context, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * While the counter is positive, each query uses up one and returns POSITION_NONE, so the
     * pager destroys and re-creates that page; after that the default answer keeps pages where
     * they are.
     */
    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            --pendingRefreshCount;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super, which asks getItemPosition for each page; with 3 urls, the next 3
        // position queries force rebuilds.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * Pages are the views themselves (see isViewFromObject), so removing the object removes the
     * page.
     */
    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout;
        // The placeholder starts no image request.
        if (position == 0 && showFirstAsPlaceholder) {
            imageLayout = new FrameLayout(context);
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        getFullSizeUrls();
                        listener.onBannerClicked(position);
                    }
                }
            });
            container.addView(imageLayout);
            return imageLayout;
        }

        final CustomImageView imageView = new CustomImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLayout = imageView;
        container.addView(imageLayout);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    getFullSizeUrls();
                    listener.onBannerClicked(position);
                }
            }
        });
        try {
            // Page 0 first fetches with imageType 3 and uses that bitmap as the background, then
            // loads with imageType 5 into the view itself.
            if (position == 0) {
                ImageRequest imageRequest = ImageLoader.with(context);
                imageRequest.imageType = 3;
                ImageRequest thumbRequest = imageRequest.dontAnimate().load(imageUrls.get(position));
                thumbRequest.listener = new ImageLoadListener2() {

                    @Override
                    public void onLoadFailed(View v, String uri, String failReason) {
                        // If the first request fails, the type 5 image is loaded straight into the
                        // view, with no background.
                        ImageRequest retryRequest = ImageLoader.with(context);
                        retryRequest.imageType = 5;
                        retryRequest.dontAnimate().load(imageUrls.get(position)).into(imageView);
                    }

                    @Override
                    public void onLoadSuccessed(View v, String uri, Object bitmap) {
                        // Expects the success result to be a Bitmap.
                        BitmapDrawable drawable = new BitmapDrawable(null, (Bitmap)bitmap);
                        // View.setBackground exists from API 16; older versions use the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= 16) {
                            imageView.setBackground(drawable);
                        } else {
                            imageView.setBackgroundDrawable(drawable);
                        }

                        // The background set above stays behind the view while this second load
                        // draws into it.
                        ImageRequest fullRequest = ImageLoader.with(context);
                        fullRequest.imageType = 5;
                        fullRequest.placeholderRes = Integer.MIN_VALUE;
                        fullRequest.load(imageUrls.get(position)).into(imageView);
                    }

                    @Override
                    public void onLoadStarted(View view) {
                    }

                };
                thumbRequest.fetch();
            } else {
                ImageRequest imageRequest = ImageLoader.with(context);
                imageRequest.imageType = 5;
                imageRequest.dontAnimate().load(imageUrls.get(position)).into(imageView);
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            System.gc();
        }

        return imageLayout;
    }

    /**
     * Builds a new list with the suffix appended to each URL, e.g. "a.jpg" becomes
     * "a.jpg!640x640.jpg"; imageUrls itself is left unchanged.
     */
    public final ArrayList<String> getFullSizeUrls() {
        ArrayList<String> longImages = new ArrayList<>(imageUrls.size());
        for (String image : imageUrls) {
            longImages.add(image + "!640x640.jpg");
        }
        return longImages;
    }
}
