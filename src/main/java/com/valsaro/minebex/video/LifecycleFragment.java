/*
 * Headless fragment that relays host lifecycle events to a PlayerControlListener held in a field.
 * Each override calls super first, then forwards the event only when a listener has been set.
 */
package com.valsaro.minebex.video;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 无UI fragment，转发生命周期回调
 */
public final class LifecycleFragment extends Fragment {

  /**
   * Package-private so same-package code can assign it; while it is null, every callback runs only
   * the framework behaviour.
   */
  PlayerControlListener listener;

  @Override
  public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (listener != null) {
      listener.onActivityCreated();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onStart();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (listener != null) {
      listener.onResume();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    if (listener != null) {
      listener.onPause();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    if (listener != null) {
      listener.onStop();
    }
  }

  @Override
  public final void onDestroyView() {
    // The view-destruction event reaches the listener as onDestroy, since onDestroy itself is not
    // overridden here.
    super.onDestroyView();
    if (listener != null) {
      listener.onDestroy();
    }
  }
}
