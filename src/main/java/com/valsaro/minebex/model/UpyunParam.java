/*
 * Holds upload parameters (sign, policy, bucket, file, uri) that Gson reads under their own field
 * names.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

public class UpyunParam extends MineBexBaseModel {
    @Expose
    public String sign;

    @Expose
    public String policy;

    @Expose
    public String bucket;

    @Expose
    public String file;


    @Expose
    public String uri;

    /**
     * Lists all five fields, each in single quotes. A null field prints as 'null' instead of
     * failing.
     */
    @Override
    public String toString() {
        return "UpyunParam{" +
                "sign='" + sign + '\'' +
                ", policy='" + policy + '\'' +
                ", bucket='" + bucket + '\'' +
                ", file='" + file + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }
}
