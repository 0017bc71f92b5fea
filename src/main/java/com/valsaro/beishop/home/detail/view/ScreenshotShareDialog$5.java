package com.valsaro.beishop.home.detail.view;

import android.text.TextUtils;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.home.detail.model.ScreenshotPosterModel;

public final class ScreenshotShareDialog$5 implements ResultCallback<ScreenshotPosterModel> {
   private ScreenshotShareDialog owner;

   public ScreenshotShareDialog$5(ScreenshotShareDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onError(Exception e) {
   }

   /**
    * Accepts the model only if it succeeded and both channels have links; otherwise the dialog is
    * never shown.
    */
   @Override
   public final void onSuccess(ScreenshotPosterModel model) {

      // These checks let sharePoster and getTrackData dereference mWeixin and mTimeline without
      // null checks.
      if (model != null && model.mSuccess && model.mWeixin != null && model.mTimeline != null &&
              !TextUtils.isEmpty(model.mWeixin.link) && !TextUtils.isEmpty(model.mTimeline.link)) {
         this.owner.posterModel = model;
         // Each optional field overrides the layout default only when it is non-empty.
         if (!TextUtils.isEmpty(this.owner.posterModel.mTopText)) {
            this.owner.shareTitle.setText(this.owner.posterModel.mTopText);
         }

         if (!TextUtils.isEmpty(this.owner.posterModel.mTopTextDesc)) {
            this.owner.shareTitleDesc.setText(this.owner.posterModel.mTopTextDesc);
         }

         if (!TextUtils.isEmpty(this.owner.posterModel.mWeixin.icon)) {
            ImageRequest request = ImageLoader.with(this.owner.context).load(this.owner.posterModel.mWeixin.icon);
            request.imageType = 2;
            request.into(this.owner.wechatImage);
         }

         if (!TextUtils.isEmpty(this.owner.posterModel.mTimeline.icon)) {
            ImageRequest request = ImageLoader.with(this.owner.context).load(this.owner.posterModel.mTimeline.icon);
            request.imageType = 2;
            request.into(this.owner.timelineImage);
         }

         if (!TextUtils.isEmpty(this.owner.posterModel.mWeixin.btnTitle)) {
            this.owner.friendShareText.setText(this.owner.posterModel.mWeixin.btnTitle);
         }

         if (!TextUtils.isEmpty(this.owner.posterModel.mTimeline.btnTitle)) {
            this.owner.timelineShareText.setText(this.owner.posterModel.mTimeline.btnTitle);
         }

         // Shown only after the UI is filled, so the user never sees placeholder content.
         if (this.owner.dialog != null) {
            this.owner.dialog.show();
         }
      }
   }
}
