package com.valsaro.android.update.model;

import com.google.gson.Gson;

/**
 * Body of the update check request.
 */
public class UpdateRequest {
    public int version_code;
    public String package_name;
    public String channel;
    public String udid;
    public String model;
    public String model_version;
    public String network;
    public boolean delta;

    /**
     * Gson uses the field names as JSON keys, so renaming a field changes what the server
     * receives.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
