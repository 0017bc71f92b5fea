/*
 * Drives the thumbnail grid of a material-publish screen. Each entry in items is an image, a video
 * or one of two add tiles, and the entry's type picks its view holder. Binding an image starts its
 * upload through ImageUploader, unless the image is already uploaded or a delete has just
 * happened. Binding a video first compresses it with VideoEditor, then uploads the compressed
 * file. selectedImgs mirrors the chosen images and feeds the viewer, getImageUrls and
 * rebuildItems, while a URL on addVideoPlaceholder is what hasVideo reads as a video being
 * present. Deletes go through a confirm dialog, put the add tiles back according to the mode
 * flags, refresh the list and ask the hosting activity to update its publish button.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.beishop.bdbase.utils.video.VideoEditCallback;
import com.valsaro.beishop.bdbase.utils.video.VideoEditor;
import com.valsaro.beishop.bdbase.utils.video.VideoErrorMessages;
import com.valsaro.beishop.bdbase.utils.video.VideoTrimDirectory;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtMaterialPublishActivity;
import com.valsaro.beishop.home.detail.view.MaterialThumbView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 素材发布，缩略图列表
 */
public class PdtMaterialPublishThumbAdapter extends BaseRecyclerViewAdapter<BdPublishImgInfo> {
    /**
     * Receives taps on the add-image and add-video tiles. The adapter only forwards these taps and
     * adds nothing to its own lists.
     */
    public interface OnAddClickListener {
        void onAddImage();

        void onAddVideo();
    }

    /**
     * View types stored in each item and returned by getDataViewType. onCreateDataViewHolder maps
     * 1, 2 and 4 to holders and gives any other type the video holder.
     */
    private static final int IMG_TYPE = 1;
    private static final int ADD_IMG_TYPE = 2;
    private static final int ADD_VIDEO_TYPE = 4;

    public OnAddClickListener listener;

    /**
     * Static, so a single add-image tile object is shared by every adapter instance. It is
     * appended to the end of items after deletes and rebuilds while fewer than 9 images are
     * chosen.
     */
    public static final BdPublishImgInfo addImgPlaceholder = new BdPublishImgInfo(ADD_IMG_TYPE);
    /**
     * Per-instance add-video tile. Once a video upload writes its URL here, hasVideo reports true.
     * Delete handlers swap in a fresh object that has no URL.
     */
    public BdPublishImgInfo addVideoPlaceholder;

    /**
     * Images chosen so far, kept apart from items so the add tiles never count. Delete and rebuild
     * show the add-image tile only while this holds fewer than 9 entries.
     */
    public ArrayList<BdPublishImgInfo> selectedImgs = new ArrayList<>();
    public boolean deleting = false; // 刚执行删除，true 时刷新列表不触发上传

    String iid;
    boolean videoThumbMode; // 本地路径为空时加载视频缩略图
    /**
     * Read only by the delete handlers, where together with videoThumbMode it decides which add
     * tiles are put back.
     */
    boolean mixedMode;
    /**
     * Appends the add-video tile and then the add-image tile to items after the base constructor
     * has run, so those two tiles end the list in that order. selectedImgs starts empty.
     */
    public PdtMaterialPublishThumbAdapter(Context context, List<BdPublishImgInfo> list, String iid,boolean videoThumbMode,boolean mixedMode) {
        super(context, list);
        this.iid = iid;
        this.videoThumbMode = videoThumbMode;
        this.mixedMode = mixedMode;
        addVideoPlaceholder = new BdPublishImgInfo(ADD_VIDEO_TYPE);
        items.add(addVideoPlaceholder);
        items.add(addImgPlaceholder);
        selectedImgs.clear();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADD_IMG_TYPE) {
            return new AddImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_material_publish_thumb_add_item, parent, false));
        } else if (viewType == IMG_TYPE) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_material_publish_thumb_item, parent, false));
        } else if (viewType == ADD_VIDEO_TYPE) {
            return new AddVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_material_publish_thumb_add_item, parent, false));
        } else { //VIDEO_TYPE == viewType
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_material_publish_thumb_item, parent, false));
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            // The viewer receives index as this adapter position, and images as only the non-empty
            // URLs in selectedImgs, so images that are still uploading are left out.
            normalHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    ArrayList<String> images = new ArrayList<>();
                    if (selectedImgs != null && !selectedImgs.isEmpty()) {
                        for (BdPublishImgInfo info : selectedImgs) {
                            if (!TextUtils.isEmpty(info.getUrl())) {
                                images.add(info.getUrl());
                            }
                        }
                    }

                    bundle.putStringArrayList("images", images);
                    HBRouter.open(context, BeidianUtils.toRouterUrl("bb/other/display_image"), bundle);
                }
            });

            // Captured once per bind, so the upload callback writes into this exact object even if
            // the list shifts before the upload returns.
            final BdPublishImgInfo boundImg = items.get(position);
            ImageUploader imageUploader = new ImageUploader(context, new ImageUploader.ImageUploadCallback() {
                @Override
                public void onUploadSuccess(String tag, String url) {
                    normalHolder.thumbView.setLoadingProgressState(false);
                    // The uploaded URL is written to the image bound here, and to its entry in
                    // selectedImgs, found by identity rather than by position.
                    boundImg.setUrl(url);
                    int imgIndex = selectedImgs.indexOf(boundImg);
                    if (imgIndex >= 0) {
                        selectedImgs.get(imgIndex).setUrl(url);
                    }

                }

                @Override
                public void showMessage(String msg) {
                    normalHolder.thumbView.setLoadingProgressState(false);
                    normalHolder.thumbView.setImageFailureState(true);

                    // When offline, the toast shows the generic no-network text instead of the
                    // uploader's own message.
                    if (!NetworkTypeChecker.isNetworkAvailable(context)) {
                        com.dovar.dtoast.c.a(context, context.getResources().getString(R.string.error_no_net));
                    } else {
                        com.dovar.dtoast.c.a(context, msg);
                    }
                }
            });

            normalHolder.thumbView.setOnDeleteImgListener(new MaterialThumbView.OnDeleteImgListener() {
                @Override
                public void onDelete() {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    // The dialog text follows the last item: the video wording when the list ends
                    // with a video, otherwise the image wording.
                    dialog.setTitleText(context.getResources().getString(R.string.notice))
                            .setMessageResId(items.get(items.size() - 1).isVideoType() ? R.string.material_publish_alert_delete_video : R.string.material_publish_alert_delete_img)
                            .setMessageGravity(Gravity.CENTER)
                            .setOkButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            deleting = true;
                            BdPublishImgInfo removedImg = null;
                            // Uses the position captured at bind time. The index is checked
                            // against the current size, so an index past the end removes nothing;
                            // removedImg then stays null and selectedImgs is left untouched.
                            synchronized (items) {
                                if (position < items.size()) {
                                    removedImg = items.remove(position);
                                }
                            }

                            synchronized (selectedImgs) {
                                // The removed image is taken out of selectedImgs by identity,
                                // whether or not a video is present.
                                if (removedImg != null) {
                                    selectedImgs.remove(removedImg);
                                }
                            }

                            // When a video is present outside mixedMode, a fresh add-video
                            // placeholder is put first. The add-image placeholder is appended
                            // unless videoThumbMode and mixedMode are both true.
                            if (hasVideo() && !mixedMode) {
                                addVideoPlaceholder = new BdPublishImgInfo(ADD_VIDEO_TYPE);
                                items.add(0, addVideoPlaceholder);
                                if (!videoThumbMode ||  !mixedMode) {
                                    items.add(addImgPlaceholder);
                                }

                            } else {
                                // Below 9 images, the add-image tile returns when the list ends in
                                // an image. For example, with 9 images there is no tile; deleting
                                // one leaves 8 ending in an image, so the tile is appended again.
                                if (selectedImgs.size() < 9) {
                                    // Once the last image is gone and no video is present, the
                                    // add-video tile comes back first, unless the adapter is in
                                    // videoThumbMode without mixedMode.
                                    if (selectedImgs.size() == 0 && !hasVideo()) {
                                        if (!videoThumbMode ||  mixedMode) {
                                            addVideoPlaceholder = new BdPublishImgInfo(ADD_VIDEO_TYPE);
                                            items.add(0, addVideoPlaceholder);
                                        }
                                    }

                                    if (items.get(items.size() - 1).isImgType()) {
                                        items.add(addImgPlaceholder);
                                    }
                                }
                            }

                            // A full refresh is needed because items may have changed at both
                            // ends. Every holder is rebound, which is why deleting must keep those
                            // rebinds from starting uploads.
                            notifyDataSetChanged();
                            notifyHostChanged();
                        }
                    })
                        .setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).show();

                    // Tracked as soon as the delete icon is tapped, whatever the user then picks,
                    // because show() returns without waiting for the dialog.
                    Map<String,Object> ut = new HashMap<>();
                    ut.put("router","bd/material/publish");
                    ut.put("iid",iid);
                    AnalyseManager2.getTracker().onPageStartWithParams("关闭图片", ut);
                }
            });

            normalHolder.thumbView.loadImage(context, items.get(position).getUrl());
            // Outside a delete, an uploaded image only hides its spinner. Any other image clears
            // its failure state and is uploaded from its local path, and this happens on every
            // such bind.
            if (!deleting) {
                if (items.get(position).isUploaded()) {
                    normalHolder.thumbView.setLoadingProgressState(false);
                } else {
                    normalHolder.thumbView.setImageFailureState(false);
                    normalHolder.thumbView.setLoadingProgressState(true);

                    imageUploader.uploadImage("item", items.get(position).getLocalPath(), false);
                }
            } else {
                // While deleting, binds start no uploads. The flag is cleared when the bind
                // reaches the last image index: after deleting one of three images, selectedImgs
                // has 2 entries, so binding position 1 resets it. With no images left, it stays
                // true.
                if (!selectedImgs.isEmpty() && position == selectedImgs.size() - 1) {
                    deleting = false;
                }
            }

        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Built with no callback; video results arrive through videoUploadListener, which is
            // passed to each upload call.
            ImageUploader imageUploader = new ImageUploader(context, null);
            ImageUploader.UploadListener videoUploadListener = new ImageUploader.UploadListener() {
                @Override
                public void onUploadSuccess(String key, String url) {
                    videoHolder.thumbView.setLoadingProgressState(false);
                    // Writes the URL both to the bound item and to addVideoPlaceholder. The second
                    // write is what makes hasVideo return true.
                    items.get(position).setUrl(url);
                    addVideoPlaceholder.setUrl(url);
                }

                @Override
                public void showMessage(String msg) {
                    videoHolder.thumbView.setLoadingProgressState(false);
                    videoHolder.thumbView.setImageFailureState(true);

                    if (!NetworkTypeChecker.isNetworkAvailable(context)) {
                        com.dovar.dtoast.c.a(context, context.getResources().getString(R.string.error_no_net));
                    } else {
                        com.dovar.dtoast.c.a(context, msg);
                    }
                }
            };
            videoHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未上传成功并且尚未压缩时先压缩
                    if (items.get(position).isCompressed() || items.get(position).isUploaded()) {
                        if (!items.get(position).isUploaded()) { // 已压缩但尚未上传，进行上传
                            uploadCompressedVideo(videoHolder.thumbView, imageUploader, position, videoUploadListener);
                        }
                    } else {
                        compressVideo(items.get(position).getLocalPath(), items.get(position), videoHolder.thumbView, imageUploader, position, videoUploadListener);
                    }

                }
            });

            videoHolder.thumbView.setOnDeleteImgListener(new MaterialThumbView.OnDeleteImgListener() {
                @Override
                public void onDelete() {
                    final CommonAlertDialog dialog = new CommonAlertDialog(context);
                    dialog.setTitleText(context.getResources().getString(R.string.notice))
                            .setMessageResId(items.get(items.size() - 1).isVideoType() ? R.string.material_publish_alert_delete_video : R.string.material_publish_alert_delete_img)
                            .setMessageGravity(Gravity.CENTER)
                            .setOkButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    deleting = true;
                                    synchronized (items) {
                                        if (position < items.size()) {
                                            items.remove(position);
                                        }
                                    }

                                    synchronized (selectedImgs) {
                                        // selectedImgs is trimmed at the same position only when
                                        // no video URL is present.
                                        if (!hasVideo() && position < selectedImgs.size()) {
                                            selectedImgs.remove(position);
                                        }
                                    }

                                    // An uploaded video leaves its URL on addVideoPlaceholder, so
                                    // this branch runs. A fresh add-video tile with no URL goes
                                    // first, after which hasVideo is false. The add-image tile
                                    // follows unless videoThumbMode and mixedMode are both true.
                                    if (hasVideo()) {
                                        addVideoPlaceholder = new BdPublishImgInfo(ADD_VIDEO_TYPE);
                                        items.add(0, addVideoPlaceholder);
                                        if (!videoThumbMode || !mixedMode) {
                                            items.add(addImgPlaceholder);
                                        }

                                    } else {
                                        // Reached when the removed video never finished uploading.
                                        // With no images, the add-video tile returns unless
                                        // videoThumbMode is on without mixedMode.
                                        if (selectedImgs.size() < 9) {
                                            if (selectedImgs.size() == 0) {
                                                if (!videoThumbMode ||  mixedMode) {
                                                    addVideoPlaceholder = new BdPublishImgInfo(ADD_VIDEO_TYPE);
                                                    items.add(0, addVideoPlaceholder);
                                                }
                                            }

                                            if (items.get(items.size() - 1).isImgType()) {
                                                items.add(addImgPlaceholder);
                                            }
                                        }
                                    }

                                    notifyDataSetChanged();
                                    notifyHostChanged();
                                }
                            })
                            .setCancelButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
            // In videoThumbMode, a video with no local file shows its remote cover. Otherwise the
            // local path is handed to loadImage.
            if(videoThumbMode && TextUtils.isEmpty(items.get(position).getLocalPath()) && !TextUtils.isEmpty(items.get(position).getVideoThumbUrl())) {
                videoHolder.thumbView.loadImage(context, items.get(position).getVideoThumbUrl());
            }else {
                videoHolder.thumbView.loadImage(context, items.get(position).getLocalPath());
            }
            // Runs the same pipeline as a tap, and also hides the spinner once the video is
            // uploaded. Each bind outside a delete, for a video that is neither compressed nor
            // uploaded, starts a compression.
            if (!deleting) {
                if (items.get(position).isCompressed() || items.get(position).isUploaded()) {
                    if (!items.get(position).isUploaded()) { // 已压缩但尚未上传，进行上传
                        uploadCompressedVideo(videoHolder.thumbView, imageUploader, position, videoUploadListener);
                    } else {
                        videoHolder.thumbView.setLoadingProgressState(false);
                    }
                } else {
                    // 压缩视频分辨率等，并显示进度
                    compressVideo(items.get(position).getLocalPath(), items.get(position), videoHolder.thumbView, imageUploader, position, videoUploadListener);

                }
            } else {
                // Same reset rule as for images: the flag clears only when the bind reaches the
                // last index of selectedImgs.
                if (!selectedImgs.isEmpty() && position == selectedImgs.size() - 1) {
                    deleting = false;
                }
            }
        } else if (holder instanceof AddImgViewHolder) {
            setFullSpan(holder);
        } else if (holder instanceof AddVideoViewHolder) {
            setFullSpan(holder);
        }
    }

    /**
     * Only sets the tile icon: the add-picture drawable for the image tile and the add-video
     * drawable for the video tile. The two tiles share a layout, so this icon is their only visual
     * difference.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder instanceof AddImgViewHolder) {
            ((AddImgViewHolder) holder).addImage.setImageResource(R.drawable.img_add_picture);
        } else if (holder instanceof AddVideoViewHolder) {
            ((AddVideoViewHolder) holder).addImage.setImageResource(R.drawable.img_add_video);

        }
    }

    /**
     * Stores the cover URL only while the add-video object reports video type. A cover that
     * arrives while it is still a plain add tile is dropped.
     */
    public void updateVideoThumbUrl(String videoCoverUrl) {
        if (addVideoPlaceholder != null && addVideoPlaceholder.isVideoType()) {
            addVideoPlaceholder.setVideoThumbUrl(videoCoverUrl);
        }
    }

    /**
     * Holds the thumb view for an image item. Its click, delete and upload wiring is attached
     * again on every bind.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        MaterialThumbView thumbView;
        private PdtMaterialPublishThumbAdapter adapter;
        public NormalViewHolder(View itemView) {
            super(itemView);
            adapter = PdtMaterialPublishThumbAdapter.this;
            thumbView = (MaterialThumbView) itemView.findViewById(R.id.material_thumb_view);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{
        MaterialThumbView thumbView;
        private PdtMaterialPublishThumbAdapter adapter;

        public VideoViewHolder(View itemView) {
            super(itemView);
            adapter = PdtMaterialPublishThumbAdapter.this;
            thumbView = (MaterialThumbView) itemView.findViewById(R.id.material_thumb_view);
            // Marks the shared thumb layout as showing a video before any bind happens.
            thumbView.setIsVideo(true);
        }
    }

    public class AddImgViewHolder extends RecyclerView.ViewHolder {
        ImageView addImage;
        private View addLayout;
        public AddImgViewHolder(View itemView) {
            super(itemView);
            addLayout = itemView.findViewById(R.id.ll_add_img);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add_img);
            // Reads the adapter's listener at tap time, so a listener set after the holder is
            // created still receives the tap. With no listener set, the tap is ignored.
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuterAdapter().listener != null) {
                        getOuterAdapter().listener.onAddImage();
                    }
                }
            });
        }

        PdtMaterialPublishThumbAdapter getOuterAdapter() {
            return PdtMaterialPublishThumbAdapter.this;
        }
    }

    public class AddVideoViewHolder extends RecyclerView.ViewHolder {
        ImageView addImage;
        private View addLayout;
        public AddVideoViewHolder(View itemView) {
            super(itemView);
            addLayout = itemView.findViewById(R.id.ll_add_img);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add_img);
            // Same forwarding as the add-image tile, but it calls onAddVideo.
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOuterAdapter().listener != null) {
                        getOuterAdapter().listener.onAddVideo();
                    }
                }
            });
        }

        PdtMaterialPublishThumbAdapter getOuterAdapter() {
            return PdtMaterialPublishThumbAdapter.this;
        }
    }


    /**
     * 将图片url列表转换成对应的图片信息列表
     */
    public static ArrayList<BdPublishImgInfo> toImgInfoList(List<String> urls) {
        // Skips null or empty strings. Every other string becomes an image item that uses the
        // string as its URL.
        ArrayList<BdPublishImgInfo> list = new ArrayList<>();
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    BdPublishImgInfo info = new BdPublishImgInfo(IMG_TYPE);
                    info.setUrl(url);
                    // Strings not starting with http are treated as local file paths and measured
                    // with a bounds-only decode, which reads the header without allocating pixels.
                    // http URLs keep the default size.
                    if (!url.startsWith("http")) {
                        // 只解码边界，读取本地图片宽高
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(url, options);
                        int[] size = {options.outWidth, options.outHeight};
                        info.setWidth(size[0]);
                        info.setHeight(size[1]);
                    }
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        // A video counts as present only once addVideoPlaceholder holds a non-empty URL, which the
        // video upload sets. A compressed but not yet uploaded video does not count.
        if (addVideoPlaceholder == null) {
            return false;
        }
        return !TextUtils.isEmpty(addVideoPlaceholder.getUrl());
    }

    public void notifyHostChanged() {
        // Does nothing unless the context is PdtMaterialPublishActivity.
        if (context instanceof PdtMaterialPublishActivity) {
            ((PdtMaterialPublishActivity) context).updatePublishButton();
        }
    }

    /**
     * 上传压缩好的文件
     */
    void uploadCompressedVideo(MaterialThumbView thumbView, ImageUploader imageUploader, int position, ImageUploader.UploadListener videoUploadListener) {
        // Needs the compressed path that compressVideo stores on the item. Without it, a toast
        // says the video was not compressed and nothing is uploaded. Otherwise the spinner stays
        // on until videoUploadListener answers.
        if (!TextUtils.isEmpty(items.get(position).getVideoCompressedPath())) {
            thumbView.setImageFailureState(false);
            thumbView.setLoadingProgressState(true);
            imageUploader.uploadVideo("bdcommunity", items.get(position).getVideoCompressedPath(), videoUploadListener);
        } else {
            com.dovar.dtoast.c.a(context, "上传视频失败：尚未压缩视频");
        }
    }

    /**
     * 压缩视频
     */
    void compressVideo(String uploadUrl, BdPublishImgInfo info, MaterialThumbView thumbView, ImageUploader imageUploader, int position, ImageUploader.UploadListener videoUploadListener) {
        VideoEditor videoEditor = new VideoEditor();

        videoEditor.editType = 0;
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws when the source cannot be read. The handler then shows the
            // failure state and stops before any editing starts.
            metadataRetriever.setDataSource(uploadUrl);
        } catch (RuntimeException e) {
            thumbView.setLoadingProgressState(false);
            thumbView.setImageFailureState(true);
            return;
        }
        final String durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        final String videoWidthStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        final String videoHeightStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // Missing or malformed metadata parses to 0. A zero duration is then rejected below as
        // shorter than one second.
        long duration = parseDuration(durationStr);
        int videoWidth = CommonUtil.parseIntSafe(videoWidthStr);
        int videoHeight = CommonUtil.parseIntSafe(videoHeightStr);

        // Clips shorter than 1000 ms, including those with unreadable durations, get a toast and
        // no compression. The thumbnail state is left as it was.
        if (duration < 1000) {
            com.dovar.dtoast.c.a(context, "视频长度至少要1秒哦~");
            return;
        }
        // The output path is the trim directory, then the current millis, width, height and raw
        // duration joined by underscores, ending in .mp4. A 15000 ms 1920x1080 clip ends in
        // _960_540_15000.mp4.
        StringBuilder downPath = new StringBuilder();
        downPath.append(VideoTrimDirectory.getTrimDirectory());
        downPath.append(File.separator);
        downPath.append(System.currentTimeMillis());
        downPath.append("_");
        int toWidth = 540;
        int toHeight = 540;
        // Scales the shorter side to 540 and keeps the aspect ratio: 1920x1080 gives 960x540,
        // 1080x1920 gives 540x960, and a square gives 540x540. Here these numbers are used only in
        // the output file name.
        if (videoWidth > videoHeight) {
            toHeight = 540;
            toWidth = (int) (((float) videoWidth * 540) / videoHeight);
        } else {
            toWidth = 540;
            toHeight = (int) (((float) videoHeight * 540) / videoWidth);
        }
        downPath.append(toWidth);
        downPath.append("_");
        downPath.append(toHeight);
        downPath.append("_");
        downPath.append(durationStr);
        downPath.append(".mp4");

        videoEditor.inputPath = uploadUrl;
        videoEditor.speed = 1.0f;
        // The trim range covers the whole clip at speed 1.0, so nothing is cut or sped up.
        videoEditor.setTrimRange(0L, duration);
        videoEditor.outputPath = downPath.toString();
        videoEditor.startEdit(new VideoEditCallback() {
                @Override
                public void onStart() {
                    thumbView.setImageFailureState(false);
                    thumbView.setLoadingProgressState(true);
                }

                @Override
                public void onSuccess(String outPutPath) {
                    if (LogUtils.isDebug) {
                        System.out.println("压缩视频成功:" + outPutPath);
                    }
                    // The compressed path is stored on the item first. uploadCompressedVideo then
                    // reads it back from items at the bound position.
                    info.setVideoCompressedPath(outPutPath);
                    thumbView.setLoadingProgressState(false);
                    uploadCompressedVideo(thumbView, imageUploader, position, videoUploadListener);
                }

                @Override
                public void onError(int errorCode) {
                    // Shows the failure state and a message looked up from the editor's error
                    // code; the spinner state is not changed.
                    thumbView.setImageFailureState(true);
                    String errorMsg = VideoErrorMessages.getErrorMessage(errorCode);
                    com.dovar.dtoast.c.a(context, errorMsg);
                }
            });
    }

    /**
     * 解析视频长度
     */
    private static long parseDuration(String durationStr) {
        long duration = 0L;
        // Returns 0 for null, blank or non-numeric text, which compressVideo then rejects as too
        // short.
        if (!TextUtils.isEmpty(durationStr) && !TextUtils.isEmpty(durationStr.trim())){
            try{
                duration = Long.parseLong(durationStr);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * 重整items
     */
    public void rebuildItems() {
        // A present video becomes the only item, with no add tiles. Otherwise items holds the
        // selected images, followed by the add-image tile while fewer than 9 are chosen. No
        // add-video tile is added on this path.
        this.items.clear();
        if (addVideoPlaceholder != null && !TextUtils.isEmpty(addVideoPlaceholder.getUrl()) && addVideoPlaceholder.isVideoType()) {
            this.items.add(addVideoPlaceholder);
        } else {
            if (this.selectedImgs != null) {
                if (!this.selectedImgs.isEmpty()) {
                    this.items.addAll(selectedImgs);
                }
                if (this.selectedImgs.size() < 9) {
                    this.items.add(addImgPlaceholder);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        // Replaces selectedImgs with a new list built from the URLs but leaves items alone.
        // Calling rebuildItems afterwards makes the grid show the new images.
        this.selectedImgs = toImgInfoList(imageUrls);
    }

    /**
     * 获取图片url列表
     */
    public ArrayList<String> getImageUrls() {
        // Returns null, not an empty list, when nothing is selected. For each non-null entry,
        // whatever getUrl returns is added, even if the upload has not yet set a URL.
        if (this.selectedImgs == null || this.selectedImgs.size() == 0) {
            return null;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        for (BdPublishImgInfo item : this.selectedImgs) {
            if (item != null) {
                arrayList.add(item.getUrl());
            }
        }
        return arrayList;
    }

    /**
     * 是否有上传中的图片
     */
    public boolean hasPendingImg() {
        // Scans items, not selectedImgs, so only images currently in the grid count. The
        // image-type check skips add tiles and videos.
        for (BdPublishImgInfo info : items) {
            if (info != null && info.isImgType() && !info.isUploaded()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 图片数量
     */
    public int getImgCount() {
        // Returns 0 for a null or empty list, otherwise the list size.
        return (selectedImgs == null || selectedImgs.size() == 0) ? 0 : selectedImgs.size();
    }

    @Override
    public final int getDataViewType(int position) {
        // Each item's own type is its view type, so the constants above decide which holder it
        // gets.
        return items.get(position).getType();
    }

    @Override
    public final int getDataCount() {
        return items.size();
    }
}
