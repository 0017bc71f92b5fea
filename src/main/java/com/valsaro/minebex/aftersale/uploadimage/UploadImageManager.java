/*
 * Coordinates a row of UploadImageView slots that fill from left to right. Tapping a Ready slot
 * opens a source dialog, and the pick result handed to onImagePicked shows the image, uploads it
 * through one shared ImageUploader and, on success, marks the slot Done and reveals the next slot.
 * Tapping a Done slot opens a viewer; the manager then registers on EventBus and removes the slots
 * whose links come back in an IdListHolder. Removal shifts later slots left so Done slots stay a
 * leading run, which getUris, getFilePaths and the count callback rely on.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.IdListHolder;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UploadImageManager {

    /**
     * Created on the first pick and reused afterwards; only the latest upload's callback is
     * attached, so clearing it drops any pending result.
     */
    ImageUploader uploader;

    /**
     * Routes slot taps by state: Ready picks a source, Done opens the display screen with all Done
     * links, and Uploading and Hidden ignore the tap.
     */
    private UploadImageView.ImageActionListener viewListener = new UploadImageView.ImageActionListener() {

        @Override
        public void onImageClick(UploadImageView view) {
            switch (view.getState()) {
                case Ready:
                    final int index = imageViews.indexOf(view);
                    final Activity activity = ((Activity) view.getContext());
                    pickSource(activity, index);
                    break;
                case Done:
                    final int showIndex = imageViews.indexOf(view);
                    Activity act = ((Activity) view.getContext());
                    Intent intent = new Intent();
                    // The screen class is resolved from a route URL; it receives the Done links
                    // and the tapped position.
                    Class path = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/delete_display_image");
                    intent.setClass(act, path);
                    intent.putExtra("images", getUris());
                    intent.putExtra("index", showIndex);
                    ChatNavigator.startIntent(act, intent);
                    // Registration happens only once the viewer is opened, and onEventMainThread
                    // unregisters after one event; the isRegistered check avoids a second
                    // registration if Done is tapped again first.
                    if (!EventBus.getDefault().isRegistered(UploadImageManager.this)) {
                        EventBus.getDefault().register(UploadImageManager.this);
                    }
                    break;
                case Uploading:
                    break;
                case Hidden:
                    break;
                default:
                    // Only debug builds throw for an unexpected state; release builds ignore the
                    // tap.
                    if (LogUtils.isDebug) {
                        throw new RuntimeException("invalid state");
                    }
                    break;
            }
        }

        @Override
        public void onImageDelete(final UploadImageView view) {
            final UploadStatus state = view.getState();
            // A Done slot is removed and the row shifts left; an Uploading slot is reset to Ready
            // in place.
            if (state == UploadStatus.Done) {
                removeImageView(view);
            } else if (state == UploadStatus.Uploading) {
                if (uploader != null) {
                    // Clearing the callback stops a late result from marking a slot that has
                    // already been cleared.
                    uploader.listener = null;
                }
                view.setState(UploadStatus.Ready);
            }
        }
    };

    /**
     * The two items are listed camera first, then gallery, matching positions 0 and 1 in
     * PickSourceClickListener; the negative button only dismisses.
     */
    private void pickSource(Activity activity, int index) {
        HBDialog.Builder builder = new HBDialog.Builder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);
        String[] arr = {"照相", "本地图库"};
        DialogInterface.OnClickListener listener = new PickSourceClickListener(this, activity, index);
        builder.params.items = arr;
        builder.params.itemClickListener = listener;
        builder.create().show();
    }

    /**
     * Shifts each later slot's state, picture, link and path one place left until a Hidden slot is
     * copied, then fixes the last slot. Example: [Done, Done, Ready, Hidden, Hidden] with slot 0
     * removed: j=1 copies Done, j=2 copies Ready, j=3 copies Hidden and stops, giving [Done,
     * Ready, Hidden, Hidden, Hidden].
     */
    final void removeImageView(UploadImageView view) {
        int index = imageViews.indexOf(view);
        if (index != imageViews.size() - 1) {
            for (int j = index + 1; j < imageViews.size(); j++) {
                UploadImageView moreBackView = imageViews.get(j);
                UploadImageView previousView = imageViews.get(j - 1);
                previousView.setState(moreBackView.getState());
                // Past the first Hidden slot nothing is moved.
                if (moreBackView.getState() == UploadStatus.Hidden) {
                    break;
                }
                // setState(Ready) already shows the placeholder, so only non-Ready slots need
                // their picture copied.
                if (moreBackView.getState() == UploadStatus.Ready) {
                    //do nothing
                } else {
                    previousView.setImage(moreBackView);
                }
            }
            // If the loop ran to the end, the last slot still holds its old state: a Ready one
            // becomes Hidden because its Ready moved left, and a Done one becomes Ready so a free
            // slot remains.
            UploadImageView last = imageViews.get(imageViews.size() - 1);
            if (last.getState() == UploadStatus.Ready) {
                last.setState(UploadStatus.Hidden);
            } else if (last.getState() == UploadStatus.Done) {
                last.setState(UploadStatus.Ready);
            }
        } else {
            //最后一个ImageView
            view.setState(UploadStatus.Ready);
        }
        notifyCountChanged();
    }

    /**
     * Drops the pending upload's callback so its result no longer changes any slot.
     */
    public final void cancelUpload() {
        if (uploader != null) {
            uploader.listener = null;
        }
    }

    /**
     * Slots in display order; a slot's position here is the index encoded into request codes.
     */
    public List<UploadImageView> imageViews = new ArrayList<UploadImageView>(5);
    /**
     * Thousands part of every request code, so results for different managers carry different
     * codes.
     */
    public int groupId;
    /**
     * When set, these replace the default camera and gallery intents in PickSourceClickListener.
     */
    public CameraPickListener cameraListener;
    public GalleryPickListener galleryListener;
    /**
     * Receives the number of leading Done slots after each upload success or removal.
     */
    public CountChangeListener countListener;

    /**
     * Slots must be added in display order, since their list position is their index.
     */
    public final void addImageView(UploadImageView view) {
        view.setOnClickListener(viewListener);
        imageViews.add(view);
    }

    /**
     * Group goes in the thousands, source type in the hundreds and slot index below; index must
     * stay under 100 and type under 10 for getSourceType and the modulo in onImagePicked to decode
     * them. Example: (1, 2, 4) gives 1204.
     */
    public static int encodeRequestCode(int groupId, int sourceType, int index) {
        return groupId * 1000 + sourceType * 100 + index;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public final UploadImageView getImageView(int index) {
        if (index >= 0 && index < imageViews.size()) {
            return imageViews.get(index);
        } else {
            return null;
        }
    }

    /**
     * @param requestCode encoded group, source type and index
     * @param data        image data
     */
    public final void onImagePicked(int requestCode, Intent data) {
        // Source type 3 takes the intent's data string as the image location and uploads it as a
        // net image; every other type reads upload.jpg in the temp directory.
        boolean isNetImage = false;
        String filePath;
        if (getSourceType(requestCode) == 3) {
            isNetImage = true;
            filePath = data.getDataString();
        } else {
            //来自相机，进行缓存
            filePath = Consts.tmpDir + "upload" + ".jpg";
        }

        // The slot index is the code modulo 100, e.g. 2103 gives slot 3.
        final UploadImageView view = getImageView(requestCode % 100);
        // If decoding fails, the slot returns to Ready with an error toast and no upload starts.
        try {
            view.setImage(filePath);
            view.setState(UploadStatus.Uploading);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtils.showToast(R.string.err_invalid_picture);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtils.showToast(R.string.err_invalid_picture);
            return;
        }

        if (uploader == null) {
            uploader = new ImageUploader(view.getContext());
        }

        // Setting a new callback means only the most recent upload's result updates a slot; the
        // callback captures this slot's view.
        uploader.setListener(new ImageUploader.ImageUploadCallback() {
            @Override
            public void onUploadSuccess(String filePath, String link) {
                view.setState(UploadStatus.Done);
                view.setUri(link);
                view.setFilePath(filePath);
                //show next image view
                int index = imageViews.indexOf(view);
                if (index != imageViews.size() - 1) {
                    imageViews.get(index + 1).setState(UploadStatus.Ready);
                }
                //完成事件
                notifyCountChanged();
            }

            @Override
            public void showMessage(String msg) {
                // Any message is treated as a failure, and the slot returns to Ready for another
                // pick.
                ToastUtils.showToast(msg);
                view.setState(UploadStatus.Ready);
            }
        });

        uploader.uploadImage("trade_sec", filePath, isNetImage);
    }

    /**
     * Get this manager's local file url images
     */
    public final ArrayList<String> getFilePaths() {
        // Stops at the first slot that is not Done, so it returns the paths of the leading Done
        // run only.
        ArrayList<String> list = new ArrayList<String>();
        for (UploadImageView view : imageViews) {
            if (view.getState() != UploadStatus.Done) {
                break;
            }
            list.add(view.getFilePath());
        }
        return list;
    }

    /**
     * Same leading Done run as getFilePaths; because it is a prefix, positions in this list match
     * slot indexes, which the viewer's index relies on.
     */
    final ArrayList<String> getUris() {
        ArrayList<String> list = new ArrayList<String>();
        for (UploadImageView view : imageViews) {
            if (view.getState() != UploadStatus.Done) {
                break;
            }
            list.add(view.getUri());
        }
        return list;
    }

    /**
     * Example: 2103 % 1000 = 103, then / 100 = 1, the camera.
     */
    public static int getSourceType(int requestCode) {
        return (requestCode % 1000) / 100;
    }

    public interface GalleryPickListener {

        void onGalleryPick(Activity context, int groupId, int index);
    }

    public interface CameraPickListener {

        void onCameraPick(Activity context, int groupId, int index);
    }

    public interface CountChangeListener {

        void onCountChanged(int count);
    }

    /**
     * The count is the length of the leading Done run, as getUris counts it.
     */
    final void notifyCountChanged() {
        if (countListener != null) {
            countListener.onCountChanged(getUris().size());
        }
    }

    /**
     * For each link in the event, removes the first slot holding that link, then unregisters so
     * further events wait until the viewer is opened again.
     */
    public void onEventMainThread(IdListHolder event) {
        List<String> list = event.ids;
        for (String uri : list) {
            for (UploadImageView imageView : imageViews) {
                if (TextUtils.equals(uri, imageView.getUri())) {
                    removeImageView(imageView);
                    break;
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Snapshots every slot in order for saving; slots that are not Done carry only their state.
     */
    public final ArrayList<ImageInfo> getImageInfos() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>(5);
        if (imageViews != null) {
            for (UploadImageView view : imageViews) {
                if (view != null) {
                    list.add(view.toImageInfo());
                }
            }
        }
        return list;
    }

    /**
     * Restores by position, so the list must come from getImageInfos on the same slot layout and
     * hold at least as many entries as imageViews, or get throws.
     */
    public final void restoreImageInfos(ArrayList<ImageInfo> list) {
        if (imageViews != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                UploadImageView view = imageViews.get(i);
                if (view != null) {
                    ImageInfo info = list.get(i);
                    if (info != null) {
                        view.restoreImageInfo(info);
                    }
                }
            }
        }
    }
}
