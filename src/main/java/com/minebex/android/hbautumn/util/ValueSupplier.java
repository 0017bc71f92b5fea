/*
 * Single-method interface that supplies an untyped Object through getValue.
 */
package com.minebex.android.hbautumn.util;

public interface ValueSupplier {

    Object getValue();
}
