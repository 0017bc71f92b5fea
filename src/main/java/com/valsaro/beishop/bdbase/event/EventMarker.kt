/*
 * Declares an empty class with no state, so instances differ only by identity.
 */
package com.valsaro.beishop.bdbase.event

class EventMarker
