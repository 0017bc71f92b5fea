/*
 * Computes the size a video surface should measure itself to. It uses the parent's measure specs,
 * the video size, the sample aspect ratio, a rotation and an aspect mode. Callers set the size,
 * the ratio, aspectMode and rotation, call measure, then read measuredWidth and measuredHeight.
 * For 90 and 270 degrees the specs are swapped first, so results are in the unrotated video's
 * frame.
 */
package com.valsaro.android.hbvideoplayer.display;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {
  private WeakReference<View> viewRef;
  private int videoWidth;
  private int videoHeight;
  /**
   * The sample aspect ratio is applied only when both parts are positive and the mode is not a
   * fixed 16:9 or 4:3 ratio.
   */
  private int sarNum;
  private int sarDen;

  /**
   * Takes a PlayerConstants.AspectRatio value. The default 0 is ASPECT_BEST_FIT_PARENT, and any
   * value not in that list is measured like ASPECT_WRAP_CONTENT.
   */
  public int aspectMode = 0;
  /**
   * Rotation is in degrees; only 90 and 270 change the result.
   */
  public int rotation;
  public int measuredWidth;
  public int measuredHeight;

  public VideoSizeMeasurer(View view) {
    viewRef = new WeakReference<>(view);
  }

  public final void setVideoSize(int width, int height) {
    this.videoWidth = width;
    this.videoHeight = height;
  }

  public final void setSampleAspectRatio(int num, int den) {
    this.sarNum = num;
    this.sarDen = den;
  }

  public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
    // After the swap, a rotated video's width is fitted against the parent's height.
    if (this.rotation == 90 || this.rotation == 270) {
      int temp = widthMeasureSpec;
      widthMeasureSpec = heightMeasureSpec;
      heightMeasureSpec = temp;
    }

    // These defaults are the spec sizes, or the video size under UNSPECIFIED. They remain the
    // result when either video dimension is zero or negative.
    measuredWidth = View.getDefaultSize(videoWidth, widthMeasureSpec);
    measuredHeight = View.getDefaultSize(videoHeight, heightMeasureSpec);
    if (aspectMode != PlayerConstants.AspectRatio.ASPECT_MATCH_PARENT) {
      if (videoWidth > 0 && videoHeight > 0) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        //获取宽值
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        //获取高值
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // When both axes are only bounded, the target ratio is compared with the available area's
        // ratio to decide which edge to keep.
        if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
          // 可用区域宽高比
          float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
          // 目标宽高比
          float targetAspectRatio;
          if (aspectMode == PlayerConstants.AspectRatio.ASPECT_16_9) {
            targetAspectRatio = (rotation == 90 || rotation == 270) ? 0.5625f : 1.7777778f;
          } else if (aspectMode == PlayerConstants.AspectRatio.ASPECT_4_3) {
            targetAspectRatio = (rotation == 90 || rotation == 270) ? 0.75f : 1.3333334f;
          } else {
            // The video's own ratio is corrected by the sample aspect ratio. For example, 720x576
            // with SAR 16:15 gives 1.25 * 16 / 15 = 1.3333.
            targetAspectRatio = (float) videoWidth / (float) videoHeight;
            // 如果不固定宽高比才考虑SAR
            if (this.sarNum > 0 && this.sarDen > 0) {
              targetAspectRatio = targetAspectRatio * this.sarNum / this.sarDen;
            }
          }

          // For example, a 1080x1920 area has ratio 0.5625, so a 16:9 target is wider. Best fit
          // then gives 1080x607 with gaps above and below, while fill gives 3413x1920, which
          // overflows the width.
          boolean isTargetAspectRatioWider = targetAspectRatio > specAspectRatio;

          switch (aspectMode) {
            case PlayerConstants.AspectRatio.ASPECT_BEST_FIT_PARENT:
            case PlayerConstants.AspectRatio.ASPECT_16_9:
            case PlayerConstants.AspectRatio.ASPECT_4_3: {
              if (isTargetAspectRatioWider) {
                // target宽高比更宽，保持可用宽度，按目标宽高比计算高度,会有上下间隙
                measuredWidth = widthSpecSize;
                measuredHeight = (int) (widthSpecSize / targetAspectRatio);
              } else {
                // target宽高比更窄，保持可用高度，按目标宽高比计算宽度,会有左右间隙
                measuredHeight = heightSpecSize;
                measuredWidth = (int) (heightSpecSize * targetAspectRatio);
              }
            }
            break;
            case PlayerConstants.AspectRatio.ASPECT_FILL_PARENT: {
              if (isTargetAspectRatioWider) {
                // target宽高比更宽，保持可用高度，宽度超出可用区域
                measuredHeight = heightSpecSize;
                measuredWidth = (int) (heightSpecSize * targetAspectRatio);
              } else {
                // target宽高比更窄，保持可用宽度，高度超出可用区域
                measuredWidth = widthSpecSize;
                measuredHeight = (int) (widthSpecSize / targetAspectRatio);
              }
            }
            break;
            case PlayerConstants.AspectRatio.ASPECT_WRAP_CONTENT:
            default: {
              if (isTargetAspectRatioWider) {
                // Wrap content never scales up past the video's own size. For example, a 400x200
                // video in a 1080x1920 area stays 400x200.
                measuredWidth = Math.min(videoWidth, widthSpecSize);
                measuredHeight = (int) (measuredWidth / targetAspectRatio);
              } else {
                measuredHeight = Math.min(videoHeight, heightSpecSize);
                measuredWidth = (int) (measuredHeight * targetAspectRatio);
              }
            }
            break;
          }
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
          //若宽、高均确定时
          // the size is fixed
          measuredWidth = widthSpecSize;
          // With both sizes fixed, one side shrinks so the video ratio is kept, and the result can
          // be smaller than the spec. The ratios are compared by cross-multiplying integers.
          measuredHeight = heightSpecSize;

          // adjust size based on aspect ratio
          if (videoWidth * measuredHeight < measuredWidth * videoHeight) {
            measuredWidth = measuredHeight * videoWidth / videoHeight;
          } else if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
            // For example, a 1920x1080 video in an exact 1080x1080 box takes this branch, and its
            // height becomes 1080 * 1080 / 1920 = 607.
            measuredHeight = measuredWidth * videoHeight / videoWidth;
          }
        } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
          // only the width is fixed, adjust the height to match aspect ratio if possible
          // 宽确定
          measuredWidth = widthSpecSize;
          //按照视频的宽高比
          measuredHeight = measuredWidth * videoHeight / videoWidth;
          // 如果算出的高度超过了AT_MOSE的值，就用AT_MOSE的值
          if (heightSpecMode == View.MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
            // couldn't match aspect ratio within the constraints
            measuredHeight = heightSpecSize;
          }
        } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
          // only the height is fixed, adjust the width to match aspect ratio if possible
          //高确定
          measuredHeight = heightSpecSize;
          //按照视频的宽高比
          measuredWidth = measuredHeight * videoWidth / videoHeight;
          //如果算出的宽度超过了AT_MOSE的值，就用AT_MOSE的值
          if (widthSpecMode == View.MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
            // couldn't match aspect ratio within the constraints
            measuredWidth = widthSpecSize;
          }
        } else {
          // 宽高都不确定，以视频宽高为准
          // neither the width nor the height are fixed, try to use actual video size
          measuredWidth = videoWidth;
          // This branch is reached when neither axis is EXACTLY and they are not both AT_MOST, so
          // at most one of the two caps below applies.
          measuredHeight = videoHeight;
          // 高超过了最大值
          if (heightSpecMode == View.MeasureSpec.AT_MOST && measuredHeight > heightSpecSize) {
            // too tall, decrease both width and height
            measuredHeight = heightSpecSize;
            measuredWidth = measuredHeight * videoWidth / videoHeight;
          }
          //宽超过了最大值
          if (widthSpecMode == View.MeasureSpec.AT_MOST && measuredWidth > widthSpecSize) {
            // too wide, decrease both width and height
            measuredWidth = widthSpecSize;
            measuredHeight = measuredWidth * videoHeight / videoWidth;
          }
        }
      }
    } else {
      // 直接使用父布局传入的MeasureSpec
      measuredWidth = widthMeasureSpec;
      // The packed spec values, mode bits included, are copied as they are, so these results are
      // measure specs, not plain pixel sizes.
      measuredHeight = heightMeasureSpec;
    }
  }
}
