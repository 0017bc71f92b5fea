/*
 * Holds a public, mutable list of string ids, which is null until assigned.
 */
package com.valsaro.minebex.model2;

import java.util.List;

public final class IdListHolder {
    public List<String> ids;
}
