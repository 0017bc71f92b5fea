/*
 * Full-screen viewer that pages through a list of image URLs or local file paths, each page
 * showing an optional title. The "images", "title" and "index" extras fill the shared lists and
 * choose the starting page, and the pager's adapter builds a zoomable image page for each
 * position. A long press or the save button downloads the image and stores it in the album. When
 * the "args_transition_item" extra is set, a shared-element transition runs. The enter transition
 * is held back until the starting page's image has its transition name. On exit, only the current
 * page keeps that name, so the return animation targets the image being viewed.
 */
package com.valsaro.minebex.compat.image;

import android.annotation.TargetApi;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.minebex.android.hbrouter.annotations.Router;
import com.dovar.dtoast.c;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
@Router(value = {"bb/other/display_image"}, isPublic = false, bundleName = "Compat")
@TrackingConfig(name = "图片观赏页", isolated = true)
public class DisplayImageActivity extends BdBaseActivity {
    protected AdViewPager pager;
    protected List<String> images;
    protected List<String> titles;

    private CirclePageIndicator indicator;

    // The long-press dialog compares the tapped entry's text with these two, so index 0 means save
    // and index 1 means cancel.
    final String[] menuItems = new String[]{"保存图片到相册", "取消"};
    private String transitionItemName;
    // Stays at -1 until onCreate reads the "index" extra, which defaults to 0.
    private int startIndex = -1;
    // Maps each built page position to its image view, so exitWithTransition can move the
    // transition name. Weak references let the views of destroyed pages be collected, and
    // rebuilding a page overwrites its entry.
    private HashMap<Integer, WeakReference<ImageView>> viewRefs = new HashMap<>();

    /**
     * 是否开启转场动画
     */
    private boolean isTransitionEnabled() {
        return !TextUtils.isEmpty(transitionItemName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This has to be read before super.onCreate, because the content-transition feature must
        // be requested before content is set.
        transitionItemName = getIntent().getStringExtra("args_transition_item");
        if (isTransitionEnabled() && Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            // Leaves the system bar backgrounds out of the fade so they do not flicker during the
            // transition.
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // Holds the enter transition until instantiateItem gives the starting page its
            // transition name and starts it 200 ms later.
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.compat_activity_display_image);

        // Either list can be null when the extra is missing. getCount then reports 0 pages, and
        // titles simply fall back to empty text.
        images = getIntent().getStringArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("title");
        startIndex = getIntent().getIntExtra("index", 0);

        pager = (AdViewPager) findViewById(R.id.product_detail_viewpager);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        AdsAdapter adapter = new AdsAdapter(this);
        pager.setAdapter(adapter);

        indicator.setViewPager(pager);
        // Jumps to the requested page only after the adapter is attached, so the pager knows how
        // many pages there are.
        pager.setCurrentItem(startIndex);

        findViewById(R.id.ll_save_pic).setOnClickListener(view -> onSaveClicked(view));
    }

    private void onSaveClicked(View view) {
        if (pager != null)
            saveImage(pager.getCurrentItem());
    }

    /**
     * 保存图片到系统相册当中
     */
    private void saveImage(int position) {
        // A null list or a position past its end saves nothing and shows no loading dialog.
        if (images == null || position >= images.size()) {
            return;
        }
        showLoadingDialog("保存中...");
        ImageRequest imageRequest = ImageLoader.with(this).load(images.get(position));
        imageRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
                dismissLoadingDialog();
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                try {
                    // A result that is not a Bitmap throws ClassCastException here, and the catch
                    // turns it into the failure message.
                    BeidianUtils.saveBitmapWithPermission(mContext, (Bitmap) result, new BeidianUtils.SaveCallback() {
                        @Override
                        public void onSaveSuccess(String path) {
                            c.a(DisplayImageActivity.this, "图片保存到相册成功");
                        }

                        @Override
                        public void onSaveFailed() {
                            c.a(DisplayImageActivity.this, "图片保存到相册失败");
                        }
                    }, true);
                } catch (Exception e) {
                    c.a(DisplayImageActivity.this, "图片保存到相册失败");
                }
                // The loading dialog is dismissed on both the success and failure paths, so it
                // never stays up after a load ends.
                dismissLoadingDialog();
            }
        };
        imageRequest.fetch();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The transition exit runs first, and the key is then also passed to the default back
            // handling.
            exitWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭转场动画
     */
    private void exitWithTransition() {
        if (isTransitionEnabled() && Build.VERSION.SDK_INT >= 21) {
            // 退出时修改背景，优化动画体验
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int currentIndex = pager.getCurrentItem();
            // 退出时转换名只对当前页有效
            for (Map.Entry<Integer, WeakReference<ImageView>> entry : viewRefs.entrySet()) {
                int position = entry.getKey();
                ImageView v = entry.getValue().get();
                if (v != null) {
                    v.setTransitionName(position == currentIndex ? transitionItemName : null);
                }
            }
            supportFinishAfterTransition();
        } else {
            // With no transition name, or before API 21, the viewer closes normally.
            finish();
        }
    }

    protected class AdsAdapter extends PagerAdapter {
        private Context context;

        public AdsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A missing image list produces an empty pager instead of a crash.
            return images != null ? images.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page layout that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            // Each page is a layout that fills the pager, with the zoomable image filling it and a
            // title line stacked on top at the bottom.
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(relativeLayout);

            TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4);// 设置可放大最大比例
            imageView.setDoubleTapZoom(1.5f);//设置双击图放大/默认的比例
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            relativeLayout.addView(imageView);

            final TextView textView = new TextView(context);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // The margin is in raw pixels: the title sits 216 px above the bottom edge and is
            // ellipsized to a single line.
            lp.setMargins(0, 0, 0, 216);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            relativeLayout.addView(textView);

            final ImageRequest imageRequest;
            // Positions without a title get empty text, so a shorter titles list is allowed.
            if (titles != null && position < titles.size()) {
                textView.setText(titles.get(position));
            } else {
                textView.setText("");
            }
            // Records the view so exitWithTransition can later set or clear its transition name.
            viewRefs.put(position, new WeakReference<ImageView>(imageView));
            // 转场动画使用
            if (Build.VERSION.SDK_INT >= 21 && isTransitionEnabled() && position == startIndex) {
                imageView.setTransitionName(transitionItemName);
                // 这里要注意版本兼容性问题
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        startPostponedEnterTransition();
                    }
                }, 200);
            }
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    new AlertDialog.Builder(DisplayImageActivity.this).setItems(menuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                // Saves the image at this page's position, not at whichever page
                                // is current when the dialog is answered.
                                saveImage(position);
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
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // A confirmed single tap closes the viewer in the same way as the back key.
                    // The double-tap callbacks return false and do not consume the event.
                    exitWithTransition();
                    return true;
                }
            });
            if (images != null && images.size() > position && images.get(position) != null) {
                if (images.get(position).startsWith("http")) {
                    // The "is_square" extra defaults to true. When it is false, the request is the
                    // same except that imageType is set to 5.
                    if (getIntent().getBooleanExtra("is_square", true)) {
                        imageRequest = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).prepare();
                    } else {
                        imageRequest = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).prepare();
                        imageRequest.imageType = 5;
                    }
                } else {
                    imageRequest = ImageLoader.with(DisplayImageActivity.this).load("file://" + images.get(position));
                }
                // TODO，这里实际无效
                imageRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                    }
                };
                imageRequest.into(imageView);
            }

            return relativeLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key, so identity is the only
            // match needed.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged destroy and rebuild them
            // all, which is how the pages follow deletions from the list.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
