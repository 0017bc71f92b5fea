/*
 * Square upload tile made of four stacked layers: a background container, the image, a centred
 * progress spinner and an overlay. setState switches their visibility, the placeholder border and
 * clickability for each upload phase. Images come from a URL through ImageLoader, from a file
 * decoded at the image view's current size, or from another tile, along with its uri and file
 * path. ImageInfo carries state, path and URL through a Parcel.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;

import java.io.IOException;

public final class UploadImageView extends FrameLayout {

    private Context context;

    private CustomImageView imageView;
    private CustomImageView overlayView;
    private LinearLayout containerLayout;
    private ProgressBar progressBar;

    private OnImageClickListener clickListener;

    private State state;
    private String uri;
    private String filePath;

    /**
     * Children stack in the order they are added, so the container is at the bottom and the
     * overlay on top. Views added without layout params fill the frame.
     */
    protected UploadImageView(Context context) {
        super(context);
        this.context = context;
        containerLayout = new LinearLayout(context);
        imageView = new CustomImageView(context);
        progressBar = new ProgressBar(context);
        overlayView = new CustomImageView(context);
        addView(containerLayout);
        addView(imageView);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(overlayView);
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, so this listener is only stored and
     * standard clicks are unaffected.
     */
    public void setOnClickListener(OnImageClickListener listener) {
        clickListener = listener;
    }

    /**
     * Null until setState is first called.
     */
    public State getState() {
        return state;
    }

    public void setState(State toState) {
        // A null state throws when the switch unboxes it, so callers must pass a value.
        switch (toState) {
            case Hidden:
                // 显示空白背景(border),没有加号字样;
                state = State.Hidden;
                imageView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                overlayView.setVisibility(GONE);
                containerLayout.setBackgroundResource(R.drawable.bg_image_border);
                // Hidden tiles do not take clicks, and Ready sets them clickable again.
                setClickable(false);
                break;
            case Ready:
                // 显示加号+空白背景；
                state = State.Ready;
                setClickable(true);
                imageView.setImageResource(R.drawable.img_pic_add);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setVisibility(VISIBLE);
                containerLayout.setBackgroundResource(0);
                progressBar.setVisibility(GONE);
                overlayView.setVisibility(GONE);
                break;
            // Uploading keeps the current image, background and clickability, and only shows the
            // spinner.
            case Uploading:
                // 显示旋转圈圈等进度；
                state = State.Uploading;
                imageView.setVisibility(VISIBLE);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                progressBar.setVisibility(VISIBLE);
                overlayView.setVisibility(GONE);
                break;
            case Done:
                // 隐藏占位背景
                state = State.Done;
                imageView.setVisibility(VISIBLE);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                containerLayout.setBackgroundResource(0);
                progressBar.setVisibility(GONE);
                overlayView.setVisibility(GONE);
                break;
            // Stores Done, so getState never returns OnlyDone. It also clears the image view's own
            // click listener.
            case OnlyDone:
                // 只显示上传完成的图片，没有占位、删除图标等
                state = State.Done;
                imageView.setVisibility(VISIBLE);
                imageView.setOnClickListener(null);
                imageView.setScaleType(ScaleType.CENTER_CROP);
                containerLayout.setBackgroundResource(0);
                progressBar.setVisibility(GONE);
                overlayView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public void setImageUrl(String path) {
        ImageLoader.with(context).load(path).into(imageView);
    }

    public void setImage(String path) throws IOException {
        // Decodes to the image view's current size, which is 0 by 0 before layout. IOException
        // from the decoder reaches the caller.
        setImage(CommonUtil.decodeSampledBitmap(getContext(), path, imageView.getWidth(),
                imageView.getHeight()));
    }

    public void setImage(UploadImageView from) {
        // The source drawable must be a BitmapDrawable, or the cast fails. The state is not
        // copied.
        setImage(((BitmapDrawable) from.imageView.getDrawable()).getBitmap());
        setUri(from.getUri());
        setFilePath(from.getFilePath());
    }

    public void setImage(Bitmap bm) {
        imageView.setImageBitmap(bm);
        imageView.setScaleType(ScaleType.CENTER_CROP);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public enum State {
        Hidden, Ready, Uploading, Done,
        OnlyDone
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the width equal to height
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY);
        // For example, a width spec of size 300 makes the height EXACTLY 300, so the tile is
        // square whenever the width fills its spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnImageClickListener {

    }

    /**
     * Fields are written and read in the same order, state then file path then URL, and that order
     * must stay matched.
     */
    public static class ImageInfo implements Parcelable {
        public State state;
        public String filePath;
        public String url;

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }

            @Override
            public ImageInfo createFromParcel(Parcel source) {
                ImageInfo info = new ImageInfo();
                // The state is stored by enum name, so writing requires a non-null state and
                // reading requires a known constant name.
                info.state = State.valueOf(source.readString());
                info.filePath = source.readString();
                info.url = source.readString();
                return info;
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(state.toString());
            dest.writeString(filePath);
            dest.writeString(url);
        }

        @Override
        public String toString() {
            return String.format("State:%s,FilePath:%s,Url:%s", state, filePath, url);
        }
    }

}
