package com.valsaro.minebex.utils.alarmmannager.model;

import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class RestartAlarmList {
    public List<RestartAlarmModel> models = new ArrayList<>();

    public String toJsonString() {
        // Serialises this object, models included, through GsonUtils.toJson3.
        return GsonUtils.toJson3(this);
    }
}
