/*
 * One-method contract the activity calls once to start loading its page.
 */
package com.valsaro.minebex.privacy.presenter;

public interface PolicyLoader {
    void load();
}
