/*
 * Positions a host image view's drawable like a center crop with a chosen alignment. The drawable
 * is scaled until it covers the padded area, and the axis that overflows is shifted according to a
 * gravity code. setGravity stores the code and switches the host to matrix scaling.
 * onScaleTypeChanged drops the code when any other scale type is set. updateMatrix recomputes the
 * matrix and applies it through the host, using a matrix object from MatrixProviderSelector, which
 * also holds the host read for size and padding.
 */
package com.valsaro.minebex.views.crop;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valsaro.minebex.views.crop.error.IllegalTransformationType;

public final class BottomCropDelegate implements CropTransform {

    private final CropHost host;
    private final MatrixProviderSelector matrixProvider;

    public BottomCropDelegate(CropHost host) {
        this.host = host;
        this.matrixProvider = new MatrixProviderSelector(host);
    }

    /**
     * -1 means no crop; updateMatrix does nothing while the field holds it.
     */
    private int gravity = -1;

    @Override
    public final void setGravity(int gravity) {
        // Repeating the current gravity returns early, so the host's scale type is not set again.
        if (gravity == this.gravity) {
            return;
        }

        this.gravity = gravity;

        // The host must use MATRIX for setImageMatrix to take effect; going back to -1 leaves the
        // scale type unchanged.
        if (gravity != -1) {
            this.host.setScaleType(ImageView.ScaleType.MATRIX);
        }

    }

    @Override
    public final void onScaleTypeChanged(ImageView.ScaleType scaleType) {
        if (scaleType != ImageView.ScaleType.MATRIX) {
            this.gravity = -1;
        }
    }

    @Override
    public final void updateMatrix() {
        // Skipped in layout editor previews, when there is no drawable, when there is no crop, and
        // when the padded size is not yet positive.
        if (!this.host.isInEditMode()) {
            if (this.host.getDrawable() != null) {
                int crop = this.gravity;

                if (gravity != -1) {
                    MatrixProviderSelector um = this.matrixProvider;
                    int usableWidth = um.host.getWidth() - um.host.getPaddingLeft() - um.host.getPaddingRight();
                    int usableHeight = um.host.getHeight() - um.host.getPaddingTop() - um.host.getPaddingBottom();

                    if (crop != -1 && usableHeight > 0 && usableWidth > 0) {
                        Matrix matrix = um.provider.getMatrix(crop);
                        Drawable drawable = um.host.getDrawable();
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        float containerRatio = (float) usableHeight / (float) intrinsicHeight;
                        float imageRatio = (float) usableWidth / (float) intrinsicWidth;
                        // Taking the larger ratio makes the drawable cover both sides, so one axis
                        // overflows. Example: padded 400x300 with a 200x200 drawable gives ratios
                        // 1.5 for height and 2.0 for width, so the scale is 2.0 and the image
                        // becomes 400x400.
                        float scale = Math.max(containerRatio, imageRatio);

                        // setScale replaces whatever the matrix held, so repeated updates do not
                        // accumulate.
                        matrix.setScale(scale, scale);

                        float xTranslation = 0.0F;
                        float yTranslation = 0.0F;

                        // True when the width ratio wins. The scaled height then overflows and
                        // only the vertical shift applies; otherwise the width overflows and only
                        // the horizontal shift applies.
                        boolean fit = imageRatio > containerRatio;

                        float realImageWidth = intrinsicWidth * scale;

                        // Horizontal alignment: 0-2 left, 3-5 right, 6-7 centered
                        if (!fit) {
                            switch (crop) {
                                case 6:
                                case 7:
                                    xTranslation = ((float) usableWidth - realImageWidth) / 2.0F;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    xTranslation = (float) usableWidth - realImageWidth;
                                    break;
                                case -1:
                                case 0:
                                case 1:
                                case 2:
                                    xTranslation = 0.0F;
                                    break;
                                default: {
                                    // Codes outside -1 to 7 land here only when the horizontal
                                    // axis is being aligned.
                                    throw new IllegalTransformationType("Transformation not supported. Check " +
                                            "if the transformation you want to do should be handled by the " +
                                            "method getYTranslation()");
                                }
                            }
                        }

                        float realImageHeight = (float) intrinsicHeight * scale;

                        // Vertical alignment: 0, 3, 6 top; 1, 4 centered; 2, 5, 7 bottom
                        if (fit) {
                            switch (crop) {
                                case 1:
                                case 4:
                                    yTranslation = ((float) usableHeight - realImageHeight) / 2.0F;
                                    break;
                                case 2:
                                case 5:
                                case 7:
                                    // In the 400x300 example with gravity 7, this gives 300 - 400
                                    // = -100, so the bottom 300 pixels of the image stay visible.
                                    yTranslation = (float) usableHeight - realImageHeight;
                                    break;
                                case -1:
                                case 0:
                                case 3:
                                case 6:
                                    yTranslation = 0.0F;
                                    break;
                                default: {
                                    throw new IllegalTransformationType("Transformation not supported. Check " +
                                            "if the transformation you want to do should be handled by the " +
                                            "method getXTranslation()");
                                }
                            }
                        }

                        // The translation is applied after scaling, so it is measured in view
                        // pixels.
                        matrix.postTranslate(xTranslation, yTranslation);
                        this.host.setImageMatrix(matrix);
                    }
                }
            }
        }

    }
}
