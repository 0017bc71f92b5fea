/*
 * Backs a publish grid holding one video slot and up to nine images. The items list keeps the
 * video slot at index 0, the shared add-image button at index 1 while fewer than nine images are
 * picked, and the images after it. selectedImages mirrors just the images in the same order.
 * Binding an image tile starts its upload through ImageUploader, and binding a video tile
 * compresses it with VideoEditor first, then uploads it; each success writes the returned url back
 * into the item. Delete handlers rebuild this layout and set deleting, which holds back automatic
 * uploads during the rebind that follows.
 */
package com.valsaro.beishop.home.freetrial.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoErrorMessages;
import com.valsaro.beishop.bdbase.utils.video.VideoTrimDirectory;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.freetrial.FreeTrailPublishThumbView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreeTrailPublishImgAdapter extends BaseRecyclerViewAdapter<BdPublishImgInfo> {

    /**
     * A single static add-button item shared by every adapter instance; addUrls removes it by
     * reference once nine images are picked, and the delete handlers insert it back at index 1.
     */
    public static final BdPublishImgInfo addImgInfo = new BdPublishImgInfo(2);
    /**
     * Picked images in grid order: image i sits at items index i+2 while the add button is shown,
     * or i+1 once nine are picked and the button is gone.
     */
    public ArrayList<BdPublishImgInfo> selectedImages = new ArrayList<>();
    public ItemTouchHelper itemTouchHelper;
    public OnAddClickListener addListener;
    /**
     * Set by a delete so the full rebind that follows does not start new uploads; addUrls and
     * resetVideo clear it.
     */
    public boolean deleting = false;
    /**
     * The item in slot 0; a finished video upload also writes its url here.
     */
    public BdPublishImgInfo videoInfo;

    public FreeTrailPublishImgAdapter(Context context) {
        super(context, new ArrayList<>());
        videoInfo = new BdPublishImgInfo(4);
        // This order fixes the layout the index arithmetic below assumes: video slot at 0, add
        // button at 1.
        items.add(videoInfo);
        items.add(addImgInfo);
        selectedImages.clear();
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }


    @Override
    public final int getDataViewType(int position) {
        return items.get(position).getType();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the add-image button, 1 an image, and 4 the empty video slot; any other type
        // gets the video tile.
        if (viewType == 2) {
            return new AddImgViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_img_add_item, parent, false));
        } else if (viewType == 1) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_img_item, parent, false));
        } else if (viewType == 4) {
            return new AddVideoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_video_add_item, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.free_trail_publish_img_item, parent, false));
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalViewHolder) {
            final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // Each bind makes a new uploader whose callback keeps the bound item; if items
            // move before the upload ends, the url goes to that item where it now sits.
            final BdPublishImgInfo boundInfo = items.get(position);
            final ImageUploader imageUploader = new ImageUploader(context, new ImageUploader.ImageUploadCallback() {
                @Override
                public void onUploadSuccess(String path, String url) {
                    normalViewHolder.thumbView.setLoadingProgressState(false);
                    int current = items.indexOf(boundInfo);
                    if (current < 0) {
                        return;
                    }
                    items.get(current).setUrl(url);
                    // Maps the item index back to selectedImages: with nine images, item 5 is
                    // image 4; with fewer, the add button shifts it so item 5 is image 3.
                    if (current > 1 && selectedImages.size() == 9) {
                        selectedImages.get(current - 1).setUrl(url);
                    } else if (current > 2) {
                        selectedImages.get(current - 2).setUrl(url);
                    }
                }

                @Override
                public void showMessage(String msg) {
                    normalViewHolder.thumbView.setLoadingProgressState(false);
                    normalViewHolder.thumbView.setImageFailureState(true);
                    if (!NetworkTypeChecker.isConnected(context)) {
                        c.a(context, context.getResources().getString(R.string.error_no_net));
                    } else {
                        c.a(context, msg);
                    }
                }
            });

            // A tap retries the upload, e.g. after a failure, unless the item already reports it
            // uploaded.
            normalViewHolder.thumbView.setOnClickListener(v -> {
                if (!items.get(position).isUploaded()) {
                    uploadImage(normalViewHolder.thumbView, imageUploader, position);
                }
            });

            // A long press hands the holder to the ItemTouchHelper to drag, when one was set.
            normalViewHolder.thumbView.setOnLongClickListener(v -> {
                if (itemTouchHelper != null) {
                    itemTouchHelper.startDrag(normalViewHolder);
                }
                return false;
            });

            // Removes the tile at the position captured at bind time from items and its mirror
            // from selectedImages, then restores the slot 0 placeholder and the add button where
            // needed.
            normalViewHolder.thumbView.setOnDeleteImgListener(() -> {
                deleting = true;

                synchronized (items) {
                    if (position < items.size()) {
                        items.remove(position);
                    }
                }

                synchronized (selectedImages) {
                    // At 9 images there is no add button, so position p holds index p-1.
                    if (position >= 1 && selectedImages.size() == 9) {
                        selectedImages.remove(position - 1);
                    } else if (position >= 2) {
                        selectedImages.remove(position - 2);
                    }
                }

                // Position 0 is the video slot, so removing it must put a fresh placeholder back
                // to keep images at their offsets.
                if (position == 0) {
                    videoInfo = new BdPublishImgInfo(4);
                    items.add(0, videoInfo);
                }

                // Example: deleting one of nine images leaves eight with an image at items index
                // 1, so the add button goes back in front of it.
                if (selectedImages.size() < 9) {
                    if (items.get(1).isImgType()) {
                        items.add(1, addImgInfo);
                    }
                }
                // A full refresh is needed because every remaining tile captured its position at
                // bind time and those positions are now shifted.
                notifyDataSetChanged();
            });

            // The image thumbnail comes from the item's url field, while the video tile below uses
            // its local path.
            normalViewHolder.thumbView.loadImage(context, items.get(position).getUrl());

            // Outside a delete, binding a tile that is not uploaded starts its upload at once; an
            // uploaded one just hides the progress bar.
            if (!deleting) {
                if (items.get(position).isUploaded()) {
                    normalViewHolder.thumbView.setLoadingProgressState(false);
                } else {
                    uploadImage(normalViewHolder.thumbView, imageUploader, position);
                }
            } else {
                // deleting is cleared when the rebind reaches position selectedImages.size()-1; if
                // no bind reaches that position, auto upload stays off until images or a video are added.
                if (!selectedImages.isEmpty() && position == selectedImages.size() - 1) {
                    deleting = false;
                }
            }

        } else if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // This uploader gets no callback; video results arrive through uploadListener, which
            // compressVideo and uploadVideo pass along.
            final ImageUploader imageUploader = new ImageUploader(context, null);

            final ImageUploader.UploadListener uploadListener = new ImageUploader.UploadListener() {
                @Override
                public void onUploadSuccess(String path, String url) {
                    videoViewHolder.thumbView.setLoadingProgressState(false);
                    // The url goes to the item at the bound position and to videoInfo, the slot 0
                    // record.
                    items.get(position).setUrl(url);
                    videoInfo.setUrl(url);
                }

                @Override
                public void showMessage(String msg) {
                    videoViewHolder.thumbView.setLoadingProgressState(false);
                    videoViewHolder.thumbView.setImageFailureState(true);
                    if (!NetworkTypeChecker.isConnected(context)) {
                        c.a(context, context.getResources().getString(R.string.error_no_net));
                    } else {
                        c.a(context, msg);
                    }
                }
            };

            // A tap resumes the chain where it stopped: compress if the item is not compressed
            // yet, otherwise upload if that is not done.
            videoViewHolder.thumbView.setOnClickListener(v -> {
                if (!items.get(position).isCompressed()) {
                    compressVideo(items.get(position).getLocalPath(), items.get(position), videoViewHolder.thumbView, imageUploader, position, uploadListener);
                } else if (!items.get(position).isUploaded()) {
                    uploadVideo(videoViewHolder.thumbView, imageUploader, position, uploadListener);
                }
            });

            // Same steps as the image delete. Deleting the video at position 0 removes nothing
            // from selectedImages and puts a fresh placeholder back in slot 0.
            videoViewHolder.thumbView.setOnDeleteImgListener(() -> {
                deleting = true;

                synchronized (items) {
                    if (position < items.size()) {
                        items.remove(position);
                    }
                }

                synchronized (selectedImages) {
                    if (position == 1 && selectedImages.size() == 9) {
                        selectedImages.remove(0);
                    } else if (position >= 2) {
                        selectedImages.remove(position - 2);
                    }
                }

                if (position == 0) {
                    videoInfo = new BdPublishImgInfo(4);
                    items.add(0, videoInfo);
                }

                if (selectedImages.size() < 9) {
                    if (items.get(1).isImgType()) {
                        items.add(1, addImgInfo);
                    }
                }
                notifyDataSetChanged();
            });

            videoViewHolder.thumbView.loadImage(context, items.get(position).getLocalPath());

            if (!deleting) {

                // Binding drives the same compress-then-upload chain; only a video that is both
                // compressed and uploaded just hides the progress bar.
                if (!items.get(position).isCompressed()) {
                    compressVideo(items.get(position).getLocalPath(), items.get(position), videoViewHolder.thumbView, imageUploader, position, uploadListener);
                } else if (!items.get(position).isUploaded()) {
                    uploadVideo(videoViewHolder.thumbView, imageUploader, position, uploadListener);
                } else {
                    videoViewHolder.thumbView.setLoadingProgressState(false);
                }
            } else {
                if (!selectedImages.isEmpty() && position == selectedImages.size() - 1) {
                    deleting = false;
                }
            }

        } else if (holder instanceof AddImgViewHolder) {
            // Both add buttons take their label from updateAddHint.
            updateAddHint(holder, position);
        } else if (holder instanceof AddVideoViewHolder) {
            updateAddHint(holder, position);
        }

    }

    /**
     * Clears the failure icon and shows progress before uploading the local file; the outcome
     * reaches the callback of the uploader built in the bind.
     */
    private void uploadImage(final FreeTrailPublishThumbView thumbView, ImageUploader imageUploader, int position) {
        thumbView.setImageFailureState(false);
        thumbView.setLoadingProgressState(true);
        imageUploader.uploadImage("beiimg_beidian_community", items.get(position).getLocalPath(), false, true);
    }

    /**
     * Needs the compressed file path set by compressVideo; without it, only a toast is shown and
     * nothing is uploaded.
     */
    final void uploadVideo(FreeTrailPublishThumbView thumbView, ImageUploader imageUploader, int position, ImageUploader.UploadListener uploadCallback) {
        if (!TextUtils.isEmpty(items.get(position).getVideoCompressedPath())) {
            thumbView.setImageFailureState(false);
            thumbView.setLoadingProgressState(true);
            imageUploader.uploadVideo("bdcommunity", items.get(position).getVideoCompressedPath(), uploadCallback);
        } else {
            c.a(context, "上传视频失败：尚未压缩视频");
        }
    }

    private static void updateAddHint(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddImgViewHolder) {
            // At position 1 the image button reads 添加照片; elsewhere it shows the position out of
            // nine, e.g. position 4 gives 已添加4/9.
            if (position == 1) {
                ((AddImgViewHolder) holder).countText.setText("添加照片");
            } else {
                ((AddImgViewHolder) holder).countText.setText("已添加" + position + "/9");
            }
        } else if (holder instanceof AddVideoViewHolder) {
            ((AddVideoViewHolder) holder).countText.setText("添加视频");
        }
    }

    /**
     * Reads the video's duration and size, rejects clips under one second, and re-encodes the full
     * clip with its short side scaled to 540. On success it stores the output path on the item and
     * uploads it through uploadVideo.
     */
    final void compressVideo(String videoPath, BdPublishImgInfo bdPublishImgInfo, FreeTrailPublishThumbView thumbView, ImageUploader imageUploader, int position, ImageUploader.UploadListener uploadCallback) {

        VideoEditor videoEditor = new VideoEditor();
        videoEditor.editType = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // setDataSource throws for a path it cannot open; the slot then shows the failure state.
        try {
            retriever.setDataSource(videoPath);
        } catch (RuntimeException e) {
            thumbView.setLoadingProgressState(false);
            thumbView.setImageFailureState(true);
            return;
        }
        // Metadata comes back as strings and may be missing; they are converted to numbers below.
        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        long duration = parseDuration(durationStr);
        int videoWidth = CommonUtil.parseIntSafe(width);
        int videoHeight = CommonUtil.parseIntSafe(height);

        // parseDuration yields 0 for missing or unreadable metadata, so such files also stop here
        // with the one-second message.
        if (duration < 1000) {
            c.a(context, "视频长度至少要1秒哦~");
            return;
        }

        // 短边缩放到 540，长边按比例计算
        int outputWidth = 540;
        int outputHeight;
        // Example: 1920x1080 gives 960x540 and 1080x1920 gives 540x960; a square clip takes the
        // else branch and becomes 540x540.
        if (videoWidth > videoHeight) {
            outputWidth = (int) (videoWidth * 540.0f / videoHeight);
            outputHeight = 540;
        } else {
            outputHeight = (int) (videoHeight * 540.0f / videoWidth);
        }

        // The output name joins the current time in milliseconds, the output size and the raw
        // duration string, e.g. ..._960_540_15000.mp4, under the trim directory.
        String compressPath = VideoTrimDirectory.getTrimDirectory() + File.separator + System.currentTimeMillis() + "_" + outputWidth + "_" + outputHeight + "_" + durationStr + ".mp4";
        videoEditor.inputPath = videoPath;
        videoEditor.speed = 1f;
        // Trimming from 0 to the full duration at speed 1 keeps the whole clip unchanged in
        // length.
        videoEditor.setTrimRange(0L, duration);
        videoEditor.outputPath = compressPath;

        videoEditor.startEdit(new VideoEditCallback() {
            @Override
            public void onStart() {
                // Compression reuses the tile's progress bar, so the user sees one busy state
                // before the upload.
                thumbView.setImageFailureState(false);
                thumbView.setLoadingProgressState(true);
            }

            @Override
            public void onSuccess(String output) {
                if (LogUtils.isDebug) {
                    System.out.println("压缩视频成功:" + output);
                }
                // The compressed path must be stored before uploadVideo, which reads it back
                // through items at position and refuses to upload without it.
                bdPublishImgInfo.setVideoCompressedPath(output);
                thumbView.setLoadingProgressState(false);

                uploadVideo(thumbView, imageUploader, position, uploadCallback);
            }

            @Override
            public void onError(int errorType) {
                thumbView.setImageFailureState(true);
                String errorMessage = VideoErrorMessages.getErrorMessage(errorType);
                c.a(context, errorMessage);
            }
        });
    }

    private static long parseDuration(String duration) {
        // Null, empty and whitespace-only strings give 0; text with surrounding spaces, such as "
        // 1500", is not trimmed, so parseLong throws and the result is also 0.
        if (TextUtils.isEmpty(duration) || TextUtils.isEmpty(duration.trim())) {
            return 0;
        }

        try {
            return Long.parseLong(duration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 都是返回url
     */
    public final ArrayList<String> getImageUrls() {
        // Returns null, not an empty list, when no image is picked; otherwise it gives one entry
        // per image in grid order, holding whatever url each item has so far.
        if (selectedImages == null || selectedImages.size() == 0) {
            return null;
        }

        ArrayList<String> res = new ArrayList<>();
        for (BdPublishImgInfo imgInfo : selectedImages) {
            if (imgInfo != null) {
                res.add(imgInfo.getUrl());
            }
        }
        return res;
    }

    public final void setOnAddClickListener(OnAddClickListener listener) {
        addListener = listener;
    }

    public final void setItemTouchHelper(ItemTouchHelper helper) {
        itemTouchHelper = helper;
    }

    /** Rebuilds selectedImages in list order, e.g. after a drag reordered the items. */
    public final void acquireSelectedImgs(List<BdPublishImgInfo> list) {
        selectedImages.clear();
        for (BdPublishImgInfo info : list) {
            if (info.isImgType()) {
                selectedImages.add(info);
            }
        }
    }

    /** Appends picked local images; the add button goes once 9 are picked. */
    public final void addUrls(ArrayList<String> paths) {
        for (String path : paths) {
            // Example: with seven picked and five paths given, two are added, the rest are
            // dropped, and the add button is removed.
            if (selectedImages.size() >= 9) {
                break;
            }
            BdPublishImgInfo info = new BdPublishImgInfo(BdPublishImgInfo.TYPE_IMG);
            info.setLocalPath(path);
            selectedImages.add(info);
            // New images go to the end of items, after the add button.
            items.add(info);
        }
        if (selectedImages.size() >= 9) {
            items.remove(addImgInfo);
        }
        // Clearing deleting lets the rebind start uploads for the new images.
        deleting = false;
        notifyDataSetChanged();
    }

    /** Puts the picked local video into slot 0; it is compressed and uploaded when bound. */
    public final void resetVideo(String path) {
        videoInfo = new BdPublishImgInfo(BdPublishImgInfo.TYPE_VIDEO);
        videoInfo.setLocalPath(path);
        // The video replaces slot 0 in place, so image offsets are unchanged.
        items.set(0, videoInfo);
        deleting = false;
        notifyDataSetChanged();
    }

    public final int getImageCount() {
        if (selectedImages == null || selectedImages.size() == 0) {
            return 0;
        }

        return selectedImages.size();
    }

    /**
     * Holder for one picked image, with the tile's video badge hidden.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        FreeTrailPublishThumbView thumbView;
        private FreeTrailPublishImgAdapter adapter;

        public NormalViewHolder(View itemView) {
            super(itemView);
            adapter = FreeTrailPublishImgAdapter.this;
            thumbView = itemView.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(false);
        }
    }

    /**
     * Holder for the picked video, reusing the image item layout with the video badge shown.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        FreeTrailPublishThumbView thumbView;
        private FreeTrailPublishImgAdapter adapter;


        public VideoViewHolder(View itemView) {
            super(itemView);
            adapter = FreeTrailPublishImgAdapter.this;
            thumbView = itemView.findViewById(R.id.publish_thumb_view);
            thumbView.setIsVideo(true);
        }
    }

    /**
     * 添加视频
     */
    public class AddVideoViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView countText;

        public AddVideoViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_add_video);
            // A tap on the add-video button is passed to addListener when one is set.
            container.setOnClickListener(v -> {
                if (getAdapter().addListener != null) {
                    getAdapter().addListener.onAddVideo();
                }
            });
            countText = itemView.findViewById(R.id.tv_add_item_count);
        }

        final FreeTrailPublishImgAdapter getAdapter() {
            return FreeTrailPublishImgAdapter.this;
        }
    }

    public class AddImgViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView countText;

        public AddImgViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_add_img);
            // A tap on the add-image button is passed to addListener when one is set.
            container.setOnClickListener(v -> {
                        if (getAdapter().addListener != null) {
                            getAdapter().addListener.onAddImage();
                        }
                    }
            );
            countText = itemView.findViewById(R.id.tv_add_item_count);
        }

        final FreeTrailPublishImgAdapter getAdapter() {
            return FreeTrailPublishImgAdapter.this;
        }
    }


    /**
     * Receives taps on the two add buttons.
     */
    public interface OnAddClickListener {
        void onAddImage();

        void onAddVideo();
    }
}
