/*
 * Mutable box holding one int in its public value field, read and written directly by callers.
 */
package com.valsaro.beishop.home.detail.view;

public final class IntHolder {
   public int value;
}
