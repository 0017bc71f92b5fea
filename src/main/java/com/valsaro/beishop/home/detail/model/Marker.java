/*
 * Interface with no methods; implementing it adds nothing to a type.
 */
package com.valsaro.beishop.home.detail.model;

public interface Marker {
}
