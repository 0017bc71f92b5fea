package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.home.R;

/**
 * 视频: the cover sized from width and height, playing in place through a VideoModule
 * type: "video"
 */
public class VideoHolder extends PictureTextHolder<VideoHolder.VideoInfo> {
    private ViewGroup videoArea;
    private VideoModule videoModule;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pdtdetail_picturetext_video, parent, false);
        videoArea = view.findViewById(R.id.fl_video);
        return view;
    }

    @Override
    protected String getKey() {
        return "video";
    }

    @Override
    protected void onBindData(Context context, VideoInfo info) {
        // Without a video url or analyseFragment there is nothing to play, so the whole block is
        // hidden; a later good bind shows it again.
        if (info == null || TextUtils.isEmpty(info.mVideo) || analyseFragment == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        resizeView(videoArea, info);
        // One VideoModule per holder, attached to videoArea once; later binds only swap the cover
        // and the url.
        if (videoModule == null) {
            // The lambda reads videoModule only on a click, after this assignment has finished.
            videoModule = new VideoModule(analyseFragment, v -> videoModule.pausePlayback(), null);
            videoModule.attachVideoToGroup(videoArea);
        }
        videoModule.showCover(info.mCover);
        videoModule.setVideoUrl(info.mVideo);
    }

    static class VideoInfo extends BaseSizeHolderInfo {
        @SerializedName("video")
        public String mVideo;
        @SerializedName("cover")
        public String mCover;
    }
}
