// Stand-in for the China Telecom account SDK (carrier service, not served): its request timeouts.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public void setConnTimeout(int timeoutMs) {
    }

    public void setReadTimeout(int timeoutMs) {
    }

    public void setTotalTimeout(int timeoutMs) {
    }
}
