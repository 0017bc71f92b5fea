/*
 * A preview screen for one picked image. It loads the image from a URI, shows it turned by its
 * stored rotation, and returns the URI to the caller: RESULT_OK on confirm, RESULT_CANCELED on
 * cancel or failed load. onCreate reads the URI from an extra or from the intent data, then reads
 * the angle, then starts the single loadTask in the background. onPostExecute either fills the
 * view and enables OK, or shows a toast and finishes. onDestroy recycles the shown bitmap and
 * cancels the task if it is still running.
 */
package com.valsaro.minebex.compat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.view.TouchImageView2;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.upload.util.UploadRotationHelper;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BdBaseActivity;

import java.io.IOException;

@TrackingConfig
@Router(value = {"bb/base/image_check"}, bundleName = "Compat", isPublic = false)
public class ImageCheckActivity extends BdBaseActivity {

    // The extra key callers use for the image URI. When it is absent or empty, the intent's data
    // string is used instead.
    private static String urlExtraKey = "url_key_for_data";
    Button okButton;
    private Button cancelButton;
    private String imageUrl;
    ProgressBar progressBar;
    TouchImageView2 touchImageView;

    // A one-shot task created with the activity, so it can be executed only once per instance.
    // loadBitmap sets the two flags on the background thread, and onPostExecute reads them to
    // choose the error message.
    private AsyncTask<String, Void, Bitmap> loadTask = new AsyncTask<String, Void, Bitmap>() {
        private boolean outOfMemory = false;
        private boolean permissionDenied = false;

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // On success the spinner is hidden, OK is enabled, and the angle read in onCreate is
            // applied before display.
            if (result != null) {
                progressBar.setVisibility(View.GONE);
                okButton.setEnabled(true);
                result = rotateBitmap(angle, result);
                touchImageView.setImageBitmap(result);
            } else {
                // A null result without the out-of-memory flag covers a missing argument, an
                // IOException, a SecurityException or any other throwable. All of these show the
                // invalid-picture message.
                if (!outOfMemory) {
                    com.dovar.dtoast.c.a(ImageCheckActivity.this, getResources().getString(R.string.err_invalid_picture));
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    if (permissionDenied) {
                        com.dovar.dtoast.c.a(ImageCheckActivity.this, "请在应用设置中打开获取照片权限！");
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        return;
                    }
                    // Frees the image cache and requests a collection before telling the user
                    // memory is low. The result is still a cancel.
                    ImageLoader.clearMemoryCache(getApplicationContext());
                    System.gc();
                    com.dovar.dtoast.c.a(ImageCheckActivity.this, "应用可用内存不足，请稍后再试");
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        }

        private Bitmap loadBitmap(String... params) {
            // A missing or null first argument yields null, which is then reported as an invalid
            // picture.
            if (params == null || params.length <= 0 || params[0] == null) {
                return null;
            }
            // 先获取压缩图片检测是否是效的
            int width = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            // The screen width and height are passed as the decode bounds, so the image is loaded
            // sampled toward screen size rather than at full resolution.
            int height = CommonUtil.getScreenHeight(MinebexApp.getApplication());
            // Every failure path returns null. Only out-of-memory and SecurityException also leave
            // a flag set.
            try {
                return CommonUtil.decodeSampledBitmap(MinebexApp.getApplication(), params[0], width, height);
            } catch (IOException e) {
            } catch (OutOfMemoryError e) {
                outOfMemory = true;
            } catch (SecurityException e) {
                permissionDenied = true;
            } catch (Throwable throwable) {
            }
            return null;
        }
    };
    private int angle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_check);
        useMyOwnGesture = false;
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        touchImageView = (TouchImageView2) findViewById(R.id.touchView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString(urlExtraKey);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = getIntent().getDataString();
        }
        angle = UploadRotationHelper.getRotation(this, Uri.parse(imageUrl));
        // On API 11 and above the decode runs on the shared bounded pool. Older versions use the
        // default execute.
        if (Build.VERSION.SDK_INT >= 11) {
            loadTask.executeOnExecutor(ThreadPools.getBoundedExecutor(), imageUrl);
        } else {
            loadTask.execute(imageUrl);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns the original URI, not the rotated bitmap, so the caller gets the
                // untouched source.
                data.setData(Uri.parse(imageUrl));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * 旋转Bitmap
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // Rotates about the origin. createBitmap then builds a new filtered bitmap of the rotated
        // bounds, so 90 degrees turns a 400x300 image into 300x400. The input bitmap is not
        // recycled here.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (touchImageView != null) {
                // The cast expects a BitmapDrawable. Any exception, such as a missing drawable or
                // another drawable type, is swallowed so the cancel below still runs.
                BitmapDrawable d = (BitmapDrawable) touchImageView.getDrawable();
                d.getBitmap().recycle();
            }
        } catch (Exception e) {
        }
        // Cancelled with interruption only while running. A finished task needs nothing.
        if(loadTask.getStatus() == AsyncTask.Status.RUNNING){
            loadTask.cancel(true);
        }
    }

}
