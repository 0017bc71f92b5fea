/*
 * Gives every subclass the same createBuffer, which returns a new empty anonymous ObjectBuffer on
 * each call, so subclasses supply only the other three parts.
 */
package com.minebex.android.reporter.factory;

import com.minebex.android.reporter.contract.ObjectBuffer;
import com.minebex.android.reporter.contract.ReporterFactory;

public abstract class AbstractReporterFactory implements ReporterFactory {
    /**
     * 获得一个缓存
     *
     * @return
     */
    @Override
    public final ObjectBuffer createBuffer() {
        return new ObjectBuffer() {
        };
    }
}
