/*
 * Abstract Smack IQ provider base that adds a transient flag, true until a caller changes it, and
 * an abstract parseAndDo hook for subclasses to implement.
 */
package com.valsaro.im.xmppsdk.IQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;

/**
 * Custom IQProvider with a transient flag
 *
 */
public abstract class BMIQProvider extends IQProvider<IQ> {

    private boolean isTransient = true;

    public boolean isTransient() {
        return isTransient;
    }

    public void setIsTransient(boolean isTransient) {
        this.isTransient = isTransient;
    }

    public abstract void parseAndDo();
}
