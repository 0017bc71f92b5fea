package com.valsaro.minebex.rtlog.bean;

/**
 * A report that failed to send, kept as its encrypted content until a retry succeeds.
 */
public class History {
    private long mId;
    private String content;

    /**
     * Both values are set only here; the class has no setters.
     */
    public History(long mId, String content) {
        this.mId = mId;
        this.content = content;
    }

    public long getId() {
        return mId;
    }

    public String getContent() {
        return content;
    }
}
