/*
 * Holds the outcome of one ping as Pinger fills it in: reachability, the raw output, the
 * min/avg/max/mdev text and the average time on success, or an error text otherwise. toString
 * prints every field, host included.
 */
package com.valsaro.minebex.netlibrary.ping;

public final class PingResult {
    private String host;
    public boolean reachable;
    public String error;
    public float timeTaken;
    public String fullString;
    public String result;

    public PingResult(String host) {
        error = null;
        this.host = host;
    }


    @Override
    public final String toString() {
        return "PingResult{" +
                "host=" + host +
                ", isReachable=" + reachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
