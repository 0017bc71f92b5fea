/*
 * Hosts a picture or video picker. It reads mode flags and limits from the launching Intent and
 * shows either an album list or one bucket's image grid in R.id.ll_main. It collects chosen paths
 * in selectedPaths from ImageSelectEvent, SelectStateEvent and ClickEvent posted through EventBus.
 * Storage and camera access go through SelectPicPermissions, which calls back into showAlbumList
 * and openCamera. On confirm it can centre-crop images outside the 3:4 to 16:9 range, then returns
 * the paths with RESULT_OK. The selection, title and camera file are kept across recreation
 * through the saved state.
 */
package com.valsaro.beishop.home.detail.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.utils.BitmapUtils;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.util.ExifUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 选择图片页面
 */
@Router(bundleName = "Home", isPublic = false, value = {"bd/photo_assetes"})
@TrackingConfig(name = "图片选择", tracked = true)
public class SelectPicActivity extends BdBaseActivity implements View.OnClickListener {

    private FragmentHost fragmentSwitcher;
    private TextView titleView;
    private TextView confirmButton;
    private boolean openLastBucket;
    private File outputFile;
    private boolean newMoment;
    private boolean forceCrop;
    private boolean checkCache;
    private int momentType;
    private boolean multiSelect = true;
    // Ordered list of chosen paths; after cropping, entries are replaced in place by the paths of
    // the cropped copies.
    public ArrayList<String> selectedPaths = new ArrayList<>();
    // Count already chosen before this page opened. It is read only in multi-select mode, so in
    // single mode it stays 0.
    private int hasSelectCount = 0;
    // Overall cap including hasSelectCount; the quota left here is maxSelectCount -
    // hasSelectCount, e.g. 9 - 2 = 7.
    private int maxSelectCount = 0;
    private boolean fromDiscovery = false;
    private boolean selectVideo = false;
    // Widest allowed width/height ratio, about 1.778; wider images are cropped to it when
    // forceCrop is set.
    private float maxRatio = 16f / 9;
    // Narrowest allowed ratio, 0.75; taller images are cropped to it.
    private float minRatio = 3f / 4;
    // Router of the page on top when the window attached, sent with every tracking event; it stays
    // "" if there was none.
    private String source = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_select_pic);
        mActionBar.setTitle(null);

        openLastBucket = getIntent().getBooleanExtra("pick_extra_last_bucket", false);
        momentType = getIntent().getIntExtra("moment_type", 0);
        newMoment = getIntent().getBooleanExtra("is_new_moment", true);
        forceCrop = getIntent().getBooleanExtra("pick_extra_force_crop", false);
        checkCache = getIntent().getBooleanExtra("pick_extra_check_cache", false);
        multiSelect = getIntent().getBooleanExtra("is_support_multi_select",multiSelect);
        fromDiscovery = getIntent().getBooleanExtra("is_from_discovery",false);
        selectVideo = getIntent().getBooleanExtra("is_select_video",false);
        // The counts are read only here, so in single mode every quota calculation falls back to 1
        // or 0.
        if (multiSelect) {
            hasSelectCount = getIntent().getIntExtra("pick_extra_has_select_count", 0);
            maxSelectCount = getIntent().getIntExtra("pick_extra_max_select_count", 0);
        }
        fragmentSwitcher = new FragmentHost(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        confirmButton = (TextView)findViewById(R.id.tv_select_ok);
        confirmButton.setOnClickListener(this);

        if (fromDiscovery) {
            confirmButton.setBackgroundResource(R.drawable.publish_confirm_selector);
        }

        // Video picking always turns multi-select off, whatever the Intent asked for, and restyles
        // the button as a plain text "next" button.
        if (selectVideo) {
            multiSelect = false;
            confirmButton.setText("下一步");
            confirmButton.setBackground(null);
            confirmButton.setTextColor(getResources().getColor(R.color.color_E31436));
            ViewGroup.LayoutParams layoutParams = confirmButton.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            confirmButton.setLayoutParams(layoutParams);
        }

        // Restores title, camera output path and the paths picked before recreation.
        if (savedInstanceState != null) {
            titleView.setText(savedInstanceState.getString("title"));
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("mCurrentSelect");
            if (savedPaths != null) {
                selectedPaths = savedPaths;
            }
            String path = savedInstanceState.getString("outputFile");
            if (!TextUtils.isEmpty(path)) {
                outputFile = new File(path);
            }
        }
        // Run after the restore so the counter label reflects the restored selection.
        updateConfirmButton();
        // Registered before the early return so events are received after recreation too.
        EventBus.getDefault().register(this);

        // A fragment already in ll_main was restored by the FragmentManager, so adding another
        // would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_main) != null) {
            return;
        }

        String bucketId;
        // The saved bucket is reopened only when the flag is set and a non-empty bucket id is
        // stored. The assignment inside the condition runs only when openLastBucket is true.
        // Otherwise the album list is requested with jumpAlbum true.
        if (!openLastBucket || TextUtils.isEmpty(bucketId = PreferenceUtils.getString(this, "bucket_id"))) {
            SelectPicPermissions.requestStorage(this, true);
        } else {
            Bundle args = new Bundle();
            args.putString("bucket_id", bucketId);
            args.putString("bucket_name", PreferenceUtils.getString(this, "bucket_name"));
            args.putBoolean("is_discovery",fromDiscovery);
            args.putBoolean("is_select_video",selectVideo);
            args.putInt("limit_size",getIntent().getIntExtra("limit_size",0));
            args.putString("limit_toast",getIntent().getStringExtra("limit_toast"));
            args.putInt("limit_video_time_size",getIntent().getIntExtra("limit_video_time_size",0));
            args.putString("limit_video_time_toast",getIntent().getStringExtra("limit_video_time_toast"));
            args.putInt("limit_video_time_min_size",getIntent().getIntExtra("limit_video_time_min_size",0));
            args.putString("limit_video_time_min_toast",getIntent().getStringExtra("limit_video_time_min_toast"));
            // The grid gets the quota left, e.g. max 9 with 2 already chosen gives 7.
            args.putInt("limit_count", maxSelectCount - hasSelectCount);
            showBucket(args);
        }
    }

    // Shows a bucket's grid: the title becomes the bucket name with the arrow1 icon, and
    // ImageGridFragment is shown with args.
    public final void showBucket(Bundle args) {
        titleView.setText(args.getString("bucket_name"));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow1, 0);
        fragmentSwitcher.showFragment(false, ImageGridFragment.class.getName(), args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so this activity stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", titleView.getText().toString());
        // The key "mCurrentSelect" must match the one onCreate reads back.
        outState.putStringArrayList("mCurrentSelect", selectedPaths);
        if (outputFile != null) {
            outState.putString("outputFile", outputFile.getAbsolutePath());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (PageSessionManager.getInstance().getTopPage() != null) {
            source = PageSessionManager.getInstance().getTopPage().router;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title acts as a toggle. From the grid it opens the album list (jumpAlbum false);
        // from any other fragment it reopens the stored bucket. If no bucket id is stored, nothing
        // happens.
        if (id == R.id.tv_title) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ll_main);
            if (fragment != null) {
                String bucketId = PreferenceUtils.getString(getApplicationContext(), "bucket_id");
                if (fragment instanceof ImageGridFragment) {
                    SelectPicPermissions.requestStorage(this, false);
                } else {
                    if (!TextUtils.isEmpty(bucketId)) {
                        Bundle args = new Bundle();
                        args.putString("bucket_id", bucketId);
                        args.putString("bucket_name", PreferenceUtils.getString(getApplicationContext(), "bucket_name"));
                        args.putBoolean("is_discovery",fromDiscovery);
                        args.putBoolean("is_select_video",selectVideo);
                        args.putInt("limit_size",getIntent().getIntExtra("limit_size",0));
                        args.putString("limit_toast",getIntent().getStringExtra("limit_toast"));
                        args.putInt("limit_video_time_size",getIntent().getIntExtra("limit_video_time_size",0));
                        args.putString("limit_video_time_toast",getIntent().getStringExtra("limit_video_time_toast"));
                        args.putInt("limit_video_time_min_size",getIntent().getIntExtra("limit_video_time_min_size",0));
                        args.putString("limit_video_time_min_toast",getIntent().getStringExtra("limit_video_time_min_toast"));
                        args.putInt("limit_count", maxSelectCount - hasSelectCount);
                        showBucket(args);
                    }
                }
            }
        } else if (id == R.id.tv_select_ok) {
            trackEvent("添加图片区块_确定点击");
            confirmSelection();
        }
    }

    // Sends an "event_click" with the source, the given e_name and, when a current page exists,
    // its router.
    private void trackEvent(String ename) {
        Map<String, Object> maps = new HashMap<>();
        if (PageSessionManager.getInstance().currentPage != null) {
            maps.put("router", PageSessionManager.getInstance().currentPage.router);
        }
        maps.put("source", source);
        maps.put("e_name",ename);
        AnalyseManager2.getTracker().onEventWithParams("event_click", maps);
    }

    private void confirmSelection() {
        // With no quota left in multi-select mode confirming just closes without a result.
        if (multiSelect && hasSelectCount == maxSelectCount) {
            finish();
            return;
        }

        if (selectedPaths.isEmpty()) {
            com.dovar.dtoast.c.a(this, "您还没有选择图片");
            return;
        }

        // Only paths outside the allowed ratio range are cropped. cropSelectedImages swaps them in
        // selectedPaths for the new files before the result is built, so the caller gets the
        // cropped copies. The work runs on the calling thread.
        if (forceCrop) {
            ArrayList<String> cropImages = new ArrayList<>();
            for (String path : selectedPaths) {
                int aspect = checkAspectRatio(path);
                if (aspect != 0) {
                    cropImages.add(path);
                }
            }
            if (!cropImages.isEmpty()) {
                cropSelectedImages(cropImages);
            }
        }

        Intent data = new Intent();
        data.putExtra("pick_extra_out_array", selectedPaths);
        if (selectVideo) {
            data.putExtra("is_video", true);
        } else {
            data.putExtra("is_video", false);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    // Reads only the image bounds, without decoding pixels. It returns 1 when wider than maxRatio
    // (e.g. 4000x1000 = 4.0), -1 when narrower than minRatio (e.g. 1000x2000 = 0.5), and 0 when
    // inside the range.
    private int checkAspectRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        float aspectRatio = (float)options.outWidth / options.outHeight;
        if (aspectRatio > maxRatio) {
            return 1;
        } else if (aspectRatio < minRatio) {
            return -1;
        } else {
            return 0;
        }
    }

    // For each path it keeps the EXIF tags, crops to the bound that was crossed, saves a JPEG to
    // the disk directory and copies the tags back. Then it replaces every equal entry in
    // selectedPaths with the new file's path. A path whose crop gives null is dropped from the
    // local list only, so selectedPaths keeps the original for it.
    private void cropSelectedImages(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            Bundle tags = new Bundle();
            boolean hasTag = ExifUtil.readExifToBundle(path, tags);

            Bitmap result = null;
            int state = checkAspectRatio(path);
            if (state == 1) {
                result = cropBitmap(path, maxRatio);
            } else if (state == -1) {
                result = cropBitmap(path, minRatio);
            }
            if (result == null) {
                iterator.remove();
                continue;
            }
            // The file name comes from the current time in milliseconds.
            File outputFile = StorageUtils.getDiskDirectory(this, System.currentTimeMillis() + ".jpg");
            BitmapUtils.saveBitmap(result, outputFile);
            if (hasTag) {
                ExifUtil.writeBundleToExif(outputFile.getAbsolutePath(), tags);
            }
            Collections.replaceAll(selectedPaths, path, outputFile.getAbsolutePath());
        }
    }

    // Decodes the file and centre-crops it to ratio; it returns null for an empty path, an
    // undecodable file or an exact ratio match. Example: 4000x1000 at 16/9 keeps a width of
    // (int)(1000*1.778)=1777 starting at x=(4000-1777)/2=1111. Example: 1000x2000 at 0.75 keeps a
    // height of (int)(1000/0.75)=1333 starting at y=333.
    private static Bitmap cropBitmap(String filepath, float ratio) {
        if(TextUtils.isEmpty(filepath))
            return null;
        BitmapFactory.Options dec_opt = new BitmapFactory.Options();
        dec_opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, dec_opt);
        //严重超过四阶屏之后就下采样保存
        if (!(dec_opt.outWidth <= 4096 && dec_opt.outHeight <= 4096)) {
            // Both dimensions are decoded at roughly a quarter, so the crop works on the smaller
            // bitmap.
            dec_opt.inSampleSize = 4;
        }
        dec_opt.inJustDecodeBounds = false;

        Bitmap src = BitmapFactory.decodeFile(filepath, dec_opt);

        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        float frontRatio = (float)(width * 1.0) / height * 1.0f;
        // The caller treats null as "nothing to crop" and keeps the original path.
        if (frontRatio == ratio) {
            return null;
        }

        Bitmap ret = null;
        if (frontRatio > ratio) {
            // 宽度超出比例，居中裁掉左右两侧
            int width_real = (int)(height * ratio);
            ret = Bitmap.createBitmap(src, (width - width_real) / 2, 0, width_real, height);
        } else {
            // 高度超出比例，居中裁掉上下两侧
            int height_real = (int)(width / ratio);
            ret = Bitmap.createBitmap(src, 0, (height - height_real) / 2, width, height_real);
        }

        return ret;
    }

    // Multi-select only. Example: 2 earlier, 1 chosen now and max 9 show "确定(3/9)". The button is
    // disabled while the total is 0. In single mode the label set in onCreate is left as it is.
    private void updateConfirmButton() {
        if (multiSelect) {
            confirmButton.setText("确定(" + getSelectedTotal() + "/" + getMaxCount() + ")");
            if (getSelectedTotal() == 0) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }
    }

    // EventBus delivers this on the main thread by matching the method name and the event type;
    // events with an empty name are not tracked.
    @SuppressWarnings("unused")
    public void onEventMainThread(ClickEvent e){
        if (!TextUtils.isEmpty(e.eventName)) {
            trackEvent(e.eventName);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SelectStateEvent e) {
        // Before the camera opens, the quota is checked so a new photo cannot go past the limit.
        if (e.stateCode == 0) {
            if (isSelectionFull()) {
                com.dovar.dtoast.c.a(this, "最多选择" +  getRemainingCount() + "张图片");
                return;
            }
            SelectPicPermissions.requestCamera(this);
        }
    }

    // The photo goes to a millisecond-named file in Consts.tmpDir, shared with the camera through
    // CommonFileProvider. outputFile is kept so request 1001 in onActivityResult and
    // onSaveInstanceState can find it.
    final void openCamera() {
        outputFile = new File(Consts.tmpDir, System.currentTimeMillis() + ".data");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonFileProvider.getShareUri(this, outputFile));
        ChatNavigator.startForResult(this, intent, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission outcomes are handled by SelectPicPermissions.
        SelectPicPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    // Shows ImageListFragment with the same limit arguments as the grid plus jumpAlbum; the arrow2
    // icon marks the list state, against arrow1 for a bucket.
    final void showAlbumList(boolean jumpAlbum) {
        titleView.setText("相册列表");
        Bundle args = new Bundle();
        args.putBoolean("jumpAlbum",jumpAlbum);
        args.putBoolean("is_discovery",fromDiscovery);
        args.putBoolean("is_select_video",selectVideo);
        args.putInt("limit_count", maxSelectCount - hasSelectCount);
        args.putInt("limit_size",getIntent().getIntExtra("limit_size",0));
        args.putString("limit_toast",getIntent().getStringExtra("limit_toast"));
        args.putInt("limit_video_time_size",getIntent().getIntExtra("limit_video_time_size",0));
        args.putString("limit_video_time_toast",getIntent().getStringExtra("limit_video_time_toast"));
        args.putInt("limit_video_time_min_size",getIntent().getIntExtra("limit_video_time_min_size",0));
        args.putString("limit_video_time_min_toast",getIntent().getStringExtra("limit_video_time_min_toast"));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pinpai_arrow2, 0);
        fragmentSwitcher.showFragment(false, ImageListFragment.class.getName(), args);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ImageSelectEvent e) {
        String path = e.path;
        if (multiSelect) {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                if (isSelectionFull()) {
                    com.dovar.dtoast.c.a(this, "最多选择" + getRemainingCount() + "张图片");
                    return;
                }
                selectedPaths.add(path);
            }
        }else{
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                // In single mode, picture or video, selection stops at one.
                if(isSelectionFull()){//设置为只能选择一个视频
                    com.dovar.dtoast.c.a(this, selectVideo ? "最多选择1个视频" : "最多选择1张图片");
                    return;
                }
                selectedPaths.add(path);
            }
        }
        updateConfirmButton();
    }

    // Quota for this session, e.g. max 9 with 2 earlier gives 7; it is always 1 in single mode.
    private int getRemainingCount(){
        int maxCount;
        if (multiSelect) {
            maxCount = maxSelectCount - hasSelectCount;
        } else {
            maxCount = 1;
        }
        return maxCount;
    }

    // Multi-select is full when the new paths reach the quota, e.g. 7 paths with max 9 and 2
    // earlier. Single mode is full as soon as one path is chosen.
    private boolean isSelectionFull(){
        boolean isFull;
        if (multiSelect) {
            isFull = selectedPaths.size() >= maxSelectCount - hasSelectCount;
        } else {
            isFull = selectedPaths.size() > 0;
        }
        return isFull;
    }

    // Sum of earlier and new picks. In single mode hasSelectCount is 0, so this is just the number
    // of new paths.
    private int getSelectedTotal(){
        int currentCount;
        if (multiSelect) {
            currentCount = selectedPaths.size() + hasSelectCount;
        } else {
            currentCount = hasSelectCount + selectedPaths.size();
        }
        return currentCount;
    }

    private int getMaxCount () {
        int maxCount;
        if (multiSelect) {
            maxCount = maxSelectCount;
        } else {
            maxCount = 1;
        }
        return maxCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Camera result: the photo is appended and confirmSelection runs at once, so it is
            // returned together with any earlier picks and goes through the same crop step.
            if (requestCode == 1001) {
                if (outputFile == null) {
                    return;
                }
                selectedPaths.add(outputFile.getAbsolutePath());
                confirmSelection();

            } else if (requestCode == 1003) {
                // The map pairs each original path with its cropped path. Multi-select returns the
                // updated array under "pick_extra_out_array"; single mode returns one path under
                // "pick_extra_out".
                if (multiSelect) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>)data.getSerializableExtra("crop_extra_out_map");
                    if (map != null) {
                        for (String path : map.keySet()) {
                            Collections.replaceAll(selectedPaths, path, map.get(path));
                        }
                    }
                    setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedPaths));
                    finish();
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", data.getStringExtra("crop_extra_out")));
                    finish();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling request 1003 also cancels the picker; a cancelled camera leaves it open.
            if (requestCode == 1003) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }
}
