// Stand-in for the China Telecom account SDK (carrier service, not served): its result listener.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
