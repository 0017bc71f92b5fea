/*
 * Shows a dialog that previews a bitmap and offers share and save entries parsed from an
 * underscore-separated platform string. The caller supplies the bitmap, the platform string and
 * listeners through the setters before the view is created. The fragment dismisses itself on
 * resume if no bitmap was set, and recycles the bitmap on destroy. Tapping the preview or the save
 * entry checks the write-storage permission and requests it with code 0 when it is missing.
 * Otherwise saveBitmapToAlbum inserts the image into MediaStore, resolves its file path and
 * broadcasts a media scan.
 */
package com.minebex.common.share.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.minebex.common.share.R;
import com.minebex.common.share.channel.ShareChannel;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareManager;
import com.minebex.common.share.util.ShareTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class SavePictureToLocalDialogFragment extends BaseSaveToLocalDialogFragment implements View.OnClickListener {
    /**
     * Passed to requestPermissions with request code 0; onRequestPermissionsResult reads only the
     * first grant result, which matches this single entry.
     */
    final static String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE//写
    };
    /**
     * Receives the host activity and channel 2 or 9 when the matching entry is tapped; while null,
     * a tap only dismisses the dialog.
     */
    ShareChannel.ResultListener2 platformListener;
    ShareTracker callback;
    /**
     * The full-size bitmap from setPreviewBitmap; this same instance is saved to the album and
     * recycled in onDestroy, so the caller should not draw it after the fragment is destroyed.
     */
    Bitmap picture;
    private ShareChannel.ShareCallback resultListener;
    private String platforms;

    public SavePictureToLocalDialogFragment() {
        // Set in the constructor so the no-title style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.SaveImageDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.activity_save_picture_to_local, container, false);
        ViewGroup headerContainer = root.findViewById(R.id.fl_share_header_container);
        ImageView pictureView = root.findViewById(R.id.iv_picture);
        ImageView closeView = root.findViewById(R.id.iv_cancel);
        LinearLayout platformsLayout = root.findViewById(R.id.ll_share_container);
        addHeaderView(headerContainer);
        //添加分享平台入口 视图
        if (TextUtils.isEmpty(platforms)) {
            // A null or empty platform string falls back to this default list.
            platforms = "weixin_saveimage";
        }
        // For example, "a_b_c" gives three names in order; each is matched against
        // ShareManager.channelName of 2, 9 and 11, and any other name is skipped.
        String[] supportPlatforms = platforms.split("_");
        if (supportPlatforms.length > 0) {
            for (int i = 0; i < supportPlatforms.length; i++) {
                String name = supportPlatforms[i];
                // Only entries before the last get a right margin, so the row ends without
                // trailing space.
                boolean isLast = i == supportPlatforms.length - 1;

                // The parent is passed only to resolve layout params; the item is attached later
                // by addView.
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.hbshare_inflate_save_picture_platform, platformsLayout, false);
                ImageView iconView = item.findViewById(R.id.share_platform_icon);
                TextView nameView = item.findViewById(R.id.share_platform_desc);
                if (TextUtils.equals(name, ShareManager.channelName(2))) {
                    iconView.setImageResource(R.drawable.ic_share_weixin);
                    nameView.setText(R.string.share_menu_weixin);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (platformListener != null) {
                                platformListener.onResult(getActivity(), 2, false);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                } else if (TextUtils.equals(name, ShareManager.channelName(9))) {
                    iconView.setImageResource(R.drawable.ic_share_pengyouquan);
                    nameView.setText(R.string.share_menu_timeline);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (platformListener != null) {
                                platformListener.onResult(getActivity(), 9, false);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                } else if (TextUtils.equals(name, ShareManager.channelName(11))) {
                    iconView.setImageResource(R.drawable.ic_share_img_download);
                    nameView.setText(R.string.share_menu_savepicture);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same permission gate as tapping the preview: when the permission is
                            // missing, the save resumes in onRequestPermissionsResult instead of
                            // here.
                            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                                requestPermissions(storagePermissions, 0);
                            } else {
                                saveBitmapToAlbum(picture);
                            }
                        }
                    });
                } else {
                    // unknown platform names get no entry
                    continue;
                }
                if (!isLast) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Converts 40dp to pixels with rounding; at density 2.0 this is (int) 80.5 =
                    // 80 px.
                    params.setMargins(0, 0, (int) (40 * getActivity().getResources().getDisplayMetrics().density + 0.5f), 0);
                    item.setLayoutParams(params);
                }
                platformsLayout.addView(item);
            }
        }

        pictureView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        if (picture != null) {
            // The preview width is 60% of the screen width, e.g. 648 for 1080 px; the 640 fallback
            // applies only when this comes out zero or less.
            int reqWidth = (int) (getResources().getDisplayMetrics().widthPixels * .6);
            Bitmap src = picture;
            if (reqWidth <= 0) reqWidth = 640;
            int bmpW = src.getWidth();
            int bmpH = src.getHeight();
            Matrix matrix = new Matrix();
            // Both axes use one factor to keep the aspect ratio: a 1296x900 bitmap at reqWidth 648
            // gives scale 0.5 and a 648x450 preview. The original stays in picture for saving.
            float scale = (float) reqWidth / bmpW;
            matrix.postScale(scale, scale);
            Bitmap compress = Bitmap.createBitmap(src, 0, 0, bmpW, bmpH, matrix, true);
            pictureView.setImageBitmap(compress);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no bitmap there is nothing to preview or save, so the dialog closes itself.
        if (picture == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void setBitmaps(final List<Bitmap> list) {
        //没什么用
    }

    @Override
    public final void setSaveListener(ShareTracker callback) {
        this.callback = callback;
    }

    @Override
    public final void setShareCallback(final ShareChannel.ShareCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public final void setPlatformListener(ShareChannel.ResultListener2 platformListener) {
        this.platformListener = platformListener;
    }

    @Override
    public final void setPreviewBitmap(Bitmap previewBitmap) {
        this.picture = previewBitmap;
    }

    @Override
    public final void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (picture != null) {
            // Frees the pixel memory; nulling the field afterwards makes later checks see no
            // bitmap.
            picture.recycle();
            picture = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.iv_picture) {
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                requestPermissions(storagePermissions, 0);
            } else {
                saveBitmapToAlbum(picture);
            }
        }
    }

    final void saveBitmapToAlbum(Bitmap bitmap) {
        // Returns when detached, because the content resolver, toasts and broadcasts all need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The current time in milliseconds becomes the image title, which gives each save a
        // distinct name.
        String url = System.currentTimeMillis() + "";
        // insertImage returns the new image's content URI as a string, or null when the insert
        // fails.
        String imageUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, url, "description");
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(getActivity(), "图片保存到相册失败", Toast.LENGTH_SHORT).show();
        } else {
            // Turns the content URI into a filesystem path so the scan broadcast can target the
            // exact file.
            String resolved = resolveImagePath(imageUrl, getActivity());
            Toast.makeText(getActivity(), "已保存到相册", Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(resolved)) {
                Uri uri = Uri.fromFile(new File(resolved));
                // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scannerIntent.setData(uri);
                getActivity().sendBroadcast(scannerIntent);
            } else {
                // Without a path, the scan broadcast targets the external storage root instead.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // Dismisses only on success; after a failure the dialog stays open so the user can try
            // again.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Request code 0 is the only code this fragment uses.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveBitmapToAlbum(picture);
            } else {
                // On denial, shows ShareConfig's tip in a dialog that cannot be cancelled by back
                // or an outside tap, and offers to open the system application settings list.
                String message = ShareConfig.storagePermissionTip;
                new AlertDialog.Builder(getActivity())
                        .setTitle("权限申请")
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
    }

    /**
     * A two-step lookup. It reads column 0 of the first row for the URI and keeps the text after
     * the last colon as an image id; for example, "image:42" gives "42". It then queries external
     * images by _ID and returns their DATA column.
     */
    private static String queryImagePathFromUri(Activity activity, Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
                return path;
            }
        }
        return null;
    }

    /**
     * Reads the DATA column of the inserted image's URI. When any of the three build.prop keys
     * checked in isHuaweiEmui is present, the path comes from queryImagePathFromUri instead.
     */
    private static String resolveImagePath(String imageUrl, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = activity.managedQuery(Uri.parse(imageUrl), proj, null, null, null);

        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        if (isHuaweiEmui()) {
            return queryImagePathFromUri(activity, Uri.parse(imageUrl));
        }
        return cursor.getString(columnIndex);
    }

    /**
     * True when any of three system build properties exists; a failure to read build.prop counts
     * as false.
     */
    private static boolean isHuaweiEmui() {
        try {
            BuildPropReader mReader = new BuildPropReader();
            return mReader.hasProperty("ro.build.version.emui") || mReader.hasProperty("ro.build.hw_emui_api_level") || mReader.hasProperty("ro.confg.hw_systemversion");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the system partition's build.prop into Properties once, on construction; hasProperty
     * checks whether a key is present, not its value.
     */
    static final class BuildPropReader {
        private final Properties buildProps = new Properties();

        BuildPropReader() throws IOException {
            buildProps.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }

        public final boolean hasProperty(Object key) {
            return buildProps.containsKey(key);
        }
    }
}
