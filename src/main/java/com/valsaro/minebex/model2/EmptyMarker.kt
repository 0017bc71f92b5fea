/*
 * Declares a class with no state or behavior of its own.
 */
package com.valsaro.minebex.model2

class EmptyMarker
