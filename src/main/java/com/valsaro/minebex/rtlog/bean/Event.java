/*
 * Holds one tracked event: a numeric id plus event-type, ad-track and timestamp strings. EventDao
 * fills the id from the stored row and deletes rows by it, while the three strings are what it
 * inserts.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 传递的数据单元
 */

public class Event {
  private long mId;
  private String et;
  private String ad_track;
  private String ts;

  public Event(long mId, String et, String ad_track, String ts) {
    this.mId = mId;
    this.et = et;
    this.ad_track = ad_track;
    this.ts = ts;
  }

  /**
   * Leaves the id at 0 and all three strings null until the setters run.
   */
  public Event() {
  }

  public long getId() {
    return mId;
  }

  public void setId(long id) {
    this.mId = id;
  }

  public String getEventType() {
    return et;
  }

  public void setEventType(String eventType) {
    this.et = eventType;
  }

  public String getAdTrack() {
    return ad_track;
  }

  public void setAdTrack(String adTrack) {
    this.ad_track = adTrack;
  }

  public String getTs() {
    return ts;
  }

  public void setTs(String ts) {
    this.ts = ts;
  }
}
