/*
 * Hosts one pop layer: an inflated layout with a touch-penetrating frame for the web view, a close
 * button, and a sando container that gets a back-reference. show makes it visible, moves it to the
 * front and reports to PopLayer. dismiss, also reached from the close button, blanks and destroys
 * the web view, detaches the container and reports again. The config item, event, next-timeout and
 * activity are only stored here for other code to read.
 */
package com.minebex.android.hbpoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.R;
import com.minebex.android.hbpoplayer.config.ConfigItem;
import com.valsaro.android.hbhybrid.HBWebView;

import java.lang.ref.WeakReference;

public final class PopLayerContainer extends FrameLayout {
   /**
    * Wall-clock milliseconds at construction.
    */
   public final long createTime = System.currentTimeMillis();
   private PopLayerPenetrateFrame penetrateFrame;
   private ImageView closeButton;
   private HBWebView webView;
   private PopLayer.PopLayerEvent popLayerEvent;
   private double timeoutWhenNext;
   private SandoContainer sandoContainer;
   private ConfigItem configItem;
   /**
    * Weak, so holding the container does not keep the activity alive.
    */
   private WeakReference<Activity> activityRef;

   public PopLayerContainer(Context context) {
      super(context);
      inflate(context, R.layout.pop_layer_container, this);
      this.penetrateFrame = (PopLayerPenetrateFrame) this.findViewById(R.id.poplayer_view);
      this.closeButton = (ImageView) this.findViewById(R.id.btn_close);
      this.closeButton.setOnClickListener(new PopLayerContainer.CloseClickListener());
      this.sandoContainer = (SandoContainer) this.findViewById(R.id.sando_container);
      this.sandoContainer.setPopLayerContainer(this);
   }

   public final void setWebView(HBWebView webView) {
      if (this.webView != webView) {
         // A transparent background lets the penetrate frame's pixel alpha test see through
         // unpainted areas of the page.
         webView.setBackgroundColor(0);
         if (this.webView != null) {
            // Removing the old view first keeps the frame holding a single web view.
            this.penetrateFrame.removeView(this.webView);
         }

         this.penetrateFrame.addView(webView);
         this.webView = webView;
      }

   }

   public final HBWebView getWebView() {
      return this.webView;
   }

   public final void setPenetrateAlpha(int alpha) {
      this.penetrateFrame.setPenetrateAlpha(alpha);
   }

   public final void setTimeoutWhenNext(double time) {
      this.timeoutWhenNext = time;
   }

   public final double getTimeoutWhenNext() {
      return this.timeoutWhenNext;
   }

   public final PopLayer.PopLayerEvent getPopLayerEvent() {
      return this.popLayerEvent;
   }

   public final void setPopLayerEvent(PopLayer.PopLayerEvent popLayerEvent) {
      this.popLayerEvent = popLayerEvent;
   }

   public final void show() {
      this.setVisibility(VISIBLE);
      this.bringToFront();
      if (PopLayer.instance != null) {
         // PopLayer is notified only once its instance exists.
         PopLayer.onContainerShown(this);
      }

   }

   public final void dismiss() {
      ViewParent parent = this.getParent();
      // Acts only while attached to a ViewGroup, so a second call after detaching does nothing.
      if (parent instanceof ViewGroup) {
         // Loading a blank page before destroy stops the current page's content.
         webView.getRefreshableView().loadUrl("about:blank");
         ((ViewGroup)parent).removeView(this);
         webView.getRefreshableView().destroy();
         this.penetrateFrame.removeAllViews();
         PopLayer.onContainerDismissed(this);
      }

   }

   public final void setCloseButtonVisible(boolean visible) {
      this.closeButton.setVisibility(visible ? VISIBLE : GONE);
   }

   public final SandoContainer getSandoContainer() {
      return this.sandoContainer;
   }

   public final ConfigItem getConfigItem() {
      return this.configItem;
   }

   public final void setConfigItem(ConfigItem configItem) {
      this.configItem = configItem;
   }

   public final void setActivity(Activity activity) {
      this.activityRef = new WeakReference<>(activity);
   }

   public final Activity getActivity() {
      // Null when no activity was set or the activity has been collected.
      return this.activityRef == null ? null : this.activityRef.get();
   }

   final class CloseClickListener implements View.OnClickListener {
      @Override
      public final void onClick(View v) {
        PopLayerContainer.this.dismiss();
      }
   }
}
