package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可取消的倒计时器
 */
public abstract class CountDownTimer2 {

  /**
   * The number of millis from {@link #start()} until the countdown is done.
   */
  private final long millisInFuture;

  /**
   * The interval in millis that the user receives callbacks
   */
  final long countDownInterval;

  /**
   * boolean representing if the timer was cancelled
   */
  boolean cancelled = false;
  /**
   * The time that the timer should be finish
   */
  long stopTimeInFuture;
  /**
   * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
   *                          until the countdown is done and {@link #onFinish()} is called.
   * @param countDownInterval The interval along the way to receive
   *                          {@link #onTick(long)} callbacks.
   */
  public CountDownTimer2(long millisInFuture, long countDownInterval) {
    this.millisInFuture = millisInFuture;
    this.countDownInterval = countDownInterval;
  }

  /**
   * Cancel the countdown.
   */
  public final void cancel() {
    // Removing queued messages stops ticks; the flag stops a tick handler that is already running
    // from re-posting.
    handler.removeMessages(1);
    cancelled = true;
  }

  /**
   * Start the countdown.
   */
  public synchronized final CountDownTimer2 start() {
    // A non-positive duration finishes at once with no tick.
    if (millisInFuture <= 0) {
      onFinish();
      return this;
    }
    stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
    // The first tick runs on the next handler pass, not synchronously.
    handler.sendMessage(handler.obtainMessage(1));
    cancelled = false;
    return this;
  }


  /**
   * Callback fired on regular interval.
   * @param millisUntilFinished The amount of time until finished.
   */
  public abstract void onTick(long millisUntilFinished);

  /**
   * Callback fired when the time is up.
   */
  public abstract void onFinish();


  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      synchronized (CountDownTimer2.this) {
        // Uses elapsedRealtime, so wall-clock changes do not shift the end time.
        final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

        if (millisLeft <= 0) {
          onFinish();
        } else if (millisLeft < countDownInterval) {
          // no tick, just delay until done
          onTick(millisLeft);
          // This final delayed message is posted only if the timer was not cancelled, so onFinish
          // does not fire after cancel.
          if (!cancelled) {
            Message msg2 = Message.obtain();
            msg2.what = 1;
            sendMessageDelayed(msg2, millisLeft);
          }
        } else {
          long lastTickStart = SystemClock.elapsedRealtime();
          onTick(millisLeft);
          // take into account user's onTick taking time to execute
          long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
          // special case: user's onTick took more than interval to
          // complete, skip to next interval
          while (delay < 0)
            delay += countDownInterval;
          if (!cancelled) {
            Message msg2 = Message.obtain();
            msg2.what = 1;
            sendMessageDelayed(msg2, delay);
          }
        }
      }
    }
  };
}
