/*
 * Lets the user pick several images, uploads them one at a time and reports their URLs to a hybrid
 * JavaScript callback. onCreate opens the picker, and its result is turned into ImgItems, checked,
 * and handed to uploadCurrent. Each upload success stores the URL on the current item and starts
 * the next by advancing currentIndex. The last one sends all URLs as a JSON array through the
 * static sJsCallback, which callers set with setCallback beforehand. Any upload failure reports an
 * error with the URLs gathered so far and closes the page.
 */
package com.valsaro.minebex.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UploadMultiImageActivity extends BaseSwipeBackActivity {

    /**
     * One entry per picked file, in picker order; mUrl is filled in as each upload completes.
     */
    List<ImgItem> imgItems;
    /**
     * Index of the item being uploaded; uploadListener reads and advances it.
     */
    private int currentIndex;
    /**
     * Static so a caller can hand it in before the page exists; it is shared by every instance.
     */
    private static HybridCallback sJsCallback;
    private int maxPicCount = 9;
    private String basedir;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_upload_multi_image);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Falls back to nine when extras exist but lack the key.
            maxPicCount = bundle.getInt("max_pic_count", 9);
            basedir = bundle.getString("basedir");
        }
        currentIndex = 0;
        Intent intent = new Intent();
        // The picker is resolved by class name within this app's package.
        intent.setClassName(getPackageName(), "com.valsaro.beishop.home.detail.selectpic.SelectPicActivity");
        intent.putExtra("pick_extra_max_select_count", maxPicCount);
        // Tells the picker that nothing is chosen yet, so the full maxPicCount is available.
        intent.putExtra("pick_extra_has_select_count", 0);
        intent.putExtra("is_from_discovery", false);
        intent.putExtra("pick_extra_force_crop", false);

        // Picker results come back in onActivityResult with request code 1001; a recreated page
        // (say, turned) gets the result of the picker it already opened.
        if (savedInstanceState == null) {
            ChatNavigator.startForResult(this, intent, 1001);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 1001) {
                List<String> imagePaths = data.getStringArrayListExtra("pick_extra_out_array");
                List<ImgItem> localPaths = new ArrayList<>();
                for (String filePath : imagePaths) {

                    ImgItem item = new ImgItem();
                    item.filePath = filePath;
                    localPaths.add(item);

                }
                imgItems = localPaths;
                // An empty selection or any item without a path stops here, with no upload and no
                // loading dialog.
                if (!areAllFilesValid(imgItems)) {
                    return;
                }
                // Reset so each new selection starts from its first item.
                currentIndex = 0;
                uploadCurrent(currentIndex);
                showLoadingDialog("上传中");

            }


        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    private static boolean areAllFilesValid(List<ImgItem> imgItems) {
        if (imgItems == null || imgItems.isEmpty()) {
            return false;
        }
        for (ImgItem item : imgItems) {
            if (item == null || TextUtils.isEmpty(item.filePath)) {
                return false;
            }
        }
        return true;
    }

    private void uploadCurrent(int currentIndex) {
        if (TextUtils.isEmpty(basedir)) {
            // With no basedir the upload uses the fixed type "bbim".
            ImageUploader.uploadImageOfType(imgItems.get(currentIndex).filePath, uploadListener, "bbim");
        } else {
            ImageUploader.uploadImageOfType(imgItems.get(currentIndex).filePath, uploadListener, basedir);

        }
    }

    private ImageUploader.ImageUploadCallback uploadListener = new ImageUploader.ImageUploadCallback() {
        @Override
        public void onUploadSuccess(String filePath, String url) {

            imgItems.get(currentIndex).mUrl = url;
            // Example with three images: successes at index 0 and 1 advance to 1 and 2, and the
            // success at index 2 meets size-1 and reports all three URLs.
            if (currentIndex >= imgItems.size() - 1) {
                //已经上传完所有图片了，返回给前端
                if (sJsCallback != null) {
                    sJsCallback.actionDidFinish(null, buildUrlArray(imgItems));
                    dismissLoadingDialog();
                    LogUtils.info("UploadMultiImageActivity", "url is:" + buildUrlArray(imgItems).toString());
                }
                // The page finishes even when no callback is registered.
                finish();
            } else {
                currentIndex++;
                uploadCurrent(currentIndex);
            }
        }

        @Override
        public void showMessage(String filePath) {
            //上传失败的话，返回给前端
            if (sJsCallback != null) {
                // Items not yet uploaded have no URL, so the array holds only what was gathered
                // before the failure.
                sJsCallback.actionDidFinish(HybridActionError.getFailedError(), buildUrlArray(imgItems));
            }
            finish();
        }
    };

    public static JSONArray buildUrlArray(List<ImgItem> imgItems) {
        // Entries follow imgItems order, one per item.
        JSONArray imageUrls = new JSONArray();
        for (ImgItem imgItem : imgItems) {
            imageUrls.put(imgItem.mUrl);
        }
        return imageUrls;
    }

    @Override
    public void onDestroy() {
        // The listener is dropped only when the page is really finishing.
        if (uploadListener != null && isFinishing()) {
            uploadListener = null;
        }
        // The static callback is cleared once the page finishes, so it does not outlive it or fire
        // twice; a page recreated (say, turned) keeps it, and its running upload, for the answer.
        if (isFinishing()) {
            sJsCallback = null;
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    public static void setCallback(HybridCallback callback) {
        sJsCallback = callback;
    }
}
