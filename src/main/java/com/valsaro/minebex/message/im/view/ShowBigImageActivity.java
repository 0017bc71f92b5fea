/*
 * Shows one chat image full screen and closes on a tap or back press. onCreate reads "localpath"
 * and "remotepath" from the intent extras and prefers an existing local file, loaded through
 * ImageLoader as a file URL. Otherwise it fetches the remote path with a suffix appended, while
 * DownloadProgressListener shows and hides a progress dialog. With neither source, it shows a
 * toast and any touch closes the screen.
 */
package com.valsaro.minebex.message.im.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.view.photoview.PhotoView;
import com.valsaro.minebex.message.im.view.photoview.PhotoViewAttacher.OnPhotoTapListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;

public class ShowBigImageActivity extends BaseActivity {

    private PhotoView photoView;
    private ProgressBar loadProgressBar;
    /**
     * Package-private so DownloadProgressListener can assign it; it stays null until onLoadStarted
     * runs.
     */
    ProgressDialog progressDialog;

    private String localPath;
    private String remotePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_showbigimage);

        photoView = (PhotoView) findViewById(R.id.image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);// 自适应方式显示图片
        loadProgressBar = (ProgressBar) findViewById(R.id.pb_load_local);

        localPath = getIntent().getExtras().getString("localpath");
        remotePath = getIntent().getExtras().getString("remotepath");
        // Built before the check, but used only when localPath is non-empty and names an existing
        // file, so a null path never reaches the loader.
        String url = "file://" + localPath;

        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.with(this).load(url).into(photoView);
        } else if (!TextUtils.isEmpty(remotePath)) {
            // Shows a progress dialog while the full-size remote image downloads
            ImageRequest request = ImageLoader.with(this).load(remotePath + "!imfull.jpg");
            request.listener = new DownloadProgressListener(this);
            request.into(photoView);
        } else {
            ToastUtils.showToast("图片不存在");
            // Returning false leaves the touch unconsumed; the activity finishes on the first
            // touch of any kind.
            photoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent e) {
                    ShowBigImageActivity.this.finish();
                    return false;
                }
            });
        }

        // Registered in every branch, so tapping a loaded photo also closes the activity.
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public final void onPhotoTap() {
                ShowBigImageActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A static nested class with an explicit activity reference, because it writes the activity's
     * progressDialog field.
     */
    static final class DownloadProgressListener implements ImageLoadListener2 {
        DownloadProgressListener(ShowBigImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLoadStarted(View view) {
            activity.progressDialog = new ProgressDialog(activity);
            // Style 0 is ProgressDialog's spinner style.
            activity.progressDialog.setProgressStyle(0);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.setMessage("下载图片...");
            activity.progressDialog.show();
        }

        @Override
        public final void onLoadFailed(View view, String url, String reason) {
            // Relies on onLoadStarted having run first, since that is the only place the dialog is
            // created.
            activity.progressDialog.dismiss();
        }

        @Override
        public final void onLoadSuccessed(View view, String url, Object result) {
            activity.progressDialog.dismiss();
        }

        private ShowBigImageActivity activity;
    }
}
