/*
 * Lets a web page take a photo or pick one from the album, crop it to a width:height ratio in
 * BdPhotoCropActivity, and upload the crop, reporting the uploaded URL through the hybrid
 * callback. doAction stores the callback and context, registers this object to receive activity
 * results, and starts the camera or the picker. onActivityResult then moves the chain forward: a
 * camera or album result starts the crop, and the crop result triggers updateImage. The context is
 * cast to Activity to launch screens and to BaseActivity for the upload dialog. Two fixed files
 * under Consts.tmpDir carry images between steps: hybrid_image_crop.jpg for the camera shot and
 * output_img.jpg for the crop.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.crop.BdPhotoCropActivity;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import java.io.File;

import org.json.JSONObject;

/**
 * S 拍照或从相册获取图片，并且裁剪成固定比例。如3:3
 * 参数：
 * type       上传方式 “camera” 拍照上传，其他为相册上传
 * width    宽       数值
 * height     长     数值
 * <p>
 * Cb 上传后的图片url
 */
public class HybridActionUploadImageWithCrop implements HybridAction, HybridListener.ActivityResultListener {

    /**
     * Request codes that onActivityResult uses to tell the steps apart; the crop step returns with
     * 69, the code startCropActivity launches it with.
     */
    public final static int REQUEST_CODE_CAMERA = 1001;
    public final static int REQUEST_CODE_ALBUM = 1002;
    /**
     * Only CROP_TYPE_CAMERA is compared in doAction, so any other type value, including a missing
     * one, leads to the album.
     */
    private final static String CROP_TYPE_CAMERA = "camera";
    private final static String CROP_TYPE_ALBUM = "album";

    /**
     * Kept from doAction for the results that arrive later; a second doAction on the same instance
     * overwrites them.
     */
    private Context mContext;
    private HybridCallback mCallback;
    /**
     * Aspect ratio parts for the crop screen; optInt gives 0 when the key is absent.
     */
    private int mWidth;
    private int mHeight;
    private String mCropType;


    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridCallback callback) {
        mCallback = callback;
        mContext = context;
        // Registration lets the hosting activity forward its results here; a non-OK result or the
        // crop result removes it again.
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).addListener(this);
        }
        // Example: {"type":"camera","width":3,"height":3} takes the camera branch and later crops
        // at 3:3.
        mCropType = data.optString("type");
        mWidth = data.optInt("width");
        mHeight = data.optInt("height");
        if (CROP_TYPE_CAMERA.equals(mCropType)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to hybrid_image_crop.jpg through a content URI from
            // CommonFileProvider; the REQUEST_CODE_CAMERA case reads the same name back, so the
            // two names must stay in step.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getShareUri(mContext, new File(Consts.tmpDir, "hybrid_image_crop.jpg")));
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step of the camera, picker or crop chain unregisters the listener
        // and ends with a failure result.
        if (resultCode != Activity.RESULT_OK) {
            if (mContext instanceof ListenerRegistry) {
                ((ListenerRegistry) mContext).removeListener(this);
            }
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }

        switch (requestCode) {
            case 69:
                // The output URI extra is only checked for presence; the upload reads the path
                // string built from Consts.tmpDir and output_img.jpg.
                Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (null != resultUri) {
                    updateImage(Consts.tmpDir + "output_img.jpg");
                }
                // Unregistering here ends the activity-result part of the chain; the upload
                // reports through its own callback.
                if (mContext instanceof ListenerRegistry) {
                    ((ListenerRegistry) mContext).removeListener(this);
                }
                break;
            case REQUEST_CODE_ALBUM:
                // The picker returns the chosen image as the intent's data URI.
                if (data.getData() != null) {
                    startCropActivity(data.getData());
                } else {
                    com.dovar.dtoast.c.a(mContext, "无法剪切选择图片");
                }
                break;
            case REQUEST_CODE_CAMERA:
                // The source is the file the camera was told to write in doAction, not anything in
                // the result intent.
                File tmpDir = new File(Consts.tmpDir, "hybrid_image_crop.jpg");
                Uri txSourceUri = Uri.fromFile(tmpDir);
                startCropActivity(txSourceUri);
                break;
        }
    }

    /**
     * Builds the crop request: the input URI, a fixed output file, and the aspect ratio as floats
     * (width 3, height 3 gives 3.0f:3.0f). It is launched with code 69 so the result lands in the
     * first case of onActivityResult.
     */
    private void startCropActivity(Uri input) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", input);
        Uri cropOutput = Uri.fromFile(new File(Consts.tmpDir, "output_img.jpg"));
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", cropOutput);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", mWidth);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", mHeight);
        intent.setClass(mContext, BdPhotoCropActivity.class);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 69);
    }

    /**
     * Shows a loading dialog, uploads the file, and dismisses the dialog on either outcome.
     * Success passes the URL as the result; failure passes the failed error with the message.
     */
    private void updateImage(String destFile) {
        ((BaseActivity) mContext).showLoadingDialog("上传中，请稍后...");
        //上传图片
        ImageUploader.uploadHybridImage(destFile, new ImageUploader.ImageUploadCallback(){
            @Override
            public void onUploadSuccess(String beforeUrl, String url) {
                ((BaseActivity) mContext).dismissLoadingDialog();
                // Only the uploaded url is reported; beforeUrl is ignored.
                mCallback.actionDidFinish(null, url);
            }

            @Override
            public void showMessage(String msg) {
                ((BaseActivity) mContext).dismissLoadingDialog();
                mCallback.actionDidFinish(HybridActionError.getFailedError(), msg);
            }
        });

    }
}
