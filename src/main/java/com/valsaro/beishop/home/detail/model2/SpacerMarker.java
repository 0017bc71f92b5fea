/*
 * Type without fields or methods; its class is its only information.
 */
package com.valsaro.beishop.home.detail.model2;

public final class SpacerMarker {

    public SpacerMarker() {
    }
}
