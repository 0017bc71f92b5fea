/*
 * Declares an empty final class with no fields or methods.
 */
package com.valsaro.minebex.message.im.b;

public final class ImHolder {
}
