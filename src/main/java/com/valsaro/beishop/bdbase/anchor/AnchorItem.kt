/*
 * Pairs a position key with the view that a guide popup points at.
 */
package com.valsaro.beishop.bdbase.anchor

import android.view.View

class AnchorItem(val pos: String, var anchor: View) {
}
