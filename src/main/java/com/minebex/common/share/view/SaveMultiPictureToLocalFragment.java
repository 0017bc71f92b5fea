/*
 * Full-screen dialog that pages through the supplied bitmaps and shows a row of action buttons
 * parsed from the platforms string. currentPosition and currentBitmap track the selected page, and
 * every button and page click acts on them. Two channels copy the bitmap into shareInfo.thumbnail,
 * report the channel id to platformListener and dismiss; the save channel writes the bitmap to the
 * media store. Saving first checks the storage write permission; if it is missing, the request
 * uses code 0, and onRequestPermissionsResult retries the save on grant or shows a settings prompt
 * on denial. setBitmaps must be called before the dialog resumes, or it closes itself, and
 * onDestroy recycles every supplied bitmap, so the caller hands those bitmaps over.
 */
package com.minebex.common.share.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.share.R;
import com.minebex.common.share.channel.ShareChannel;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareManager;
import com.minebex.common.share.util.ShareTracker;
import com.minebex.common.share.util.ShareUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * 多图保存到本地
 */
public class SaveMultiPictureToLocalFragment extends BaseSaveToLocalDialogFragment {

    /**
     * Requested with code 0, the same code onRequestPermissionsResult matches.
     */
    static final String[] WRITE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<Bitmap> bitmaps;
    private String platforms;
    /**
     * Bitmap of the selected page; set to the first entry in onCreateView and updated by
     * onPageSelected.
     */
    Bitmap currentBitmap;
    private int currentPosition;
    ShareTracker saveListener;
    private ShareChannel.ShareCallback shareCallback;
    ShareChannel.ResultListener2 platformListener;


    @Override
    public void onStart() {
        super.onStart();

        // Without a dialog there is no window to style, so nothing is changed.
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        // A transparent background and MATCH_PARENT in both directions make the dialog fill the
        // whole screen without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);

        // On API 21 and later, the window draws the status bar background itself, makes it
        // transparent and lays content out under it with stable insets.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.hbshare_save_multi_picture_to_local, container, false);


        ViewGroup headerContainer = (ViewGroup) dialogView.findViewById(R.id.fl_share_header_container);
        final ViewPager vpMultiPictureShare = (ViewPager) dialogView.findViewById(R.id.picture_pager);
        View cancelView = dialogView.findViewById(R.id.iv_cancel);
        LinearLayout shareContainer = (LinearLayout) dialogView.findViewById(R.id.ll_share_container);
        addHeaderView(headerContainer);


        // Default used when nothing was set; the string is split on underscores into channel
        // names.
        if (TextUtils.isEmpty(platforms)) {
            platforms = "weixin_saveimage";
        }

        String[] channels = platforms.split("_");
        if (channels.length > 0) {
            for (int i = 0; i < channels.length; i++) {
                String mChannel = channels[i];
                // Computed from the raw array index, so if the last entry is unrecognized, the
                // last button actually shown still gets a right margin.
                boolean isLastChannel = i == channels.length - 1;

                View mChannelView = LayoutInflater.from(getActivity()).inflate(R.layout.hbshare_inflate_save_picture_platform, shareContainer, false);
                ImageView ivIcon = (ImageView) mChannelView.findViewById(R.id.share_platform_icon);
                TextView tvDesc = (TextView) mChannelView.findViewById(R.id.share_platform_desc);

                // Each name is compared with ShareManager.channelName for ids 2, 9 and 11; any
                // other name hits continue and adds no button.
                if (TextUtils.equals(mChannel, ShareManager.channelName(2))) {
                    ivIcon.setImageResource(R.drawable.ic_share_weixin);
                    tvDesc.setText(R.string.share_menu_weixin);

                    mChannelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the page being viewed as the share thumbnail before notifying
                            // the listener.
                            if (shareInfo != null) {
                                shareInfo.thumbnail = currentBitmap;
                            }
                            if (platformListener != null) {
                                platformListener.onResult(getActivity(), 2, false);
                            }
                            dismissAllowingStateLoss();

                        }
                    });

                } else if (TextUtils.equals(mChannel, ShareManager.channelName(9))) {
                    ivIcon.setImageResource(R.drawable.ic_share_pengyouquan);
                    tvDesc.setText(R.string.share_menu_timeline);

                    mChannelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shareInfo != null) {
                                shareInfo.thumbnail = currentBitmap;
                            }
                            if (platformListener != null) {
                                platformListener.onResult(getActivity(), 9, false);
                            }
                            dismissAllowingStateLoss();
                        }
                    });
                } else if (TextUtils.equals(mChannel, ShareManager.channelName(11))) {
                    ivIcon.setImageResource(R.drawable.ic_share_img_download);
                    tvDesc.setText(R.string.share_menu_savepicture);

                    mChannelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The permission is checked on every click; without it, the save waits
                            // for onRequestPermissionsResult.
                            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                                saveBitmapToAlbum(currentBitmap);
                            } else {
                                requestPermissions(WRITE_PERMISSIONS, 0);
                            }
                            if (saveListener != null) {
                            }
                        }
                    });
                } else {
                    continue;
                }

                // A 40dp right margin separates this button from the next one; the last button
                // keeps its inflated layout params.
                if (!isLastChannel) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, ShareUtils.dp2px(getActivity(), 40), 0);

                    mChannelView.setLayoutParams(layoutParams);
                }
                shareContainer.addView(mChannelView);
            }
        }


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the dialog without saving or sharing.
                dismissAllowingStateLoss();
                if (saveListener != null) {
                }
            }
        });


        SaveMultiPictureAdapter adapter = new SaveMultiPictureAdapter(getActivity(), bitmaps);
        adapter.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter tags every page it creates; a view without the tag shows a failure
                // toast and closes the dialog.
                if (v.getTag(R.id.share_position) == null) {
                    ShareUtils.showToast(getActivity(), "保存图片失败");
                    dismissAllowingStateLoss();
                    return;
                }
                int position = (int) v.getTag(R.id.share_position);
                // Tapping the centered page saves it; tapping a neighbouring page scrolls it to
                // the center instead.
                if (position == currentPosition) {
                    if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                        saveBitmapToAlbum(currentBitmap);
                    } else {
                        requestPermissions(WRITE_PERMISSIONS, 0);
                    }
                    if (saveListener != null) {
                    }
                } else {
                    vpMultiPictureShare.setCurrentItem(position, true);
                }
            }
        };


        vpMultiPictureShare.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = vpMultiPictureShare.getLayoutParams();

        Context activity = getActivity();
        int screenWidth = activity == null ? 0 : activity.getResources().getDisplayMetrics().widthPixels;
        // Height is the screen width minus 134dp, the same inset the adapter subtracts, divided by
        // a fixed factor: 1080px at density 3 gives 678 / 0.5622189, about 1205px.
        layoutParams.height = (int) ((screenWidth - ShareUtils.dp2px(getActivity(), 134)) / 0.5622189f);
        // Adds a 30dp gap between pages, converted to pixels.
        vpMultiPictureShare.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        ScaleInPageTransformer transformer = new ScaleInPageTransformer();
        transformer.viewPager = vpMultiPictureShare;
        vpMultiPictureShare.setPageTransformer(false, transformer);
        // Keeps up to two pages on each side attached, so nearby pages are not rebuilt while
        // swiping.
        vpMultiPictureShare.setOffscreenPageLimit(2);
        vpMultiPictureShare.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The only place the selection changes after creation; all click handlers read
                // these two fields.
                currentPosition = position;
                currentBitmap = bitmaps.get(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on the first page; a null list leaves no bitmap, and onResume then dismisses the
        // dialog.
        currentBitmap = bitmaps == null ? null : bitmaps.get(0);
        currentPosition = 0;

        return dialogView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // bitmaps lives only in this field, so a fragment recreated by the system without a
        // setBitmaps call closes itself.
        if (bitmaps == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public final void setSaveListener(ShareTracker params) {
        this.saveListener = params;
    }

    @Override
    public final void setShareCallback(ShareChannel.ShareCallback params) {
        this.shareCallback = params;
    }


    @Override
    public final void setPlatformListener(ShareChannel.ResultListener2 params) {
        this.platformListener = params;
    }

    @Override
    public final void setPreviewBitmap(Bitmap bitmap) {
    }

    @Override
    public final void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public final void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles each non-null bitmap the caller supplied, including the one copied into
        // shareInfo.thumbnail, so none of them may be drawn after the dialog is destroyed.
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Inserts the bitmap into the media store with the current millisecond time as its title, then
     * looks up the stored file's path so a media scan can be broadcast. Without an activity,
     * nothing is saved.
     */
    final void saveBitmapToAlbum(Bitmap bitmap) {
        if (getActivity() == null) {
            return;
        }
        String date = System.currentTimeMillis() + "";
        String url = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, date, "description");
        // An empty result shows a failure toast and leaves the dialog open; only a successful save
        // dismisses it.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getActivity(), "图片保存到相册失败", Toast.LENGTH_SHORT).show();
            if (saveListener != null) {
                new RuntimeException("MediaStore.Images.Media.insertImage()返回了空字符串");
            }
        } else {
            Activity context = getActivity();
            // Try to find the path for the stored image.
            Cursor cursor = context.managedQuery(Uri.parse(url), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String photoPath = null;

            // On EMUI, the first column of the returned row is read, the text after its last ':'
            // is used as an image _ID, and the DATA path is read from the external images table
            // for that id.
            if (isEmuiDevice()) {
                Uri uri = Uri.parse(url);
                Cursor docCursor = context.getContentResolver().query(
                        uri,
                        null,
                        null,
                        null,
                        null);
                if (docCursor != null) {
                    docCursor.moveToFirst();
                    String documentId = docCursor.getString(0);
                    documentId = documentId.substring(documentId
                            .lastIndexOf(":") + 1);
                    docCursor.close();
                    docCursor = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Images.Media._ID + " = ? ",
                            new String[]{documentId}, null);
                    if (docCursor != null) {
                        docCursor.moveToFirst();
                        photoPath = docCursor.getString(docCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        docCursor.close();
                    }
                }
            } else {
                // On other devices, the DATA column of the returned URI's row is used directly.
                photoPath = cursor.getString(columnIndex);
            }

            Toast.makeText(getActivity(), "已保存到相册", Toast.LENGTH_SHORT).show();

            // Scans the single file when its path is known; otherwise scans the whole external
            // storage directory.
            if (!TextUtils.isEmpty(photoPath)) {
                Uri imageContent = Uri.fromFile(new File(photoPath));
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageContent);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is the only request code this fragment uses.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                // Saves whichever page is selected when the result arrives.
                saveBitmapToAlbum(currentBitmap);
            } else {
                // On denial, a non-cancelable dialog shows the configured tip; its positive button
                // opens the system application-management settings screen.
                String tip = ShareConfig.storagePermissionTip;
                new AlertDialog.Builder(getActivity())
                        .setTitle("权限申请")
                        .setCancelable(false)
                        .setMessage(tip)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).show();
            }
        }
    }

    /**
     * Any one of three EMUI build properties marks the device as EMUI; an unreadable build.prop
     * counts as not EMUI.
     */
    private static boolean isEmuiDevice() {
        try {
            BuildPropReader propReader = new BuildPropReader();
            return propReader.containsProperty("ro.build.version.emui")
                    || propReader.containsProperty("ro.build.hw_emui_api_level")
                    || propReader.containsProperty("ro.confg.hw_systemversion");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads build.prop from the system root directory into a Properties object once, in the
     * constructor, which throws if the file cannot be read.
     */
    static final class BuildPropReader {

        private final Properties properties = new Properties();

        BuildPropReader() throws IOException {
            properties.load(new FileInputStream(new File(Environment
                    .getRootDirectory(), "build.prop")));
        }

        public boolean containsProperty(Object key) {
            return properties.containsKey(key);
        }
    }

}
