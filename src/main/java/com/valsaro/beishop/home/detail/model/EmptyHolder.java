/*
 * Final class with no fields, methods or supertypes beyond Object.
 */
package com.valsaro.beishop.home.detail.model;

public final class EmptyHolder {
}
