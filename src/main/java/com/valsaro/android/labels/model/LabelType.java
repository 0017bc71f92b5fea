package com.valsaro.android.labels.model;

/**
 * hint label's type. the sdk supports two label type.
 */
public class LabelType {
    /**
     * These values must match the "type" field of the JSON labels.
     */
    public static final String TYPE_IMG = "image";

    public static final String TYPE_TXT = "text";

}
