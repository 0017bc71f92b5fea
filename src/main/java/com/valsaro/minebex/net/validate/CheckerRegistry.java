/*
 * Global slots for named code checkers and a default validity check, both null until assigned.
 */
package com.valsaro.minebex.net.validate;

import java.util.HashMap;

public final class CheckerRegistry {
    public static HashMap<String, CodeChecker> checkers;
    public static ValidityCheck defaultCheck;
}
