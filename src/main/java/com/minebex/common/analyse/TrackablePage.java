/*
 * Marker interface; AnalyseManager keeps the latest tracked activity that implements it.
 */
package com.minebex.common.analyse;

public interface TrackablePage {
}
