/*
 * Hosts a uCrop crop view that loads an image from an input URI and, when confirmed, crops it,
 * saves it to an output URI and returns the details as the activity result. onCreate reads the
 * intent extras, configures the GestureCropImageView and OverlayView from them, and then starts
 * the load. A clickable full-size view covers the photo box and absorbs touches until the
 * transform listener reports that loading is complete. The confirm button puts the cover back and
 * calls cropAndSaveImage, whose callback sets the result and finishes. Every failure path records
 * code 96 through setErrorResult and then finishes.
 */
package com.valsaro.minebex.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.util.ArrayList;

public class BdPhotoCropActivity extends BaseActivity {

    /**
     * Shared fallback used when the intent names no compression format.
     */
    private static Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.JPEG;

    private TextView sureView;

    private TextView cancelView;

    private UCropView cropView;
    GestureCropImageView cropImageView;
    private OverlayView overlayView;

    /**
     * Format and quality passed to cropAndSaveImage; onCreate overwrites both from extras, with
     * quality defaulting to 90.
     */
    Bitmap.CompressFormat compressFormat = defaultCompressFormat;
    int compressQuality = 90;

    // 1: 仅缩放, 2: 仅旋转, 3: 缩放和旋转
    private int[] allowedGestures = new int[]{1, 2, 3};
    /**
     * Tint applied to the logo image with an SRC_ATOP colour filter.
     */
    private int logoColor;

    /**
     * Full-size view laid over the photo box; while it is clickable it consumes touches, so the
     * image cannot be moved during loading or saving.
     */
    View touchBlocker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_activity_photo_crop);
        Intent intent = this.getIntent();
        setCenterTitle("裁剪图片");

        logoColor = intent.getIntExtra("com.yalantis.ucrop.UcropLogoColor", ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_default_logo));

        sureView = findViewById(R.id.tv_sure);
        cancelView = findViewById(R.id.tv_cancel);

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks gestures while the crop is written; it is not released again because both
                // callback paths finish the activity.
                touchBlocker.setClickable(true);
                cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        // The reported ratio is the crop view's current target ratio, not one
                        // computed from imageWidth and imageHeight.
                        float resultAspectRatio = cropImageView.getTargetAspectRatio();

                        setResult(RESULT_OK, new Intent()
                                .putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                                .putExtra("com.yalantis.ucrop.CropAspectRatio", resultAspectRatio)
                                .putExtra("com.yalantis.ucrop.ImageWidth", imageWidth)
                                .putExtra("com.yalantis.ucrop.ImageHeight", imageHeight)
                                .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                                .putExtra("com.yalantis.ucrop.OffsetY", offsetY));
                        finish();
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        // On failure the caller receives code 96 with the throwable instead of
                        // RESULT_OK.
                        setErrorResult(t);
                        finish();
                    }
                });
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel takes the same path as the back key, and no result is set here.
                onBackPressed();
            }
        });

        cropView = findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        // Attached before setImageUri below, so load completion and load failure of that image
        // reach mImageListener.
        cropImageView.setTransformImageListener(mImageListener);

        ((ImageView) findViewById(R.id.image_view_logo)).setColorFilter(logoColor, PorterDuff.Mode.SRC_ATOP);

        Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");

        String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        // This local shadows the field, which is assigned from it just after; an unknown format
        // name makes valueOf throw IllegalArgumentException, and nothing here catches it.
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        this.compressFormat = (compressFormat == null) ? defaultCompressFormat : compressFormat;

        compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        // Only an array of exactly three elements replaces the default; null or any other length
        // keeps {1, 2, 3}.
        int[] allowedGestures = intent.getIntArrayExtra("com.yalantis.ucrop.AllowedGestures");
        if (allowedGestures != null && allowedGestures.length == 3) {
            this.allowedGestures = allowedGestures;
        }

        // Fallbacks when the extras are absent: max bitmap size 0, max scale multiplier 10,
        // wrap-to-bounds animation duration 500.
        cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
        cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
        cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));

        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
        overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_dimmed)));
        overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));
        overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_frame_stoke_width)));

        overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width)));

        int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", aspectRatioList == null ? 1 : 0);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", aspectRatioList == null ? 1 : 0);

        // Without an option list the X and Y extras default to 1, a square crop, unless the caller
        // passes a non-positive value; with one they default to 0, so the list's ratio is used.
        // For example, 16 and 9 give 1.78.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX() / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            // Neither an explicit ratio nor a usable list entry, so the target ratio is set to 0.
            cropImageView.setTargetAspectRatio(0.0F);
        }

        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Limits are applied only when both are positive; if one is 0, neither is set.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        }

        // finish does not return from onCreate, so the gesture and touch blocker setup below still
        // runs after an error result.
        if (inputUri == null || outputUri == null) {
            setErrorResult(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
            finish();
        } else {
            try {
                // Exceptions thrown directly by setImageUri are caught here; failures reported
                // later arrive through onLoadFailure.
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        }

        // Only the first element of allowedGestures is read: 1 or 3 enables scaling, and 2 or 3
        // enables rotation, so {2, 1, 3} gives rotation without scaling.
        cropImageView.setScaleEnabled(this.allowedGestures[0] == 3 || this.allowedGestures[0] == 1);
        cropImageView.setRotateEnabled(this.allowedGestures[0] == 3 || this.allowedGestures[0] == 2);
        if (touchBlocker == null) {
            touchBlocker = new View(this);
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            touchBlocker.setLayoutParams(ps);
            // Starts clickable so touches are absorbed from the start until onLoadComplete clears
            // it.
            touchBlocker.setClickable(true);
        }
        ((RelativeLayout) findViewById(R.id.ucrop_photobox)).addView(touchBlocker);
    }

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 with an accelerating curve, then lets
            // touches through to the image.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            touchBlocker.setClickable(false);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A failed load ends the activity with the error result.
            setErrorResult(e);
            finish();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stops running crop view animations once the activity is no longer visible.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    protected final void setErrorResult(Throwable throwable) {
        // Code 96 marks failure; the throwable travels under the Error extra key.
        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }

}
