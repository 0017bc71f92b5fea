/*
 * Declares a final class with no fields, methods or behaviour.
 */
package com.valsaro.minebex.compat;

public final class EmptyPlaceholder {
}
