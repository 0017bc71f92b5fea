/*
 * An empty marker type that the scroll helpers require the video view to implement.
 */
package com.valsaro.beishop.bdbase.view.video;

public interface PlayStatusListener {
}
