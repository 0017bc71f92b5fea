/*
 * Shows one picked image or video thumbnail with overlays for video, upload progress, failure and
 * a delete button. The constructor inflates the layout and routes taps on the thumbnail and the
 * delete button to listeners kept in fields, so callers can set them at any time through the
 * setters. loadImage picks a remote or local source from the path, and the three state setters
 * only toggle overlay visibility.
 */
package com.valsaro.beishop.home.detail.view;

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
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

public class MaterialThumbView extends FrameLayout {

    /**
     * Called when the delete button is tapped; the view itself neither removes itself nor clears
     * the image.
     */
    public interface OnDeleteImgListener {
        void onDelete();
    }

    private OnDeleteImgListener deleteListener;
    private SquareImageView thumbImage;
    private ImageView deleteButton;
    private ImageView failureIcon;
    private ImageView videoIcon;
    private ProgressBar uploadProgress;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    public void setOnDeleteImgListener(OnDeleteImgListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Stores the listener instead of registering it on this frame, so a long press reaches it only
     * through the thumbnail image.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
    }

    public MaterialThumbView(Context context) {
        this(context, null);
    }

    public MaterialThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.material_publish_thumb_view, this);
        thumbImage = findViewById(R.id.iv_thumb);
        deleteButton = findViewById(R.id.iv_delete);
        failureIcon = findViewById(R.id.iv_failure);
        videoIcon = findViewById(R.id.iv_video);
        uploadProgress = findViewById(R.id.pb_upload);
        // 截断，只向外层暴露自己的clickListener
        thumbImage.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });

        thumbImage.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                return longClickListener.onLongClick(v);
            }
            // No listener, so the long press is reported as not consumed.
            return false;
        });
        deleteButton.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
    }

    public final void loadImage(Context context, String url) {
        ImageRequest imageRequest;
        if (url.startsWith("http")) {
            imageRequest = ImageLoader.with(context).load(url).asThumbnail();
            imageRequest.options = ImageOptions.REMOTE;
        } else {
            String realPath = "file://" + url;
            imageRequest = ImageLoader.with(context).asThumbnail().load(realPath);
        }
        imageRequest.into(thumbImage);
    }

    public void setIsVideo(boolean isVideo) {
        if (isVideo) {
            videoIcon.setVisibility(VISIBLE);
        } else {
            videoIcon.setVisibility(GONE);
        }
    }

    /**
     * Only stores the listener; the thumbnail's own click handler forwards to it, so taps on the
     * frame outside the thumbnail are not reported.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Only shows or hides the progress bar; no progress value is set here.
     */
    public void setLoadingProgressState(boolean progressable) {
        uploadProgress.setVisibility(progressable ? VISIBLE : GONE);
    }

    public void setImageFailureState(boolean failure) {
        failureIcon.setVisibility(failure ? VISIBLE : GONE);
    }
}
