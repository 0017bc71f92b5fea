/*
 * Decides whether an embedded video should play or pause by testing whether its view overlaps an
 * anchor view on screen. The test runs as the page scrolls or its visibility changes. Three entry
 * points share it: a RecyclerView scroll listener, a NestedScrollView scroll listener and a
 * visibility callback. Each one reads both views' screen positions into two reused arrays, then
 * calls tryPlay on overlap and tryPause otherwise. Those two methods set
 * playConditions.autoPlayEnabled and drive the VideoModule. Callers must assign anchorView and
 * attach the listeners themselves; the constructor only stores the module, its video view and the
 * conditions.
 */
package com.valsaro.beishop.bdbase.view.video.helper;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.beishop.bdbase.view.callback.VisibilityCallback;
import com.valsaro.beishop.bdbase.view.video.PlayStatusListener;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.bdbase.view.video.lifecycle.BdLifeCycleFragment;

public final class VideoScrollHelper {
    public static final String FRAGMENT_CLASS_NAME = BdLifeCycleFragment.class.getName();

    public FragmentManager fragmentManager;

    /**
     * Assigned in the constructor to a fragment that wraps the module; this class never attaches
     * it to a FragmentManager.
     */
    public BdLifeCycleFragment lifeCycleFragment;

    public VideoModule videoModule;

    /**
     * 滚动过程中，它父布局进行播控
     */
    private View videoView;

    /**
     * 判断视频状态的摄像标杆
     */

    public View anchorView;

    /**
     * The arrays are reused across callbacks. Despite the names, anchorLocation receives
     * videoView's screen coordinates and targetLocation receives anchorView's.
     */
    private final int[] anchorLocation = new int[2];
    private final int[] targetLocation = new int[2];
    /**
     * May be null. tryPause then only pauses, and tryPlay never resumes playback.
     */
    private PlayConditions playConditions;

    /**
    * RecyclerView 滑动监听
    */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView view, int dx, int dy) {
            // A RecyclerView with no layout manager cannot report an orientation, so it is
            // skipped.
            if (view == null || view.getLayoutManager() == null) {
                return;
            }

            // Nothing is decided without a module, a visible video view and an anchor.
            if (videoModule == null || videoView == null || videoView.getVisibility() != View.VISIBLE ||
                    anchorView == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // Only linear and staggered-grid layouts are handled. GridLayoutManager passes because
            // it extends LinearLayoutManager.
            boolean sLLayoutManager = layoutManager instanceof LinearLayoutManager;
            boolean sGLayoutManager = layoutManager instanceof StaggeredGridLayoutManager;

            // RecyclerView是否有支持的LayoutManager
            if (sLLayoutManager || sGLayoutManager) {
                videoView.getLocationOnScreen(anchorLocation);
                anchorView.getLocationOnScreen(targetLocation);
                int orientation = -1;

                if (sGLayoutManager) {
                    orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                }

                if (sLLayoutManager) {
                    orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                }

                // These are the far edges. Example: video top 100 and height 300 give anchorY 400;
                // anchor top 350 and height 100 give targetY 450. Since 100 < 450 and 400 > 350,
                // the views overlap and tryPlay runs.
                final int anchorY = anchorLocation[1] + videoView.getHeight();
                final int targetY = targetLocation[1] + anchorView.getHeight();

                final int anchorX = anchorLocation[0] + videoView.getWidth();
                final int targetX = targetLocation[0] + anchorView.getWidth();

                if (orientation == RecyclerView.HORIZONTAL) {
                    // A video view reported at (0,0) is skipped rather than paused.
                    if (anchorLocation[1] != 0 || anchorLocation[0] != 0) {
                        // The horizontal overlap test on x: the video's left edge is before the
                        // anchor's right edge, and its right edge is past the anchor's left edge.
                        if (anchorLocation[0] < targetX && anchorX > targetLocation[0]) {
                            tryPlay();
                        } else {
                            tryPause();
                        }
                    }
                } else if (orientation == RecyclerView.VERTICAL) {
                    // Only y is compared below; any horizontal position counts as in view.
                    if (anchorLocation[1] == 0 && anchorLocation[0] == 0) {
                        return;
                    }

                    // Even when the spans overlap, having both tops at 0 fails this test and
                    // pauses. Example: both views at y 0 with height 100 give tryPause.
                    if (anchorLocation[1] < targetY && anchorY > targetLocation[1] &&
                            (anchorLocation[1] != 0 || targetLocation[1] != 0)) {
                        tryPlay();
                    } else {
                        tryPause();
                    }
                }
            }

        }
    };
    /**
     * scrollView滑动监听
     */
    public final NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Unlike the RecyclerView path, this does not check videoModule. Here videoView is
            // non-null only when the constructor had a module.
            if (videoView == null || videoView.getVisibility() != View.VISIBLE || anchorView == null) {
                return;
            }
            videoView.getLocationOnScreen(anchorLocation);
            anchorView.getLocationOnScreen(targetLocation);
            final PlayStatusListener playStatusListener;
            // When DeviceInfo.isTestEnvironment() is true, a video view that does not implement
            // PlayStatusListener throws. Otherwise it is skipped silently.
            if (videoView instanceof PlayStatusListener) {
                playStatusListener = (PlayStatusListener) videoView;
            } else {
                playStatusListener = null;
                if (DeviceInfo.isTestEnvironment()) {
                    throw new RuntimeException("Please make sure if you had implement IVideoPlayStatusListener!");
                }
            }
            if (playStatusListener == null) {
                return;
            }
            if (anchorLocation[1] == 0 && anchorLocation[0] == 0) {
                return;
            }
            final int anchorY = anchorLocation[1] + videoView.getHeight();
            final int targetY = targetLocation[1] + anchorView.getHeight();

            //             播放控制逻辑
            if (anchorLocation[1] < targetY && anchorY > targetLocation[1]) {
                tryPlay();
            } else {
                tryPause();
            }
        }
    };


    /**
     * Uses the same vertical overlap test as the NestedScrollView listener, run when visibility
     * changes instead of on scroll.
     */
    public final VisibilityCallback visibilityCallback = new VisibilityCallback() {
        @Override
        public final void onVisibilityChanged() {
            if (videoView == null || videoView.getVisibility() != View.VISIBLE || anchorView == null) {
                return;
            }
            videoView.getLocationOnScreen(anchorLocation);
            anchorView.getLocationOnScreen(targetLocation);
            final PlayStatusListener playStatusListener;
            if (videoView instanceof PlayStatusListener) {
                playStatusListener = (PlayStatusListener) videoView;
            } else {
                playStatusListener = null;
                if (DeviceInfo.isTestEnvironment()) {
                    throw new RuntimeException("Please make sure if you had implement IVideoPlayStatusListener!");
                }
            }
            if (playStatusListener == null) {
                return;
            }
            if (anchorLocation[1] == 0 && anchorLocation[0] == 0) {
                return;
            }
            final int anchorY = anchorLocation[1] + videoView.getHeight();
            final int targetY = targetLocation[1] + anchorView.getHeight();

            //             播放控制逻辑
            if (anchorLocation[1] < targetY && anchorY > targetLocation[1]) {
                tryPlay();
            } else {
                tryPause();
            }
        }
    };

    /**
     * Overlap sets autoPlayEnabled first, so the later check on it passes. Resuming also needs
     * firstLoad, no full screen, userAllowed and wifiConnected. networkAvailable is not consulted,
     * unlike canAutoPlay. videoModule is used without a null check; the callers return early when
     * videoView is null, and videoView is set only from a non-null module.
     */
    private void tryPlay() {
        if (playConditions != null) {
            playConditions.autoPlayEnabled = true;
        }
        if (!videoModule.isPlaying()) {
            if (playConditions != null) {
                if (playConditions.firstLoad && !playConditions.fullScreen && playConditions.autoPlayEnabled && playConditions.userAllowed && playConditions.wifiConnected) {
                    videoModule.resumePlayback();
                }
            }
        }
    }

    /**
     * Clearing autoPlayEnabled makes canAutoPlay report false while the video is out of view. The
     * module is paused only if it is actually playing.
     */
    private void tryPause() {
        if (playConditions != null) {
            playConditions.autoPlayEnabled = false;
        }
        if (videoModule.isPlaying()) {
            videoModule.pausePlayback();
        }
    }


    /**
     * lifeCycleFragment has no initializer, so a fragment wrapping the module is created on every
     * construction, even for a null module.
     */
    public VideoScrollHelper(@Nullable VideoModule videoModule, @Nullable PlayConditions playConditions) {
        if (lifeCycleFragment == null) {
            lifeCycleFragment = new BdLifeCycleFragment(videoModule);
        }
        this.videoModule = videoModule;
        if (videoModule != null) {
            this.videoView = videoModule.videoView;
        }
        this.playConditions = playConditions;
    }
}
