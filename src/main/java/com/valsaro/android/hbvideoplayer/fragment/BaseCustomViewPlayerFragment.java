/*
 * Abstract fragment that inflates a subclass layout, finds the PlayerView by a subclass id, and
 * passes it the fragment arguments. It then ties playback to the lifecycle: pause in onPause and
 * stop in onDestroy. It also styles the host window's system bars, making them transparent in
 * landscape and restoring the status bar color captured at attach in portrait. The lifecycle
 * methods use playerView, so onCreateView must have run before them.
 */
package com.valsaro.android.hbvideoplayer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valsaro.android.hbvideoplayer.display.ActivityUtils;
import com.valsaro.android.hbvideoplayer.view.PlayerView;

/**
 * 使用不同PlayerView的Base Fragment,需要自制相关方法，监听事件,不是继承之后直接能使用的
 */
public abstract class BaseCustomViewPlayerFragment extends Fragment {

  /**
   * Assigned in onCreateView; it is null until then.
   */
  private PlayerView playerView;
  /**
   * Captured in onAttach on Lollipop and later, and written back whenever the layout returns to
   * portrait.
   */
  private int statusBarColor = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(getLayoutId(), container, false);
    playerView = rootView.findViewById(getPlayerViewId());
    playerView.setupPlayer(getArguments());

    return rootView;
  }

  public abstract int getLayoutId();

  public abstract int getPlayerViewId();

  @Override
  public void onResume() {
    super.onResume();

    if (getView() != null) {
      // System window insets are reapplied on every resume. A layout is then requested so the view
      // is measured again with them.
      playerView.applySystemWindowInsets(getActivity());
      getView().requestLayout();
    }
  }

  @Override
  public void onPause() {
    playerView.pausePlayback();

    super.onPause();
  }

  @Override
  public void onDestroy() {
    playerView.stopPlayback();

    super.onDestroy();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // After super.onAttach, the host activity is available through getActivity.
    Activity activity = getActivity();
    Window window = activity.getWindow();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      statusBarColor = window.getStatusBarColor();
    }

    // Any orientation other than plain portrait, including reverse portrait, is styled as
    // landscape.
    setSystemBarsStyle(ActivityUtils.getScreenOrientation(activity) != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window);
  }

  private void setSystemBarsStyle(boolean isLandscape, @NonNull Window window) {
    // On Lollipop and later, the translucent flags are cleared and the bars are coloured directly,
    // with an opaque black navigation bar in portrait. KitKat only has the translucent flags, so
    // landscape switches them on instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(isLandscape ? Color.TRANSPARENT : statusBarColor);
      window.setNavigationBarColor(isLandscape ? Color.TRANSPARENT : 0xff000000);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (isLandscape) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // This callback only runs when the host activity handles orientation changes itself instead of
    // being recreated.
    boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

    setSystemBarsStyle(isLandscape, getActivity().getWindow());
  }

}
