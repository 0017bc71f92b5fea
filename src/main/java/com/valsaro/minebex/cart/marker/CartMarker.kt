/*
 * Declares CartMarker, an empty class with no members or behaviour.
 */
package com.valsaro.minebex.cart.marker

class CartMarker
