/*
 * Pairs an action string with a map of named parameter values.
 */
package com.valsaro.minebex.model2;

import java.util.Map;

public final class ActionPayload {
    public String action;
    public Map<String, Object> params;
}
