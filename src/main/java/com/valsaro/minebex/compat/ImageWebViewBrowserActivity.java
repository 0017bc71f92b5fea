/*
 * A full-screen viewer for one image URL. It renders the image in a generated HTML page inside a
 * WebView to get pinch zoom, and chooses width or height fit by comparing the image's width/height
 * ratio with the screen's. A lazily created GestureDetector sees every touch first in
 * dispatchTouchEvent. A single tap closes the page with a zoom-out animation, and a long press
 * offers a save-or-cancel menu. Saving reloads the image through ImageLoader and hands the bitmap
 * to ImageSavePermission. The permission result is routed back to ImageSavePermission through
 * onRequestPermissionsResult.
 */
package com.valsaro.minebex.compat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BdBaseActivity;

@TrackingConfig(name = "商详webview图片观赏页", isolated = true)
@Router(bundleName = "Compat", value = {"bd/base/webview_display_image"}, isPublic = false)
public class ImageWebViewBrowserActivity extends BdBaseActivity {

    // Read in onCreate from the "image_url" extra and reused by the long-press save, which fetches
    // it again.
    String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useMyOwnGesture = false;
        useToolBarHelper(false);
        setContentView(R.layout.activity_image_webview_browser);
        WebView imageWebView = findViewById(R.id.wv_image);
        imageWebView.setHorizontalScrollBarEnabled(false);
        imageWebView.setVerticalScrollBarEnabled(false);
        imageWebView.setBackgroundColor(Color.TRANSPARENT);

        // Prefers cached data, so an image already seen can display without a network round trip.
        imageWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 允许webview缩放
        imageWebView.getSettings().setSupportZoom(true);
        // Built-in zoom gives pinch zoom. On API 11 and above the on-screen zoom buttons are
        // hidden.
        imageWebView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            imageWebView.getSettings().setDisplayZoomControls(false);
        }

        // 适应屏幕大小
        imageWebView.getSettings().setUseWideViewPort(true);
        // A wide viewport together with overview mode makes the page open zoomed out to fit the
        // screen width.
        imageWebView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Both ratios are width over height. On a 1080x1920 screen (0.5625), an image with ratio
        // 0.5 is taller than the screen and fits by height. A square image (1.0) fits by width. A
        // missing extra defaults to 1.0.
        float screenRate = (float)CommonUtil.getScreenWidth(this) /CommonUtil.getScreenHeight(this);
        Intent intent = getIntent();
        imageUrl=intent.getStringExtra("image_url");
        float imageRate = intent.getFloatExtra("width_height", 1.0f);

        String appendStyle = "width:100%;";
        if(imageRate < screenRate){
            appendStyle = "height:100%;";
        }
        // A one-cell table centres the image both ways. In the format string, %% produces a
        // literal percent sign. An empty or missing URL closes the page at once.
        if (!TextUtils.isEmpty(imageUrl)) {
            // 地址需转义后再放入 HTML 属性
            imageWebView.loadDataWithBaseURL(null, String.format("<html><body><table width='100%%' height='100%%'>" +
                            "<tr><td style='text-align:center;vertical-align:center;'>" +
                            "<img id='img' src='%s' style='%s'/>" +
                            "</td></tr></table></body></html>"
                   , TextUtils.htmlEncode(imageUrl),appendStyle),
                    "text/html", "utf-8", null);
        }else{
            finish();
        }

    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Closes on a single tap, with the zoom-exit animation replacing the default
            // transition.
            finish();
            overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The chosen item is matched by its text against menuItems: index 0 saves and index 1
            // dismisses.
            Dialog dialog = new AlertDialog.Builder(ImageWebViewBrowserActivity.this).setItems(menuItems, new DialogInterface.OnClickListener
                    () {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (TextUtils.equals(menuItems[which], menuItems[0])) {
                        // The image is fetched again through ImageLoader rather than read from the
                        // WebView. On success the resource is cast to Bitmap for saving. On
                        // failure a toast is shown.
                        ImageRequest request = ImageLoader.with(ImageWebViewBrowserActivity.this).load(imageUrl);
                        request.listener = new ImageLoadListener2() {
                            @Override
                            public void onLoadFailed(View view, String url, String errorMsg) {
                                com.dovar.dtoast.c.a(ImageWebViewBrowserActivity.this, "图片保存到相册失败");
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object resource) {
                                ImageSavePermission.saveImage(ImageWebViewBrowserActivity.this, (Bitmap) resource);
                            }

                            @Override
                            public void onLoadStarted(View view) {}
                        };
                        request.fetch();
                    }else if(TextUtils.equals(menuItems[which], menuItems[1])){
                        dialog.dismiss();
                    }
                }
            }).create();
            // A BadTokenException, raised when the window is already gone, is ignored so the long
            // press does nothing.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException exception) {
            }
        }
    };

    // Order matters: the click handler treats entry 0 as save and entry 1 as cancel.
    final String[] menuItems = new String[]{"保存图片到相册","取消"};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ImageSavePermission.onStoragePermissionResult(this,requestCode,grantResults);
    }

    // Inserts the bitmap into the media store with the current time in milliseconds as its title.
    // It then requests a media scan of the external storage root. Any exception shows the failure
    // toast instead of the success one.
    final void saveImageToAlbum(Bitmap bitmap) {
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "", "description");
            com.dovar.dtoast.c.a(ImageWebViewBrowserActivity.this, "图片保存到相册成功");
            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
            com.dovar.dtoast.c.a(ImageWebViewBrowserActivity.this, "图片保存到相册失败");
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, gestureListener);
        }
        // Normal dispatch, including the WebView's own zoom handling, runs only when the detector
        // does not consume the event.
        if (!gestureDetector.onTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
