package com.valsaro.minebex.rtlog;

import com.valsaro.minebex.rtlog.util.RtLogFileWriter;

/*
  妙针上报。
 */
final class MiaozhenThread extends Thread {

    private RtLogReporter outer;

    private String url;

    MiaozhenThread(RtLogReporter outer, String url) {
        super();
        this.outer = outer;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            // Runs on its own thread. Any exception is printed and the thread ends.
            RtLogFileWriter.replaceMacros(url, outer.uploader.getCommonParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
