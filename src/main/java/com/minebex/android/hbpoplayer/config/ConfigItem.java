/*
 * Read-only contract for a pop-layer entry: time window, on and cancel switches, weight, ratio,
 * page, URL, tags and name.
 */
package com.minebex.android.hbpoplayer.config;

public interface ConfigItem {
  double getRatio();

  long getStartTime();

  long getEndTime();

  boolean isEnabled();

  boolean isCancelable();

  double getWeight();

  String getPageId();

  String getUrl();

  String[] getTags();

  String getName();
}
