// Stand-in for ijkplayer (native video player, not served): a player that decodes nothing. prepareAsync() reports
// prepared and start() reports completion once the media's length has passed, through the listeners on the main thread;
// a local clip's size and length are what Debian's ffprobe reads from it, other media have none.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;

public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private boolean mPlaying;
    private String mPath;
    private int mWidth;
    private int mHeight;
    private long mDuration;

    public void setDataSource(String path) {
        mPath = path;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void prepareAsync() {
        if (new File(mPath).isFile()) {
            try {
                Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                        "stream=width,height:format=duration", "-of", "csv=p=0", mPath).start();
                String[] out = new String(probe.getInputStream().readAllBytes()).trim().split("[,\\s]+");
                mWidth = Integer.parseInt(out[0]);
                mHeight = Integer.parseInt(out[1]);
                mDuration = (long) (Double.parseDouble(out[2]) * 1000);
            } catch (Exception e) {
                // not a clip ffprobe reads: no size, no length
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    /**
     * Completion is timed from each start() with no playback position, and pause() leaves timers
     * that are already queued; ijkplayer plays on from where it paused. With no probed length,
     * completion comes on the next main-loop turn.
     */
    public void start() {
        mPlaying = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPlaying) {
                    mPlaying = false;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                }
            }
        }, mDuration);
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    public void reset() {
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        reset();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
    }

    public void seekTo(long msec) {
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    // Nothing is decoded, so there is no error, info or buffering to report.
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }
}
