/*
 * Holds one pop-layer entry and exposes it through ConfigItem. Most members are plain getters, but
 * the start and end times are kept as text and converted to epoch milliseconds on every call.
 * ratio starts at 0.8 unless it is set.
 */
package com.minebex.android.hbpoplayer.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class PopLayerConfig implements ConfigItem {
  public String name;
  public boolean cancelable;

  private String[] tags;

  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
      Locale.CHINA);

  public double weight;
  public double ratio = 0.8;
  public String description;
  private String url;
  private String startTimeText;
  private String endTimeText;
  private boolean enabled;
  private String pageId;

  @Override
  public final double getRatio() {
    return this.ratio;
  }

  @Override
  public final long getStartTime() {
    try {
      // The text is first read as "yyyy-MM-dd HH:mm:ss" in the JVM's default time zone. If that
      // fails it is read as a plain millisecond count, so "1500" gives 1500; other text makes
      // parseLong throw NumberFormatException.
      return dateFormat.parse(this.startTimeText).getTime();
    } catch (ParseException e) {
      return Long.parseLong(this.startTimeText);
    }
  }

  @Override
  public final long getEndTime() {
    try {
      return dateFormat.parse(this.endTimeText).getTime();
    } catch (ParseException e) {
      return Long.parseLong(this.endTimeText);
    }
  }

  @Override
  public final boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public final boolean isCancelable() {
    return this.cancelable;
  }

  @Override
  public final double getWeight() {
    return this.weight;
  }

  @Override
  public final String getPageId() {
    return this.pageId;
  }

  @Override
  public final String getUrl() {
    return this.url;
  }

  @Override
  public final String[] getTags() {
    return this.tags;
  }

  @Override
  public final String getName() {
    return this.name;
  }
}
