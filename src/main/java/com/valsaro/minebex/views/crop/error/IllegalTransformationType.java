/*
 * Unchecked exception thrown when a crop gravity code has no alignment case.
 */
package com.valsaro.minebex.views.crop.error;

public final class IllegalTransformationType extends IllegalStateException {
    public IllegalTransformationType(String message) {
        super(message);
    }
}
