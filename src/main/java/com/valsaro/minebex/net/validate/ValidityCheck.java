/*
 * Base type whose subclasses answer one yes-or-no validity question.
 */
package com.valsaro.minebex.net.validate;

public abstract class ValidityCheck {
    public abstract boolean isValid();

}
