package com.valsaro.beishop.home.home.callback;

/**
 * A host that shares the product handed to onResult.
 */
public interface ProductShareCallback extends ResultCallback {
}
