/*
 * Event carrying an int code, an enabled flag that defaults to true, and optional Bundle extras;
 * the three constructors fill progressively more fields and leave the rest at defaults.
 */
package com.valsaro.beishop.bdbase.event;

import android.os.Bundle;

public final class ResultEvent {
    public int code;
    public boolean enabled = true;
    public Bundle extras;

    public ResultEvent(int _code) {
        code = _code;
    }

    public ResultEvent(int _code, boolean _enabled) {
        code = _code;
        enabled = _enabled;
    }

    public ResultEvent(int _code, boolean _enabled, Bundle _extras) {
        code = _code;
        enabled = _enabled;
        extras = _extras;
    }

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
