/*
 * Field-less marker posted on the default EventBus whenever AccountManager.onLoginChanged runs.
 */
package com.valsaro.minebex.account;

public final class UserLoginEvent {
    public UserLoginEvent() {
    }
}
