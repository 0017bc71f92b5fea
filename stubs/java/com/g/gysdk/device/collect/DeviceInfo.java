// Stand-in for the GY one-click-login SDK (not served): collected device data.
package com.g.gysdk.device.collect;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DeviceInfo implements Cloneable {
    public abstract JSONObject toJson();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setHardwareInfo(HardwareInfo info) {
    }

    public void setListInfo(JSONArray info) {
    }

    public void setJsonInfo(JSONObject info) {
    }

    public void setExtraList(JSONArray list) {
    }

    public void setExtraJson(JSONObject json) {
    }

    public void setExtraText(String text) {
    }
}
