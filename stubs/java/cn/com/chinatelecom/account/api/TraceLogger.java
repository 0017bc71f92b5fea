// Stand-in for the China Telecom account SDK (carrier service, not served): its log sink.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String msg, String detail);

    void info(String msg, String detail);

    void warn(String msg, String detail, Throwable t);
}
