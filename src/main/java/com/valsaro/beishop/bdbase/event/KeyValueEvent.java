/*
 * Event holding a key and value string pair; the nested Builder collects public fields and build()
 * copies them into a new event each call.
 */
package com.valsaro.beishop.bdbase.event;

public final class KeyValueEvent {
    private String key;
    private String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static final class Builder {
        public String key;
        public String value;

        public KeyValueEvent build() {
            return new KeyValueEvent(key, value);
        }
    }
}
