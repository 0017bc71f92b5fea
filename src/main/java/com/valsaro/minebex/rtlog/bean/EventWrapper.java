/*
 * Copies the type, ad-track and timestamp of an Event but not its id. A null event leaves all
 * three fields null.
 */
package com.valsaro.minebex.rtlog.bean;

public class EventWrapper {
    private String et;
    private String ad_track;
    private String ts;

    public EventWrapper(Event event) {
        if (event != null) {
            this.et = event.getEventType();
            this.ad_track = event.getAdTrack();
            this.ts = event.getTs();
        }
    }
}
