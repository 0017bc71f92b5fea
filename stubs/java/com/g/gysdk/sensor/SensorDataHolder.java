// Stand-in for the GY one-click-login SDK (not served): its sensor data holder.
package com.g.gysdk.sensor;

import android.content.Context;
import org.json.JSONArray;

public class SensorDataHolder {
    private static final SensorDataHolder INSTANCE = new SensorDataHolder();

    public static SensorDataHolder getInstance(Context context) {
        return INSTANCE;
    }

    public void setSensorData(JSONArray sensorData) {
    }
}
