/*
 * Full-screen pager for the image URLs passed in the launching intent. Each page is zoomable, with
 * an optional title, and a 1-based position indicator sits above. With a transition name, the
 * enter transition is postponed until the start page's image view exists; on exit, the
 * shared-element name moves to the page being viewed. The save button requests storage permission,
 * and once granted the current URL is fetched again and handed to ImageSaveListener.
 */
package com.valsaro.beishop.home.detail;

import android.annotation.TargetApi;
import android.content.Context;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.home.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TrackingConfig(name = "图片观赏页", isolated = true)
public class PdtMaterialDisplayImageActivity extends BdBaseActivity implements PermissionCallback {

    protected List<String> imageUrls;
    protected List<String> titles;
    private AdViewPager viewPager;
    private TextView saveButton;
    private TextView indicatorView;
    private int fromSource = 0;
    /**
     * Maps each page position to a weak reference to that page's image view. instantiateItem fills
     * it and exitViewer reads it; the weak references keep the map from holding the views in
     * memory.
     */
    private HashMap<Integer, WeakReference<ImageView>> imageViews;
    private String transitionName;
    /**
     * Start page, and the only page given the transition name when built. onCreate overwrites it
     * with the index extra, which defaults to 0.
     */
    private int startIndex = -1;

    {
        imageViews = new HashMap<>();
    }

    private boolean hasTransitionName() {
        return !TextUtils.isEmpty(transitionName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        transitionName = getIntent().getStringExtra("args_transition_item");
        // Content transitions must be requested before super.onCreate and setContentView add
        // content, so this block runs first. instantiateItem later releases the postponed enter
        // transition.
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            // The status and navigation bar backgrounds are excluded, so only the content fades.
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_material_img_show_layout);

        // The images extra must be present, because imageUrls.size() is called below without a
        // null check. The title list may be absent or shorter.
        imageUrls = getIntent().getStringArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("title");
        startIndex = getIntent().getIntExtra("index", 0);
        fromSource = getIntent().getIntExtra("from", 0);
        viewPager = findViewById(R.id.product_detail_viewpager);
        indicatorView = findViewById(R.id.tv_indicator);
        saveButton = findViewById(R.id.btn_save_img);
        // A from value of 1 hides the save button; INVISIBLE keeps its space in the layout.
        if (fromSource == 1) {
            saveButton.setVisibility(View.INVISIBLE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position, imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new AdsAdapter(this));
        // setCurrentItem follows setAdapter so that the index can apply. ViewPager clamps an
        // out-of-range index to the last page.
        viewPager.setCurrentItem(startIndex);
        updateIndicator(startIndex, imageUrls.size());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only from 0 starts a save; any other value leaves the click with no effect. The
                // outcome arrives through onGranted, onDenied or onNeverAskAgain.
                if (fromSource == 0) {
                    PdtMaterialDisplayImageActivity.this.requestPermission(PdtMaterialDisplayImageActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            }
        });
    }

    private void updateIndicator(int current, int total) {
        // Converts the 0-based index to 1-based; for example, index 2 of 5 images shows "3 / 5".
        indicatorView.setText(new StringBuilder().append(current + 1).append(" / ").append(total));
    }

    @Override
    public final void onGranted() {
        int currentItem = viewPager.getCurrentItem();
        // Outside the bounds nothing is fetched and no dialog opens, for example with an empty
        // image list.
        if (imageUrls != null && currentItem >= 0 && currentItem < imageUrls.size()) {
            showLoadingDialog("保存中...");
            ImageRequest request = ImageLoader.with(PdtMaterialDisplayImageActivity.this)
                    .load(imageUrls.get(currentItem));
            // ImageSaveListener dismisses the dialog shown above on both success and failure.
            request.listener = new ImageSaveListener(PdtMaterialDisplayImageActivity.this);
            request.fetch();
        }
    }

    @Override
    public final void onDenied() {
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        // Denial and never-ask-again both show the same storage permission dialog, with no further
        // action.
        DialogUtils.showPermissionDialog(this, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs exitViewer to play the return transition, then still passes the key to the
        // superclass and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitViewer();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds each page on demand from the enclosing activity's imageUrls and titles. The page key
     * is the page's root layout itself.
     */
    protected class AdsAdapter extends PagerAdapter {
        private Context context;

        public AdsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int pos, Object view) {
            // The object here is the layout returned by instantiateItem, so removing it drops the
            // whole page.
            viewGroup.removeView((View) view);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(layout);

            final TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            layout.addView(imageView);

            TextView titleView = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Margins are in pixels, so the title sits 216px above the page bottom.
            params.setMargins(0, 0, 0, 216);
            titleView.setLayoutParams(params);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(15);
            titleView.setLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(titleView);
            // Missing titles become an empty single line, so every page has the same structure.
            if (titles != null && position < titles.size()) {
                titleView.setText(titles.get(position));
            } else {
                titleView.setText("");
            }

            // Recorded so exitViewer can reach this page's image view later; rebuilding a page
            // replaces its entry.
            imageViews.put(position, new WeakReference<>(imageView));

            // Only the start page carries the transition name at first. The postponed enter
            // transition is released on the main thread 200ms after this page is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionName() && position == startIndex) {
                imageView.setTransitionName(transitionName);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void run() {
                        startPostponedEnterTransition();
                    }
                }, 200);
            }

            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A single tap closes the viewer the same way as Back.
                    exitViewer();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    // Both double-tap callbacks return false, leaving those events unconsumed by
                    // this listener.
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });

            if (imageUrls != null && imageUrls.size() > position && imageUrls.get(position) != null) {
                ImageRequest request;
                if (imageUrls.get(position).startsWith("http")) {
                    // is_square defaults to true; when false, the same request also gets imageType
                    // 5.
                    boolean isSquare = getIntent().getBooleanExtra("is_square", true);
                    if (isSquare) {
                        request = ImageLoader.with(PdtMaterialDisplayImageActivity.this)
                                .load(imageUrls.get(position))
                                .prepare();
                    } else {
                        request = ImageLoader.with(PdtMaterialDisplayImageActivity.this)
                                .load(imageUrls.get(position))
                                .prepare();
                        request.imageType = 5;
                    }
                } else {
                    request = ImageLoader.with(PdtMaterialDisplayImageActivity.this)
                            .load("file://" + imageUrls.get(position));
                }
                request.into(imageView);
            }
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed after
            // notifyDataSetChanged, so pages are destroyed and rebuilt.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the very layout it added.
            return view == object;
        }
    }

    private void exitViewer() {
        // Without a transition name, or below Lollipop, the viewer simply finishes.
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The black decor background lies behind the image while the return transition runs.
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int currentPosition = viewPager.getCurrentItem();
            Iterator<Map.Entry<Integer, WeakReference<ImageView>>> iterator = imageViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, WeakReference<ImageView>> entry = iterator.next();
                int position = entry.getKey();
                WeakReference<ImageView> imageViewReference = entry.getValue();
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    // Only the current page keeps the transition name, so the return starts from
                    // the image being viewed even after swiping. Other live views are cleared so
                    // no two share the name, and views already collected are skipped.
                    if (position == currentPosition) {
                        imageView.setTransitionName(transitionName);
                    } else {
                        imageView.setTransitionName(null);
                    }
                }
            }
            supportFinishAfterTransition();
        } else {
            finish();
        }
    }

}
