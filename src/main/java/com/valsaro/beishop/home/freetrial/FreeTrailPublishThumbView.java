/*
 * Shows one tile of a publish grid: a square rounded thumbnail with a delete icon, a failure icon,
 * a video badge and an upload progress bar, all inflated from one layout in the constructor. Click
 * and long-click listeners set on the view are only stored, and the inner thumbnail forwards its
 * own taps to them. The delete icon calls OnDeleteImgListener. Callers drive the overlays by
 * toggling their visibility and fill the thumbnail through loadImage.
 */
package com.valsaro.beishop.home.freetrial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;

public class FreeTrailPublishThumbView extends FrameLayout {

    private SquareRoundedImageView thumbImage;
    private ImageView deleteView;
    private ImageView failureView;
    private ImageView videoView;
    private ProgressBar progressBar;

    public FreeTrailPublishThumbView(Context context) {
        this(context, null);
    }

    public FreeTrailPublishThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeTrailPublishThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children to it, which the
        // findViewById lookups below rely on.
        inflate(getContext(), R.layout.free_trail_publish_thumb_view, this);

        thumbImage = (SquareRoundedImageView) findViewById(R.id.iv_thumb);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        failureView = (ImageView) findViewById(R.id.iv_failure);
        videoView = (ImageView) findViewById(R.id.iv_video);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);

        // The listener fields are read at tap time, so the setters further down can be called at
        // any point after construction.
        thumbImage.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });

        thumbImage.setOnLongClickListener(view -> {
            if (longClickListener != null) {
                return longClickListener.onLongClick(view);
            }
            // Without a listener the long press is left unconsumed, so the system may still treat
            // it as unhandled.
            return false;
        });

        deleteView.setOnClickListener(view -> {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
    }

    /**
     * 设置加载进度状态
     *
     * @param loading 是否加载中
     */
    public void setLoadingProgressState(boolean loading) {
        // GONE hides the overlay entirely; the same pattern drives the failure icon and the video
        // badge.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置图片加载失败状态
     *
     * @param failed 失败
     */
    public void setImageFailureState(boolean failed) {
        failureView.setVisibility(failed ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载图片
     */
    public final void loadImage(Context context, String imgUrl) {

        ImageRequest imageRequest;
        if (imgUrl.startsWith("http")) {
            imageRequest = ImageLoader.with(context).load(imgUrl).asThumbnail();
            imageRequest.options = ImageOptions.REMOTE;
        } else {
            imageRequest = ImageLoader.with(context).asThumbnail().load("file://" + imgUrl);
        }
        imageRequest.into(thumbImage);
    }

    public void setIsVideo(boolean isVideo) {
        if (isVideo) {
            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
        }
    }

    private OnClickListener clickListener;

    /**
     * The listener is kept instead of passed to super, so taps on the frame outside the inner
     * thumbnail do not reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    private OnLongClickListener longClickListener;

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    private OnDeleteImgListener deleteListener;

    public void setOnDeleteImgListener(OnDeleteImgListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteImgListener {
        void onDelete();
    }
}
