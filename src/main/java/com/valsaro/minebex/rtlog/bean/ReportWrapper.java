/*
 * Bundles a map of common fields with a batch of events for one report, plus a retry counter and
 * an encrypted content string that are set later. The constructor keeps the given map and list
 * objects themselves rather than copies.
 */
package com.valsaro.minebex.rtlog.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportWrapper {

    private Map<String, Object> mCommon;

    private List<Event> mEvents;

    /**
     * Starts at 0 and changes only through setRetryCount.
     */
    private int mRetryCount;

    private String mEncryptContent;

    public ReportWrapper(Map<String, Object> coommon, List<Event> events) {
        this.mCommon = coommon;
        this.mEvents = events;
    }

    /**
     * A null map is replaced by an empty one that is kept, so later calls return the same mutable
     * map; getEvents does the same for the list.
     */
    public Map<String, Object> getCommon() {
        if (mCommon == null) {
            mCommon = new HashMap<>();
        }
        return mCommon;
    }

    public List<Event> getEvents() {
        if (mEvents == null) {
            mEvents = new ArrayList<>();
        }
        return mEvents;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int mRetryCount) {
        this.mRetryCount = mRetryCount;
    }

    public String getEncryptContent() {
        return mEncryptContent;
    }

    public void setEncryptContent(String encryptContent) {
        this.mEncryptContent = encryptContent;
    }
}
