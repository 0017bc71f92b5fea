/*
 * Field-less marker posted on the default EventBus after AccountManager.logout removes stored
 * account data.
 */
package com.valsaro.minebex.account;

public final class UserLogoutEvent {
    public UserLogoutEvent() {
    }
}
