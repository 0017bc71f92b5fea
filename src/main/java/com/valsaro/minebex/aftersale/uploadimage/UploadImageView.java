/*
 * Square image slot that shows one upload state at a time: a placeholder when Ready, the picture
 * with a progress bar while Uploading, the picture with a delete icon when Done, and nothing when
 * Hidden. Taps on the picture or the placeholder, and confirmed deletes, go to a single
 * ImageActionListener, which decides the next state. It also holds the uploaded link and local
 * path, copies them with the picture when slots shift, and converts to and from ImageInfo for
 * saving.
 */
package com.valsaro.minebex.aftersale.uploadimage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.io.IOException;

public class UploadImageView extends FrameLayout {

    /**
     * Hidden sets a border background; Ready, Done and OnlyDone clear it; Uploading leaves it as
     * it is.
     */
    private LinearLayout progressContainer;

    /**
     * Placeholder area shown when Ready; its taps count as image taps.
     */
    private RelativeLayout readyContainer;

    private ProgressBar progressBar;

    private ImageView mainImage;

    private CustomImageView deleteImage;

    private TextView tipView;
    private TextView subTipView;

    /**
     * Single receiver for taps and deletes; while it is null, every touch is ignored.
     */
    private ImageActionListener listener;

    private Context context;

    /**
     * Uploaded link, set on success or when copying from another slot.
     */
    private String uri;

    private String filePath;

    /**
     * Null until the constructor calls setState(Hidden); OnlyDone is never stored here, since it
     * is saved as Done.
     */
    private UploadStatus state;

    private String tip;

    private String subTip;

    /**
     * 0 means no custom delete icon, so the layout's own icon is kept.
     */
    private int delIconRes;

    public interface ImageActionListener {

        void onImageClick(UploadImageView view);

        void onImageDelete(UploadImageView view);
    }

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the tip, sub-tip and delete-icon attributes, inflates the layout and starts Hidden;
     * tips and icon replace layout defaults only when given.
     */
    public UploadImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        //自定义属性
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .UploadImageView, 0, 0);
        try {
            tip = typedArray.getString(R.styleable.UploadImageView_tip);
            subTip = typedArray.getString(R.styleable.UploadImageView_sub_tip);
            delIconRes = typedArray.getResourceId(R.styleable.UploadImageView_del_icon, 0);
        } finally {
            // The TypedArray is recycled even if a read throws.
            typedArray.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.layout_upload_image_view_back_money,
                this);
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress);
        readyContainer = (RelativeLayout) findViewById(R.id.rl_upload_img_ready_container);
        progressBar = (ProgressBar) findViewById(R.id.pb_upload);
        mainImage = (ImageView) findViewById(R.id.img_main);
        deleteImage = (CustomImageView) findViewById(R.id.img_del);
        tipView = (TextView) findViewById(R.id.upload_img_tip);
        subTipView = (TextView) findViewById(R.id.upload_img_sub_tip);

        // Every slot starts Hidden until some caller sets it Ready.
        setState(UploadStatus.Hidden);
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
        if (!TextUtils.isEmpty(subTip)) {
            subTipView.setText(subTip);
        }
        if (delIconRes != 0) {
            deleteImage.setImageResource(delIconRes);
        }

        // Picture and placeholder both report an image click; the listener decides what happens by
        // state.
        mainImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(UploadImageView.this);
                }
            }
        });

        readyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(UploadImageView.this);
                }
            }
        });

        // Delete asks for confirmation, with a cancel message while Uploading and a remove message
        // when Done; in other states debug builds throw and release builds do nothing.
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (getState() == UploadStatus.Uploading) {
                        HBDialog.Builder builder = new HBDialog.Builder(getContext());
                        builder.setTitle(R.string.dialog_title_notice);
                        builder.setMessage(R.string.dialog_message_cancel_image);
                        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                listener.onImageDelete(UploadImageView.this);
                            }
                        });
                        builder.show();
                    } else if (getState() == UploadStatus.Done) {
                        HBDialog.Builder builder = new HBDialog.Builder(getContext());
                        builder.setTitle(R.string.dialog_title_notice);
                        builder.setMessage(R.string.dialog_message_remove_image);
                        builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                        builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                listener.onImageDelete(UploadImageView.this);
                            }
                        });
                        builder.show();
                    } else {
                        if (LogUtils.isDebug) {
                            throw new RuntimeException("can not delete when state = " + getState());
                        }
                    }
                }
            }
        });
    }

    /**
     * Whatever height the parent offers is replaced by an exact height equal to the width size,
     * e.g. a width of 300px gives a 300x300 slot.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width so the view stays square
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY));
    }

    /**
     * Overloads View.setOnClickListener with the action listener; it does not set a plain click
     * listener.
     */
    public void setOnClickListener(ImageActionListener l) {
        listener = l;
    }

    public UploadStatus getState() {
        return state;
    }

    /**
     * Each case switches the child views for its state, and a null state throws from the switch.
     * Ready replaces the picture with the placeholder, so a slot's old image is lost once it goes
     * Ready; Uploading changes neither the slot's own visibility nor its clickability.
     */
    public void setState(UploadStatus state) {
        switch (state) {
            case Hidden:
                this.state = UploadStatus.Hidden;
                mainImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
                progressContainer.setBackgroundResource(R.drawable.bg_image_border);
                setClickable(false);
                // INVISIBLE rather than GONE keeps the slot's space, so the row layout does not
                // move.
                setVisibility(View.INVISIBLE);
                break;
            case Ready:
                this.state = UploadStatus.Ready;
                setClickable(true);
                setVisibility(View.VISIBLE);
                mainImage.setImageResource(R.drawable.upload_img_dot_line);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainImage.setVisibility(View.VISIBLE);
                progressContainer.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
                readyContainer.setVisibility(View.VISIBLE);
                break;
            case Uploading:
                this.state = UploadStatus.Uploading;
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                progressBar.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.GONE);
                readyContainer.setVisibility(View.GONE);
                break;
            case Done:
                this.state = UploadStatus.Done;
                setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                progressContainer.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
                readyContainer.setVisibility(View.GONE);
                break;
            // OnlyDone looks like Done and stores Done, but it also removes the picture's click
            // listener, so tapping the picture no longer reaches the manager; it leaves the slot's
            // own visibility unchanged.
            case OnlyDone:
                this.state = UploadStatus.Done;
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainImage.setOnClickListener(null);
                progressContainer.setBackgroundResource(0);
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
                readyContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Loads a remote picture without changing the state, link or path.
     */
    public void setImageUrl(String url) {
        ImageLoader.with(context).load(url).into(mainImage);
    }

    /**
     * Decodes the file sampled to the picture view's current width and height; read failures
     * surface as IOException for the caller to handle.
     */
    public void setImage(String filePath) throws IOException {
        Bitmap bitmap = CommonUtil.decodeSampledBitmap(getContext(), filePath, mainImage
                .getWidth(), mainImage
                .getHeight());
        setImage(bitmap);
    }

    /**
     * A bitmap drawable is unwrapped and set as a bitmap, and any other drawable is shared as it
     * is; the link and path come along so the slot fully replaces its neighbour.
     */
    public void setImage(UploadImageView view) {
        final Drawable drawable = view.mainImage.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            setImage(((BitmapDrawable) drawable).getBitmap());
        } else {
            setImage(drawable);
        }
        setUri(view.getUri());
        setFilePath(view.getFilePath());
    }

    public void setImage(Bitmap bitmap) {
        mainImage.setImageBitmap(bitmap);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImage(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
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

    /**
     * Only a Done slot exports its path and link; other states export the state alone, so
     * restoring them brings back no picture.
     */
    public final ImageInfo toImageInfo() {
        ImageInfo info = new ImageInfo();
        info.state = state;
        if (UploadStatus.Done == state) {
            info.filePath = filePath;
            info.url = uri;
        }
        return info;
    }

    /**
     * The state is applied first, then the path and link; only Done reloads the picture from the
     * link, since ImageInfo holds no bitmap.
     */
    public final void restoreImageInfo(ImageInfo info) {
        LogUtils.d("ray", "restore image" + String.valueOf(info));
        setState(info.state);
        filePath = info.filePath;
        uri = info.url;
        if (state == UploadStatus.Done) {
            //已恢复数据源，加载上传好的小图
            ImageLoader.with(context).load(uri).into(mainImage);
        }
    }
}
