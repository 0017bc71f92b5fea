/*
 * Listens to the accelerometer for a web page and reports one shake back through the callback.
 * doAction registers itself for the screen's destroy event, then registers a sensor listener; if
 * there is no sensor manager, no accelerometer, or registration fails, it shows a toast instead.
 * The listener vibrates unless paused, may play a sound, unregisters itself and finishes the
 * callback on the first shake. The fields hold only the latest call's manager and listener, which
 * onDestroy unregisters.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ToastUtils;

import org.json.JSONObject;

/**
 * h5可通过此功能接受shake事件
 */
public class HybridActionShake implements HybridAction, HybridListener.DestroyListener {
    protected boolean isPaused;
    private SensorManager sensorManager;
    private SensorEventListener sensorListener;

    @Override
    public void doAction(JSONObject data, WebView webView, final Context context, final HybridCallback callback) {
        // The page's screen stops listening when it is destroyed, shaken or not.
        if (context instanceof ListenerRegistry) {
            ((ListenerRegistry) context).addListener(this);
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor;
        // The checks short-circuit, so the listener is created, stored and registered only when
        // both the manager and the accelerometer exist.
        if (sensorManager == null || (sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)) == null
                || !sensorManager.registerListener(sensorListener = new SensorEventListener() {
            private long lastShakeTime;
            private long lastSensorTime;

            private float lastX;
            private float lastY;
            private float lastZ;

            @Override
            public final void onSensorChanged(SensorEvent event) {
                float[] values = event.values;
                int sensorType = event.sensor.getType();
                float value = 0;
                long now = System.currentTimeMillis();
                // Readings less than 100 ms apart are dropped, so timeOffset is always over 100
                // and the division below never divides by zero; the first event passes because
                // lastSensorTime starts at 0.
                if (sensorType == Sensor.TYPE_ACCELEROMETER && (now - lastSensorTime) > 100) {
                    long timeOffset = now - lastSensorTime;
                    lastSensorTime = now;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = Math.abs(values[2]);
                    if (lastX != 0) {
                        // The change in the summed axes is scaled per millisecond: a change of 10
                        // over 200 ms gives 500, below the 950 threshold, while 20 over 200 ms
                        // gives 1000 and counts as a shake. While lastX is still 0 the value stays
                        // 0.
                        value = Math.abs(x + y + z - lastX - lastY - lastZ) / timeOffset * 10000;
                    }
                    if (value > 950) {
                        // 两次摇动需要大于1秒
                        if (now - lastShakeTime > 1000) {
                            lastShakeTime = now;
                            if (!isPaused) {
                                // 震动
                                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                            }

                            //播放提示音
                            try {
                                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_shake_music", false)) {
                                    MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.hangout_ringtone);
                                    if (mediaPlayer != null) {
                                        mediaPlayer.start();
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // Unregistering here makes each doAction report at most one shake.
                            sensorManager.unregisterListener(this);
                            callback.actionDidFinish(null, null);
                        }
                    }
                    // The sample is stored whether or not it was a shake, so the next comparison
                    // uses the latest reading.
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                }
            }

            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            // 没有找到感应器的时候,Toast提示
            ToastUtils.showResId(R.string.not_found_sensor_listener);
        }
    }

    @Override
    public boolean onDestroy(Activity activity) {
        // Both fields stay null if doAction never ran or found no sensor manager.
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        return true;
    }
}
