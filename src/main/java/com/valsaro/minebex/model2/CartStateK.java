/*
 * Empty final class with no fields, methods or explicit constructor.
 */
package com.valsaro.minebex.model2;

public final class CartStateK {
}
