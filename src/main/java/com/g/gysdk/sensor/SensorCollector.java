/*
 * Samples the light, magnetic-field and accelerometer sensors for about half a second to judge
 * whether the device was held still. startCollecting registers a listener per present sensor. A
 * shared Timer removes each listener after 500 ms and stores the JSON summary in SensorDataHolder,
 * then a 600 ms task runs the callback and sets ready. Results live in a set of SensorState
 * objects keyed by sensor type, written by listeners and Timer tasks and read by isStill and
 * toJson.
 */
package com.g.gysdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.g.gysdk.util.Logger;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传感器采集
 */
public class SensorCollector {

    public interface Callback {
        void onFinished();
    }

    /**
     * Becomes true only after the 600 ms task has run the callback without an exception; nothing
     * resets it.
     */
    private boolean ready;

    public boolean isReady() {
        return ready;
    }


    static final class SingletonHolder {
        private static final SensorCollector instance = new SensorCollector();
    }

    public static SensorCollector getInstance() {
        return SensorCollector.SingletonHolder.instance;
    }

    private SensorCollector() {
        this.timer = new Timer();
    }


    /**
     * Holds at most one state per sensor type, because equality and hash use only type; adding an
     * equal state keeps the one already present.
     */
    private HashSet<SensorState> states = new HashSet<SensorCollector.SensorState>();
    private Timer timer;

    private void registerSensor(final Context context, final SensorManager sensorManager, int sensorType) {
        try {
            final SensorState state = new SensorState();
            state.type = sensorType;
            final Sensor sensor = sensorManager.getDefaultSensor(sensorType);
            // A sensor the device lacks is marked collected and disabled at once, so it gets no
            // listener or timer task and does not hold back isStill.
            if (sensor == null) {
                state.enabled = false;
                state.collected = true;
            } else {
                state.enabled = true;
                final SensorEventListener sensorEventListener = new SensorEventListener() {
                    // -1 means no reading yet: the first event only records its value, and only
                    // values[0] is compared. Readings 3.0, 3.0, 3.1 flag a change on the third.
                    float lastValue = -1;

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }

                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        try {
                            if (this.lastValue != -1 && lastValue != event.values[0]) {
                                state.valueChanged = true;
                            }
                            this.lastValue = event.values[0];
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                };
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                // After 500 ms the listener is removed, the state is marked collected, and the
                // summary of all collected states is pushed to SensorDataHolder, so each later
                // sensor task overwrites it with a fuller array.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            sensorManager.unregisterListener(sensorEventListener);
                            state.collected = true;
                            states.add(state);
                            SensorDataHolder.getInstance(context).setSensorData(toJson());
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                };
                timer.schedule(timerTask, 500L);
            }
            states.add(state);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    private void registerSensors(final Context context) {
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            Logger.log("SensorManager is null");
            return;
        }
        registerSensor(context, sensorManager, Sensor.TYPE_LIGHT);
        registerSensor(context, sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        registerSensor(context, sensorManager, Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * The sensor tasks are scheduled at 500 ms before this 600 ms task on the same Timer, so the
     * callback runs after the sensor data is stored.
     */
    public void startCollecting(final Context context, final Callback callback) {
        registerSensors(context);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // A null callback is allowed; an exception from it skips setting ready.
                    if (callback != null) {
                        callback.onFinished();
                    }
                    ready = true;
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        };
        timer.schedule(timerTask, 600);
    }

    /**
     * 判断手机角度不变
     */
    public boolean isStill(final Context context) {
        // Sensors registered here are not yet collected, so this call returns false unless no
        // sensor is present or SensorManager is unavailable.
        if (states.isEmpty()) {
            registerSensors(context);
        }
        boolean noSensor = true;
        boolean still = true;
        for (SensorState state : states) {
            if (state.enabled) noSensor = false;
            // A disabled state is always collected and unchanged, so a break only happens on an
            // enabled state after noSensor was cleared, and a break always yields false.
            if (!state.collected || state.valueChanged) {
                still = false;
                break;
            }
        }
        return noSensor || still;
    }

    public class SensorState {
        /*
         * 是否采集完成
         */
        private boolean collected;
        /*
         * 是否有可用传感器
         */
        private boolean enabled;
        /*
         * 该传感器的值是否发生变化
         */
        private boolean valueChanged;
        /**
         * @see Sensor#TYPE_ACCELEROMETER 加速度
         * @see Sensor#TYPE_MAGNETIC_FIELD 磁场强度
         * @see Sensor#TYPE_LIGHT 光线
         */
        private int type;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SensorState that = (SensorState) o;
            return type == that.type;
        }

        @Override
        public int hashCode() {
            return type;
        }
    }

    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (SensorState state : states) {
            // Sensors still sampling are skipped, so an early call lists only finished or absent
            // ones; each entry holds type, enable and valueChanged.
            if (!state.collected) {
                continue;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("type", state.type);
                object.put("enable", state.enabled);
                object.put("valueChanged", state.valueChanged);
                array.put(object);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return array;
    }
}
