/*
 * Plays a single video. onCreateView reads the arguments, wires the controller view to the
 * IjkVideoView, and starts playback for type 0 or when auto_play is set. Listeners keep the
 * controller's buffering indicator in step with preparation and buffering, seek to the saved
 * position on prepare, and move to the next queued path on error. The position is saved on pause
 * and cleared on destroy, and the system bars are restyled when the fragment attaches and when
 * orientation changes.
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

import com.valsaro.android.hbvideoplayer.R;
import com.valsaro.android.hbvideoplayer.display.ActivityUtils;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.ControllerEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays one video in an IjkVideoView with a MinebexMediaControllerView. It is configured through
 * arguments: type, type_text, position, auto_play, async, ratio, path and title.
 */
public class PlayerFragment extends Fragment {

  /**
   * Starts as the "position" argument and is overwritten in onPause. It is read when preparation
   * finishes, so a later prepare seeks to the latest saved value.
   */
  private int savedPosition = 0;
  private IjkVideoView videoView;
  private MinebexMediaControllerView controllerView;
  /**
   * Queue of fallback sources for the error listener. It is built from the single "path" argument,
   * so it holds at most one entry, and that entry is taken immediately.
   */
  private Iterator<String> pathIterator = null;
  private int statusBarColor = 0;

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // inflate the fragment layout
    View rootView = inflater.inflate(R.layout.fragment_player, container, false);
    // 读取参数
    int type = getArguments().getInt("type", 0);
    String typeText = getArguments().getString("type_text");
    savedPosition = getArguments().getInt("position", 0);
    boolean autoPlay = getArguments().getBoolean("auto_play", false);
    boolean async = getArguments().getBoolean("async", false);
    // The default ratio 0.5625 corresponds to 16:9 in portrait terms. It goes to the controller
    // view, while the video view's ratio is set to 0 separately.
    float ratio = getArguments().getFloat("ratio", 0.5625f);

    List<String> paths = new ArrayList<>();
    String path = getArguments().getString("path");
    if (path != null) {
      paths.add(path);
    }

    pathIterator = paths.iterator();
    // When the path argument is absent, an empty string is passed to setVideoPath.
    path = pathIterator.hasNext() ? pathIterator.next() : "";
    // video controller view
    controllerView = rootView.findViewById(R.id.media_controller_view);
    controllerView.setTitle(getArguments().getString("title"));
    controllerView.setType(type);
    controllerView.setTypeText(typeText);
    controllerView.setVideoRatio(ratio);
    videoView = rootView.findViewById(R.id.video_view);
    videoView.setMediaController(controllerView);
    videoView.setRatio(0);
    videoView.setAsync(async);
    videoView.setVideoPath(path);
    videoView.requestFocus();
    // The buffering indicator stays on until onPrepared clears it.
    controllerView.setBuffering(true);

    videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(IMediaPlayer mp) {
        controllerView.setBuffering(false);
        // Only non-zero types resume at savedPosition; type 0 always plays from the start.
        if (type != 0) {
          videoView.seekTo(savedPosition);
        }
      }
    });

    videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Once the single path has been taken, hasNext is false, so errors fall through to return
        // false. Returning true after switching source marks the error as handled.
        if (pathIterator != null) {
          if (pathIterator.hasNext()) {
            videoView.setVideoPath(pathIterator.next());
            return true;
          }
        }
        return false;
      }
    });

    // This listener's hidden and shown callbacks drive the buffering indicator: hidden turns it on
    // and shown turns it off.
    videoView.setOnBufferingStatusListener(new ControllerEventListener() {
      @Override
      public void onHidden() {
        controllerView.setBuffering(true);
      }

      @Override
      public void onShown() {
        controllerView.setBuffering(false);
      }
    });

    // Type 0 always starts at once; other types start only when auto_play is true.
    if (type == 0 || autoPlay) {
      videoView.start();
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    if (getView() != null) {
      Activity activity = getActivity();
      // The controller respects system window insets only in portrait, so in landscape it extends
      // under the transparent bars.
      controllerView.setFitsSystemWindows(ActivityUtils.getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      getView().requestLayout();
    }
  }

  @Override
  public void onPause() {
    videoView.pause();
    // A finished video resets the position to 0, so the next prepare does not seek to the end.
    savedPosition = videoView.isPlaybackCompleted() ? 0 : videoView.getCurrentPosition();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    videoView.stopPlayback();
    videoView.release(true);
    // Clearing the position means a recreated view starts from its argument value, not from stale
    // state.
    savedPosition = 0;

    super.onDestroy();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    Activity activity = getActivity();
    Window window = activity.getWindow();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      statusBarColor = window.getStatusBarColor();
    }

    // Any orientation other than plain portrait, including reverse portrait, is styled as
    // landscape.
    setSystemBarsStyle(ActivityUtils.getScreenOrientation(activity) != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

    // The same portrait-only inset rule as onResume, here driven by the new configuration's
    // orientation.
    controllerView.setFitsSystemWindows(!isLandscape);
    setSystemBarsStyle(isLandscape, getActivity().getWindow());
  }

  private void setSystemBarsStyle(boolean isLandscape, @NonNull Window window) {
    // On Lollipop and later, the bars are coloured directly: transparent in landscape, and in
    // portrait the status bar colour saved at attach plus an opaque black navigation bar. Older
    // KitKat devices only toggle the translucent flags.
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
}
