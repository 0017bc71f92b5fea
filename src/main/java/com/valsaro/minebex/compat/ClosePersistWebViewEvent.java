package com.valsaro.minebex.compat;

/**
 * Bus event that closes the persistent web view screen.
 */
public final class ClosePersistWebViewEvent {
}
